/*
 * Routing interceptor that checks whether an enterprise exists before letting a route proceed.
 * process picks a branch from the postcard's integer extra flag. In both branches, when Fields
 * reports an enterprise, navigation continues unchanged. Otherwise a CreateEnterpriseEvent
 * carrying a bundle is sent through BaseEventConfig, and the route is interrupted.
 */
package com.coder.framework.arouter.intercept;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.coder.framework.arouter.BaseEventConfig;
import com.coder.framework.arouter.CreateEnterpriseEvent;
import com.coder.framework.util.Fields;

/**
 * 验证企业拦截器
 */
public class CreateEnterpriseInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // The extra flag selects the handling: 1 runs processJustLogin, 2 runs processLoginGoOn,
        // and any other value, including the default, passes the route through with no check.
        switch (postcard.getExtra()) {
            case 1:
                processJustLogin(postcard,callback);
                break;
            case 2:
                processLoginGoOn(postcard,callback);
                break;
            default:
                callback.onContinue(postcard);
        }
    }

    /***
     * fun:只登陆流程处理
     */
    private void processJustLogin(Postcard postcard, InterceptorCallback callback){
        if (Fields.INSTANCE.isHasEnterprise()){
            callback.onContinue(postcard);
        }else {
            // In this branch the event is only sent when the postcard has extras; without them the
            // route is interrupted silently.
            if (postcard.getExtras() != null){
                Bundle _bundle = postcard.getExtras();
                if(_bundle == null){
                    _bundle = new Bundle();
                }
                BaseEventConfig.Companion.sendBaseEvent(new CreateEnterpriseEvent(_bundle));
            }
            callback.onInterrupt(null);
        }
    }

    /***
     * fun:登陆后继续跳转流程处理，携带原路由地址
     */
    private void processLoginGoOn(Postcard postcard, InterceptorCallback callback){
        if (Fields.INSTANCE.isHasEnterprise()){
            callback.onContinue(postcard);
        }else{
            Bundle _bundle = postcard.getExtras();
            if(_bundle == null){
                _bundle = new Bundle();
            }
            // The original route path is stored under "routerUrl" in the event bundle, so whoever
            // receives the event can learn where navigation was headed.
            _bundle.putString("routerUrl",postcard.getPath());
            BaseEventConfig.Companion.sendBaseEvent(new CreateEnterpriseEvent(_bundle));
            callback.onInterrupt(null);
        }
    }

    @Override
    public void init(Context context) {
    }
}

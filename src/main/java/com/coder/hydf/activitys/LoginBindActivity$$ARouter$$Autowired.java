/*
 * Copies four string extras from the launching Intent into a LoginBindActivity's WeChat profile
 * fields when ARouter injects it.
 */
package com.coder.hydf.activitys;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginBindActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LoginBindActivity substitute = (LoginBindActivity)target;
        // getStringExtra returns null for a missing key, so a field stays null if the caller did
        // not pass that extra.
        substitute.wxNickName = substitute.getIntent().getStringExtra("nickName");
        substitute.wxHeadImageUrl = substitute.getIntent().getStringExtra("headImage");
        substitute.wxLoginOpenId = substitute.getIntent().getStringExtra("wxOpenId");
        substitute.wechatUnionId = substitute.getIntent().getStringExtra("wechatUnionId");
    }
}

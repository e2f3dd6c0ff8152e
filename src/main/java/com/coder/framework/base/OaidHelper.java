/*
 * Fetches the device OAID through the MSA MdidSdkHelper SDK. getDeviceIds starts the SDK with this
 * object as its listener. The identifier then arrives asynchronously in OnSupport, which passes
 * the OAID string to the AppIdsUpdater given to the constructor.
 */
package com.coder.framework.base;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 ****************************************************************
 * <p><b>Description</b>
 * 获取系统oaid
 * <p>
 *
 * <p>OaidHelper</p>
 *
 ****************************************************************
 */
public class OaidHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;//实现的监听方法

    //初始化时需要传入AppIdsUpdater，调用MdidSdkHelper.InitSdk之后，通过它的回调函数获取到OAID参数
    public OaidHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    /**
     * 初始化SDK以获取设备标识，结果通过OnSupport回调返回
     */
    public void getDeviceIds(Context cxt) {
        System.currentTimeMillis();
        CallFromReflect(cxt);
        System.currentTimeMillis();
    }

    /**
     * The second argument to InitSdk is true, and this instance is registered as the
     * IIdentifierListener that later receives OnSupport.
     */
    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }


    @Override
    public void OnSupport(boolean arg0, IdSupplier supplier) {
        // When the SDK gives no supplier, the AppIdsUpdater is never called. Callers then get no
        // result at all rather than a null OAID.
        if (supplier == null) return;
        String oaid = supplier.getOAID();
        supplier.getVAID();
        supplier.getAAID();
        if (_listener != null) _listener.OnIdsAvalid(oaid);
    }

    /**
     * oaid的监听接口
     */
    public interface AppIdsUpdater {
        // 获取oaid
        void OnIdsAvalid(String oaid);
    }

}

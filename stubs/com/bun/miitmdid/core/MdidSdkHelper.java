// Stand-in for the MSA OAID SDK (com.bun.miitmdid): not served by any registry; only the members this app calls.
// The device identifier service is not here: InitSdk reports "not supported" (OnSupport(false, null), which
// OaidHelper ignores), supplies no id and returns an error code.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** Returned by InitSdk: the device offers no identifier service. */
    private static final int ERROR_NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return ERROR_NOT_SUPPORTED;
    }
}

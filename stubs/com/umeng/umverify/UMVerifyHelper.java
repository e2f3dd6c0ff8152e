// Stand-in for Umeng U-Verify (com.umeng.umverify): not served by any registry; only the members this app calls.
// One-key login needs the carrier's sign-in service, which is not here: checkEnvAvailable and getLoginToken
// report failure to the listener (onTokenFailed with a JSON result); no token is ever produced.
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMTokenResultListener;

public class UMVerifyHelper {

    private static final String NOT_AVAILABLE =
            "{\"code\":\"600002\",\"msg\":\"one-key login not available\"}";

    private static UMVerifyHelper sInstance;

    private UMTokenResultListener mListener;

    private UMVerifyHelper() {
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new UMVerifyHelper();
        }
        sInstance.mListener = listener;
        return sInstance;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(UMTokenResultListener listener) {
        mListener = listener;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void checkEnvAvailable(int type) {
        reportFailure();
    }

    public void getLoginToken(Context context, int timeoutMs) {
        reportFailure();
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    private void reportFailure() {
        if (mListener != null) {
            mListener.onTokenFailed(NOT_AVAILABLE);
        }
    }
}

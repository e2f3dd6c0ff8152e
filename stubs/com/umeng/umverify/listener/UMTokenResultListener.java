// Stand-in for Umeng U-Verify (com.umeng.umverify): not served by any registry; only the members this app calls.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}

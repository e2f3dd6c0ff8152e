/*
 * Serves as the app's entry Application: on attach it installs multidex, then configures and
 * starts the hot-patch manager, which logs patch load results. The application class that runs
 * after it is named by the annotated nested stub class.
 */
package com.coder.hydf.application;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {


    private final String TAG = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before initSophix so that the class loader can reach
        // classes outside the primary dex when patching starts.
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        // Fallback version that is kept only when the package manager lookup below throws, since
        // the catch block leaves it untouched.
        String appVersion = "1.14.0";
        try {
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
        }
        final SophixManager instance = SophixManager.getInstance();
        // Each setter returns the manager, so the whole configuration is chained and initialize()
        // is called last, once every option is in place.
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(true)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    // Codes other than 1 and 12 fall through both branches and are not logged.
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 1: patch loaded, 12: patch preloaded and takes effect after restart
                        if (code == 1) {
                            Log.i(TAG, "sophix load patch success!");
                        } else if (code == 12) {
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();
    }

    /**
     * 指向真实的Application类
     */
    @SophixEntry(HYApplication.class)
    static class RealApplicationStub {
    }
}

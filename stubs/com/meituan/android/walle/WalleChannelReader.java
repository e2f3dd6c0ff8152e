// Stand-in for Walle (com.meituan.android.walle): not served by any registry; only the members this app calls.
// The APK carries no Walle channel block here: getChannel returns null (no channel), which the callers turn into "".
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}

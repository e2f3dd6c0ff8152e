// Stand-in for the Umeng push Xiaomi channel (org.android.agoo.xiaomi): not served by any registry; only the members this app calls.
// Does nothing: no Xiaomi push service is reached and no device token is registered.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}

// Stand-in for the Umeng push OPPO channel (org.android.agoo.oppo): not served by any registry; only the members this app calls.
// Does nothing: no OPPO push service is reached and no device token is registered.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
    }
}

// Stand-in for the Umeng push vivo channel (org.android.agoo.vivo): not served by any registry; only the members this app calls.
// Does nothing: no vivo push service is reached and no device token is registered.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}

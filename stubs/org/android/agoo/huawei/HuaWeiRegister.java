// Stand-in for the Umeng push Huawei channel (org.android.agoo.huawei): not served by any registry; only the members this app calls.
// Does nothing: no Huawei push service is reached and no device token is registered.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}

/* Stand-in for Xiaomi push's MiPushClient (not the real SDK): there is no Xiaomi push service here,
 * so registering only logs; no token is issued. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    public static void registerPush(Context context, String appID, String appKey) {
        Log.i("MiPushClient", "registerPush " + appID + " (stand-in: no push service)");
    }
}

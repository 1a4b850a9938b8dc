/* Stand-in for Meizu push's PushManager (not the real SDK): there is no Meizu push service here,
 * so registering only logs; no token is issued. */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuPush", "register " + appId + " (stand-in: no push service)");
    }
}

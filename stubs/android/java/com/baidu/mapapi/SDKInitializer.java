/* Stand-in for the Baidu map SDK's SDKInitializer (not the real SDK): there is no engine to start; it keeps the
 * application context the SDK was initialised with. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }
}

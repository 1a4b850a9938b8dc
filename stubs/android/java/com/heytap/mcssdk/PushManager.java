/* Stand-in for OPPO (heytap) push's PushManager (not the real SDK): supported on OPPO devices
 * (Build brand); registering answers a registration id. */
package com.heytap.mcssdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.heytap.mcssdk.callback.PushCallback;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        String regId = "oppo-regid-" + context.getPackageName();
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(0, regId));
    }
}

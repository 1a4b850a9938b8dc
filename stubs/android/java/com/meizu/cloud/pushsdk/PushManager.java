/* Stand-in for Meizu push's PushManager (not the real SDK): there is no Meizu push service here;
 * registering delivers a push id to the app's MzPushMessageReceiver as the push service would, by a
 * broadcast. */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent(MzPushMessageReceiver.ACTION_REGISTER_FEEDBACK);
            intent.setPackage(app.getPackageName());
            intent.putExtra(MzPushMessageReceiver.EXTRA_PUSH_ID, "meizu-pushid-" + app.getPackageName());
            app.sendBroadcast(intent);
        });
    }
}

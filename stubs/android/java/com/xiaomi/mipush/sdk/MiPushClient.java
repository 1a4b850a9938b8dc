/* Stand-in for Xiaomi push's MiPushClient (not the real SDK): there is no Xiaomi push service here;
 * registering delivers a register result with a registration id to the app's PushMessageReceiver
 * as the push service would, by a broadcast. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appID, String appKey) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
            intent.setPackage(app.getPackageName());
            intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(COMMAND_REGISTER, 0,
                    Collections.singletonList("xiaomi-regid-" + app.getPackageName())));
            app.sendBroadcast(intent);
        });
    }
}

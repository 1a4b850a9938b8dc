/* Stand-in for Huawei's HMS Agent (not the real agent): connecting always succeeds; asking for the
 * push token answers 0 and then delivers a token to the app's PushReceiver as the push service
 * would, by a REGISTRATION broadcast. */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

public final class HMSAgent {
    public static final int SUCCESS = 0;
    public static final int NOT_INITIALIZED = -1000;

    private static Context appContext;

    public static boolean init(Application app) {
        appContext = app.getApplicationContext();
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        int rst = appContext == null ? NOT_INITIALIZED : SUCCESS;
        new Handler(Looper.getMainLooper()).post(() -> handler.onConnect(rst));
    }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            final Context context = appContext;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (context == null) {
                    handler.onResult(NOT_INITIALIZED);
                    return;
                }
                handler.onResult(SUCCESS);
                Intent intent = new Intent(PushReceiver.ACTION_REGISTRATION);
                intent.setPackage(context.getPackageName());
                intent.putExtra(PushReceiver.EXTRA_TOKEN, "hms-token-" + context.getPackageName());
                context.sendBroadcast(intent);
            });
        }
    }
}

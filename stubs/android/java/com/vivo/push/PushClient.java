/* Stand-in for vivo push's PushClient (not the real SDK): after initialize, turning push on
 * succeeds and gives a registration id. */
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushClient {
    public static final int STATE_NOT_INITIALIZED = 101;

    private static PushClient instance;

    private final Context context;
    private boolean initialized;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (initialized) {
            regId = "vivo-regid-" + context.getPackageName();
        }
        int state = initialized ? 0 : STATE_NOT_INITIALIZED;
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
    }

    /** null until push is turned on. */
    public String getRegId() {
        return regId;
    }
}

/* Stand-in for OPPO (heytap) push's PushCallback (not the real SDK): code 0 is success. */
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerID);
}

/* Stand-in for the HMS Agent's GetTokenHandler (not the real agent): 0 means the request was taken;
 * the token itself comes to the PushReceiver. */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}

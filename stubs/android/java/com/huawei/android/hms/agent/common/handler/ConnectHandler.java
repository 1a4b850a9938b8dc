/* Stand-in for the HMS Agent's ConnectHandler (not the real agent): rst 0 means connected. */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}

/* Stand-in for the IM SDK's TIMRefreshListener (not the real SDK): conversations changed. */
package com.tencent.imsdk;

public interface TIMRefreshListener {
    void onRefresh();
}

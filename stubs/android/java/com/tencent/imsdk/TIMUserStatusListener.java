/* Stand-in for the IM SDK's TIMUserStatusListener (not the real SDK): the account was logged in
 * elsewhere. */
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();
}

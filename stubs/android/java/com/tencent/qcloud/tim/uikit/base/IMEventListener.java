/* Stand-in for TUIKit's IMEventListener (not the real TUIKit): override what you want told. */
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

public class IMEventListener {
    /** The account was logged in elsewhere and this one was logged out. Default: nothing more. */
    public void onForceOffline() {
    }

    /** Messages arrived (main thread). Default: nothing more. */
    public void onNewMessages(List<TIMMessage> msgs) {
    }
}

/* Stand-in for the IM SDK's profile-change tip (not the real SDK): arrives in the System
 * conversation, sent by the user whose profile changed. */
package com.tencent.imsdk;

public class TIMProfileSystemElem extends TIMElem {
    public TIMProfileSystemElem() {
        type = TIMElemType.ProfileTips;
    }
}

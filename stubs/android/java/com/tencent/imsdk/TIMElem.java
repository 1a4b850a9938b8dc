/* Stand-in for the IM SDK's TIMElem (not the real SDK): one part of a message. */
package com.tencent.imsdk;

public abstract class TIMElem {
    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}

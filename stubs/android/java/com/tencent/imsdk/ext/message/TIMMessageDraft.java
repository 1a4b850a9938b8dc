/* Stand-in for the IM SDK's TIMMessageDraft (not the real SDK): app bytes kept with a conversation. */
package com.tencent.imsdk.ext.message;

public class TIMMessageDraft {
    private byte[] userDefinedData;

    public byte[] getUserDefinedData() {
        return userDefinedData;
    }

    public void setUserDefinedData(byte[] userDefinedData) {
        this.userDefinedData = userDefinedData;
    }
}

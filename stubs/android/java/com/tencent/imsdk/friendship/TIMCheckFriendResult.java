/* Stand-in for the IM SDK's TIMCheckFriendResult (not the real SDK): relation with one user. */
package com.tencent.imsdk.friendship;

public class TIMCheckFriendResult {
    public static final int NO_RELATION = 0;
    public static final int BOTH_WAY = 3;

    private final String identifier;
    private final int resultType;

    public TIMCheckFriendResult(String identifier, int resultType) {
        this.identifier = identifier;
        this.resultType = resultType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getResultType() {
        return resultType;
    }
}

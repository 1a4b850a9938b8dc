/* Stand-in for the IM SDK's TIMFriendRequest (not the real SDK): whom to add as a friend. */
package com.tencent.imsdk.friendship;

public class TIMFriendRequest {
    private final String identifier;

    public TIMFriendRequest(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}

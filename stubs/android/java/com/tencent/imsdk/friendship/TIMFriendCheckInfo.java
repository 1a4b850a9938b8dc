/* Stand-in for the IM SDK's TIMFriendCheckInfo (not the real SDK): whom to check, and how. */
package com.tencent.imsdk.friendship;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendCheckInfo {
    private List<String> users = new ArrayList<>();
    private int checkType;

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }
}

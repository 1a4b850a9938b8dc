/* Stand-in for the IM SDK's TIMGroupDetailInfoResult (not the real SDK): a group's id, name, face
 * and member count. */
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfoResult {
    private final String groupId;
    private final String groupName;
    private final String faceUrl;
    private final long memberNum;

    public TIMGroupDetailInfoResult(String groupId, String groupName, String faceUrl, long memberNum) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.memberNum = memberNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getMemberNum() {
        return memberNum;
    }
}

/*
 * Immutable value built in one step by its constructor: member id, nick name and face url are
 * stored as given, null included, and afterwards only read back through the getters.
 */
package com.ch.qtt.mvp.model.event;

/**
 * A member of a group chat as GroupInfoActivity lists it.
 */
public class GroupInfoMemberBean {
    private String memberId;
    private String nickName;
    private String faceUrl;

    public GroupInfoMemberBean(String memberId, String nickName, String faceUrl) {
        this.memberId = memberId;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}

/* Stand-in for the IM SDK's TIMConversation (not the real SDK): one C2C, group or system
 * conversation of the logged-in user, with its messages, unread count and draft, kept in memory. */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final transient List<TIMMessage> messages = new ArrayList<>();
    private long unread;
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    /** null removes the draft. */
    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    /** Marks every message read; cb may be null. */
    public void setReadMessage(TIMMessage last, TIMCallBack cb) {
        unread = 0;
        TIMManager.getInstance().notifyRefresh();
        if (cb != null) IMStandIn.post(cb::onSuccess);
    }

    /** The messages, oldest first. */
    public List<TIMMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Stores msg as sent by the logged-in user; fails when nobody is logged in. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            IMStandIn.post(() -> cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        msg.bind(this, me, true);
        messages.add(msg);
        TIMManager.getInstance().touch(this);
        TIMManager.getInstance().notifyRefresh();
        IMStandIn.post(() -> cb.onSuccess(msg));
    }

    void addIncoming(TIMMessage msg, String sender, boolean self) {
        msg.bind(this, sender, self);
        messages.add(msg);
        TIMManager.getInstance().touch(this);
        if (!self) unread++;
    }

    boolean removeMessage(TIMMessage msg) {
        boolean removed = messages.remove(msg);
        if (removed) TIMManager.getInstance().notifyRefresh();
        return removed;
    }
}

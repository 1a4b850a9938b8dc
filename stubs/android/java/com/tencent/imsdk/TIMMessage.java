/* Stand-in for the IM SDK's TIMMessage (not the real SDK): elements, sender, own-or-not, time and
 * the conversation it belongs to (left out of JSON, so Gson can log a message). */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender = "";
    private boolean self;
    private long timestamp;
    private transient TIMConversation conversation;

    public TIMMessage() {
    }

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    /** The element at i, or null when there is none. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    /** Takes over the elements of src; sender and conversation are set when this one is sent. */
    public boolean copyFrom(TIMMessage src) {
        if (src == null) return false;
        elements.clear();
        elements.addAll(src.elements);
        return true;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since 1970. */
    public long timestamp() {
        return timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> cb) {
        TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(sender);
        IMStandIn.post(() -> cb.onSuccess(p));
    }

    /** Removes the message from its conversation. */
    public boolean remove() {
        return conversation != null && conversation.removeMessage(this);
    }

    void bind(TIMConversation conversation, String sender, boolean self) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
    }
}

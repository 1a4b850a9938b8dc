/* Stand-in for the IM SDK's TIMManager (not the real SDK): an in-process IM with no server. It
 * keeps the logged-in user and that user's conversations in memory and calls back on the main
 * thread. Tests and the host feed it through deliverIncoming and forceOffline. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NOT_LOGGED_IN = 6014;

    private static final TIMManager instance = new TIMManager();

    private String loginUser = "";
    /** Whose conversations are kept: they survive a logout and go when another user logs in. */
    private String storeOwner = "";
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final List<TIMRefreshListener> refreshListeners = new ArrayList<>();
    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushToken offlinePushToken;
    private boolean refreshPosted;

    public static TIMManager getInstance() {
        return instance;
    }

    /** Starts from nothing: no login, conversations, listeners, profiles or groups. */
    public void reset() {
        loginUser = "";
        storeOwner = "";
        conversations.clear();
        messageListeners.clear();
        refreshListeners.clear();
        userStatusListener = null;
        offlinePushToken = null;
        refreshPosted = false;
        TIMFriendshipManager.getInstance().reset();
        TIMGroupManager.getInstance().reset();
    }

    /** The logged-in user's id, or "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    /** Any non-empty id and signature log in. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            IMStandIn.post(() -> cb.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty"));
            return;
        }
        if (!identifier.equals(storeOwner)) {
            conversations.clear();
            storeOwner = identifier;
        }
        loginUser = identifier;
        IMStandIn.post(() -> {
            cb.onSuccess();
            notifyRefresh();
        });
    }

    public void logout(TIMCallBack cb) {
        loginUser = "";
        IMStandIn.post(cb::onSuccess);
    }

    /** The conversation with peer (a user id or a group id), made when it does not exist yet. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + ":" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    /** The conversations, the one with the newest message first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>(conversations.values());
        Collections.reverse(list);
        return list;
    }

    /** c has a new message: it moves to the front of the list. */
    void touch(TIMConversation c) {
        String key = c.getType() + ":" + c.getPeer();
        conversations.remove(key);
        conversations.put(key, c);
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        boolean removed = conversations.remove(type + ":" + peer) != null;
        notifyRefresh();
        return removed;
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack cb) {
        offlinePushToken = token;
        IMStandIn.post(cb::onSuccess);
    }

    /** The last token given to setOfflinePushToken, or null. */
    public TIMOfflinePushToken getOfflinePushToken() {
        return offlinePushToken;
    }

    public void addMessageListener(TIMMessageListener l) {
        if (!messageListeners.contains(l)) messageListeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        messageListeners.remove(l);
    }

    public void addRefreshListener(TIMRefreshListener l) {
        if (!refreshListeners.contains(l)) refreshListeners.add(l);
    }

    public void setUserStatusListener(TIMUserStatusListener l) {
        userStatusListener = l;
    }

    /**
     * Test/host entry: a message reaches the logged-in user. peer is the other user (C2C), the
     * group id (Group) or "" (System); sender is who wrote it (the logged-in user's own id makes it
     * a message of their own from another device). The message listeners get it on the main thread;
     * the conversation list is refreshed unless it is a System message (the list leaves those out).
     */
    public TIMMessage deliverIncoming(TIMConversationType type, String peer, String sender, TIMElem... elems) {
        if (loginUser.isEmpty()) throw new IllegalStateException("no IM user is logged in");
        TIMMessage msg = new TIMMessage();
        for (TIMElem e : elems) msg.addElement(e);
        getConversation(type, peer).addIncoming(msg, sender, sender.equals(loginUser));
        final List<TIMMessage> batch = new ArrayList<>(Arrays.asList(msg));
        IMStandIn.post(() -> {
            for (TIMMessageListener l : new ArrayList<>(messageListeners)) {
                if (l.onNewMessages(batch)) break;
            }
        });
        if (type != TIMConversationType.System) notifyRefresh();
        return msg;
    }

    /** Test/host entry: the account logs in on another device, so this one is logged out. */
    public void forceOffline() {
        loginUser = "";
        IMStandIn.post(() -> {
            if (userStatusListener != null) userStatusListener.onForceOffline();
        });
    }

    /** Tells the refresh listeners, once per main-thread turn, that conversations changed. */
    void notifyRefresh() {
        if (refreshPosted) return;
        refreshPosted = true;
        IMStandIn.post(() -> {
            refreshPosted = false;
            for (TIMRefreshListener l : new ArrayList<>(refreshListeners)) l.onRefresh();
        });
    }
}

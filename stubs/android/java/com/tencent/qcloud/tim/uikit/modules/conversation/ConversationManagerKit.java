/* Stand-in for TUIKit's ConversationManagerKit (not the real TUIKit): builds the conversation list
 * from the IM stand-in (pinned first, then newest first; the System conversation is left out),
 * keeps the pinned ids, and tells the list, the count listener and the unread watchers. */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationManagerKit {
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    public interface ConversationNumListener {
        void onConversationNum(int number);
    }

    private static final ConversationManagerKit instance = new ConversationManagerKit();

    private final Set<String> topIds = new HashSet<>();
    private final List<MessageUnreadWatcher> unreadWatchers = new ArrayList<>();
    private ConversationNumListener numListener;
    private ConversationListAdapter adapter;

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public void reset() {
        topIds.clear();
        unreadWatchers.clear();
        numListener = null;
        adapter = null;
    }

    public void setConversationNumListener(ConversationNumListener listener) {
        numListener = listener;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!unreadWatchers.contains(watcher)) unreadWatchers.add(watcher);
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.remove(watcher);
    }

    /** The list shown from now on; it is filled at once. */
    void bindAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public List<ConversationInfo> loadConversations() {
        List<ConversationInfo> list = new ArrayList<>();
        if (TIMManager.getInstance().getLoginUser().isEmpty()) return list;
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            if (c.getType() == TIMConversationType.System) continue;
            TIMMessage last = c.getLastMsg();
            if (last == null) continue;
            ConversationInfo info = new ConversationInfo();
            info.setId(c.getPeer());
            info.setGroup(c.getType() == TIMConversationType.Group);
            info.setTop(topIds.contains(c.getPeer()));
            info.setUnRead((int) c.getUnreadMessageNum());
            info.setLastMessageTime(last.timestamp());
            info.setLastMessageText(MessageInfoUtil.buildMessageInfo(last).getExtra());
            List<Object> icons = new ArrayList<>();
            if (info.isGroup()) {
                TIMGroupDetailInfoResult g = TIMGroupManager.getInstance().queryGroupInfo(c.getPeer());
                info.setTitle(g != null && !g.getGroupName().isEmpty() ? g.getGroupName() : c.getPeer());
                if (g != null) icons.add(g.getFaceUrl());
            } else {
                TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(c.getPeer());
                info.setTitle(p.getNickName().isEmpty() ? c.getPeer() : p.getNickName());
                icons.add(p.getFaceUrl());
            }
            info.setIconUrlList(icons);
            list.add(info);
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getLastMessageTime(), a.getLastMessageTime()));
        return list;
    }

    /** Rebuilds the list (main thread). */
    public void refresh() {
        List<ConversationInfo> list = loadConversations();
        if (adapter != null) adapter.setDataSource(list);
        if (numListener != null) numListener.onConversationNum(list.size());
        int unread = 0;
        for (ConversationInfo info : list) unread += info.getUnRead();
        for (MessageUnreadWatcher w : new ArrayList<>(unreadWatchers)) w.updateUnread(unread);
    }

    /** Pins the conversation, or unpins it when it is pinned. */
    public void setConversationTop(int position, ConversationInfo info) {
        if (!topIds.remove(info.getId())) topIds.add(info.getId());
        refresh();
    }

    public void deleteConversation(int position, ConversationInfo info) {
        topIds.remove(info.getId());
        TIMManager.getInstance().deleteConversation(info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, info.getId());
        refresh();
    }
}

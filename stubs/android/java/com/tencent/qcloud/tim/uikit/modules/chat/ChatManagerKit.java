/* Stand-in for TUIKit's chat manager (not the real TUIKit): loads the open chat's messages, sends,
 * deletes, and adds incoming messages of the open chat, which it marks read. */
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

public class ChatManagerKit {
    /** The chat on screen, which receives new messages. */
    private static ChatManagerKit current;

    private TIMConversation conversation;
    private MessageListAdapter adapter;

    void open(ChatInfo info, MessageListAdapter adapter) {
        this.adapter = adapter;
        conversation = TIMManager.getInstance().getConversation(info.getType(), info.getId());
        adapter.mDataSource.clear();
        for (TIMMessage m : conversation.getMessages()) adapter.mDataSource.add(MessageInfoUtil.buildMessageInfo(m));
        adapter.notifyDataSetChanged();
        conversation.setReadMessage(conversation.getLastMsg(), null);
        current = this;
    }

    void exit() {
        if (current == this) current = null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Shows the message (unless retry) and sends it; the status shows the outcome. */
    public void sendMessage(MessageInfo info, boolean retry) {
        if (conversation == null) return;
        if (!retry) adapter.mDataSource.add(info);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        adapter.notifyDataSetChanged();
        conversation.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Removes the message at position of the list from the list and from the conversation. */
    public void deleteMessage(int position, MessageInfo info) {
        if (adapter == null || position < 0 || position >= adapter.mDataSource.size()) return;
        adapter.mDataSource.remove(position);
        if (info.getTIMMessage() != null) info.getTIMMessage().remove();
        adapter.notifyDataSetChanged();
    }

    /** Called by TUIKit for every batch of new messages (main thread). */
    public static void onNewMessages(List<TIMMessage> msgs) {
        ChatManagerKit chat = current;
        if (chat == null) return;
        boolean added = false;
        for (TIMMessage m : msgs) {
            if (m.getConversation().getType() == chat.conversation.getType()
                    && m.getConversation().getPeer().equals(chat.conversation.getPeer())) {
                chat.adapter.mDataSource.add(MessageInfoUtil.buildMessageInfo(m));
                added = true;
            }
        }
        if (added) {
            chat.adapter.notifyDataSetChanged();
            chat.conversation.setReadMessage(chat.conversation.getLastMsg(), null);
        }
    }
}

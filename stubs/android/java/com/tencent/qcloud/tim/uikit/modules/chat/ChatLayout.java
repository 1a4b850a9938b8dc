/* Stand-in for TUIKit's ChatLayout (not the real TUIKit): a title bar, the message list and the
 * input, for the conversation given by setChatInfo. */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatLayout extends LinearLayout {
    /** What the message list hands to the app: saving and forwarding a message, file download progress. */
    public interface onCallBack {
        void saveMessage(String name, String url);

        void onTranspond(MessageInfo messageInfo);

        void showLoading();

        void hideLoading();

        void loadingSuccess();
    }

    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private final ChatManagerKit chatManager = new ChatManagerKit();
    private ChatInfo chatInfo;
    private onCallBack mOnCallBack;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.im_chat_layout, this, true);
        titleBar = findViewById(R.id.chat_title_bar);
        messageLayout = findViewById(R.id.chat_message_layout);
        inputLayout = findViewById(R.id.chat_input_layout);
        messageLayout.bindChat(this);
        inputLayout.setMessageHandler(msg -> sendMessage(msg, false));
    }

    /** Back closes the activity; the right group and the input stay hidden until the app shows them. */
    public void initDefault() {
        titleBar.getRightGroup().setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
        titleBar.setOnLeftClickListener(v -> {
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
    }

    /** Titles the chat (its name, else the peer's nick or id) and shows its messages. */
    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        String title = info.getChatName();
        if (TextUtils.isEmpty(title) && info.getType() == TIMConversationType.C2C) {
            title = TIMFriendshipManager.getInstance().queryUserProfile(info.getId()).getNickName();
        }
        titleBar.getMiddleTitle().setText(TextUtils.isEmpty(title) ? info.getId() : title);
        chatManager.open(info, messageLayout.getAdapter());
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    /** The chat no longer receives new messages. */
    public void exitChat() {
        chatManager.exit();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public ChatManagerKit getChatManager() {
        return chatManager;
    }

    public MessageListAdapter getmAdapter() {
        return messageLayout.getAdapter();
    }

    public void sendMessage(MessageInfo msg, boolean retry) {
        chatManager.sendMessage(msg, retry);
    }

    public void setOnCallBack(onCallBack callBack) {
        mOnCallBack = callBack;
    }

    public onCallBack getOnCallBack() {
        return mOnCallBack;
    }
}

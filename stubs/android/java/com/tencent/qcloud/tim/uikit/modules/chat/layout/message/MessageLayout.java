/* Stand-in for TUIKit's MessageLayout (not the real TUIKit): the list of a chat's messages and the
 * long-press menu of a message (copy, forward, save a file, delete). */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.imsdk.TIMFileElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends ListView {
    /**
     * Taps in the list. The position given to onMessageLongClick and onUserIconClick is the
     * message's index + 1 (row 0 being the list's top), so showItemPopMenu takes position - 1.
     * onTextSpanClick: type 1 a phone number, 2 a web address. onFileClick: the local file.
     */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onTextSpanClick(int type, String content);

        void onFileClick(String fileUrl);
    }

    /** Draws a custom message into parent (emptied before each call). */
    public interface OnCustomMessageDrawListener {
        void onDraw(ViewGroup parent, MessageInfo info);
    }

    private OnItemClickListener onItemClickListener;
    private OnCustomMessageDrawListener customMessageDrawListener;
    private ChatLayout chatLayout;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
        setAdapter(new MessageListAdapter(this));
    }

    @Override
    public MessageListAdapter getAdapter() {
        return (MessageListAdapter) super.getAdapter();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    OnItemClickListener getMessageClickListener() {
        return onItemClickListener;
    }

    public void setOnCustomMessageDrawListener(OnCustomMessageDrawListener listener) {
        customMessageDrawListener = listener;
        getAdapter().notifyDataSetChanged();
    }

    OnCustomMessageDrawListener getCustomMessageDrawListener() {
        return customMessageDrawListener;
    }

    /** The chat this list belongs to (its callbacks and chat manager serve the menu). */
    public void bindChat(ChatLayout chatLayout) {
        this.chatLayout = chatLayout;
    }

    ChatLayout getChatLayout() {
        return chatLayout;
    }

    /** Opens the menu of the message at index of the list beside view. */
    public void showItemPopMenu(final int index, final MessageInfo info, View view) {
        final List<PopMenuAction> actions = new ArrayList<>();
        final ChatLayout.onCallBack callBack = chatLayout == null ? null : chatLayout.getOnCallBack();
        if (info.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            actions.add(action("复制", () -> {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("message", info.getExtra()));
            }));
        }
        if (callBack != null) {
            actions.add(action("转发", () -> callBack.onTranspond(info)));
            if (info.getMsgType() == MessageInfo.MSG_TYPE_FILE) {
                TIMFileElem file = (TIMFileElem) info.getTIMMessage().getElement(0);
                actions.add(action("保存", () -> callBack.saveMessage(file.getFileName(), file.getPath())));
            }
        }
        if (chatLayout != null) {
            actions.add(action("删除", () -> chatLayout.getChatManager().deleteMessage(index, info)));
        }
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_menu_layout, null);
        ListView list = popView.findViewById(R.id.pop_menu_list);
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        final PopupWindow popup = PopWindowUtil.popupWindow(popView, this, location[0], location[1] + view.getHeight() / 2);
        list.setOnItemClickListener((parent, item, pos, id) -> {
            actions.get(pos).getActionClickListener().onActionClick(index, info);
            popup.dismiss();
        });
    }

    private static PopMenuAction action(String name, Runnable run) {
        PopMenuAction action = new PopMenuAction();
        action.setActionName(name);
        action.setActionClickListener((position, data) -> run.run());
        return action;
    }
}

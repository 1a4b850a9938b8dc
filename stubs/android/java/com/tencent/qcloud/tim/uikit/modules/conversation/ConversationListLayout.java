/* Stand-in for TUIKit's ConversationListLayout (not the real TUIKit): the list of conversations. */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationListLayout extends ListView {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new ConversationListAdapter());
    }

    @Override
    public ConversationListAdapter getAdapter() {
        return (ConversationListAdapter) super.getAdapter();
    }

    public void enableItemRoundIcon(boolean flag) {
        getAdapter().setItemRoundIcon(flag);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener((parent, view, position, id) ->
                listener.onItemClick(view, position, getAdapter().getItem(position)));
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        super.setOnItemLongClickListener((parent, view, position, id) -> {
            listener.OnItemLongClick(view, position, getAdapter().getItem(position));
            return true;
        });
    }
}

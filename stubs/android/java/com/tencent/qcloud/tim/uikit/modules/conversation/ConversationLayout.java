/* Stand-in for TUIKit's ConversationLayout (not the real TUIKit): a title bar over the list of
 * conversations. */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

public class ConversationLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ConversationListLayout conversationList;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.im_conversation_layout, this, true);
        titleBar = findViewById(R.id.conversation_title_bar);
        conversationList = findViewById(R.id.conversation_list);
    }

    /** Titles the bar and fills the list from the IM stand-in. */
    public void initDefault() {
        titleBar.getMiddleTitle().setText("会话");
        titleBar.getLeftGroup().setVisibility(View.GONE);
        titleBar.getRightGroup().setVisibility(View.GONE);
        ConversationManagerKit.getInstance().bindAdapter(conversationList.getAdapter());
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public List<ConversationInfo> getConversationDatas() {
        return conversationList.getAdapter().getmDataSource();
    }

    public void setConversationTop(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().setConversationTop(position, info);
    }

    public void deleteConversation(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().deleteConversation(position, info);
    }
}

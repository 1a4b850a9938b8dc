/* Stand-in for TUIKit's conversation list adapter (not the real TUIKit): avatar, title, last
 * message, time and unread badge per row; a pinned row has a grey background. */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    private final List<ConversationInfo> mDataSource = new ArrayList<>();
    private boolean roundIcon;

    public List<ConversationInfo> getmDataSource() {
        return mDataSource;
    }

    public void setDataSource(List<ConversationInfo> list) {
        mDataSource.clear();
        mDataSource.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemRoundIcon(boolean roundIcon) {
        this.roundIcon = roundIcon;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public ConversationInfo getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_conversation_item, parent, false);
        }
        ConversationInfo info = getItem(position);
        convertView.setBackgroundColor(info.isTop() ? Color.parseColor("#F2F3F5") : Color.WHITE);
        ((TextView) convertView.findViewById(R.id.conversation_title)).setText(info.getTitle());
        ((TextView) convertView.findViewById(R.id.conversation_last_msg)).setText(info.getLastMessageText());
        ((TextView) convertView.findViewById(R.id.conversation_time)).setText(
                DateFormat.format("MM-dd HH:mm", info.getLastMessageTime() * 1000));
        TextView unread = convertView.findViewById(R.id.conversation_unread);
        unread.setVisibility(info.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
        ImageView icon = convertView.findViewById(R.id.conversation_icon);
        Object url = info.getIconUrlList().isEmpty() ? null : info.getIconUrlList().get(0);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.default_user_icon).error(R.drawable.default_user_icon);
        if (roundIcon) options = options.circleCrop();
        Glide.with(parent.getContext()).load(url).apply(options).into(icon);
        return convertView;
    }
}

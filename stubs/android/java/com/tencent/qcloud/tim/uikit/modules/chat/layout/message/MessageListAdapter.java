/* Stand-in for TUIKit's message list adapter (not the real TUIKit): one row per message, others'
 * on the left and one's own on the right, with avatar, sender nick (groups), text with tappable
 * phone numbers and web addresses, image, file or custom content, and the send status. An image
 * opens the project's ShowBigPhotoActivity; a file is fetched to TUIKitConstants.FILE_DOWNLOAD_DIR
 * and handed to onFileClick. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.qtt.showphoto.PhotoDataUtil;
import com.tencent.qcloud.tim.uikit.qtt.showphoto.ShowBigPhotoActivity;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageListAdapter extends BaseAdapter {
    private static final Pattern WEB = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#@!$&'*+,;=%]+", Pattern.CASE_INSENSITIVE);
    private static final Pattern PHONE = Pattern.compile("(?<!\\d)(1\\d{10}|0\\d{2,3}-?\\d{7,8}|\\d{7,8})(?!\\d)");

    public List<MessageInfo> mDataSource = new ArrayList<>();
    private final MessageLayout layout;

    MessageListAdapter(MessageLayout layout) {
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.im_message_item, parent, false);
        }
        final MessageInfo info = getItem(position);
        final MessageLayout.OnItemClickListener listener = layout.getMessageClickListener();
        ImageView leftIcon = convertView.findViewById(R.id.msg_left_icon);
        ImageView rightIcon = convertView.findViewById(R.id.msg_right_icon);
        LinearLayout content = convertView.findViewById(R.id.msg_content_group);
        TextView sender = convertView.findViewById(R.id.msg_sender);
        View bubble = convertView.findViewById(R.id.msg_bubble);
        TextView text = convertView.findViewById(R.id.msg_text);
        ImageView image = convertView.findViewById(R.id.msg_image);
        FrameLayout custom = convertView.findViewById(R.id.msg_custom);
        TextView status = convertView.findViewById(R.id.msg_status);

        TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(info.getFromUser());
        ImageView icon = info.isSelf() ? rightIcon : leftIcon;
        leftIcon.setVisibility(info.isSelf() ? View.INVISIBLE : View.VISIBLE);
        rightIcon.setVisibility(info.isSelf() ? View.VISIBLE : View.INVISIBLE);
        Glide.with(ctx).load(profile.getFaceUrl()).placeholder(R.drawable.default_user_icon).error(R.drawable.default_user_icon).into(icon);
        icon.setOnClickListener(v -> {
            if (listener != null) listener.onUserIconClick(v, position + 1, info);
        });
        content.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
        boolean group = info.getTIMMessage().getConversation() != null
                && info.getTIMMessage().getConversation().getType() == TIMConversationType.Group;
        sender.setVisibility(group && !info.isSelf() ? View.VISIBLE : View.GONE);
        sender.setText(profile.getNickName().isEmpty() ? info.getFromUser() : profile.getNickName());
        status.setVisibility(info.getStatus() == MessageInfo.MSG_STATUS_SENDING || info.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? View.VISIBLE : View.GONE);
        status.setText(info.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? "发送失败" : "发送中");

        View.OnLongClickListener longClick = v -> {
            if (listener != null) listener.onMessageLongClick(v, position + 1, info);
            return true;
        };
        bubble.setOnLongClickListener(longClick);
        text.setOnLongClickListener(longClick);
        bubble.setOnClickListener(null);
        text.setOnClickListener(null);
        text.setMovementMethod(null);
        text.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        custom.setVisibility(View.GONE);
        custom.removeAllViews();
        switch (info.getMsgType()) {
            case MessageInfo.MSG_TYPE_TEXT:
                text.setVisibility(View.VISIBLE);
                text.setText(linkify(info.getExtra(), listener));
                text.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case MessageInfo.MSG_TYPE_IMAGE:
                image.setVisibility(View.VISIBLE);
                Glide.with(ctx).load(imageUrl(info)).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(image);
                image.setOnLongClickListener(longClick);
                image.setOnClickListener(v -> showBigPhoto(ctx, info));
                break;
            case MessageInfo.MSG_TYPE_FILE:
                text.setVisibility(View.VISIBLE);
                text.setText(info.getExtra());
                text.setOnClickListener(v -> openFile(ctx, info, listener));
                break;
            case MessageInfo.MSG_TYPE_CUSTOM:
                custom.setVisibility(View.VISIBLE);
                if (layout.getCustomMessageDrawListener() != null) {
                    layout.getCustomMessageDrawListener().onDraw(custom, info);
                } else {
                    TextView t = new TextView(ctx);
                    t.setText(info.getExtra());
                    custom.addView(t);
                }
                break;
            default:
                text.setVisibility(View.VISIBLE);
                text.setText(info.getExtra());
                break;
        }
        return convertView;
    }

    private static CharSequence linkify(String s, MessageLayout.OnItemClickListener listener) {
        SpannableString span = new SpannableString(s);
        boolean[] taken = new boolean[s.length()];
        mark(span, taken, WEB.matcher(s), 2, listener);
        mark(span, taken, PHONE.matcher(s), 1, listener);
        return span;
    }

    private static void mark(SpannableString span, boolean[] taken, Matcher m, int type, MessageLayout.OnItemClickListener listener) {
        while (m.find()) {
            if (taken[m.start()] || taken[m.end() - 1]) continue;
            for (int i = m.start(); i < m.end(); i++) taken[i] = true;
            final String found = m.group();
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) listener.onTextSpanClick(type, found);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static String imageUrl(MessageInfo info) {
        TIMImageElem elem = (TIMImageElem) info.getTIMMessage().getElement(0);
        if (info.isSelf() && new File(elem.getPath()).exists()) return elem.getPath();
        String url = "";
        for (TIMImage img : elem.getImageList()) {
            if (img.getType() == TIMImageType.Thumb || url.isEmpty()) url = img.getUrl();
        }
        return url;
    }

    /** Lists the chat's images for the viewer and opens it at this one. */
    private void showBigPhoto(Context ctx, MessageInfo info) {
        PhotoDataUtil util = PhotoDataUtil.getInstance();
        util.listPhotoData.clear();
        int current = 0;
        for (MessageInfo m : mDataSource) {
            if (m.getMsgType() != MessageInfo.MSG_TYPE_IMAGE) continue;
            if (m == info) current = util.listPhotoData.size();
            util.listPhotoData.add((PhotoDataUtil.PhotoData) util.getData(m.isSelf(), (TIMImageElem) m.getTIMMessage().getElement(0)));
        }
        Intent intent = new Intent(ctx, ShowBigPhotoActivity.class);
        intent.putExtra("currentPosition", current);
        ctx.startActivity(intent);
    }

    /** Hands the local file to onFileClick, fetching it first when it is not here. */
    private void openFile(Context ctx, MessageInfo info, MessageLayout.OnItemClickListener listener) {
        if (listener == null) return;
        TIMFileElem file = (TIMFileElem) info.getTIMMessage().getElement(0);
        if (new File(file.getPath()).exists()) {
            listener.onFileClick(file.getPath());
            return;
        }
        final String local = TUIKitConstants.FILE_DOWNLOAD_DIR + file.getFileName();
        if (new File(local).exists()) {
            listener.onFileClick(local);
            return;
        }
        ChatLayout chat = layout.getChatLayout();
        final ChatLayout.onCallBack callBack = chat == null ? null : chat.getOnCallBack();
        if (callBack != null) callBack.showLoading();
        file.getToFile(local, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.hideLoading();
                Toast.makeText(ctx, "文件下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.hideLoading();
                    callBack.loadingSuccess();
                }
                listener.onFileClick(local);
            }
        });
    }
}

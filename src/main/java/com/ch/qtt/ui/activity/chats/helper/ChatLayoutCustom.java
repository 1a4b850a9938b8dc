/*
 * Customizes an IM chat screen and draws its custom messages. customizeChatLayout must run first:
 * it stores the activity and layout on the shared instance, adds three more-panel actions and sets
 * the custom-message drawer. The file action routes FileListActivity's result through a view-less
 * FileResultFragment, which sends file messages, and the video action sends a trtc message and
 * joins a room. Custom messages travel as Gson JSON of CustomMessageData, written by
 * sendCustomMessage and read back by drawCustomMessage.
 */
package com.ch.qtt.ui.activity.chats.helper;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.ch.qtt.R;
import com.ch.qtt.ui.activity.H5Activity;
import com.ch.qtt.ui.activity.chats.CustomChatLinkActivity;
import com.ch.qtt.utils.IntentKey;
import com.evdatix.photoselect.activity.FileListActivity;
import com.evdatix.photoselect.entity.MediaData;
import com.evdatix.photoselect.util.MediaUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;

/**
 * The project's additions to the chat screen: the "more" actions (link message, files, video call)
 * and the drawing of the "link" and "trtc" custom messages. It keeps the chat it customized last,
 * which sendCustomMessage sends through.
 */
public class ChatLayoutCustom {
    /** Request code of the file picker, answered with FileListActivity.SELECT_FILE. */
    private static final int requestCode_SelectFile = 200;
    /**
     * Tag that lets selectFile find and reuse the result fragment instead of adding a second one.
     */
    private static final String TAG_FILE_RESULT = "ChatLayoutCustom.FileResult";

    /**
     * Created lazily without locking; all chats share it, so its fields point at the chat
     * customized most recently.
     */
    private static ChatLayoutCustom instance;

    private FragmentActivity mActivity;
    /**
     * Null until customizeChatLayout runs; sendCustomMessage, startVideoCall and
     * FileResultFragment all use it.
     */
    private ChatLayout mChatLayout;

    public static ChatLayoutCustom getInstance() {
        if (instance == null) {
            instance = new ChatLayoutCustom();
        }
        return instance;
    }

    public void customizeChatLayout(FragmentActivity activity, ChatLayout chatLayout) {
        mActivity = activity;
        mChatLayout = chatLayout;

        InputMoreActionUnit link = new InputMoreActionUnit();
        link.setTitle("链接");
        link.setOnClickListener(v -> mActivity.startActivity(new Intent(mActivity, CustomChatLinkActivity.class)));
        chatLayout.getInputLayout().addAction(link);

        InputMoreActionUnit file = new InputMoreActionUnit();
        file.setTitle("文件");
        file.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        file.setOnClickListener(v -> selectFile());
        chatLayout.getInputLayout().addAction(file);

        InputMoreActionUnit video = new InputMoreActionUnit();
        video.setTitle("视频通话");
        video.setPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        video.setOnClickListener(v -> startVideoCall());
        chatLayout.getInputLayout().addAction(video);

        // Custom messages in this layout are drawn by drawCustomMessage.
        chatLayout.getMessageLayout().setOnCustomMessageDrawListener(this::drawCustomMessage);
    }

    /** Sends data as JSON in a custom message of the chat customized last. */
    public void sendCustomMessage(CustomMessageData data) {
        // Gson leaves out null fields but always writes the ints, so a trtc message carries type,
        // typeLink 0 and roomId, for example {"type":"trtc","typeLink":0,"roomId":123456}.
        MessageInfo info = MessageInfoUtil.buildCustomMessage(new Gson().toJson(data));
        mChatLayout.sendMessage(info, false);
    }

    /**
     * Sends a "trtc" message with a new room id, then joins that room as the caller. The callee
     * gets the message and answers in AnswerVideoActivity.
     */
    private void startVideoCall() {
        // nextInt(900000) gives 0 to 899999, so the room id always has six digits, from 100000 to
        // 999999; a draw of 23456 gives 123456.
        int roomId = new Random().nextInt(900000) + 100000;
        CustomMessageData data = new CustomMessageData();
        data.setType("trtc");
        data.setRoomId(roomId);
        sendCustomMessage(data);
        // isCall is set before joining, and startJoinRoom also gets the chat's name.
        TRTCVideoRoomUtil.isCall = true;
        TRTCVideoRoomUtil.startJoinRoom(mActivity, roomId, mChatLayout.getChatInfo().getChatName());
    }

    /** Opens the file picker through a view-less fragment, which gets the picked files back. */
    private void selectFile() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG_FILE_RESULT);
        if (fragment == null) {
            fragment = new FileResultFragment();
            // commitNow attaches the fragment at once; calling startActivityForResult on a
            // fragment not yet attached would throw.
            fm.beginTransaction().add(fragment, TAG_FILE_RESULT).commitNow();
        }
        Intent intent = new Intent(mActivity, FileListActivity.class);
        intent.putExtra(MediaUtil.IntentKey.totalNum, -1);
        // Started from the fragment, so the result is delivered to
        // FileResultFragment.onActivityResult.
        fragment.startActivityForResult(intent, requestCode_SelectFile);
    }

    /** Receives the files picked in FileListActivity and sends each as a file message. */
    public static class FileResultFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only the picker's own request code with its SELECT_FILE result code and non-null
            // data counts; a cancel or any other result sends nothing.
            if (requestCode == requestCode_SelectFile && resultCode == FileListActivity.SELECT_FILE && data != null) {
                ArrayList<MediaData> listMedia = data.getParcelableArrayListExtra("listMedia");
                // A result without the listMedia list sends nothing.
                if (listMedia == null) {
                    return;
                }
                for (MediaData media : listMedia) {
                    // Each file goes to the chat customized last, read through getInstance(),
                    // which may differ from the chat that opened the picker if another chat was
                    // customized in between.
                    getInstance().mChatLayout.sendMessage(MessageInfoUtil.buildFileMessage(media.getMediaPath(), media.getFileName()), false);
                }
            }
        }
    }

    /** "link": a card with title, content and the picked contact's photo that opens the url; "trtc": a call line. */
    private void drawCustomMessage(ViewGroup parent, MessageInfo info) {
        // Only the first element is read, cast as a custom element.
        TIMCustomElem elem = (TIMCustomElem) info.getTIMMessage().getElement(0);
        // The bytes are decoded as UTF-8 JSON; Gson returns null for empty input, which falls to
        // the plain-text branch.
        CustomMessageData data = new Gson().fromJson(new String(elem.getData(), StandardCharsets.UTF_8), CustomMessageData.class);
        if (data != null && "link".equals(data.getType())) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_custom_link, parent, false);
            ((TextView) view.findViewById(R.id.tv_chat_custom_link_title)).setText(data.getTitle());
            ((TextView) view.findViewById(R.id.tv_chat_custom_link_content)).setText(data.getContent());
            ImageView pic = view.findViewById(R.id.iv_chat_custom_link_pic);
            // The photo is hidden when picUrl is null or empty; Glide shows the default icon when
            // a load fails.
            pic.setVisibility(TextUtils.isEmpty(data.getPicUrl()) ? View.GONE : View.VISIBLE);
            Glide.with(parent.getContext()).load(data.getPicUrl()).placeholder(R.drawable.default_user_icon).error(R.drawable.default_user_icon).into(pic);
            // Copied to a final local so the click listener keeps this message's url.
            final String url = data.getUrl();
            view.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), H5Activity.class);
                // isChatH5 makes H5Activity load the url unchanged, without the uid query or base
                // URL.
                intent.putExtra(IntentKey.isChatH5, true);
                intent.putExtra(IntentKey.h5url, url);
                v.getContext().startActivity(intent);
            });
            parent.addView(view);
        } else {
            // Anything that is not a link card becomes a plain TextView: trtc shows [视频通话], while
            // null data or another type, say "abc", shows the message's extra text.
            TextView text = new TextView(parent.getContext());
            text.setText(data != null && "trtc".equals(data.getType()) ? "[视频通话]" : info.getExtra());
            parent.addView(text);
        }
    }

    /**
     * The JSON of a custom message. type "link" (typeLink 1 早会分享, 2 生日, 3 plain; title,
     * content, url, picUrl) or "trtc" (roomId of the video call).
     */
    public static class CustomMessageData {
        /**
         * type selects the branch in drawCustomMessage; only link and trtc are drawn specially.
         */
        private String type;
        /**
         * Only written and read through its accessors here; drawCustomMessage does not use it.
         */
        private int typeLink;
        private String title;
        private String content;
        private String url;
        private String picUrl;
        /**
         * Set only for trtc messages; Gson writes 0 for other types.
         */
        private int roomId;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getTypeLink() {
            return typeLink;
        }

        public void setTypeLink(int typeLink) {
            this.typeLink = typeLink;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }
    }
}

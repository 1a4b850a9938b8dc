/*
 * Shows one conversation, either one-to-one or group, inside the IM UI kit's ChatLayout.
 * onCreateView reads the ChatInfo argument and inflates the layout. isLogin then calls initView,
 * either at once or after a fresh IM login succeeds. initView wires the title bar, input, message
 * clicks and callbacks, and restores the saved draft. onPause saves the draft and onResume
 * refreshes profiles. onActivityResult forwards the message that onTranspond stored in
 * sendMessageInfo before it launched the contact picker, so the two run in that order. mChatLayout
 * and mCurrentConversation stay null until initView has run, and several methods check for that.
 */
package com.ch.qtt.ui.fragment.chats;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ch.qtt.R;
import com.ch.qtt.ui.activity.H5Activity;
import com.ch.qtt.ui.activity.SelectContactsActivity;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.chats.GroupInfoActivity;
import com.ch.qtt.ui.activity.chats.helper.ChatLayoutCustom;
import com.ch.qtt.ui.activity.my.PersonalDataActivity;
import com.ch.qtt.utils.IntentKey;
import com.ch.qtt.utils.KeyboardUtils;
import com.ch.qtt.utils.PermissionUtil;
import com.ch.qtt.utils.file.OpenFileUtil;
import com.ch.qtt.utils.network.CheckNetWork;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.qtt.FileUtilQtt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; initView finds every child view through it, so initView
     * can only run after inflation.
     */
    private View mBaseView;
    /**
     * Stays null until initView runs, which may happen only after an asynchronous login; onPause,
     * onDestroy and getSelfProfile test it for null for that reason.
     */
    private ChatLayout mChatLayout;
    private TitleBarLayout mTitleBar;
    /**
     * Read from the "chatInfo" argument; its type and id choose the conversation, the title bar
     * behaviour, the friend check and the profile lookup.
     */
    private ChatInfo mChatInfo;

    private Context mContext;
    /**
     * Assigned in initView from the IM manager; onPause writes the draft back to this same
     * conversation.
     */
    TIMConversation mCurrentConversation;

    LinearLayout llProgress;

    /**
     * Used both as the request code for the contact picker and as the result code that
     * onActivityResult expects back.
     */
    public static int requestCode_SelectContacts = 100;
    /**
     * Holds the message between onTranspond and onActivityResult; each new forward request
     * replaces it.
     */
    MessageInfo sendMessageInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so that dialogs, toasts and intents built inside callbacks have a context.
        mContext = getActivity();
        // 获取聊天页面资料
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        // Without chat info there is no conversation to show, so no view is returned and nothing
        // is initialised.
        if (mChatInfo == null) {
            return null;
        }
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        // initView runs either now or later in a login callback, so onResume may follow before
        // mChatLayout exists.
        isLogin();

        return mBaseView;
    }


    @Override
    public void onResume() {
        super.onResume();


        // Runs on every resume, including the first one, which can come before initView has run.
        getSelfProfile();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped while initView has not run, for example while a login is still pending.
        if (mChatLayout != null && mCurrentConversation != null) {
            // The trimmed input is saved as UTF-8 bytes in the draft's user-defined data, and
            // initView decodes those bytes with UTF-8 to restore it. An empty input still saves a
            // draft holding zero bytes.
            String draft = mChatLayout.getInputLayout().getInputText().getText().toString().trim();
            TIMMessageDraft timMessageDraft = new TIMMessageDraft();
            timMessageDraft.setUserDefinedData(draft.getBytes(StandardCharsets.UTF_8));
            mCurrentConversation.setDraft(timMessageDraft);
        }
        //关闭软键盘
        if (KeyboardUtils.isSoftShowing(getActivity())) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }

    }

    /**
     * Called only from isLogin, once a login user exists. The order matters: initDefault first,
     * then the custom styling so it overrides the defaults, then setChatInfo, then the
     * conversation lookup and draft restore.
     */
    public void initView() {
        // 从布局文件中获取聊天面板组件
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);

        llProgress = mBaseView.findViewById(R.id.ll_download_progress);

        // 单聊组件的默认UI和交互初始化
        mChatLayout.initDefault();

        ChatLayoutCustom.getInstance().customizeChatLayout(getActivity(), mChatLayout);

        // 传入单聊参数
        mChatLayout.setChatInfo(mChatInfo);


        InputLayout inputLayout = mChatLayout.getInputLayout();
        mChatLayout.getMessageLayout().getAdapter().notifyDataSetChanged();
        // The input layout passes in the permissions it needs; PermissionUtil requests them and
        // shows a toast only from its success callback.
        inputLayout.setOnCheckPermission(new InputLayout.OnCheckPermission() {
            @Override
            public void checkPer(String[] permissions) {

                Log.i("ldd", "=====权限名称====" + new Gson().toJson(permissions));
                PermissionUtil.getInstance().resetParam()
                        .setPermissions(permissions)
                        .setCallBack(new PermissionUtil.CallBack() {
                            @Override
                            public void result() {

                                Toast.makeText(getActivity(), "权限申请成功", Toast.LENGTH_SHORT).show();
                            }
                        }).requestPermissions(getActivity());
            }
        });


        mTitleBar = mChatLayout.getTitleBar();
        // Fixed title bar background and white title text, set after the kit's defaults have been
        // applied.
        mTitleBar.setBackgroundColor(Color.parseColor("#2B74F9"));

        mTitleBar.getMiddleTitle().setTextColor(Color.WHITE);

        // The same conversation object is used later by onPause to save the draft.
        mCurrentConversation = TIMManager.getInstance().getConversation(mChatInfo.getType(), mChatInfo.getId());
        if (mCurrentConversation.hasDraft()) {

            TIMMessageDraft draft = mCurrentConversation.getDraft();
            byte[] data = draft.getUserDefinedData();
            // A draft without user-defined data leaves the input empty.
            if (data != null) {
                String outputDraft = new String(data, StandardCharsets.UTF_8);
                mChatLayout.getInputLayout().getInputText().setText(outputDraft);
            }

        }

        // One-to-one chats first check the friendship. The right title group and the input bar are
        // shown only when the peer id is non-empty and not "admin"; otherwise their visibility is
        // left as the layout set it.
        if (mChatInfo.getType() == TIMConversationType.C2C) {
            checkFriends();
            if (!TextUtils.isEmpty(mChatInfo.getId()) && !mChatInfo.getId().equals("admin")) {
                mChatLayout.getTitleBar().getRightGroup().setVisibility(View.VISIBLE);
                mChatLayout.getInputLayout().setVisibility(View.VISIBLE);
            }
        } else {
            // Group chats always show both, then ask for the group's details so they can set the
            // title.
            mChatLayout.getTitleBar().getRightGroup().setVisibility(View.VISIBLE);
            mChatLayout.getInputLayout().setVisibility(View.VISIBLE);

            List<String> list = new ArrayList<>();
            list.add(mChatInfo.getId());
            TIMGroupManager.getInstance().getGroupInfo(list, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                @Override
                public void onError(int i, String s) {
                    Log.i("ldd", "====获取群组信息onError：code" + i + "，info" + s);
                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {

                    Log.i("ldd", "====获取群组信息onSuccess：" + new Gson().toJson(timGroupDetailInfoResults));


                    // The title is the group name followed by the member count in parentheses, so
                    // a group "Team" with 5 members shows "Team(5)". Only the first result is
                    // read, matching the single id that was requested.
                    String middleTitle = timGroupDetailInfoResults.get(0).getGroupName() + "(" + timGroupDetailInfoResults.get(0).getMemberNum() + ")";
                    mChatLayout.getTitleBar().getMiddleTitle().setText(middleTitle);
                }
            });
        }


        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closes through ChatActivity's static instance rather than through getActivity.
                ChatActivity.instance.finishActivity();
            }
        });
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For one-to-one chats the right button opens the peer's profile with the whole
                // ChatInfo; for groups it opens the group info page with only the group id.
                if (mChatInfo.getType() == TIMConversationType.C2C) {

                    Intent intent = new Intent(getContext(), PersonalDataActivity.class);
                    intent.putExtra("content", mChatInfo);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), GroupInfoActivity.class);
                    intent.putExtra(IntentKey.groupId, mChatInfo.getId());
                    startActivity(intent);
                }
            }
        });


        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The popup menu is shown for position - 1, one less than the adapter position
                // that was reported.
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Messages with no underlying IM message are ignored; the profile page gets a
                // ChatInfo that carries only the sender id.
                if (messageInfo != null && messageInfo.getTIMMessage() != null) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setId(messageInfo.getTIMMessage().getSender());

                    Intent intent = new Intent(getContext(), PersonalDataActivity.class);
                    intent.putExtra("content", chatInfo);
                    startActivity(intent);
                }


            }

            @Override
            public void onTextSpanClick(int type, String content) {

                Log.i("ldd", type + "=type===========content=" + content);
                // Span type 1 opens the phone menu; type 2 opens the link in H5Activity flagged as
                // coming from chat; type 3 puts the text into the input with the cursor at its
                // end. Any other type does nothing.
                switch (type) {
                    case 1://电话

                        showPhoneDialog(content);
                        break;
                    case 2://网址
                        Intent intent = new Intent(mContext, H5Activity.class);
                        intent.putExtra(IntentKey.isChatH5, true);
                        intent.putExtra(IntentKey.h5url, content);
                        startActivity(intent);
                        break;
                    case 3:
                        mChatLayout.getInputLayout().getInputText().setText(content);
                        mChatLayout.getInputLayout().getInputText().setSelection(content.length());
                        break;
                }
            }

            @Override
            public void onFileClick(String fileUrl) {

                OpenFileUtil.getInstance().openFile(fileUrl);

            }
        });

        mChatLayout.setOnCallBack(new ChatLayout.onCallBack() {
            @Override
            public void saveMessage(String name, String url) {
                // Copies the named file from the given url into the download directory as a
                // file-type item.
                FileUtilQtt.copyDownloadDir(mContext, FileUtilQtt.TYPE_FILE, name, url);
            }

            @Override
            public void onTranspond(MessageInfo messageInfo) {
                // Stored before the picker launches so onActivityResult can copy it after a
                // contact is chosen; the picker is given this class's simple name as the calling
                // page.
                sendMessageInfo = messageInfo;
                Intent intent = new Intent(mContext, SelectContactsActivity.class);
                intent.putExtra(IntentKey.pageName, ChatFragment.class.getSimpleName());
                startActivityForResult(intent, requestCode_SelectContacts);
            }

            @Override
            public void showLoading() {
                // showLoading and hideLoading toggle the download progress bar found in initView.
                llProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideLoading() {
                llProgress.setVisibility(View.GONE);
            }

            @Override
            public void loadingSuccess() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding goes ahead only when the picker returns the result code 100, the same value
        // as the request code.
        if (requestCode == requestCode_SelectContacts && resultCode == requestCode_SelectContacts) {

            String IMId = data.getStringExtra(IntentKey.contactsIMId);
            data.getStringExtra(IntentKey.contactsName);

            // The chosen contact is always treated as a one-to-one conversation.
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, IMId);
            Log.i("ldd", "====转发的信息=====" + new Gson().toJson(sendMessageInfo));
            Log.i("ldd", IMId + "=转发ID=======当前ID=" + mChatInfo.getId());

            TIMMessage message = new TIMMessage();

            // The held message's content is copied into a new TIMMessage, and that new message is
            // what gets sent.
            message.copyFrom(sendMessageInfo.getTIMMessage());

            // If the chosen id is the current chat's id, the copy is sent through mChatLayout so
            // it shows up in this list. Any other id gets the message sent directly on its
            // conversation, with a toast on success and only a log on error.
            if (mChatInfo.getId().equals(IMId)) {

                MessageInfo messageInfo = MessageInfoUtil.buildCopyMessageInfo(sendMessageInfo, message);
                mChatLayout.sendMessage(messageInfo, false);

            } else {
                conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.i("ldd", i + "=i====sendMessage=onError====s=" + s);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        Log.i("ldd", "=====sendMessage=onSuccess=====");
                        Toast.makeText(mContext, "已发送", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
    }


    @Override
    public void onDestroy() {
        if (mChatLayout != null) {
            // exitChat is called before super.onDestroy, and only if initView built the layout.
            mChatLayout.exitChat();
        }
        super.onDestroy();
    }


    AlertDialog phoneOperationDialog;

    /**
     * Shows a menu of actions for a tapped phone number; an empty string shows nothing.
     */
    private void showPhoneDialog(String phoneStr) {
        if (TextUtils.isEmpty(phoneStr)) {
            return;
        }
        // Rebuilt on every call so the actions use the number that was clicked
        String[] phoneDialogList;
        // A string of exactly 11 characters gets five items, including the SMS one; any other
        // length gets four.
        if (phoneStr.length() == 11) {

            phoneDialogList = new String[]{"复制", "拨号", "发短信", "创建新的联系人", "添加到现有联系人"};
        } else {

            phoneDialogList = new String[]{"复制", "拨号", "创建新的联系人", "添加到现有联系人"};
        }
        phoneOperationDialog = new AlertDialog.Builder(mContext).setItems(phoneDialogList, (dialog, which) -> {

            // Items are matched by label, not by index, because the SMS item exists only in the
            // longer list and would shift the later indices.
            switch (phoneDialogList[which]) {
                case "复制": {
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", phoneStr);
                    cm.setPrimaryClip(mClipData);
                    // Copies the number to the clipboard as plain text.
                    Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                }
                break;
                case "拨号": {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call.
                    Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneStr));
                    startActivity(it);
                }
                break;
                case "发短信": {
                    Intent intentMessage = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneStr));
                    startActivity(intentMessage);
                }
                break;
                case "创建新的联系人": {
                    // Both contact actions request WRITE_CONTACTS first and start the contacts
                    // intent only in the granted callback, with the number prefilled.
                    PermissionUtil.getInstance().resetParam()
                            .setPermissions(Manifest.permission.WRITE_CONTACTS)
                            .setCallBack(new PermissionUtil.CallBack() {
                                @Override
                                public void result() {
                                    Intent intent = new Intent(Intent.ACTION_INSERT);
                                    intent.setType("vnd.android.cursor.dir/contact");
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneStr);
                                    startActivity(intent);
                                }
                            }).requestPermissions(getActivity());

                }
                break;
                case "添加到现有联系人": {
                    PermissionUtil.getInstance().resetParam()
                            .setPermissions(Manifest.permission.WRITE_CONTACTS)
                            .setCallBack(new PermissionUtil.CallBack() {
                                @Override
                                public void result() {
                                    // ACTION_INSERT_OR_EDIT with the contact item type lets the
                                    // user pick an existing contact to add the number to.
                                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                                    intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneStr);
                                    startActivity(intent);
                                }
                            }).requestPermissions(getActivity());

                }
                break;
            }
        }).create();
        // A new dialog is built and shown on every tap, replacing the previous one in this field.
        phoneOperationDialog.show();

    }


    //判断IM是否登录，未登录则登录重设，重新加载页面数据
    private void isLogin() {
        Log.i("ldd", "====聊天界面==IM是否登录=======" + TIMManager.getInstance().getLoginUser());
        // An empty login user means not logged in. With a network, it logs in with the stored user
        // id and signature and builds the view in onSuccess. With no network, or if the login
        // fails, initView never runs and the inflated layout stays unwired.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            if (CheckNetWork.getNetWorkState(getActivity())) {
                Log.i("ldd", "====聊天界面==IM是否登录-->未登录，重新登录=======");
                TIMManager.getInstance().login(UserShared.getUserId(), UserShared.getUserIMsig(), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.i("ldd", "====聊天界面==IM是否登录-->登录失败=====i=" + i + "，s=" + s);

                    }

                    @Override
                    public void onSuccess() {
                        Log.i("ldd", "====聊天界面==IM是否登录-->登录成功=======");
                        initView();

                    }
                });
            }
        } else {
            initView();
        }
    }

    //获取自己的资料
    private void getSelfProfile() {
        // The self profile is fetched only when the layout exists and the network is up, and its
        // result is only logged. The message list is refreshed right away, without waiting for the
        // callback.
        if (mChatLayout != null && CheckNetWork.getNetWorkState(getActivity())) {

            TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
                @Override
                public void onError(int i, String s) {
                    Log.i("ldd", "====获取自己的资料失败：" + i + "\ts=" + s);
                }

                @Override
                public void onSuccess(TIMUserProfile timUserProfile) {
                    Log.i("ldd", "====获取自己的资料成功：" + new Gson().toJson(timUserProfile));
                }
            });
            mChatLayout.getMessageLayout().getAdapter().notifyDataSetChanged();
        }

        List<String> list = new ArrayList<>();
        list.add(mChatInfo.getId());
        // The peer's profile is requested on every resume, whatever the network state, using the
        // chat id and the flag true; errors are ignored.
        TIMFriendshipManager.getInstance().getUsersProfile(list, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                Log.i("ldd", "======获取好友的资料成功：" + new Gson().toJson(timUserProfiles));
                // Redraws the message list once the peer's profile has arrived, if the IM login
                // has built it.
                if (mChatLayout != null) {
                    mChatLayout.getMessageLayout().getAdapter().notifyDataSetChanged();
                }

            }
        });

    }

    //校验好友关系
    private void checkFriends() {
        // With no network the check is skipped entirely and no friend request is made.
        if (!CheckNetWork.getNetWorkState(getActivity())) {
            return;
        }
        TIMFriendCheckInfo info = new TIMFriendCheckInfo();

        List<String> list = new ArrayList<>();
        list.add(mChatInfo.getId());
        info.setUsers(list);

        // Check type 2 is passed to the SDK as is.
        info.setCheckType(2);
        TIMFriendshipManager.getInstance().checkFriends(info, new TIMValueCallBack<List<TIMCheckFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                Log.i("ldd", "====校验好友关系失败：" + i + "\ts=" + s);
            }

            @Override
            public void onSuccess(List<TIMCheckFriendResult> timCheckFriendResults) {
                Log.i("ldd", "====校验好友关系成功：" + new Gson().toJson(timCheckFriendResults));

                // Only the first result is read, matching the single id that was sent; a result
                // type of 0 triggers a friend request to the peer, whose outcome is only logged.
                if (timCheckFriendResults.get(0).getResultType() == 0) {

                    TIMFriendRequest request = new TIMFriendRequest(mChatInfo.getId());

                    TIMFriendshipManager.getInstance().addFriend(request, new TIMValueCallBack<TIMFriendResult>() {
                        @Override
                        public void onError(int i, String s) {
                            Log.i("ldd", "====添加好友失败：" + i + "\ts=" + s);
                        }

                        @Override
                        public void onSuccess(TIMFriendResult timFriendResult) {
                            Log.i("ldd", "====添加好友成功：" + timFriendResult.toString());
                        }
                    });


                }

            }
        });


    }


    /**
     * Walks the adapter's data source from index 0, reading its size again on each pass, and asks
     * the chat manager to delete the message at each index; after the loop it refreshes the list.
     */
    private void clearMessage() {
        Log.i("ldd", "=====mChatLayout.getmAdapter().mDataSource.size()=====" + mChatLayout.getmAdapter().mDataSource.size());
        for (int i = 0; i < mChatLayout.getmAdapter().mDataSource.size(); i++) {
            mChatLayout.getChatManager().deleteMessage(i, mChatLayout.getmAdapter().mDataSource.get(i));
        }
        mChatLayout.getmAdapter().notifyDataSetChanged();
    }


}

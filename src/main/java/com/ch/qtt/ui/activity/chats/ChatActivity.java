/*
 * Opens and hosts a single chat conversation. goChat packs a conversation id, a display name and a
 * group flag into a ChatInfo, then starts this activity with it as the "chatInfo" extra. initView
 * reads that extra back and places a ChatFragment into the layout, giving the fragment the same
 * extras bundle. The static fields are shared with other code: isShowState is true between
 * onResume and onStop, and conversationId holds the id from the latest goChat call. When a new
 * intent reaches a running instance, onNewIntent closes it and calls goChat again, so a fresh
 * instance opens.
 */
package com.ch.qtt.ui.activity.chats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ch.qtt.R;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.ui.activity.MainFrameActivity;
import com.ch.qtt.ui.fragment.chats.ChatFragment;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class ChatActivity extends BaseActivity {

    /**
     * Set in initView to the most recently created instance; this class never clears it.
     */
    public static ChatActivity instance = null;

    /**
     * Set to true in onResume and false in onStop, so it reports whether a chat screen is
     * currently shown.
     */
    public static boolean isShowState = false;
    public static String conversationId = "";

    private LinearLayout llMain;

    private ChatFragment mChatFragment;
    private ChatInfo mChatInfo;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity;
    }

    @Override
    protected boolean isWantTitleBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("ldd","====ChatActivity=onResume=====");
        isShowState = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("ldd","====ChatActivity=onStop=====");
        isShowState = false;
    }

    /**
     * The isGroup flag selects the conversation type. For example, goChat(ctx, "123", "Team",
     * true) builds a ChatInfo with type Group, id "123" and name "Team".
     */
    public static void goChat(Context context, String conversationId, String chatName, boolean isGroup) {
        ChatActivity.conversationId = conversationId;
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(isGroup ? TIMConversationType.Group : TIMConversationType.C2C);
        chatInfo.setId(conversationId);
        chatInfo.setChatName(chatName);

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // Android requires this flag when startActivity is called from a Context that is not an
        // Activity, so callers may pass any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Requires MainFrameActivity.instance to be set when this runs; if it is null, this line
        // throws a NullPointerException after the chat has already been launched.
        MainFrameActivity.instance.clearNotice();
    }

    @Override
    protected void initView() {
        instance = this;
        llMain = findViewById(R.id.ll_chat_main);

        /*设置状态栏颜色样式*/
        mImmersionBar.reset()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_StatusBar)
                .init();
        //获取传来的聊天数据（ChatInfo包含：会话类型、会话对象id、聊天名称）
        Bundle bundle = getIntent().getExtras();
        // With no extras or no ChatInfo, the screen stays empty and no fragment is added.
        if (bundle == null) {
            return;
        }
        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        if (mChatInfo == null) {
            return;
        }
        mChatFragment = new ChatFragment();
        // The whole bundle is passed on, so the fragment can read the same "chatInfo" entry.
        mChatFragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // transaction can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent must carry a "chatInfo" extra; otherwise mChatInfo is null and the goChat
        // call below throws.
        llMain.setVisibility(View.GONE);
        finishActivity();
        mChatInfo = (ChatInfo) intent.getSerializableExtra("chatInfo");
        goChat(mContext,mChatInfo.getId(),mChatInfo.getChatName(),mChatInfo.getType().equals(TIMConversationType.Group));
    }

}

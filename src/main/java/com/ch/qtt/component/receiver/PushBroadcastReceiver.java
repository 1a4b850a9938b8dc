/*
 * Opens a conversation when a notification broadcast arrives. The NotificationInfo extra supplies
 * the conversation id, title and group flag to ChatActivity.goChat.
 */
package com.ch.qtt.component.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.utils.ActivityManagerUtil;
import com.ch.qtt.utils.NotificationUtil;

public class PushBroadcastReceiver extends BroadcastReceiver {
    Context mContext;
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        startActivity(context, intent.getParcelableExtra("NotificationInfo"));
    }
    /**
     * Static, so callers outside a broadcast can reuse it. It needs a non-null info and a tracked
     * top activity; a null from currentActivity() would throw at getClass(). Finishing a
     * ChatActivity at the top of the stack first means the chat being opened does not sit on top
     * of another chat screen.
     */
    public static void startActivity(Context context, NotificationUtil.NotificationInfo info){
        Activity currentActivity = ActivityManagerUtil.getAppManager().currentActivity();
        if(ChatActivity.class.getName().equals(currentActivity.getClass().getName())){//如果栈顶是聊天页面则先关闭，再跳转
            Log.i("PushBroadcastReceiver","======栈顶是聊天页面，先关闭，再跳转======"+currentActivity.getClass().getName());
            ActivityManagerUtil.getAppManager().finishActivity(currentActivity);
        }
        ChatActivity.goChat(context, info.getConversationId(), info.getConversationTitle(), info.isGroup());
    }
}

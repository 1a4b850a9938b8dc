package com.ch.qtt.ui.activity.chats.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.tencent.trtc.TRTCRoomActivity;

/**
 * Joins a one-to-one video room of the video-call SDK as the logged-in user.
 */
public class TRTCVideoRoomUtil {
    /** true: this side placed the call (the caller); false: it answers one. */
    public static boolean isCall = false;

    public static void startJoinRoom(Context context, int roomId, String remoteName) {
        Intent intent = TRTCRoomActivity.createIntent(context, roomId, UserShared.getUserId(), remoteName, isCall);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

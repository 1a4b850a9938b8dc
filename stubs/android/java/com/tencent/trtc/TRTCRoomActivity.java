/* Stand-in for the TRTC video-call SDK's room screen (not the real SDK): no audio or video is sent;
 * it shows whom the call is with and whether it is calling or connected, and hang-up closes it.
 * Views carry framework ids: text1 the state line, button1 hang up. */
package com.tencent.trtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TRTCRoomActivity extends Activity {
    public static final String EXTRA_ROOM_ID = "roomId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_REMOTE_NAME = "remoteName";
    public static final String EXTRA_IS_CALLER = "isCaller";

    /** Enter room roomId as userId; isCaller: this side started the call with remoteName. */
    public static Intent createIntent(Context context, int roomId, String userId, String remoteName, boolean isCaller) {
        return new Intent(context, TRTCRoomActivity.class)
                .putExtra(EXTRA_ROOM_ID, roomId)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_REMOTE_NAME, remoteName)
                .putExtra(EXTRA_IS_CALLER, isCaller);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String name = intent.getStringExtra(EXTRA_REMOTE_NAME);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        TextView state = new TextView(this);
        state.setId(android.R.id.text1);
        state.setTextColor(Color.WHITE);
        state.setText((intent.getBooleanExtra(EXTRA_IS_CALLER, false) ? "正在呼叫 " : "正在与 ")
                + (name == null ? "" : name) + (intent.getBooleanExtra(EXTRA_IS_CALLER, false) ? "…" : " 视频通话")
                + "\n房间号：" + intent.getIntExtra(EXTRA_ROOM_ID, 0));
        root.addView(state);
        Button hangUp = new Button(this);
        hangUp.setId(android.R.id.button1);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(v -> finish());
        root.addView(hangUp);
        setContentView(root);
    }
}

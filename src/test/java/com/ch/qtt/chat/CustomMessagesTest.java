/*
 * Robolectric tests of the chat's custom messages: link cards composed in CustomChatLinkActivity,
 * video calls sent as rooms, and incoming calls answered in AnswerVideoActivity. Actions are
 * reached through the input's more row by moreAction, sent custom data is parsed back from the
 * TIMCustomElem's JSON, and incoming calls are injected with call(room) in that same JSON shape.
 * Private fields of the call screen, such as its player and camera, are read by reflection.
 */
package com.ch.qtt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.ui.activity.MainFrameActivity;
import com.ch.qtt.ui.activity.H5Activity;
import com.ch.qtt.ui.activity.chats.AnswerVideoActivity;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.chats.CustomChatLinkActivity;
import com.ch.qtt.utils.IntentKey;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.trtc.TRTCRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CustomMessagesTest extends ImSteps {

    @Test
    public void aLinkMessageIsComposedWithAContactAndOpensItsAddress() throws Exception {
        incoming("lisi", "在吗");
        openChat("李四");
        moreAction(0);
        screens.until(() -> screens.top() instanceof CustomChatLinkActivity);
        // Each validation is reached in turn: first no contact, then after picking one no content,
        // then no address.
        screens.tap("btn_custom_chat_link_send");
        assertEquals("请选择今日分享的伙伴", ShadowToast.getTextOfLatestToast());
        screens.tap("ll_custom_chat_link_contacts");
        pickContact("王五");
        screens.until(() -> screens.top() instanceof CustomChatLinkActivity);
        assertEquals("王五", textOf("tv_custom_chat_link_contacts_name"));
        // Picking the contact fills the title from its name, and choosing the second type changes
        // it to the birthday wording.
        assertEquals("王五的早会分享", textOf("et_custom_chat_link_title"));
        screens.tap("btn_custom_chat_link_send");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        screens.tap("rb_custom_chat_link_type2");
        assertEquals("王五 生日快乐", textOf("et_custom_chat_link_title"));
        screens.tap("btn_custom_chat_link_send");
        assertEquals("请输入链接地址", ShadowToast.getTextOfLatestToast());
        String url = server.address() + "birthday.html";
        screens.type("et_custom_chat_link_url", url);
        screens.tap("btn_custom_chat_link_send");
        screens.until(() -> screens.top() instanceof ChatActivity);

        // Row 1, since lisi's incoming message is row 0.
        View card = messageRow(1).findViewById(R.id.tv_chat_custom_link_title);
        assertEquals("王五 生日快乐", ((TextView) card).getText().toString());
        ((View) card.getParent()).performClick();
        screens.until(() -> screens.top() instanceof H5Activity);
        assertEquals(url, screens.top().getIntent().getStringExtra(IntentKey.h5url));
    }

    @Test
    public void theVideoCallActionSendsARoomAndJoinsItAsTheCaller() throws Exception {
        incoming("lisi", "在吗");
        openChat("李四");
        moreAction(2);
        screens.until(() -> screens.top() instanceof TRTCRoomActivity);
        // Read with 0 as default and compared below with the room id in the sent message.
        int room = screens.top().getIntent().getIntExtra(TRTCRoomActivity.EXTRA_ROOM_ID, 0);
        assertTrue(screens.top().getIntent().getBooleanExtra(TRTCRoomActivity.EXTRA_IS_CALLER, false));
        assertEquals("李四", screens.top().getIntent().getStringExtra(TRTCRoomActivity.EXTRA_REMOTE_NAME));
        // android:button1 is the positive button of the dialog shown; the wait below expects it to
        // lead back to the chat.
        screens.tap("android:button1");
        screens.until(() -> screens.top() instanceof ChatActivity);
        // The call is sent as a custom element whose UTF-8 JSON holds type trtc and the same room
        // id.
        TIMCustomElem sent = (TIMCustomElem) messages().get(1).getTIMMessage().getElement(0);
        JsonObject data = JsonParser.parseString(new String(sent.getData(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("trtc", data.get("type").getAsString());
        assertEquals(room, data.get("roomId").getAsInt());
        assertEquals("[视频通话]", ((TextView) ((ViewGroup) messageRow(1).findViewById(R.id.msg_custom)).getChildAt(0)).getText().toString());
    }

    @Test
    public void anIncomingCallRingsWithTheCallersFaceOnTheFrontCameraAndJoinsOnAnswer() throws Exception {
        // Two cameras are registered, back as id 0 and front as id 1, both with sensor orientation
        // 90, so the preview can pick the front one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        incoming(TIMConversationType.C2C, "lisi", "lisi", call(4321));
        screens.until(() -> screens.top() instanceof AnswerVideoActivity);
        assertEquals("李四", textOf("tv_answer_video_name"));
        // The caller's face URL from the friendship profile is passed to the call screen.
        assertEquals(TIMFriendshipManager.getInstance().queryUserProfile("lisi").getFaceUrl(),
                screens.top().getIntent().getStringExtra(IntentKey.videoSendPhoto));
        assertTrue(((android.media.MediaPlayer) field(screens.top(), "player")).isPlaying());
        SurfaceView preview = (SurfaceView) screens.find("mSurfaceView");
        // Robolectric creates no real surface, so the registered holder callbacks are told of one
        // by hand; the camera checks below rely on it.
        shadowOf(preview).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(preview.getHolder()));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // 270 is the display orientation expected for the front camera registered with sensor
        // orientation 90.
        assertEquals(270, shadowOf((Camera) field(screens.top(), "camera")).getDisplayOrientation());
        // Back does not dismiss a ringing call.
        back();
        assertTrue(screens.top() instanceof AnswerVideoActivity);

        screens.tap("tv_answer_video_answer");
        screens.until(() -> screens.top() instanceof TRTCRoomActivity);
        assertEquals(4321, screens.top().getIntent().getIntExtra(TRTCRoomActivity.EXTRA_ROOM_ID, 0));
        // Answering joins the caller's room 4321 as the callee.
        assertFalse(screens.top().getIntent().getBooleanExtra(TRTCRoomActivity.EXTRA_IS_CALLER, true));
        assertEquals("李四", screens.top().getIntent().getStringExtra(TRTCRoomActivity.EXTRA_REMOTE_NAME));
    }

    @Test
    public void aCallClosesOnHangUpOrAfterSevenUnansweredRings() throws Exception {
        incoming(TIMConversationType.C2C, "lisi", "lisi", call(99));
        screens.until(() -> screens.top() instanceof AnswerVideoActivity);
        screens.tap("tv_answer_video_hangUp");
        screens.settle(300);
        assertTrue(screens.top() instanceof MainFrameActivity);

        incoming(TIMConversationType.C2C, "lisi", "lisi", call(100));
        screens.until(() -> screens.top() instanceof AnswerVideoActivity);
        // At 6 × 3 + 2 = 20 s the call still rings; 3 s later, at 23 s and past seven 3-second
        // rings (21 s), it closes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6 * 3 + 2));
        screens.settle(100);
        assertTrue(screens.top() instanceof AnswerVideoActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screens.settle(100);
        assertTrue(screens.top() instanceof MainFrameActivity);
    }

    /**
     * Builds an incoming call's custom element: UTF-8 JSON {"type":"trtc","roomId":room}, the same
     * shape the sent call is checked for.
     */
    private static TIMCustomElem call(int room) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(("{\"type\":\"trtc\",\"roomId\":" + room + "}").getBytes(StandardCharsets.UTF_8));
        return elem;
    }

    /** Opens the input's "more" row and taps its action n (0 link, 1 file, 2 video call). */
    private void moreAction(int n) throws Exception {
        // The 300 ms settle lets the chosen action open its screen before the caller waits on it.
        screens.tap("input_more_btn");
        screens.item(screens.find("input_more_group"), n);
        screens.settle(300);
    }

    /**
     * getDeclaredField finds only fields declared on the owner's own class, not inherited ones.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}

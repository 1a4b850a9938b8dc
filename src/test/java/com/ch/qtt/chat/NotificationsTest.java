/*
 * Drives incoming IM messages through the steps inherited from ImSteps and checks the
 * notifications the app posts, read back from Robolectric's shadow notification manager. The tests
 * look each notification up by id and expect one per conversation. Ids are expected to count up
 * from 1 in the order conversations first notify, and each text carries a running message count.
 * Tapping a notification should open that conversation's chat and leave no notifications behind.
 * The remind type the app chose is read from the NotificationInfo parcelled into the
 * notification's tap intent.
 */
package com.ch.qtt.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.my.setting.NoticeRemindSettingActivity;
import com.ch.qtt.utils.NotificationUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends ImSteps {
    private ShadowNotificationManager notifications;

    @Before
    public void notificationManager() {
        // Set again before each test, so each test reads the shadow of the application's own
        // NotificationManager.
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void eachConversationNotifiesAndItsTapOpensThatChat() throws Exception {
        incoming("lisi", "下午开会");
        incoming("lisi", "三点");
        // Two messages in one conversation update the same notification, id 1. The count prefix
        // reads 2 and the text shows only the latest message.
        screens.until(() -> notifications.size() == 1 && text(notifications.getNotification(1)).equals("[2条]李四：三点"));
        Notification lisi = notifications.getNotification(1);
        assertEquals("李四", lisi.extras.getString(Notification.EXTRA_TITLE));
        // -1 is Notification.DEFAULT_ALL, which is the remind type before any remind switch has
        // been tapped.
        assertEquals(-1, remindType(lisi));
        // A group message gets its own notification, id 2, titled with the group's name rather
        // than the sender's.
        incoming(TIMConversationType.Group, "g1", "wangwu", textElem("需求评审"));
        screens.until(() -> notifications.size() == 2);
        assertEquals("研发群", notifications.getNotification(2).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("[1条]王五：需求评审", text(notifications.getNotification(2)));

        // Fires the saved tap intent. Afterwards no notification remains, the group's included.
        lisi.contentIntent.send();
        screens.until(() -> screens.top() instanceof ChatActivity && screens.has("chat_message_layout"));
        assertEquals("李四", textOf("title_middle"));
        assertEquals(0, notifications.size());
    }

    @Test
    public void twoMessagesAtOnceEachKeepTheirOwnNotification() throws Exception {
        // Delivered back to back without waiting, so the second arrival must neither replace nor
        // merge into the first conversation's notification.
        TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, "lisi", "lisi", textElem("下午开会"));
        TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, "wangwu", "wangwu", textElem("需求评审"));
        screens.until(() -> notifications.size() == 2);
        assertEquals("[1条]李四：下午开会", text(notifications.getNotification(1)));
        assertEquals("[1条]王五：需求评审", text(notifications.getNotification(2)));
    }

    @Test
    public void noNotificationForMyOwnMessageOrTheChatOnScreen() throws Exception {
        // Sent into lisi's conversation with zhangsan as the sender. The zero count checked later
        // shows that it posted nothing.
        incoming(TIMConversationType.C2C, "lisi", "zhangsan", textElem("我在另一台设备上发的"));
        screens.tap("ll_mainframe_item2");
        pickContact("王五");
        screens.until(() -> screens.top() instanceof ChatActivity);
        // wangwu's chat is now on top, so this message must stay silent. settle gives any
        // notification time to appear before the count is checked.
        incoming("wangwu", "收到");
        screens.settle(300);
        assertEquals(0, notifications.size());
        incoming("lisi", "在吗");
        screens.until(() -> notifications.size() == 1);
        assertEquals("李四", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theRemindSettingsChooseSoundAndVibration() throws Exception {
        screens.tap("ll_mainframe_item3");
        screens.settle(100);
        screens.tap("ll_my_setting");
        screens.until(() -> screens.has("lv_setting_menu_list"));
        screens.item(screens.find("lv_setting_menu_list"), 1);
        screens.until(() -> screens.top() instanceof NoticeRemindSettingActivity);
        // Each round flips one more switch, then a message arrives from a new sender, whose
        // notification takes the next id. With DEFAULT_SOUND 1, DEFAULT_VIBRATE 2 and
        // DEFAULT_LIGHTS 4: turning sound off gives 2+4=6, turning vibration off too leaves 4, and
        // turning sound back on gives 1+4=5.
        String[] taps = {"switch_voice", "switch_shake", "switch_voice"};
        String[] from = {"lisi", "wangwu", "admin"};
        int[] remind = {6, 4, 5};
        for (int i = 0; i < 3; i++) {
            screens.tap(taps[i]);
            incoming(from[i], "新消息");
            // Copied into an effectively final local so the lambda can capture it.
            int id = i + 1;
            screens.until(() -> notifications.getNotification(id) != null);
            assertEquals(remind[i], remindType(notifications.getNotification(id)));
        }
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The remind type (Notification.DEFAULT_* flags) the app chose, as carried by the notification's tap. */
    private static int remindType(Notification notification) {
        // getSavedIntent recovers the Intent wrapped in the notification's PendingIntent. The
        // app's NotificationInfo travels there as a parcelable extra.
        NotificationUtil.NotificationInfo info = shadowOf(notification.contentIntent).getSavedIntent().getParcelableExtra("NotificationInfo");
        return info.getRemindType();
    }
}

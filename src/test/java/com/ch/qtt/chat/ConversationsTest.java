/*
 * Robolectric tests of the conversation tab after ImSteps logs zhangsan in: how incoming messages
 * list, order and badge conversations, the long-press menu, profile updates, and how the IM login
 * is regained or lost. Messages arrive through incoming() or straight through TIMManager, whose
 * login user is read back to check the login.
 */
package com.ch.qtt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ch.qtt.ui.activity.LoginActivity;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMProfileSystemElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConversationsTest extends ImSteps {

    @Test
    public void anIncomingMessageListsItsConversationWhichOpensTheChat() throws Exception {
        screens.tap("ll_mainframe_item1");
        screens.settle(200);
        // Before any message the empty hint shows and the unread badge is hidden.
        assertTrue(shows("tv_conversion_empty_hint"));
        assertFalse(shows("tv_mainframe_message_count"));

        incoming("lisi", "下午开会");
        assertFalse(shows("tv_conversion_empty_hint"));
        assertEquals("李四", conversations().get(0).getTitle());
        assertEquals("下午开会", conversations().get(0).getLastMessageText());
        assertEquals("1", textOf("tv_mainframe_message_count"));
        // 99 more messages on top of the first make 100 unread; they are delivered without a
        // settle each and settled once after the loop.
        for (int i = 0; i < 99; i++) {
            TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, "lisi", "lisi", textElem("消息" + i));
        }
        screens.settle(300);
        // With 100 unread the badge no longer shows the number but 99+.
        assertEquals("99+", textOf("tv_mainframe_message_count"));

        openChat("李四");
        assertEquals("lisi", ChatActivity.conversationId);
        assertEquals("李四", textOf("title_middle"));
        assertEquals("下午开会", messages().get(0).getExtra());
        // All 100 messages are loaded, the first one received at row 0.
        assertEquals(100, messages().size());
        back();
        // Opening the chat cleared the unread count, so the badge is hidden again.
        assertFalse(shows("tv_mainframe_message_count"));
    }

    @Test
    public void theLongPressMenuPinsUnpinsAndDeletesAConversation() throws Exception {
        incoming("lisi", "第一条");
        incoming("wangwu", "第二条");
        screens.tap("ll_mainframe_item1");
        screens.settle(200);
        // wangwu wrote last, so that conversation is listed first.
        assertEquals("王五", conversations().get(0).getTitle());
        longPress(1);
        popupAction("置顶聊天");
        assertEquals("李四", conversations().get(0).getTitle());
        assertTrue(conversations().get(0).isTop());
        incoming("wangwu", "第三条");
        // The pinned conversation stays first even though wangwu now has the newest message.
        assertEquals("李四", conversations().get(0).getTitle());
        longPress(0);
        popupAction("取消置顶");
        assertEquals("王五", conversations().get(0).getTitle());
        longPress(0);
        popupAction("删除聊天");
        assertEquals(1, conversations().size());
        assertEquals("李四", conversations().get(0).getTitle());
        longPress(0);
        popupAction("删除聊天");
        assertTrue(shows("tv_conversion_empty_hint"));
    }

    @Test
    public void aProfileTipRenamesTheConversationAndItsChatAndChangesItsFace() throws Exception {
        incoming("lisi", "你好");
        screens.tap("ll_mainframe_item1");
        screens.settle(200);
        String face = server.address() + "img/lisi-new.png";
        server.findUser("uid", "lisi").addProperty("name", "李四(销售部)");
        server.findUser("uid", "lisi").addProperty("photoUrl", face);
        // The server record of lisi is changed first; the profile system element then makes the
        // app show the new name and photo.
        incoming(TIMConversationType.System, "", "lisi", new TIMProfileSystemElem());
        assertEquals("李四(销售部)", conversations().get(0).getTitle());
        assertEquals(face, conversations().get(0).getIconUrlList().get(0));
        openChat("李四(销售部)");
        assertEquals("李四(销售部)", textOf("title_middle"));
    }

    @Test
    public void aLostImLoginIsMadeAgainByTheTabAndByTheTimer() throws Exception {
        imLogout();
        screens.tap("ll_mainframe_item1");
        screens.settle(200);
        // Tapping the conversation tab logged in again as zhangsan.
        assertEquals("zhangsan", TIMManager.getInstance().getLoginUser());
        imLogout();
        // The second time no tab is tapped, so the login can only come back from the main screen's
        // timer.
        screens.until(() -> "zhangsan".equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void beingLoggedInElsewhereLogsOutToTheLoginScreen() throws Exception {
        // Being forced offline returns to the login screen with a toast and leaves no IM login
        // user.
        TIMManager.getInstance().forceOffline();
        screens.until(() -> screens.top() instanceof LoginActivity);
        assertEquals("您的帐号已在其它终端登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    private void imLogout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Calls the list's long-click listener directly with the child view at row, passing row as
     * both position and id; getChildAt(row) matches position row only while the list is scrolled
     * to the top.
     */
    private void longPress(int row) {
        ListView list = (ListView) screens.find("conversation_list");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
    }
}

/*
 * Robolectric tests of one-to-one and group chats, each starting with zhangsan on the main screen
 * as ImSteps logs him in. Messages from others are injected through TIMManager.deliverIncoming by
 * incoming(), actions go through Screens by view id name, and the checks read the message and
 * conversation adapters' data, the title views and the friendship manager.
 */
package com.ch.qtt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.chats.GroupInfoActivity;
import com.ch.qtt.ui.activity.my.PersonalDataActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ImSteps {

    @Test
    public void aChatStartedFromContactsSendsTextAndListsItLast() throws Exception {
        // The second tab of the main screen holds the contacts list that pickContact searches.
        screens.tap("ll_mainframe_item2");
        pickContact("李四");
        screens.until(() -> screens.top() instanceof ChatActivity && screens.has("chat_message_layout"));
        // conversationId is static and reset to an empty string before each test by ImSteps, so
        // this value can only come from opening this chat.
        assertEquals("lisi", ChatActivity.conversationId);
        assertEquals("李四", textOf("title_middle"));
        send("明天上午开会");
        // The chat had no earlier messages, so the sent text is row 0; it is expected to be marked
        // as own and sent successfully.
        assertEquals("明天上午开会", messages().get(0).getExtra());
        assertTrue(messages().get(0).isSelf());
        assertEquals(MessageInfo.MSG_STATUS_SEND_SUCCESS, messages().get(0).getStatus());
        back();
        screens.tap("ll_mainframe_item1");
        screens.settle(200);
        // Back on the conversation tab, the new conversation heads the list with the text just
        // sent as its last message.
        assertEquals("李四", conversations().get(0).getTitle());
        assertEquals("明天上午开会", conversations().get(0).getLastMessageText());
    }

    @Test
    public void aGroupChatIsTitledWithItsSizeTakesTextAndListsItsMembers() throws Exception {
        // The group message comes before wangwu's, so wangwu's conversation is the newer one until
        // zhangsan replies in the group.
        incoming(TIMConversationType.Group, "g1", "lisi", textElem("大家好"));
        incoming("wangwu", "你好");
        openChat("研发群");
        assertEquals("研发群(3)", textOf("title_middle"));
        send("收到");
        // Row 1, since lisi's incoming greeting is row 0.
        assertEquals("收到", messages().get(1).getExtra());

        screens.tap("title_right_group");
        screens.until(() -> screens.top() instanceof GroupInfoActivity && textOf("tv_group_info_member_num").equals("群成员(3)"));
        GridView members = (GridView) screens.find("gv_group_info_member_list");
        assertEquals(3, members.getCount());
        // The member at grid position 1 is expected to be lisi, as the following wait on the
        // profile name checks.
        screens.item(members, 1);
        screens.until(() -> screens.top() instanceof PersonalDataActivity && textOf("tv_personalInfo_name").equals("李四"));
        back();
        back();
        back();
        screens.tap("ll_mainframe_item1");
        screens.settle(200);
        // The reply made the group conversation newer than wangwu's, so it is listed first.
        assertEquals("研发群", conversations().get(0).getTitle());
        assertEquals("收到", conversations().get(0).getLastMessageText());
    }

    @Test
    public void aChatOpenedOfflineAfterTheImLoginDroppedWaitsUnbuilt() throws Exception {
        incoming("lisi", "在吗");
        screens.tap("ll_mainframe_item1");
        screens.settle(200);
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        // With no active network the device looks offline when the chat is opened.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screens.item(screens.find("conversation_list"), 0);
        screens.until(() -> screens.top() instanceof ChatActivity);
        // After settling, the chat screen must still be on top rather than having closed itself.
        screens.settle(300);
        assertTrue(screens.top() instanceof ChatActivity);
    }

    @Test
    public void textLeftInTheInputIsThereWhenTheChatIsOpenedAgain() throws Exception {
        incoming("lisi", "在吗");
        openChat("李四");
        screens.type("chat_message_input", "稍等，我查一下");
        back();
        openChat("李四");
        assertEquals("稍等，我查一下", textOf("chat_message_input"));
    }

    @Test
    public void thePeerIsBefriendedAndItsProfileOpensFromTheTitleAndTheAvatar() throws Exception {
        incoming("lisi", "在吗");
        openChat("李四");
        // Opening the chat is expected to leave lisi a friend in both directions.
        assertEquals(TIMCheckFriendResult.BOTH_WAY, friendship("lisi"));
        screens.tap("title_right_group");
        screens.until(() -> screens.top() instanceof PersonalDataActivity && textOf("tv_personalInfo_name").equals("李四"));
        back();
        // Row 0 is lisi's incoming message, whose left avatar opens the same profile as the title
        // button.
        messageRow(0).findViewById(com.ch.qtt.R.id.msg_left_icon).performClick();
        screens.until(() -> screens.top() instanceof PersonalDataActivity && textOf("tv_personalInfo_name").equals("李四"));
    }

    @Test
    public void theChatWithAdminHasNoInput() throws Exception {
        incoming("admin", "系统维护通知");
        openChat("管理员");
        assertFalse(shows("chat_input_layout"));
        assertFalse(shows("title_right_group"));
    }

    /**
     * Returns the relation type to id from the friendship manager, or -1 if no success callback
     * ran within the 100 ms settle; the one-element array lets the anonymous callback write the
     * result back.
     */
    private int friendship(String id) throws Exception {
        TIMFriendCheckInfo info = new TIMFriendCheckInfo();
        info.setUsers(Collections.singletonList(id));
        int[] type = {-1};
        TIMFriendshipManager.getInstance().checkFriends(info, new TIMValueCallBack<List<TIMCheckFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMCheckFriendResult> results) {
                type[0] = results.get(0).getResultType();
            }
        });
        screens.settle(100);
        return type[0];
    }
}

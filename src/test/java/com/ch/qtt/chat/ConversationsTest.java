package com.ch.qtt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationsTest extends ImSteps {

    @Test
    public void anIncomingMessageListsItsConversationWhichOpensTheChat() throws Exception {
        screens.tap("ll_mainframe_item1");
        screens.settle(200);
        assertTrue(shows("tv_conversion_empty_hint"));
        assertFalse(shows("tv_mainframe_message_count"));

        incoming("lisi", "下午开会");
        assertFalse(shows("tv_conversion_empty_hint"));
        assertEquals("李四", conversations().get(0).getTitle());
        assertEquals("下午开会", conversations().get(0).getLastMessageText());
        assertEquals("1", textOf("tv_mainframe_message_count"));
        for (int i = 0; i < 99; i++) {
            TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, "lisi", "lisi", textElem("消息" + i));
        }
        screens.settle(300);
        assertEquals("99+", textOf("tv_mainframe_message_count"));

        openChat("李四");
        assertEquals("lisi", ChatActivity.conversationId);
        assertEquals("李四", textOf("title_middle"));
        assertEquals("下午开会", messages().get(0).getExtra());
        assertEquals(100, messages().size());
        back();
        assertFalse(shows("tv_mainframe_message_count"));
    }
}

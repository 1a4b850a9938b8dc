package com.ch.qtt.chat;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.TestServer;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.utils.NotificationUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import qtthost.Screens;
import qttserver.CompanyServer;

/** Steps the chat tests share: zhangsan logged in on the main screen, messages arriving from others. */
abstract class ImSteps {
    CompanyServer server;
    Screens screens;

    @Before
    public void logIn() throws Exception {
        freshProcess();
        server = TestServer.start();
        screens = TestServer.login("zhangsan", "123456");
    }

    /** As in a new process: nothing kept in static state from the app of an earlier test. */
    private static void freshProcess() {
        NotificationUtil.instance = null;
        ChatActivity.conversationId = "";
        ChatActivity.isShowState = false;
    }

    static TIMTextElem textElem(String s) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        return elem;
    }

    void incoming(TIMConversationType type, String peer, String sender, TIMElem elem) throws Exception {
        TIMManager.getInstance().deliverIncoming(type, peer, sender, elem);
        screens.settle(300);
    }

    void incoming(String sender, String text) throws Exception {
        incoming(TIMConversationType.C2C, sender, sender, textElem(text));
    }

    List<ConversationInfo> conversations() {
        return ((ConversationListLayout) screens.find("conversation_list")).getAdapter().getmDataSource();
    }

    /** Opens the conversation tab and taps the conversation titled title. */
    void openChat(String title) throws Exception {
        screens.tap("ll_mainframe_item1");
        screens.settle(200);
        for (int i = 0; i < conversations().size(); i++) {
            if (conversations().get(i).getTitle().equals(title)) {
                screens.item(screens.find("conversation_list"), i);
                screens.until(() -> screens.top() instanceof ChatActivity && screens.has("chat_message_layout"));
                return;
            }
        }
        throw new AssertionError("no conversation " + title);
    }

    List<MessageInfo> messages() {
        return ((MessageLayout) screens.find("chat_message_layout")).getAdapter().mDataSource;
    }

    void send(String text) throws Exception {
        screens.type("chat_message_input", text);
        screens.tap("send_btn");
        screens.settle(200);
    }

    void back() throws Exception {
        screens.back();
        screens.settle(200);
    }

    String textOf(String id) {
        return ((TextView) screens.find(id)).getText().toString();
    }

    /** Row n of the open chat's message list. */
    View messageRow(int n) {
        MessageLayout list = (MessageLayout) screens.find("chat_message_layout");
        list.setSelection(n);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(n - list.getFirstVisiblePosition());
    }

    /** Long-presses message n and taps the menu entry named action. */
    void messageAction(int n, String action) throws Exception {
        messageRow(n).findViewById(R.id.msg_bubble).performLongClick();
        popupAction(action);
    }

    /** Taps the entry named action of the popup menu shown last. */
    void popupAction(String action) throws Exception {
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((PopMenuAction) menu.getAdapter().getItem(i)).getActionName().equals(action)) {
                menu.performItemClick(null, i, i);
                screens.settle(300);
                return;
            }
        }
        throw new AssertionError("no menu entry " + action);
    }

    /** In a contacts list (the contacts tab or the picker), searches for name and taps the first person found. */
    void pickContact(String name) throws Exception {
        // typed again until the contacts loaded in the background answer the search
        screens.until(() -> {
            if (!screens.has("et_contacts_search")) {
                return false;
            }
            screens.type("et_contacts_search", name);
            return ((ListView) screens.find("lv_contacts_search_list")).getCount() > 0;
        });
        screens.item(screens.find("lv_contacts_search_list"), 0);
        screens.settle(300);
    }

    boolean shows(String id) {
        return screens.has(id) && screens.find(id).getVisibility() == View.VISIBLE;
    }
}

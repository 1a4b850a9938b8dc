/*
 * Tests the must-answer message screens: the published and received lists with their paging,
 * confirming, reading and replying, deleting, the participant list, and publishing to chosen
 * people. setUp starts the server, logs in and taps the home menu row whose text is "必达", so every
 * test begins on MustAnswerActivity with the published list shown. Tests read and change the
 * server's data directly. They add copies of messages to force extra pages and add empty objects
 * where they expect a request to fail with an error toast. They also check the records that a
 * confirm, reply, delete or publish leaves on the server. Rows are compared through texts(), which
 * flattens a view into its visible strings.
 */
package com.ch.qtt.mustanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch.qtt.R;
import com.ch.qtt.TestServer;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer.AboutUserListActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer.ChooseUserActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer.MustAnswerActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer.MustAnswerDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import qtthost.Screens;
import qttserver.CompanyServer;

/** The must-answer messages (必达) of zhangsan (empId 1001), from the home menu, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MustAnswerTest {
    /**
     * Used by the helpers mustMsg and receiver, and by tests that edit the served data.
     */
    private CompanyServer server;
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        screens = TestServer.login("zhangsan", "123456");
        // Waits until the menu contains the row before looking up its position.
        screens.until(() -> texts(screens.find("rv_home_all")).contains("必达"));
        // Taps the row at the index of "必达" among the list's texts; waitFor then confirms the
        // screen opened.
        screens.item(screens.find("rv_home_all"), texts(screens.find("rv_home_all")).indexOf("必达"));
        TestServer.waitFor(screens, MustAnswerActivity.class);
    }

    @Test
    public void publishedListShowsMineAndARowOpensItsDetail() throws Exception {
        RecyclerView list = list();
        // The starting data holds one message sent by zhangsan, m2, which the paging test copies
        // as his own.
        screens.until(() -> list.getAdapter().getItemCount() == 1);
        // The row shows sender, content, the confirmed count (1 of 2 receivers) and a no-reply
        // note.
        assertTrue(texts(list).containsAll(List.of("张三", "请于本周内提交季度总结", "1/2已确认", "暂无回复")));
        screens.item(list, 0);
        TestServer.waitFor(screens, MustAnswerDetailActivity.class);
        screens.until(() -> "请于本周内提交季度总结".equals(text("tv_content")));
        assertEquals("张三", text("tv_user"));
        assertEquals("查看参与人员(2)", text("tv_about_user"));
        // The delete button shows because the viewer is the sender; on someone else's message it
        // is GONE.
        assertEquals(View.VISIBLE, screens.find("bt_del").getVisibility());
    }

    @Test
    public void publishedListPagesByTen() throws Exception {
        // Eleven copies of m2 make 12 published messages: a first page of 10 and a second page of
        // 2.
        JsonObject mine = mustMsg("m2");
        for (int i = 0; i < 11; i++) {
            // deepCopy, so changing id and keyCode leaves m2 and the earlier copies untouched.
            JsonObject copy = mine.deepCopy();
            copy.addProperty("id", "p" + i);
            copy.addProperty("keyCode", "k-p" + i);
            server.data.getAsJsonArray("mustMsgs").add(copy);
        }
        RecyclerView list = list();
        // Waits for the first load before forcing a refresh, so the refresh's result is what gets
        // counted.
        screens.until(() -> list.getAdapter().getItemCount() == 1);
        ((SmartRefreshLayout) screens.find("refresh")).autoRefresh();
        // The forced refresh reloads page one with the copies: 10 rows.
        screens.until(() -> list.getAdapter().getItemCount() == 10);
        screens.scroll("recyclerView");
        // Scrolling to the end loads page two: 10 + 2 = 12.
        screens.until(() -> list.getAdapter().getItemCount() == 12);
        // Moves back from the end, so the next scroll reaches it again and asks for a third page.
        list.scrollBy(0, -100);
        screens.scroll("recyclerView");
        // The third page is empty, which shows as this toast, and the count stays at 12.
        screens.until(() -> "没有了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void receivedListPagesByTenAndAFailedPageComesWithTheNextPull() throws Exception {
        // m1 is a received message; the received tab starts with 2 rows, so 11 copies make 13, in
        // pages of 10 and 3.
        for (int i = 0; i < 11; i++) {
            JsonObject copy = mustMsg("m1").deepCopy();
            copy.addProperty("id", "r" + i);
            copy.addProperty("keyCode", "k-r" + i);
            server.data.getAsJsonArray("mustMsgs").add(copy);
        }
        // Item 1 of tb is the received list.
        screens.item(screens.find("tb"), 1);
        screens.settle(200);
        RecyclerView list = list();
        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        // The pull on the list's parent layout loads the copies; the first page holds 10.
        screens.until(() -> list.getAdapter().getItemCount() == 10);
        // An empty message object in the data is expected to make the next page request answer
        // with a 500 error.
        server.data.getAsJsonArray("mustMsgs").add(new JsonObject());
        screens.scroll("recyclerView");
        screens.until(() -> "服务器错误(500)".equals(ShadowToast.getTextOfLatestToast()));
        // Removes that object again so the retried request can succeed.
        server.data.getAsJsonArray("mustMsgs").remove(server.data.getAsJsonArray("mustMsgs").size() - 1);
        list.scrollBy(0, -100);
        screens.scroll("recyclerView");
        // All 13 arrive, so the page that failed was not skipped: the next pull asks for it again.
        screens.until(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void okBeforeTheUserListCameAsksForAReceiver() throws Exception {
        // An empty department entry is expected to make the user-tree request fail, so no users
        // are loaded when OK is tapped.
        server.data.getAsJsonArray("depts").add(new JsonObject());
        // The toolbar icon opens the receiver chooser.
        screens.tap("android:icon");
        TestServer.waitFor(screens, ChooseUserActivity.class);
        screens.until(() -> "服务器错误(500)".equals(ShadowToast.getTextOfLatestToast()));
        screens.tap("bt_ok");
        // With no receiver checked, OK shows this alert instead of going on.
        assertEquals("请选择接收人", text("android:message"));
    }

    @Test
    public void confirmingAReceivedMessageShowsItConfirmed() throws Exception {
        screens.item(screens.find("tb"), 1);
        screens.settle(200);
        RecyclerView list = list();
        // Two received messages: row 0 is already confirmed by zhangsan, and row 1, from lisi, is
        // not.
        screens.until(() -> list.getAdapter().getItemCount() == 2);
        View fromLisi = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(texts(fromLisi).contains("本周五下午三点开项目例会，请准时参加"));
        TextView confirm = fromLisi.findViewById(R.id.bt_ok);
        assertEquals("确认已收到", confirm.getText().toString());
        TextView confirmed = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_ok);
        assertEquals("已确认", confirmed.getText().toString());
        // A confirmed row's button is disabled, so the same message can't be confirmed twice.
        assertFalse(confirmed.isEnabled());

        confirm.performClick();
        screens.until(() -> "已确认".equals(((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_ok)).getText().toString()));
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_ok).isEnabled());
        // On the server, the receiver entry for 1001 on m1 now has msgState 1.
        assertEquals(1, receiver("m1", "1001").get("msgState").getAsInt());
    }

    @Test
    public void readAndReplyToSomeoneElsesMessage() throws Exception {
        screens.item(screens.find("tb"), 1);
        screens.settle(200);
        RecyclerView list = list();
        screens.until(() -> list.getAdapter().getItemCount() == 2);
        screens.item(list, 1);
        TestServer.waitFor(screens, MustAnswerDetailActivity.class);
        // Waits until the sender name and the message picture are both shown.
        screens.until(() -> "李四".equals(text("tv_user")) && ((ImageView) screens.find("iv_img")).getDrawable() != null);
        assertEquals("本周五下午三点开项目例会，请准时参加", text("tv_content"));
        // m1 starts with one reply, from 王五.
        assertEquals("1条回复", text("tv_message"));
        assertTrue(texts(screens.find("recyclerView")).containsAll(List.of("王五", "收到，准时参加")));
        assertEquals(View.GONE, screens.find("bt_del").getVisibility());

        // A reply made only of spaces counts as empty: it is refused with an alert, and the
        // server's reply list stays at 1.
        screens.type("et_reply", "  ");
        screens.tap("bt_ok");
        screens.settle(300);
        assertEquals("请输入回复内容", ((TextView) screens.find("android:message")).getText().toString());
        assertEquals(1, mustMsg("m1").getAsJsonArray("reverts").size());
        // Closes the alert before the real reply is typed.
        screens.dialog(1);

        screens.type("et_reply", "收到");
        screens.tap("bt_ok");
        // The new reply raises the count to 2 and shows with zhangsan's name.
        screens.until(() -> "2条回复".equals(text("tv_message")));
        assertTrue(texts(screens.find("recyclerView")).containsAll(List.of("张三", "收到")));
        // The input field is cleared after a successful send.
        assertEquals("", text("et_reply"));
        // The new reply is stored after the existing one, at index 1, under zhangsan's empId.
        JsonObject revert = mustMsg("m1").getAsJsonArray("reverts").get(1).getAsJsonObject();
        assertEquals("1001", revert.get("empId").getAsString());
    }

    @Test
    public void deletingMyMessageRemovesItFromTheList() throws Exception {
        RecyclerView list = list();
        screens.until(() -> list.getAdapter().getItemCount() == 1);
        screens.item(list, 0);
        TestServer.waitFor(screens, MustAnswerDetailActivity.class);
        screens.until(() -> screens.find("bt_del").getVisibility() == View.VISIBLE);
        // Delete asks for confirmation; dialog(1) answers it, and the screen goes back to the
        // list.
        screens.tap("bt_del");
        screens.settle(200);
        screens.dialog(1);
        TestServer.waitFor(screens, MustAnswerActivity.class);
        screens.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, screens.find("tv_emptyView").getVisibility());
        // The server starts with three messages, and one fewer remains after the delete.
        assertEquals(2, server.data.getAsJsonArray("mustMsgs").size());
    }

    @Test
    public void participantsListTheirStatusAndOpenSmsDialAndChat() throws Exception {
        RecyclerView list = list();
        screens.until(() -> list.getAdapter().getItemCount() == 1);
        screens.item(list, 0);
        TestServer.waitFor(screens, MustAnswerDetailActivity.class);
        // The "(2)" is the participant count; waiting for it makes sure the link has its data.
        screens.until(() -> text("tv_about_user").endsWith("(2)"));
        screens.tap("tv_about_user");
        TestServer.waitFor(screens, AboutUserListActivity.class);
        RecyclerView users = (RecyclerView) screens.find("recyclerView");
        screens.until(() -> users.getAdapter().getItemCount() == 2);
        // Each row shows name, online state and confirm state; lisi has confirmed, 王五 has not.
        assertEquals(List.of("李四", "[离线]", "已确认"), texts(users.findViewHolderForAdapterPosition(0).itemView));
        assertEquals(List.of("王五", "[在线]", "待确认"), texts(users.findViewHolderForAdapterPosition(1).itemView));

        View wangwu = users.findViewHolderForAdapterPosition(1).itemView;
        // Taps SMS and then dial on 王五's row; each one leaves an intent in screens.outside, in tap
        // order, carrying his phone number.
        wangwu.findViewById(R.id.iv_sms).performClick();
        screens.settle(100);
        wangwu.findViewById(R.id.iv_phone).performClick();
        screens.settle(100);
        assertEquals(Intent.ACTION_SENDTO, screens.outside.get(0).getAction());
        assertEquals("smsto:13800000003", screens.outside.get(0).getDataString());
        assertEquals(Intent.ACTION_DIAL, screens.outside.get(1).getAction());
        assertEquals("tel:13800000003", screens.outside.get(1).getDataString());

        // Chat opens ChatActivity with a ChatInfo extra that holds 王五's user id and display name.
        wangwu.findViewById(R.id.iv_chat).performClick();
        TestServer.waitFor(screens, ChatActivity.class);
        ChatInfo chat = (ChatInfo) screens.top().getIntent().getSerializableExtra("chatInfo");
        assertEquals("wangwu", chat.getId());
        assertEquals("王五", chat.getChatName());
    }

    @Test
    public void publishToChosenPeopleShowsInMyList() throws Exception {
        screens.tap("android:icon");
        TestServer.waitFor(screens, ChooseUserActivity.class);
        // The chooser's tree is the first child of ll_content; rows expand on click, the company
        // first and then the department.
        RecyclerView tree = (RecyclerView) ((ViewGroup) screens.find("ll_content")).getChildAt(0);
        treeRow(tree, "示例科技有限公司").performClick();
        screens.settle(100);
        treeRow(tree, "销售部").performClick();
        screens.settle(100);
        // The sender is not offered as a receiver.
        assertFalse(texts(tree).contains("张三"));
        // Clicks the row's checkbox rather than the row, so lisi is selected, not expanded.
        treeRow(tree, "李四").findViewById(R.id.checkBox).performClick();
        screens.tap("bt_ok");
        // OK returns to the list and opens an edit dialog that names the receiver.
        screens.until(() -> screens.has("tv_dialog_hint_edit_title"));
        assertTrue(screens.top() instanceof MustAnswerActivity);
        assertEquals("发送给：李四", text("tv_dialog_hint_edit_title"));

        screens.tap("tv_dialog_hint_edit_confirm");
        screens.until(() -> screens.has("android:message"));
        // Confirming empty content shows an alert and sends nothing: the server still has 3
        // messages.
        assertEquals("请输入必达内容", text("android:message"));
        assertEquals(3, server.data.getAsJsonArray("mustMsgs").size());
        screens.dialog(1);

        screens.type("et_dialog_hint_edit_content", "下午两点到会议室");
        screens.tap("tv_dialog_hint_edit_confirm");
        RecyclerView list = list();
        // After the send, the list holds zhangsan's original message plus the new one, the dialog
        // is closed, and the new row comes first with 0 of 1 confirmed.
        screens.until(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(screens.has("tv_dialog_hint_edit_title"));
        assertTrue(texts(list.findViewHolderForAdapterPosition(0).itemView).containsAll(List.of("下午两点到会议室", "0/1已确认")));
        // The stored message is appended at index 3, from empId 1001 to the single receiver 1002,
        // who is lisi.
        JsonObject sent = server.data.getAsJsonArray("mustMsgs").get(3).getAsJsonObject();
        assertEquals("1001", sent.get("sendEmpId").getAsString());
        assertEquals("1002", sent.getAsJsonArray("receivers").get(0).getAsJsonObject().get("empId").getAsString());
        assertEquals(1, sent.getAsJsonArray("receivers").size());
    }

    /** The list of the shown tab. */
    private RecyclerView list() {
        return (RecyclerView) screens.find("recyclerView");
    }

    private String text(String id) {
        return ((TextView) screens.find(id)).getText().toString();
    }

    /**
     * Returns the first attached row whose visible texts include name, so only rows that are
     * expanded and laid out are searched.
     */
    private static View treeRow(RecyclerView tree, String name) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            if (texts(tree.getChildAt(i)).contains(name)) {
                return tree.getChildAt(i);
            }
        }
        // A missing row fails the test and names the row it looked for.
        throw new AssertionError("no row " + name);
    }

    /** The texts of the visible TextViews under view, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view adds nothing, and its children are skipped with it.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped, so rows compare by their shown strings only.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children come right after their parent, depth first, so the order follows the layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Linear search by id that returns the element held in server.data itself, not a copy, which
     * is why the paging tests call deepCopy before editing.
     */
    private JsonObject mustMsg(String id) {
        for (JsonElement e : server.data.getAsJsonArray("mustMsgs")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        // A missing id fails the test and names the message it looked for.
        throw new AssertionError("no message " + id);
    }

    /**
     * Finds one employee's receiver entry on one message; the test fails if either the message or
     * the entry is missing.
     */
    private JsonObject receiver(String id, String empId) {
        for (JsonElement e : mustMsg(id).getAsJsonArray("receivers")) {
            if (e.getAsJsonObject().get("empId").getAsString().equals(empId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no receiver " + empId);
    }
}

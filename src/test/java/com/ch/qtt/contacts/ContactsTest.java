/*
 * Exercises the contacts tab, and the screens reached from it, against the company test server,
 * logged in as zhangsan before each test. The fixture company has a research department holding
 * zhangsan and wangwu, a sales department with one person, and an administrator directly under the
 * company. Tree tests expand and collapse it and address rows by their position in what is
 * currently shown. Other tests search, dial, open a profile and a chat, pick a contact for a link
 * message, forward a message, and load an empty address book.
 */
package com.ch.qtt.contacts;

import static com.ch.qtt.contacts.ContactsScreen.list;
import static com.ch.qtt.contacts.ContactsScreen.row;
import static com.ch.qtt.contacts.ContactsScreen.search;
import static com.ch.qtt.contacts.ContactsScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.TestServer;
import com.ch.qtt.ui.activity.MainFrameActivity;
import com.ch.qtt.ui.activity.SelectContactsActivity;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.chats.CustomChatLinkActivity;
import com.ch.qtt.ui.activity.my.PersonalDataActivity;
import com.google.gson.JsonArray;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import qtthost.Screens;
import qttserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Kept so a test can change what the server returns, as the empty address book test does.
     */
    private CompanyServer server;
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        screens = TestServer.login("zhangsan", "123456");
    }

    @Test
    public void treeOpensAndClosesWithOnlineCounts() throws Exception {
        ContactsScreen.open(screens);
        // Online over total for the whole company: three of four people are online.
        assertEquals("在线：3/4", text(screens.find("tv_contacts_onLin_num"), R.id.tv_contacts_onLin_num));
        // The tab shows a loading dialog while the tree loads, so rows are read only after it has
        // closed.
        screens.until(() -> screens.shownDialog() == null);
        View company = row(screens, "lv_contacts_tree_list", 0);
        assertEquals("示例科技有限公司", text(company, R.id.tv_item_contacts_company_name));
        assertEquals("3/4", text(company, R.id.tv_item_contacts_company_onlineNum));
        // The tree starts collapsed: only the company row is in the adapter.
        assertEquals(1, list(screens, "lv_contacts_tree_list").getAdapter().getCount());

        // Expanding the company shows its two departments with online/total counts, followed by
        // the person attached directly to the company.
        company.performClick();
        assertEquals("研发部  (2/2)", text(row(screens, "lv_contacts_tree_list", 1), R.id.tv_item_contacts_dept_name));
        assertEquals("销售部  (0/1)", text(row(screens, "lv_contacts_tree_list", 2), R.id.tv_item_contacts_dept_name));
        assertEquals("管理员", text(row(screens, "lv_contacts_tree_list", 3), R.id.tv_item_contacts_personnel_name));

        // Expanding the research department inserts its two people beneath it. The rows become
        // company, research, zhangsan, wangwu, sales and administrator: six in all.
        row(screens, "lv_contacts_tree_list", 1).performClick();
        View zhangsan = row(screens, "lv_contacts_tree_list", 2);
        assertEquals("张三", text(zhangsan, R.id.tv_item_contacts_personnel_name));
        assertEquals("[在线]", text(zhangsan, R.id.tv_item_contacts_personnel_onLineState));
        assertEquals("[认真工作]", text(zhangsan, R.id.tv_item_contacts_personnel_sign));
        assertEquals("王五", text(row(screens, "lv_contacts_tree_list", 3), R.id.tv_item_contacts_personnel_name));
        assertEquals(6, list(screens, "lv_contacts_tree_list").getAdapter().getCount());

        // Tapping the company again collapses everything under it, including the department left
        // open.
        row(screens, "lv_contacts_tree_list", 0).performClick();
        assertEquals(1, list(screens, "lv_contacts_tree_list").getAdapter().getCount());
    }

    @Test
    public void searchByNameUserNamePinyinOrInitials() throws Exception {
        ContactsScreen.open(screens);
        // gly finds the administrator by pinyin initials. The same single row is then found by
        // Chinese name and by user name.
        search(screens, "gly", 1);
        View admin = row(screens, "lv_contacts_search_list", 0);
        assertEquals("管理员", text(admin, R.id.tv_item_contacts_personnel_name));
        assertEquals("总部", text(admin, R.id.tv_item_contacts_personnel_dept));
        // While results are shown, the tree list is hidden.
        assertEquals(View.GONE, screens.find("lv_contacts_tree_list").getVisibility());
        search(screens, "管理", 1);
        search(screens, "admin", 1);
        // Uppercase LI still finds lisi, so matching ignores case. It returns two people, lisi
        // first.
        search(screens, "LI", 2);
        assertEquals("李四", text(row(screens, "lv_contacts_search_list", 0), R.id.tv_item_contacts_personnel_name));
        assertEquals("管理员", text(row(screens, "lv_contacts_search_list", 1), R.id.tv_item_contacts_personnel_name));

        // Typed once rather than through search, because a failed search is checked through the
        // hint, not a row count.
        screens.type("et_contacts_search", "xyz");
        assertEquals(View.VISIBLE, screens.find("tv_contacts_hint").getVisibility());
        assertEquals("未找到此联系人", ((TextView) screens.find("tv_contacts_hint")).getText().toString());
        assertEquals(View.GONE, screens.find("ll_contacts_search_list").getVisibility());

        // Clearing the query hides both the hint and the results and brings the tree back.
        screens.type("et_contacts_search", "");
        assertEquals(View.GONE, screens.find("ll_contacts_search_list").getVisibility());
        assertEquals(View.GONE, screens.find("tv_contacts_hint").getVisibility());
        assertEquals(View.VISIBLE, screens.find("lv_contacts_tree_list").getVisibility());
    }

    @Test
    public void dialADepartmentOrAPersonWithAChoiceOfSeveralNumbers() throws Exception {
        ContactsScreen.open(screens);
        row(screens, "lv_contacts_tree_list", 0).performClick();
        // A department row carries its own phone button, which opens the dialer with the
        // department's number.
        row(screens, "lv_contacts_tree_list", 1).findViewById(R.id.ll_item_contacts_dept_tel).performClick();
        screens.settle(100);
        assertDialled("tel:01012345679");

        row(screens, "lv_contacts_tree_list", 1).performClick();
        // zhangsan's own row, just under the department, has its phone button hidden.
        assertEquals(View.GONE, row(screens, "lv_contacts_tree_list", 2).findViewById(R.id.ll_item_contacts_personnel_tel).getVisibility());
        row(screens, "lv_contacts_tree_list", 3).findViewById(R.id.ll_item_contacts_personnel_tel).performClick();
        screens.settle(100);
        assertDialled("tel:13800000003");

        row(screens, "lv_contacts_tree_list", 4).performClick();
        // Row 5 is the sales department's only person, who has several numbers. A choice dialog
        // comes first, and the number dialled is the one picked with dialog(1).
        row(screens, "lv_contacts_tree_list", 5).findViewById(R.id.ll_item_contacts_personnel_tel).performClick();
        screens.settle(100);
        screens.dialog(1);
        screens.settle(100);
        assertDialled("tel:01088886666");
    }

    @Test
    public void photoOpensThatPersonsProfile() throws Exception {
        ContactsScreen.open(screens);
        search(screens, "wangwu", 1);
        row(screens, "lv_contacts_search_list", 0).findViewById(R.id.iv_item_contacts_personnel_photo).performClick();
        TestServer.waitFor(screens, PersonalDataActivity.class);
        // The profile screen receives the person as a ChatInfo under the content extra, then loads
        // the shown name itself.
        assertEquals("wangwu", ((ChatInfo) screens.top().getIntent().getSerializableExtra("content")).getId());
        screens.until(() -> "王五".equals(((TextView) screens.find("tv_personalInfo_name")).getText().toString()));
    }

    @Test
    public void personRowOpensTheChat() throws Exception {
        ContactsScreen.open(screens);
        row(screens, "lv_contacts_tree_list", 0).performClick();
        row(screens, "lv_contacts_tree_list", 1).performClick();
        // Row 3 is wangwu once the company and the research department are expanded.
        row(screens, "lv_contacts_tree_list", 3).performClick();
        TestServer.waitFor(screens, ChatActivity.class);
        ChatInfo chat = (ChatInfo) screens.top().getIntent().getSerializableExtra("chatInfo");
        assertEquals("wangwu", chat.getId());
        assertEquals("王五", chat.getChatName());
        assertEquals(TIMConversationType.C2C, chat.getType());
    }

    @Test
    public void pickerFinishBarClosesItAndAPickGoesBackToTheLinkMessage() throws Exception {
        // The link message screen is reached through the chat's "more" actions. Those views have
        // no ids, so the action is found by its text.
        ContactsScreen.openChat(screens, "wangwu");
        screens.tap("input_more_btn");
        ContactsScreen.tapText(screens, "链接");
        TestServer.waitFor(screens, CustomChatLinkActivity.class);

        screens.tap("ll_custom_chat_link_contacts");
        TestServer.waitFor(screens, SelectContactsActivity.class);
        assertEquals(View.VISIBLE, screens.find("ll_contacts_finish").getVisibility());
        // Leaving the picker through the finish bar returns without a pick, so the contact name
        // stays empty.
        screens.tap("ll_contacts_finish");
        TestServer.waitFor(screens, CustomChatLinkActivity.class);
        assertEquals("", ((TextView) screens.find("tv_custom_chat_link_contacts_name")).getText().toString());

        screens.tap("ll_custom_chat_link_contacts");
        TestServer.waitFor(screens, SelectContactsActivity.class);
        // The picker reuses the contacts tree, so rows are addressed only after it has loaded.
        screens.until(() -> list(screens, "lv_contacts_tree_list").getChildCount() > 0);
        row(screens, "lv_contacts_tree_list", 0).performClick();
        // With research collapsed, row 2 is the sales department and row 3 is its only person,
        // lisi. The pick fills in the name, a title built from it, and the photo.
        row(screens, "lv_contacts_tree_list", 2).performClick();
        row(screens, "lv_contacts_tree_list", 3).performClick();
        TestServer.waitFor(screens, CustomChatLinkActivity.class);
        assertEquals("李四", ((TextView) screens.find("tv_custom_chat_link_contacts_name")).getText().toString());
        assertEquals("李四的早会分享", ((TextView) screens.find("et_custom_chat_link_title")).getText().toString());
        assertEquals(View.VISIBLE, screens.find("iv_custom_chat_link_contacts_photo").getVisibility());
    }

    @Test
    public void forwardingRefusesOneselfAndSendsToThePickedContact() throws Exception {
        // A message from wangwu gives the chat a bubble to long-press.
        TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, "wangwu", "wangwu", textElem("明天开会"));
        ContactsScreen.openChat(screens, "wangwu");
        screens.until(() -> screens.has("msg_bubble"));
        screens.find("msg_bubble").performLongClick();
        screens.settle(100);
        android.widget.ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
        int forward = 0;
        // The popup's entries are scanned by label to find the position of the forward action.
        while (!"转发".equals(((TextView) menu.getChildAt(forward).findViewById(R.id.pop_menu_label)).getText().toString())) {
            forward++;
        }
        menu.performItemClick(menu.getChildAt(forward), forward, forward);
        TestServer.waitFor(screens, SelectContactsActivity.class);

        // Picking the logged-in user is refused with a toast, and the picker stays open.
        search(screens, "zhangsan", 1);
        row(screens, "lv_contacts_search_list", 0).findViewById(R.id.rl_item_contacts_personnel).performClick();
        screens.settle(100);
        assertEquals("不能转发给自己", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.top() instanceof SelectContactsActivity);

        search(screens, "lisi", 1);
        row(screens, "lv_contacts_search_list", 0).findViewById(R.id.rl_item_contacts_personnel).performClick();
        TestServer.waitFor(screens, ChatActivity.class);
        screens.until(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one message, the forwarded one, lands in lisi's conversation.
        assertEquals(1, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "lisi").getMessages().size());
    }

    @Test
    public void emptyAddressBookClosesTheLoadingDialog() throws Exception {
        // The server now returns no departments and no users. The tab must still close its loading
        // dialog, stay on the main screen and hide the tree.
        server.data.add("depts", new JsonArray());
        server.data.add("users", new JsonArray());
        screens.tap("ll_mainframe_item2");
        screens.until(() -> screens.shownDialog() == null);
        assertTrue(screens.top() instanceof MainFrameActivity);
        assertEquals(View.GONE, screens.find("lv_contacts_tree_list").getVisibility());
    }

    private void assertDialled(String number) {
        // Reads the latest intent sent outside the app. ACTION_DIAL only opens the dialer with the
        // number; it places no call.
        Intent dial = screens.outside.get(screens.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getDataString());
    }

    private static TIMTextElem textElem(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return elem;
    }
}

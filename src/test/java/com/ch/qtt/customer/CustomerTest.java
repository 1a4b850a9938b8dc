/*
 * Runs the sales customer screens end to end against the company test server, logged in as
 * zhangsan before each test. The expected data comes from the server's customers array, which
 * tests also edit directly to provoke errors. Tests cover the sales hub and its web visit pages,
 * paged loading, server-side search, and adding a customer with a contact and a map location. They
 * also cover viewing, editing and deleting a customer. The private helpers open the list or a row
 * and wait for asynchronous loads, then read views by id and look records up in the server's data.
 */
package com.ch.qtt.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ch.qtt.R;
import com.ch.qtt.TestServer;
import com.ch.qtt.ui.activity.H5Activity;
import com.ch.qtt.ui.activity.home.xiaoguan.XiaoGuanActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer.AddCustomerActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer.AddUserActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer.CustomerDetailActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer.CustomerListActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer.GetLatLngActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer.SearchActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer.ViewLocationActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import qtthost.Screens;
import qttserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
    /**
     * Gives tests direct access to the server's customers array, both to assert what was saved and
     * to break requests on purpose.
     */
    private CompanyServer server;
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        screens = TestServer.login("zhangsan", "123456");
    }

    @Test
    public void salesHubOpensTheCustomerScreensAndTheVisitPages() throws Exception {
        // Entry 2 of the home grid opens the sales hub, while openList uses entry 3 to go straight
        // to the customer list.
        screens.item(screens.find("rv_home_all"), 2);
        TestServer.waitFor(screens, XiaoGuanActivity.class);
        screens.tap("addClient");
        TestServer.waitFor(screens, AddCustomerActivity.class);
        screens.back();
        TestServer.waitFor(screens, XiaoGuanActivity.class);
        screens.tap("client_list");
        TestServer.waitFor(screens, CustomerListActivity.class);
        screens.back();
        TestServer.waitFor(screens, XiaoGuanActivity.class);

        screens.tap("detailsList");
        TestServer.waitFor(screens, H5Activity.class);
        // The visit list is a web page whose URL carries the logged-in user's id. fetch reads the
        // same page to check its content, because the web view does not run it.
        String list = loadedUrl();
        assertEquals(server.address() + "app/cust/index.html?uid=zhangsan", list);
        assertTrue(fetch(list, null).contains("华清电子有限公司 张三 介绍新产品"));
        screens.back();
        TestServer.waitFor(screens, XiaoGuanActivity.class);
        screens.tap("addDetails");
        TestServer.waitFor(screens, H5Activity.class);
        // Adding a visit loads the same page with the #/addvisit fragment.
        assertEquals(list + "#/addvisit", loadedUrl());
        String page = fetch(list, "customer=102&content=" + java.net.URLEncoder.encode("签订合同", "UTF-8"));
        // The posted visit for customer 102 must be listed before the older one, so newer visits
        // come first.
        assertTrue(page.indexOf("长安物流有限公司 张三 签订合同") < page.indexOf("介绍新产品"));
    }

    @Test
    public void listPagesOfTwentyAndPullUpLoadsTheRest() throws Exception {
        openList();
        // Pages hold twenty rows. The fixture has twenty-three customers, so one more pull should
        // add three.
        assertEquals(20, rows().getAdapter().getItemCount());
        assertEquals("华清电子有限公司", rowText(0));
        // the server fails the next page once; the pull after that still brings it
        server.array("customers").add(new JsonObject());
        screens.scroll("recyclerView");
        screens.until(() -> "服务器错误(500)".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        server.array("customers").remove(server.array("customers").size() - 1);
        // Scrolls up a little so the next scroll to the bottom counts as a fresh pull.
        rows().scrollBy(0, -100);
        screens.scroll("recyclerView");
        screens.until(() -> rows().getAdapter().getItemCount() == 23);
        screens.scroll("recyclerView");
        // A third pull finds nothing more: a toast appears and the count stays at 23.
        screens.until(() -> "没有了".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(23, rows().getAdapter().getItemCount());
    }

    @Test
    public void searchFiltersByNameOnTheServerAndShowsTheEmptyView() throws Exception {
        openList();
        ((SearchView) screens.find("searchView")).setQuery("物流", false);
        screens.tap("bt_search");
        screens.until(() -> rows().getAdapter().getItemCount() == 1);
        assertEquals("长安物流有限公司", rowText(0));
        screens.item(rows(), 0);
        TestServer.waitFor(screens, CustomerDetailActivity.class);
        screens.until(() -> text("et_name").equals("长安物流有限公司"));
        screens.back();
        TestServer.waitFor(screens, CustomerListActivity.class);

        ((SearchView) screens.find("searchView")).setQuery("没有这个客户", true);
        screens.until(() -> rows().getAdapter().getItemCount() == 0);
        // A search with no match empties the list and shows the empty view in its place.
        assertEquals(View.VISIBLE, screens.find("tv_emptyView").getVisibility());
    }

    @Test
    public void addCustomerWithContactAndMapLocation() throws Exception {
        openList();
        screens.tap("android:button1");
        TestServer.waitFor(screens, AddCustomerActivity.class);
        // Recorded so the refused attempts can be shown to have sent nothing to the server.
        int before = server.array("customers").size();
        // Each refusal names the first empty required field, checked in the order name, type,
        // address.
        assertCommitRefused("请输入客户名称");
        screens.type("et_name", "测试客户");
        assertCommitRefused("请选择客户类型");
        screens.tap("tv_type");
        screens.until(() -> screens.shownDialog() instanceof androidx.appcompat.app.AlertDialog);
        // dialog(1) picks the type shown as 普通客户, which is saved as customerTypeId 2.
        screens.dialog(1);
        screens.until(() -> text("tv_type").equals("普通客户"));
        assertCommitRefused("请输入客户地址");
        assertEquals(before, server.array("customers").size());

        screens.tap("ll_add_user");
        TestServer.waitFor(screens, AddUserActivity.class);
        screens.type("et_name", "刘经理");
        // Two numbers typed with a space are saved joined by a semicolon, as asserted at the end.
        screens.type("et_phone", "13700000001 13700000002");
        screens.type("et_position", "经理");
        screens.tap("android:button1");
        TestServer.waitFor(screens, AddCustomerActivity.class);
        assertEquals("刘经理", text("tv_name"));

        screens.tap("iv_location");
        TestServer.waitFor(screens, GetLatLngActivity.class);
        // The location screen starts at the current fix and its nearest address. A keyword search
        // then moves it to the single result.
        screens.until(() -> text("tv_address").equals("西安市碑林区东大街与西大街交汇处"));
        screens.tap("tv_searcher");
        TestServer.waitFor(screens, SearchActivity.class);
        screens.type("et_key", "大雁塔");
        screens.until(() -> ((RecyclerView) screens.find("rv_result")).getAdapter().getItemCount() == 1);
        screens.item(screens.find("rv_result"), 0);
        TestServer.waitFor(screens, GetLatLngActivity.class);
        screens.until(() -> text("tv_address").equals("西安市雁塔区雁塔路"));
        // relocate: back to the fix, the first place nearby is picked again
        screens.tap("iv_location");
        screens.until(() -> text("tv_address").equals("西安市碑林区东大街与西大街交汇处"));
        screens.tap("android:button1");
        TestServer.waitFor(screens, AddCustomerActivity.class);
        assertEquals("西安市碑林区东大街与西大街交汇处", text("et_address"));

        screens.tap("android:button1");
        TestServer.waitFor(screens, CustomerListActivity.class);
        screens.until(() -> rowText(0).equals("测试客户"));
        // The new customer is first both in the list and in the server's array. It is saved with
        // the fix's coordinates and owner 1001.
        JsonObject added = server.array("customers").get(0).getAsJsonObject();
        assertEquals("2", added.get("customerTypeId").getAsString());
        assertEquals(34.26596, added.get("customerAddrJingDu").getAsDouble(), 1e-6);
        assertEquals(108.95347, added.get("customerAddrWeiDu").getAsDouble(), 1e-6);
        JsonObject contact = added.getAsJsonArray("contacts").get(0).getAsJsonObject();
        assertEquals("13700000001;13700000002", contact.get("contactTel").getAsString());
        assertEquals("1001", added.get("owner").getAsString());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen: the list under the map gets its height
    public void aPlaceNearbyPickedFromTheListIsTheAddress() throws Exception {
        openList();
        screens.tap("android:button1");
        TestServer.waitFor(screens, AddCustomerActivity.class);
        screens.tap("iv_location");
        TestServer.waitFor(screens, GetLatLngActivity.class);
        screens.until(() -> ((RecyclerView) screens.find("rv_address")).getChildCount() > 2);
        // relocated to a spot with no place near: the list shown still answers a tap
        System.setProperty("qtt.lat", "0");
        try {
            screens.tap("iv_location");
            screens.until(() -> text("bmapView").contains("中心(0.000000,"));
        } finally {
            System.clearProperty("qtt.lat");
        }
        screens.item(screens.find("rv_address"), 2);
        screens.until(() -> text("tv_address").equals("西安市碑林区东大街1号"));
        screens.tap("android:button1");
        TestServer.waitFor(screens, AddCustomerActivity.class);
        assertEquals("西安市碑林区东大街1号", text("et_address"));
    }

    @Test
    public void viewCustomerDialsAContactAndShowsTheLocation() throws Exception {
        openCustomer(0);
        assertEquals("华清电子有限公司", text("et_name"));
        assertEquals("重点客户", text("tv_type"));
        assertEquals("西安市碑林区东大街1号", text("et_address"));
        assertEquals(2, ((ListView) screens.find("lv_user")).getAdapter().getCount());
        // The edit action is offered because the customer belongs to the logged-in user.
        assertEquals("编辑", text("android:button1"));

        screens.tap("tv_phone");
        // Dialling a contact asks for confirmation first. Confirming with dialog(1) sends an
        // ACTION_DIAL intent, which is recorded in screens.outside.
        assertEquals("确定要拨打电话：13900000001", text("android:message"));
        screens.dialog(1);
        screens.until(() -> !screens.outside.isEmpty());
        Intent dial = screens.outside.get(0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        screens.tap("iv_location");
        TestServer.waitFor(screens, ViewLocationActivity.class);
        screens.settle(400);
        String map = text("bmapView");
        // The map's text shows its centre and the marker at the saved coordinates, with six
        // decimals.
        assertTrue(map, map.contains("中心(34.264900,108.955900)") && map.contains("标记(34.264900,108.955900)"));
        screens.back();
        TestServer.waitFor(screens, CustomerDetailActivity.class);
        screens.back();
        TestServer.waitFor(screens, CustomerListActivity.class);

        // another salesperson's customer: no location saved, and no editing
        openRow(1);
        assertEquals(View.GONE, screens.find("android:button1").getVisibility());
        screens.tap("iv_location");
        assertEquals("暂无经纬度", text("android:message"));
    }

    @Test
    public void editCustomerFieldsAndContacts() throws Exception {
        openCustomer(0);
        screens.tap("android:button1");
        screens.type("et_name", "华清电子集团");
        screens.tap("tv_name");
        TestServer.waitFor(screens, AddUserActivity.class);
        screens.type("et_position", "总经理");
        screens.tap("android:button1");
        TestServer.waitFor(screens, CustomerDetailActivity.class);

        screens.tap("ll_add_user");
        TestServer.waitFor(screens, AddUserActivity.class);
        screens.type("et_name", "临时联系人");
        screens.tap("android:button1");
        TestServer.waitFor(screens, CustomerDetailActivity.class);
        assertEquals(3, contacts().getAdapter().getCount());
        // A contact added in this editing session is removed at once, without a confirmation
        // dialog.
        contactRow(2).findViewById(R.id.bt_del).performClick();
        assertEquals(2, contacts().getAdapter().getCount());
        assertNull(screens.shownDialog());

        // Deleting a saved contact asks first, and the server drops it right away, before the
        // customer itself is saved.
        contactRow(1).findViewById(R.id.bt_del).performClick();
        screens.dialog(1);
        screens.until(() -> contacts().getAdapter().getCount() == 1);
        assertEquals(1, customer("101").getAsJsonArray("contacts").size());

        screens.tap("android:button1");
        screens.until(() -> text("android:button1").equals("编辑"));
        assertEquals("华清电子集团", text("et_name"));
        assertEquals("总经理", text("tv_position"));
        JsonObject saved = customer("101");
        assertEquals("华清电子集团", saved.get("customerName").getAsString());
        JsonObject contact = saved.getAsJsonArray("contacts").get(0).getAsJsonObject();
        // The edited contact keeps its id 1, so the save updates it rather than adding a new one.
        // The location is left as it was.
        assertEquals("1", contact.get("contactId").getAsString());
        assertEquals("总经理", contact.get("contactPosition").getAsString());
        assertEquals("13900000001;02988886666", contact.get("contactTel").getAsString());
        assertEquals(34.2649, saved.get("customerAddrJingDu").getAsDouble(), 1e-9);
    }

    @Test
    public void deleteCustomerAndAFailedDeleteShowsTheServersMessage() throws Exception {
        openCustomer(3);
        screens.tap("android:button1");
        // Customer 104 is removed on the server behind the open screen, so the delete fails and
        // the server's message is shown. The app stays on the detail screen.
        server.array("customers").remove(customer("104"));
        screens.tap("bt_del");
        screens.dialog(1);
        screens.until(() -> screens.has("android:message") && text("android:message").equals("客户不存在"));
        screens.dialog(1);
        screens.settle(100);
        assertTrue(screens.top() instanceof CustomerDetailActivity);
        screens.back();
        TestServer.waitFor(screens, CustomerListActivity.class);

        openRow(2);
        screens.tap("android:button1");
        screens.tap("bt_del");
        assertEquals("确定删除该客户？", text("android:message"));
        screens.dialog(1);
        TestServer.waitFor(screens, CustomerListActivity.class);
        // After customer 103 is deleted, the next customer moves up into row 2 and the server no
        // longer holds 103.
        screens.until(() -> rowText(2).equals("未央建材有限公司"));
        assertNull(customer("103"));
    }

    private void openList() throws Exception {
        screens.item(screens.find("rv_home_all"), 3);
        TestServer.waitFor(screens, CustomerListActivity.class);
        screens.until(() -> rows().getAdapter().getItemCount() > 0);
    }

    private void openCustomer(int row) throws Exception {
        openList();
        openRow(row);
    }

    private void openRow(int row) throws Exception {
        // Rows arrive asynchronously, so the row must exist before it is tapped, and the detail
        // fields must be shown before they are read.
        screens.until(() -> rows().getAdapter().getItemCount() > row);
        screens.item(rows(), row);
        TestServer.waitFor(screens, CustomerDetailActivity.class);
        screens.until(() -> screens.find("et_name").isShown());
    }

    private RecyclerView rows() {
        return (RecyclerView) screens.find("recyclerView");
    }

    private String rowText(int n) {
        RecyclerView.ViewHolder holder = rows().findViewHolderForAdapterPosition(n);
        // Returns an empty string for a row that is not laid out, so conditions passed to until
        // keep retrying instead of failing on null.
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.tv_user)).getText().toString();
    }

    private ListView contacts() {
        return (ListView) screens.find("lv_user");
    }

    private View contactRow(int n) throws Exception {
        // Gives the contact list time to lay out its rows before a child is read.
        screens.settle(100);
        return contacts().getChildAt(n);
    }

    private String text(String id) {
        return ((TextView) screens.find(id)).getText().toString();
    }

    /**
     * Taps save and expects a message dialog instead of a saved customer. It dismisses the dialog
     * and checks that it has closed, so the next attempt starts clean.
     */
    private void assertCommitRefused(String message) throws Exception {
        screens.tap("android:button1");
        screens.settle(100);
        assertEquals(message, text("android:message"));
        screens.dialog(1);
        screens.settle(100);
        assertFalse(screens.has("android:message"));
    }

    /**
     * Linear search of the server's customers by id. Returns null when the id is absent, which is
     * how a deletion is checked.
     */
    private JsonObject customer(String id) {
        for (JsonElement e : server.array("customers")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String loadedUrl() {
        View view = screens.find("ll_base_webview_main");
        // Follows first children down from the page container until it reaches the WebView.
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return shadowOf((WebView) view).getLastLoadedUrl();
    }

    /** The page as the web view would get it; a form posts its fields. */
    private static String fetch(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

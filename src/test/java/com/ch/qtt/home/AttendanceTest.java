/*
 * Drives the attendance screen against the test server, with the device's location fixed through
 * the qtt.lat and qtt.lng system properties that setUp sets and tearDown clears. Tests seed sign
 * records into the server's "signs" array with record, open the screen from the first home menu
 * entry, and sign through sign. sign sets server.fixedTime before tapping, so the status label
 * follows from the chosen clock time. Other tests switch tabs to the per-date list, its map of
 * markers, and the statistics web page, and check what each shows for the seeded records.
 */
package com.ch.qtt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ch.qtt.R;
import com.ch.qtt.TestServer;
import com.ch.qtt.mvp.model.network.AppConstant;
import com.ch.qtt.ui.activity.MainFrameActivity;
import com.ch.qtt.ui.activity.home.KaoQinActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import qtthost.Screens;
import qttserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    /**
     * Every seeded record carries this address, and the default position resolves to it too, so
     * labels and marker titles can be compared with it.
     */
    private static final String WORKPLACE = "示例科技大厦";
    private CompanyServer server;
    /**
     * This uses the same yyyy-MM-dd form as the record dates and the list's date label, and is
     * taken once when the test object is created.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // These are the coordinates stored on every seeded record, so the default position counts
        // as inside the range and shows the workplace address.
        position("39.9087", "116.3975");
    }

    @After
    public void tearDown() {
        // System properties outlive a test, so they are cleared before the next one runs.
        System.clearProperty("qtt.lat");
        System.clearProperty("qtt.lng");
    }

    @Test
    public void todayShowsTheClockPlannedTimesAndTodaysRecords() throws Exception {
        // This is a sign-in (type "1") at 09:20 with status "2"; the start side then shows the
        // late label, is disabled and takes the exception colour, while sign-out stays open.
        record("zhangsan", "1", today, "09:20", "2");
        Screens screens = openAttendance();
        screens.until(() -> text(screens, "tv_sign_start_text").equals("迟到"));
        // The clock keeps ticking, so only its hh:mm:ss shape is checked.
        assertTrue(text(screens, "tv_clock").matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(screens, "tv_sign_date").startsWith(new SimpleDateFormat("MM月dd日").format(new Date())));
        assertEquals("上班：09:00", text(screens, "tv_sign_start_default_time"));
        assertEquals("下班：18:00", text(screens, "tv_sign_end_default_time"));
        assertEquals("签到：09:20", text(screens, "tv_sign_start_time"));
        assertEquals(WORKPLACE, text(screens, "tv_sign_start_address"));
        assertFalse(screens.find("tv_sign_start_text").isEnabled());
        assertEquals(color(screens, R.color.color_sign_exception), ((TextView) screens.find("tv_sign_start_time")).getCurrentTextColor());
        assertEquals("签退：未签退", text(screens, "tv_sign_end_time"));
        assertTrue(screens.find("tv_sign_end_text").isEnabled());
    }

    @Test
    public void signInThenOutInsideTheRange() throws Exception {
        Screens screens = openAttendance();
        // 08:50 is before the planned 09:00 start, which gives the normal label; 17:30 is before
        // 18:00, which gives early leave.
        sign(screens, "tv_sign_start_text", at(8, 50), "正常");
        assertEquals("签到：08:50", text(screens, "tv_sign_start_time"));
        assertEquals(WORKPLACE, text(screens, "tv_sign_start_address"));
        assertEquals(color(screens, R.color.color_sign_normal), ((TextView) screens.find("tv_sign_start_time")).getCurrentTextColor());

        sign(screens, "tv_sign_end_text", at(17, 30), "早退");
        assertEquals("签退：17:30", text(screens, "tv_sign_end_time"));

        // Leaving and coming back reloads the screen, so the labels checked afterwards come from
        // the server's stored records.
        screens.tap("iv_base_finish");
        TestServer.waitFor(screens, MainFrameActivity.class);
        Screens again = openAttendance(screens);
        again.until(() -> text(again, "tv_sign_end_text").equals("早退"));
        assertEquals("正常", text(again, "tv_sign_start_text"));
        assertEquals("签到：08:50", text(again, "tv_sign_start_time"));
    }

    @Test
    public void outsideTheRangeSignsWithTheFixAddressAndLateIsLate() throws Exception {
        // This fix is away from the workplace; the address shown is the one resolved for it, and
        // signing stores that address and the fix's longitude as x.
        position("39.9151", "116.4039");
        Screens screens = openAttendance();
        screens.until(() -> !text(screens, "tv_address").isEmpty());
        assertEquals("北京市东城区长安街", text(screens, "tv_address"));
        sign(screens, "tv_sign_start_text", at(9, 30), "迟到");
        assertEquals("北京市东城区长安街", text(screens, "tv_sign_start_address"));
        JsonObject stored = server.array("signs").get(0).getAsJsonObject();
        // Status "2" is the value the late label showed for in the first test, and 09:30 is past
        // 09:00.
        assertEquals("2", stored.get("status").getAsString());
        assertEquals("116.4039", stored.get("x").getAsString());
    }

    @Test
    public void withNoAddressSigningShowsTheHintAndSendsNothing() throws Exception {
        Screens screens = openAttendance();
        screens.until(() -> text(screens, "tv_address").equals(WORKPLACE));
        // Tapping the address starts locating again and clears it, so the sign tap that follows
        // meets an empty address: a toast appears, no confirm dialog opens, and nothing is stored.
        screens.tap("tv_address");
        screens.tap("tv_sign_start_text");
        assertEquals("未获取到位置，点击重新定位", ShadowToast.getTextOfLatestToast());
        assertNull(screens.shownDialog());
        screens.until(() -> text(screens, "tv_address").equals(WORKPLACE));
        assertEquals(0, server.array("signs").size());
    }

    @Test
    public void recordsOfADateAsAListAndAsMarkers() throws Exception {
        // 86,400,000 ms is one day, so this record falls on the day before today.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        record("zhangsan", "1", today, "08:55", "1");
        record("zhangsan", "2", today, "18:05", "3");
        record("lisi", "1", today, "09:10", "2");
        record("wangwu", "1", yesterday, "08:40", "1");
        Screens screens = openAttendance();
        // Tab 1 lists the records of one date, one row per user: the first user's two records
        // merge into a row with both sign-in and sign-out, the second user's row hides its end
        // part, and yesterday's record is left out.
        screens.item(screens.find("tabItem"), 1);
        RecyclerView list = (RecyclerView) screens.find("rv_search");
        screens.until(() -> list.getChildCount() == 2);
        assertEquals(today, text(screens, "tv_search_date"));
        View zhangsan = list.getChildAt(0);
        View lisi = list.getChildAt(1);
        assertEquals("张三", rowText(zhangsan, R.id.tv_user_name));
        assertEquals("签到", rowText(zhangsan, R.id.tv_start_state));
        assertEquals("18:05", rowText(zhangsan, R.id.tv_end_time));
        assertEquals("签退", rowText(zhangsan, R.id.tv_end_state));
        assertEquals("李四", rowText(lisi, R.id.tv_user_name));
        assertEquals("迟到", rowText(lisi, R.id.tv_start_state));
        assertEquals(View.GONE, lisi.findViewById(R.id.ll_end).getVisibility());

        screens.tap("iv_base_search");
        String[] day = yesterday.split("-");
        ((DatePicker) screens.find("datePicker")).updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
        screens.tap("btn_data_picker_confirm");
        screens.until(() -> list.getChildCount() == 1);
        assertEquals(yesterday, text(screens, "tv_search_date"));
        assertEquals("王五", rowText(list.getChildAt(0), R.id.tv_user_name));

        // The map button switches between list and map; the single marker sits at the record's y
        // as latitude and x as longitude, and its title is the time followed by the address.
        screens.tap("iv_base_map");
        assertEquals(View.GONE, list.getVisibility());
        List<Marker> markers = ((MapView) screens.find("mp_Search")).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(39.9087, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(116.3975, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals("08:40 " + WORKPLACE, markers.get(0).getTitle());
        screens.tap("iv_base_map");
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void statisticsPageListsTheUsersRecords() throws Exception {
        record("zhangsan", "1", today, "08:55", "1");
        record("lisi", "1", today, "09:10", "2");
        Screens screens = openAttendance();
        // Tab 2 is a web page for the logged-in user alone: its URL carries uid, and the fetched
        // page lists only that user's record, not the other user's.
        screens.item(screens.find("tabItem"), 2);
        screens.settle(200);
        String url = Web.loadedUrl(screens.find("ll_base_webview_main"));
        assertEquals(AppConstant.BASE_WEB_URL + "/sign/getSignDetails.shtml?uid=zhangsan", url);
        String page = Web.fetch(url);
        assertTrue(page.contains("<h3>考勤统计：张三</h3><ul><li>" + today + " 08:55 签到 " + WORKPLACE + "</li></ul>"));
    }

    private Screens openAttendance() throws Exception {
        return openAttendance(TestServer.login("zhangsan", "123456"));
    }

    private static Screens openAttendance(Screens screens) throws Exception {
        RecyclerView menus = (RecyclerView) screens.find("rv_home_all");
        // The home menu fills after login, so the test waits for at least one entry before tapping
        // the first one, which opens attendance.
        screens.until(() -> menus.getChildCount() > 0);
        screens.item(menus, 0);
        TestServer.waitFor(screens, KaoQinActivity.class);
        return screens;
    }

    /** Waits for an address, taps the sign button at the given server time and confirms. */
    private void sign(Screens screens, String button, long time, String state) throws Exception {
        screens.until(() -> !text(screens, "tv_address").isEmpty());
        // The sign time comes from the server's fixed clock, not the device's, so it must be set
        // before the tap.
        server.fixedTime = time;
        screens.tap(button);
        // The confirm dialog names sign-in or sign-out depending on whether the button id contains
        // "start", and shows the current address as its content.
        assertEquals("请确认" + (button.contains("start") ? "签到" : "签退") + "地址信息", text(screens, "tv_dialog_hint_title"));
        assertEquals(text(screens, "tv_address"), text(screens, "tv_dialog_hint_content"));
        screens.tap("tv_dialog_hint_confirm");
        // The button's label changes to the state the server decided for that time.
        screens.until(() -> text(screens, button).equals(state));
    }

    private void record(String user, String type, String date, String time, String status) {
        JsonObject record = new JsonObject();
        record.addProperty("userName", user);
        record.addProperty("type", type);
        record.addProperty("date", date);
        record.addProperty("time", time);
        record.addProperty("address", WORKPLACE);
        // x is the longitude and y the latitude, which is how the map test reads them back.
        record.addProperty("x", "116.3975");
        record.addProperty("y", "39.9087");
        record.addProperty("status", status);
        server.array("signs").add(record);
    }

    private static void position(String lat, String lng) {
        System.setProperty("qtt.lat", lat);
        System.setProperty("qtt.lng", lng);
    }

    private static long at(int hour, int minute) {
        // Only the hour and minute change; the date, seconds and milliseconds stay those of now,
        // so at(8, 50) is today at 08:50 plus the current seconds, which displays as 08:50.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    private static String text(Screens screens, String id) {
        return ((TextView) screens.find(id)).getText().toString();
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int color(Screens screens, int id) {
        // The colour resource is resolved against the top activity so it can be compared with a
        // TextView's current text colour.
        return ContextCompat.getColor(screens.top(), id);
    }
}

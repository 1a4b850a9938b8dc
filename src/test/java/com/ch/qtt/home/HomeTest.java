package com.ch.qtt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ch.qtt.TestServer;
import com.ch.qtt.mvp.model.network.AppConstant;
import com.ch.qtt.ui.activity.H5Activity;
import com.ch.qtt.ui.activity.MainFrameActivity;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.home.KaoQinActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.XiaoGuanActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer.CustomerListActivity;
import com.ch.qtt.ui.activity.my.setting.HomepageSettingActivity;
import com.ch.qtt.ui.fragment.ContactsFragment;
import com.ch.qtt.ui.fragment.ConversationFragment;
import com.ch.qtt.ui.fragment.HomePageFragment;
import com.ch.qtt.ui.fragment.MyFragment;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import qtthost.Screens;
import qttserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private CompanyServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void eachTabShowsItsPageAndIsSelected() throws Exception {
        Screens screens = TestServer.login("zhangsan", "123456");
        ViewPager pager = (ViewPager) screens.find("vp_mainframe_content");
        Class<?>[] pages = {HomePageFragment.class, ConversationFragment.class, ContactsFragment.class, MyFragment.class};
        for (int tab : new int[]{2, 1, 3, 0}) {
            screens.tap("ll_mainframe_item" + tab);
            screens.settle(100);
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(pages[tab].isInstance(((MainFrameActivity.MainFrameAdapter) pager.getAdapter()).getItem(tab)));
            for (int i = 0; i < 4; i++) {
                assertEquals(i == tab, screens.find("iv_mainframe_item" + i).isSelected());
                assertEquals(i == tab, screens.find("tv_mainframe_item" + i).isSelected());
            }
        }
    }

    @Test
    public void myDotShowsWhileThereIsBacklog() throws Exception {
        Screens screens = TestServer.login("zhangsan", "123456");
        screens.until(() -> screens.find("view_mainframe_my_remind").getVisibility() == View.VISIBLE);
    }

    @Test
    public void withNoBacklogTheDotFollowsTheServersVersion() throws Exception {
        Screens screens = TestServer.login("lisi", "123456");
        screens.settle(500);
        assertEquals(View.GONE, screens.find("view_mainframe_my_remind").getVisibility());

        server.data.getAsJsonObject("version").addProperty("versionNumber", 2);
        screens.tap("ll_homepage_use_switch");
        TestServer.waitFor(screens, HomepageSettingActivity.class);
        screens.tap("iv_base_finish");
        TestServer.waitFor(screens, MainFrameActivity.class);
        screens.until(() -> screens.find("view_mainframe_my_remind").getVisibility() == View.VISIBLE);
    }

    @Test
    public void bannerShowsThePicturesAndOpensThePageOfOne() throws Exception {
        Screens screens = TestServer.login("zhangsan", "123456");
        ViewPager pages = (ViewPager) ((ViewGroup) screens.find("banner")).getChildAt(0);
        screens.until(() -> pages.getAdapter().getCount() == 3 && pages.getChildCount() > 0
                && ((ImageView) pages.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        screens.tap("banner");
        TestServer.waitFor(screens, H5Activity.class);
        assertEquals("公司新闻", text(screens, "tv_base_title"));
        String url = Web.loadedUrl(screens.find("ll_base_webview_main"));
        assertEquals(AppConstant.BASE_WEB_URL + "/news/1.shtml?uid=zhangsan", url);
        assertTrue(Web.fetch(url).contains("<h3>公司新闻</h3><ul><li>新办公楼启用</li></ul>"));
    }

    @Test
    public void allMenusShowTheUsersOwnAndOpenTheirScreens() throws Exception {
        Screens screens = TestServer.login("zhangsan", "123456");
        RecyclerView all = (RecyclerView) screens.find("rv_home_all");
        screens.until(() -> all.getAdapter().getItemCount() > 0);
        assertEquals(List.of("日常考勤", "消息中心", "销管系统", "客户管理", "必达", "通知公告"), names(all));

        Class<?>[] opens = {KaoQinActivity.class, ChatActivity.class, XiaoGuanActivity.class, CustomerListActivity.class};
        String[] backs = {"iv_base_finish", "title_left_group", "iv_base_finish", "android:home"};
        for (int i = 0; i < opens.length; i++) {
            screens.item(all, i);
            TestServer.waitFor(screens, opens[i]);
            if (i == 1) {
                assertEquals("admin", ChatActivity.conversationId);
            }
            screens.tap(backs[i]);
            TestServer.waitFor(screens, MainFrameActivity.class);
        }

        screens.item(all, 5);
        TestServer.waitFor(screens, H5Activity.class);
        assertEquals("通知公告", text(screens, "tv_base_title"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screens.top().getRequestedOrientation());
        String page = Web.fetch(Web.loadedUrl(screens.find("ll_base_webview_main")));
        assertTrue(page.contains("<li>春节放假通知</li><li>安全生产月</li>"));
    }

    @Test
    public void frequentlyUsedMenusFollowTheSwitchOfTheSettings() throws Exception {
        Screens screens = TestServer.login("zhangsan", "123456");
        RecyclerView used = (RecyclerView) screens.find("rv_home_use");
        screens.until(() -> used.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, screens.find("ll_homepage_use_main").getVisibility());
        assertEquals(List.of("通知公告", "请假申请"), names(used));
        screens.item(used, 1);
        TestServer.waitFor(screens, H5Activity.class);
        assertEquals("请假申请", text(screens, "tv_base_title"));
        assertEquals(AppConstant.BASE_WEB_URL + "/workflow/leave.shtml?uid=zhangsan", Web.loadedUrl(screens.find("ll_base_webview_main")));
        screens.tap("iv_base_finish");
        TestServer.waitFor(screens, MainFrameActivity.class);

        for (boolean on : new boolean[]{false, true}) {
            screens.tap("ll_homepage_use_switch");
            TestServer.waitFor(screens, HomepageSettingActivity.class);
            assertEquals(View.VISIBLE, screens.find("tv_homepage_setting_hint").getVisibility());
            screens.tap("switch_use_application_show");
            screens.tap("iv_base_finish");
            TestServer.waitFor(screens, MainFrameActivity.class);
            assertEquals(on ? View.VISIBLE : View.GONE, screens.find("ll_homepage_use_main").getVisibility());
        }
        assertEquals(List.of("通知公告", "请假申请"), names(used));
    }

    @Test
    public void workflowPageOfTheMyTabListsTheUsersRows() throws Exception {
        Screens screens = TestServer.login("zhangsan", "123456");
        screens.tap("ll_mainframe_item3");
        screens.settle(100);
        screens.tap("ll_my_wait");
        TestServer.waitFor(screens, H5Activity.class);
        assertEquals("待办", text(screens, "tv_base_title"));
        String page = Web.fetch(Web.loadedUrl(screens.find("ll_base_webview_main")));
        assertTrue(page.contains("<li>请假审批：李四</li><li>报销审批：王五</li><li>采购审批</li>"));
        assertFalse(Web.fetch(AppConstant.BASE_WEB_URL + "/workflow/upComingList.shtml?uid=lisi").contains("<li>"));
    }

    private static String text(Screens screens, String id) {
        return ((TextView) screens.find(id)).getText().toString();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(com.ch.qtt.R.id.tv_menu_name)).getText().toString());
        }
        return names;
    }
}

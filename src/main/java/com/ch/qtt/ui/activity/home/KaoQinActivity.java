/*
 * Hosts the daily attendance screen as a three-page pager: sign-in, regional query and statistics
 * fragments, kept in sync with a tab bar in both directions. Tab selection goes through resetMenu,
 * which moves the pager and shows the title-bar map and search buttons only on the regional query
 * page (index 1). The map button toggles that fragment's map, and the search button opens a
 * reusable date-picker dialog whose confirmed date reaches the same fragment as a "yyyy-MM-dd"
 * string. fmSearch is kept as a field so that these listeners can reach the query page directly.
 */
package com.ch.qtt.ui.activity.home;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.ui.fragment.homepage.RegionalQueryFragment;
import com.ch.qtt.ui.fragment.homepage.SignInFragment;
import com.ch.qtt.ui.fragment.homepage.StatisticsFragment;
import com.ch.qtt.widget.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常考勤界面
 */

public class KaoQinActivity extends BaseActivity {
    @BindView(R.id.tabItem)
    TabLayout tabItem;

    /**
     * Page order in this list sets the tab indices; resetMenu assumes the regional query fragment
     * is at index 1.
     */
    List<Fragment> mFragments;
    /**
     * Static and public, so it is shared across instances and can be reached from outside;
     * initView reassigns it each time the activity builds its views.
     */
    public static NoScrollViewPager vpAttend;
    private FragmentPagerAdapter mAdapter;

    /**
     * 日期选择
     */
    private Dialog timeDialog;
    private RegionalQueryFragment fmSearch;
    /**
     * Starts false, so the first tap on the map button passes true to fmSearch.showMap.
     */
    private boolean showMap;

    @Override
    protected boolean isWantTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_attendance;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        vpAttend = findViewById(R.id.vp_attend);
        rlBaseTitleBar.setBackgroundResource(R.color.color_titleBar_bg_blue);
        ivBaseFinish.setImageResource(R.mipmap.back_white);
        tvBaseTitle.setTextColor(Color.WHITE);
        tvBaseTitle.setText("日常考勤");

        mImmersionBar.reset().fitsSystemWindows(true).statusBarColor(R.color.color_titleBar_bg_blue).init();
        mFragments = new ArrayList<>();
        mFragments.add(new SignInFragment());
        fmSearch = new RegionalQueryFragment();
        mFragments.add(fmSearch);
        mFragments.add(new StatisticsFragment());

        // The adapter serves the prebuilt fragment instances by position instead of creating new
        // ones.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        //viewpager和适配器绑定
        vpAttend.setAdapter(mAdapter);
        // A limit of 3 covers all three pages, so the pager keeps every page alive instead of
        // destroying pages the user moves away from.
        vpAttend.setOffscreenPageLimit(3);
        vpAttend.setNoScroll(false);
    }

    @Override
    protected void addListener() {
        // A tab tap calls resetMenu, which moves the pager; the pager's page listener then selects
        // the same tab again, which ends the loop because the page no longer changes.
        tabItem.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int i = tab.getPosition();
                resetMenu(i);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab re-runs resetMenu so the swipe lock on page 1 is
                // rechecked against the current list visibility.
                int i = tab.getPosition();
                resetMenu(i);
            }
        });

        vpAttend.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab bar in step when the page changes by swiping or by setCurrentItem.
                tabItem.selectTab(tabItem.getTabAt(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ivBaseMap.setOnClickListener(v -> {
            showMap = !showMap;
            fmSearch.showMap(showMap);
        });

        ivBaseSearch.setOnClickListener(v -> {
            createTimePicker();
        });

    }

    /**
     * Moves the pager to page i and sets swiping and the title-bar buttons for that page.
     */
    private void resetMenu(int i) {
        //切换页面并更新标题栏按钮
        vpAttend.setCurrentItem(i);
        // On the query page, swiping stays enabled only while fmSearch's rvSearch list is visible;
        // otherwise paging is locked. Every other page unlocks it.
        if (i == 1) {
            if (fmSearch.rvSearch.getVisibility() == View.VISIBLE) {
                vpAttend.setNoScroll(false);
            } else {
                vpAttend.setNoScroll(true);
            }
        } else {
            vpAttend.setNoScroll(false);
        }
        ivBaseMap.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
        ivBaseSearch.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
    }

    private void createTimePicker() {

        // The dialog is built once and reused, so the picker keeps its last chosen date between
        // openings.
        if (timeDialog == null) {
            timeDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_data_picker, null);
            DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
            Button button = (Button) view.findViewById(R.id.btn_data_picker_confirm);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int year = datePicker.getYear();
                    // DatePicker months are zero-based, so month index 2 becomes 3.
                    int month = datePicker.getMonth() + 1;
                    int dayOfMonth = datePicker.getDayOfMonth();
                    // Month and day are zero-padded to two digits, so month 3 and day 5 give
                    // "-03-05" after the year.
                    String time = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
                    fmSearch.selectMonth(time);
                    timeDialog.dismiss();
                }
            });
            timeDialog.setContentView(view);
        }
        timeDialog.show();
    }

}

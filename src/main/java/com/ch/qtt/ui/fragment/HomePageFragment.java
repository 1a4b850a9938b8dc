/*
 * Home tab with a banner carousel, a grid of all menu entries and an optional grid of used
 * entries; each entry opens a native screen or a web page. The presenter fetches menus and banners
 * and calls back into getAllMenuSucc, getUseMenuSucc and getBanner, which fill the cached lists
 * and adapters. initView requests the first data and builds both grids. addListener then wires
 * item taps to gotoH5, relying on the adapters that initView created. Becoming visible fetches the
 * full menu only while it is still empty and always refetches banners. Both visibility and resume
 * reread the used-menu switch and start or stop banner autoplay.
 */
package com.ch.qtt.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.BannerModel;
import com.ch.qtt.mvp.model.event.HomeModel;
import com.ch.qtt.mvp.presenter.HomePresenter;
import com.ch.qtt.mvp.view.HomeView;
import com.ch.qtt.ui.activity.H5Activity;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.home.KaoQinActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.XiaoGuanActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer.CustomerListActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer.MustAnswerActivity;
import com.ch.qtt.ui.activity.my.setting.HomepageSettingActivity;
import com.ch.qtt.utils.ImageLoadUtil;
import com.ch.qtt.utils.IntentKey;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.ch.qtt.widget.SpaceDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment<HomePresenter> implements HomeView {

    @BindView(R.id.rv_home_all)
    RecyclerView rvHomeAll;
    @BindView(R.id.rv_home_use)
    RecyclerView rvHomeUse;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_homepage_use_main)
    LinearLayout llUseMain;
    @BindView(R.id.ll_homepage_use_switch)
    LinearLayout llUseSwitch;
    private HomeAdapter allAdapter;
    private HomeAdapterUse useAdapter;
    /**
     * Cached results; an empty list is the signal to fetch again.
     */
    private List<HomeModel> listUse = new ArrayList<>();
    private List<HomeModel> listAll = new ArrayList<>();

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_home;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // presenter is null before the fragment is set up, and then nothing here runs, including
        // the banner calls.
        if (presenter != null) {
            if (isVisibleToUser) {
                setUseApp();
                if (listAll.size() == 0) {
                    presenter.getAllMenu(getUserName());
                }
                presenter.getBanner();
                banner.startAutoPlay();
            } else {
                banner.stopAutoPlay();
            }
        }
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        setUseApp();
        presenter.getAllMenu(getUserName());
        presenter.getBanner();
        // Adapters start with null data and receive their lists later through setNewData in the
        // presenter callbacks.
        useAdapter = new HomeAdapterUse(null);
        // Both grids use four columns with a spacing decoration of 15.
        rvHomeUse.setLayoutManager(new GridLayoutManager(context, 4));
        rvHomeUse.addItemDecoration(new SpaceDecoration(15));
        rvHomeUse.setAdapter(useAdapter);

        allAdapter = new HomeAdapter(null);
        rvHomeAll.setLayoutManager(new GridLayoutManager(context, 4));
        rvHomeAll.addItemDecoration(new SpaceDecoration(15));
        rvHomeAll.setAdapter(allAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
        // Rereads the stored switch, so a change made in the settings screen opened from
        // llUseSwitch shows on return.
        setUseApp();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    @Override
    protected void addListener() {
        // Type 1 marks the used grid and type 2 the full grid, which tells gotoH5 which HomeModel
        // fields hold the name and URL.
        useAdapter.setOnItemClickListener((adapter, view, position) -> gotoH5(1, (HomeModel) adapter.getItem(position)));
        allAdapter.setOnItemClickListener((adapter, view, position) -> gotoH5(2, (HomeModel) adapter.getItem(position)));
        llUseSwitch.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean(IntentKey.isShowHomepageSettingHint, true);
            startActivity(HomepageSettingActivity.class, bundle);
        });
    }


    /**
     * Renders full-menu entries from the imgurl and sysname fields. HomeAdapterUse renders used
     * entries from imgUrl and name, because the two lists fill different HomeModel fields.
     */
    class HomeAdapter extends BaseQuickAdapter<HomeModel, BaseViewHolder> {

        public HomeAdapter(List<HomeModel> data) {
            super(R.layout.item_home, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, HomeModel item) {
            Glide.with(context).load(item.getImgurl()).into((ImageView) baseViewHolder.getView(R.id.iv_menu));
            baseViewHolder.setText(R.id.tv_menu_name, item.getSysname());
        }
    }


    class HomeAdapterUse extends BaseQuickAdapter<HomeModel, BaseViewHolder> {

        public HomeAdapterUse(List<HomeModel> data) {
            super(R.layout.item_home, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, HomeModel item) {
            Glide.with(context).load(item.getImgUrl()).into((ImageView) baseViewHolder.getView(R.id.iv_menu));
            baseViewHolder.setText(R.id.tv_menu_name, item.getName());
        }
    }

    /**
     *
     * @param type  1  常用
     */
    private void gotoH5(int type, HomeModel item) {
        Log.i("ldd",(type==1?"常用":"全部")+"====首页菜单点击===="+new Gson().toJson(item));
        String name = type == 1 ? item.getName() : item.getSysname();//菜单名称
        String url = type == 1 ? item.getReqUrl() : item.getMainurl();
        // For example, an entry named 日常考勤 opens KaoQinActivity. Any name not listed falls to the
        // default branch and opens H5Activity with its URL and title.
        switch (name) {
            case  "日常考勤":
                startA(KaoQinActivity.class);
                break;
            case  "消息中心":
                ChatActivity.goChat(context,"admin","消息中心",false);
                break;
            case  "销管系统":
                startActivity(XiaoGuanActivity.class);
                break;
            case  "客户管理":
                startActivity(CustomerListActivity.class);
                break;
            case  "必达":
                startActivity(MustAnswerActivity.class);
                break;
            default:
                Bundle bundle = new Bundle();
                bundle.putString(IntentKey.h5url, url);
                // Orientation is passed only when the item sets one.
                if (!TextUtils.isEmpty(item.getScreen())) {
                    bundle.putString(IntentKey.screenOrientation, item.getScreen());
                }
                bundle.putString(IntentKey.titleName, name);
                startActivity(H5Activity.class, bundle);
                break;
        }


    }

    @Override
    public void getAllMenuSucc(List<HomeModel> list) {
        // Null or empty results are ignored, so the old list stays. An empty listAll makes the
        // next visible call fetch again.
        if (list != null && list.size() != 0) {
            listAll.clear();
            listAll.addAll(list);
            allAdapter.setNewData(listAll);
        }
    }

    @Override
    public void getUseMenuSucc(List<HomeModel> list) {
        if (list != null && list.size() != 0) {
            listUse.clear();
            listUse.addAll(list);
            useAdapter.setNewData(listUse);
        }
    }

    private void setUseApp() {
        if (UserShared.getUseAppSwitch()) {
            llUseMain.setVisibility(View.VISIBLE);
        } else {
            llUseMain.setVisibility(View.GONE);
        }
        // The used menu is fetched only when the switch is on and nothing is cached yet. Turning
        // the switch off only hides the section.
        if (UserShared.getUseAppSwitch()) {
            if (listUse.size() == 0) {
                presenter.getUseMenu(getUserName());
            }
        }
    }


    List<String> images = new ArrayList<>();

    @Override
    public void getBanner(final List<BannerModel> list) {
        // Cleared first, so a repeated banner load replaces the pictures instead of adding to
        // them.
        images.clear();
        for (BannerModel bannerModel : list) {
            images.add(bannerModel.getPicUrl());
        }
        // Each page loads its URL string through ImageLoadUtil. The click handler indexes the same
        // list that was passed in, so a position matches its picture. Only entries with a
        // non-empty toUrl open H5Activity, with that URL and title.
        banner.setImages(images).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                ImageLoadUtil.loading(mContext, ((String) o), imageView);
            }
        }).setIndicatorGravity(6).setBannerStyle(1).setDelayTime(4000).setOnBannerListener(position -> {
            BannerModel bannerModel = list.get(position);
            if (!TextUtils.isEmpty(bannerModel.getToUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString(IntentKey.h5url, bannerModel.getToUrl());
                bundle.putString(IntentKey.titleName, bannerModel.getUrlTitle());//返回标题
                startActivity(H5Activity.class, bundle);
            }
        }).start();
    }

}

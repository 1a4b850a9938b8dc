/*
 * Shows a menu screen whose six LinearLayout rows, bound by ButterKnife, all go through one click
 * handler. Two rows open native customer screens. Two open H5Activity with a web page URL built on
 * AppConstant.BASE_URL and a title, both passed in a Bundle.
 */
package com.ch.qtt.ui.activity.home.xiaoguan;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.network.AppConstant;
import com.ch.qtt.mvp.presenter.LoginPresenter;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.ui.activity.H5Activity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer.AddCustomerActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer.CustomerListActivity;
import com.ch.qtt.utils.IntentKey;

public class XiaoGuanActivity extends BaseActivity {

    @BindView(R.id.client_list)
    LinearLayout clientList;
    @BindView(R.id.addClient)
    LinearLayout addClient;
    @BindView(R.id.detailsList)
    LinearLayout detailsList;
    @BindView(R.id.addDetails)
    LinearLayout addDetails;
    @BindView(R.id.projectsList)
    LinearLayout projectsList;
    @BindView(R.id.khbbsList)
    LinearLayout khbbsList;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_xiaoguan;
    }

    @Override
    protected boolean isWantTitleBar() {
        // initView writes into tvBaseTitle, so this screen asks BaseActivity for the title bar.
        return true;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        tvBaseTitle.setText("销管系统");
    }

    @Override
    protected void addListener() {

    }

    /**
     * The handler picks the target from the tapped view's id; the binding class calls it with the
     * view that was clicked.
     */
    @OnClick({R.id.addClient, R.id.client_list, R.id.detailsList, R.id.addDetails, R.id.projectsList, R.id.khbbsList})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addClient:
                startActivity(AddCustomerActivity.class);
                break;
            case R.id.client_list:
                startActivity(CustomerListActivity.class);
                break;
            case R.id.detailsList:
                // H5Activity reads the page address and title under IntentKey.h5url and
                // IntentKey.titleName, so the URL here is BASE_URL followed by
                // app/cust/index.html.
                Bundle bundle = new Bundle();
                bundle.putString(IntentKey.h5url, AppConstant.BASE_URL + "app/cust/index.html");
                bundle.putString(IntentKey.titleName, "拜访列表");
                startActivity(H5Activity.class, bundle);
                break;
            case R.id.addDetails:
                Bundle bundle2 = new Bundle();
                // This is the same page as the list row; only the #/addvisit fragment, which picks
                // a route inside the web page, and the title differ.
                bundle2.putString(IntentKey.h5url, AppConstant.BASE_URL + "app/cust/index.html#/addvisit");
                bundle2.putString(IntentKey.titleName, "新增拜访");
                startActivity(H5Activity.class, bundle2);

                break;
            case R.id.projectsList:
                break;
            case R.id.khbbsList:
                break;
        }
    }
}

/*
 * Shows a single stored home-page switch, plus a hint whose visibility the launching intent
 * decides. No presenter is created and addListener is empty. initView reads the saved switch state
 * from UserShared and writes every later change straight back.
 */
package com.ch.qtt.ui.activity.my.setting;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.utils.IntentKey;
import com.ch.qtt.utils.sharedpreferences.UserShared;

public class HomepageSettingActivity extends BaseActivity {

    @BindView(R.id.tv_homepage_setting_hint)
    TextView tvHint;

    @BindView(R.id.switch_use_application_show)
    Switch switchUseAppShow;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_homepage_setting;
    }

    @Override
    protected boolean isWantTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        tvBaseTitle.setText("首页设置");
        // The hint shows only when the caller puts isShowHomepageSettingHint = true in the intent;
        // a missing extra defaults to false and hides it.
        if(getIntent().getBooleanExtra(IntentKey.isShowHomepageSettingHint,false)){
            tvHint.setVisibility(View.VISIBLE);
        }else {
            tvHint.setVisibility(View.GONE);
        }
        // The saved state is applied before the listener is attached, so restoring it does not
        // trigger a write back to UserShared.
        switchUseAppShow.setChecked(UserShared.getUseAppSwitch());
        switchUseAppShow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserShared.setUseAppSwitch(isChecked);
        });
    }

    @Override
    protected void addListener() {

    }
}

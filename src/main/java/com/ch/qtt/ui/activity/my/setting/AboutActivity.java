/*
 * Shows an about screen with the app name and version text and a QR code image that is fetched
 * through the presenter. The base activity drives the hooks: createPresenter, getLayoutId,
 * initView and addListener. addListener fills the version label and asks AboutUsPresenter for the
 * code. The presenter then calls getQRCode on this view, which loads the photo into the image
 * view.
 */
package com.ch.qtt.ui.activity.my.setting;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.QRCodeModel;
import com.ch.qtt.mvp.presenter.AboutUsPresenter;
import com.ch.qtt.mvp.view.AboutUsView;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.utils.ImageLoadUtil;
import com.ch.qtt.utils.Tools;

public class AboutActivity extends BaseActivity<AboutUsPresenter> implements AboutUsView {

    @BindView(R.id.tv_about_us_version)
    TextView tvAboutUsVersion;
    @BindView(R.id.iv_qr_code)
    ImageView ivQRCode;

    @Override
    protected AboutUsPresenter createPresenter() {
        return new AboutUsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_about_us;
    }

    @Override
    protected boolean isWantTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        tvBaseTitle.setText("关于我们");
    }

    @Override
    protected void addListener() {
        // The label is the app name, then " V", then the version name that Tools reads from the
        // context.
        tvAboutUsVersion.setText(getString(R.string.app_qtt_name)+" V" + Tools.getVersionName(mContext));
        // The request starts once the views are bound, so the getQRCode callback can rely on
        // ivQRCode being set.
        presenter.getQRCode();
    }

    @Override
    public void getQRCode(QRCodeModel model) {
        // Loads the model's photo into ivQRCode through ImageLoadUtil.
        ImageLoadUtil.loading(mContext,model.getPhoto(),ivQRCode);
    }
}

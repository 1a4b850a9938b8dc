/*
 * Login screen. Unless a server address is already stored, the user picks a company, which
 * supplies that address. The user then enters an account and password, and the presenter logs in
 * against that address. On success the shared HTTP setup is redone and the credentials are saved,
 * together with the chosen company's address and name on a first login. The TUIKit IM login must
 * then succeed before MainFrameActivity opens.
 */
package com.ch.qtt.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.CompanyModel;
import com.ch.qtt.mvp.model.event.LoginModel;
import com.ch.qtt.mvp.presenter.LoginPresenter;
import com.ch.qtt.mvp.view.LoginView;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.ch.qtt.widget.SelectCompanyDialog;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.List;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {
	@BindView(R.id.top_view)
	View top_view;
	@BindView(R.id.tv_login_select_company)
	TextView tvSelectCompany;
	@BindView(R.id.iv_login_pullDown)
	ImageView ivPullDown;
	@BindView(R.id.et_username)
	EditText etUsername;
	@BindView(R.id.et_password)
	EditText etPassword;
	@BindView(R.id.ll_login_select_company)
	LinearLayout llSelectCompany;
	@BindView(R.id.btn_login)
	Button btnLogin;
	/**
	 * Created from the first non-empty company list and reused on later taps; while it is null,
	 * each tap fetches the list again.
	 */
	SelectCompanyDialog selectCompanyDialog;
	/**
	 * Set only when the company dialog is confirmed; its system address is used when no main URL
	 * is stored.
	 */
	CompanyModel companyModel;

	@Override
	protected LoginPresenter createPresenter() {
		return new LoginPresenter(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_login;
	}

	@Override
	protected boolean isWantTitleBar() {
		return false;
	}

	@Override
	protected void initView() {
		mImmersionBar.reset()
				.statusBarView(top_view)
				.fullScreen(true)
				.keyboardEnable(true)
				.init();

		if (!TextUtils.isEmpty(UserShared.getLoginAccount())) {
			etUsername.setText(UserShared.getLoginAccount());
		}
		if (!TextUtils.isEmpty(UserShared.getLoginPassword())) {
			etPassword.setText(UserShared.getLoginPassword());
		}

		// With no stored server URL the company can be chosen, and all fields are cleared,
		// including the prefilled credentials. With a stored URL the company is fixed to the saved
		// name.
		if (TextUtils.isEmpty(UserShared.getMainUrl())) {
			llSelectCompany.setEnabled(true);//可选
			tvSelectCompany.setText("");
			etUsername.setText("");
			etPassword.setText("");
			ivPullDown.setVisibility(View.VISIBLE);
		} else {
			llSelectCompany.setEnabled(false);//不可选
			tvSelectCompany.setText(UserShared.getMainUrlCompany());
			ivPullDown.setVisibility(View.GONE);
		}

	}

	@Override
	protected void addListener() {
	}

	@OnClick({R.id.ll_login_select_company, R.id.btn_login})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_login_select_company:
				if (selectCompanyDialog != null) {
					selectCompanyDialog.show();
				} else {
					presenter.getCompanyList();
				}
				break;
			case R.id.btn_login:
				String company = getTV(tvSelectCompany);
				String username = getTV(etUsername);
				String password = getTV(etPassword);
				// Fields are checked in the order company, account, password; the first empty one
				// shows its hint as a toast.
				if (TextUtils.isEmpty(company)) {
					showToast(tvSelectCompany.getHint());
				} else if (TextUtils.isEmpty(username)) {
					showToast(etUsername.getHint());
				} else if (TextUtils.isEmpty(password)) {
					showToast(etPassword.getHint());
				} else {
					String mainUrl = TextUtils.isEmpty(UserShared.getMainUrl()) ? companyModel.getSystemAddress() : UserShared.getMainUrl();

					presenter.login(username, password, mainUrl);
				}
				break;
		}
	}

	@Override
	public void LoginSucc(LoginModel data) {
		// Repeats LaunchActivity's static HTTP setup, because checkVersion skips it when no URL
		// was stored at launch.
		LaunchActivity.initXiaoGuanHttp();
		UserShared.setLoginAccount(getTV(etUsername));
		UserShared.setLoginPassword(getTV(etPassword));
		// Only a first login stores the company address and name. Later launches use them to skip
		// company selection.
		if (TextUtils.isEmpty(UserShared.getMainUrl())) {
			UserShared.setMainUrl(companyModel.getSystemAddress());
			UserShared.setMainUrlCompany(companyModel.getSystemName());
		}
		// A null result still saves the credentials above but does not navigate.
		if (data != null) {
			showLoading();
			TUIKit.login(data.getData().getUid(), data.getData().getUsersig(), new IUIKitCallBack() {
				@Override
				public void onError(String module, int code, String desc) {
					// Hiding the loading indicator after an IM failure leaves the user on this
					// screen to try again.
					LoginActivity.this.runOnUiThread(() -> {
						showToast("IM登录失败：" + code);
						hideLoading();
						Log.i("ldd", "======IM，登录失败, errCode = " + code + ", errInfo = " + desc);
					});
				}

				@Override
				public void onSuccess(Object data) {
					Log.i("ldd", "======IM，登录成功");
					hideLoading();
					saveUserName(getTV(etUsername));
					startActivityAndFinish(MainFrameActivity.class);
				}
			});
		}
	}

	@Override
	public void getCompanyList(List<CompanyModel> data) {
		// An empty list shows a toast and leaves the dialog uncreated.
		if (data.size() == 0) {
			showToast("所属单位无数据！");
			return;
		}
		if (selectCompanyDialog == null) {
			selectCompanyDialog = new SelectCompanyDialog((Activity) mContext);
			selectCompanyDialog.setData(data);
			selectCompanyDialog.show();
			selectCompanyDialog.setOnCallback(new SelectCompanyDialog.OnCallback() {
				@Override
				public void onConfirm(CompanyModel m) {
					super.onConfirm(m);
					companyModel = m;
					tvSelectCompany.setText(companyModel.getSystemName());
				}
			});

		}
	}
}

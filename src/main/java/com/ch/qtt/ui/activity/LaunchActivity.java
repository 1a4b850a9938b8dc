/*
 * Splash screen that gates entry into the app. It requests storage, camera and location
 * permissions, then checks the notification setting. If a server URL is stored, it configures the
 * HTTP clients and asks the presenter for the latest version. A newer server version opens an
 * upgrade dialog that downloads and installs an APK. Otherwise enter() auto-logs in with stored
 * credentials through the presenter and then TUIKit, landing on MainFrameActivity or falling back
 * to LoginActivity. Each of these exits goes through startActivityAndResetDefault, which clears
 * the shared ApiRetrofit instance and its timeouts.
 */
package com.ch.qtt.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.bluemobi.dylan.base.view.iOSOneButtonDialog;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.MessageManager;
import cn.bluemobi.dylan.http.ResponseInterceptor;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.base.BaseModel;
import com.ch.qtt.mvp.model.event.AppVersionModel;
import com.ch.qtt.mvp.model.event.LoginModel;
import com.ch.qtt.mvp.model.network.ApiRetrofit;
import com.ch.qtt.mvp.model.network.AppConstant;
import com.ch.qtt.mvp.presenter.LaunchPresenter;
import com.ch.qtt.mvp.view.LaunchView;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.ApiService;
import com.ch.qtt.utils.DownloadUtil;
import com.ch.qtt.utils.InstallUtil;
import com.ch.qtt.utils.NotificationSettingUtils;
import com.ch.qtt.utils.PermissionUtil;
import com.ch.qtt.utils.Tools;
import com.ch.qtt.utils.file.FileUtil;
import com.ch.qtt.utils.network.NetworkRequestUtil;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.ch.qtt.widget.HintDialog;
import com.ch.qtt.widget.VersionUpdateDialog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏页
 */

public class LaunchActivity extends BaseActivity<LaunchPresenter> implements LaunchView {
	/**
	 * Requested together in initView; requestPermissionSucceed is reached only through the
	 * permission helper's success callback.
	 */
	private final String[] PERMISSIONS = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_FINE_LOCATION,
	};
	HintDialog hintVersionDialog;
	VersionUpdateDialog versionUpdateDialog;
	/**
	 * Remembered by download so onActivityResult can retry installation with the same save path
	 * when the install request returns.
	 */
	DownloadUtil.DownloadInfo downloadInfo;

	@Override
	protected LaunchPresenter createPresenter() {
		return new LaunchPresenter(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_launcher;
	}

	@Override
	protected boolean isWantTitleBar() {
		return false;
	}

	@Override
	protected void initView() {
		// When this activity is not the root of its task, the app already has an activity below
		// it, so this instance closes without running the splash flow.
		if (!isTaskRoot()) {
			finishActivity();
			return;
		}

		mImmersionBar.reset().statusBarColor(android.R.color.transparent).fullScreen(true).init();


		PermissionUtil.getInstance().resetParam()
				.setPermissions(PERMISSIONS)
				.setCallBack(() -> {
					Log.i("ldd", "==检测权限==成功===");
					requestPermissionSucceed();
				})
				.requestPermissions(this);
	}

	@Override
	protected void addListener() {
	}

	@Override
	public void showError(String msg) {
		// A presenter error is treated as a failed start-up and routes to the login screen after
		// the network defaults are reset.
		Log.i("ldd", "======自动登录错误：" + msg + "，进入登录");
		startActivityAndResetDefault(LoginActivity.class);
	}

	@Override
	public void onErrorCode(BaseModel model) {
		// A null model is ignored, so the splash screen stays open in that case.
		if (model != null) {
			Log.i("ldd", "======自动登录错误：" + model.message + "，进入登录");
			startActivityAndResetDefault(LoginActivity.class);
		}
	}

	@Override
	public void LoginSucc(LoginModel data) {
		if (data != null) {
			// The presenter's login is not enough on its own: the TUIKit IM login must also
			// succeed before the main screen opens, and a null result does nothing.
			TUIKit.login(data.getData().getUid(), data.getData().getUsersig(), new IUIKitCallBack() {
				@Override
				public void onError(String module, int code, String desc) {
					// The navigation is posted to the UI thread because it is made from the IM
					// callback.
					LaunchActivity.this.runOnUiThread(() -> {
						Log.i("ldd", "======IM，登录失败, errCode = " + code + ", errInfo = " + desc);
						startActivityAndResetDefault(LoginActivity.class);
					});
				}

				@Override
				public void onSuccess(Object data) {
					Log.i("ldd", "======IM，登录成功");
					saveUserName(UserShared.getLoginAccount());
					startActivityAndResetDefault(MainFrameActivity.class);
				}
			});
		}
	}

	@Override
	public void getVersion(AppVersionModel data) {
		int serviceCode = data.getVersionNumber();
		int localCode = Tools.getVersionCode(mContext);
		Log.i("ldd", "======本地版本号：" + localCode + "，网络版本号：" + serviceCode);
		// Integer version codes are compared. For example, server 12 against local 11 prompts an
		// upgrade, while an equal or lower code falls through to enter().
		if (serviceCode > localCode) {
			Log.i("ldd", "======本地字符版本号 < 网络字符版本号，升级");
			hintVersionDialog = new HintDialog((Activity) mContext);
			hintVersionDialog.tvTitle.setText("发现新版本V" + data.getVersionId());
			hintVersionDialog.tvTitle.setVisibility(View.VISIBLE);
			hintVersionDialog.tvContent.setText(data.getVersionNote());
			hintVersionDialog.show();

			hintVersionDialog.setOnCallback(new HintDialog.OnCallback() {
				@Override
				public void onConfirm() {
					super.onConfirm();
					// With an empty update URL only a toast is shown, and neither the download nor
					// enter() runs.
					if (!TextUtils.isEmpty(data.getUpdateUrl())) {
						DownloadUtil.DownloadInfo info = new DownloadUtil.DownloadInfo();
						info.setUrl(data.getUpdateUrl());
						String saveFilePath = FileUtil.downloadFileDir + "qtt.apk";
						info.setSaveFilePath(saveFilePath);
						info.setFileType("apk");
						// Makes sure the download directory exists and deletes any earlier
						// qtt.apk, so the download writes a fresh file.
						FileUtil.isDirExists(FileUtil.downloadFileDir);
						FileUtil.deleteFile(saveFilePath);

						hintVersionDialog.dismiss();
						// The progress dialog must exist before download starts, because onLoading
						// uses it.
						versionUpdateDialog = new VersionUpdateDialog((Activity) mContext);
						download(info);
					} else {
						showToast("下载链接为空");
					}

				}

				@Override
				public void onCancel() {
					super.onCancel();
					// Cancelling a forced update closes the splash screen; otherwise start-up
					// continues as if there were no update.
					if (data.isForceUpdate()) {
						finishActivity();
					} else {
						enter();
					}
				}
			});
			// Returns early so enter() waits for the user's choice in the dialog.
			return;
		} else {
			Log.i("ldd", "======本地字符版本号 > 网络字符版本号，不升级");
		}
		enter();
	}

	public void startActivityAndResetDefault(Class<?> cls) {
		// Clearing the cached Retrofit instance and setting both timeouts back to 10 makes the
		// next screen build its client with the defaults.
		ApiRetrofit.apiRetrofit = null;
		ApiRetrofit.connectTimeout = 10;
		ApiRetrofit.readTimeout = 10;
		startActivityAndFinish(cls);
	}

	public void checkVersion() {
		if (TextUtils.isEmpty(UserShared.getMainUrl())) {  //url为空，开定时器，2秒后进入登录
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Cancelling inside the task lets this one-shot timer's thread end once the
					// task finishes.
					timer.cancel();
					startActivityAndResetDefault(LoginActivity.class);
				}
			}, 2000);
		} else {
			// Drops any cached client so that requests use the stored base URL set on the next
			// line. A fresh presenter then fetches the version, and its result arrives in
			// getVersion.
			ApiRetrofit.apiRetrofit = null;
			AppConstant.setMainUrl(UserShared.getMainUrl());
			initXiaoGuanHttp();
			presenter = new LaunchPresenter(this);
			presenter.getVersion();
		}
	}


	/**
	 * 初始化小关http
	 */
	public static void initXiaoGuanHttp() {
		// Static because LoginActivity also calls it after a successful login; each call
		// reconfigures process-wide singletons.
		Http.getHttp().setDebugMode(false);
		Http.getHttp().init(ApiService.class, ApiService.BASE_URL, "returnCode", "data", "returnMsg", 200);
		Http.getHttp().setShowMessageModel(MessageManager.MessageModel.All);
		Http.getHttp().setResponseInterceptor(new ResponseInterceptor() {
			@Override
			public boolean onResponse(Context context, int state, String data, Map<String, Object> obj, String message) {
				// Any state other than 200 shows a one-button dialog with the response data and
				// returns true. Empty data, or the literal text null, is replaced by a fallback
				// message. A state of 200 returns false.
				switch (state) {
					case 200:
						break;
					default:

						if (TextUtils.isEmpty(data) || "null".equalsIgnoreCase(data)) {
							data = "服务器出错,请联系管理员";
						}
						new iOSOneButtonDialog(context)
								.setMessage(data)
								.show();
						return true;
				}
				return false;
			}

			@Override
			public boolean onResponseStart(Context context, String state, Map<String, Object> obj, String message, int code) {
				return false;
			}
		});
		// Sets defaults for SmartRefreshLayouts created afterwards: a Material header that does
		// not shift content, and a classic footer with auto load-more turned on.
		SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				layout.setEnableHeaderTranslationContent(false);
				return new MaterialHeader(context);
			}
		});
		SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
				//指定为经典Footer
				layout.setEnableAutoLoadmore(true);
				return new ClassicsFooter(context);
			}
		});
	}

	/**
	 * 进入
	 * <p>
	 * 判断是否保存了账号和密码，有就自动登录，无则 延迟1s进入登录页面
	 */
	public void enter() {
		// Auto-login needs both the stored account and the stored password. The presenter answers
		// through LoginSucc, showError or onErrorCode.
		if (!TextUtils.isEmpty(UserShared.getLoginAccount()) && !TextUtils.isEmpty(UserShared.getLoginPassword())) {
			Log.i("ldd", "账号和密码不为空，执行登录操作");
			presenter.autoLogin(UserShared.getLoginAccount(), UserShared.getLoginPassword());
		} else {
			Log.i("ldd", "账号和密码为空，延迟1s进入登录");
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					startActivityAndResetDefault(LoginActivity.class);
				}
			}, 1000);
		}
	}

	/**
	 * Reached after permissions are granted, and again from onActivityResult after the
	 * notification settings screen. The notification check therefore repeats until notifications
	 * are allowed or the user cancels the hint dialog.
	 */
	private void requestPermissionSucceed() {
		FileUtil.initDir();
		NotificationSettingUtils.getInstance().openNotificationSetting(mContext, new NotificationSettingUtils.OnNextListener() {
			@Override
			public void onNext() {
				Log.i("ldd", "==允许通知");
				Timer timer = new Timer();
				// The timer runs on a background thread, so checkVersion is posted to the UI
				// thread.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						LaunchActivity.this.runOnUiThread(() -> {
							checkVersion();
						});
					}
				}, 1000);
			}

			@Override
			public void onSkipSetting() {
				Log.i("ldd", "==未允许通知");

				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						LaunchActivity.this.runOnUiThread(() -> {
							Log.i("ldd", "通知未打开，进入设置");
							HintDialog hintDialog = new HintDialog((Activity) context);
							hintDialog.tvContent.setText("消息通知未打开，为了正常使用消息功能，建议打开，部分机型需要打开-允许自动启动");
							hintDialog.tvConfirm.setText("去设置");
							hintDialog.tvCancel.setText("取消");
							hintDialog.setOnCallback(new HintDialog.OnCallback() {
								@Override
								public void onConfirm() {
									super.onConfirm();
									// Opens the settings screen with REQUEST_OPEN_NOTICE_SETTING
									// so that onActivityResult can restart the check.
									NotificationSettingUtils.getInstance().gotoSet((Activity) context, REQUEST_OPEN_NOTICE_SETTING);
								}

								@Override
								public void onCancel() {
									super.onCancel();
									checkVersion();
								}
							});
							hintDialog.show();
						});
					}
				}, 500);
			}
		});
	}

	/**
	 * Request code passed to the notification settings screen and matched in onActivityResult.
	 */
	public int REQUEST_OPEN_NOTICE_SETTING = 10011;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_OPEN_NOTICE_SETTING) {
			requestPermissionSucceed();
		}
		// Returning from the install request retries installation from the path saved by download.
		if (requestCode == InstallUtil.INSTALL_REQUEST_CODE) {
			installAPK(downloadInfo.getSaveFilePath());
		}

	}

	/**
	 * 安装APK
	 */
	public void installAPK(String path) {
		InstallUtil installUtil = new InstallUtil((Activity) mContext, path);
		installUtil.install();
	}

	public void download(DownloadUtil.DownloadInfo info) {
		downloadInfo = info;
		NetworkRequestUtil requestUtil = new NetworkRequestUtil(mContext);
		requestUtil.setURL(info.getUrl());
		requestUtil.setSaveFilePath(info.getSaveFilePath());
		requestUtil.download("下载", new NetworkRequestUtil.OnCallback() {
			@Override
			public void onSuccess(File file) {
				super.onSuccess(file);
				// Only files marked as apk are handed to the installer.
				if ("apk".equals(info.getFileType())) {
					installAPK(info.getSaveFilePath());
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				super.onLoading(total, current, isDownloading);
				// Progress is a whole percentage: 2,500 of 10,000 gives 25 and the label "25%".
				// The dialog is shown on the first progress update if it is not already showing.
				versionUpdateDialog.setProgress((int) (current * 100 / total), (current * 100 / total) + "%");

				if (!versionUpdateDialog.isShowing()) {
					versionUpdateDialog.show();
				}
			}

			@Override
			public void onFinished() {
				versionUpdateDialog.dismiss();
			}
		});

	}
}

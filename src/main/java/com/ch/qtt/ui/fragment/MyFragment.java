/*
 * Shows the user's profile tab: greeting, name, avatar, a backlog badge, a menu of web pages, the
 * app version, and shortcuts to workflow lists, settings and about screens. When the tab is shown,
 * setUserVisibleHint asks MyPresenter for the profile and menu, MainFramePresenter for the backlog
 * count, and LaunchPresenter for the server version. Each answer comes back through the MyView,
 * MainFrameView or LaunchView callbacks below. The isZhuDongGetVersion flag, set before every
 * version request, decides whether getVersion quietly updates the version row or opens a dialog
 * that can download and install a new APK. The download runs through NetworkRequestUtil, shows its
 * progress in a VersionUpdateDialog, and ends in InstallUtil.
 */
package com.ch.qtt.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bluemobi.dylan.base.view.MyListView;

import com.bumptech.glide.Glide;
import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.AppVersionModel;
import com.ch.qtt.mvp.model.event.HomeModel;
import com.ch.qtt.mvp.model.event.LoginModel;
import com.ch.qtt.mvp.model.event.MyInfoModel;
import com.ch.qtt.mvp.presenter.LaunchPresenter;
import com.ch.qtt.mvp.presenter.MainFramePresenter;
import com.ch.qtt.mvp.presenter.MyPresenter;
import com.ch.qtt.mvp.view.LaunchView;
import com.ch.qtt.mvp.view.MainFrameView;
import com.ch.qtt.mvp.view.MyView;
import com.ch.qtt.ui.activity.H5Activity;
import com.ch.qtt.ui.activity.my.PersonalDataActivity;
import com.ch.qtt.ui.activity.my.setting.AboutActivity;
import com.ch.qtt.ui.activity.my.setting.SettingActivity;
import com.ch.qtt.ui.adapter.my.MyMenuAdapter;
import com.ch.qtt.utils.DateUtils;
import com.ch.qtt.utils.DownloadUtil;
import com.ch.qtt.utils.InstallUtil;
import com.ch.qtt.utils.IntentKey;
import com.ch.qtt.utils.Tools;
import com.ch.qtt.utils.file.FileUtil;
import com.ch.qtt.utils.network.NetworkRequestUtil;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.ch.qtt.widget.HintDialog;
import com.ch.qtt.widget.VersionUpdateDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */

public class MyFragment extends BaseFragment<MyPresenter> implements MyView, MainFrameView, LaunchView {
    @BindView(R.id.tv_my_wel)
    TextView tvMyWel;//欢迎信息
    @BindView(R.id.tv_my_name)
    TextView tvMyName;//用户姓名
    @BindView(R.id.ll_my_wait)
    LinearLayout llMyWait;//待办
    @BindView(R.id.ll_my_pass)
    LinearLayout llMyPass;//已办
    @BindView(R.id.ll_my_wait_read)
    LinearLayout llMyWaitRead;//待阅
    @BindView(R.id.ll_my_note)
    LinearLayout llMyNote;//协办
    @BindView(R.id.iv_my_head)
    CircleImageView ivMyHead;//头像
    @BindView(R.id.ll_my_setting)
    LinearLayout llSetting;//设置
    @BindView(R.id.ll_my_about_us)
    LinearLayout llAboutUs;//关于我们
    @BindView(R.id.ll_check_version)
    LinearLayout llCheckVersion;//检查版本更新
    @BindView(R.id.tv_my_version)
    TextView tvMyVersion;//当前版本号
    @BindView(R.id.lv_my_menu_list)
    MyListView lvListMenu;//列表菜单
    /**
     * Holds the backlog badge; unbind sets it back to null, which is why getBacklogCount checks it
     * before use.
     */
    @BindView(R.id.tv_my_backlogCount)
    public TextView tvMyBacklogCount;

   /**
    * Last profile passed to getMyInfoSucc; while it is null, each showing of the tab asks for the
    * profile and the menu again, and onResume skips the avatar reload.
    */
   MyInfoModel myInfoModel;
    /**
     * Given to MyMenuAdapter in initView; getMyWorkReqs clears and refills this same instance and
     * then calls notifyDataSetChanged.
     */
    List<HomeModel> listHomeModel = new ArrayList<>();
    MyMenuAdapter adapter;
    @BindView(R.id.view_my_new_version_remind)
    View viewNewVersionRemind;//新版本提醒
    /**
     * Created on the first showing of the tab; onResume uses it without a null check, relying on
     * isVisible only becoming true in the same call that creates it.
     */
    MainFramePresenter mainFramePresenter;
    /**
     * setUserVisibleHint resets it to false before its automatic check, and the version button
     * sets it to true, so getVersion picks the dialog or the quiet row update from whichever
     * request was issued last.
     */
    boolean isZhuDongGetVersion = false;//接受用户操作点击版本更新，而进行的获取版本号
    /**
     * Created lazily in setUserVisibleHint; the check-version click calls it directly, so that
     * click depends on the tab having been shown once.
     */
    LaunchPresenter launchPresenter;
    VersionUpdateDialog versionUpdateDialog;
    HintDialog hintVersionDialog;
    /**
     * Mirrors the last value given to setUserVisibleHint, so onResume refreshes only while this
     * tab is the one on screen.
     */
    boolean isVisible = false;
    @Override
    protected int getLayoutId() {
        return R.layout.fm_my;
    }

    /**
     * Runs whenever the pager shows or hides this tab; on showing it sets the greeting and issues
     * up to four requests, each answered through the callbacks further down.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Profile and menu are requested only while no profile is held, so after a non-null
        // profile arrives, later showings reuse what is already displayed.
        if (isVisible && myInfoModel == null) {
            presenter.getMyInfo();
        }
        if (isVisible && myInfoModel == null) {
            presenter.getMyWorkReqs();
        }
        if (isVisible) {
            tvMyWel.setText(DateUtils.dateToShiChen());
        }
        if(isVisible){//待办数量的获取
            if(mainFramePresenter == null){
                mainFramePresenter = new MainFramePresenter(this);
            }
            // The backlog count is fetched again on every showing, unlike the profile.
            mainFramePresenter.getBacklogCount();
        }
        if(isVisible){
            if(launchPresenter == null){
                launchPresenter = new LaunchPresenter(this);
            }
            // Marks this as an automatic check so the reply only updates the version row and opens
            // no dialog.
            isZhuDongGetVersion = false;
            launchPresenter.getVersion();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the avatar from the URL saved in UserShared so it is shown again when the screen
        // returns; this waits until the first profile has been stored.
        if(isVisible && myInfoModel!=null){
            setHeadPic();
        }
        if(isVisible) {
            mainFramePresenter.getBacklogCount();
        }
    }

    /**
     * Reads the picture URL from UserShared rather than from myInfoModel, so it also works from
     * onResume; the default icon is used both while loading and on failure.
     */
    private void setHeadPic() {
        Glide.with(context).load(UserShared.getHeadPic())
                .placeholder(R.drawable.default_user_icon)
                .error(R.drawable.default_user_icon)
                .into(ivMyHead);
    }

    @Override
    protected void initView() {
        adapter = new MyMenuAdapter(context, listHomeModel);
        lvListMenu.setAdapter(adapter);
        // Each menu item opens H5Activity with that item's request URL and name as the page title.
        lvListMenu.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            HomeModel homeModel = (HomeModel) parent.getItemAtPosition(position);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.h5url, homeModel.getReqUrl());
            bundle.putString(IntentKey.titleName, homeModel.getName());
            startActivity(H5Activity.class, bundle);
        });
        // Starting label; getVersion may later replace it with a new-version notice or set this
        // same text again.
        tvMyVersion.setText("V"+Tools.getVersionName(context));
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected MyPresenter createPresenter() {
        return new MyPresenter(this);
    }

    @Override
    public void LoginSucc(LoginModel obj) {

    }

    /**
     * Wired by MyFragment_ViewBinding for these eight ids; the four workflow entries open
     * H5Activity with a relative page path and a title.
     */
    @OnClick({R.id.ll_my_wait, R.id.ll_my_pass, R.id.ll_my_wait_read, R.id.iv_my_head, R.id.ll_my_note, R.id.ll_my_about_us,R.id.ll_my_setting,R.id.ll_check_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_my_head://个人资料
                // The profile screen receives a ChatInfo that carries only the current user id,
                // under the key "content".
                ChatInfo info = new ChatInfo();
                info.setId(UserShared.getUserId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("content", info);
                startActivity(PersonalDataActivity.class, bundle);
                break;
            case R.id.ll_my_wait://待办
                // The bundle variable declared in the first case is still in scope here but not
                // initialised, so each case must assign its own.
                bundle = new Bundle();
                bundle.putString(IntentKey.h5url, "/workflow/upComingList.shtml");
                bundle.putString(IntentKey.titleName, "待办");
                startActivity(H5Activity.class, bundle);
                break;
            case R.id.ll_my_pass://已办
                bundle = new Bundle();
                bundle.putString(IntentKey.h5url, "/workflow/myWorkList.shtml");
                bundle.putString(IntentKey.titleName, "已办");
                startActivity(H5Activity.class, bundle);
                break;
            case R.id.ll_my_wait_read://待阅
                bundle = new Bundle();
                bundle.putString(IntentKey.h5url, "/workflow/readTaskList.shtml");
                bundle.putString(IntentKey.titleName, "待阅");
                startActivity(H5Activity.class, bundle);
                break;
            case R.id.ll_my_note://协办
                bundle = new Bundle();
                bundle.putString(IntentKey.h5url, "/workflow/helpWorkList.shtml");
                bundle.putString(IntentKey.titleName, "协办");
                startActivity(H5Activity.class, bundle);
                break;
            case R.id.ll_my_setting://设置
               startActivity(SettingActivity.class);
                break;
            case R.id.ll_my_about_us://关于我们
                startActivity(AboutActivity.class);
                break;
            case R.id.ll_check_version://检查版本
                // Marks the request as started by the user before sending it, so the reply opens a
                // dialog.
                isZhuDongGetVersion = true;
                launchPresenter.getVersion();
                break;
        }
    }

    @Override
    public void getMyInfoSucc(MyInfoModel obj) {
        // Stored even when null, which makes the next showing ask again; the photo URL is saved to
        // UserShared so setHeadPic and onResume can use it.
        myInfoModel = obj;
        if (obj != null) {
            tvMyName.setText(obj.getName());
            UserShared.setHeadPic(obj.getPhoto());
            setHeadPic();
        }
    }

    @Override
    public void getMyWorkReqs(List<HomeModel> list) {
        // Clears first, so a null or empty reply empties the menu instead of leaving old entries.
        listHomeModel.clear();
        if (list != null && list.size() > 0) {
            listHomeModel.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void getBacklogCount(int count) {
        if(tvMyBacklogCount!=null){
            // Caps the text: a count of 5 shows "5" and 150 shows "99+"; a count of 0 or less
            // hides the badge.
            tvMyBacklogCount.setText((count>99? "99+" : ""+count));
            tvMyBacklogCount.setVisibility((count>0? View.VISIBLE:View.GONE));
        }
    }

    @Override
    public void getVersion(AppVersionModel data) {
        // The comparison uses the integer version number, while the dialogs and labels show the
        // version id string.
        int netVersionCode = data.getVersionNumber();
        Log.i("ldd","======本地版本号："+Tools.getVersionCode(mContext)+"，网络版本号："+netVersionCode);
        if(isZhuDongGetVersion){//用户主动获取，弹出dialog提示操作
            // Only a strictly larger server number counts as newer; an equal number leads to the
            // "already latest" dialog.
            if(netVersionCode > Tools.getVersionCode(mContext)){//需要升级
                Log.i("ldd","======本地字符版本号 < 网络字符版本号，升级");
                hintVersionDialog = new HintDialog((Activity) mContext);
                hintVersionDialog.tvTitle.setText("发现新版本V"+data.getVersionId());
                hintVersionDialog.tvTitle.setVisibility(View.VISIBLE);
                hintVersionDialog.tvContent.setText(data.getVersionNote());
                hintVersionDialog.show();
                hintVersionDialog.setOnCallback(new HintDialog.OnCallback(){
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        //下载
                        if(!TextUtils.isEmpty(data.getUpdateUrl())){
                            DownloadUtil.DownloadInfo info = new DownloadUtil.DownloadInfo();
                            info.setUrl(data.getUpdateUrl());
                            // The APK always goes to the same file name in the download directory;
                            // the directory is made sure to exist and any earlier copy is deleted
                            // before the download starts.
                            String savePath = FileUtil.downloadFileDir+"qtt.apk";
                            info.setSaveFilePath(savePath);
                            info.setFileType("apk");

                            FileUtil.isDirExists(FileUtil.downloadFileDir);
                            FileUtil.deleteFile(savePath);

                            hintVersionDialog.dismiss();
                            // The progress dialog is created here but is only shown by the first
                            // onLoading callback.
                            versionUpdateDialog = new VersionUpdateDialog((Activity) mContext);
                            download(info);
                        }else{
                            showToast("下载链接为空");
                        }
                    }
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                });
            }else{
                Log.i("ldd","======本地字符版本号 > 网络字符版本号，不升级");
                HintDialog hintDialog = new HintDialog((Activity) mContext);
                hintDialog.setContentText("当前已是最新版本");
                hintDialog.llCancel.setVisibility(View.GONE);
                hintDialog.show();
            }
        }else{//非用户主动获取，判断是否进行最新版本提示
            // Automatic check: a newer server version shows the red-dot reminder and the new
            // version id; otherwise the reminder is hidden and the local version name is restored.
            if(netVersionCode > Tools.getVersionCode(mContext)){
                viewNewVersionRemind.setVisibility(View.VISIBLE);
                tvMyVersion.setText("发现新版本 V"+data.getVersionId());
            }else{
                viewNewVersionRemind.setVisibility(View.GONE);
                tvMyVersion.setText("V"+Tools.getVersionName(context));
            }
        }
    }

    /**
     * Kept so that onActivityResult can install the same file again; it is null until download has
     * been called.
     */
    DownloadUtil.DownloadInfo downloadInfo;
    public void download(DownloadUtil.DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        NetworkRequestUtil requestUtil = new NetworkRequestUtil(mContext);
        requestUtil.setURL(downloadInfo.getUrl());
        requestUtil.setSaveFilePath(downloadInfo.getSaveFilePath());
        requestUtil.download("下载",new NetworkRequestUtil.OnCallback(){
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                if("apk".equals(downloadInfo.getFileType())){
                    installAPK(downloadInfo.getSaveFilePath());
                }
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
                // The percentage uses long arithmetic and multiplies before dividing: current 512
                // of total 2048 gives 25 and the label "25%".
                versionUpdateDialog.setProgress((int)(current*100/total),(current*100/total)+"%");

                // The dialog is shown on the first progress update and left open on later ones.
                if(!versionUpdateDialog.isShowing()){
                    versionUpdateDialog.show();
                }
            }
            @Override
            public void onFinished() {
                versionUpdateDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the install request, installs again from the saved path, which relies on
        // download having set downloadInfo.
        if(requestCode == InstallUtil.INSTALL_REQUEST_CODE){
            installAPK(downloadInfo.getSaveFilePath());
        }
    }

    /**
     * 安装应用
     * @param path  存储路径
     */
    public void installAPK(String path){
        // Hands this fragment and the path to InstallUtil; results for
        // InstallUtil.INSTALL_REQUEST_CODE come back to onActivityResult above.
        InstallUtil installUtil = new InstallUtil(this,path);
        installUtil.install();
    }
}

package com.ch.qtt.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ch.qtt.R;

import java.io.File;

public class InstallUtil {
    /**
     * The request code for the unknown-sources settings screen; the fragment's or activity's
     * onActivityResult must match this value.
     */
    public static final int INSTALL_REQUEST_CODE = 10101;
    private Activity mActivity;
    /**
     * Set only by the Fragment constructor, and it decides who receives the settings result.
     */
    private Fragment mFragment;

    private String mPath;

    private final String TAG =   InstallUtil.class.getSimpleName();


    public InstallUtil(Activity activity, String path) {
        mActivity = activity;
        mPath = path;
    }

    public InstallUtil(Fragment fragment, String mPath) {
        mFragment = fragment;
        // The activity is read now, so the fragment must already be attached or mActivity will be
        // null.
        this.mActivity = fragment.getActivity();
        this.mPath = mPath;
    }

    public void install() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInstallO();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startInstallN();
        } else {
            startInstall();
        }
    }

    //N以下安装
    private void startInstall() {

        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.parse("file://" + mPath), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(install);
        mActivity.finish();
    }

    //N至O安装
    private void startInstallN() {
        File apkFile = new File(mPath);
        // The authority is the package name plus ".fileProvider", and it must match the
        // FileProvider authority the app declares.
        Uri contentUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", apkFile);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without this grant the installer cannot read the content URI.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        mActivity.startActivity(install);
        mActivity.finish();
    }

    //O安装
    private void startInstallO() {
        boolean canInstall = mActivity.getPackageManager().canRequestPackageInstalls();
        if (canInstall) {
            // Once installs are allowed, O uses the same content-URI path as N.
            startInstallN();
        } else {
            new AlertDialog.Builder(mActivity).setCancelable(false)
                    .setTitle("安装\""+mActivity.getString(R.string.app_qtt_name)+"\"需要打开未知来源权限，请去设置中开启权限")
                    .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            // Starting from the fragment makes the result arrive in the fragment's
                            // onActivityResult rather than the activity's.
                            if (mFragment != null) {
                                mFragment.startActivityForResult(intent, INSTALL_REQUEST_CODE);
                            } else {
                                mActivity.startActivityForResult(intent, INSTALL_REQUEST_CODE);
                            }
                        }
                    }).show();
        }
    }
}

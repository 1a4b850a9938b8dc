/*
 * Runs one shared permission request. The caller sets the permissions and a callback on the
 * singleton, then calls requestPermissions, and only the permissions not yet granted are asked
 * for. The callback fires at once when none are missing, or later from onRequestPermissionsResult
 * when every answer is a grant. A refusal ends with no call at all. The fields are shared, so each
 * new setup replaces the last one, and resetParam clears them between uses.
 */
package com.ch.qtt.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and calls back once all of them are granted. The activity hands
 * the system's answer to onRequestPermissionsResult (BaseActivity does).
 */
public class PermissionUtil {
    public static final int REQUEST_CODE = 10086;
    private static PermissionUtil instance;
    /**
     * Empty by default, so calling requestPermissions without setPermissions goes straight to the
     * callback.
     */
    private String[] permissions = new String[0];
    private CallBack callBack;

    public interface CallBack {
        void result();
    }

    public static PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    public PermissionUtil resetParam() {
        permissions = new String[0];
        callBack = null;
        return this;
    }

    public PermissionUtil setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionUtil setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void requestPermissions(Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            succeed();
        } else {
            // Only the missing permissions are passed here. The answer arrives later, when the
            // activity forwards it with REQUEST_CODE.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // One denied entry stops the callback. An empty grantResults passes this loop and still
        // leads to succeed.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        succeed();
    }

    private void succeed() {
        // The field is read once into a local, so the null check and the call use the same
        // callback.
        CallBack back = callBack;
        if (back != null) {
            back.result();
        }
    }
}

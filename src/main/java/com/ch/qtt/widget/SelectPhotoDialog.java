/*
 * Shows a full-width sheet at the bottom of the screen with camera, album and cancel choices. Each
 * choice dismisses before calling back, so without a callback the sheet still closes.
 */
package com.ch.qtt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.ch.qtt.R;

/**
 * 选择图片来源：拍照或相册，显示在屏幕底部。
 * Picking a source closes the dialog and then calls back; cancel only closes it.
 */
public class SelectPhotoDialog extends Dialog {

    private OnCallback onCallback;

    public SelectPhotoDialog(Activity activity) {
        super(activity, R.style.dialog);
        setContentView(R.layout.dialog_select_photo);
        Window window = getWindow();
        if (window != null) {
            // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height gives a sheet as wide
            // as the screen and as tall as its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_dialog_select_photo_camera).setOnClickListener(v -> {
            dismiss();
            if (onCallback != null) {
                onCallback.onSkipCamera();
            }
        });
        findViewById(R.id.tv_dialog_select_photo_album).setOnClickListener(v -> {
            dismiss();
            if (onCallback != null) {
                onCallback.onSkipAlbum();
            }
        });
        // Cancel makes no callback, so the caller is not told when the user backs out. The back
        // key also closes the sheet, since setCancelable keeps its default.
        findViewById(R.id.tv_dialog_select_photo_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    /**
     * Both methods default to doing nothing, so a caller overrides only the source it handles.
     */
    public static class OnCallback {
        /** 拍照 */
        public void onSkipCamera() {
        }

        /** 相册 */
        public void onSkipAlbum() {
        }
    }
}

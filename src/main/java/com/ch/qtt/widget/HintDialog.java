package com.ch.qtt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch.qtt.R;

/**
 * 提示框：可选标题、内容、确定和取消按钮。
 * Either button closes the dialog first and then calls back, so a dialog shown without a callback
 * still closes. The callback is read at click time, so it may be set after show().
 * The back key and outside touches do not close it: the buttons are the only way out.
 */
public class HintDialog extends Dialog {
    /** Hidden by default; callers make it visible when they set a title. */
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvConfirm;
    public TextView tvCancel;
    /** Holds the cancel button; GONE leaves a single confirm button. */
    public LinearLayout llCancel;

    private OnCallback onCallback;

    public HintDialog(Activity activity) {
        super(activity, R.style.dialog);
        setContentView(R.layout.dialog_hint);
        setCancelable(false);
        tvTitle = findViewById(R.id.tv_dialog_hint_title);
        tvContent = findViewById(R.id.tv_dialog_hint_content);
        tvConfirm = findViewById(R.id.tv_dialog_hint_confirm);
        tvCancel = findViewById(R.id.tv_dialog_hint_cancel);
        llCancel = findViewById(R.id.ll_dialog_hint_cancel);

        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (onCallback != null) {
                onCallback.onConfirm();
            }
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (onCallback != null) {
                onCallback.onCancel();
            }
        });
    }

    public void setContentText(String content) {
        tvContent.setText(content);
    }

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    /**
     * Override only the button that matters; both default to doing nothing.
     */
    public static class OnCallback {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }
}

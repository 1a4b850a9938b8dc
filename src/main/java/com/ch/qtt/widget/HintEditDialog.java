package com.ch.qtt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ch.qtt.R;

/**
 * 输入框：标题、一个输入框、确定和取消按钮。
 * Confirm does NOT close the dialog: the caller checks the input and dismisses it once the change
 * is saved, so a refused input keeps the dialog open. Cancel closes it. Every close, by cancel,
 * the back key or the caller, reports onDismiss.
 */
public class HintEditDialog extends Dialog {
    public TextView tvTitle;
    public EditText etContent;

    private OnCallback onCallback;

    public HintEditDialog(Activity activity) {
        super(activity, R.style.dialog);
        setContentView(R.layout.dialog_hint_edit);
        tvTitle = findViewById(R.id.tv_dialog_hint_edit_title);
        etContent = findViewById(R.id.et_dialog_hint_edit_content);
        TextView tvConfirm = findViewById(R.id.tv_dialog_hint_edit_confirm);
        TextView tvCancel = findViewById(R.id.tv_dialog_hint_edit_cancel);

        tvConfirm.setOnClickListener(v -> {
            if (onCallback != null) {
                onCallback.onConfirm();
            }
        });
        tvCancel.setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> {
            if (onCallback != null) {
                onCallback.onDismiss();
            }
        });
    }

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    public static class OnCallback {
        public void onConfirm() {
        }

        public void onDismiss() {
        }
    }
}

package com.ch.qtt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ch.qtt.R;

/**
 * 新版本下载进度框。It cannot be closed by the user; the download's end dismisses it.
 */
public class VersionUpdateDialog extends Dialog {
    private ProgressBar pbProgress;
    private TextView tvProgress;

    public VersionUpdateDialog(Activity activity) {
        super(activity, R.style.dialog);
        setContentView(R.layout.dialog_version_update);
        setCancelable(false);
        pbProgress = findViewById(R.id.pb_dialog_version_update);
        tvProgress = findViewById(R.id.tv_dialog_version_update_progress);
    }

    /**
     * @param progress 0-100
     * @param text     shown beside the bar, e.g. "45%"
     */
    public void setProgress(int progress, String text) {
        pbProgress.setProgress(progress);
        tvProgress.setText(text);
    }
}

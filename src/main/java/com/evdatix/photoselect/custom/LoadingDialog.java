package com.evdatix.photoselect.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.evdatix.photoselect.R;

/**
 * A small "loading" dialog (spinner and text) shown while files are being searched for. A tap outside
 * does not close it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photoselect_loading);
        setCanceledOnTouchOutside(false);
    }
}

/*
 * Static helpers that build and show common dialogs: a confirm or cancel prompt, a single-button
 * tip, a progress dialog with custom layout, a date picker preset to today, and a single-choice
 * list. The single-choice list reports its result through simpleDialogCallback. Its pending choice
 * is held in the static singleSelectedId, which simpleDialog resets on every call.
 */
package com.ch.qtt.ui.activity.home.xiaoguan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ch.qtt.R;

import java.util.Calendar;

public class DialogUtil {
    public static void dialog(Context context, String msg,
                              DialogInterface.OnClickListener listener) {
        // Delegates with no cancel listener, so the cancel button gets the plain dismiss listener.
        dialog(context, msg, listener, null);
    }

    /**
     * 提示框
     *
     * @param context
     * @param msg
     * @param listener
     * @param listener2
     */
    public static void dialog(Context context, String msg,
                              DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle("提示");
        // Not cancelable, so back and outside touches do not close it; only the buttons do.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", listener);
        // A null second listener is replaced with one that just dismisses, so the cancel button
        // always closes the dialog.
        if (listener2 == null)
            listener2 = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        builder.setNegativeButton("取消", listener2);
        builder.create().show();
    }

    //提示框
    public static void tipDialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public static ProgressDialog progressDialog(Context context, String msg) {
        ProgressDialog pd = new ProgressDialog(context);
        // The dialog is shown before setContentView so that ProgressDialog builds its default
        // layout first and the custom layout then replaces it; the text lookup below searches that
        // custom layout.
        pd.show();
        pd.setContentView(R.layout.activity_login_await);
        pd.setCancelable(false);
        // Although the dialog is not cancelable, this key listener still lets the back key dismiss
        // it and consumes the event; other keys pass through.
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });
        // A null or empty message keeps the layout's own text.
        if (msg != null && !"".equals(msg))
            ((TextView) pd.findViewById(R.id.logDialogText)).setText(msg);
        return pd;
    }

    /**
     * Shared by every simpleDialog call; -1 means nothing chosen. It holds the pick from the most
     * recently shown list.
     */
    private static int singleSelectedId = -1;

    /**
     * 日期
     *
     * @param context
     * @param listener
     */
    public static void dateDialg(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the same as DatePickerDialog's month argument, so no
        // adjustment is needed.
        DatePickerDialog pd = new DatePickerDialog(context, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        pd.show();
    }

    public static void simpleDialog(Context context, String title, final String[] lists, final simpleDialogCallback callback) {
        // Reset so that a choice from an earlier list does not carry into this one.
        singleSelectedId = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // A checked index of -1 starts the list with nothing selected.
        builder.setSingleChoiceItems(lists, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectedId) {
                singleSelectedId = selectedId;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                // Confirm reports the chosen index and its string, or (-1, null) if nothing was
                // picked; with a null callback it does nothing.
                if (callback != null)
                    if (singleSelectedId >= 0) {
                        String selectedValue = lists[singleSelectedId].toString();
                        callback.execute(singleSelectedId, selectedValue);
                    } else {
                        callback.execute(-1, null);
                    }
            }
        });
        // Cancel always reports (-1, null). The builder stays cancelable, so closing with back or
        // an outside touch calls no callback.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (callback != null) {
                    callback.execute(-1, null);
                }
            }
        });
        builder.create().show();
    }

    public interface simpleDialogCallback {
        void execute(int selectedIdx, String selectedValue);
    }
}

/* Stand-in for the dylan base library's iOSTwoButtonDialog (not the real library): a message with "取消" (closes it)
 * and "确定" (closes it and runs the right-button listener), as an android.app.AlertDialog. */
package cn.bluemobi.dylan.base.view;

import android.app.AlertDialog;
import android.content.Context;

public class iOSTwoButtonDialog {
    private final Context context;
    private String message;
    private RightButtonOnClick rightButtonOnClick;

    public interface RightButtonOnClick {
        void buttonRightOnClick();
    }

    public iOSTwoButtonDialog(Context context) {
        this.context = context;
    }

    public iOSTwoButtonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public iOSTwoButtonDialog setRightButtonOnClickListener(RightButtonOnClick rightButtonOnClick) {
        this.rightButtonOnClick = rightButtonOnClick;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (rightButtonOnClick != null) rightButtonOnClick.buttonRightOnClick();
                })
                .show();
    }
}

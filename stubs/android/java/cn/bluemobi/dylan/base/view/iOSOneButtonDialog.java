/* Stand-in for the dylan base library's iOSOneButtonDialog (not the real library): a message with one "确定"
 * button that closes it (an android.app.AlertDialog). */
package cn.bluemobi.dylan.base.view;

import android.app.AlertDialog;
import android.content.Context;

public class iOSOneButtonDialog {
    private final Context context;
    private String message;

    public iOSOneButtonDialog(Context context) {
        this.context = context;
    }

    public iOSOneButtonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}

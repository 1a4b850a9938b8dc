/* Stand-in for the dylan http library's MessageManager (not the real library): shows the message text a reply
 * carries, as a toast. */
package cn.bluemobi.dylan.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class MessageManager {
    public enum MessageModel {
        /** Every non-empty message, of successful and failed replies alike. */
        All
    }

    static void show(Context context, MessageModel model, String message) {
        if (model == null || context == null || TextUtils.isEmpty(message) || "null".equalsIgnoreCase(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

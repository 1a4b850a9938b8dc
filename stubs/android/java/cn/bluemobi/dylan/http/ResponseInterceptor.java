/* Stand-in for the dylan http library's ResponseInterceptor (not the real library): lets the app look at each
 * decoded reply before the callback gets it. Returning true means "handled": the callback's netOnSuccess is skipped. */
package cn.bluemobi.dylan.http;

import android.content.Context;

import java.util.Map;

public interface ResponseInterceptor {
    /** Before anything else: state is the reply's code as text, obj the whole decoded body, code the HTTP status. */
    boolean onResponseStart(Context context, String state, Map<String, Object> obj, String message, int code);

    /** state is the reply's code, data the text of its data key (null when absent), obj the whole body, message its message key. */
    boolean onResponse(Context context, int state, String data, Map<String, Object> obj, String message);
}

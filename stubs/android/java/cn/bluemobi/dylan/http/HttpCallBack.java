/* Stand-in for the dylan http library's HttpCallBack (not the real library): receives one request's result on the
 * main thread. */
package cn.bluemobi.dylan.http;

import java.util.Map;

public abstract class HttpCallBack {
    /** The reply carried the success code. data is the object under the data key, or the whole body when that key holds no object (a list, a value or nothing). */
    public abstract void netOnSuccess(Map<String, Object> data);

    /** Runs last for every request, after success or failure. */
    public void netOnFinish() {
    }
}

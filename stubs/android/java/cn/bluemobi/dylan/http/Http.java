/* Stand-in for the dylan http library's Http (not the real library): real HTTP through Retrofit + OkHttp with the
 * RxJava 1 call adapter. Usage as the app does it:
 *   Http.getHttp().init(ApiService.class, baseUrl, "returnCode", "data", "returnMsg", 200);
 *   Http.with(context).setObservable(Http.getApiService(ApiService.class).call(..)).setDataListener(callBack);
 * The reply body is decoded as a JSON object (fastjson). The ResponseInterceptor sees it first; when it does not
 * handle it, the message key is shown (MessageManager) and, on the success code, netOnSuccess gets the object under
 * the data key, or the whole body when that key holds no object. A server therefore sends
 *   {"returnCode":200,"returnMsg":"","data":{...fields...}}   lists as  "data":{"total":N,"data":[...]}
 * and on failure another code with the text to show under "data" (and "returnMsg"). The request runs on an I/O
 * thread; the callback runs on the main thread; netOnFinish always runs last. */
package cn.bluemobi.dylan.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class Http {
    private static final String TAG = "Http";
    private static final Http http = new Http();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN::post);

    private boolean debugMode;
    private Retrofit retrofit;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private String codeKey, dataKey, msgKey;
    private int successCode;
    private MessageManager.MessageModel messageModel;
    private ResponseInterceptor responseInterceptor;

    public static Http getHttp() {
        return http;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void init(Class<?> apiServiceClass, String baseUrl, String codeKey, String dataKey, String msgKey, int successCode) {
        this.codeKey = codeKey;
        this.dataKey = dataKey;
        this.msgKey = msgKey;
        this.successCode = successCode;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        services.clear();
        getApiService(apiServiceClass);
    }

    public void setShowMessageModel(MessageManager.MessageModel messageModel) {
        this.messageModel = messageModel;
    }

    public void setResponseInterceptor(ResponseInterceptor responseInterceptor) {
        this.responseInterceptor = responseInterceptor;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getApiService(Class<T> apiServiceClass) {
        Object service = http.services.get(apiServiceClass);
        if (service == null) {
            service = http.retrofit.create(apiServiceClass);
            http.services.put(apiServiceClass, service);
        }
        return (T) service;
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    /** One request: where its result goes and whether a loading dialog shows meanwhile. */
    public static class Request {
        private final Context context;
        private boolean showLoading = true;
        private Observable<Response<ResponseBody>> observable;
        private Dialog loading;

        Request(Context context) {
            this.context = context;
        }

        public Request hideLoadingDialog() {
            showLoading = false;
            return this;
        }

        public Request setObservable(Observable<Response<ResponseBody>> observable) {
            this.observable = observable;
            return this;
        }

        public void setDataListener(HttpCallBack callBack) {
            if (showLoading && context instanceof Activity) showLoading();
            observable.map(response -> {
                        String text = null;
                        try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                            if (body != null) text = body.string();
                        } catch (java.io.IOException e) {
                            throw new RuntimeException(e);
                        }
                        if (http.debugMode) Log.d(TAG, response.raw().request().url() + " -> " + response.code() + " " + text);
                        return new Object[]{response.code(), response.isSuccessful(), text};
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(MAIN_THREAD)
                    .subscribe(new Subscriber<Object[]>() {
                        @Override
                        public void onNext(Object[] reply) {
                            dismissLoading();
                            deliver((Integer) reply[0], (Boolean) reply[1], (String) reply[2], callBack);
                        }

                        @Override
                        public void onCompleted() {
                            callBack.netOnFinish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "request failed", e);
                            dismissLoading();
                            Toast.makeText(context, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            callBack.netOnFinish();
                        }
                    });
        }

        @SuppressWarnings("unchecked")
        private void deliver(int httpCode, boolean httpOk, String text, HttpCallBack callBack) {
            Map<String, Object> body;
            try {
                body = httpOk ? JSON.parseObject(text) : null;
            } catch (RuntimeException e) {
                body = null;
            }
            if (body == null) {
                Toast.makeText(context, httpOk ? "数据解析错误" : "服务器错误(" + httpCode + ")", Toast.LENGTH_SHORT).show();
                return;
            }
            int code = JsonParse.getInt(body, http.codeKey);
            Object data = body.get(http.dataKey);
            Object msg = body.get(http.msgKey);
            String message = msg == null ? null : msg.toString();
            ResponseInterceptor interceptor = http.responseInterceptor;
            if (interceptor != null && interceptor.onResponseStart(context, String.valueOf(code), body, message, httpCode)) return;
            if (interceptor != null && interceptor.onResponse(context, code, data == null ? null : data.toString(), body, message)) return;
            MessageManager.show(context, http.messageModel, message);
            if (code == http.successCode) callBack.netOnSuccess(data instanceof Map ? (Map<String, Object>) data : body);
        }

        private void showLoading() {
            loading = new Dialog(context);
            loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout box = new LinearLayout(context);
            box.setGravity(Gravity.CENTER_VERTICAL);
            box.setPadding(40, 30, 40, 30);
            box.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText("加载中...");
            box.addView(text);
            loading.setContentView(box);
            loading.setCanceledOnTouchOutside(false);
            loading.show();
        }

        private void dismissLoading() {
            if (loading != null && loading.isShowing()) loading.dismiss();
            loading = null;
        }
    }
}

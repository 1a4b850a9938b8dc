/*
 * Builds the shared ApiServer. getInstance lazily creates the instance, whose constructor makes an
 * OkHttp client with the current timeouts and a cookie jar, then a Retrofit with Gson conversion
 * and RxJava2 call adapters. The cookie map is static, so every rebuild shares it.
 */
package com.ch.qtt.mvp.model.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of ApiServer on AppConstant.BASE_URL. Callers null apiRetrofit to
 * make the next getInstance() rebuild it with the current base URL and timeouts (in seconds).
 */
public class ApiRetrofit {
    /**
     * While non-null, getInstance returns it unchanged, so new timeouts or a new base URL only
     * take effect after it is set back to null.
     */
    public static ApiRetrofit apiRetrofit;
    /**
     * Both timeouts are read only in the constructor; changing them leaves an already built client
     * as it is.
     */
    public static int connectTimeout = 10;
    public static int readTimeout = 10;

    /**
     * The server's session cookies, kept outside the instance so that a login survives the
     * rebuilds of the client.
     */
    private static final Map<String, List<Cookie>> COOKIES = new HashMap<>();

    private final ApiServer apiServer;

    private ApiRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Each response's cookies replace, not merge with, the list stored for its
                        // host; a copy is kept so the map does not share OkHttp's list.
                        synchronized (COOKIES) {
                            COOKIES.put(url.host(), new ArrayList<>(cookies));
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Cookies are keyed by host only, so each stored cookie goes back on every
                        // request to that host; a copy is returned, or an empty list when none is
                        // stored.
                        synchronized (COOKIES) {
                            List<Cookie> cookies = COOKIES.get(url.host());
                            return cookies == null ? new ArrayList<>() : new ArrayList<>(cookies);
                        }
                    }
                })
                .build();
        apiServer = new Retrofit.Builder()
                .baseUrl(AppConstant.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiServer.class);
    }

    public static ApiRetrofit getInstance() {
        if (apiRetrofit == null) {
            synchronized (ApiRetrofit.class) {
                if (apiRetrofit == null) {
                    apiRetrofit = new ApiRetrofit();
                }
            }
        }
        return apiRetrofit;
    }

    public ApiServer getApiService() {
        return apiServer;
    }
}

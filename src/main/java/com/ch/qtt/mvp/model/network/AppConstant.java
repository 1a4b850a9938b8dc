/*
 * Holds the server addresses as mutable statics. setMainUrl replaces MAIN_URL and rebuilds
 * BASE_URL with a trailing slash and BASE_WEB_URL without one.
 */
package com.ch.qtt.mvp.model.network;

import android.util.Log;

public class AppConstant {
    /**
     * 用户ID
     */
    public static final String UID = "UID";

    public static String MAIN_URL = "http://app.example";
    public static String BASE_URL = MAIN_URL + "/";
    public static String BASE_WEB_URL = MAIN_URL;

    public static String SELECT_COMPANY_URL = "http://m.app.example";

    /**
     * 设置网络主地址
     * @param address
     */
    public static void setMainUrl(String address) {
        if (address.endsWith("/")){
            address=address.substring(0,address.length()-1);
        }
        Log.i("ldd","====设置的网络主地址："+address);
        MAIN_URL = address;
        BASE_URL = MAIN_URL+"/";
        BASE_WEB_URL = MAIN_URL;
    }
}

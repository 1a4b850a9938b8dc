package com.ch.qtt.thirdpush;

/**
 * 账号/密钥/证书等信息类
 * <p>
 * 第三方推送所用的参数
 */
public class PrivateConstants {

    /**
     * bugly 注册上去的 appId
     */
    public static final String BUGLY_APPID = "";

    /**
     * 小米推送 AppId
     */
    public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";

    /**
     * 小米推送 AppKey
     */
    public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";

    /**
     * 小米推送业务 Id
     */
    public static final long XM_PUSH_BUZID = 8339;

    /**
     * 华为离线推送 appId
     */
    public static final String HW_PUSH_APPID = "";

    /**
     * 华为推送业务 Id
     */
    public static final long HW_PUSH_BUZID = 8048;

    /**
     * 魅族推送 AppId
     */
    public static final String MZ_PUSH_APPID = "YOUR_MZ_PUSH_APPID";

    /**
     * 魅族推送 AppKey
     */
    public static final String MZ_PUSH_APPKEY = "YOUR_MZ_PUSH_APPKEY";

    /**
     * 魅族推送业务 Id
     */
    public static final long MZ_PUSH_BUZID = 8357;


    /**
     * google fcm 推送业务 Id
     */
    public static final long GOOGLE_FCM_PUSH_BUZID = 0;

    /**
     * oppo push AppId
     */
    public static final String OPPO_PUSH_APPID = "";

    /**
     * oppo push AppKey
     */
    public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";

    /**
     * oppo push AppSecret
     */
    public static final String OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";

    /**
     * oppo push 推送业务 Id
     */
    public static final long OPPO_PUSH_BUZID = 10137;

    /**
     * vivo push AppId
     */
    public static final String VIVO_PUSH_APPID = "";

    /**
     * vivo push AppKey
     */
    public static final String VIVO_PUSH_APPKEY = "";

    /**
     * vivo push 推送业务 Id
     */
    public static final long VIVO_PUSH_BUZID = 10111;
}

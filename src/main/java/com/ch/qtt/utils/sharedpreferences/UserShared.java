/*
 * Keeps the user's login and settings values in one private SharedPreferences file, read and
 * written through static getters and setters keyed by fixed strings. init must run before any
 * other call, because every method goes through sp and throws a NullPointerException while it is
 * null. Setters use apply, so the in-memory value changes at once and the disk write happens in
 * the background. A getter called right after a setter already sees the new value.
 */
package com.ch.qtt.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's saved settings and session values. String getters give "" when nothing is saved.
 */
public class UserShared {
    private static final String FILE_NAME = "user_shared";
    /**
     * Set only by init and shared by every method; if init runs more than once, the last call
     * wins.
     */
    private static SharedPreferences sp;

    /**
     * getSharedPreferences with the same name returns the same app-wide file, so the Context
     * passed in only serves to reach it.
     */
    public static void init(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getLoginAccount() {
        return sp.getString("LoginAccount", "");
    }

    public static void setLoginAccount(String value) {
        sp.edit().putString("LoginAccount", value).apply();
    }

    public static String getLoginPassword() {
        return sp.getString("LoginPassword", "");
    }

    public static void setLoginPassword(String value) {
        sp.edit().putString("LoginPassword", value).apply();
    }

    public static String getMainUrl() {
        return sp.getString("MainUrl", "");
    }

    public static void setMainUrl(String value) {
        sp.edit().putString("MainUrl", value).apply();
    }

    public static String getMainUrlCompany() {
        return sp.getString("MainUrlCompany", "");
    }

    public static void setMainUrlCompany(String value) {
        sp.edit().putString("MainUrlCompany", value).apply();
    }

    public static String getUserId() {
        return sp.getString("UserId", "");
    }

    public static void setUserId(String value) {
        sp.edit().putString("UserId", value).apply();
    }

    /**
     * UserIdOld has its own key: setUserId leaves it unchanged, so it holds only what setUserIdOld
     * last stored.
     */
    public static String getUserIdOld() {
        return sp.getString("UserIdOld", "");
    }

    public static void setUserIdOld(String value) {
        sp.edit().putString("UserIdOld", value).apply();
    }

    public static String getUserIMsig() {
        return sp.getString("UserIMsig", "");
    }

    public static void setUserIMsig(String value) {
        sp.edit().putString("UserIMsig", value).apply();
    }

    public static String getHeadPic() {
        return sp.getString("HeadPic", "");
    }

    public static void setHeadPic(String value) {
        sp.edit().putString("HeadPic", value).apply();
    }

    /**
     * All three boolean switches default to true, so on a fresh install or an emptied file they
     * read as on until a setter stores false.
     */
    public static boolean getRemindVoice() {
        return sp.getBoolean("RemindVoice", true);
    }

    public static void setRemindVoice(boolean value) {
        sp.edit().putBoolean("RemindVoice", value).apply();
    }

    public static boolean getRemindShake() {
        return sp.getBoolean("RemindShake", true);
    }

    public static void setRemindShake(boolean value) {
        sp.edit().putBoolean("RemindShake", value).apply();
    }

    public static boolean getUseAppSwitch() {
        return sp.getBoolean("UseAppSwitch", true);
    }

    public static void setUseAppSwitch(boolean value) {
        sp.edit().putBoolean("UseAppSwitch", value).apply();
    }
}

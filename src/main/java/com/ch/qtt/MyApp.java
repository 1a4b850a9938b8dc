/*
 * Sets up app-wide singletons and third-party SDKs once per process, then hands them out through
 * static accessors. onCreate stores this object in instance, builds the preferences-backed
 * AppConfiguration, and creates the Realm configuration that getRealmConfiguration returns.
 * getApp() and getInstance() return null until onCreate has run, so getRealmConfiguration called
 * that early throws NullPointerException. getConfig and getApp(Context) cast the application
 * context to MyApp, so they only work when this class is the registered Application.
 */
package com.ch.qtt;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.ch.qtt.thirdpush.OffLineInit;
import com.ch.qtt.ui.activity.chats.helper.ConfigHelper;
import com.ch.qtt.ui.activity.home.xiaoguan.AppConfiguration;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.TUIKit;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.xutils.x;

public class MyApp extends MultiDexApplication {
    /**
     * Set exactly once in onCreate and never cleared.
     */
    private static MyApp instance;
    //返回自定义的Application对象(MyApp)
    public static MyApp getApp(){
        return instance;
    }
    public static AppConfiguration getConfig(Context context) {
        return ((MyApp) context.getApplicationContext()).mConfig;
    }

    public static MyApp getApp(Context context) {
        return (MyApp) context.getApplicationContext();
    }

    private AppConfiguration mConfig;
    public static RealmConfiguration getRealmConfiguration() {
        return MyApp.getInstance().realmConfiguration;
    }

    private RealmConfiguration realmConfiguration;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any SDK call so every later line that passes instance hands over a
        // non-null Application.
        instance=this;
        // 初始化UserShared
        UserShared.init(this);
        // Holds the default SharedPreferences file; getConfig(Context) returns this field.
        mConfig = new AppConfiguration(PreferenceManager.getDefaultSharedPreferences(this));
        // 初始化im（SDKAppID 需替换为实际值）
        TUIKit.init(instance,0,new ConfigHelper().getConfigs());
        // 初始化百度地图
        SDKInitializer.initialize(instance);

        //xUtils3
        x.Ext.init(instance);

        //数据库构建
        Realm.init(this);
        // Realm.init just above must run before this builder is used. deleteRealmIfMigrationNeeded
        // means a changed schema makes Realm delete and recreate the qtt.realm file instead of
        // migrating it, so locally stored rows such as ContactsModel records are lost.
        realmConfiguration = new RealmConfiguration.Builder()
                .name("qtt.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        // Realm.getDefaultInstance() anywhere in the app now opens this same qtt.realm file.
        Realm.setDefaultConfiguration(realmConfiguration);


        //拼音库
        Pinyin.init(Pinyin.newConfig()
                .with(CnCityDict.getInstance(instance)));
        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID",  false);

        // 初始化厂商推送通道
        OffLineInit.init(this);
    }

}

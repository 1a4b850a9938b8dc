/*
 * Holds the string keys for putting and reading Intent extras: page names, H5 links, contacts,
 * groups, one-to-one video calls and start-screen settings. Sending and receiving screens both
 * refer to these same fields, so changing a value changes both sides at once.
 */
package com.ch.qtt.utils;

public class IntentKey {

    public static String pageName="pageName";

    /**
     * 单独作为页面标题的显示
     */
    public static String titleName="";
    public static String h5url="h5url";//H5链接
    public static String isChatH5="isChatH5";//H5链接消息是个人还是团队;

    // 好友相关
    public static String isOldId = "isOldId";//是否是原账号
    public static String searchName="searchName";//搜索姓名
    public static String contactsIcon="contactsIcon";//联系人头像
    public static String contactsName="contactsName";//联系人名称
    public static String contactsIMId="contactsIMId";//联系人ID
    public static String groupId = "groupId"; //群组ID

    // 视频相关
    public static String videoSendPhoto="videoSendPhoto";//一对一视频-对方头像
    public static String videoSendName="videoSendName";//一对一视频-对方名称
    public static String videoRoomId="videoRoomId";//一对一视频-id

    public static String screenOrientation="screenOrientation";//启动界面屏幕朝向
    public static String isShowHomepageSettingHint="isShowHomepageSettingHint";//是否首页权限配置信息提示

}

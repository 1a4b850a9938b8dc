/*
 * Realm-persisted contact row. Realm stores each private field as a column and needs the public
 * no-argument constructor to create instances. No field is marked as a primary key, so Realm does
 * not merge rows by id, and saving the same contact twice stores two rows. On a managed instance,
 * getters and setters go through Realm: they must run on the thread that opened the Realm, and
 * setters only inside a write transaction.
 */
package com.ch.qtt.mvp.model.event;

import io.realm.RealmObject;

/**
 * @describe 通讯录model 用来保存到数据库里数据
 */

public class ContactsModel extends RealmObject {
    private String type;
    private String name;
    private String parentId;
    /**
     * onLineNum and totalNum are strings, so any arithmetic or numeric comparison must parse them
     * first.
     */
    private String onLineNum;
    private String totalNum;

    private String userName;
    private String parentName;
    /**
     * The setters do not derive nameFirstLetter or namePinYin from name; whoever changes name must
     * update both fields as well, or sorting and search by pinyin go stale.
     */
    private String nameFirstLetter;//name首字母
    private String namePinYin;//name拼音

    private String userOnlineStatus;
    private String userSign;
    private String userPhoto;

    /**
     * Plain column with no uniqueness enforced by Realm.
     */
    private String id;//人员id

    private String userImId;
    private String userMobile;


    /**
     * Realm calls this constructor reflectively, so it must stay public and take no arguments.
     */
    public ContactsModel() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getNameFirstLetter() {
        return nameFirstLetter;
    }

    public void setNameFirstLetter(String nameFirstLetter) {
        this.nameFirstLetter = nameFirstLetter;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOnLineNum() {
        return onLineNum;
    }

    public void setOnLineNum(String onLineNum) {
        this.onLineNum = onLineNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getUserOnlineStatus() {
        return userOnlineStatus;
    }

    public void setUserOnlineStatus(String userOnlineStatus) {
        this.userOnlineStatus = userOnlineStatus;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserImId() {
        return userImId;
    }

    public void setUserImId(String userImId) {
        this.userImId = userImId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}

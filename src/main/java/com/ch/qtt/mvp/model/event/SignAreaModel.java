/*
 * One user's attendance record for a single date: sign-in and sign-out flags, times, coordinates,
 * addresses and state markers, plus department and three user identifiers. Every field is a
 * String, including the true/false flags and the numeric userId. Callers therefore compare flags
 * by text, for example "true".equals(getSignout()), and parse ids before numeric use. The class
 * only stores values and has no validation.
 */
package com.ch.qtt.mvp.model.event;

/**
 * @describe 签到Model
 */

public class SignAreaModel {
    private String signoutaddr;// :"",//签退地址、签退地址离院坐标超过  信号点范围  的原因
    /**
     * Holds "true" or "false" as text; a null or empty value equals neither, so code that tests
     * only for "true" treats it as not signed out.
     */
    private String signout;// :true,//是否  已签退
    /**
     * signinx/signiny and signoutx/signouty form two coordinate pairs kept as text;
     * Double.parseDouble throws NumberFormatException on "", which the sample shows as a possible
     * value.
     */
    private String signinx;// :"",//签到离院坐标  x坐标
    private String department;// :"中国心内科",
    private String signiny;// :"",//签到离院坐标  y坐标
    private String signintime;// :"",//签到时间
    /**
     * With the zero-padded yyyy-mm-dd form, plain string comparison follows calendar order:
     * "2019-08-19" compares below "2019-08-20".
     */
    private String date;// :"2019-08-19",//签到日期  yyyy-mm-dd
    private String signouttime;// :"",//签退时间
    private String signouty;// :"",//签退离院坐标  y坐标
    /**
     * Same text-flag rule as signout; the sample is false.
     */
    private String signin;// :false,//是否  已签到
    private String signinaddr;//签到地址、签到地址离院坐标超过  信号点范围  的原因
    private String signstateout;// :"",//  签退状态打卡签退标记update。
    /**
     * userId, name and userName are three separate values; a lookup must use the one the other
     * side expects.
     */
    private String userId;// :1349,//userid
    private String name;//人员姓名
    private String userName;//人员 UserName
    private String signstatein;// :"",//  签到状态打卡签到标记update。
    private String signoutx;// :"",//签退离院坐标  x坐标

    public String getSignoutaddr() {
        return signoutaddr;
    }

    public void setSignoutaddr(String signoutaddr) {
        this.signoutaddr = signoutaddr;
    }

    public String getSignout() {
        return signout;
    }

    public void setSignout(String signout) {
        this.signout = signout;
    }

    public String getSigninx() {
        return signinx;
    }

    public void setSigninx(String signinx) {
        this.signinx = signinx;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSigniny() {
        return signiny;
    }

    public void setSigniny(String signiny) {
        this.signiny = signiny;
    }

    public String getSignintime() {
        return signintime;
    }

    public void setSignintime(String signintime) {
        this.signintime = signintime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSignouttime() {
        return signouttime;
    }

    public void setSignouttime(String signouttime) {
        this.signouttime = signouttime;
    }

    public String getSignouty() {
        return signouty;
    }

    public void setSignouty(String signouty) {
        this.signouty = signouty;
    }

    public String getSignin() {
        return signin;
    }

    public void setSignin(String signin) {
        this.signin = signin;
    }

    public String getSigninaddr() {
        return signinaddr;
    }

    public void setSigninaddr(String signinaddr) {
        this.signinaddr = signinaddr;
    }

    public String getSignstateout() {
        return signstateout;
    }

    public void setSignstateout(String signstateout) {
        this.signstateout = signstateout;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSignstatein() {
        return signstatein;
    }

    public void setSignstatein(String signstatein) {
        this.signstatein = signstatein;
    }

    public String getSignoutx() {
        return signoutx;
    }

    public void setSignoutx(String signoutx) {
        this.signoutx = signoutx;
    }
}

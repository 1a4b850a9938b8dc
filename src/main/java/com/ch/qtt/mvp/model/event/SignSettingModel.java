/*
 * Attendance rules received from the server: work and rest times, late and early-leave tolerances,
 * counted late allowances, workday patterns, a sign-in location and radius, and an alternative
 * address. Every field is a String and nothing here parses or checks them. Consumers convert
 * hh:mm, minute counts and coordinates themselves, and the patterns are passed through as
 * received.
 */
package com.ch.qtt.mvp.model.event;

/**
 * @describe  签到设置接口
 */

public class SignSettingModel {
    /**
     * The hh:mm times compare correctly as strings only when zero-padded: "08:30" is below
     * "09:00", but "8:30" is above "09:00".
     */
    private String afternoon;//=;//下班时间 hh:mm
    /**
     * A minute count stored as text; Integer.parseInt throws NumberFormatException on an empty or
     * null value.
     */
    private String lateLimitTime;//=;//迟到容许时长分钟
    private String allowLateTimes;//=;//周月度累积容许次数
    private String morning;//=;//上班时间  hh:mm
    private String address;//=;//签到位置		地址
    private String noWorkDay;//=;//无效工作日	0000001无效日期
    /**
     * Kept as text with no unit attached here; parse it before comparing it with a computed
     * distance.
     */
    private String addressRange;//=;//签到范围
    /**
     * longitude and latitude together give the sign-in point; each needs Double.parseDouble, which
     * throws on "" or non-numeric text.
     */
    private String longitude;//=;//签到位置		经度
    private String earlierLimitTime;//=;//早退容许时长分钟
    /**
     * Same hh:mm form as morning and afternoon; the same zero-padding rule applies when comparing.
     */
    private String specialMorning;//=;//特殊上班日上班时间
    private String specialAfternoon;//=;//特殊上班日下班时间
    private String restStartTime;//=;//休息开始时间 hh:mm
    private String restEndTime;//=;//休息结束时间 hh:mm
    /**
     * An opaque pattern string that this class stores unchanged, like noWorkDay.
     */
    private String specialWorkDay;//=;//特殊工作日	I11111110000001
    private String latitude;//=;//签到位置		纬度
    private String otherAddress;//=;//可选签到地址

    public String getSpecialMorning() {
        return specialMorning;
    }

    public void setSpecialMorning(String specialMorning) {
        this.specialMorning = specialMorning;
    }

    public String getAllowLateTimes() {
        return allowLateTimes;
    }

    public void setAllowLateTimes(String allowLateTimes) {
        this.allowLateTimes = allowLateTimes;
    }

    public String getRestStartTime() {
        return restStartTime;
    }

    public void setRestStartTime(String restStartTime) {
        this.restStartTime = restStartTime;
    }

    public String getAfternoon() {
        return afternoon;
    }

    public void setAfternoon(String afternoon) {
        this.afternoon = afternoon;
    }

    public String getRestEndTime() {
        return restEndTime;
    }

    public void setRestEndTime(String restEndTime) {
        this.restEndTime = restEndTime;
    }

    public String getMorning() {
        return morning;
    }

    public void setMorning(String morning) {
        this.morning = morning;
    }

    public String getSpecialWorkDay() {
        return specialWorkDay;
    }

    public void setSpecialWorkDay(String specialWorkDay) {
        this.specialWorkDay = specialWorkDay;
    }

    public String getNoWorkDay() {
        return noWorkDay;
    }

    public void setNoWorkDay(String noWorkDay) {
        this.noWorkDay = noWorkDay;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSpecialAfternoon() {
        return specialAfternoon;
    }

    public void setSpecialAfternoon(String specialAfternoon) {
        this.specialAfternoon = specialAfternoon;
    }

    public String getAddressRange() {
        return addressRange;
    }

    public void setAddressRange(String addressRange) {
        this.addressRange = addressRange;
    }

    public String getOtherAddress() {
        return otherAddress;
    }

    public void setOtherAddress(String otherAddress) {
        this.otherAddress = otherAddress;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLateLimitTime() {
        return lateLimitTime;
    }

    public void setLateLimitTime(String lateLimitTime) {
        this.lateLimitTime = lateLimitTime;
    }

    public String getEarlierLimitTime() {
        return earlierLimitTime;
    }

    public void setEarlierLimitTime(String earlierLimitTime) {
        this.earlierLimitTime = earlierLimitTime;
    }
}

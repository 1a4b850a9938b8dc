/*
 * Holds a user's profile strings: name, company, depatment, position, userSign, photo, userName,
 * email and mobile. Only userSign, email and mobile have setters, so those three can change after
 * the object is filled while the rest stay read-only.
 */
package com.ch.qtt.mvp.model.event;

public class MyInfoModel {
    private String name;
    private String company;
    private String depatment;
    private String position;
    private String userSign;
    private String photo;
    private String userName;
    private String email;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getDepatment() {
        return depatment;
    }

    public String getPosition() {
        return position;
    }

    public String getUserSign() {
        return userSign;
    }

    /**
     * Replaces the stored signature; a null is stored as it is.
     */
    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}

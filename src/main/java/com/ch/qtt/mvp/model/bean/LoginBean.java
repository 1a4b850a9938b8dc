/*
 * Read-only holder of uid, usersig and empId; the class never sets them, so unfilled ones stay
 * null.
 */
package com.ch.qtt.mvp.model.bean;

public class LoginBean {
    private String uid;
    private String usersig;
    private String empId;

    public String getUid() {
        return uid;
    }

    public String getUsersig() {
        return usersig;
    }

    public String getEmpId() {
        return empId;
    }

}

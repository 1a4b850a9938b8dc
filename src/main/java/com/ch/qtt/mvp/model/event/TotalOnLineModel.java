/*
 * Adds two int totals to BaseModel. Unset ints default to 0, so an absent value reads as a real
 * zero.
 */
package com.ch.qtt.mvp.model.event;

import com.ch.qtt.mvp.model.base.BaseModel;

public class TotalOnLineModel extends BaseModel {
    private int sumOnLineEmp;//在线人数
    private int sumEmp;//职工总数

    public int getSumEmp() {
        return sumEmp;
    }

    public void setSumEmp(int sumEmp) {
        this.sumEmp = sumEmp;
    }

    public int getSumOnLineEmp() {
        return sumOnLineEmp;
    }

    public void setSumOnLineEmp(int sumOnLineEmp) {
        this.sumOnLineEmp = sumOnLineEmp;
    }
}

/*
 * Picks a greeting from the device's current hour of day: a late-night rest reminder before 5,
 * then morning, noon from 10, afternoon from 13 and evening from 18.
 */
package com.ch.qtt.utils;

import android.util.Log;

import java.util.Calendar;

public class DateUtils {

    /**
     * 根据当前小时返回问候语
     */
    public static String dateToShiChen(){
        // HOUR_OF_DAY runs from 0 to 23 and the ranges cover every hour, so this default is always
        // replaced.
        String shichen="";
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);//小时
        Log.i("ldd","当前时间--时："+h);
        if (0<=h&&h<5){
            shichen="当前已是凌晨，请注意休息！";
        }else if (5<=h&&h<10){
            shichen="早上好！";
        }else if (10<=h&&h<13){
            shichen="中午好！";
        }else if (13<=h&&h<18){
            shichen="下午好！";
        }else if (18<=h&&h<24){
            shichen="晚上好！";
        }

        return shichen;
    }
}

package com.ch.qtt.utils;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	static SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
	
	static SimpleDateFormat dateFormater2 = new SimpleDateFormat("yyyyMMdd");
	

	/**
	 * 将毫秒数表示为 MM-dd HH:mm 格式的字符串
	 * @param milToDate 毫秒数
	 * @return 时间字符串
	 */
	public static String getTime(long milToDate) {
		Date date = new Date(milToDate);
		return df.format(date);
	}
	
     public static String getTimeEx(long millUtils){
    	 // Checked in this order: a time that lands in today after adding one day was yesterday,
    	 // and after adding two days (172,800,000 ms) it was the day before; anything older shows
    	 // only month and day.
    	 if(DateUtils.isToday(millUtils )){
    		 return getTime(millUtils,"今天 HH:mm");
    	 }else if(DateUtils.isToday(millUtils + 3600 * 24 * 1000 )){
    		 return getTime(millUtils,"昨天 HH:mm");
    	 }else if(DateUtils.isToday(millUtils + 3600 * 24 * 2000 )){
    		 return getTime(millUtils,"前天 HH:mm");
    	 }else {
    		 return getTime(millUtils,"MM月dd日");
    	 }
     }

	/**
	 * 将milTime毫秒数表示成strTime字符串形式的时间
	 * @param milTime 毫秒数
	 * @param strTime 自定义的时间的格式
	 * @return 时间字符串
	 */
	public static String getTime(long milTime, String strTime) {
		return new SimpleDateFormat(strTime).format(new Date(milTime));
	}

	/**
	 * 将timeStr 表示的时间毫秒数转为 strTime 格式
	 * @param timeStr 如：1382573263396
	 * @param strTime 自定义的时间的格式 yyyy-MM-dd HH:mm 或 HH:mm
	 * @return 时间字符串 如：14:00
	 */
	public static String getDateByString(String timeStr, String strTime) {
		// Stays 0 when timeStr is not a number, so the epoch gets formatted instead of an error.
		Long returnTime = new Long(0);
		try {
			returnTime = Long.valueOf(timeStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Date date = new Date(returnTime);
		return new SimpleDateFormat(strTime).format(date);
		
	}
	
	
	/**
	 * 将 formatType 格式的时间字符串 strTime 转为毫秒数，解析失败时返回 0
	 * @param strTime 如：2014-05-04
	 * @param formatType  yyyy-MM-dd HH:mm:ss 或  yyyy-MM-dd 
	 * @return　如： 1399200000000
	 */
	public static long stringToDate(String strTime,String formatType) {
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		Date date = null;
		try {
			// 按 formatType 解析 strTime
			date = formatter.parse(strTime);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		// Parse failures and a null strTime both end here and yield 0.
		if (date == null) {
			return 0;
		} else {
			return date.getTime();
		}
		
	}
	 /**
	   * @param strTime 如：2014-05-04 15:58:08
	   * @param format: yyyy-MM-dd HH:mm:ss 或  yyyy-MM-dd 
	   * @return long类型时间
	   * */
	  public static Long getStringToLong(String strTime,String format){
		  
		  DateFormat df = new SimpleDateFormat(format);
		  try {
			return df.parse(strTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	  }
      /**
       * 获取当天开始的时间毫秒数
       * @return
       */
	public static Long getDayStartTime(){	
		// Formatting to yyyy-MM-dd drops the time of day, so parsing it back gives local midnight
		// of today.
		String s = getTime(System.currentTimeMillis(), "yyyy-MM-dd");
		return stringToDate(s, "yyyy-MM-dd");
	}
	
	public static Long getDayEndTime(long startTime){
		// Adds 86,400,000 ms, so the end is the next day's midnight.
		return startTime + 24 * 60 * 60 * 1000;
	}
	/**
	 * 获取当天结束的时间毫秒数
	 * @return
	 */
	public static Long getDayEndTime(){
		return getDayEndTime(getDayStartTime());
	}
	
	/**
	 * 获取当前时间的 unix 时间戳 如：1399009099
	 * @return
	 */
	public static String   getCurrentTimeMillis(){
    	// The first 10 digits of the millisecond count are the seconds, e.g. 1399009099123 becomes
    	// "1399009099"; this holds only while the count has 13 digits.
    	return  String.valueOf(System.currentTimeMillis()).substring(0, 10);
	}
	
	/**
	 * 获取当前的时间毫秒表示
	 * @return
	 */
	public static   String  getCurrentTimeMillis_messageId(){
	   return String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * 获取今天 星期几
	 * @return
	 */
	public static String getWeek(){
		return  getWeek(System.currentTimeMillis());
	}	
	
	/**
	 * 获取 time对应的 星期几
	 * @param time
	 * @return
	 */
	public static String getWeek(Long time){
		 
        String week = "";
        try{
        // The yyyy-MM-dd round trip truncates the time to midnight; a null time throws inside the
        // try and yields "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" );
        String pTime = sdf.format(new Date(time));

            Calendar c = Calendar.getInstance();
            
            c.setTime(sdf.parse(pTime));

            //判断是否为周日
            if(c.get(Calendar.DAY_OF_WEEK) == 1){
                week = week + "星期天";
            }
            //判断是否为周一
            if(c.get(Calendar.DAY_OF_WEEK) == 2){
                week = week + "星期一";
            }
            //判断是否为周二
            if(c.get(Calendar.DAY_OF_WEEK) == 3){
                week = week + "星期二";
            }
            //判断是否为周三
            if(c.get(Calendar.DAY_OF_WEEK) == 4){
                week = week + "星期三";
            }
            //判断是否为周四
            if(c.get(Calendar.DAY_OF_WEEK) == 5){
                week = week + "星期四";
            }
            //判断是否为周五
            if(c.get(Calendar.DAY_OF_WEEK) == 6){
                week = week + "星期五";
            }
            //判断是否为周六
            if(c.get(Calendar.DAY_OF_WEEK) == 7){
                week = week + "星期六";
            }

        }catch (Exception e){

        }

        return week;

    }
	
	/**
	 * 返回：
	 * 6月11日 星期三
	 * @return
	 */
	public static String getDateTime(){
		String str = "";
		try {
			// M gives the month without a leading zero and dd a two-digit day, e.g. "6月11日".
			SimpleDateFormat sdf = new SimpleDateFormat("M'月'dd'日'");
			str = sdf.format(new Date());
		} catch (Exception e) {
		}

		
		return str +" "+ getWeek();
	}

	public static void main(String[] args) {
		System.out.println(getTimeEx(1411901838));
	}
	
}

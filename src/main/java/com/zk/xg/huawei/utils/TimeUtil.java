package com.zk.xg.huawei.utils;

import android.text.format.Time;

/**
 * the class of Time A tool class in China time zone(UTC+08:00, zone id "Asia/Shanghai")
 */
public class TimeUtil {

	/**
	 * In the seconds of the current time
	 */
	public static long unixTime() {
		try {
			// Unix time in seconds, e.g. 1,700,000,000,500 ms gives 1,700,000,000.
			return System.currentTimeMillis() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("TimeUtil unixTime, "+e.getMessage());
			// Fixed fallback value, not a real timestamp.
			return 19970701;
		}
	}

	/**
	 * In the seconds of the current time
	 */
	public static String unixTimeString() {
		try {
			return String.valueOf(System.currentTimeMillis()/1000);
		} catch(Exception e){
			e.printStackTrace();
			LogUtil.e("TimeUtil unixTime, "+e.getMessage());
			return String.valueOf(19970701);
		}
	}
	
	
	/**
	 * 获取当前年、月、日、小时、分钟、秒
	 * UTC+08:00
	 */
	public static String now(){
		// Fixed UTC+8 zone, so the result does not depend on the device's time zone setting.
		Time time = new Time("Asia/Shanghai");
		time.setToNow();
		// Dashes between every field, e.g. "2024-01-05-09-03-07", usable in file names.
		return time.format("%Y-%m-%d-%H-%M-%S");
	}

	/**
	 * 获取当前年、月、日、小时、分钟、秒
	 * UTC+08
	 */
	public static String nowYYDDMM(){
		Time time = new Time("Asia/Shanghai");
		time.setToNow();
		// Readable form with a space and colons, e.g. "2024-01-05 09:03:07".
		return time.format("%Y-%m-%d %H:%M:%S");
	}
	
	/**
	 * 获取当前年、月、日、小时、分钟
	 * UTC+08:00
	 */
	public static String nowMinute(){
		Time time = new Time("Asia/Shanghai");
		time.setToNow();
		return time.format("%Y-%m-%d-%H-%M");
	}

	/**
	 * 获取当前年、月、日、小时
	 * UTC+08:00
	 */
	public static String nowHour(){
		Time time = new Time("Asia/Shanghai");
		time.setToNow();
		return time.format("%Y-%m-%d-%H");
	}

	/**
	 * 获取当前年、月、日
	 * UTC+08:00
	 */
	public static String nowDay(){
		Time time = new Time("Asia/Shanghai");
		time.setToNow();
		return time.format("%Y-%m-%d");
	}


	
}

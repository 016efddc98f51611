package com.mimemex.stone.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the backend sends them ("2020-05-01T08:30:00", "2020-05-01 08:30:00.0"). */
public class TimeUtil {

	/** The date part, "yyyy-MM-dd"; "" for null. */
	public static String getTimeYMD(String time) {
		if (time == null) {
			return "";
		}
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** How long ago: 刚刚, N分钟前, N小时前, N天前 (under 30 days), else the date. */
	public static String timeLogic(String time) {
		if (time == null) {
			return "";
		}
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000L;
		if (minutes < 0) {
			return getTimeYMD(time);
		} else if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return (minutes / 60) + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return (minutes / (24 * 60)) + "天前";
		}
		return getTimeYMD(time);
	}

	private static Date parse(String time) {
		String s = time.trim().replace('T', ' ');
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
		for (String p : patterns) {
			try {
				return new SimpleDateFormat(p, Locale.CHINA).parse(s);
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}
}

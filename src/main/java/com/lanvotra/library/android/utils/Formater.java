/*
 * Static conversions for display and parsing: timestamps and date strings to formatted text,
 * null-like string checks, byte counts to B/KB/MB/GB text, lenient number and color parsing with
 * fallbacks, and seconds to a day/hour/minute/second string. Every parser swallows its failure and
 * returns a default, so callers cannot tell a bad input from that default.
 */
package com.lanvotra.library.android.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Formater {

	/**
	 * 将时间戳转为字符串
	 * 
	 * @param timeMillis 毫秒时间戳
	 * @param pattern 输出格式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String date(long timeMillis, String pattern) {
		// A new SimpleDateFormat is built per call, so no formatter state is shared between calls
		// or threads.
		SimpleDateFormat form = new SimpleDateFormat(pattern);
		Date date = new Date(timeMillis);
		return form.format(date);
	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的时间字符串转为指定格式，解析失败时原样返回
	 * 
	 * @param timeStampString
	 * @param pattern 输出格式
	 */
	public static String date(String timeStampString, String pattern) {
		SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfOutput = new SimpleDateFormat(pattern);
		String resultStr = timeStampString;
		try {
			Date date = sdfInput.parse(timeStampString);
			resultStr = sdfOutput.format(date);
		} catch (ParseException e) {
		}
		return resultStr;
	}

	/**
	 * @function: 判断字符串是否为 null or “” or "null"
	 */
	public static boolean isEmpty(String src) {
		// The literal text "null" also counts as empty, so string() maps it to "" as well.
		if (src == null || TextUtils.isEmpty(src) || src.equals("null")) {
			return true;
		}
		return false;
	}

	public static boolean isNotEmpty(String src) {
		return !isEmpty(src);
	}

	/**
	 * @Desc 格式化文件大小
	 */
	public static String formatFileSize(long filesize) { // 将一个long数值形式的长度以GB，MB，KB表示（自动处理单位）
		String strUnit = "B";
		String result = "";
		String size = "";
		DecimalFormat df = new DecimalFormat("#.0");
		// Each branch divides by its unit and formats with "#.0", which always prints one decimal:
		// 500 gives "500.0B", 1536 gives "1.5KB" and 1048576 gives "1.0MB". Zero is special-cased
		// to "0B".
		if (filesize != 0) {
			if (filesize < 1024) { // byte单位
				size = df.format((double) filesize);
				result = size + strUnit;
			} else if (filesize < 1048576) { // KB单位
				size = df.format((double) filesize / 1024);
				result = size + "K" + strUnit;
			} else if (filesize < 1073741824) { // MB单位
				size = df.format((double) filesize / 1048576);
				result = size + "M" + strUnit;
			} else { // GB单位
				size = df.format((double) filesize / 1073741824);
				result = size + "G" + strUnit;
			}
		} else {
			result = "0B";
		}
		return result;
	}

	/**
	 * 字符串切换
	 */
	public static String string(String src) {
		if (isEmpty(src)) {
			return "";
		}
		return src;
	}

	public static int parseInt(String src) {
		// Unparseable text yields 0, the same result as a real "0".
		int value = 0;
		try {
			value = Integer.parseInt(src);
		} catch (NumberFormatException e) {

		}
		return value;
	}

	public static float parseFloat(String src) {
		float value = 0;
		try {
			value = Float.parseFloat(src);
		} catch (NumberFormatException e) {

		}
		return value;
	}

	public static double parseDouble(String src) {
		double value = 0;
		try {
			value = Double.parseDouble(src);
		} catch (NumberFormatException e) {

		}
		return value;
	}

	/**
	 * 将String色值转换成int，解析失败时返回黑色
	 */
	public static int parseColor(String colorStr) {
		int color = Color.BLACK;
		try {
			color = Color.parseColor(colorStr);
		} catch (Exception e) {
		}
		return color;
	}

	/**
	 * 转换成时分秒
	 * @param allSecond
	 */
	public static String secondToDay(long allSecond) {
		final long U_AN_HOUR = 60 * 60;
		final long U_A_DAY = U_AN_HOUR * 24;
		// Splits the total by subtraction: 90061 seconds gives 1 day, 1 hour, 1 minute and 1
		// second.
		int day = (int) (allSecond / U_A_DAY);
		int hour = (int) ((allSecond - day * U_A_DAY) / U_AN_HOUR);
		int minute = (int) ((allSecond - day * U_A_DAY - hour * U_AN_HOUR)
				/ 60);
		int second = (int) (allSecond - day * U_A_DAY - hour * U_AN_HOUR - minute * 60);

		String result = "";
		// Leading zero units are dropped, inner zero units are kept, and nothing is padded: 90061
		// gives "1天1:1:1", 3600 gives "1:0:0" and 59 gives "59".
		if (day > 0) {
			result += day + "天";
		}
		if (hour > 0 || day > 0) {
			result += hour + ":";
		}
		if (minute > 0 || hour > 0 || day > 0) {
			result += minute + ":";
		}
		result += second;
		return result;
	}
}

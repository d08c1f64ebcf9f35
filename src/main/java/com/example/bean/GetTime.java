/*
 * Formats the current date and time with the SimpleDateFormat pattern, putting two spaces between
 * the date and HH:mm.
 */
package com.example.bean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetTime {
	// 获取时间
	public String getTime() {

		Date date = new Date();

		DateFormat format = new SimpleDateFormat("yyyy年MM月dd日"
				+ "  HH:mm");
		String time = format.format(date);
		return time;
	}
}

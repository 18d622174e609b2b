package com.telvetra.iyoga.student.sendinfo;

/**
 * 约课日期 (一周中的一天)
 */
public class WeekInfo {
	private String date;
	private int weeknum;
	private String content;

	public void setDate(String date) {
		this.date = date;
	}

	public void setWeeknum(int weeknum) {
		this.weeknum = weeknum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

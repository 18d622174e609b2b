/*
 * Holds one class-time option as text: a date, a key, a content value and a token. The key
 * accessors are getkey and setkey, while the field itself is named setkey.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 上课时间
 */
public class DateTimeInfo {
	/**
	 * 日期
	 */
	private String date;
	/**
	 * 日期key
	 */
	private String setkey;
	/**
	 * 日期取值
	 */
	private String content1;
	/**
	 * 唯一标识符
	 */
	private String token;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getkey() {
		return setkey;
	}

	public void setkey(String setkey) {
		this.setkey = setkey;
	}
	
	public String getContent() {
		return content1;
	}

	public void setContent(String content1) {
		this.content1 = content1;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

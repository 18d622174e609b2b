/*
 * Holds one booked session of an order: its number, an int status, date, time and span as strings,
 * a teacher-confirmation value and a memo, each read and written through a plain getter and
 * setter.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 订单的约课列表
 *
 * One booked session in an order's booking list.
 */
public class OrderForYuekeInfo {
	private String yuekeNo;// 约课号
	/**
	 * yueke_status is an int and reads 0 when never set, while every other field here reads null.
	 */
	private int yueke_status;// 状态
	private String subject_date;
	private String subject_time;
	private String subject_spantime;
	/**
	 * is_teacher_confirm is a String, not a boolean, so compare its text rather than testing it as
	 * true or false.
	 */
	private String is_teacher_confirm;// 教练确认
	private String memo;// 学员留言


	public String getYuekeNo() {
		return yuekeNo;
	}
	public void setYuekeNo(String yuekeNo) {
		this.yuekeNo = yuekeNo;
	}
	public int getYuekeStatus() {
		return yueke_status;
	}
	public void setYuekeStatus(int yueke_status) {
		this.yueke_status = yueke_status;
	}
	public String getSubjectDate() {
		return subject_date;
	}
	public void setSubjectDate(String subject_date) {
		this.subject_date = subject_date;
	}
	public String getSubjecttime() {
		return subject_time;
	}
	public void setSubjecttime(String subject_time) {
		this.subject_time = subject_time;
	}
	public String getYuyueKeshi() {
		return subject_spantime;
	}
	public void setYuyueKeshi(String subject_spantime) {
		this.subject_spantime = subject_spantime;
	}

	public String getIs_cofirm() {
		return is_teacher_confirm;
	}

	public void setIs_cofirm(String is_teacher_confirm) {
		this.is_teacher_confirm = is_teacher_confirm;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

}

/*
 * Serializable holder for a create-order request: token, course id, address, attendee, message,
 * hours, lesson way, the is_myself and balance flags, and breakid. Every field is a String with a
 * plain getter and setter and no validation, so unset fields stay null. Several accessor names
 * differ from the fields they touch, for example getShangkeRen for shangkeren, getIs_User for
 * is_myself and getIs_Balance for select_account_balance.
 */
package com.telvetra.iyoga.student.sendinfo;

import java.io.Serializable;

/**
 * 创建订单,生成订单
 */
public class OrderCreateSendInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String token;
	private String course_id;// 课程ID
	private String address;// 上课地址
	private String shangkeren;// 上课人
	private String liuyan;// 留言
	private String hours;
	private String lessonway;//上课方式
	private String is_myself;//使用个人信息
	private String breakid;
	/**
	 * Read and written only through getIs_Balance/setIs_Balance; it is a String like the others,
	 * so whatever flag value a caller sets is passed through unchecked.
	 */
	private String select_account_balance;

	public String getCourseId() {
		return course_id;
	}

	public void setCourseId(String course_id) {
		this.course_id = course_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShangkeRen() {
		return shangkeren;
	}

	public void setShangkeRen(String shangkeren) {
		this.shangkeren = shangkeren;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	public String getBreakId() {
		return breakid;
	}

	public void setBreakId(String breakid) {
		this.breakid = breakid;
	}
	public String getLessonWay(){
		return lessonway;
	}
	public void setLessonWay(String lessonway){
		this.lessonway = lessonway;
	}
	public String getLiuyan(){
		return liuyan;
	}
	public void setLiuyan(String liuyan){
		this.liuyan = liuyan;
	}
	public String getIs_User(){//使用个人信息
		return is_myself;
	}
	public void setIs_User(String is_myself){
		this.is_myself = is_myself;
	}
	public String getIs_Balance(){
		return select_account_balance;
	}
	public void setIs_Balance(String select_account_balance){
		this.select_account_balance = select_account_balance;
	}
}

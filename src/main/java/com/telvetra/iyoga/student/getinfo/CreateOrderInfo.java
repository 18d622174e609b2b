/*
 * Carries the values behind creating a course order: course, hours, token, break id, lesson
 * method, discount, prices, account balance and teacher name. All money and hour values are
 * Strings that this class never parses or recomputes. Each accessor reads or writes one field
 * directly, and unset fields read null.
 */
package com.telvetra.iyoga.student.getinfo;

import java.io.Serializable;

public class CreateOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 课程id
	 */
	private String course_id;
	/**
	 * 课程名称
	 */
	private String course_name;
	/**
	 * 总课时
	 */
	private String hours;
	
	/**
	 * 唯一标识
	 */
	private String token;
	
	/**
	 * 休息日id
	 */
	private String breakid;
	
	/**
	 * 上课方式
	 */
	private String lessonway;
	
	/**
	 * 上课方式名字
	 */
	private String lessonway_name;
	
	/**
	 * 折扣
	 */
	private String dicount;
	
	/**
	 * 单价
	 */
	private String price;
	
	/**
	 * 总价
	 */
	private String total_price;
	
	/**
	 * 账户余额
	 */
	private String account_balance;
	
	/**
	 * 教师名称
	 */
	private String teacher_name;
	
	/**
	 * 上课方式
	 */
	private String teachway;
	
	public String getCourseId() {
		return course_id;
	}
	public void setCourseId(String course_id) {
		this.course_id = course_id;
	}

	public String getAccountBalance() {
		return account_balance;
	}
	public void setAccountBalance(String account_balance) {
		this.account_balance = account_balance;
	}

	public String getCourseName() {
		return course_name;
	}

	public void setCourseName(String course_name) {
		this.course_name = course_name;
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

	public String getLessonWay() {
		return lessonway;
	}

	public void setLessonWay(String lessonway) {
		this.lessonway = lessonway;
	}
	
	/**
	 * lessonway, lessonway_name and teachway are three independent fields; setting one never
	 * updates the others.
	 */
	public String getLessonWayName() {
		return lessonway_name;
	}

	public void setLessonWayName(String lessonway_name) {
		this.lessonway_name = lessonway_name;
	}

	public String getDicount() {
		return dicount;
	}

	public void setDicount(String dicount) {
		this.dicount = dicount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * total_price is not derived from price, hours or dicount: a price of "100" with hours of "10"
	 * yields no total here, and setTotalPrice must be given the figure.
	 */
	public String getTotalPrice() {
		return total_price;
	}

	public void setTotalPrice(String total_price) {
		this.total_price = total_price;
	}
	
	public String getTeacherName() {
		return teacher_name;
	}

	public void setTeacherName(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getTeachway() {
		return teachway;
	}

	public void setTeachway(String teachway) {
		this.teachway = teachway;
	}
}

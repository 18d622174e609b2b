/*
 * Carries an order id, the classhour and classhour_shengyu strings, student and teacher ids, and a
 * list of WeekInfo values from the sendinfo package. Each is set and read through a getter and
 * setter that stores or returns the value unchanged.
 */
package com.telvetra.iyoga.student.getinfo;

import com.telvetra.iyoga.student.sendinfo.WeekInfo;

import java.util.List;

public class StartYuekePojo {
	private String orderid;
	private String classhour;
	private String student_id;
	private String teacher_id;
	private String classhour_shengyu;
	/**
	 * getWeekList hands back this same list object, so changes made through it show up here; it is
	 * null until setWeekList runs.
	 */
	private List<WeekInfo> weeklist;


	public String getOrderId() {
		return orderid;
	}

	public void setOrderId(String orderid) {
		this.orderid = orderid;
	}
	
	public String getClasshour() {
		return classhour;
	}

	public void setClasshour(String classhour) {
		this.classhour = classhour;
	}

	public String getStudentId() {
		return student_id;
	}

	public void setStudentId(String student_id) {
		this.student_id = student_id;
	}

	public String getTeacherId() {
		return teacher_id;
	}

	public void setTeacherId(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getShengyu() {
		return classhour_shengyu;
	}

	public void setShengyu(String classhour_shengyu) {
		this.classhour_shengyu = classhour_shengyu;
	}

	public List<WeekInfo> getWeekList() {
		return weeklist;
	}

	public void setWeekList(List<WeekInfo> weeklist) {
		this.weeklist = weeklist;
	}

}

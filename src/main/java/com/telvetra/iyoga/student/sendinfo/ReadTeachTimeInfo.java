/*
 * Plain holder, not Serializable, for a teacher's schedule upload: a Monday value, a Sunday value,
 * an order id, a teacher id and a token, all strings. The short fields mon and sun are exposed as
 * getMonday/setMonday and getSunday/setSunday, and no other weekday has a field.
 */
package com.telvetra.iyoga.student.sendinfo;

/**
 * 上传老师课程的数据
 */
public class ReadTeachTimeInfo {

	private String mon;// 星期一
	private String orderid;// 订单id
	private String sun;// 星期日
	private String teacher_id;// 老师id
	private String token;
	
	public String getMonday() {
		return mon;
	}

	public void setMonday(String mon) {
		this.mon = mon;
	}

	public String getSunday() {
		return sun;
	}

	public void setSunday(String sun) {
		this.sun = sun;
	}

	public String getOrderId() {
		return orderid;
	}

	public void setOrderId(String orderid) {
		this.orderid = orderid;
	}

	public String getTeacherId() {
		return teacher_id;
	}

	public void setTeacherId(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

/*
 * Holder, not Serializable, for a booking request with a teacher: date, time slot, span time,
 * record id, order id, teacher id, device type and token. It can be filled field by field through
 * the setters or in one step through the seven-argument constructor.
 */
package com.telvetra.iyoga.student.sendinfo;

/**
 * 预约老师
 */
public class SaveYuekeInfo {

	private String date;// 日期
	private String time ;// 时间段
	private String subject_spantime;// 每天上课的节点,上课的时间段
	private String id;// 记录id
	private String orderid;// 课程订单id
	private String teacher_id;// 老师id
	private String devicetype;
	private String token;

	/**
	 * Leaves every field null, for callers that fill the object through the setters.
	 */
	public SaveYuekeInfo() {
		super();
	}
	
	/**
	 * Sets every field except id, which stays null until setYueKeid is called; the parameter order
	 * (orderid, teacher_id, date, time, spantime, devicetype, token) differs from the field
	 * declaration order, so arguments must follow this list.
	 */
	public SaveYuekeInfo(String orderid, String teacher_id, String date,
			String time, String spantime, String devicetype, String token) {
		super();
		this.orderid = orderid;
		this.teacher_id = teacher_id;
		this.date = date;
		this.time = time;
		this.subject_spantime = spantime;
		this.devicetype = devicetype;
		this.token = token;
	}



	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * subject_spantime is read and written under the name Sub_spantime.
	 */
	public String getSub_spantime() {
		return subject_spantime;
	}

	public void setSub_spantime(String subject_spantime) {
		this.subject_spantime = subject_spantime;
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

	public String getDevType(){
		return devicetype;
	}
	
	public void setDevType(String devicetype){
		this.devicetype = devicetype;
	}
	
	public String getToken(){
		return token;
	}
	
	public void setToken(String token){
		this.token = token;
	}

	public String getYueKeid() {
		return id;
	}

	public void setYueKeid(String id) {
		this.id = id;
	}
}

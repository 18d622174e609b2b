package com.telvetra.iyoga.student.sendinfo;

/**
 * 通用请求参数
 */
public class CustomerTYInfo {
	private String token;
	private String user_id;// 教练id
	private String course_id;// 课程id
	private String order_id;// 订单id
	private String id;// 记录id (约课/订单)
	private String devicetype;// 设备类型, 3为安卓
	private String lng;
	private String lat;

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String user_id) {
		this.user_id = user_id;
	}

	public void setCourseId(String course_id) {
		this.course_id = course_id;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDevType(String devicetype) {
		this.devicetype = devicetype;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}
}

package com.telvetra.iyoga.student.sendinfo;

/**
 * 获取约课的评价
 */
public class YuekeCreditInfo {
	private String token;
	private String yueke_id;
	private String order_id;
	private int status;

	public void setToken(String token) {
		this.token = token;
	}

	public void setYueke_id(String yueke_id) {
		this.yueke_id = yueke_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

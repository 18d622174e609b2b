package com.telvetra.iyoga.student.sendinfo;

/**
 * Request of paying an order from the account balance (student/money/yuezhifu); the field names
 * are the wire keys.
 */
public class AccountPayInfo {

	private String token;
	private String order_id;// 订单id
	private String pass;// 支付密码

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOrderId() {
		return order_id;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}

	public String getPassWord() {
		return pass;
	}

	public void setPassWord(String pass) {
		this.pass = pass;
	}
}

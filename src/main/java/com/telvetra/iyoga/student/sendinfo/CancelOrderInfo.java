/*
 * Serializable holder for cancelling an order: a token, an order id and a status, each a string
 * with no checks. The fields id and zhuangtai are reached only through getOrderId/setOrderId and
 * getOrderStatus/setOrderStatus.
 */
package com.telvetra.iyoga.student.sendinfo;

import java.io.Serializable;

/**
 * 取消订单的信息
 */
public class CancelOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String token;
	private String id;
	private String zhuangtai;
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOrderId() {
		return id;
	}

	public void setOrderId(String id) {
		this.id = id;
	}

	public String getOrderStatus() {
		return zhuangtai;
	}

	public void setOrderStatus(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	
}

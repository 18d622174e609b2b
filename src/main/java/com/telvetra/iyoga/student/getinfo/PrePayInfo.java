/*
 * Serializable holder for an order awaiting payment, kept as strings: pay id, order number,
 * subject, body, money, pay money and creation time. The fixed serialVersionUID of 1 keeps a
 * serialized instance readable after compatible class changes. Body and creation time have setters
 * only, so a reader of this object gets the other five values.
 */
package com.telvetra.iyoga.student.getinfo;

import java.io.Serializable;

/**
 * 待支付订单信息 (传给支付页)
 */
public class PrePayInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String payId;
	private String orderNo;
	private String subject;
	private String body;
	private String money;
	private String payMoney;
	private String createTime;

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

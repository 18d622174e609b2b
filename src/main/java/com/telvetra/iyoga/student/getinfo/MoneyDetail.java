/*
 * Plain holder for one income or expense record, with every value, money included, kept as a
 * string. Type, money, status, description and creation time have getters; the ids, pay type and
 * bank name and number have setters only. Because money is a string, any arithmetic or comparison
 * on it needs the caller to parse it first, and an empty or non-numeric value reaches that parse
 * unchanged.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 用户收支记录(一条)
 */
public class MoneyDetail {
	private String dataId;
	private String userId;
	private String payId;
	private String payType;
	private String type;
	private String money;
	private String status;
	private String description;
	private String createTime;
	private String bankname;
	private String bankNo;

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}
}

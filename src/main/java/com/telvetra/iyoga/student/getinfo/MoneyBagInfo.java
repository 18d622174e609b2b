/*
 * Holds a user's wallet summary: balance, last withdrawal date, income and expense records and a
 * pay-password flag, each read and written directly.
 */
package com.telvetra.iyoga.student.getinfo;

import java.util.List;

public class MoneyBagInfo {

	/**
	 * 上次提现日期
	 */
	private String lastTixianDate;
	/**
	 * 余额
	 */
	private String yue;
	/**
	 * 用户收支记录列表(一条记录)
	 */
	private List<MoneyDetail> detaillist;
	/**
	 * 是否设置支付密码, 0未设置, 1已设置
	 */
	private int isset_zhifutixianpass;
	
	public String getAccount() {
		return yue;
	}
	public void setAccount(String yue) {
		this.yue = yue;
	}
	
	public String getLast_time() {
		return lastTixianDate;
	}
	public void setLast_time(String lastTixianDate) {
		this.lastTixianDate = lastTixianDate;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so caller changes show through this object; null
	 * until set.
	 */
	public List<MoneyDetail> getMoneyDetail() {
		return detaillist;
	}
	public void setMoneyDetail(List<MoneyDetail> detaillist) {
		this.detaillist = detaillist;
	}
	
	/**
	 * Per the field's comment 0 means unset and 1 means set; an instance never given a value also
	 * reads 0.
	 */
	public int getCheckSetPwd() {
		return isset_zhifutixianpass;
	}
	public void setCheckSetPwd(int isset_zhifutixianpass) {
		this.isset_zhifutixianpass = isset_zhifutixianpass;
	}
}

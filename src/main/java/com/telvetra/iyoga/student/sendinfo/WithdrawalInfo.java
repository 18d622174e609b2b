package com.telvetra.iyoga.student.sendinfo;

/**
 * 提现到银行卡
 */
public class WithdrawalInfo {
	private String token;
	private String bank_name;
	private String bankNO;// 卡号
	private String money;
	private String pass;// 支付密码

	public void setToken(String token) {
		this.token = token;
	}

	public void setBankName(String bank_name) {
		this.bank_name = bank_name;
	}

	public void setBankNo(String bankNO) {
		this.bankNO = bankNO;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPassWord(String pass) {
		this.pass = pass;
	}
}

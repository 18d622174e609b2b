/*
 * Describes one bank in a supported-bank list by id, name and logo name, each read and written
 * directly with no checks, so unset fields read null.
 */
package com.telvetra.iyoga.student.getinfo;

import java.io.Serializable;

/**
 * 用户支持的银行信息
 */
public class BankListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 银行id
	 */
	private String adbank_id;
	/**
	 * 银行图标名称
	 */
	private String bank_logo;

	/**
	 * 银行名称
	 */
	private String bank_name;

	public String getBankId() {
		return adbank_id;
	}

	public void setBankId(String adbank_id) {
		this.adbank_id = adbank_id;
	}

	public String getBankName() {
		return bank_name;
	}

	public void setBankName(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBanklogo() {
		return bank_logo;
	}

	public void setBanklogo(String bank_logo) {
		this.bank_logo = bank_logo;
	}
}

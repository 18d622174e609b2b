/*
 * Holds two request values, a token and a province id, each set through its own setter.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 获取省份下的城市 (发送)
 */
public class AddressInfo {
	private String token;
	private String province_id;// 省份id

	public void setToken(String token) {
		this.token = token;
	}

	public void setProvinceId(String province_id) {
		this.province_id = province_id;
	}
}

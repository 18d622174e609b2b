/*
 * Plain holder for a province's id and name, both strings with a getter and setter each.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 省份信息
 */
public class ProvinceInfo {
	private String provinceId;
	private String name;

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

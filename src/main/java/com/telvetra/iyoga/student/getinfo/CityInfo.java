/*
 * Plain string holder for one city: id and name with getters and setters, plus a code and a
 * province id that have setters only.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 城市信息 (国家城市列表、银行开户城市)
 */
public class CityInfo {
	private String cityId;
	private String cityName;
	private String cityCode;
	private String provinceId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
}

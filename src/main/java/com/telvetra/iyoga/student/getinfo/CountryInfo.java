/*
 * Holds one country's id, name and code with its list of cities. setCityList keeps the caller's
 * list object itself and getCityList returns that same object, so changes through either reference
 * show in both; it is null until set.
 */
package com.telvetra.iyoga.student.getinfo;

import java.util.List;

/**
 * 国家信息及其城市列表
 */
public class CountryInfo {
	private String countryId;
	private String countryName;
	private String countryCode;
	private List<CityInfo> cityList;

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public List<CityInfo> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityInfo> cityList) {
		this.cityList = cityList;
	}
}

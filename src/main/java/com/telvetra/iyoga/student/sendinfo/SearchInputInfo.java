package com.telvetra.iyoga.student.sendinfo;

/**
 * 搜索教练
 */
public class SearchInputInfo {
	private int start;
	private int limit;
	private String lng;
	private String lat;
	private String region;// 价格区间 低-高
	private String sort;// popular|comment|price_asc|price_desc
	private String type;// 1为按分类搜索
	private String first_sub;
	private String second_sub;
	private String third_sub;
	private String key;// 搜索关键字

	public void setStart(int start) {
		this.start = start;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFirstSub(String first_sub) {
		this.first_sub = first_sub;
	}

	public void setSecondSub(String second_sub) {
		this.second_sub = second_sub;
	}

	public void setThirdSub(String third_sub) {
		this.third_sub = third_sub;
	}

	public void setKey(String key) {
		this.key = key;
	}
}

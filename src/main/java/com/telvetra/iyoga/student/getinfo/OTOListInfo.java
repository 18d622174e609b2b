/*
 * Describes one one-to-one subject offering: subject id, introduction, remark, price range, token
 * and a list of teaching methods, each read and written directly.
 */
package com.telvetra.iyoga.student.getinfo;

import java.io.Serializable;
import java.util.List;

public class OTOListInfo implements Serializable{
	/**
	 * Serializing an instance also serializes way_list, so it succeeds only if that list and every
	 * TeachWayInfo in it are serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 科目id
	 */
	private String subject_id;
	
	/**
	 * 科目简介
	 */
	private String subjectInfo;
	/**
	 * 备注
	 */
	private String beizhu;
	/**
	 * 最大价格
	 */
	private String max_price;
	/**
	 * 最小价格
	 */
	private String min_price;
	/**
	 * 唯一标识符
	 */
	private String token;
	/**
	 * 方式列表
	 */
	private List<TeachWayInfo> way_list;

	public String getSubjectId() {
		return subject_id;
	}

	public void setSubjectId(String subject_id) {
		this.subject_id = subject_id;
	}
	
	public String getSubjectInfo() {
		return subjectInfo;
	}

	public void setSubjectInfo(String subjectInfo) {
		this.subjectInfo = subjectInfo;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	/**
	 * max_price and min_price are text with no ordering check, so a maximum below the minimum is
	 * stored as given.
	 */
	public String getMaxPrice() {
		return max_price;
	}

	public void setMaxPrice(String max_price) {
		this.max_price = max_price;
	}
	
	public String getMinPrice() {
		return min_price;
	}

	public void setMinPrice(String min_price) {
		this.min_price = min_price;
	}

	public List<TeachWayInfo> getWayList() {
		return way_list;
	}

	public void setWayList(List<TeachWayInfo> way_list) {
		this.way_list = way_list;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

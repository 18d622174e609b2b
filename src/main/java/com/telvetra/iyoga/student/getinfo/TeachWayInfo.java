/*
 * Holds one teaching method entry: an id, name, field name, a price as a string and a token, all
 * read and written through getters whose names differ from the fields, such as getTname for name.
 */
package com.telvetra.iyoga.student.getinfo;

import java.io.Serializable;

/**
 * 获取科目授课方式信息
 */
public class TeachWayInfo implements Serializable{
	/**
	 * Fixed at 1L, so Java serialization still accepts streams written before fields change; any
	 * added field then reads null.
	 */
	private static final long serialVersionUID = 1L;

	private String tm_id;//授课方式ID
	private String name;//名称
	private String fieldname;//授课场地
	private String price;//价格
	private String token;

	public String getTm_Id() {
		return tm_id;
	}

	public void setTm_Id(String tm_id) {
		this.tm_id = tm_id;
	}

	public String getTname() {
		return name;
	}

	public void setTname(String name) {
		this.name = name;
	}

	public String getFname() {
		return fieldname;
	}

	public void setFname(String fieldname) {
		this.fieldname = fieldname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}

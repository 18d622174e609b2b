package com.telvetra.iyoga.student.sendinfo;

import java.io.Serializable;

/**
 * 用户信息 (保存在本地, 修改资料时发送)
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String token;
	private String mobile;
	private String username;// 昵称
	private String name;// 真实姓名
	private String avatar;// 头像
	private String sex;
	private String dob;// 生日
	private String city;
	private String channel_id;

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return username;
	}

	public void setNickname(String username) {
		this.username = username;
	}

	public String getRealName() {
		return name;
	}

	public void setRealName(String name) {
		this.name = name;
	}

	public String getHeadicon() {
		return avatar;
	}

	public void setHeadicon(String avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return dob;
	}

	public void setBirthday(String dob) {
		this.dob = dob;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setChannelId(String channel_id) {
		this.channel_id = channel_id;
	}
}

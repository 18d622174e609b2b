package com.telvetra.iyoga.student.sendinfo;

/**
 * 修改登录密码
 */
public class ChangePasswordInfo {
	private String token;
	private String oldpassword;
	private String newpassword;

	public void setToken(String token) {
		this.token = token;
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}
}

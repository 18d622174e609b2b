package com.telvetra.iyoga.student.sendinfo;

/**
 * 注册、登录、验证码、找回密码
 */
public class RegisterInfo {
	private String mobile;
	private String password;
	private int usertype;// 用户类型, 2为学生
	private String checkcode;// 验证码
	private String email;
	private String newpassword;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public void setCheckCode(String checkcode) {
		this.checkcode = checkcode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}
}

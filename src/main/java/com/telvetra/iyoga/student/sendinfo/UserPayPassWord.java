/*
 * Plain holder, not Serializable, for a pay-password change: token, old password, new password,
 * its repeat, and a bank id. The new password sits in pass (getPassWord) and its repeat in newpass
 * (getNewPwd); nothing here compares the two.
 */
package com.telvetra.iyoga.student.sendinfo;

public class UserPayPassWord{
	
	private String token;
	private String oldpass;//旧密码
	private String pass;//新密码
	private String newpass;//重复新密码
	private String bank_id;
	
	public String getToken(){
		return token;
	}
	
	public void setToken(String token){
		this.token = token;
	}
	
	public String getOldPwd() {
		return oldpass;
	}

	public void setOldPwd(String oldpass) {
		this.oldpass = oldpass;
	}
	
	public String getPassWord() {
		return pass;
	}

	public void setPassWord(String pass) {
		this.pass = pass;
	}
	
	public String getNewPwd() {
		return newpass;
	}

	public void setNewPwd(String newpass) {
		this.newpass = newpass;
	}
	public String getBankId(){
		return bank_id;
	}
	
	public void setBankId(String bank_id){
		this.bank_id = bank_id;
	}
}

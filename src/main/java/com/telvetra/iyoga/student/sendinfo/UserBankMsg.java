/*
 * Serializable holder for a user's bank card details: token, cardholder name, ID number, mobile,
 * bank name, card number, card type, bank id, country, province and city ids, province and city
 * names, and a bank logo. Every field is a String whose getter and setter store and return it
 * unchanged, with no format checks on the card or ID numbers.
 */
package com.telvetra.iyoga.student.sendinfo;

import java.io.Serializable;

/**
 * 保存用户的银行信息
 */
public class UserBankMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	
	private String cardname;// 姓名

	/**
	 * Exposed as getCId_NO/setCId_NO, while the field keeps the name CA_NO.
	 */
	private String CA_NO;// 身份证
	
	private String mobile;// 手机号
	
	private String bank_name;//银行名
	
	private String bankNO;// 卡号
	
	private String banktype;//借记卡还是信用卡
	
	private String adbank_id;//银行的id
	
	/**
	 * Only an id is kept for the country; unlike province and city there is no name field for it.
	 */
	private String country_id;
	
	private String province_id;
	
	private String city_id;
	
	private String province_name;
	
	private String city_name;
	
	private String bank_logo;
	
	public String getToken(){
		return token ;
	}
	
	public void setToken(String token){
		this.token = token;
	}
	public String getCardName() {
		return cardname;
	}

	public void setCardName(String cardname) {
		this.cardname = cardname;
	}

	public String getCId_NO() {
		return CA_NO;
	}

	public void setCId_NO(String CA_NO) {
		this.CA_NO = CA_NO;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBankName() {
		return bank_name;
	}

	public void setBankName(String bank_name) {
		this.bank_name = bank_name;
	}


	public String getBankNo() {
		return bankNO;
	}

	public void setBankNo(String bankNO) {
		this.bankNO = bankNO;
	}

	
	public String getBankType(){
		return banktype;
		
	}
	
	public void setBankType(String banktype){
		this.banktype = banktype;
	}
	public String getBankId(){
		return adbank_id;
	}
	
	public void setBankId(String adbank_id){
		this.adbank_id = adbank_id;
	}
	public String getCountryId(){
		return country_id;
	}
	
	public void setCountryId(String country_id){
		this.country_id = country_id;
	}
	/**
	 * The accessors are spelled getPrivinceId/setPrivinceId, so callers must use that spelling.
	 */
	public String getPrivinceId(){
		return province_id;
	}
	
	public void setPrivinceId(String province_id){
		this.province_id = province_id;
	}
	public String getCityId(){
		return city_id;
	}
	
	public void setCityId(String city_id){
		this.city_id = city_id;
	}
	
	/**
	 * The name accessors use underscores (getProvince_name, getCity_name), unlike the camel-case
	 * id accessors above.
	 */
	public String getProvince_name(){
		return province_name;
	}
	
	public void setProvince_name(String province_name){
		this.province_name = province_name;
	}
	
	public String getCity_name(){
		return city_name;
	}
	
	public void setCity_name(String city_name){
		this.city_name = city_name;
	}
	
	public String getBanklogo(){
		return bank_logo;
	}
	
	public void setBanklogo(String bank_logo){
		this.bank_logo = bank_logo;
	}
}

/*
 * Holds one user's bank card record as a plain mutable bean. It keeps card, user, bank and region
 * identifiers next to their display names and the cardholder's details. Every accessor reads or
 * writes one field directly, with no validation or conversion, so a value comes back exactly as
 * set and an unset field reads null. Several accessors use names that differ from their fields, so
 * mapping by property name sees the accessor names.
 */
package com.telvetra.iyoga.student.getinfo;

import java.io.Serializable;

/**
 * 信息资料--银行卡详情
 */
public class BankInfo implements Serializable {
    /**
     * A fixed value stops the serialization runtime from deriving one from the class shape, so
     * adding a field does not by itself break reading earlier serialized instances; changing this
     * number does.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 银行卡id
     */
    private String id;
    /**
     * 用户id
     */
    private String userid;
    /**
     * 开户名
     */
    private String cardname;
    /**
     * 身份证号
     */
    private String CA_NO;
    /**
     * 电话号码
     */
    private String mobile;
    /**
     * 开户行名
     */
    private String bank_name;
    /**
     * 银行卡号
     */
    private String bankNO;
    /**
     * 银行卡种类，取值有：信用卡和 储蓄卡
     */
    private String banktype;
    /**
     * 银行id
     */
    private String adbank_id;
    /**
     * 国家id
     */
    private String country_id;
    /**
     * 省id
     */
    private String province_id;
    /**
     * 城市id
     */
    private String city_id;
    /**
     * 国家name
     */
    private String country_name;
    /**
     * 省name
     */
    private String province_name;
    /**
     * 城市name
     */
    private String city_name;
    /**
     * 银行卡种类，取值有：信用卡和 储蓄卡
     */
    private String banktype_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userid;
    }

    public void setUserId(String userid) {
        this.userid = userid;
    }

    public String getCardName() {
        return cardname;
    }

    public void setCardName(String cardname) {
        this.cardname = cardname;
    }

    /**
     * Returns the ID card number kept in CA_NO.
     */
    public String getCId_NO() {
        // The getter and setter pair is named CId_NO while the field is CA_NO, so property-name
        // mapping uses CId_NO.
        return CA_NO;
    }

    public void setCId_NO(String cA_NO) {
        CA_NO = cA_NO;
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

    public String getBankType() {
        return banktype;
    }

    public void setBankType(String banktype) {
        this.banktype = banktype;
    }

    /**
     * BankListInfo keeps its bank identifier in a field also named adbank_id behind the same
     * getBankId accessor.
     */
    public String getBankId() {
        return adbank_id;
    }

    public void setBankId(String adbank_id) {
        this.adbank_id = adbank_id;
    }

    public String getCountryId() {
        return country_id;
    }

    public void setCountryId(String country_id) {
        this.country_id = country_id;
    }

    /**
     * Id and name are independent fields here, as for country and city: setting the province id
     * leaves what getProviceName returns unchanged.
     */
    public String getPrivinceId() {
        return province_id;
    }

    public void setPrivinceId(String province_id) {
        this.province_id = province_id;
    }

    public String getCityId() {
        return city_id;
    }

    public void setCityId(String city_id) {
        this.city_id = city_id;
    }

    public String getCountryName() {
        return country_name;
    }

    public void setCountryName(String country_name) {
        this.country_name = country_name;
    }

    public String getProviceName() {
        return province_name;
    }

    public void setProviceName(String province_name) {
        this.province_name = province_name;
    }

    public String getCityName() {
        return city_name;
    }

    public void setCityName(String city_name) {
        this.city_name = city_name;
    }

    /**
     * banktype_name has no link to banktype; setBankType leaves this value as it was, and the
     * reverse holds too.
     */
    public String getBankTypeName() {
        return banktype_name;
    }

    public void setBankTypeName(String banktype_name) {
        this.banktype_name = banktype_name;
    }
}

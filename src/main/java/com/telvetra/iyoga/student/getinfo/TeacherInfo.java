/*
 * Holds one entry of a teacher list: id, title, shenfen, name, mobile, head icon, distance,
 * jiaoling, confirm count, tedian, and a minimum and maximum price. All are strings, read and
 * written through plain getters and setters.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 教练的首页list
 *
 * One row of the teacher list on the home page.
 */
public class TeacherInfo {
	
	private String id;//id
	private String title;//title
	private String shenfen;//身份
	private String teacher_name;//老师姓名
	private String mobile;//电话
	private String head_icon;//头像
	/**
	 * distance, min_price and max_price are strings, so sort or compare them only after parsing,
	 * since as text "10" orders before "9".
	 */
	private String distance;//距离
	private String jiaoling;//教龄
	private String confirm_count;//预约校验次数
	private String tedian;//特点
	/**
	 * min_price and max_price are stored independently, and nothing here checks that min_price is
	 * not above max_price.
	 */
	private String min_price;//价格区间_小
	private String max_price;//价格区间_大

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShenfen() {
		return shenfen;
	}

	public void setShenfen(String shenfen) {
		this.shenfen = shenfen;
	}

	public String getTeacherName() {
		return teacher_name;
	}

	public void setTeacherName(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHeadicon() {
		return head_icon;
	}

	public void setHeadicon(String head_icon) {
		this.head_icon = head_icon;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTeachAge() {
		return jiaoling;
	}

	/**
	 * The parameter is named teach_age, but the value lands in jiaoling, which getTeachAge
	 * returns.
	 */
	public void setTeachAge(String teach_age) {
		this.jiaoling = teach_age;
	}
	
	public String getConfirmCount() {
		return confirm_count;
	}

	public void setConfirmCount(String confirm_count) {
		this.confirm_count = confirm_count;
	}

	public String getTedian(){
		return tedian;
	}

	public void setTedian(String tedian){
		this.tedian = tedian;
	}

	public String getMinPrice(){
		return min_price;
	}

	public void setMinPrice(String min_price){
		this.min_price = min_price;
	}

	public String getMaxPrice(){
		return max_price;
	}

	public void setMaxPrice(String max_price){
		this.max_price = max_price;
	}
}

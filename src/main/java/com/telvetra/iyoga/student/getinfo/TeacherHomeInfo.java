/*
 * Holds a teacher's profile page: personal details, teaching method, and totals for
 * authentications, reviews, good reviews, students and class hours. It also holds the head icon,
 * the linked organization's id, name, introduction, logo and two web addresses, an int collected
 * value and a share link. Each getter returns its field unchanged and each setter overwrites it;
 * nothing is derived.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 教练的个人主页信息
 *
 * Count fields such as hits, total_comment and student_count are strings; parse them before
 * comparing or computing ratios, for example good reviews divided by total.
 */
public class TeacherHomeInfo {
	private String id;// 教练id
	private String name;// 教练名字

	private String email;// 邮箱
	private String hits;// 关注人数
	private String birthday;// 出生年月
	private String sex;// 性别
	private String jiaoling;// 教龄
	private String introduce;// 个人简介

	private String tedian;// 教学特点
	private String method;// 授课方式
	private String total_authentication;// 总认证
	/**
	 * To show a good-review rate, parse both strings first: total_goodcomment "45" over
	 * total_comment "50" gives 45 / 50 = 0.9. When total_comment is "0", null or empty, skip the
	 * division, since integer division by zero throws and parsing null or empty text fails.
	 */
	private String total_comment;// 总评论数
	private String total_goodcomment;// 总好评数
	private String student_count;// 教练所有科目所有的授课人数
	private String total_classhour;// 教练所有科目所有的授课总课时
	private String head_icon;// 教练头像


	/**
	 * The six organ_ fields are separate strings with no link enforced between them, so any of
	 * them may be null while organ_id is set.
	 */
	private String organ_id;// 机构id
	private String organ_name;// 机构名字
	
	private String organ_introduce;// 机构简介
	private String organ_logo;// 机构头像
	private String organ_url;// 机构网址
	private String organ_weburl;// 机构微网址
	
	/**
	 * iscollect is a primitive int, so it reads 0 when never set, and getIs_collect cannot show
	 * that the value was absent.
	 */
	private int iscollect;//是否已收藏

	private String shareurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getJiaoling() {
		return jiaoling;
	}

	public void setJiaoling(String jiaoling) {
		this.jiaoling = jiaoling;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getTedian() {
		return tedian;
	}

	public void setTedian(String tedian) {
		this.tedian = tedian;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * getRenzheng returns total_authentication, while getCreditCount and getGoodCredit return
	 * total_comment and total_goodcomment; search by field name when tracing these values.
	 */
	public String getRenzheng() {
		return total_authentication;
	}

	public void setRenzheng(String total_authentication) {
		this.total_authentication = total_authentication;
	}

	public String getCreditCount() {
		return total_comment;
	}

	public void setCreditCount(String total_comment) {
		this.total_comment = total_comment;
	}

	public String getGoodCredit() {
		return total_goodcomment;
	}

	public void setGoodCredit(String total_goodcomment) {
		this.total_goodcomment = total_goodcomment;
	}

	public String getStuCount() {
		return student_count;
	}

	public void setStuCount(String student_count) {
		this.student_count = student_count;
	}

	/**
	 * getClassHour here returns total_classhour, whereas getClassHour in the order classes returns
	 * their classhour field.
	 */
	public String getClassHour() {
		return total_classhour;
	}

	public void setClassHour(String total_classhour) {
		this.total_classhour = total_classhour;
	}

	public String getHeadIcon() {
		return head_icon;
	}

	public void setHeadIcon(String head_icon) {
		this.head_icon = head_icon;
	}

	public String getOrgan_id() {
		return organ_id;
	}

	public void setOrgan_id(String organ_id) {
		this.organ_id = organ_id;
	}

	public String getOrgan_Name() {
		return organ_name;
	}

	public void setOrgan_Name(String organ_name) {
		this.organ_name = organ_name;
	}

	public String getOrgan_introduce() {
		return organ_introduce;
	}

	public void setOrgan_introduce(String organ_introduce) {
		this.organ_introduce = organ_introduce;
	}

	public String getOrgan_Logo() {
		return organ_logo;
	}

	public void setOrgan_Logo(String organ_logo) {
		this.organ_logo = organ_logo;
	}

	public String getOrgan_Url() {
		return organ_url;
	}

	public void setOrgan_Url(String organ_url) {
		this.organ_url = organ_url;
	}

	public String getOrgan_Web() {
		return organ_weburl;
	}

	public void setOrgan_Web(String organ_weburl) {
		this.organ_weburl = organ_weburl;
	}

	public int getIs_collect() {
		return iscollect;
	}

	public void setIs_collect(int iscollect) {
		this.iscollect = iscollect;
	}

	public String getShareUrl(){
		return shareurl;
	}

	public void setShareUrl(String shareurl){
		this.shareurl = shareurl;
	}
}

/*
 * Holds the full detail of one order: teacher and student identity, subject and teaching method,
 * class-hour and money amounts, address with coordinates, a booking list, and status values for
 * the order, appeal, refund and each side's review. It only stores values. Every getter returns
 * its field as is and every setter overwrites it, with nothing derived or checked. Most numbers,
 * including amounts, hours and coordinates, are kept as strings, while the status values are ints.
 * An unset status therefore reads 0, and an unset string or list reads null.
 */
package com.telvetra.iyoga.student.getinfo;

import java.util.List;

/**
 * 订单信息的详情
 *
 * Field names keep the snake_case spelling of the received data while accessors use other
 * names, so a mapper that matches on field names depends on these exact spellings; renaming a
 * field silently leaves it null.
 */
public class OrderDetailInfo {

	private String teacher_id;// 老师id
	private String teacher_name;// 教练姓名

	private String teacher_mobile;// 教练手机号
	private String teacher_headpic;// 教练头像
	private String student_id;// 上课人id

	private String student_mobile;// 上课人手机号
	private String student_channelid;// 上课人推送id
	private String order_id;// 订单id

	private String student_name;// 上课人姓名
	private String student_headpic;// 上课人头像

	private String one2one_id;// 科目id
	private String one2one_name;// 科目名称
	/**
	 * zhuangtai is a primitive int, so an order whose state was never set reads 0, not null; code
	 * that checks the state cannot tell an absent value from a real 0.
	 */
	private int zhuangtai;// 订单状态

	private String teacher_method;// 授课方式

	/**
	 * classhour, classhour_shengyu, price, totalprice and yingfu_money are strings. Parse them
	 * before any arithmetic, for example new BigDecimal("120.5") rather than a double to keep
	 * cents exact, and check for null first, because BigDecimal's constructor throws on null.
	 */
	private String classhour;// 订单课时
	private String classhour_shengyu;// 剩余课时
	private String price;// 单价
	private String totalprice;// 总价

	private String yingfu_money;// 应支付
	private String orderNO;// 订单号
	private String createtime;// 下单时间
	private String shangkeren;// 上课人

	private String liuyan;// 留言
	private String address;// 地址
	/**
	 * lat and lng are strings; Double.parseDouble turns "31.23" into 31.23 but throws on null or
	 * empty text, so check both before using them as coordinates.
	 */
	private String lat;// 纬度
	private String lng;// 经度

	/**
	 * yuekelist stays null until setListInfo is called, so a caller iterating it must handle null
	 * as well as an empty list.
	 */
	private List<OrderForYuekeInfo> yuekelist;// 约课列表
	/**
	 * appeal_status, tuikuan_status and the two comment status fields are ints that default to 0.
	 * Their getters use other names: getShsuStatus, getTuikStatus, getStuCredit and
	 * getTeacherCredit.
	 */
	private int appeal_status;//申诉状态
	private int tuikuan_status;//退款状态

	private int student_comment_status;//学生是否评价
	private int teacher_comment_status;//教练是否评价
	private String account_balance;//账户余额


	public String getTeacherId() {
		return teacher_id;
	}

	public void setTeacherId(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getTeacherName() {
		return teacher_name;
	}

	public void setTeacherName(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getTeacherMobile() {
		return teacher_mobile;
	}

	public void setTeacherMobile(String teacher_mobile) {
		this.teacher_mobile = teacher_mobile;
	}

	public String getTeacherHead() {
		return teacher_headpic;
	}

	public void setTeacherHead(String teacher_headpic) {
		this.teacher_headpic = teacher_headpic;
	}

	public String getStudentId() {
		return student_id;
	}

	public void setStudentId(String student_id) {
		this.student_id = student_id;
	}

	public String getStuMobile() {
		return student_mobile;
	}

	public void setStuMobile(String student_mobile) {
		this.student_mobile = student_mobile;
	}

	public String getChannelId() {
		return student_channelid;
	}

	public void setChannelId(String student_channelid) {
		this.student_channelid = student_channelid;
	}

	public String getOrderId() {
		return order_id;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}

	public String getStudentName() {
		return student_name;
	}

	public void setStudentName(String student_name) {
		this.student_name = student_name;
	}

	public String getStuHead() {
		return student_headpic;
	}

	public void setStuHead(String student_headpic) {
		this.student_headpic = student_headpic;
	}

	public String getOneId() {
		return one2one_id;
	}

	public void setOneId(String one2one_id) {
		this.one2one_id = one2one_id;
	}

	public String getSubjectName() {
		return one2one_name;
	}

	public void setSubjectName(String one2one_name) {
		this.one2one_name = one2one_name;
	}

	public int getOrderState() {
		return zhuangtai;
	}

	public void setOrderState(int zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

	public String getTeachWay() {
		return teacher_method;
	}

	public void setTeachWay(String teacher_method) {
		this.teacher_method = teacher_method;
	}

	public String getClassHour() {
		return classhour;
	}

	public void setClassHour(String classhour) {
		this.classhour = classhour;
	}

	public String getShengyu() {
		return classhour_shengyu;
	}

	public void setShengyu(String classhour_shengyu) {
		this.classhour_shengyu = classhour_shengyu;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTotalPrice() {
		return totalprice;
	}

	public void setTotalPrice(String totalprice) {
		this.totalprice = totalprice;
	}

	/**
	 * getMoney returns yingfu_money, not price or totalprice; the three amounts are stored
	 * independently and nothing here keeps them consistent.
	 */
	public String getMoney() {
		return yingfu_money;
	}

	public void setMoney(String yingfu_money) {
		this.yingfu_money = yingfu_money;
	}

	public String getOrderNo() {
		return orderNO;
	}

	public void setOrderNo(String orderNO) {
		this.orderNO = orderNO;
	}

	public String getCreatTime() {
		return createtime;
	}

	public void setCreatTime(String createtime) {
		this.createtime = createtime;
	}

	public String getShangkeRen() {
		return shangkeren;
	}

	public void setShangkeRen(String shangkeren) {
		this.shangkeren = shangkeren;
	}

	public String getLiuyan() {
		return liuyan;
	}

	public void setLiuyan(String liuyan) {
		this.liuyan = liuyan;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * Returns the stored list itself, so adding or removing items through it also changes this
	 * object's yuekelist.
	 */
	public List<OrderForYuekeInfo> getListInfo() {
		return yuekelist;
	}

	public void setListInfo(List<OrderForYuekeInfo> yuekelist) {
		this.yuekelist = yuekelist;
	}

	public int getShsuStatus() {
		return appeal_status;
	}

	public void setShsuStatus(int appeal_status) {
		this.appeal_status = appeal_status;
	}

	public int getTuikStatus() {
		return tuikuan_status;
	}

	public void setTuikStatus(int tuikuan_status) {
		this.tuikuan_status = tuikuan_status;
	}

	/**
	 * Despite the Credit name, this returns student_comment_status, an int status, not a rating
	 * value.
	 */
	public int getStuCredit(){
		return student_comment_status;
	}

	public void setStuCredit(int student_comment_status){
		this.student_comment_status = student_comment_status;
	}

	public int getTeacherCredit(){
		return teacher_comment_status;
	}

	public void setTeacherCredit(int teacher_comment_status){
		this.teacher_comment_status = teacher_comment_status;
	}

	public String getAccountBalance(){
		return account_balance;
	}

	public void setAccountBalance(String account_balance){
		this.account_balance = account_balance;
	}

}

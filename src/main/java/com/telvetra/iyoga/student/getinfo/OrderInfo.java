/*
 * Holds one order as a list entry: ids and number, type, an int status, teacher name and icon,
 * subject and teaching method names, class-hour and money strings, the student side, and int
 * values for appeal, refund and each side's review. Every getter returns its field unchanged and
 * every setter overwrites it. Compared with OrderDetailInfo, it keeps money in a field named money
 * instead of yingfu_money and adds order_type and stu_name. It holds no address, coordinates or
 * booking list.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 订单信息
 *
 * Summary row for an order list; its accessor names partly match OrderDetailInfo, but the
 * fields behind them differ.
 */
public class OrderInfo {

	private String order_id;//订单ID
	private String order_No;//订单NO
	private String order_type;//订单类型
	/**
	 * order_status is read by getOrderStatus, whereas OrderDetailInfo exposes its state through
	 * getOrderState, so code converting between the two must map them by hand. An unset status
	 * reads 0.
	 */
	private int order_status;//订单状态
	private String teacher_name;//教练名字
	private String teacher_icon;//教练头像
	
	private String subject_name;//科目名称
	private String teachingmethod_name;//授课方式名称
	/**
	 * classhour, classhour_shengyu, price, totalprice, money and account_balance are strings.
	 * Parse them, after checking for null, before adding or comparing amounts, since as text "10"
	 * sorts before "9".
	 */
	private String classhour;//课时（小时）
	private String classhour_shengyu;//未安排课时（小时）
	private String price;//课程单价
	private String totalprice;//订单总价
	private String money;
	private String account_balance;//账户余额
	private String shangkeren;//上课人

	/**
	 * create_time uses an underscore here, while OrderDetailInfo has createtime; the getters
	 * differ too, getCreateTime here and getCreatTime there.
	 */
	private String create_time;//创建时间
	private String stu_name;
	private String teacher_id;//教练id
	private String stu_id;//学员id
	private int appeal_status;//申诉状态
	private int tuikuan_status;//退款状态

	private int student_comment_status;//学生是否评价
	private int teacher_comment_status;//教练是否评价

	public String getOrderId() {
		return order_id;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}

	public String getOrderNo() {
		return order_No;
	}

	public void setOrderNo(String order_No) {
		this.order_No = order_No;
	}

	public String getOrderType() {
		return order_type;
	}

	public void setOrderType(String order_type) {
		this.order_type = order_type;
	}

	public int getOrderStatus() {
		return order_status;
	}

	public void setOrderStatus(int order_status) {
		this.order_status = order_status;
	}

	public String getTeacherName() {
		return teacher_name;
	}

	public void setTeacherName(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getHeadicon() {
		return teacher_icon;
	}

	public void setHeadicon(String teacher_icon) {
		this.teacher_icon = teacher_icon;
	}

	public String getSubName() {
		return subject_name;
	}

	public void setSubName(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getTeachWay() {
		return teachingmethod_name;
	}

	public void setTeachWay(String teachingmethod_name) {
		this.teachingmethod_name = teachingmethod_name;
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

	public String getMoney(){
		return money;
	}

	public void setMoney(String money){
		this.money = money;
	}

	public String getAccountBalance(){
		return account_balance;
	}

	public void setAccountBalance(String account_balance){
		this.account_balance = account_balance;
	}

	public String getCreateTime() {
		return create_time;
	}

	public void setCreateTime(String create_time) {
		this.create_time = create_time;
	}

	public String getShangkeren() {
		return shangkeren;
	}

	public void setShangkeren(String shangkeren) {
		this.shangkeren = shangkeren;
	}

	/**
	 * getStu_name and getStu_Id keep underscores, unlike the camel-case getters around them, so
	 * callers must use these exact spellings.
	 */
	public String getStu_name() {
		return stu_name;
	}

	public void setStu_name(String stu_name) {
		this.stu_name = stu_name;
	}

	public String getTeacherId(){
		return teacher_id;
	}

	public void setTeacherId(String teacher_id){
		this.teacher_id = teacher_id;
	}

	public String getStu_Id(){
		return stu_id;
	}

	public void setStu_Id(String stu_id){
		this.stu_id = stu_id;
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

}

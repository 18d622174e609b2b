/*
 * Gathers what an order detail needs into one bean. It holds the order's id, number, status,
 * creation time, amount payable and message, plus teacher and student contact details. It also
 * carries the class fields found in ClassDeatailInfo, along with coordinates, an old price, a plan
 * detail and a deductible balance. Every accessor reads or writes one field directly with no
 * checks, so ints start at 0 and Strings at null. Amounts, coordinates and times are all text, and
 * nothing here computes one from another.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 订单详情
 *
 * Order detail combining order, teacher, student and class fields. It is not Serializable,
 * unlike ClassDeatailInfo.
 */
public class OrderClssDetailInfo{
	
	/**
	 *订单id
	 */
	private String order_id;
	
	/**
	 *订单编号
	 */
	private String orderNo;
	
	/**
	 *订单状态
	 */
	private int orderstatus;
	
	/**
	 *创建时间
	 */
	private String createtime;
	
	/**
	 *应付金额
	 */
	private String yingfu_money;
	
	/**
	 *上课人
	 */
	private String shangkeren;
	
	/**
	 *留言
	 */
	private String liuyan;
	
	/**
	 *老师id
	 */
	private String teacher_id;

	/**
	 *老师姓名
	 */
	private String teacher_name;

	/**
	 *老师电话
	 */
	private String teacher_mobile;

	/**
	 *老师头像
	 */
	private String teacher_headpic;
	
	/**
	 *学生id
	 */
	private String stu_id;

	/**
	 *学生姓名
	 */
	private String stu_name;

	/**
	 *学生电话
	 */
	private String stu_mobile;

	/**
	 *学生头像
	 */
	private String stu_headpic;

	/**
	 *班级标题
	 */
	private String title;

	/**
	 *班级编号
	 */
	private String classNo;

	/**
	 *班级人数
	 */
	private int student_count;

	/**
	 *班级类型
	 */
	private int class_type;

	/**
	 *班级价格
	 */
	private String now_price;

	/**
	 *开班方式
	 */
	private int class_method;

	/**
	 *地址
	 */
	private String address;

	/**
	 *纬度
	 */
	private String lat;

	/**
	 *经度
	 */
	private String lng;

	/**
	 *课程所属大类名称
	 */
	private String subject_name;

	/**
	 * 总时长
	 */
	private String total_spantime;

	/**
	 * 旧价格
	 */
	private String old_price;

	/**
	 * 教学计划
	 */
	private String plan_detail;

	/**
	 * 适合人数
	 */
	private String optimum_pop;

	/**
	 * 课程说明
	 */
	private String class_introduction;
	
	/**
	 *可抵扣余额
	 */
	private String account_balance;


	public String getOrderId() {
		return order_id;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}
	
	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * orderstatus is an int, so an order whose status was never set reads 0, the same as a real
	 * status of 0.
	 */
	public int getOrderStatus() {
		return orderstatus;
	}

	public void setOrderStatus(int orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getCreateTime() {
		return createtime;
	}

	public void setCreateTime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * getMoney returns yingfu_money, which is not derived from now_price, old_price or
	 * account_balance. A price of "100" with a balance of "30" does not make this "70" unless the
	 * caller sets it so.
	 */
	public String getMoney() {
		return yingfu_money;
	}

	public void setMoney(String yingfu_money) {
		this.yingfu_money = yingfu_money;
	}

	/**
	 * liuyan is exposed as Memo and shangkeren as ShangKR, so mapping by property name uses these
	 * accessor names.
	 */
	public String getMemo() {
		return liuyan;
	}

	public void setMemo(String liuyan) {
		this.liuyan = liuyan;
	}

	public String getShangKR() {
		return shangkeren;
	}

	public void setShangKR(String shangkeren) {
		this.shangkeren = shangkeren;
	}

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

	public String getTeacherPic() {
		return teacher_headpic;
	}

	public void setTeacherPic(String teacher_headpic) {
		this.teacher_headpic = teacher_headpic;
	}
	

	public String getStuId() {
		return stu_id;
	}

	public void setStuId(String stu_id) {
		this.stu_id = stu_id;
	}
	
	public String getStuName() {
		return stu_name;
	}

	public void setStuName(String stu_name) {
		this.stu_name = stu_name;
	}

	public String getStuMobile() {
		return stu_mobile;
	}

	public void setStuMobile(String stu_mobile) {
		this.stu_mobile = stu_mobile;
	}

	public String getStuHeadPic() {
		return stu_headpic;
	}

	public void setStuHeadPic(String stu_headpic) {
		this.stu_headpic = stu_headpic;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClassNo() {
		return classNo;
	}

	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public int getStuCount() {
		return student_count;
	}

	public void setStuCount(int student_count) {
		this.student_count = student_count;
	}

	/**
	 * class_type and class_method are int codes whose meanings are not defined in this class; any
	 * int is stored as given.
	 */
	public int getClassType() {
		return class_type;
	}

	public void setClassType(int class_type) {
		this.class_type = class_type;
	}

	public String getClassPrice() {
		return now_price;
	}

	public void setClassPrice(String now_price) {
		this.now_price = now_price;
	}
	
	public int getClassMethod() {
		return class_method;
	}

	public void setClassMethod(int class_method) {
		this.class_method = class_method;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Latitude and longitude are separate Strings with no range check; callers needing numbers
	 * must parse both, and an unset one is null.
	 */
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
	

	public String getSubName() {
		return subject_name;
	}

	public void setSubName(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getTotaltime() {
		return total_spantime;
	}

	public void setTotaltime(String total_spantime) {
		this.total_spantime = total_spantime;
	}
	
	public String getOldprice() {
		return old_price;
	}

	public void setOldprice(String old_price) {
		this.old_price = old_price;
	}
	
	/**
	 * The plan is exposed here as getPlanDetail over plan_detail, while ClassDeatailInfo exposes
	 * plan_title as getPlan.
	 */
	public String getPlanDetail() {
		return plan_detail;
	}

	public void setPlanDetail(String plan_detail) {
		this.plan_detail = plan_detail;
	}
	
	public String getFitPeople() {
		return optimum_pop;
	}

	public void setFitPeople(String optimum_pop) {
		this.optimum_pop = optimum_pop;
	}

	public String getIntroduce() {
		return class_introduction;
	}

	public void setIntroduce(String class_introduction) {
		this.class_introduction = class_introduction;
	}
	
	/**
	 * account_balance is text and is never checked against yingfu_money, so a balance larger than
	 * the amount payable is stored as given.
	 */
	public String getAccountBalance() {
		return account_balance;
	}
	public void setAccountBalance(String account_balance) {
		this.account_balance = account_balance;
	}

}

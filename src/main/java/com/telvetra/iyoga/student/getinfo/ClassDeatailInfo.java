/*
 * Carries one class's details: course link, title and number, headcounts, price, scheduling and
 * status codes, teacher and description. Each accessor reads or writes one field with no checks.
 * Int fields start at 0 and String fields at null until set. Counts and status codes are ints
 * while price and duration are text, and nothing here converts between them. Several accessors
 * expose a field under another name, so property-name mapping follows the accessor names.
 */
package com.telvetra.iyoga.student.getinfo;

import java.io.Serializable;

/**
 * 班级详情
 */
public class ClassDeatailInfo implements Serializable{
	private static final long serialVersionUID = 1L;


	/**
	 *所属课程id
	 */
	private String course_id;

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
	 * 班级实际人数
	 */
	private int registeredStudentCount;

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
	 *开班状态
	 */
	private int audit_status;

	/**
	 *用户购买状态
	 */
	private int enrol_status;

	/**
	 *课程所属大类名称
	 */
	private String subject_name;

	/**
	 *总时长
	 */
	private String total_spantime;

	/**
	 *教学计划
	 */
	private String plan_title;

	/**
	 *老师id
	 */
	private String teacher_id;

	/**
	 *老师姓名
	 */
	private String teacher_name;

	/**
	 *适合人数
	 */
	private String optimum_pop;

	/**
	 *开班最小人数
	 */
	private int least_student_count;
	

	/**
	 * 课程说明
	 */
	private String class_introduction;

	public String getCourseId() {
		return course_id;
	}

	public void setCourseId(String course_id) {
		this.course_id = course_id;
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

	public int getAuditStatus() {
		return audit_status;
	}

	public void setAuditStatus(int audit_status) {
		this.audit_status = audit_status;
	}
	
	/**
	 * getPaycount returns registeredStudentCount, kept apart from student_count returned by
	 * getStuCount; comparing them, for example 8 against 10, is left to the caller.
	 */
	public int getPaycount() {
		return registeredStudentCount;
	}

	public void setPaycount(int registeredStudentCount) {
		this.registeredStudentCount = registeredStudentCount;
	}

	/**
	 * These accessors work on enrol_status, not audit_status; audit_status is read through
	 * getAuditStatus.
	 */
	public int getClassStatus() {
		return enrol_status;
	}

	public void setClassStatus(int enrol_status) {
		this.enrol_status = enrol_status;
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
	
	/**
	 * The plan is held as the plain text plan_title here, under getPlan, while OrderClssDetailInfo
	 * keeps plan_detail under getPlanDetail.
	 */
	public String getPlan(){
		return plan_title;
	}
	
	public void setPlan(String plan_title){
		 this.plan_title = plan_title;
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
	
	/**
	 * No relation is enforced among least_student_count, student_count and registeredStudentCount;
	 * any int, negatives included, is stored as given.
	 */
	public int getLeastcount() {
		return least_student_count;
	}

	public void setLeastcount(int least_student_count) {
		this.least_student_count = least_student_count;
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
}

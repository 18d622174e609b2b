/*
 * Serializable holder for one lesson booking: ids, teacher details, subject date and time,
 * yuyueKeshi, is_cofirm, shengyu, subject name, teaching way and memo as strings, plus three int
 * status values. The fixed serialVersionUID of 1 keeps a serialized instance readable after
 * compatible class changes, and every field is a String or an int, so the whole object serializes.
 */
package com.telvetra.iyoga.student.getinfo;

import java.io.Serializable;

/**
 * 约课信息
 */
public class YuekeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * dataId, o2OId, orderId and yuekeNo are four separate identifiers kept as strings; nothing
	 * here checks that they agree.
	 */
	private String dataId;
	private String o2OId;
	private String orderId;
	private String yuekeNo;
	private String teacherId;
	private String teacherName;
	private String teacherHead;
	private String teacherMobile;
	private String subjectDate;
	private String subjecttime;
	private String yuyueKeshi;
	/**
	 * A String flag, unlike the int status fields, so callers compare it as text rather than as a
	 * number.
	 */
	private String is_cofirm;
	private String shengyu;
	private String subjectName;
	private String teachWay;
	private String memo;
	private String shangkeren;// 上课人; the yueke list sends none, so it stays null and the detail screen skips it
	/**
	 * An int, so it is 0 until setStatus runs; this class does not define what the values mean.
	 */
	private int status;// 约课状态
	/**
	 * Defaults to 0, not 1, so an object whose setter was never called reads as not rated; the
	 * same holds for isTeacherCredit.
	 */
	private int isStuCredit;// 学生是否已评价, 1已评价
	private int isTeacherCredit;// 教练是否已评价, 1已评价

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void setO2OId(String o2OId) {
		this.o2OId = o2OId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getYuekeNo() {
		return yuekeNo;
	}

	public void setYuekeNo(String yuekeNo) {
		this.yuekeNo = yuekeNo;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherHead() {
		return teacherHead;
	}

	public void setTeacherHead(String teacherHead) {
		this.teacherHead = teacherHead;
	}

	public String getTeacherMobile() {
		return teacherMobile;
	}

	public void setTeacherMobile(String teacherMobile) {
		this.teacherMobile = teacherMobile;
	}

	public String getSubjectDate() {
		return subjectDate;
	}

	public void setSubjectDate(String subjectDate) {
		this.subjectDate = subjectDate;
	}

	public String getSubjecttime() {
		return subjecttime;
	}

	public void setSubjecttime(String subjecttime) {
		this.subjecttime = subjecttime;
	}

	public String getYuyueKeshi() {
		return yuyueKeshi;
	}

	public void setYuyueKeshi(String yuyueKeshi) {
		this.yuyueKeshi = yuyueKeshi;
	}

	public String getIs_cofirm() {
		return is_cofirm;
	}

	public void setIs_cofirm(String is_cofirm) {
		this.is_cofirm = is_cofirm;
	}

	public String getShengyu() {
		return shengyu;
	}

	public void setShengyu(String shengyu) {
		this.shengyu = shengyu;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getTeachWay() {
		return teachWay;
	}

	public void setTeachWay(String teachWay) {
		this.teachWay = teachWay;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getShangkeren() {
		return shangkeren;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsStuCredit() {
		return isStuCredit;
	}

	public void setIsStuCredit(int isStuCredit) {
		this.isStuCredit = isStuCredit;
	}

	public void setIsTeacherCredit(int isTeacherCredit) {
		this.isTeacherCredit = isTeacherCredit;
	}
}

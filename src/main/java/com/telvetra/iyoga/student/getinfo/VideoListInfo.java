/*
 * Plain holder for one video list item: id, fenlei, number, address, file URL, title, teacher id,
 * teacher name and headpic, all strings. Every field except id and headpic has a getter, so code
 * reading an item gets seven values, while id and headpic can only be set. Values are stored as
 * given, with no trimming or checks.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 一对一视频列表项
 */
public class VideoListInfo {
	private String id;
	private String fenlei;
	private String number;
	private String address;
	private String fileUrl;
	private String title;
	private String teacherId;
	private String teacherName;
	private String headpic;

	public void setId(String id) {
		this.id = id;
	}

	public String getFenlei() {
		return fenlei;
	}

	public void setFenlei(String fenlei) {
		this.fenlei = fenlei;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
}

/*
 * Plain holder for one lesson of a class plan, keeping its id, title, date, begin and end time and
 * hours as strings as given, with no parsing or checks, so an end time before the begin time is
 * stored unchanged.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 班课教学计划的一节
 */
public class ClssPlanDetail {
	private String planId;
	private String title;
	private String date;
	private String beginTime;
	private String endTime;
	private String clssHours;

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getClssHours() {
		return clssHours;
	}

	public void setClssHours(String clssHours) {
		this.clssHours = clssHours;
	}
}

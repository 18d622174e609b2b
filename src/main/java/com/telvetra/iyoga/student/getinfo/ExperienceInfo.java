/*
 * Plain holder for one experience entry: an id with a setter only, and start date, end date and
 * entered text, each with getter and setter; the dates stay strings and are not checked for order.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 教练经历
 */
public class ExperienceInfo {
	private String id;
	private String startdate;
	private String enddate;
	private String inputMsg;

	public void setId(String id) {
		this.id = id;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getInputMsg() {
		return inputMsg;
	}

	public void setInputMsg(String inputMsg) {
		this.inputMsg = inputMsg;
	}
}

/*
 * Serializable holder for a one-to-one course purchase request: course id, hours, token, breakid
 * and lessonway, all kept as strings. It has no logic of its own; each getter returns exactly what
 * its setter stored, and nothing is checked, so any field that was never set stays null.
 */
package com.telvetra.iyoga.student.sendinfo;

import java.io.Serializable;

/**
 * 购买1对1课程
 */
public class BuyOTOInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String course_id;//课程ID,就是老师的课程
	
	private String hours;//课时
	private String token;
	private String breakid;
	private String lessonway;
	public String getCourseId() {
		return course_id;
	}
	public void setCourseId(String course_id){
		this.course_id = course_id;
	}
	public String getHours() {
		return hours;
	}
	public void setHours(String hours) {
		this.hours = hours;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getBreakId(){
		return breakid;
	}
	public void setBreakId(String breakid){
		this.breakid = breakid;
	}
	public String getLessonWay(){
		return lessonway;
	}
	public void setLessonWay(String lessonway){
		this.lessonway = lessonway;
	}
	
}

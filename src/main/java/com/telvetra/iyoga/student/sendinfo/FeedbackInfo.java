package com.telvetra.iyoga.student.sendinfo;

/**
 * 意见反馈
 */
public class FeedbackInfo {
	private String token;
	private String content;
	private String contact;// 联系方式

	public void setToken(String token) {
		this.token = token;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}

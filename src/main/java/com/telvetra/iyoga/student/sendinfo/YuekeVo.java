package com.telvetra.iyoga.student.sendinfo;

/**
 * 获取约课列表
 */
public class YuekeVo {
	private String token;
	private int status;

	public void setToken(String token) {
		this.token = token;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

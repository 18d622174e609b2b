package com.telvetra.iyoga.student.sendinfo;

/**
 * 获取教练的全部评价
 */
public class MoreCreditModle {
	private String token;
	private String teacher_id;
	private String last_id;// 上一页最后一条评价的id, 第一页为0

	public void setToken(String token) {
		this.token = token;
	}

	public void setTeacherId(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public void setLastId(String last_id) {
		this.last_id = last_id;
	}
}

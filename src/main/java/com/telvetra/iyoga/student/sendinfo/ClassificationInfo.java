package com.telvetra.iyoga.student.sendinfo;

/**
 * 获取分类列表
 */
public class ClassificationInfo {
	private int parentid;// 上级分类id, 0为一级
	private int levels;// 分类级别
	private int limit;
	private int start;

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setStart(int start) {
		this.start = start;
	}
}

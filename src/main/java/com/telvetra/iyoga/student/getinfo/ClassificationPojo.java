/*
 * Describes one online-course category with its id, name, hid, level, child count, popular flag,
 * ordering value and image address. Each accessor reads or writes its field directly, with ints
 * defaulting to 0 and Strings to null.
 */
package com.telvetra.iyoga.student.getinfo;

import java.io.Serializable;

/**
 * 在线课程-课程分类
 */
public class ClassificationPojo implements Serializable{
	private static final long serialVersionUID = 1L;

		
	/**
	 *课程id
	 */
	private String id;
	
	/**
	 *课程名称
	 */
	private String name;
	
	private String hid;
	
	/**
	 *等级
	 */
	private int levels;
	
	/**
	 *子项目数量
	 */
	private int total_levels;
	
	/**
	 *是否热门
	 */
	private int is_top;
	
	/**
	 *排序
	 */
	private String shunxu;
	
	/**
	 *图片地址
	 */
	private String fileurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public int getLevels() {
		return levels;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}

	public int getTotalLevels() {
		return total_levels;
	}

	public void setTotalLevels(int total_levels) {
		this.total_levels = total_levels;
	}

	public int getIs_top() {
		return is_top;
	}

	public void setIs_top(int is_top) {
		this.is_top = is_top;
	}

	/**
	 * shunxu is a String, so sorting on it directly compares text, putting "10" before "9", unless
	 * the caller parses it to a number first.
	 */
	public String getShunxu() {
		return shunxu;
	}

	public void setShunxu(String shunxu) {
		this.shunxu = shunxu;
	}

	public String getFileUrl() {
		return fileurl;
	}

	public void setFileUrl(String fileurl) {
		this.fileurl = fileurl;
	}
	
	
	
}

/*
 * Holds one photo as an id plus a small-image address and an original-image address, each read and
 * written directly.
 */
package com.telvetra.iyoga.student.getinfo;

public class ClssPhotos {

	/**
	 * 图片id
	 */
	private String id;
	/**
	 * 小图片地址
	 */
	private String picurl;
	/**
	 * 原图图片地址
	 */
	private String orginurl;
	public String getPicId() {
		return id;
	}
	public void setPicId(String id) {
		this.id = id;
	}
	
	public String getSmallPic() {
		return picurl;
	}
	public void setSmallPic(String picurl) {
		this.picurl = picurl;
	}
	
	public String getOrginPic() {
		return orginurl;
	}
	public void setOrginPic(String orginurl) {
		this.orginurl = orginurl;
	}
}

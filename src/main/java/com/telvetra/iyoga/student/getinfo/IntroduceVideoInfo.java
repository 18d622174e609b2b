/*
 * Holds one introduction video's title, file URL and picture URL as strings; the title has only a
 * setter, while both URLs can be read back.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 教练介绍视频
 */
public class IntroduceVideoInfo {
	private String title;
	private String file_url;
	private String picture_fileurl;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getPicture_fileurl() {
		return picture_fileurl;
	}

	public void setPicture_fileurl(String picture_fileurl) {
		this.picture_fileurl = picture_fileurl;
	}
}

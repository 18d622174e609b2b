/*
 * Holds one album image's title, file URL and picture URL; only the file URL has a getter.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 教练相册图片
 */
public class MediaInfo {
	private String title;
	private String fileUrl;
	private String pic_url;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}

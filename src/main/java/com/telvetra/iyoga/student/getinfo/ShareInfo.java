/*
 * Holds one share entry: an id that has only a setter, and a title, share date and entered text
 * with getters and setters, all strings, with the date unparsed.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 教练分享
 */
public class ShareInfo {
	private String id;
	private String title;
	private String sharedate;
	private String inputMsg;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSharedate() {
		return sharedate;
	}

	public void setSharedate(String sharedate) {
		this.sharedate = sharedate;
	}

	public String getInputMsg() {
		return inputMsg;
	}

	public void setInputMsg(String inputMsg) {
		this.inputMsg = inputMsg;
	}
}

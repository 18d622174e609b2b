/*
 * Holds one system notice's id, type, content and time as strings. msg_id has only a setter, so it
 * can be written but not read back through this class.
 */
package com.telvetra.iyoga.student.chat.data;

/**
 * 系统消息
 */
public class SystemNoticeInfo {
	private String msg_id;
	private String msg_type;
	private String msgContent;
	private String msg_time;

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}
}

/*
 * Request fields for fetching a room's chat messages with a friend. Only msg_id can be read back;
 * the other fields have setters only.
 */
package com.telvetra.iyoga.student.chat.data;

/**
 * 获取聊天消息
 */
public class ChatSendVo {
	private String token;
	private String room;
	private String send_id;// 聊天好友id
	private String msg_id;// 最后一条消息id, 0为全部未读

	public void setToken(String token) {
		this.token = token;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setSendId(String send_id) {
		this.send_id = send_id;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
}

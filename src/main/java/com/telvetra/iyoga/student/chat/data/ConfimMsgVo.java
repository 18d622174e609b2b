/*
 * Fields for confirming messages as read between my_id and friend_id up to last_msg_id, along with
 * the token. It has setters only.
 */
package com.telvetra.iyoga.student.chat.data;

/**
 * 确认消息已读
 */
public class ConfimMsgVo {
	private String token;
	private String friend_id;
	private String my_id;
	private String last_msg_id;

	public void setToken(String token) {
		this.token = token;
	}

	public void setFriendId(String friend_id) {
		this.friend_id = friend_id;
	}

	public void setMyId(String my_id) {
		this.my_id = my_id;
	}

	public void setLastMsg_id(String last_msg_id) {
		this.last_msg_id = last_msg_id;
	}
}

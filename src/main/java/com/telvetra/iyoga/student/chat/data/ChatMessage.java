/*
 * Holds one chat message as strings. These are the message, own and friend ids, the text, a read
 * flag, a file url, a time, a type, names and heads for both sides, and a speak time. The full
 * constructor sets every field. The no-arg constructor leaves every field null.
 */
package com.telvetra.iyoga.student.chat.data;

/**
 * 聊天消息
 */
public class ChatMessage {
	private String msg_id;
	private String myId;
	private String friendId;
	private String message;
	/**
	 * A string, not a boolean; its values are whatever callers store.
	 */
	private String isRead;
	private String fileurl;
	private String msg_time;
	private String friendHead;
	private String msg_type;
	private String friend_name;
	private String myHead;
	private String myName;
	private String speakTime;

	public ChatMessage() {
	}

	/**
	 * Parameters follow the field order. Since all thirteen are strings, swapping two of them
	 * still compiles, so callers must keep this order.
	 */
	public ChatMessage(String msg_id, String myId, String friendId, String message,
			String isRead, String fileurl, String msg_time, String friendHead, String msg_type,
			String friend_name, String myHead, String myName, String speakTime) {
		this.msg_id = msg_id;
		this.myId = myId;
		this.friendId = friendId;
		this.message = message;
		this.isRead = isRead;
		this.fileurl = fileurl;
		this.msg_time = msg_time;
		this.friendHead = friendHead;
		this.msg_type = msg_type;
		this.friend_name = friend_name;
		this.myHead = myHead;
		this.myName = myName;
		this.speakTime = speakTime;
	}

	/**
	 * msg_id, friendHead, friend_name, myHead and myName have getters but no setters, so after
	 * construction only the constructor sets them.
	 */
	public String getMsg_id() {
		return msg_id;
	}

	public String getMyId() {
		return myId;
	}

	public void setMyId(String myId) {
		this.myId = myId;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getisRead() {
		return isRead;
	}

	public void setisRead(String isRead) {
		this.isRead = isRead;
	}

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}

	public String getFriendHead() {
		return friendHead;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public String getFriend_name() {
		return friend_name;
	}

	public String getMyHead() {
		return myHead;
	}

	public String getMyName() {
		return myName;
	}

	public String getSpeakTime() {
		// No unit or format is fixed for speakTime here.
		return speakTime;
	}

	public void setSpeakTime(String speakTime) {
		this.speakTime = speakTime;
	}
}

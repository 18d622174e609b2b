/*
 * One chat session: room, the friend's send id, name and head, the last message and its type, a
 * creation time and an unread count, each with a getter and a setter. Serializable, so it can be
 * put in an Intent or a Bundle.
 */
package com.telvetra.iyoga.student.chat.data;

import java.io.Serializable;

/**
 * 聊天会话
 */
public class ChatRoomInfo implements Serializable {
	/**
	 * With a fixed id, an older serialized form still loads after fields change, and any added
	 * fields get their default values.
	 */
	private static final long serialVersionUID = 1L;

	private String room;
	private String sendId;
	private String friendName;
	private String friendHead;
	private String lastMsg;
	private String lastMsgType;
	private String createTime;
	/**
	 * A primitive int, so it starts at 0 and is never null.
	 */
	private int unreadCount;// 未读条数

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendHead() {
		return friendHead;
	}

	public void setFriendHead(String friendHead) {
		this.friendHead = friendHead;
	}

	public String getLastMsg() {
		return lastMsg;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public String getLastMsgType() {
		return lastMsgType;
	}

	public void setLastMsgType(String lastMsgType) {
		this.lastMsgType = lastMsgType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}

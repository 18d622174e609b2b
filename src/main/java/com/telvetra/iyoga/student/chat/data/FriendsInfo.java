/*
 * Plain holder for a friend's id, name and head picture, each with a getter and a setter and no
 * checks.
 */
package com.telvetra.iyoga.student.chat.data;

/**
 * 好友
 */
public class FriendsInfo {
	private String friendId;
	private String friendname;
	private String headpic;

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getFriendname() {
		return friendname;
	}

	public void setFriendname(String friendname) {
		this.friendname = friendname;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
}

/*
 * Plain holder for a locally saved chat friend. It keeps the push userId and channelId, the
 * nickname, the icon, a last time and five ext strings. Each field has a getter and a setter, with
 * no checks.
 */
package com.telvetra.iyoga.student.chat.data;

/**
 * 本地保存的聊天好友
 */
public class ChatFriendsInfo {
	private String userId;
	private String channelId;
	private String nickname;
	private String icon;
	/**
	 * Kept as a string, and no format is enforced here.
	 */
	private String lastTime;
	/**
	 * This class gives ext1 to ext5 no meaning; their use is decided by the code that fills them.
	 */
	private String ext1;
	private String ext2;
	private String ext3;
	private String ext4;
	private String ext5;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public String getExt3() {
		return ext3;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	public String getExt4() {
		return ext4;
	}

	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}

	public String getExt5() {
		return ext5;
	}

	public void setExt5(String ext5) {
		this.ext5 = ext5;
	}
}

/*
 * Holds the token, device type and Baidu push user and channel ids used to bind this device. It
 * has setters only, with no getters.
 */
package com.telvetra.iyoga.student.chat.data;

/**
 * 绑定百度推送
 */
public class BaiduUserInfo {
	private String token;
	private String devicetype;// 设备类型, 3为安卓
	private String user_id;// 百度推送userId
	private String channel_id;// 百度推送channelId

	public void setToken(String token) {
		this.token = token;
	}

	public void setDevType(String devicetype) {
		this.devicetype = devicetype;
	}

	public void setUserId(String user_id) {
		this.user_id = user_id;
	}

	public void setChannelId(String channel_id) {
		this.channel_id = channel_id;
	}
}

// Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), written for this project.
// Names of the broadcast actions and extras used between PushManager and PushMessageReceiver.
package com.baidu.android.pushservice;

public class PushConstants {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public static final String METHOD_BIND = "method_bind";

	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR_CODE = "errorCode";
	public static final String EXTRA_APP_ID = "appid";
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_CHANNEL_ID = "channelId";
	public static final String EXTRA_REQUEST_ID = "requestId";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_CUSTOM_CONTENT = "customContentString";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";
}

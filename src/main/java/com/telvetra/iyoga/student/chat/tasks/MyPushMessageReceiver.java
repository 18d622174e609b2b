/*
 * Receives push service callbacks and fans them out to static listener lists. onBind passes the
 * bind result, onMessage parses the JSON payload and calls the chat or system listeners according
 * to its type field, and onNotificationClicked opens the menu screen. The lists are static, so
 * every receiver instance sees the same listeners.
 */
package com.telvetra.iyoga.student.chat.tasks;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.telvetra.iyoga.student.MenuActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度推送消息接收: 绑定结果、透传消息和通知点击分发给注册的监听.
 * A pushed message is a JSON object:
 * {"type":"chat","room":"3:7","msg_id":"12","title":"..."} for a new chat message,
 * {"type":"system","msgtype":"..."} for a system notice.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	/**
	 * Not cleared by this class, so a listener stays registered until whoever added it removes it.
	 */
	public static List<onBindListener> bindListeners = new ArrayList<onBindListener>();
	public static List<onNewMessageListener> msgListeners = new ArrayList<onNewMessageListener>();
	public static List<onNewSystemListener> systemListeners = new ArrayList<onNewSystemListener>();

	public interface onBindListener {
		void onBind(String userId, String channel_id, int errorCode);
	}

	public interface onNewMessageListener {
		void onNewMessage(String roomId, String msg_id, String title);
	}

	public interface onNewSystemListener {
		void onNewSystem(String messageType);
	}

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId) {
		// copies: a listener may remove itself while being called
		for (onBindListener listener : new ArrayList<onBindListener>(bindListeners)) {
			listener.onBind(userId, channelId, errorCode);
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		if (message == null || message.equals("")) {
			return;
		}
		try {
			JSONObject json = new JSONObject(message);
			// optString gives "" for an absent type, and any type other than chat or system is
			// dropped without notice; absent room, msg_id or title reach listeners as "".
			String type = json.optString("type");
			if (type.equals("chat")) {
				String room = json.optString("room");
				String msgId = json.optString("msg_id");
				String title = json.optString("title");
				for (onNewMessageListener listener : new ArrayList<onNewMessageListener>(msgListeners)) {
					listener.onNewMessage(room, msgId, title);
				}
			} else if (type.equals("system")) {
				String msgType = json.optString("msgtype");
				for (onNewSystemListener listener : new ArrayList<onNewSystemListener>(systemListeners)) {
					listener.onNewSystem(msgType);
				}
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged, and no listener is called.
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		// 点击通知打开聊天页
		Intent intent = new Intent(context, MenuActivity.class);
		intent.putExtra("tabmark", "chat");
		// Starting an activity from a receiver's non-activity context requires
		// FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

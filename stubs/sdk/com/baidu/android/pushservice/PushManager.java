// Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), written for this project.
// There is no push server: startWork "binds" at once and reports the result to the app's own
// PushMessageReceiver through a broadcast, as the real service does.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public class PushManager {

	private static final String PREFS = "baidu_push_standin";

	/**
	 * Binds the app to the push "service": sends ACTION_RECEIVE with method "method_bind",
	 * errorCode 0 and the ids of this installation (created once, then kept in SharedPreferences).
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String userId = sp.getString("user_id", "");
		String channelId = sp.getString("channel_id", "");
		if (userId.equals("") || channelId.equals("")) {
			Random random = new Random();
			userId = String.valueOf(100000000000L + (long) (random.nextDouble() * 899999999999L));
			channelId = String.valueOf(1000000000000000000L + (long) (random.nextDouble() * 8000000000000000000L));
			sp.edit().putString("user_id", userId).putString("channel_id", channelId).apply();
		}
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
		intent.putExtra(PushConstants.EXTRA_USER_ID, userId);
		intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
		intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
		context.sendBroadcast(intent);
	}
}

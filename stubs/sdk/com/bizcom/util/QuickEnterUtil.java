// Stand-in for the bizcom video-meeting SDK (com.bizcom.util), written for this project.
// Only builds the Intent that asks the meeting app to join a room; it never connects anywhere.
package com.bizcom.util;

import android.content.Context;
import android.content.Intent;

public class QuickEnterUtil {

	public static final String ACTION_QUICK_ENTER = "com.bizcom.action.QUICK_ENTER";

	public static Intent getQuickEnterIntent(Context context, String host, String port,
			String userName, String userId, String roomId, int userType, int meetingType) {
		Intent intent = new Intent(ACTION_QUICK_ENTER);
		intent.putExtra("host", host);
		intent.putExtra("port", port);
		intent.putExtra("userName", userName);
		intent.putExtra("userId", userId);
		intent.putExtra("roomId", roomId);
		intent.putExtra("userType", userType);
		intent.putExtra("meetingType", meetingType);
		intent.putExtra("callerPackage", context.getPackageName());
		return intent;
	}
}

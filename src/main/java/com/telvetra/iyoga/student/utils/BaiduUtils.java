package com.telvetra.iyoga.student.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether the device is bound to the push service.
 */
public class BaiduUtils {

	public static boolean hasBind(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bind_flag", false);
	}

	public static void setBind(Context context, boolean flag) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("bind_flag", flag).commit();
	}
}

package com.telvetra.iyoga.student.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's token and id ("" when logged out).
 */
public class SharePreferenceUtil {

	private SharedPreferences sp;

	public SharePreferenceUtil(Context context, String prefName) {
		sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	public String getToken() {
		return sp.getString("token", "");
	}

	public void setToken(String token) {
		sp.edit().putString("token", token).commit();
	}

	public String getUserId() {
		return sp.getString("userId", "");
	}

	public void setUserId(String userId) {
		sp.edit().putString("userId", userId).commit();
	}

	public void clearSharedPreferences() {
		sp.edit().clear().commit();
	}
}

package com.telvetra.iyoga.student.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values stored under keys in one preference file.
 */
public class PushSharedPreferences {

	private SharedPreferences sp;

	public PushSharedPreferences(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The values of the keys, "" for a missing one. */
	public String[] getStringValuesByKeys(String[] keys) {
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			values[i] = sp.getString(keys[i], "");
		}
		return values;
	}

	public void saveStringValuesToSharedPreferences(String[] keys, String[] values) {
		SharedPreferences.Editor editor = sp.edit();
		for (int i = 0; i < keys.length && i < values.length; i++) {
			editor.putString(keys[i], values[i]);
		}
		editor.commit();
	}

	public void clearSharedPreferences() {
		sp.edit().clear().commit();
	}
}

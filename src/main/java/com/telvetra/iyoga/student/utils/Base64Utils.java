package com.telvetra.iyoga.student.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Utils {

	/** Base64 (no line breaks) of the UTF-8 bytes of str. */
	public static String getBase64(String str) {
		return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}

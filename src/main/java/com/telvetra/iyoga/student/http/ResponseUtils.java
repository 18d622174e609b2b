package com.telvetra.iyoga.student.http;

import com.google.gson.Gson;
import com.telvetra.iyoga.student.utils.Base64Utils;
import com.telvetra.iyoga.student.utils.Utils;

import java.util.Collections;

/**
 * Builds request URLs: the parameters go as Base64 of their JSON ("/" as "-") at the end of the
 * URL.
 */
public class ResponseUtils {

	public static String getResponseStr(String url, Object sendInfo) {
		String str = Base64Utils.getBase64(new Gson().toJson(sendInfo));
		return Utils.checkURL(url + str.replace("/", "-"));
	}

	public static String getTokenResponse(String url, String token) {
		return getResponseStr(url, Collections.singletonMap("token", token));
	}
}

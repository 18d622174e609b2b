package com.telvetra.iyoga.student.utils;

import com.telvetra.iyoga.student.http.UserContants;

import java.io.File;

public class ImageUtils {

	/** Where the picture of url is cached ("" for no url). */
	public static String getImageFilePath(String url) {
		if (url == null || url.equals("")) {
			return "";
		}
		return new File(UserContants.IMAGE_CACHE_PATH, Integer.toHexString(url.hashCode()) + ".img").getPath();
	}
}

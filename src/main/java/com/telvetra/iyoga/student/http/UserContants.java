package com.telvetra.iyoga.student.http;

import android.os.Environment;

import com.telvetra.iyoga.student.getinfo.CityInfo;

/**
 * App-wide state shared between screens.
 */
public class UserContants {

	/** Folder of cached and taken pictures; PushApplication moves it to the app's cache dir. */
	public static String IMAGE_CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/iyoga/images";

	public static boolean Is_Need_Refresh_Order = false;
	public static boolean Is_Need_Refresh_YueKe = false;
	public static boolean Is_Up_bind = false;
	public static boolean Is_User_Not_Login = false;

	public static String UserLat = "";
	public static String UserLng = "";
	public static CityInfo userCity;

	// voice recording (ChattingActivity)
	public static final int RECORD_NO = 0;
	public static final int RECORD_ING = 1;
	public static final int RECODE_ED = 2;
	public static volatile int RECODE_STATE = RECORD_NO;
	/** Seconds recorded so far. */
	public static volatile double recodeTime = 0;
	/** Longest recording in seconds (0 = no limit). */
	public static final int MAX_TIME = 60;
	/** Shortest recording in seconds. */
	public static final int MIX_TIME = 1;
}

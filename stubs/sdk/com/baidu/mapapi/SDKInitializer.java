// Stand-in for the Baidu Map SDK (com.baidu.mapapi), written for this project.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context appContext;

	/**
	 * Only keeps the context, where the real call starts the map engine.
	 */
	public static void initialize(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}

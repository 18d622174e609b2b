package com.telvetra.iyoga.application;

/**
 * Keeps the activities of one booking/ordering flow so the flow can be closed at once when it ends.
 */
public class MangeActivityApplication extends ExitApplication {

	/**
	 * Its own instance, so this flow's list is separate from the app-wide one.
	 */
	private static MangeActivityApplication instance;

	private MangeActivityApplication() {
	}

	public static synchronized MangeActivityApplication getInstance() {
		if (instance == null) {
			instance = new MangeActivityApplication();
		}
		return instance;
	}
}

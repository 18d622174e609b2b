package com.telvetra.iyoga.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities of the wallet flows (pay password, withdrawal) so a flow can be closed at once.
 */
public class MangerMoneyBagApplication {

	private static MangerMoneyBagApplication instance;
	private final List<Activity> activityList = new ArrayList<Activity>();

	private MangerMoneyBagApplication() {
	}

	public static synchronized MangerMoneyBagApplication getInstance() {
		if (instance == null) {
			instance = new MangerMoneyBagApplication();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (activityList.get(i).isFinishing()) {
				activityList.remove(i);
			}
		}
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * Closes every kept activity and the given one.
	 */
	public synchronized void exit(Activity activity) {
		for (Activity a : activityList) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		activityList.clear();
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}

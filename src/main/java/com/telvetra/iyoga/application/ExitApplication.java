package com.telvetra.iyoga.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities so they can all be closed at once (app exit, login, logout).
 */
public class ExitApplication {

	/**
	 * One instance per class; the flow subclasses declare their own, so each flow keeps a separate
	 * list.
	 */
	private static ExitApplication instance;
	private final List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Protected so the flow subclasses can build their own instances, each with its own list.
	 */
	protected ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// Walks backwards so removing an entry does not shift the ones still to be checked.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (activityList.get(i).isFinishing()) {
				activityList.remove(i);
			}
		}
		// A repeated add keeps a single entry.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * Closes every kept activity and the given one (leaving the app).
	 */
	public void exit(Activity activity) {
		exitActivity(activity);
	}

	/**
	 * Closes every kept activity and the given one, e.g. after starting the next screen on login
	 * or logout.
	 */
	public synchronized void exitActivity(Activity activity) {
		for (Activity a : activityList) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		activityList.clear();
		// The given activity may be null, and it is finished whether or not it was added.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}

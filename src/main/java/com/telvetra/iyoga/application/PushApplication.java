/*
 * Sets the shared image cache path once when the process starts, and builds and posts the chat
 * notification through showMessageNotify. Application.onCreate runs before any activity is
 * created, so UserContants.IMAGE_CACHE_PATH is set before any screen can read it.
 */
package com.telvetra.iyoga.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.UserContants;

import java.io.File;

/**
 * The app's Application: sets the image cache folder and posts chat notifications.
 */
public class PushApplication extends Application {

	private static final String CHANNEL_ID = "chat_message";
	private static final int NOTIFY_ID = 1;

	@Override
	public void onCreate() {
		super.onCreate();
		// External cache can be null when shared storage is not mounted. The internal cache dir is
		// the fallback, so the path is never built on null.
		File cacheDir = getExternalCacheDir();
		if (cacheDir == null) {
			cacheDir = getCacheDir();
		}
		// Only the path string is stored; the images folder itself is not created here.
		UserContants.IMAGE_CACHE_PATH = new File(cacheDir, "images").getPath();
	}

	/**
	 * Notifies a chat message that arrived for a room other than the one on screen; a tap opens
	 * the chat tab.
	 */
	@SuppressWarnings("deprecation")
	public void showMessageNotify(String title) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8.0 and later need a channel before posting. Creating a channel with an id
			// that already exists updates it rather than adding another, so running this on every
			// notification is harmless.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent intent = new Intent(this, MenuActivity.class);
		intent.putExtra("tabmark", "chat");
		// NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP brings an
		// existing MenuActivity forward and removes the screens above it instead of stacking a
		// second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Android 12 requires every PendingIntent to state its mutability. The extras are
			// fixed here, so immutable is enough, and UPDATE_CURRENT still refreshes the extras of
			// a pending intent already issued.
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setTicker(title)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, flags));
		// The fixed id makes each new message replace the previous notification instead of adding
		// a second one.
		manager.notify(NOTIFY_ID, builder.getNotification());
	}
}

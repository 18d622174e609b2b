/*
 * Plays one voice clip at a time through a single reused MediaPlayer: playSound resets it, sets
 * the source and prepares asynchronously, and playback starts from the prepared callback. release
 * frees the player, and the next playSound builds a new one.
 */
package com.telvetra.iyoga.student.chat.tasks;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放语音消息 (本地路径或网络地址)
 */
public class MediaManager {

	private MediaPlayer mPlayer;
	public boolean isPause = false;

	public void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.reset();
					// Returning true marks the error handled, so the completion listener is not
					// called for a failed clip.
					return true;
				}
			});
		} else {
			// setDataSource is only allowed in the idle state, which reset restores after an
			// earlier clip.
			mPlayer.reset();
		}
		isPause = false;
		try {
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setOnCompletionListener(onCompletionListener);
			mPlayer.setDataSource(path);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// 网络地址不阻塞主线程
			mPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resume() {
		if (mPlayer != null && isPause) {
			mPlayer.start();
			isPause = false;
		}
	}

	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		isPause = false;
	}
}

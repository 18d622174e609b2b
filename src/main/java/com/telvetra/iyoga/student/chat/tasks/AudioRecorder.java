/*
 * Records microphone audio as AMR-NB into a new file on each start, under
 * UserContants.IMAGE_CACHE_PATH, named from the constructor name plus the current millis. Callers
 * use start, may poll getAmplitude, then call stop. Platform recorder failures come out as
 * IOException, and the recorder is released in both cases.
 */
package com.telvetra.iyoga.student.chat.tasks;

import android.media.MediaRecorder;

import com.telvetra.iyoga.student.http.UserContants;

import java.io.File;
import java.io.IOException;

/**
 * 录制语音 (AMR_NB), 文件保存在UserContants.IMAGE_CACHE_PATH下
 */
public class AudioRecorder {

	private MediaRecorder recorder;
	private String name;
	/**
	 * Empty until the first start. It is set before the recorder is prepared, so after a failed
	 * start it still names that attempt's file.
	 */
	private String path = "";

	public AudioRecorder(String name) {
		this.name = name;
	}

	public void start() throws IOException {
		File dir = new File(UserContants.IMAGE_CACHE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// 每次录音一个新文件
		path = new File(dir, name + System.currentTimeMillis() + ".amr").getPath();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (RuntimeException e) {
			// 麦克风不可用
			recorder.release();
			recorder = null;
			// The recorder is released and nulled before this throw, so a later stop returns at
			// once and getAmplitude gives 0.
			throw new IOException("recorder start failed", e);
		}
	}

	public void stop() throws IOException {
		// Calling stop with no running recording returns quietly.
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 录音时间太短, 没有数据
			throw new IOException("recorder stop failed", e);
		} finally {
			// Runs even when stop throws, so the next start always builds a fresh MediaRecorder.
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * 上次调用以来的最大振幅 (0..32767), 未录音时为0
	 */
	public double getAmplitude() {
		if (recorder == null) {
			return 0;
		}
		try {
			return recorder.getMaxAmplitude();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public String getPath() {
		return path;
	}
}

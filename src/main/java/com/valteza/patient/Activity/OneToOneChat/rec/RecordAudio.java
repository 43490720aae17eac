/*
 * Records microphone audio to AMR-NB files through one shared instance. prepareAudio creates the
 * directory, starts a MediaRecorder on a new UUID-named file, then notifies the listener.
 * getVoiceLevel samples the amplitude while recording. release stops and frees the recorder but
 * keeps the file, and cancel also deletes the file. isPrepared stops getVoiceLevel from reading a
 * recorder that is missing or failed to start.
 */
package com.valteza.patient.Activity.OneToOneChat.rec;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音(单例): prepareAudio 开始录到 dir 下的新 .amr 文件, 开始后回调 wellPrepared
 */
public class RecordAudio {

	public interface RecordStateListener {
		void wellPrepared();
	}

	private static RecordAudio instance;

	private String dir;
	private String filePath;
	private MediaRecorder recorder;
	private boolean isPrepared;
	private RecordStateListener listener;

	private RecordAudio(String dir) {
		this.dir = dir;
	}

	/**
	 * Only the first call's dir is used; later calls return the same instance with that original
	 * dir.
	 */
	public static synchronized RecordAudio getInstance(String dir) {
		if (instance == null) {
			instance = new RecordAudio(dir);
		}
		return instance;
	}

	public void setRecordStataListener(RecordStateListener listener) {
		this.listener = listener;
	}

	public void prepareAudio() {
		try {
			// Resetting isPrepared first means a failed start leaves getVoiceLevel returning 1 and
			// no listener call.
			isPrepared = false;
			new File(dir).mkdirs();
			filePath = new File(dir, UUID.randomUUID().toString() + ".amr").getAbsolutePath();
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setOutputFile(filePath);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.prepare();
			recorder.start();
			isPrepared = true;
			if (listener != null) {
				listener.wellPrepared();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当前音量, 1 到 maxLevel
	 */
	public int getVoiceLevel(int maxLevel) {
		if (isPrepared) {
			try {
				// getMaxAmplitude goes up to 32767, so the result falls in 1..maxLevel. For
				// example, maxLevel 7 and amplitude 16384 give 7*16384/32768+1 = 3+1 = 4.
				return Math.min(maxLevel, maxLevel * recorder.getMaxAmplitude() / 32768 + 1);
			} catch (Exception e) {
			}
		}
		return 1;
	}

	/**
	 * 结束录音, 文件保留
	 */
	public void release() {
		isPrepared = false;
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// 录音时间太短时 stop 会抛异常
			}
			// The recorder is released even when stop threw, so the microphone is freed.
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * 结束录音并删除文件
	 */
	public void cancel() {
		release();
		if (filePath != null) {
			new File(filePath).delete();
			filePath = null;
		}
	}

	public String getFilePath() {
		return filePath;
	}
}

/*
 * Plays one voice clip at a time through a static MediaPlayer. paly releases any current player,
 * prepares the new source asynchronously and starts it once prepared. The completion listener does
 * not clear the field, so isPlay stays true after a clip ends until release is called.
 */
package com.valteza.patient.Activity.OneToOneChat.rec;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * 语音播放: 同一时间只播一段, 新的播放先停掉旧的
 */
public class RecordPlayer {
	private static MediaPlayer player;

	/**
	 * 播放本地路径或网络地址的语音, 播完回调 onCompletion
	 */
	public static void paly(String url, final MediaPlayer.OnCompletionListener onCompletionListener) {
		release();
		player = new MediaPlayer();
		player.setOnCompletionListener(onCompletionListener);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// 地址不能播放: 稍后按播完处理, 让调用方恢复界面(若这期间没有开始新的播放)
			final MediaPlayer failed = player;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (player == failed) {
						onCompletionListener.onCompletion(failed);
					}
				}
			});
		}
	}

	/**
	 * 是否有语音在播放(包括正在缓冲)
	 */
	public static boolean isPlay() {
		return player != null;
	}

	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}

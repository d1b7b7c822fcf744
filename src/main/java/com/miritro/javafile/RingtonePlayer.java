/*
 * Plays one raw tone through a new MediaPlayer for each call, so overlapping calls play at the
 * same time.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one bundled raw tone and frees the player when it has played through.
 */
public class RingtonePlayer {

	private int ringtoneid;
	private Activity activity;

	public RingtonePlayer(int ringtoneid, Activity activity) {
		this.ringtoneid = ringtoneid;
		this.activity = activity;
	}

	public void startPlaying() {
		// The player is created already prepared from the raw resource id, so start can follow at
		// once.
		MediaPlayer mediaPlayer = MediaPlayer.create(activity, ringtoneid);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Releasing in the completion callback ties the player's lifetime to playback.
				mp.release();
			}
		});
		mediaPlayer.start();
	}
}

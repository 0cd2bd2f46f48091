/*
 * A single MediaPlayer serves every sound until stop releases it. playUrl resets it, loads and
 * starts the sound, and posts ProgressUpdater on the SeekBar, which then reposts itself each
 * second until stop removes it. Errors while loading are only printed, and then no updater is
 * posted.
 */
package com.prileria.hzc.common.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Streams one sound from a URL or path, with a SeekBar that follows the playback.
 */
public class Player {
	public MediaPlayer mediaPlayer;
	final SeekBar seekBar;
	private final Runnable progressUpdater;
	/**
	 * volatile because playUrl runs off the UI thread while play may be called from another
	 * thread.
	 */
	private volatile boolean prepared;

	public Player(SeekBar seekBar) {
		this.seekBar = seekBar;
		this.progressUpdater = new ProgressUpdater(this);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Prepares and starts the sound; blocks while the stream is opened, so it runs off the UI
	 * thread.
	 */
	public void playUrl(String url) {
		try {
			// reset returns the player to its idle state, so a new data source can be set after an
			// earlier sound.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			prepared = true;
			mediaPlayer.start();
			seekBar.post(progressUpdater);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resumes after pause; before the sound is prepared there is nothing to resume.
	 */
	public void play() {
		if (prepared) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Stops the sound and frees the player; it cannot play again.
	 */
	public void stop() {
		seekBar.removeCallbacks(progressUpdater);
		mediaPlayer.release();
	}
}

/*
 * Polls the Player's MediaPlayer and reposts itself even while playback is paused, so the bar
 * moves again on resume.
 */
package com.prileria.hzc.common.media;

import android.media.MediaPlayer;

/**
 * Moves the player's SeekBar to the playback position once a second.
 */
class ProgressUpdater implements Runnable {
	private static final long INTERVAL = 1000;
	final Player player;

	ProgressUpdater(Player player) {
		this.player = player;
	}

	@Override
	public void run() {
		MediaPlayer mediaPlayer = player.mediaPlayer;
		if (mediaPlayer.isPlaying() && mediaPlayer.getDuration() > 0) {
			// Multiplying before dividing keeps integer precision: max 100, position 30000 ms and
			// duration 120000 ms give 25.
			player.seekBar.setProgress(player.seekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
		}
		player.seekBar.postDelayed(this, INTERVAL);
	}
}

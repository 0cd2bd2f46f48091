package com.prileria.barlib;

/**
 * Told about the capture itself rather than its results.
 */
public interface CaptureListener {
	/**
	 * The battery runs low while capturing.
	 */
	public void onPowerLow();
}

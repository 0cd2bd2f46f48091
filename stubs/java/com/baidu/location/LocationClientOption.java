/*
 * Stand-in for the Baidu location SDK's LocationClientOption (a location service, not rebuilt):
 * of the options only the scan span matters here, the time between fixes.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	/**
	 * Mode, coordinate type and address flag are dropped in this stub, though the Baidu SDK
	 * applies them to the fixes it returns.
	 */
	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; under 1000 gives one fix a start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}

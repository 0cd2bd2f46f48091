package com.quaretia.common.callback;

/**
 * Holder for the network state callback interface; it has no members of its own.
 */
public class NetStateListeners {
	/**
	 * 网络状态改变回调
	 */
	public interface NetStateCallback {

		/**
		 * 当网络状态发生改变
		 * 
		 * @param state
		 *            网络状态
		 */
		public void onStateChanged(int state);
	}
}

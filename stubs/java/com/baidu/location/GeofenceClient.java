/*
 * Stand-in for the Baidu location SDK's GeofenceClient (a location service, not rebuilt): the
 * app creates one and sets no fence.
 */
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
	public GeofenceClient(Context context) {
	}
}

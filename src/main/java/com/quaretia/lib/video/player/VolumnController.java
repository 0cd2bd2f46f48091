/*
 * Shows the volume level as a toast holding a VolumnView. The toast and its view are created on
 * the first call and then reused; each call sets the progress and shows the toast again near the
 * bottom, 100 px up.
 */
package com.quaretia.lib.video.player;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.quaretia.lib.video.VideoRes;

public class VolumnController {
	private Context context;

	public VolumnController(Context context) {
		this.context = context;
	}

	private Toast toast;
	private VolumnView volumnView;

	public void showVolume(float text) {
		if (toast == null) {
			toast = new Toast(context);
			View v = LayoutInflater.from(context).inflate(VideoRes.Layout.vv, null);
			volumnView = (VolumnView) v.findViewById(VideoRes.Id.volumnView);
			toast.setView(v);
			toast.setGravity(Gravity.BOTTOM, 0, 100);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		volumnView.setProgress(text);
		toast.show();
	}

}

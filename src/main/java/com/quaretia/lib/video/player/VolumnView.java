/*
 * Horizontal level bar: a background rectangle covers the view, and a foreground rectangle drawn
 * over it is as wide as the progress share. The colours come from R.color.video_volume_bg and
 * video_volume_fg.
 */
package com.quaretia.lib.video.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quaretia.ms.R;

/**
 * A bar that shows the volume, 0-100 percent.
 */
public class VolumnView extends View {

	private final Paint background = new Paint();
	private final Paint foreground = new Paint();
	/**
	 * Percent; starts at 0, which shows an empty bar.
	 */
	private float progress;

	public VolumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		background.setColor(getResources().getColor(R.color.video_volume_bg));
		foreground.setColor(getResources().getColor(R.color.video_volume_fg));
	}

	public void setProgress(float progress) {
		this.progress = progress;
		// Requests a redraw so the bar follows each call.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth(), getHeight(), background);
		// The fill grows from the left: width 200 at progress 35 draws 70 pixels.
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), foreground);
	}
}

/*
 * Stand-in for android-gif-drawable's GifDrawable (its GIF decoder is native code that no JVM
 * here loads): decodes the GIF with the platform's own decoder, ImageDecoder, which gives an
 * animated drawable whose frames play in turn, and shows that.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;

/**
 * Unlike the library's GifDrawable, a Drawable with a native decoder, this wraps ImageDecoder's
 * drawable, so it needs API level 28.
 */
public class GifDrawable extends DrawableWrapper implements Animatable {

	public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
		super(ImageDecoder.decodeDrawable(ImageDecoder.createSource(res, id)));
		start();
	}

	/** Stops and lets the frames go; the drawable then shows nothing. */
	public void recycle() {
		stop();
		setDrawable(null);
	}

	@Override
	public void start() {
		Drawable frames = getDrawable();
		if (frames instanceof Animatable) {
			((Animatable) frames).start();
		}
	}

	@Override
	public void stop() {
		Drawable frames = getDrawable();
		if (frames instanceof Animatable) {
			((Animatable) frames).stop();
		}
	}

	@Override
	public boolean isRunning() {
		Drawable frames = getDrawable();
		return frames instanceof Animatable && ((Animatable) frames).isRunning();
	}
}

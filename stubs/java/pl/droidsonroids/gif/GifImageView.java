/*
 * Stand-in for android-gif-drawable's GifImageView (its GIF decoder is native code that no JVM
 * here loads): an ImageView that shows a GifDrawable set on it.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

	/**
	 * Unlike the library's view, which loads a GIF named in android:src as a GifDrawable, this
	 * only passes the attributes to ImageView.
	 */
	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

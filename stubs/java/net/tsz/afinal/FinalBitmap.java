/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal, not served by any registry): downloads,
 * caches and shows an image by handing it on to Universal Image Loader; a local file path is
 * handed on as a file:// URI.
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {

	FinalBitmap(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static FinalBitmap create(Context ctx) {
		return new FinalBitmap(ctx);
	}

	public void display(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri != null && uri.startsWith("/") ? "file://" + uri : uri, imageView);
	}
}

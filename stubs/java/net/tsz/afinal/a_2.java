/*
 * Stand-in for afinal's FinalBitmap under its shrunk name: a(Context) = create,
 * a(view, url) = display.
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

public class a_2 extends FinalBitmap {

	a_2(Context context) {
		super(context);
	}

	public static a_2 a(Context ctx) {
		return new a_2(ctx);
	}

	public void a(ImageView imageView, String uri) {
		display(imageView, uri);
	}
}

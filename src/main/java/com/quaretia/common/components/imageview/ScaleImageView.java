/*
 * An ImageView that sizes itself from its drawable's aspect ratio, following whichever axis the
 * parent constrains, and tells an optional listener whether a bitmap or drawable just set on it is
 * null.
 */
package com.quaretia.common.components.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Class that extends from ImageView which allow the fill on either axis and not
 * the other
 */
public class ScaleImageView extends ImageView {

	/**
	 * Recomputed on every measure pass: true when the width limits the size, false when the height
	 * does.
	 */
	private boolean exactWidth = false;

	public ScaleImageView(Context context) {
		super(context);
		init();
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * Receives true when the new bitmap or drawable is null, false otherwise.
	 */
	public interface ImageChangeListener {
		public void onImageChanged(boolean isNull);
	}

	private ImageChangeListener imageChangeListener;

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (this.imageChangeListener != null)
			this.imageChangeListener.onImageChanged((bm == null));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (this.imageChangeListener != null)
			this.imageChangeListener.onImageChanged((drawable == null));
	}

	@Override
	public void setImageResource(int resid) {
		super.setImageResource(resid);
	}

	public ImageChangeListener getImageChangeListener() {
		return this.imageChangeListener;
	}

	public void setImageChangeListener(ImageChangeListener imageChangeListener) {
		this.imageChangeListener = imageChangeListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Width wins when both axes are constrained; only when width is UNSPECIFIED does the
		// height decide.
		if ((widthMode == MeasureSpec.EXACTLY)
				|| (widthMode == MeasureSpec.AT_MOST)) {
			exactWidth = true;
		} else if ((heightMode == MeasureSpec.EXACTLY)
				|| (heightMode == MeasureSpec.AT_MOST)) {
			exactWidth = false;
		} else {
			// Reached only when both modes are UNSPECIFIED, where no size could be derived.
			throw new IllegalStateException(
					"width or height needs to be set to match_parent or a specific dimension");
		}

		// Without a drawable, or with a zero intrinsic width, normal ImageView measuring applies.
		if ((getDrawable() != null)
				&& (getDrawable().getIntrinsicWidth() != 0)) {

			if (exactWidth) {
				int width, height;

				int dWidth = getDrawable().getIntrinsicWidth();
				int dHeight = getDrawable().getIntrinsicHeight();

				width = widthSize;
				// E.g. widthSize 300 and a 200x100 drawable give height 150; with heightSize 100
				// that is clamped to 100 and width becomes 200. Integer division truncates both
				// results.
				height = width * dHeight / dWidth;
				if ((heightSize > 0) && (height > heightSize)) {
					height = heightSize;
					width = height * dWidth / dHeight;
				}
				// Once set here, CENTER_CROP also stays in effect for later height-driven passes,
				// since that branch does not reset it.
				setScaleType(ImageView.ScaleType.CENTER_CROP);
				setMeasuredDimension(width, height);

			} else {
				int paddingHeight = 0;
				// The grandparent's vertical padding, whatever kind of view it is.
				if ((getParent() != null) && (getParent().getParent() instanceof View)) {
					paddingHeight += ((View) getParent().getParent())
							.getPaddingTop();
					paddingHeight += ((View) getParent().getParent())
							.getPaddingBottom();
				}

				int originalWidth = getDrawable().getIntrinsicWidth();
				int originalHeight = getDrawable().getIntrinsicHeight();

				int height = heightSize - paddingHeight;
				// E.g. heightSize 200, padding 20 and a 100x50 drawable give height 180 and width
				// 360.
				int width = height * originalWidth / originalHeight;
				setMeasuredDimension(width, height);

			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

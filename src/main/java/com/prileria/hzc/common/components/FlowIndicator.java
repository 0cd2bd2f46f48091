/*
 * Draws count dots with a 3 dp radius and an 8 dp gap, centred in the view, and fills the selected
 * one white. setCount and setSeletion only store state and ask for a redraw. onMeasure and onDraw
 * use the same row width, so the measured size fits what is drawn.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots: one a page, the current page's dot filled white, the others grey.
 */
public class FlowIndicator extends View {

	int count;
	int selection;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float space;

	public FlowIndicator(Context context) {
		this(context, null);
	}

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		space = 8 * density;
	}

	public void setCount(int count) {
		this.count = count;
		// Shrinking the count below the selection resets it, e.g. going from 5 dots to 3 with
		// selection 4 selects dot 0.
		if (selection >= count) {
			selection = 0;
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Not range-checked: a negative selection, or one at or above count, leaves every dot grey.
	 */
	public void setSeletion(int selection) {
		this.selection = selection;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With density 2 and count 3, the radius is 6 and the gap 16, giving 3*12 + 2*16 = 68 px
		// plus padding; a count of 0 gives only the padding.
		int width = (int) (count * 2 * radius + Math.max(0, count - 1) * space) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = count * 2 * radius + Math.max(0, count - 1) * space;
		// Centre of the first dot: the left edge of the centred row plus one radius; padding is
		// ignored when drawing.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selection ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + space;
		}
	}
}

/*
 * A native video item that shows a title trimmed to its last path segment, a date, a cover and a
 * login view. View ids come from styled attributes and are resolved in onFinishInflate. populate()
 * builds a NativePopulateRunnable. If the view is attached it is posted at once; otherwise it
 * waits in pendingPopulate for the next measure or layout pass. A click on the item opens the
 * preview, and a click on the login view goes to the login page.
 */
package com.prileria.hzc.common.presentations.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.presentations.BaseRelativeUIPreviewer;
import com.quaretia.common.videos.bean.MSNativeVideoObject;

public class UITagNativeVideoItemPreviewComponent extends
		BaseRelativeUIPreviewer<MSNativeVideoObject> {
	private int titleRes;
	TextView titleView;
	TextView dateView;
	ImageView coverImage;

	private int dateRes;
	private int coverRes;
	private int loginRes;

	private Runnable pendingPopulate;

	TextView loginView;
	/**
	 * Package-visible so NativePopulateRunnable can attach it to the login view when the item is
	 * filled.
	 */
	View.OnClickListener loginClickListener = new NativeLoginClickListener(this);

	private View.OnClickListener previewClickListener = new NativePreviewClickListener(
			this);

	public UITagNativeVideoItemPreviewComponent(Context context) {
		this(context, null);
	}

	public UITagNativeVideoItemPreviewComponent(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads view ids from its styleable: index 0 is title, 1 date, 2 login and 3 cover. A value of
	 * 0 means the attribute was not set, and that view stays null.
	 */
	public UITagNativeVideoItemPreviewComponent(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray styled = context.obtainStyledAttributes(attrs,
				AppResources.Styleables.UITagNativeVideoItemPreviewComponent);
		titleRes = styled.getResourceId(0, 0);
		coverRes = styled.getResourceId(3, 0);
		dateRes = styled.getResourceId(1, 0);
		loginRes = styled
				.getResourceId(
						2,
						0);
		styled.recycle();
	}

	/**
	 * Each child is looked up only when its id is above 0. The preview handler is attached to the
	 * whole item, while the login handler waits until populate runs.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (titleRes > 0) {
			titleView = (TextView) findViewById(titleRes);
		}

		if (dateRes > 0) {
			dateView = (TextView) findViewById(dateRes);
		}

		if (coverRes > 0) {
			coverImage = (ImageView) findViewById(coverRes);
		}

		if (loginRes > 0) {
			loginView = (TextView) findViewById(loginRes);
		}
		setOnClickListener(previewClickListener);

	}

	@Override
	protected void populate() {
		// Data may arrive before attachment, so the fill step is routed through
		// setPopulaterunnable.
		setPopulaterunnable(new NativePopulateRunnable(this));
	}

	/**
	 * Runs the stored fill step once, before measuring, so the new content is measured; it is then
	 * cleared.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (pendingPopulate != null) {
			pendingPopulate.run();
			pendingPopulate = null;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Covers a layout pass that comes without a fresh measure.
	 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (pendingPopulate != null) {
			pendingPopulate.run();
			pendingPopulate = null;
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Posts when attached, since the window token is non-null then. Otherwise it keeps only the
	 * latest step for the next measure or layout.
	 */
	private void setPopulaterunnable(Runnable runnable) {
		if (getWindowToken() != null) {

			this.post(runnable);
		} else {
			pendingPopulate = runnable;
		}
	}

}

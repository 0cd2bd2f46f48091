/*
 * Base for RelativeLayout views that show one data object: setPreviewData stores it and calls the
 * subclass's populate, which fills the child views from getPreviewData.
 */
package com.prileria.hzc.common.presentations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseRelativeUIPreviewer<T> extends RelativeLayout implements DataPreviewer<T> {
	protected static final String TAG = BaseRelativeUIPreviewer.class.getSimpleName();

	protected T previewData;
	
	public BaseRelativeUIPreviewer(Context context) {
		this(context, null);
	}
	
	public BaseRelativeUIPreviewer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseRelativeUIPreviewer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}
	
	@Override
	public final void setPreviewData(T data) {
		// A null argument keeps the stored object, but populate still runs, so the views refresh
		// from the old data.
		if(data != null) {
			setData(data);
		}
		populate();
	}

	protected final void setData(T data) {
		previewData = data;
	}
	
	@Override
	public T getPreviewData() {
		return previewData;
	}
	
	protected abstract void populate();
	
	@Override
	public void reset() {
		
	}
}

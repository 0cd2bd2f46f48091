/*
 * Contract for views that show, return and clear one data object.
 */
package com.prileria.hzc.common.presentations;

public interface DataPreviewer<T> {
	public void setPreviewData(T data);	
	public void reset();
	public T getPreviewData();
}

/*
 * Base page with two-step view setup. onCreateView first gets the view from onInitView, then calls
 * onAsyncLoadData synchronously on the same thread, before the view is returned and attached.
 * onAsyncLoadData can therefore rely on fields that onInitView set.
 */
package com.quaretia.ms.fragments.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pages: a subclass builds its view in onInitView, and onAsyncLoadData then fills it
 * on the UI thread once the view is created.
 */
public abstract class IBaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = onInitView(inflater, container, savedInstanceState);
		onAsyncLoadData();
		return view;
	}

	protected abstract View onInitView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	protected abstract void onAsyncLoadData();
}

/*
 * Shows the static message layout and sends its title on every resume. The view itself takes no
 * data, and onAsyncLoadData and onHiddenChanged are empty.
 */
package com.quaretia.ms.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.xml.model.MenuConfig;
import com.quaretia.ms.R;
import com.quaretia.ms.fragments.base.IBaseFragment;

import java.io.Serializable;

public class MessageFragment extends IBaseFragment {
	private static final String TAG = MessageFragment.class.getSimpleName();

	/**
	 * The config goes into the arguments bundle, which the framework keeps when it recreates the
	 * fragment.
	 */
	public static final MessageFragment newInstance(MenuConfig component) {
		Log.i(TAG, "newInstance");
		MessageFragment f = new MessageFragment();
		Bundle bdl = new Bundle();
		bdl.putSerializable("key", component);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		Bundle args = getArguments();
		if (args != null) {
			Object temp = args.getSerializable("key");
			if (temp != null && temp instanceof MenuConfig) {
				MenuConfig c = (MenuConfig) temp;
			}
		}
	}

	@Override
	protected View onInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater
				.inflate(R.layout.message_layout, container, false);
		
		return v;
	}

	@Override
	protected void onAsyncLoadData() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	}
	
	/**
	 * The title is resent only on resume, not when the fragment is shown again after being hidden,
	 * because onHiddenChanged is empty.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MessageDispatcher.sendTitle("微展");
	}
}

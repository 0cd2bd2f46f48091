/*
 * Hosts a page-tab component fed from a MenuConfig passed in the arguments under "key". onCreate
 * unpacks the config, and onInitView inflates the tab bar layout and keeps its component.
 * onAsyncLoadData then hands the config and fragment manager to that component, so it needs
 * onInitView to have run first.
 */
package com.quaretia.ms.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.hzc.common.components.MyPageTabComponent;
import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.xml.model.MenuConfig;
import com.quaretia.ms.R;
import com.quaretia.ms.fragments.base.IBaseFragment;

import java.io.Serializable;

public class HomeFragment extends IBaseFragment {
	private static final String TAG = HomeFragment.class.getSimpleName();
	private MenuConfig menuConfig;
	private MyPageTabComponent pageTabComponent;
 
	public static final HomeFragment newInstance(MenuConfig component) {
		Log.i(TAG, "newInstance");
		HomeFragment f = new HomeFragment();
		Bundle bdl = new Bundle();
		bdl.putSerializable("key", component);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		// menuConfig stays null when there are no arguments, or when "key" is missing or not a
		// MenuConfig.
		Bundle args = getArguments();
		if (args != null) {
			Object temp = args.getSerializable("key");
			if (temp != null && temp instanceof MenuConfig) {
				MenuConfig c = (MenuConfig) temp;
				if (c != null)
					this.menuConfig = c;
			}
		}
	}

	@Override
	protected View onInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.pagetitlebar, container,
				false);
		pageTabComponent = (MyPageTabComponent) v.findViewById(R.id.pageTabComponent);
		
		return v;
	}

	@Override
	protected void onAsyncLoadData() {
		// With no config, the tab component is left untouched instead of being given null.
		if (menuConfig != null)
			pageTabComponent.setData(menuConfig,getFragmentManager());
	}

	/**
	 * Empty override: showing or hiding this fragment does not resend the title; only onResume
	 * sends it.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MessageDispatcher.sendTitle("微展");
	}
}

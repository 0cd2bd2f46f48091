/*
 * Shows one menu item's content as a grid. The item arrives serialized in the arguments under
 * "key", and onCreate unpacks it into component. onCreateView uses it first to set the screen
 * title, then once to inflate the grid layout and start its remote load. The inflated view is kept
 * across onCreateView calls, so the grid is built and loaded only once per fragment instance.
 */
package com.quaretia.ms.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.hzc.common.components.MyGridViewComponent;
import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.xml.model.MenuItem;
import com.quaretia.ms.R;
import com.quaretia.ms.app.MenuActivity;

import java.io.Serializable;

public class GridViewFragment extends Fragment {
	private static final String TAG = GridViewFragment.class.getSimpleName();
	private MenuItem component;
	private MyGridViewComponent gridViewComponent;

	/**
	 * The "fragment" entry is only a tag string; onCreate reads just "key".
	 */
	public static final GridViewFragment newInstance(MenuItem component)
	{
		Log.i(TAG, "newInstance");
		GridViewFragment f = new GridViewFragment();
		Bundle bdl = new Bundle();
		bdl.putString("fragment",
				"gridview");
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
			if (temp != null && temp instanceof MenuItem) {
				MenuItem c = (MenuItem) temp;
				if(c != null)
					this.component = c;
			}
		}
		
	}
	
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		// The title comes from the item's image URL field. A MenuActivity host receives it
		// directly, and any other host receives it through the dispatcher.
		if(getActivity() instanceof MenuActivity){
			((MenuActivity)getActivity()).setTitleText(component.getImageUrl());;
		}else{
			MessageDispatcher.sendTitle(component.getImageUrl());
		}
		if(view == null){
			view = inflater.inflate(R.layout.default_single_gridview, container, false);
			gridViewComponent = (MyGridViewComponent) view
					.findViewById(R.id.singleGridViewComponent);
			gridViewComponent.loadRemoteData(this.component,R.layout.default_gridview_item_layout);
		}
			// A reused view can still be attached to the container from an earlier onCreateView,
			// and Android throws when a view that already has a parent is added again, so it is
			// detached first.
			ViewGroup parent = (ViewGroup)view.getParent();  
			if(parent!=null){
			   parent.removeView(view);
			} 
		return view;
	
	}
}

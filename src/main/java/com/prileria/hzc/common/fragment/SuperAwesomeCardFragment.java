package com.prileria.hzc.common.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.components.ScrollContainerPlayer;
import com.prileria.hzc.common.xml.model.MenuCategory;

/**
 * The category arrives through the constructor, which is why the lint check on fragment
 * constructors is suppressed; it is kept in the fragment arguments, so a fragment the framework
 * recreates through the no-argument constructor reads it again.
 */
@SuppressLint("ValidFragment")
public class SuperAwesomeCardFragment extends Fragment {
	ScrollContainerPlayer player = null;
	private int position;
	private static final String POSITION_KEY = "position";
	private static final String ITEM_KEY = "item";
	private MenuCategory item;

	public SuperAwesomeCardFragment(){
	}

	public SuperAwesomeCardFragment(MenuCategory item){
		Bundle args = new Bundle();
		args.putSerializable(ITEM_KEY, item);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = (MenuCategory) getArguments().getSerializable(ITEM_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// The view is not attached here because the fragment host attaches the returned view. The
		// layout's root must be a ScrollContainerPlayer or this cast fails.
		player = (ScrollContainerPlayer) inflater.inflate(AppResources.layout.default_scrollview, container, false);
		player.addItems(item);
		
		return player;
	}
}

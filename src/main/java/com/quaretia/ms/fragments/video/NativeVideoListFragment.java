/*
 * Lists the videos stored in the local video database. It supplies IBaseFragment's two hooks:
 * onInitView inflates the layout and finds the list component, and onAsyncLoadData reads every
 * native video and gives the list, with an item layout, to that component. onResume sends the
 * screen title each time the fragment returns.
 */
package com.quaretia.ms.fragments.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.media.video.MyListViewComponent;
import com.quaretia.common.database.VideoDatabaseManager;
import com.quaretia.common.videos.bean.MSNativeVideoObject;
import com.quaretia.ms.R;
import com.quaretia.ms.fragments.base.IBaseFragment;

import java.util.List;

/**
 * 本地视频列表展示fragment
 * 
 */
public class NativeVideoListFragment extends IBaseFragment {
	private static final String TITLE_NAME = "上传视频";
	
	String path ;
	private MyListViewComponent nativeComponent;
	
	/**
	 * The constructor tags its own arguments with "fragment" = "nativeVideo", so every instance
	 * carries the tag without a factory method.
	 */
	public NativeVideoListFragment () {
		Bundle bundle = new Bundle();
		bundle.putString("fragment", "nativeVideo");
		setArguments(bundle);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MessageDispatcher.sendTitle(TITLE_NAME);
	}
	@Override
	protected View onInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.native_videos_layout,container, false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view) {
		nativeComponent = (MyListViewComponent)view.findViewById(R.id.native_video_component);
	}
	
	@Override
	protected void onAsyncLoadData() {
		// nativeComponent is assigned in initViews, so this hook relies on the view having been
		// created first.
		VideoDatabaseManager manager = VideoDatabaseManager.getInstance(getActivity());
		List<MSNativeVideoObject> listData = manager.getAllNativeVideos();
		//进行初始化视频播放组件
		nativeComponent.playNativeVideo(listData,R.layout.default_native_video_list_item_layout);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Shows a pull-to-refresh, paged list of videos. The "type" extra picks the title and the list: -1
 * is the user's own videos, 0 is videos under review, 1 is the public feed. Pull-down reloads from
 * the start. Pull-up appends the next page, using the id of the last loaded video, kept in
 * videoID, as the cursor. For type -1 the user's videos come in one call and pull-up does nothing.
 * Tapping a row opens the player and records the click. Resume and pause report page views and
 * time to analytics.
 */
package com.quaretia.ms.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaretia.ms.R;
import com.quaretia.ms.adapter.VideoListAdapter;
import com.quaretia.ms.net.NetworkCallback;
import com.quaretia.ms.net.VideoApi;
import com.quaretia.ms.model.VideoListObject;
import com.quaretia.ms.util.ActivityLauncher;
import com.quaretia.ms.widget.swipelayout.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 微视列表
 */
public class VideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private static final String TAG = VideoListActivity.class.getSimpleName();
	/**
	 * Paging cursor: 0 asks for the first page, and after each non-empty page it holds the id of
	 * that page's last video.
	 */
	int videoID = 0;
	int type;
	
	@InjectView(id = R.id.listview, inView = "rootView")
	private ListView listView;
	
	
	@InjectView(layout = R.layout.activity_weixin_hot)
	private View rootView;

	@InjectView(id = R.id.swipe_refresh, inView = "rootView")
	RefreshLayout swipeLayout;

	VideoListAdapter adapter;

	
	public void toClick(View view) {
		switch (view.getId()) {
		case R.id.back_title:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected View onCreateView() {
		return rootView;
	}

	@Override
	protected void onInit() {
		
		// Defaults to 1 (the public feed) when the extra is missing. Values other than -1, 0 and 1
		// leave the title unset.
		type = getIntent().getIntExtra("type", 1);
		
		initViews();
		
		setMenuClick(false, "", null);
	}

	@SuppressLint("InlinedApi")
	private void initViews() {
		switch (type) {
		case -1:
			setTitle("我的视频");
			break;
		case 0:
			setTitle("审核视频");
			break;
		case 1:
			setTitle("微视");
			break;
		default:
			break;
		}
		
		// The child view, item listener and load listener are all set before the adapter is
		// attached and triggerRefresh starts loading.
		swipeLayout.setChildView(listView);
		swipeLayout.setOnItemClickListener(this);
		
		swipeLayout.setOnLoadListener(new RefreshLayout.RefreshListener() {

			@Override
			public void onPullUpToRefresh() {
				// The user's own list has no paging, so pull-up is ignored for type -1.
				if(type != -1)
					getLoadData();
			}

			@Override
			public void onPullDownToRefresh() {
				if(type == -1){
					getUserVideos();
				}else{
					getData();
				}
			}
		});
		
		adapter = new VideoListAdapter(type);
		swipeLayout.setAdapter(adapter);
		swipeLayout.triggerRefresh();
	}
	
	final void getUserVideos() {
		VideoApi.getUserVideos(VideoListActivity.this, new NetworkCallback() {
			
			@Override
			public <T> void onNetWorkSuccess(T obj) {
				VideoListObject videoListObject = (VideoListObject) obj;

				// The user's list comes in one response, so it replaces the adapter's contents and
				// always ends with showNoMore.
				adapter.clearItems();
				if (videoListObject.getVideos().size() > 0) {
					adapter.addItems(videoListObject.getVideos());
					swipeLayout.showNoMore();
				} else {
					swipeLayout.showNoMore();
				}
			}
			
			 	@Override
				public void onNetWorkError() {
				 swipeLayout.showError();
			 	}
		});
	}

	final void getData() {
		
		// Resetting the cursor makes the refresh start again from the first page.
		videoID = 0;
		
		// Page size 15. For example, 15 results call finishLoad so a further pull-up is allowed,
		// while 9 results call showNoMore.
		VideoApi.getVideos(videoID, type,"", 15, new NetworkCallback() {

			@Override
			public <T> void onNetWorkSuccess(T obj) {
				VideoListObject videoListObject = (VideoListObject) obj;

				adapter.clearItems();
				if (videoListObject.getVideos().size() > 0) {
					adapter.addItems(videoListObject.getVideos());
					// The last item's id becomes the cursor for the next getLoadData call.
					videoID = videoListObject.getVideos().get(videoListObject.getVideos().size()-1).getId();
					if (videoListObject.getVideos().size() < 15)
						swipeLayout.showNoMore();
					else
						swipeLayout.finishLoad();
				} else {
					swipeLayout.showNoMore();
				}
			}

			@Override
			public void onNetWorkError() {
				swipeLayout.showError();
			}
		});
	}

	final void getLoadData() {
		// Unlike getData, the cursor is not reset and the list is not cleared, so the new page is
		// added after the loaded rows.
		VideoApi.getVideos(videoID, type,"", 15, new NetworkCallback() {

			@Override
			public <T> void onNetWorkSuccess(T obj) {
				VideoListObject videoListObject = (VideoListObject) obj;

				if (videoListObject.getVideos().size() > 0) {
					adapter.addItems(videoListObject.getVideos());
					videoID = videoListObject.getVideos().get(videoListObject.getVideos().size()-1).getId();
					if (videoListObject.getVideos().size() < 15)
						swipeLayout.showNoMore();
					else
						swipeLayout.finishLoad();
				} else {
					swipeLayout.showNoMore();
				}
			}

			@Override
			public void onNetWorkError() {
				swipeLayout.showError();
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the item's text and path to the player. The click is then recorded with no
		// callback, so its result is ignored.
		ActivityLauncher.openVideoPlayer(VideoListActivity.this,
				adapter.getItem(position).getVideoText(),
				adapter.getItem(position).getVideoPath());
		
		VideoApi.recordVideoClick(adapter.getItem(position).getId(), null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd(TAG); // onPageEnd 在 MobclickAgent.onPause 之前调用
		MobclickAgent.onPause(this);
	}
}

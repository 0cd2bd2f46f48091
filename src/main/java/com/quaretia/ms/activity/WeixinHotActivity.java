/*
 * Shows a pull-to-refresh list of hot WeChat articles, paged by a page number. Pull-down resets to
 * page 1 and replaces the list. Pull-up requests the current page and appends it. Every successful
 * response advances the page number. Tapping a row opens the article's URL as a web page, and
 * resume and pause report to analytics.
 */
package com.quaretia.ms.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaretia.ms.R;
import com.quaretia.ms.adapter.WeixinHotAdapter;
import com.quaretia.ms.net.NetworkCallback;
import com.quaretia.ms.net.WeixinApi;
import com.quaretia.ms.model.WeixinHotes;
import com.quaretia.ms.util.ActivityLauncher;
import com.quaretia.ms.widget.swipelayout.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 *  微信热文
 */
public class WeixinHotActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private static final String TAG = WeixinHotActivity.class.getSimpleName();
	
	/**
	 * The next page to request. For example, a refresh loads page 1 and leaves 2, then a pull-up
	 * loads 2 and leaves 3. A failed request leaves it unchanged.
	 */
	int page = 1;
	
	@InjectView(id = R.id.listview, inView = "rootView")
	private ListView listView;
	
	
	@InjectView(layout = R.layout.activity_weixin_hot)
	private View rootView;

	@InjectView(id = R.id.swipe_refresh, inView = "rootView")
	RefreshLayout swipeLayout;

	WeixinHotAdapter adapter;
	
	@Override
	protected View onCreateView() {
		return rootView;
	}

	@Override
	protected void onInit() {
		setTitle("微信热文");
		
		
		setMenuClick(false, "", null);
		
		swipeLayout.setChildView(listView);
		
		swipeLayout.setOnItemClickListener(this);
		
		swipeLayout.setOnLoadListener(new RefreshLayout.RefreshListener() {

			@Override
			public void onPullUpToRefresh() {
				getLoadData();
			}

			@Override
			public void onPullDownToRefresh() {
				getData();
			}
		});
		
		adapter = new WeixinHotAdapter();
		swipeLayout.setAdapter(adapter);
		swipeLayout.triggerRefresh();
	}
	
	final void getData() {
		
		page = 1;
		
		WeixinApi.getWeixinHots(WeixinHotActivity.this,page, new NetworkCallback() {
			
			@Override
			public <T> void onNetWorkSuccess(T obj) {
				
				// Incremented before the result is checked, so a response with a null list still
				// advances the page.
				page++;
				
				WeixinHotes weixinHotes = (WeixinHotes) obj;

				adapter.clearItems();
				
				// A null list on refresh is shown as an error, while on load-more it means no more
				// pages. An empty but non-null list still calls finishLoad.
				if(weixinHotes.getWeixinHots() != null){
					adapter.addItems(weixinHotes.getWeixinHots());
					swipeLayout.finishLoad();
				}else{
					swipeLayout.showError();
				}
				
			}
			
			@Override
			public void onNetWorkError() {
				swipeLayout.showError();
			}
		});
	}

	final void getLoadData() {
		// Requests the current page without resetting it or clearing the adapter, so the results
		// are appended.
		WeixinApi.getWeixinHots(WeixinHotActivity.this,page, new NetworkCallback() {
			
			@Override
			public <T> void onNetWorkSuccess(T obj) {
				page++;
				WeixinHotes weixinHotes = (WeixinHotes) obj;
				if(weixinHotes.getWeixinHots() != null){
					adapter.addItems(weixinHotes.getWeixinHots());
					swipeLayout.finishLoad();
				}else{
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
		// Opens the tapped article's URL in a web page.
		ActivityLauncher.openWebPage(WeixinHotActivity.this, adapter.getItem(position).getUrl());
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

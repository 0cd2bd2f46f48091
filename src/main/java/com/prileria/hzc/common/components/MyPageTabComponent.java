/*
 * Hosts a tab strip and a ViewPager, located by resource ids read from styled attributes once
 * inflation finishes. setData stores the menu config and FragmentManager, then posts
 * PageTabAdapterRunnable so that work runs from the message queue after the call returns.
 * CategoryPagerAdapter turns each MenuCategory into a page, choosing the view type by the
 * category's description. The "find" and "video" pages are single instances reused each time they
 * are instantiated.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hzc.http.HttpRequest;
import com.prileria.hzc.common.R;
import com.prileria.hzc.common.media.video.MyListViewComponent;
import com.prileria.hzc.common.media.video.MyVideoStaggeredViewComponent;
import com.prileria.hzc.common.xml.model.MenuCategory;
import com.prileria.hzc.common.xml.model.MenuConfig;

import java.util.List;

/**
 * 依托于PagerTab的View容器
 *   -ViewPager
 */
public class MyPageTabComponent extends RelativeLayout{

	static final String TAG = MyPageTabComponent.class.getSimpleName();
	
	 /**
	  * 菜单数据，XML对应Model `MenuConfig`
	  */
	 MenuConfig model;
	 
	/**
	 * 布局资源ID
	 */
	private int tabStripResId;
	private int unusedResId;
	private int pagerResId;
	
	/**
	 * 自定义tabStrip
	 */
    PagerSlidingTabStrip tabStrip;
    /**
     * 自定义ViewPager
     */
    ViewPager viewPager;
	private FragmentManager fragmentManager;
	CategoryPagerAdapter adapter;
	private ViewPager.OnPageChangeListener pageChangeListener = new PageTabChangeListener(this);
	
	
	public MyPageTabComponent(Context context) {
		this(context, null);
	}

	public MyPageTabComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyPageTabComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Reads index 0 (tab strip) and 1 (pager) of the MyPageTabComponent styleable. An absent
	 * attribute yields 0, which onFinishInflate treats as no child to look up. The TypedArray is
	 * recycled because it is a pooled resource.
	 */
	public void init(Context context, AttributeSet attrs, int defStyle) {
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyPageTabComponent);
		tabStripResId = a.getResourceId(0, 0);
		pagerResId = a.getResourceId(1, 0);
		a.recycle();
	}

	/*
	 * 布局xml显式刷新完成后，加载的资源文件
	 */
    @Override
    protected void onFinishInflate() {

		super.onFinishInflate();
		// Child lookup has to wait until here, because children exist only once inflation
		// completes. The cast assumes the id names a PagerSlidingTabStrip.
		if(tabStripResId > 0){
			tabStrip = (PagerSlidingTabStrip)findViewById(tabStripResId);
			tabStrip.setShouldExpand(true);
			int sp = 16;
			// 16sp is converted to pixels with the display's scaling, e.g. a scaled density of 2.0
			// gives 32 px. The cast truncates any fraction.
			tabStrip.setTextSize((int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_SP, sp ,getResources().getDisplayMetrics()));
			tabStrip.setOnPageChangeListener(pageChangeListener);
		}
		if(pagerResId > 0){
			viewPager = (ViewPager)findViewById(pagerResId);
		}
	}
	
    public void setData(MenuConfig model, FragmentManager fragmentManager){
    	this.model = model;
    	attachFragmentManager(this.model, fragmentManager);
    }

	/**
	 * 绑定 FragmentManager
	 * @param model
	 * @param fragmentManager
	 */
	private void attachFragmentManager(MenuConfig model,
			FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
		// Posting queues the runnable on the view's message queue, behind messages already
		// pending, instead of running it inside this call.
		post(new PageTabAdapterRunnable(this));
	}
	
	 /**
     * 	Request TopMenu Data
     */
    public void loadBrochure(){
    	String url = "http://cdn.example/app/menu/app.brochure";
    	// Asynchronous GET with no parameters. The result arrives through LayoutDownloadCallback,
    	// which holds this component.
    	HttpRequest.request(getContext(), url, null, "GET", new LayoutDownloadCallback(this));
    }

	public void onLoadComplete(){
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Asks ancestors not to steal the gesture and never intercepts here, so touches always
		// reach the tab strip and pager children.
		requestDisallowInterceptTouchEvent(true);
		return false;
	}
	
	/**
	 * Each page view is its own key object: instantiateItem returns the view, isViewFromObject
	 * compares identity, and destroyItem removes that same view.
	 */
	public class CategoryPagerAdapter extends PagerAdapter{

		LayoutInflater inflater;
		/**
		 * scrollPlayer and zoomListView are overwritten on every creation. nearbyListView and
		 * videoView are created once and then reused.
		 */
		ScrollContainerPlayer scrollPlayer = null;
		UserPullToZoomListView zoomListView = null;
		MyListViewComponent nearbyListView = null;
		MyVideoStaggeredViewComponent videoView = null;
		View currentView = null;
		
		private List<MenuCategory> items;

		public CategoryPagerAdapter( Context context, List<MenuCategory> items) {
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}
		
		/**
		 * The old list is replaced, not cleared: it may be the menu's own categories or the list
		 * passed back.
		 */
		public void setItems(List<MenuCategory> items){
			this.items = items;
		}
		

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return items.get(position).getName();
		}

		@Override
		public int getCount() {
		   return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container,position);
        }

		public View createPage(ViewGroup container, int position) {
			// A null description and any unrecognised description both produce a
			// ScrollContainerPlayer filled from the category.
			if(items.get(position).description == null){
				scrollPlayer = (ScrollContainerPlayer) inflater.inflate(R.layout.default_scrollview, null, false);
		    	scrollPlayer.addItems(items.get(position));
		    	currentView = scrollPlayer;
			}else if(items.get(position).description.equals("myzone")){
				zoomListView = (UserPullToZoomListView)inflater.inflate(R.layout.default_user_zoom_listview, null, false);
				zoomListView.setItemLayout(R.layout.default_common_listview_location_item_layout);
				currentView = zoomListView;
			}else if(items.get(position).description.equals("find")){
				if(nearbyListView == null){
					nearbyListView = (MyListViewComponent)inflater.inflate(R.layout.default_common_listview, null, false);
					nearbyListView.playNearbyVideos(R.layout.default_common_listview_location_item_layout);
				}else{
					// A reused view can have only one parent, so it is detached from where it was
					// last added before the addView at the end. If it is already detached,
					// getParent is null, the instanceof test fails and removal is skipped.
					ViewGroup viewGroup = (ViewGroup) nearbyListView.getParent();
					if(viewGroup instanceof ViewGroup){
						viewGroup.removeView(nearbyListView);
					}
				}
				currentView = nearbyListView;
			}else if(items.get(position).description.equals("video")){
				if(videoView == null){
					// The view is inflated against the container only to get its layout params.
					// attachToRoot false leaves the adding to the shared addView at the end.
					videoView = (MyVideoStaggeredViewComponent)inflater.inflate(R.layout.default_common_staggered, container, false);
					videoView.play(1, "", R.layout.default_common_asymmetric_item_layout);
				}else{
					ViewGroup viewGroup = (ViewGroup) videoView.getParent();
					if(viewGroup instanceof ViewGroup){
						viewGroup.removeView(videoView);
					}
				}
				currentView = videoView;
			}else{//default
				scrollPlayer = (ScrollContainerPlayer) inflater.inflate(R.layout.default_scrollview, null, false);
		    	scrollPlayer.addItems(items.get(position));
		    	currentView = scrollPlayer;
			}
			container.addView(currentView);
	        
			return currentView;
		}
	}

}

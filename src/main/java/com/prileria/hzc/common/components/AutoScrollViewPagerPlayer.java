/*
 * Hosts an auto-scrolling pager and a flow indicator inside a RelativeLayout, finding both among
 * the inflated children by resource ids read from its styled attributes. Once setData receives a
 * menu item, each section becomes one page, inflated from the given layout and filled through
 * DataPreviewer. setData then starts auto-scrolling and gives the indicator the page count. Page
 * changes go to a listener built around this layout. setData uses viewPager and indicator
 * directly, so onFinishInflate must have found both before it is called.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.components.viewpager.AutoScrollViewPager;
import com.prileria.hzc.common.presentations.DataPreviewer;
import com.prileria.hzc.common.xml.model.MenuItem;
import com.prileria.hzc.common.xml.model.MenuSection;

import java.util.List;

public class AutoScrollViewPagerPlayer extends RelativeLayout {
    private static final String TAG = AutoScrollViewPagerPlayer.class.getSimpleName();

    private int pagerResId;
    AutoScrollViewPager viewPager;
    FlowIndicator indicator;
    private int indicatorResId;
    private MyTitlebarComponent titlebar;

    private MenuItem data;

    private ViewPager.OnPageChangeListener pageChangeListener = new AutoScrollPageChangeListener(this);

    public AutoScrollViewPagerPlayer(Context context) {
        this(context, null);
    }

    public AutoScrollViewPagerPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollViewPagerPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.styleable.AutoScrollViewPagerPlayer);

        // Indexes 0 and 1 are positions in the styleable array; the default 0 means no id was
        // given, and onFinishInflate then skips that child.
        this.pagerResId = ta.getResourceId(0, 0);
        this.indicatorResId = ta.getResourceId(1, 0);

        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only positive ids are looked up, and the page listener is attached here so it is in
        // place before setData sets any adapter.
        if (pagerResId > 0) {
            viewPager = (AutoScrollViewPager) findViewById(pagerResId);
            viewPager.setOnPageChangeListener(pageChangeListener);
        }

        if (indicatorResId > 0) {
            this.indicator = (FlowIndicator) findViewById(indicatorResId);
        }
    }

    // set data and start it.
    public void setData(MenuItem menuItem, int layoutResId) {
        data = menuItem;
        MyPagerAdapter adapter = new MyPagerAdapter(getContext(), menuItem.getSections(), layoutResId);

        Log.i(TAG, menuItem.getSections().size() + "");
        // start this viewPagerAdapter
        viewPager.setAdapter(adapter);
        viewPager.setInterval(3500);
        viewPager.startAutoScroll(6000);

        //set indicator flow
        indicator.setCount(menuItem.getSections().size());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Below API 14 every intercept pass asks the parents not to intercept. Returning false
        // always leaves the gesture to the children, such as the pager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    /**
     * Each page comes from layoutResId, whose root view is cast to DataPreviewer of MenuSection.
     * So that layout must inflate to a View that implements it.
     */
    public class MyPagerAdapter extends PagerAdapter {
        LayoutInflater inflater;
        DataPreviewer<MenuSection> itemView;

        private List<MenuSection> items;
        private int layoutResId;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return instantiateView(container, position);
        }

        public MyPagerAdapter(Context context,List<MenuSection> items, int layoutResId) {
            this.items = items;
            this.layoutResId = layoutResId;
            inflater = LayoutInflater.from(context);
        }

        /**
         * The previous list, which is the object the constructor received, is emptied before the
         * new one is stored. Anything else holding that same list sees it cleared.
         */
        public void  setItems(List<MenuSection> items) {
            if (this.items != null && !this.items.isEmpty()) {
                this.items.clear();
            }
            this.items = items;
        }
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // The object removed here is the view instantiateView returned as the page key.
            view.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getId();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, because instantiateItem returns the page view itself
            // as its key.
            return view == object;
        }

        public View instantiateView(ViewGroup container, int position) {
            // The itemView field only holds the most recently inflated page. With a null root, the
            // XML root's layout params are not applied at inflation.
            itemView = (DataPreviewer<MenuSection>) inflater.inflate(layoutResId,null,false);
            itemView.setPreviewData(items.get(position));

            container.addView((View)itemView);
            return (View) itemView;
        }

    }
}

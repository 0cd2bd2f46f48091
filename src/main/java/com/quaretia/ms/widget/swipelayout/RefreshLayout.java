/*
 * Wraps a ListView in a pull-to-refresh container and adds a footer row that shows loading,
 * no-more and error states for paging. setChildView must be called before any footer, adapter or
 * click method, since those work on the list and footer views it creates. A pull down reaches the
 * PullRefreshAdapter set at construction, while setLoading(true) scrolls to the footer, fires
 * onPullUpToRefresh and shows the spinner. The loading flag is shared with the package-level
 * helpers: finishLoad clears it, and showNoMore or showError leave it set.
 */
package com.quaretia.ms.widget.swipelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaretia.ms.R;

public class RefreshLayout extends SwipeRefreshLayout {
	public interface RefreshListener {
		void onPullDownToRefresh();
		void onPullUpToRefresh();
	}

	private ListView listView;
	private View footerView;
	private TextView footerText;
	private ProgressBar progressBar;
	/**
	 * True while a page load runs or after showNoMore or showError, which set it directly rather
	 * than through setLoading, so no pull-up callback fires; only setLoading(false), as in
	 * finishLoad, clears it.
	 */
	boolean loading = false;
	RefreshListener loadListener;

	/** Footer text message when loading more */
	private String loadingText = "正在加载...";
	/** When no more data is available */
	private String noMoreText = "亲 , 到底了 *v* ~~~";
	/** Text while loading error */
	private String errorText = "加载失败, 点击重试 ";

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	@SuppressLint("InlinedApi")
	private void initLayout() {
		setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);
		setOnRefreshListener(new PullRefreshAdapter(this));
	}

	/**
	 * Inflates the footer with no parent and adds it to the list; calling this twice adds a second
	 * footer and replaces the scroll listener.
	 */
	public void setChildView(ListView lv) {
		this.listView = lv;
		listView.setOnScrollListener(new ListViewScrollListener(this));
		footerView = LayoutInflater.from(getContext()).inflate(
				R.layout.swipe_refresh_listview_footer_layout, null);
		footerText = (TextView) footerView.findViewById(R.id.text_more);
		progressBar = (ProgressBar) footerView
				.findViewById(R.id.load_progress_bar);
		listView.addFooterView(footerView);
	}

	/**
	 * Ignored until setChildView has supplied the list, and a null adapter leaves the current one
	 * in place.
	 */
	public void setAdapter(final ListAdapter adapter) {
		if (listView != null && adapter != null)
			listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		if (listView != null && listener != null)
			listView.setOnItemClickListener(listener);
	}

	public void triggerRefresh() {
		if (loadListener != null)
			loadListener.onPullDownToRefresh();
		// Posted rather than run now, so it executes on the UI thread after the current message
		// finishes.
		post(new StartLoadRunnable(this));
	}

	/** Finish loading more data */
	public void finishLoad() {
		setRefreshing(false);
		setLoading(false);
		showIdleFooter();
		footerText.setOnClickListener(null);
	}

	/** Show when no data is available */
	public void showNoMore() {
		loading = true;
		setRefreshing(false);
		showIdleFooter();
		footerText.setText(noMoreText);
		footerText.setOnClickListener(null);
	}

	/** Show when there is an error loading data */
	public void showError() {
		loading = true;
		setRefreshing(false);
		showIdleFooter();
		footerText.setText(errorText);
		footerText.setOnClickListener(new RetryClickListener(this));
	}

	public void showLoadingFooter() {
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(loadingText);
		footerText.setOnClickListener(null);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void showIdleFooter() {
		footerText.setVisibility(View.VISIBLE);
		footerText.setOnClickListener(null);
		progressBar.setVisibility(View.GONE);
	}

	final void startLoadMore() {
		if (loadListener != null)
			setLoading(true);
	}

	public void setLoading(boolean loading) {
		if (listView != null) {
			this.loading = loading;
			if (loading) {
				if (isRefreshing())
					setRefreshing(false);
				// The list's adapter counts the footer row, so with ten data rows getCount() is 11
				// and index 10 scrolls the footer into view.
				listView.setSelection(listView.getAdapter().getCount() - 1);
				loadListener.onPullUpToRefresh();
				showLoadingFooter();
			}
		}
	}

	public void setOnLoadListener(RefreshListener listener) {
		this.loadListener = listener;
	}

}

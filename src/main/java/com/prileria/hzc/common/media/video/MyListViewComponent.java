/*
 * Presents a pull-to-refresh list of videos fetched from VideoApiClient, either as pages for a
 * state and date or as videos near the device's location, and can also show a list the caller
 * supplies. play loads the first page and stores the state, date and item layout that pull-down
 * and pull-up later reuse; pull-up asks for the next 15 items after the id of the last loaded
 * item. The nearby path first shows a response cached by CipherManager, then registers with
 * LocationHelper and requests fresh data in onReceiveLocation. Each network callback parses the
 * XML body with XmlParser, posts the adapter change, and ends the refresh animation and load
 * overlay on both success and failure. The inflated pull-to-refresh view must exist before any
 * public entry point is called.
 */
package com.prileria.hzc.common.media.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.adapter.CachedViewAdapter;
import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.xml.XmlParser;
import com.quaretia.common.crypto.CipherManager;
import com.quaretia.common.location.LocationHelper;
import com.quaretia.common.videoapi.VideoApiClient;
import com.quaretia.common.videos.bean.MSNativeVideoObject;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.tsz.afinal.http.AjaxCallBack;

import org.xml.sax.SAXException;

public class MyListViewComponent extends RelativeLayout implements LocationHelper.LocationCallback {
    /**
     * Log tag used by the scroll-state logging.
     */
    static final String TAG = MyListViewComponent.class.getSimpleName();

    /**
     * Set only in onFinishInflate, and only when the layout attribute names a view id; otherwise
     * this and videoListView stay null.
     */
    PullToRefreshListView pullToRefreshListView;
    ListView videoListView;
    /**
     * Holds the server-fetched list. Each first-page or nearby load replaces it wholesale, and
     * pull-up paging appends to it; its last item's id is the paging cursor.
     */
    CachedViewAdapter<MSVideoObject> adapter;
    /**
     * Adapter for the local list from playNativeVideo, kept apart from adapter so paging and
     * scroll range updates never touch it.
     */
    private CachedViewAdapter<MSNativeVideoObject> videoDataAdapter;
    /**
     * Last state and date passed to play; pull-down and pull-up reuse them so every page comes
     * from the same query.
     */
    int _videoState = 1;
    String _videoDate = "";
    private int ridPullToRefreshListView;
    /**
     * Item layout id handed to every CachedViewAdapter; a resid of 0 in the public methods keeps
     * the previous value.
     */
    int _resid;

    public MyListViewComponent(Context context) {
        this(context, null);
    }

    public MyListViewComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyListViewComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 0 is the first attribute of the MyListViewComponent styleable; a missing attribute
        // yields 0, which onFinishInflate treats as no list to wire up.
        final TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleables.MyListViewComponent);
        ridPullToRefreshListView = ta.getResourceId(0, 0);
        // Recycling returns the TypedArray to the framework's pool, so it must not be read after
        // this.
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so this lookup cannot happen in the
        // constructor.
        if (ridPullToRefreshListView > 0) {
            pullToRefreshListView = (PullToRefreshListView) findViewById(ridPullToRefreshListView);
            // Handles both pull directions by default; playNearbyVideos later swaps this for a
            // pull-down-only listener.
            pullToRefreshListView.setOnRefreshListener(refreshListener2);
            // Click and scroll listeners go on the inner ListView returned by the wrapper, since
            // item clicks and scrolling happen there.
            videoListView = pullToRefreshListView.getRefreshableView();
            videoListView.setOnItemClickListener(onItemClickListener);
            videoListView.setOnScrollListener(onScrollListener);
            videoListView.setFastScrollEnabled(true);
            setDefaultEmptyView();
        }
    }

    /**
     * Builds a header with three buttons and adds it above the list items; called only by
     * playNearbyVideos. Each button sends an intent through MessageDispatcher rather than starting
     * an activity directly.
     */
    private void addHeadView() {
        View view = LayoutInflater.from(getContext()).inflate(AppResources.Layouts.default_headview, null);
        view.findViewById(AppResources.Ids.default_video_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button sends uiid 9 directly, while the other two go through startActivity,
                // which sets uiid 6 and adds a playType extra of 2 or 3.
                Intent intent = new Intent("MShowActivity");
                intent.putExtra("uiid", 9);
                MessageDispatcher.sendIntent(intent);
            }
        });
        view.findViewById(AppResources.Ids.default_video_new).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("playType", 2);
                startActivity(bundle);
            }
        });
        view.findViewById(AppResources.Ids.default_video_10num).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("playType", 3);
                startActivity(bundle);
            }
        });
        videoListView.addHeaderView(view);
    }

    /**
     * Sends an "MShowActivity" intent with uiid 6 through MessageDispatcher; a null bundle sends
     * the intent with no extras.
     */
    public void startActivity(Bundle bundle) {
        Intent intent = new Intent("MShowActivity");
        intent.putExtra("uiid", 6);
        if (bundle != null)
            intent.putExtras(bundle);
        MessageDispatcher.sendIntent(intent);
    }

    /**
     * 监听下拉刷新与上拉加载
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Reloads the first page with the stored state and date; passing resid 0 keeps the
            // current item layout.
            play(_videoState, _videoDate, 0);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Appends the next page rather than replacing the list.
            pullUpToRefreshLoad();
        }
    };

    /**
     * 监听listView滚动状态，当滚动停止时把可见范围通知适配器
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.i(TAG, "onScrollStateChanged scrollState:" + scrollState);
            // Visible positions are reported only once scrolling stops, not on every onScroll
            // frame; they are ListView positions, so they count header rows too.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (adapter != null)
                    adapter.updateRange(videoListView.getFirstVisiblePosition(), videoListView.getLastVisiblePosition());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 在列表项被点击时的事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        // Item clicks are received but do nothing.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };


    /**
     * 上拉加载下一页数据
     */
    final void pullUpToRefreshLoad() {
        // Shows the load overlay; both the failure path and the success path's finally block hide
        // it again.
        MessageDispatcher.sendLoadState(true);
        // The cursor is the id of the last loaded item, or 0 when nothing is loaded, and 15 is the
        // page size; with 30 items loaded, the request asks for the 15 after item 29's id.
        VideoApiClient.getInstance(getContext()).getVideoList(getVideoItemID(), _videoState, _videoDate, 15, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                pullToRefreshListView.onRefreshComplete();
                MessageDispatcher.sendLoadState(false);
            }


            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(final String t) {
                super.onSuccess(t);
                try {
                    // Parses the response body using the platform default charset, through
                    // getBytes.
                    final List<MSVideoObject> list = XmlParser.parseVideoList(new ByteArrayInputStream(t.getBytes()));
                    // The adapter change is posted so it runs on the UI thread; the finally block
                    // below ends the refresh without waiting for it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // After the append, setSelection scrolls this row to the top so the
                            // new rows come into view below it. With rows 0 to 14 visible, row 13
                            // is selected.
                            int pos = videoListView.getLastVisiblePosition() - 1;
                            // After a failed first load there is no adapter yet; this page is
                            // then the first one.
                            if (adapter == null) {
                                adapter = new CachedViewAdapter<>(
                                        getContext(), new ArrayList<MSVideoObject>(), _resid);
                                videoListView.setAdapter(adapter);
                            }
                            // notifyDataSetChanged follows the append so the ListView picks up the
                            // new item count.
                            adapter.addItems(list);
                            adapter.notifyDataSetChanged();
                            videoListView.setSelection(pos);
                        }
                    });

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Also runs when parsing fails, so a malformed page still ends the refresh and
                    // the overlay.
                    pullToRefreshListView.onRefreshComplete();
                    MessageDispatcher.sendLoadState(false);
                }
            }
        });
    }

    /**
     * Returns the id of the last item in adapter, used as the paging cursor. It is 0 when there is
     * no adapter or the adapter is empty, which asks for the first page.
     */
    public int getVideoItemID() {
        if (adapter == null || adapter.getCount() == 0)
            return 0;
        return ((MSVideoObject) adapter.getItem(adapter.getCount() - 1)).getId();
    }

    /**
     * Starts a fresh listing for a state and date: shows the overlay, saves both for later
     * refreshes, and requests the first 15 items with cursor 0.
     */
    public void play(int videoState, String date, int resid) {
        // 显示加载浮层
        MessageDispatcher.sendLoadState(true);
        this._videoState = videoState;
        this._videoDate = date;
        // A resid of 0 keeps the current layout, so pull-down refresh can call this without
        // passing one.
        if (resid != 0)
            _resid = resid;
        // 加载第一页数据
        VideoApiClient.getInstance(getContext()).getVideoList(0, _videoState, _videoDate, 15, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                pullToRefreshListView.onRefreshComplete();
                MessageDispatcher.sendLoadState(false);
                // Unlike pull-up paging, a failed first load also shows a toast.
                MessageDispatcher.sendToast("加载失败,稍后再试试...");
            }


            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(final String t) {
                super.onSuccess(t);
                try {
                    final List<MSVideoObject> list = XmlParser.parseVideoList(new ByteArrayInputStream(t.getBytes()));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A new adapter replaces the old one, dropping any pages loaded
                            // before.
                            adapter = new CachedViewAdapter<>(
                                    getContext(), list, _resid);
                            videoListView.setAdapter(adapter);
                        }
                    });

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    pullToRefreshListView.onRefreshComplete();
                    MessageDispatcher.sendLoadState(false);
                }
            }
        });
    }

    /**
     * Called by LocationHelper after loadAsyncVideoData registers this view. Longitude is passed
     * before latitude, both as decimal strings.
     */
    @Override
    public void onReceiveLocation(BDLocation location, double latitude, double longitude) {
        VideoApiClient.getInstance(getContext()).getNearbyVideos(String.valueOf(longitude), String.valueOf(latitude), new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                pullToRefreshListView.onRefreshComplete();
                MessageDispatcher.sendLoadState(false);
                MessageDispatcher.sendToast("加载失败,稍后再试试...");
            }


            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(final String t) {
                super.onSuccess(t);
                // Passes the raw response under the same three keys that loadNativeCacheData reads
                // with fetchValue.
                CipherManager.getInstance().matchesValue("public", "msVideo", "getNearbyVideos", null, t);
                try {
                    final List<MSVideoObject> list = XmlParser.parseVideoList(new ByteArrayInputStream(t.getBytes()));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new CachedViewAdapter<>(
                                    getContext(), list, _resid);
                            videoListView.setAdapter(adapter);
                        }
                    });

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    pullToRefreshListView.onRefreshComplete();
                    // Unregistering ends the subscription begun by loadAsyncVideoData, so later
                    // location updates fire no new requests until it registers again.
                    LocationHelper.getInstance(getContext()).removeCallback(MyListViewComponent.this);
                    MessageDispatcher.sendLoadState(false);
                }
            }
        });
    }

    /**
     * 加载异步网络数据
     */
    final void loadAsyncVideoData() {
        // Only shows the overlay and registers for a location; the request itself is made in
        // onReceiveLocation.
        MessageDispatcher.sendLoadState(true);
        LocationHelper.getInstance(getContext()).addCallback(this);
    }

    /**
     * Gives the list a view to show while it has no items.
     */
    private void setDefaultEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(AppResources.Layouts.default_null, null);
        pullToRefreshListView.setEmptyView(view);
    }

    /**
     * Switches the component to nearby-videos mode: adds the header, allows only pull-down, and
     * makes pull-down repeat the location-based fetch instead of paging.
     */
    public void playNearbyVideos(int resid) {
        addHeadView();
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // This replaces refreshListener2, so the gestures here no longer reach play or
        // pullUpToRefreshLoad.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadAsyncVideoData();
            }
        });

        if (resid != 0)
            _resid = resid;

        // Shows the cached response first, so the list is filled before the location and network
        // round trip completes.
        loadNativeCacheData("public", "msVideo", "getNearbyVideos");
        loadAsyncVideoData();
    }

    /**
     * Builds the list adapter from the value CipherManager returns for the given keys. A null or
     * empty value leaves the list as it is, and a parse failure is only logged.
     */
    private void loadNativeCacheData(String cons, String typeName, String alisa) {
        String value = CipherManager.getInstance().fetchValue(cons, typeName, alisa, null);
        if (!TextUtils.isEmpty(value)) {
            try {
                final List<MSVideoObject> list = XmlParser.parseVideoList(new ByteArrayInputStream(value.getBytes()));
                post(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new CachedViewAdapter<>(
                                getContext(), list, _resid);
                        videoListView.setAdapter(adapter);
                    }
                });

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a list the caller supplies, with pulling disabled because there is nothing to fetch.
     */
    public void playNativeVideo(List<MSNativeVideoObject> list, int resid) {
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        if (resid != 0)
            _resid = resid;

        // This adapter is separate from adapter, so getVideoItemID and the scroll-idle range
        // updates still refer to any previously fetched list.
        videoDataAdapter = new CachedViewAdapter<>(getContext(), list, _resid);
        videoListView.setAdapter(videoDataAdapter);
    }


    /**
     * Only delegates to RelativeLayout and adds no measuring rules.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

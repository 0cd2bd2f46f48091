/*
 * Shows a list of videos whose filter depends on an integer playType from the fragment arguments.
 * onCreate reads playType. onResume sends a matching title. initViews binds the date bar and calls
 * initVisibility, which sets the shared videoState and currentDate fields. The previous-day,
 * next-day and all-video clicks change currentDate and reload. onAsyncLoadData passes both fields
 * to the list component's play method.
 */
package com.quaretia.ms.fragments.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.util.AppUtils;
import com.prileria.hzc.common.media.video.MyListViewComponent;
import com.quaretia.ms.R;
import com.quaretia.ms.fragments.base.IBaseFragment;

/**
 * 视频列表播放
 */
public class VideoListFragment extends IBaseFragment implements
        View.OnClickListener {

    /**
     * Date bar that stays visible only when playType is 0 or outside 1 to 3; initVisibility hides
     * it for playType 1, 2 and 3.
     */
    private RelativeLayout date_selecte;
    private TextView up_day, date, next_day, all_video;
    private MyListViewComponent nativeComponent;
    private int playType;
    private Bundle args;
    /**
     * Initial title, used only if playType is not 0 to 3, because onResume overwrites it for those
     * values.
     */
    private String TITLE_NAME = "微展";
    /**
     * Set once when the fragment is constructed, then set again in initViews so the query date
     * matches the day the view was built.
     */
    private String currentDate = AppUtils.getDate();
    String path;
    /**
     * First argument to play: stays 0 unless initVisibility sets 1 for playType 1, 2 or 3.
     */
    private int videoState = 0;

    public static VideoListFragment newInstance(Bundle args) {
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so arguments without playType behave as
        // playType 0.
        args = getArguments();
        playType = args.getInt("playType");
    }

    @Override
    public void onResume() {
        super.onResume();
        switch (playType) {
            case 0:
                TITLE_NAME = "审核视频";
                break;
            case 1:
                TITLE_NAME = "大家在看";
                break;
            case 2:
                TITLE_NAME = "最新";
                break;
            case 3:
                TITLE_NAME = "每日十条";
                break;
            default:
                break;
        }
        // Runs on every resume, so the title is sent again each time the fragment comes back to
        // the foreground.
        MessageDispatcher.sendTitle(TITLE_NAME);
    }

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.default_video_listview, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        nativeComponent = (MyListViewComponent) rootView
                .findViewById(R.id.video_list_component);
        date_selecte = (RelativeLayout) rootView
                .findViewById(R.id.date_selecte);
        up_day = (TextView) rootView
                .findViewById(R.id.up_day);
        date = (TextView) rootView
                .findViewById(R.id.date);
        next_day = (TextView) rootView
                .findViewById(R.id.next_day);
        all_video = (TextView) rootView
                .findViewById(R.id.all_video);

        up_day.setOnClickListener(this);
        date.setOnClickListener(this);
        next_day.setOnClickListener(this);
        all_video.setOnClickListener(this);
        // Label and currentDate start from the same getDate value, so the first load matches the
        // day shown.
        date.setText(AppUtils.getDate());
        currentDate = AppUtils.getDate();
        // Must run after the views are found, because it changes the visibility of date_selecte
        // and all_video.
        initVisibility();
    }

    /**
     * Cases 1 and 2 set the same state. Case 3 differs only in keeping today's date. For example,
     * playType 3 gives videoState 1 with today's date, while playType 1 gives videoState 1 with an
     * empty date.
     */
    public void initVisibility(){
        switch (playType) {
            case 0:
                videoState = 0;
                break;
            case 1:
                date_selecte.setVisibility(View.GONE);
                all_video.setVisibility(View.GONE);
                videoState = 1;
                currentDate = "";
                break;
            case 2:
                date_selecte.setVisibility(View.GONE);
                all_video.setVisibility(View.GONE);
                videoState = 1;
                currentDate = "";
                break;
            case 3:
                date_selecte.setVisibility(View.GONE);
                all_video.setVisibility(View.GONE);
                videoState = 1;
                currentDate = AppUtils.getDate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The date label has a listener, but its id has no case here, so tapping it falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.up_day:
                // The new day is derived from the label text, not from currentDate. After
                // all_video clears currentDate, stepping a day therefore resumes from the date
                // still shown.
                currentDate = AppUtils.getUpDay(date.getText().toString());
                date.setText(AppUtils.getUpDay(date.getText().toString()));
                onAsyncLoadData();
                break;
            case R.id.next_day:
                currentDate = AppUtils.getNextDay(date.getText().toString());
                date.setText(AppUtils.getNextDay(date.getText().toString()));
                onAsyncLoadData();
                break;
            case R.id.all_video:
                // Only the query date is cleared. The label keeps showing the last chosen day.
                currentDate = "";
                onAsyncLoadData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAsyncLoadData() {
        // Every reload uses the current videoState and currentDate with the same item layout.
        nativeComponent.play(this.videoState, this.currentDate, R.layout.default_common_listview_not_location_item_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Playback page for one video. onCreate takes the MSVideoObject from the "videoObj" argument, and
 * onInitView inflates the layout and finds the preview component. onAsyncLoadData, which
 * IBaseFragment calls right after onInitView, then hands the video to that component and toggles
 * playback. onCreate runs before onCreateView, so videoObject is settled before the preview
 * receives it.
 */
package com.quaretia.ms.fragments.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.presentations.video.UITagVideoItemListenerPreviewComponent;
import com.quaretia.common.videos.bean.MSVideoObject;
import com.quaretia.ms.R;
import com.quaretia.ms.fragments.base.IBaseFragment;

import java.io.Serializable;

/**
 * 视频播放
 */
public class VideoPlayFragment extends IBaseFragment {

    private Bundle args;
    private MSVideoObject videoObject;
    private UITagVideoItemListenerPreviewComponent mVideoView;

    public static VideoPlayFragment newInstance(Bundle args) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present, because getSerializable is called on them without a
        // check. MShowActivity always passes a non-null bundle.
        args = getArguments();
        // If the "videoObj" key is missing or holds another type, videoObject stays null and that
        // null is passed to the preview.
        Serializable serializable = args.getSerializable("videoObj");
        if(serializable != null && serializable instanceof MSVideoObject){
            videoObject = (MSVideoObject)serializable;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so the title comes back after a page pushed on top is popped.
        MessageDispatcher.sendTitle("视频预览");
    }

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.default_single_video_play_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // The view with this id must be a UITagVideoItemListenerPreviewComponent for the cast to
        // succeed.
        mVideoView = (UITagVideoItemListenerPreviewComponent) rootView.findViewById(R.id.uiTagItemPreviewComponent);
    }

    @Override
    protected void onAsyncLoadData() {
        // The preview data has to be set before playback is toggled, so the player has something
        // to start.
        mVideoView.setPreviewData(videoObject);
        mVideoView.togglePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player last, after the base teardown. This relies on onInitView having run
        // so that mVideoView is set.
        mVideoView.releasePlayer();
    }
}

/*
 * Shows a staggered grid of videos with fixed settings: the same title, state 1 and empty date
 * that VideoListFragment uses for playType 1. No arguments are read.
 */
package com.quaretia.ms.fragments.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.media.video.MyVideoStaggeredViewComponent;
import com.quaretia.ms.R;
import com.quaretia.ms.fragments.base.IBaseInjectedFragment;

import net.tsz.afinal.annotation.view.ViewInject;

public class VideoStaggeredViewFragment extends IBaseInjectedFragment {

    /**
     * The injection base binds this field by view id and routes its clicks to the method named in
     * click, so that name must match onInjectedClick exactly.
     */
    @ViewInject(id = R.id.VideoStaggeredViewComponent, click = "onInjectedClick")
    private MyVideoStaggeredViewComponent videoStaggeredViewComponent;

    public static VideoStaggeredViewFragment newInstance(Bundle args) {
        VideoStaggeredViewFragment fragment = new VideoStaggeredViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onInitInjectedView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        return inflater.inflate(R.layout.default_common_staggered, container, false);
    }

    public void onInjectedClick(View rootView) {
        switch (rootView.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageDispatcher.sendTitle("大家在看");
    }

    @Override
    protected void onAsyncLoadData() {
       // State 1 and an empty date are hard-coded, so the grid is not filtered by day.
       videoStaggeredViewComponent.play(1, "", R.layout.default_common_asymmetric_item_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows a panel of actions that it hands to the hosting ShowTimeActivity: buying, sharing text
 * built from the PageButton passed to newInstance, and showing a QR popup. newInstance stores the
 * button under "key" and onCreate reads it back. onCreateView builds the view tree once, with
 * more_layout nested inside the body of a scroll layout, and reuses it later. Every action casts
 * getActivity() to ShowTimeActivity, so the fragment must be hosted by that activity.
 */
package com.quaretia.ms.fragments.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.prileria.hzc.common.xml.model.page.PageButton;
import com.quaretia.ms.R;
import com.quaretia.ms.activitys.ShowTimeActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 更多模块
 */
public class MoreFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = MoreFragment.class.getSimpleName();
	
	private PageButton pageButton;
	private LinearLayout rootLayout;
	private LinearLayout bodyLayout;
	private View view;
	
	/**
	 * Arguments go through a Bundle so that the framework can recreate the fragment with the same
	 * PageButton, which must be Serializable to go in through putSerializable.
	 */
	public static final MoreFragment newInstance(PageButton pageButton) {
		Log.i(TAG, "newInstance");
		MoreFragment fragment = new MoreFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("key",pageButton);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		Bundle arg = getArguments();
		if (arg != null) {
			Serializable serializable = arg.getSerializable("key");
			// A missing or non-PageButton argument leaves pageButton null, and sharing then
			// uses the default text.
			if (serializable != null && serializable instanceof PageButton) {
				PageButton pageButton = (PageButton) serializable;
				if (pageButton != null) {
					this.pageButton = pageButton;
				}
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		// The views are inflated only on the first call and kept in rootLayout, so later calls
		// return the same tree with its click listeners already set.
		if(rootLayout == null) {
			rootLayout = (LinearLayout)inflater.inflate(R.layout.stretch_scrollview_layout, container, false);
			bodyLayout = (LinearLayout)rootLayout.findViewById(R.id.body);
			view = inflater.inflate(R.layout.more_layout, bodyLayout, false);
			view.findViewById(R.id.model_buy).setOnClickListener(this);
			view.findViewById(R.id.model_share).setOnClickListener(this);
			view.findViewById(R.id.model_shoucang).setOnClickListener(this);
			view.findViewById(R.id.model_qrcode).setOnClickListener(this);
			bodyLayout.addView(view);
		}
		// A reused rootLayout can still be attached to the container from an earlier call, and a
		// view may have only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup)rootLayout.getParent();
		if(parent != null) {
			parent.removeView(rootLayout);
		}
		return rootLayout;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((ShowTimeActivity)getActivity()).selectStyle(position);
	}

	@Override
	public void onClick(View clickView) {
		// Only the buy, share and QR ids have cases, so any other clicked id, model_shoucang
		// included, falls through to default and does nothing.
		switch (clickView.getId()) {
		case R.id.model_buy:
			((ShowTimeActivity)getActivity()).openBuyLink();
			break;
		case R.id.model_share:
			if(pageButton != null) {
				try {
					// With a label, the title is the label and the body is the label, a space, the
					// URL-decoded icon value and a fixed suffix: label "A" and icon "a%20b" give
					// "A a b" and then the suffix. With no label, or with no PageButton at all, a
					// fixed default title and text are shared.
					if (pageButton.getLabel() != null) {
						((ShowTimeActivity) getActivity()).shareText(
								pageButton.getLabel(),
								pageButton.getLabel()
										+ " "
										+ URLDecoder.decode(
												pageButton.getIcon(),
												"UTF-8") + " (来自微展)");
					} else {
						((ShowTimeActivity) getActivity())
								.shareText(
										"微展",
										"亲，我在微展发现一款好玩的3D手机app分享给你们 http://shouji.baidu.com/soft/item?docid=6910578&from=web_alad_6&f=search_app_%E4%B9%90%E5%B1%95%40list_1_title%401%40header_all_input (来自微展)");
					}
				} catch (UnsupportedEncodingException e) {
					// Every Java runtime must support UTF-8, so this catch is not expected to run;
					// if it did, nothing would be shared.
					e.printStackTrace();
				}
			} else {
				((ShowTimeActivity) getActivity())
						.shareText(
								"微展",
								"亲，我在微展发现一款好玩的3D手机app分享给你们 http://shouji.baidu.com/soft/item?docid=6910578&from=web_alad_6&f=search_app_%E4%B9%90%E5%B1%95%40list_1_title%401%40header_all_input (来自微展)");
			}
			break;
		case R.id.model_qrcode:
			((ShowTimeActivity)getActivity()).showQrPopup();
			break;
		default:
			break;
		}
	}
	
}

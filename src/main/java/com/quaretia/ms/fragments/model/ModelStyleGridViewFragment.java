/*
 * Shows a grid of the styles in a StyleSet from the arguments, plus two buttons that set the host
 * ShowTimeActivity's clear colour to white or black. The layout and grid are built once and then
 * reused. A tapped grid position is forwarded to the activity's selectStyle.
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

import com.prileria.hzc.common.components.MyGridViewComponent;
import com.prileria.hzc.common.xml.model.style.StyleSet;
import com.quaretia.ms.R;
import com.quaretia.ms.activitys.ShowTimeActivity;

public class ModelStyleGridViewFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = ModelStyleGridViewFragment.class.getSimpleName();

    private StyleSet styleSet;

    private LinearLayout rootLayout;
    private LinearLayout bodyLayout;
    private View view;

    private MyGridViewComponent gridViewComponent;

    /**
     * Tags the arguments with "fragment" set to "gridview" and stores the style set under "key"
     * for onCreate.
     */
    public static final ModelStyleGridViewFragment newInstance(StyleSet styleSet) {
        Log.i(TAG, "newInstance");
        ModelStyleGridViewFragment f = new ModelStyleGridViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "gridview");
        bundle.putSerializable("key", styleSet);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object object = bundle.getSerializable("key");
            // Any other object under "key" leaves styleSet null, and the grid is then never
            // built.
            if (object != null && object instanceof StyleSet) {
                StyleSet styleSet = (StyleSet) object;
                if (styleSet != null) {
                    this.styleSet = styleSet;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // Root and grid are created only on the first call; if styleSet was null then, no grid is
        // added on any later call either.
        if (rootLayout == null) {
            rootLayout = (LinearLayout) inflater.inflate(R.layout.model_style_layout, container, false);
            bodyLayout = (LinearLayout) rootLayout.findViewById(R.id.body_style);
            if (styleSet != null) {
                gridViewComponent = (MyGridViewComponent) inflater.inflate(R.layout.default_gridview, rootLayout, false);
                // The grid gets the item layout and this fragment, which is an
                // OnItemClickListener.
                gridViewComponent.setSimpleData(styleSet, R.layout.default_gridview_modelstyle_item_layout, this);
                bodyLayout.addView(gridViewComponent);
            }
        }
        // A reused root can still be attached to the old container, and detaching it first keeps
        // it from having two parents.
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (parent != null) {
            parent.removeView(rootLayout);
        }
        initViews(rootLayout);
        return rootLayout;
    }

    /**
     * Runs on every onCreateView: it shows the style section only when a style set exists and
     * wires both background buttons again.
     */
    private void initViews(View parent) {
        if (styleSet != null) {
            parent.findViewById(R.id.model_style_layout).setVisibility(View.VISIBLE);
        }
        parent.findViewById(R.id.model_bg_white).setOnClickListener(this);
        parent.findViewById(R.id.model_bg_black).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Colours are four floats: white passes 1 for all four, and black passes 0 for the
            // first three and 1 for the last.
            case R.id.model_bg_white:
                ((ShowTimeActivity) getActivity()).setClearColor(1.0F, 1.0F, 1.0F, 1.0F);
                break;
            case R.id.model_bg_black:
                ((ShowTimeActivity) getActivity()).setClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the tapped position to selectStyle; getActivity must be a ShowTimeActivity or the
     * cast fails.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ShowTimeActivity) getActivity()).selectStyle(position);
    }
}

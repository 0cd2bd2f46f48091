/*
 * Shows the label of a PageButton from the arguments as a title and its action text as content,
 * inside a scrolling layout that is inflated once and reused when the view is recreated. Item
 * clicks are forwarded to the hosting ShowTimeActivity.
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
import android.widget.TextView;

import com.prileria.hzc.common.xml.model.page.PageButton;
import com.quaretia.ms.R;
import com.quaretia.ms.activitys.ShowTimeActivity;

public class DescribeFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = DescribeFragment.class.getSimpleName();

    private PageButton pageButton;

    private LinearLayout rootLayout;
    private LinearLayout bodyLayout;
    private View view;
    private TextView model_title;
    private TextView model_content;

    /**
     * Stores the button as a Serializable under "key", where onCreate reads it back.
     */
    public static final DescribeFragment newInstance(PageButton pageButton) {
        Log.i(TAG, "newInstance");
        DescribeFragment f = new DescribeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", pageButton);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        Bundle bundle = getArguments();
        // Missing arguments, or an object of another type, leave pageButton null; initDatas
        // then leaves both texts unset.
        if (bundle != null) {
            Object object = bundle.getSerializable("key");
            if (object != null && object instanceof PageButton) {
                PageButton pageButton = (PageButton) object;
                if (pageButton != null) {
                    this.pageButton = pageButton;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // Built only on the first call; later calls reuse the same tree and text views.
        if (rootLayout == null) {
            rootLayout = (LinearLayout) inflater.inflate(R.layout.stretch_scrollview_layout, container, false);
            bodyLayout = (LinearLayout) rootLayout.findViewById(R.id.body);
            view = inflater.inflate(R.layout.describe, bodyLayout, false);
            model_title = (TextView) view.findViewById(R.id.model_title);
            model_content = (TextView) view.findViewById(R.id.model_content);
            bodyLayout.addView(view);
        }
        // A reused root may still be attached to an earlier container and must be detached before
        // it is returned.
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (parent != null) {
            parent.removeView(rootLayout);
        }
        // Runs on every onCreateView, so the texts are set again each time the view is shown.
        initDatas();
        return rootLayout;
    }

    private void initDatas() {
        if (pageButton != null) {
            model_title.setText(pageButton.getLabel());
            // Each "|" in the action becomes a line break, so "a|b" shows as two lines.
            model_content.setText(pageButton.getAction().replace("|", "\n"));
        }
    }

    /**
     * Passes the clicked position to selectStyle; the cast needs the host activity to be a
     * ShowTimeActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ShowTimeActivity) getActivity()).selectStyle(position);
    }
}

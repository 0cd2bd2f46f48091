/*
 * One tab of a user page: it shows a list with an empty-state view, and loads videos only for one
 * title. The title comes from the arguments built by newInstance.
 */
package com.quaretia.ms.users;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.hzc.common.components.IListView;
import com.quaretia.ms.R;
import com.quaretia.ms.fragments.base.IBaseFragment;

public class TabFragment extends IBaseFragment {
    private String title;
    /**
     * Key shared by newInstance, which writes the title, and onCreate, which reads it back.
     */
    public static final String ARG_TITLE = "title";
    private IListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, title stays null.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        listView = (IListView) view.findViewById(R.id.listview);
        // 设置列表显示空View
        initEmptyView();
        return view;
    }

    private void initEmptyView() {
        // The empty-state layout is inflated without a parent, and the list shows it when it has
        // no rows.
        listView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.default_null, null));
    }

    @Override
    protected void onAsyncLoadData() {
        // Only the "作品" tab loads anything, and this literal must match the title
        // UserZoneFragment passes. Other tabs show only the empty view.
        if (title.equals("作品")) {
            listView.loadVideos(R.layout.default_common_asymmetric_item_layout);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the title in arguments rather than a constructor, so onCreate can read it back when
     * the framework re-creates the fragment.
     */
    public static TabFragment newInstance(String title) {
        TabFragment f = new TabFragment();
        Bundle b = new Bundle();
        b.putString(ARG_TITLE, title);
        f.setArguments(b);
        return f;
    }
}

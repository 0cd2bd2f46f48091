/*
 * Builds one TabFragment per title when constructed and keeps them in an array indexed like the
 * title list. The pager reads items and count from here, and a sticky navigation bar reads the
 * same title list through getTitles.
 */
package com.quaretia.ms.users;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quaretia.common.components.stickytopnavigation.TitleProvider;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter implements TitleProvider {
    private List<String> titles = null;
    private TabFragment[] fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
        initFragments();
    }

    private void initFragments() {
        // Array length is fixed at the title count at construction, and each fragment receives its
        // own title.
        fragments = new TabFragment[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            fragments[i] = TabFragment.newInstance(titles.get(i));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance, so position must be within 0 to titles.size() - 1.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public List<String> getTitles() {
        return this.titles;
    }
}

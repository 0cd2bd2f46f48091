/*
 * Lets subclasses supply the fragment's view through onInitInjectedView, then runs
 * FinalActivity.initInjectedView for this fragment on that view before returning it from
 * onInitView.
 */
package com.quaretia.ms.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.tsz.afinal.FinalActivity;

public abstract class IBaseInjectedFragment extends IBaseFragment {

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View childView = onInitInjectedView(inflater, container, savedInstanceState);

        FinalActivity.initInjectedView(this, childView);

        return childView;
    }

    /**
     * Must return the view that gets injected; that same view becomes onInitView's result.
     */
    protected abstract View onInitInjectedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}

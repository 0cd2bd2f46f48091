/*
 * Plain fragment whose view is just the music_model layout, inflated without attaching it to the
 * container.
 */
package com.quaretia.ms.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaretia.ms.R;

public class ProfileFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.music_model, container, false);
	}
}

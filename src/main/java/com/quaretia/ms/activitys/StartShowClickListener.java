/*
 * Click listener that rebuilds activity.model as a new PageTemplate from itemViewsById, so rows
 * removed earlier leave nothing behind. It then passes that template to
 * ActivityLauncher.startShowTimeActivity.
 */
package com.quaretia.ms.activitys;

import android.view.View;
import android.widget.EditText;

import com.prileria.hzc.common.xml.model.page.PageTemplate;
import com.quaretia.ms.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds a fresh PageTemplate from the rows still shown, the model path and the image path of
 * each, and starts the show with it.
 */
class StartShowClickListener implements View.OnClickListener {
	final CreateModelActivity activity;

	StartShowClickListener(CreateModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.model = new PageTemplate();
		for (HashMap<Integer, View> item : activity.itemViewsById.values()) {
			List<String> paths = new ArrayList<String>();
			// Each view in a row must be an EditText, and each row needs at least two views. The
			// first two in the map's iteration order become putParam's two arguments, and a row
			// with only one view throws IndexOutOfBoundsException.
			for (View text : item.values()) {
				paths.add(((EditText) text).getText().toString());
			}
			activity.model.putParam(paths.get(0), paths.get(1));
		}
		ActivityLauncher.startShowTimeActivity(activity, activity.model);
	}
}

/*
 * Adds another row to the create-model form each time it is clicked. It inflates a row, gives it
 * the next row id from itemCounter, assigns ids to the row's model and image fields, and wires
 * delete and file-pick listeners. It then stores the fields in the activity's per-row map, where
 * onActivityResult later finds them by row id and field id.
 */
package com.quaretia.ms.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaretia.ms.R;

import java.util.LinkedHashMap;

class AddModelClickListener implements View.OnClickListener {
	final CreateModelActivity activity;
	private final LinearLayout body;
	AddModelClickListener(CreateModelActivity activity, LinearLayout body){
		this.activity = activity;
		this.body = body;
	}
	@Override
	public void onClick(View v) {
		activity.itemCounter++;
		RelativeLayout item = (RelativeLayout) activity.inflater.inflate(R.layout.create_model_item, body, false);
		item.setId(activity.itemCounter);
		View delete = item.findViewById(R.id.delete);
		delete.setOnClickListener(new DeleteModelClickListener(this, body, item));
		// Each added row gets its own field map, and currentItemViews is simply repointed at it.
		// The row's id, which later serves as the request code, keys this map in itemViewsById.
		activity.currentItemViews = new LinkedHashMap<Integer, View>();
		EditText modelText = (EditText) item.findViewById(R.id.mode1);
		// Ids are offset from nextViewId. With nextViewId at 3 after the first row, this row's
		// fields get 4 and 5, and nextViewId then becomes 5.
		modelText.setId(activity.nextViewId + 1);
		activity.currentItemViews.put(modelText.getId(), modelText);
		modelText.setOnClickListener(new PickAddedModelFileClickListener(this, modelText, item));
		EditText imageText = (EditText) item.findViewById(R.id.image1);
		imageText.setId(activity.nextViewId + 2);
		activity.currentItemViews.put(imageText.getId(), imageText);
		imageText.setOnClickListener(new ModelPathClickListener(this, imageText, item));
		// nextViewId advances by two per added row, as two ids are derived from it above.
		activity.nextViewId += 2;
		
		activity.itemViewsById.put(activity.itemCounter, activity.currentItemViews);
		body.addView(item);
		
	}
	
}

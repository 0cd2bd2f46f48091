/*
 * Builds a form of rows, each holding a model-file field and an image-file field, and fills those
 * fields with paths picked through the system file chooser. onCreate builds the first row with its
 * delete button hidden, and AddModelClickListener adds further rows. Each row's id keys
 * itemViewsById, which maps to that row's fields keyed by their own ids. A pick listener stores
 * the clicked field's id in currentTextId and calls pickFile with the row id as request code.
 * onActivityResult uses both to find the field and writes the resolved path into it.
 */
package com.quaretia.ms.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prileria.hzc.common.util.FileUtils;
import com.prileria.hzc.common.xml.model.page.PageTemplate;
import com.quaretia.ms.R;

import java.util.HashMap;

/**
 * Suppresses the lint warning about the Integer-keyed HashMaps below.
 */
@SuppressLint("UseSparseArrays")
public class CreateModelActivity extends Activity{

	static final String TAG = CreateModelActivity.class.getSimpleName();
	PageTemplate model;
	
	LayoutInflater inflater;
	/**
	 * Last row id handed out; it is incremented before each row is built, so the first row gets id
	 * 1.
	 */
	int itemCounter;
	/**
	 * Id of the field waiting for a pick result; set by the pick listeners just before pickFile.
	 */
	int currentTextId;
	/**
	 * Base for field ids. The first row takes 1 and 2, leaving this at 3.
	 */
	int nextViewId = 1;
	
	boolean pickingModel = true;
	HashMap<Integer, View> currentItemViews = null;
	/**
	 * Row id to that row's map of field id to field view.
	 */
	HashMap<Integer, HashMap<Integer, View>> itemViewsById 
		= new HashMap<Integer, HashMap<Integer, View>>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.create_model);
		LinearLayout body = (LinearLayout) findViewById(R.id.modeview_body);
		inflater = LayoutInflater.from(this);
		
		itemCounter++;
		RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.create_model_item, body, false);
		item.setId(itemCounter);
		currentItemViews = new HashMap<Integer, View>();
		
		View delete = item.findViewById(R.id.delete);
		// The first row cannot be deleted, so its delete button stays hidden but still takes up
		// its space.
		delete.setVisibility(View.INVISIBLE);
		
		EditText modelText = (EditText) item.findViewById(R.id.mode1);
		modelText.setId(nextViewId);
		nextViewId++;
		currentItemViews.put(modelText.getId(), modelText);
		modelText.setOnClickListener(new PickModelFileClickListener(this, modelText, item));
		EditText imageText = (EditText) item.findViewById(R.id.image1);
		imageText.setId(nextViewId);
		nextViewId++;
		currentItemViews.put(imageText.getId(), imageText);
		imageText.setOnClickListener(new PickImageFileClickListener(this, imageText, item));
		itemViewsById.put(itemCounter, currentItemViews);
		body.addView(item);
		
		View addModel = findViewById(R.id.add_model);
		addModel.setOnClickListener(new AddModelClickListener(this, body));
		
		View createModel = findViewById(R.id.create_model);
		createModel.setOnClickListener(new StartShowClickListener(this));
		
	}

	/**
	 * Asks for any MIME type, limited to openable content, and wraps the request in a chooser with
	 * the given title. The request code is the row id, so the result can be routed back to that
	 * row. If no app handles the chooser, only a toast is shown.
	 */
	final void pickFile(String title, int itemId) {
		Intent pickingFile = new Intent(Intent.ACTION_GET_CONTENT);
		pickingFile.setType("*/*");
		pickingFile.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(pickingFile, title), itemId);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent intent) {
		// A cancelled or failed pick leaves the field unchanged.
		if (resultCode == Activity.RESULT_OK) {
			Uri fileUri = intent.getData();

			String sourceFile = FileUtils.getPath(this, fileUri);
			// The row is found by request code, and the field by the id recorded when the pick
			// began. Only one pick is tracked at a time through currentTextId.
			EditText editText = (EditText) itemViewsById.get(requestCode).get(currentTextId);
			editText.setText(sourceFile);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}

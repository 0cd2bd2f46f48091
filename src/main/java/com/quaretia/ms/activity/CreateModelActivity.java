/*
 * Builds a list of rows, each holding a model path field and an image path field, and turns them
 * into a PageTemplate that is passed to ShowTimeActivity. One row exists from the start, and the
 * add button appends more, each removable through its delete button. Tapping a field records its
 * id in currentTextId and opens a system file chooser with the row id as request code;
 * onActivityResult then writes the chosen file's path into that field. The create button reads
 * every row still in itemViewsById and adds one model and image path pair per row.
 */
package com.quaretia.ms.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quaretia.ms.R;
import com.quaretia.ms.activitys.ShowTimeActivity;
import com.prileria.hzc.common.util.FileUtils;
import com.prileria.hzc.common.xml.model.page.PageTemplate;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class CreateModelActivity extends Activity {
	static final String TAG = CreateModelActivity.class.getSimpleName();

	/**
	 * itemCounter numbers the rows and is used as each row's view id and request code; nextViewId
	 * numbers the path fields.
	 */
	int itemCounter = 0, nextViewId = 1;

	/**
	 * Set to true before choosing for the model field and to false for the image field.
	 */
	boolean pickingModel = true;
	HashMap<Integer, View> currentItemViews = null;
	PageTemplate leShowModel;

	// 最外面的容器
	HashMap<Integer, HashMap<Integer, View>> itemViewsById = new HashMap<Integer, HashMap<Integer, View>>();

	// 当前选中模型的id
	int currentTextId;
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.setContentView(R.layout.create_model);
		this.findViewById(R.id.back_title).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		final LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.modeview_body);
		
		inflater = LayoutInflater.from(this);
		// The first row gets id 1, and rows added later get 2, 3 and so on; the same number serves
		// as the chooser request code.
		itemCounter++;;
		final RelativeLayout layout1 = (RelativeLayout) inflater.inflate(
				R.layout.create_model_item, layout, false);
		layout1.setId(itemCounter);
		// LinkedHashMap keeps insertion order, so the model field comes first and the image field
		// second when create reads the row.
		currentItemViews = new LinkedHashMap<Integer, View>();
		// The first row's delete button is hidden and gets no listener, so that row cannot be
		// removed.
		layout1.findViewById(R.id.delete).setVisibility(android.view.View.INVISIBLE);
		final EditText text =((EditText)layout1.findViewById(R.id.mode1)); 
		text.setId(nextViewId);
		nextViewId++;
		currentItemViews.put(text.getId(), text);
		text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pickingModel = true;
				// currentTextId must be set before the chooser opens, because onActivityResult
				// uses it to find the field to fill.
				currentTextId = text.getId();
				final int id = layout1.getId();
				showFileChooser("选择模型文件",id);
			}
		});
		final EditText text1 =((EditText)layout1.findViewById(R.id.image1)); 
		text1.setId(nextViewId);
		nextViewId++;
		currentItemViews.put(text1.getId(), text1);
		text1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickingModel = false;
				currentTextId = text1.getId();
				final int id = layout1.getId();
				showFileChooser("选择模型文件",id);
			}
		});
		// itemViewsById holds one entry per row, keyed by row id.
		itemViewsById.put(itemCounter, currentItemViews);
		layout.addView(layout1);

		this.findViewById(R.id.add_model).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						itemCounter++;
						final RelativeLayout item = (RelativeLayout) inflater
								.inflate(R.layout.create_model_item,
										layout, false);
						item.setId(itemCounter);
						item.findViewById(R.id.delete).setOnClickListener(
								new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										layout.removeView(item);
										// The row is also dropped from itemViewsById, so create no
										// longer reads it and no chooser result can target it.
										itemViewsById.remove(item.getId());
									}
								});
						currentItemViews = new LinkedHashMap<Integer, View>();
						final EditText text =((EditText)item.findViewById(R.id.mode1)); 
						// Ids continue from nextViewId: the first row used 1 and 2 and left
						// nextViewId at 3, so the first added row gets 4 and 5 and nextViewId
						// becomes 5, which gives the next row 6 and 7.
						text.setId(nextViewId + 1);
						currentItemViews.put(text.getId(), text);
						text.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								pickingModel = true;
								currentTextId = text.getId();
								int id = item.getId();
								showFileChooser("选择模型文件",id);
							}
						});
						final EditText text1 =((EditText)item.findViewById(R.id.image1)); 
						text1.setId(nextViewId + 2);
						currentItemViews.put(text1.getId(), text1);
						text1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								pickingModel = false;
								currentTextId = text1.getId();
								int id = item.getId();
								showFileChooser("选择模型文件",id);
							}
						});
						nextViewId += 2;
						itemViewsById.put(itemCounter, currentItemViews);
						layout.addView(item);
					}
				});
		this.findViewById(R.id.create_model).setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						leShowModel = new PageTemplate();
						// Only rows still in itemViewsById are read; each row's fields give the two
						// paths passed to putParam.
						java.util.Iterator<Integer> itemIds = itemViewsById.keySet().iterator();
						while(itemIds.hasNext()){
							int i = itemIds.next();
							HashMap<Integer, View> hashMap = itemViewsById.get(i);
							List<String> list = new ArrayList<String>();
							java.util.Iterator<Integer> viewIds = hashMap.keySet().iterator();
							while(viewIds.hasNext()){
								int iview = viewIds.next();
								EditText text= (EditText) hashMap.get(iview);
								list.add(text.getText().toString());
								Log.i(TAG, "path "+text.getText().toString());
							}
							// list.get(0) is the model path and list.get(1) the image path; an
							// empty field contributes an empty string.
							leShowModel.putParam(list.get(0), list.get(1));
						}
						Intent intent = new Intent(CreateModelActivity.this,ShowTimeActivity.class);
						intent.putExtra("LeShowModel", leShowModel);
						startActivity(intent);
					}
					
				});
	}

	final void showFileChooser(String titel,int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(intent, titel), requestCode);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Please install a File Manager.",
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK fills a field, so a cancelled chooser leaves it unchanged; super is
		// called in either case.
		if (resultCode == RESULT_OK) {

			// Get the Uri of the selected file
			Uri uri = data.getData();
			// The returned content Uri is converted by FileUtils.getPath into the string written
			// into the field.
			String path = FileUtils.getPath(this, uri);
			// requestCode picks the row and currentTextId the field from the last click.
			EditText view = (EditText) itemViewsById.get(requestCode).get(currentTextId);
			view.setText(path);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is paired: onResume starts the page under TAG, and onPause ends it.
		MobclickAgent.onPageStart(TAG); 
	    MobclickAgent.onResume(this);  
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); 
	    MobclickAgent.onPause(this);
	}
}

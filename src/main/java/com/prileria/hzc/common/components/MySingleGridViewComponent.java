/*
 * Shows a grid of a MenuItem's sections under a titlebar bound to the same item, both found by ids
 * from styled attributes after inflation. setData and setDataWithListener build an
 * AsymmetricVideoAdapter from the sections with the given item layout. loadRemoteData instead
 * starts a remote load named by the item's badge, reported to GridLoadCallback. The grid and
 * titlebar must have been found before either setter runs, since both use them directly.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.prileria.hzc.common.R;
import com.prileria.hzc.common.adapter.AsymmetricVideoAdapter;
import com.prileria.hzc.common.download.RemoteResourceLoader;
import com.prileria.hzc.common.xml.model.MenuItem;

/**
 * Model：`MenuItem` （support by Section）
 * @see MenuItem
 */
public class MySingleGridViewComponent extends RelativeLayout{
	
	private static final String TAG = MySingleGridViewComponent.class.getSimpleName();
		
	private int gridViewResId;
	private int titlebarResId;
	
	MenuItem model;
	
	GridViewGesture gridView;
	MyTitlebarComponent titlebar;
	private RemoteResourceLoader.LoadCallback loadCallback =  new GridLoadCallback(this);
	AdapterView.OnItemClickListener itemClickListener = new SingleGridItemClickListener(this);
	int itemLayoutResId;
	
	
	public MySingleGridViewComponent(Context context) {
		this(context, null);	
	}
	
	public MySingleGridViewComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MySingleGridViewComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	
	public void init(Context context, AttributeSet attrs, int defStyle) {
		
		// Index 0 is the grid id and 1 the titlebar id within the MyGridViewComponent styleable.
		// Missing attributes give 0 and skip the lookup.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyGridViewComponent);
		gridViewResId = a.getResourceId(0, 0);
		titlebarResId = a.getResourceId(1, 0);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(gridViewResId > 0){
			gridView = ((GridViewGesture)findViewById(gridViewResId));
		}
		if(titlebarResId > 0){
			titlebar = (MyTitlebarComponent)findViewById(titlebarResId);
		}
	}
	
	public void setData(MenuItem model, int layoutId){
		this.model = model;
		AsymmetricVideoAdapter adapter = new AsymmetricVideoAdapter<>(this.getContext(), model.getSections(), layoutId);
		// A non-empty title is read as the column count, e.g. "3" gives three columns. Non-numeric
		// text makes parseInt throw NumberFormatException. A null or empty title leaves the grid's
		// current column setting.
		if(model.getTitle() != null && !"".equals(model.getTitle())){
			int cols = Integer.parseInt(model.getTitle());
			gridView.setNumColumns(cols);
		}
		gridView.setAdapter(adapter);
		titlebar.bind(model);
		gridView.setOnItemClickListener(this.itemClickListener);
	}
	
	/**
	 * Works like setData but leaves the stored model unchanged and installs the caller's listener.
	 * A null listener keeps whatever click listener the grid already had.
	 */
	public void setDataWithListener(MenuItem model, int layoutId, AdapterView.OnItemClickListener listener){
		AsymmetricVideoAdapter adapter = new AsymmetricVideoAdapter<>(this.getContext(), model.getSections(), layoutId);
		if(model.getTitle() != null && !"".equals(model.getTitle())){
			int cols = Integer.parseInt(model.getTitle());
			gridView.setNumColumns(cols);
		}
		gridView.setAdapter(adapter);
		titlebar.bind(model);
		if(listener != null){
			gridView.setOnItemClickListener(listener);
		}
	}
	
	/**
	 * @param model
	 * @param layoutResId
	 */
	public void loadRemoteData(MenuItem model, int layoutResId){
		// The badge names the remote resource. With a null or empty badge nothing loads and itemLayoutResId
		// is left unchanged.
		if(model != null && model.getBadge() != null && !model.getBadge().equals("")){
			this.itemLayoutResId = layoutResId;
			RemoteResourceLoader.loadModel(getContext(), model.getBadge(), null, loadCallback);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}

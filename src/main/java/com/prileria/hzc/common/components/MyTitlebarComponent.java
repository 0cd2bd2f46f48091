/*
 * Titlebar made of a title, a clickable right-hand text and an icon, each looked up by an optional
 * id from styled attributes. bind stores the MenuItem. When the item has an image URL, bind posts
 * a TitlebarTextUpdater built with it; otherwise it hides the whole bar.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.hzc.common.R;
import com.prileria.hzc.common.xml.model.MenuItem;

/**
 * 带有可触发标题的组件
 * 	- model `MenuItem` 配置按钮详情，图标等
 *  - 可选组件 标题栏TitlebarComponent
 */
public class MyTitlebarComponent extends RelativeLayout{

	/**
	 * 布局资源ID
	 */
	private int titleResId;
	private int rightTextResId;
	private int iconResId;
	/**
	 * 布局资源实例
	 */
	TextView titleView;
	TextView rightTextView;
	private ImageView iconView;

	/**
	 * 菜单数据，XML对应Model `MenuItem`
	 * @see MenuItem
	 */
	 MenuItem model;
	
	private OnClickListener clickListener = new TitlebarClickListener(this);
	
	
	public MyTitlebarComponent(Context context) {
		this(context, null);
	}

	public MyTitlebarComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyTitlebarComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public void init(Context context, AttributeSet attrs, int defStyle) {
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTitlebarComponent);
		titleResId = a.getResourceId(0, 0);
		rightTextResId = a.getResourceId(1, 0);
		iconResId = a.getResourceId(2, 0);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(titleResId > 0){
			titleView = (TextView)findViewById(titleResId);
		}
		if(rightTextResId > 0){
			rightTextView = (TextView)findViewById(rightTextResId);
			// The right text is the only child given the click listener, which holds this
			// component.
			rightTextView.setOnClickListener(clickListener);
		}
		if(iconResId > 0){
			iconView = (ImageView)findViewById(iconResId);
		}
	}
	
	
    public void bind(MenuItem model){
    	this.model = model;
    	if(model.getImageUrl() != null && !"".equals(model.getImageUrl())){
    		// An empty tag hides the right text with INVISIBLE, which keeps its space in the
    		// layout. GONE below removes the whole bar from layout.
    		if(model.getTag() == null || model.getTag().equals("")) rightTextView.setVisibility(View.INVISIBLE);
    		
    		post(new TitlebarTextUpdater(this, model));
    	}else{
    		this.setVisibility(View.GONE);
    	}
    }
	
}

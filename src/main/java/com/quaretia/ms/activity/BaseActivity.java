/*
 * Gives subclasses a shared screen with a title bar. onCreate inflates the title-bar layout,
 * places the view from onCreateView into its body container, wires the back label to finish the
 * activity and then calls onInit; subclasses set the title and an optional menu afterwards.
 */
package com.quaretia.ms.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaretia.ms.R;

import net.duohuo.dhroid.ioc.InjectUtil;

/***
 * 
 * 标题栏 子类通过onCreateView提供内容 放入父容器FrameLayout中
 */
public abstract class BaseActivity extends FragmentActivity {
	private TextView mBack, menu;
	private FrameLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initContentView();
		onInit();
	}

	private void initContentView() {

		setContentView(R.layout.activity_titlebar);
		InjectUtil.inject(this);
		this.contentLayout = (FrameLayout) findViewById(R.id.body_container);
		// onCreateView runs here, before mBack and menu are looked up, so calling setTitle or
		// setMenuClick from it would hit null fields; onInit runs later and can use them.
		this.contentLayout.addView(onCreateView());
		mBack = (TextView) findViewById(R.id.back_title);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		menu = (TextView) findViewById(R.id.menu);
	}

	/**
	 * 设置标题
	 */
	protected void setTitle(String title) {
		mBack.setText(title);
	}

	protected void setMenuClick(boolean img, String title,
			OnClickListener listener) {
		menu.setText(title);
		// A null listener leaves any earlier click handler on the menu in place.
		if (listener != null) {
			menu.setOnClickListener(listener);
		}
		// When img is true the menu icon is shown at the right end at its intrinsic size; when
		// false all compound drawables are cleared.
		if (img) {
			menu.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
					R.drawable.menu_iocn_nor), null);
		} else {
			menu.setCompoundDrawables(null, null, null, null);
		}
	}

	protected abstract View onCreateView();

	protected abstract void onInit();

}

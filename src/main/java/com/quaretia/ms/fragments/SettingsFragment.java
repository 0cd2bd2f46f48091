/*
 * Settings screen with four clickable rows: an about page opened through a "webview" intent, cache
 * clearing, QQ account binding, and a contact message with the app version. Binding and unbinding
 * go through the login manager singleton: a tap logs in when logged out, and a long press logs out
 * when logged in. initLoginState refreshes the bound or unbound label after each change.
 * loginState records the last login outcome so onResume can show its toast.
 */
package com.quaretia.ms.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.download.ResourceLoader;
import com.prileria.hzc.common.util.IdUtil;
import com.prileria.hzc.common.util.VersionUtil;
import com.quaretia.common.safety.QqLoginManager;
import com.quaretia.ms.R;
import com.quaretia.ms.fragments.base.IBaseFragment;

import java.io.IOException;

public class SettingsFragment extends IBaseFragment implements
		View.OnClickListener {
	private TextView bindqq_state;
	LinearLayout loginLayout;
	int loginState;

	/**
	 * Runs on every construction, including recreation by the framework, so each instance carries
	 * the "fragment" tag argument.
	 */
	public SettingsFragment() {
		Bundle bdl = new Bundle();
		bdl.putString("fragment",
				"setting");
		setArguments(bdl);
	}

	@Override
	protected View onInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_setting, container, false);
		v.findViewById(R.id.software).setOnClickListener(this);
		v.findViewById(R.id.cleancache).setOnClickListener(this);
		v.findViewById(R.id.contactus).setOnClickListener(this);
		loginLayout=(LinearLayout) v.findViewById(R.id.bindqq);
		loginLayout.setOnClickListener(this);
		loginLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				// Returning false when logged out leaves the long press unconsumed, so releasing
				// it also fires onClick, which starts login.
				if(QqLoginManager.getInstance(getActivity()).isLoggedIn()){
					QqLoginManager.getInstance(getActivity()).logout();
					initLoginState();
					MessageDispatcher.sendToast("注销成功");
					return true;
				}
				return false;
			}
		});
		bindqq_state=(TextView) v.findViewById(R.id.bindqq_state);
		// bindqq_state is assigned just above because initLoginState writes to it.
		initLoginState();
		return v;
	}

	@Override
	protected void onAsyncLoadData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		MessageDispatcher.sendTitle("设置");
		
		// Unlike the login screen, the default case leaves the load state alone. A completed login
		// already lowered it in its callback, so case 1 only repeats the success toast.
		switch (loginState) {
		case 1:
			MessageDispatcher.sendToast("登陆成功");
			break;
		case 2:
			MessageDispatcher.sendToast("您取消了授权");
			MessageDispatcher.sendLoadState(false);
			break;
		case 3:
			MessageDispatcher.sendToast("登陆失败,请尝试再次登录。");
			MessageDispatcher.sendLoadState(false);
			break;
		default:
			break;
		}
	}

	final void initLoginState(){
		if(QqLoginManager.getInstance(getActivity()).isLoggedIn()){
			bindqq_state.setText("已绑定");
		}else{
			bindqq_state.setText("未绑定");
		}
	}
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.software:
			Intent intent = new Intent("webview");
			intent.putExtra("buylink","http://app.example/about.html");
			MessageDispatcher.sendIntent(intent);
			break;
		case R.id.cleancache:
			try {
				MessageDispatcher.sendToast("正在清除缓存");
				// Clears the model and video caches. The "done" toast is shown only when deletion
				// succeeds; a file that cannot be deleted shows the failure.
				IdUtil.deleteDirectory(ResourceLoader.CACHE_ROOT+"/models" );
				// If the models deletion throws, this line is skipped and the video cache stays.
				IdUtil.deleteDirectory(ResourceLoader.VIDEO_CACHE_DIR);
				MessageDispatcher.sendToast("清除完成");
			} catch (IOException e) {
				e.printStackTrace();
				MessageDispatcher.sendToast("清除失败");
			}
			
			break;
		case R.id.bindqq:
			// When already logged in, a tap only hints that a long press logs out; it never starts
			// a second login.
			if(QqLoginManager.getInstance(getActivity()).isLoggedIn()){
				MessageDispatcher.sendToast("长按注销登录");
				return;
			}
			loginState = 0;
			MessageDispatcher.sendLoadState(true);
			QqLoginManager.getInstance(getActivity()).login(getActivity(),
					new QqLoginManager.LoginCallback() {

						@Override
						public void onCancel() {
							loginState = 2;
						}

						@Override
						public void onFail() {
							loginState = 3; 
							initLoginState();
						}

						@Override
						public void onComplete() {
							loginState = 1;
							MessageDispatcher.sendLoadState(false);
							MessageDispatcher.sendToast("登陆成功");
							initLoginState();
						}
					});
			break;
		case R.id.contactus:
			MessageDispatcher
			.sendMessageText(getResources().getString(R.string.about_me)+"\n\n当前版本号："+VersionUtil.getVersionName(getActivity()));
			break;
		default:
			break;
		}
	}
}

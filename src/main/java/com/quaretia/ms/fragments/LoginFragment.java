/*
 * Login screen that starts QQ login from its button and reports the outcome. onInjectedClick
 * resets loginState, raises the load state and calls the login manager with mloginListener. The
 * callback records 1, 2 or 3 for complete, cancel or fail. onResume turns that code into a toast
 * and, for cancel, fail and the default case, lowers the load state again. Only a completed login
 * lowers the load state directly and, in an MShowActivity host, clears the back stack and pushes a
 * video list.
 */
package com.quaretia.ms.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.quaretia.common.safety.QqLoginManager;
import com.quaretia.ms.R;
import com.quaretia.ms.activitys.modular.MShowActivity;
import com.quaretia.ms.fragments.base.IBaseInjectedFragment;
import com.quaretia.ms.fragments.video.NativeVideoListFragment;

import net.tsz.afinal.annotation.view.ViewInject;

public class LoginFragment extends IBaseInjectedFragment {
	private EditText editText;

	/**
	 * The injection wires the button's click to onInjectedClick by method name, so that method's
	 * name and signature must stay in step with this annotation.
	 */
	@ViewInject(id = R.id.qq_login, click = "onInjectedClick")
	private Button qqLogin;
	int loginState;

	public static LoginFragment newInstance(Bundle args) {
		LoginFragment fragment = new LoginFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onInitInjectedView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.login_layout, container, false);
		return view;
	}
	
	private QqLoginManager.LoginCallback mloginListener=new QqLoginManager.LoginCallback() {

		@Override
		public void onComplete() {
			loginState=1;
			if (getActivity() instanceof MShowActivity) {
				MShowActivity ma = (MShowActivity) getActivity();
				ma.clearBackStack();
				NativeVideoListFragment fragment=new NativeVideoListFragment();
				ma.pushFragment(fragment);
			}
			MessageDispatcher.sendLoadState(false);
			MessageDispatcher.sendToast("登陆成功");
			
		}

		@Override
		public void onCancel() {
			loginState=2;
		}

		@Override
		public void onFail() {
			loginState=3;
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onAsyncLoadData() {

	}

	public void onInjectedClick(View v) {
		switch (v.getId()) {
		case R.id.qq_login:
			loginState=0;
			MessageDispatcher.sendLoadState(true);
			QqLoginManager.getInstance(getActivity()).login(getActivity(), mloginListener);
			break;
		default:
			break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		MessageDispatcher.sendTitle("登陆");
		// loginState keeps its value between resumes, so 1 repeats the success toast on each later
		// resume. 0 covers a login still pending or never started, and only lowers the load state.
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
			MessageDispatcher.sendLoadState(false);
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			MessageDispatcher.sendTitle("登陆");
		}
	}
}

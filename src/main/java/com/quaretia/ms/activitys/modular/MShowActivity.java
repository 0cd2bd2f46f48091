/*
 * Single-page host screen. onCreate reads "uiid" and the extras from the launching intent and
 * pushes the matching fragment into R.id.main_fragment. Every page, the first one included, goes
 * on the fragment back stack, and both the top bar's back button and the device's back key end in
 * goBack. goBack pops while more than one page is stacked and finishes the activity otherwise. The
 * activity also implements UiCallback for MessageDispatcher, which onCreate and onResume bind to
 * it, so titles, toasts, loading bars and dialogs sent by the pages appear here.
 */
package com.quaretia.ms.activitys.modular;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.dispatch.MessageHandler;
import com.prileria.hzc.common.dispatch.UiCallback;
import com.prileria.hzc.common.xml.model.AppUpdateInfo;
import com.prileria.hzc.common.xml.model.MenuConfig;
import com.prileria.hzc.common.xml.model.MenuItem;
import com.quaretia.common.safety.QqLoginManager;
import com.quaretia.lib.video.recorder.DialogHelper;
import com.quaretia.ms.R;
import com.quaretia.ms.app.dialog.CustomProgress;
import com.quaretia.ms.fragments.LoginFragment;
import com.quaretia.ms.fragments.SettingsFragment;
import com.quaretia.ms.fragments.model.CreateModeFragment;
import com.quaretia.ms.fragments.video.NativeVideoListFragment;
import com.quaretia.ms.fragments.video.UploadNativeVideoFragment;
import com.quaretia.ms.fragments.video.VideoListFragment;
import com.quaretia.ms.fragments.video.VideoPlayFragment;
import com.quaretia.ms.fragments.video.VideoStaggeredViewFragment;
import com.quaretia.ms.users.UserZoneFragment;

/**
 * Hosts one page, chosen by the intent's int "uiid" (the numbers of MenuActivity.setCurrentPage,
 * plus 8 video page and 9 everyone's videos), with the intent's extras as the page's arguments.
 * While resumed, MessageDispatcher is bound to it, so the pages' titles, toasts and loading
 * states show here.
 */
public class MShowActivity extends FragmentActivity implements UiCallback {

	/** 管理员的 QQ OpenID */
	private static final String MANAGER_OPENID = "077ABB9A8991B4E350458D44C0A5AC21";

	private View topBar;
	private TextView titleText;
	private View progressBar;
	private CustomProgress progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mshow_layout);
		topBar = findViewById(R.id.mshow_top_bar);
		titleText = (TextView) findViewById(R.id.mshow_title);
		progressBar = findViewById(R.id.smoothProgressBar);
		findViewById(R.id.mshow_back).setOnClickListener(new MShowBackClickListener(this));
		progressDialog = new CustomProgress(this, R.style.Custom_Progress);
		// Binding happens before setCurrentPage, so a message sent while the first page is chosen,
		// such as case 6's refusal text, already has this activity's handler.
		MessageDispatcher.init(new MessageHandler(this));
		// A restored activity gets its pages back from the fragment manager.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			// With no extras at all, getInt on the empty bundle returns 0. That falls to the
			// default case and opens a LoginFragment with no arguments.
			if (extras == null) {
				extras = new Bundle();
			}
			setCurrentPage(extras.getInt("uiid"), extras);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinding on every resume makes this activity the dispatcher's target again after
		// another screen has taken it.
		MessageDispatcher.init(new MessageHandler(this));
	}

	public void setTopBarColor(int color) {
		topBar.setBackgroundColor(color);
	}

	/**
	 * Each push replaces the container's fragment and records the step on the back stack, using
	 * the pop animations when goBack pops it. commitAllowingStateLoss lets a push happen after the
	 * state was saved without an IllegalStateException, but such a push may be missing when the
	 * activity is restored.
	 */
	public void pushFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out, R.anim.right_in,
				R.anim.right_out);
		transaction.replace(R.id.main_fragment, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	public void clearBackStack() {
		// With a null name every page is popped.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Back goes to the previous page; from the first page it closes the activity.
	 */
	public void goBack() {
		// The first page is itself a back-stack entry, so a count of 1 means only the first page
		// is left, and popping it would leave an empty container. With 3 pages stacked, back shows
		// the second page.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	/**
	 * Overriding stops the default handling from popping the last entry and leaving a blank
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void setCurrentPage(int uiid, Bundle extras) {
		// The login page stands in for any page asked for with "isToLogin" while nobody is logged in.
		if (extras.getBoolean("isToLogin", false)
				&& !QqLoginManager.getInstance(this).isLoggedIn()) {
			// The page that was asked for is dropped, but its extras, isToLogin included, still go
			// to LoginFragment.newInstance.
			uiid = 1;
		}
		Fragment fragment;
		switch (uiid) {
		case 1:
			fragment = LoginFragment.newInstance(extras);
			break;
		case 2:
			fragment = new SettingsFragment();
			break;
		case 3:
			fragment = new CreateModeFragment();
			break;
		case 4:
			fragment = new NativeVideoListFragment();
			break;
		case 5:
			fragment = UploadNativeVideoFragment.newInstance(extras);
			break;
		case 6:
			// only the manager account may open the list with playType 0
			String openId = QqLoginManager.getInstance(this).getOpenId();
			// A missing "playType" also reads as 0, so it too needs the manager account. On
			// refusal nothing is pushed; if this was the first page, the stack stays empty and
			// back finishes the activity.
			if (extras.getInt("playType") == 0
					&& (TextUtils.isEmpty(openId) || !openId.equals(MANAGER_OPENID))) {
				MessageDispatcher.sendMessageText(getResources().getString(
						R.string.no_manager_tip));
				return;
			}
			fragment = VideoListFragment.newInstance(extras);
			break;
		case 7:
			fragment = UserZoneFragment.newInstance(extras);
			break;
		case 8:
			fragment = VideoPlayFragment.newInstance(extras);
			break;
		case 9:
			fragment = VideoStaggeredViewFragment.newInstance(extras);
			break;
		default:
			// Unlike case 1, this LoginFragment gets no arguments.
			fragment = new LoginFragment();
			break;
		}
		pushFragment(fragment);
	}

	@Override
	public void setLoadingState(boolean isLoading) {
		progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showLoadingDialog(boolean isLoading, String text, boolean cancelable,
			DialogInterface.OnCancelListener listener) {
		if (isLoading) {
			progressDialog.showProgress(text, cancelable, listener);
		} else {
			progressDialog.dismissProgress();
		}
	}

	@Override
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showMessage(String text) {
		DialogHelper.showMessageDialog(this, "信息", text, 1, null);
	}

	@Override
	public void setTitle(String titleName) {
		titleText.setText(titleName);
	}

	@Override
	public void startIntent(Intent intent) {
		startActivity(intent);
		// The transition override has to follow startActivity directly to apply to that launch.
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * The app update, the brochure and its home-page views belong to MenuActivity; they are
	 * ignored here and reach MenuActivity again once it is resumed.
	 */
	@Override
	public void onTimedTask(AppUpdateInfo info) {
	}

	@Override
	public void onPageEvent(MenuItem menuItem, int arg1, int arg2, Bundle bundle) {
	}

	@Override
	public void refreshPage(MenuItem menuItem) {
	}

	@Override
	public void onTaskEvent(MenuConfig menuConfig, int arg1, int arg2, Bundle bundle) {
	}

	@Override
	public View createPageView(MenuItem menuItem) {
		return null;
	}
}

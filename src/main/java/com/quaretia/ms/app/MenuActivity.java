/*
 * Hosts the main screen: a drag-open side menu, a bottom tab bar, a title bar and one fragment
 * container. It is also the UI callback that MessageDispatcher calls for page changes, toasts,
 * dialogs and loading states. onCreate injects the views, installs a MessageHandler wrapping this
 * activity and starts the login, location and brochure helpers. onResume reinstalls that handler
 * and listens for network changes until onPause. Tabs go through switchFragment, which hides and
 * shows fragments on an emptied back stack, while pages opened by mode go through setCurrentPage
 * and pushFragment onto the back stack; currentMode and lastMode stop the same page being pushed
 * twice in a row.
 */
package com.quaretia.ms.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.hzc.common.components.AutoScrollViewPagerPlayer;
import com.prileria.hzc.common.components.MyGridViewComponent;
import com.prileria.hzc.common.components.ScrollContainerPlayer;
import com.prileria.hzc.common.components.drag.DragLayout;
import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.dispatch.MessageHandler;
import com.prileria.hzc.common.dispatch.UiCallback;
import com.prileria.hzc.common.download.LeshowResourceLoader;
import com.prileria.hzc.common.xml.model.AppUpdateInfo;
import com.prileria.hzc.common.xml.model.MenuConfig;
import com.prileria.hzc.common.xml.model.MenuItem;
import com.quaretia.common.broadcast.NetStateBroadcastReceive;
import com.quaretia.common.callback.NetStateListeners;
import com.quaretia.common.location.LocationHelper;
import com.quaretia.common.safety.QqLoginManager;
import com.quaretia.common.util.NetworkUtil;
import com.quaretia.lib.video.recorder.DialogHelper;
import com.quaretia.ms.R;
import com.quaretia.ms.activitys.video.FFmpegRecorderActivity;
import com.quaretia.ms.app.dialog.CustomProgress;
import com.quaretia.ms.app.dialog.Welcome;
import com.quaretia.ms.fragments.GridViewFragment;
import com.quaretia.ms.fragments.HomeFragment;
import com.quaretia.ms.fragments.LoginFragment;
import com.quaretia.ms.fragments.MessageFragment;
import com.quaretia.ms.fragments.SettingsFragment;
import com.quaretia.ms.fragments.model.CreateModeFragment;
import com.quaretia.ms.fragments.video.NativeVideoListFragment;
import com.quaretia.ms.fragments.video.UploadNativeVideoFragment;
import com.quaretia.ms.fragments.video.VideoListFragment;
import com.quaretia.ms.users.UserZoneFragment;
import com.quaretia.ms.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MenuActivity extends FragmentActivity implements UiCallback,
		NetStateListeners.NetStateCallback {

	/**
	 * Action string matched against MenuItem actions in onPageEvent and createPageView, and
	 * against the subtitle in refreshPage.
	 */
	private static final String TYPE_GRIDVIEW = "gridview";

	private static final String TAG = MenuActivity.class.getSimpleName();

	/**
	 * Each annotated field is filled by FinalActivity.initInjectedView in onCreate and has its
	 * click routed by name to onClick(View); the fields stay null until that call.
	 */
	@ViewInject(id = R.id.main_fragment, click = "onClick")
	private FrameLayout mainFragmentLayout;
	@ViewInject(id = R.id.navigation_find, click = "onClick")
	private RadioButton findRadio;
	@ViewInject(id = R.id.navigation_message, click = "onClick")
	private RadioButton messageRadio;

	@ViewInject(id = R.id.user_head_logo, click = "onClick")
	private ImageView userHeadLogo;

	@ViewInject(id = R.id.nikename, click = "onClick")
	private TextView nicknameText;

	@ViewInject(id = R.id.create_model, click = "onClick")
	private View createModelView;

	@ViewInject(id = R.id.nopass_video, click = "onClick")
	private View nopassVideoView;
	@ViewInject(id = R.id.setting, click = "onClick")
	private View settingView;
	@ViewInject(id = R.id.native_video, click = "onClick")
	private View nativeVideoView;

	@ViewInject(id = R.id.main_left_layout, click = "onClick")
	private View mainLeftLayout;

	@ViewInject(id = R.id.title_bar_cancel_but, click = "onClick")
	private View titleBarCancelButton;

	@ViewInject(id = R.id.qrcode, click = "onClick")
	private View qrcodeView;

	@ViewInject(id = R.id.upload, click = "onClick")
	private View uploadView;

	@ViewInject(id = R.id.left_recorder_video, click = "onClick")
	private View leftRecorderVideoView;

	private CustomProgress progressDialog;

	/**
	 * Fragment built by the latest setCurrentPage or refreshPage; setCurrentPage checks it so that
	 * an open CreateModeFragment is popped before a new page is pushed.
	 */
	public Fragment currentFragment;
	/**
	 * currentMode is the mode chosen by the last setCurrentPage; lastMode is the mode last pushed,
	 * and is reset to 0 by goBack, clearBackStack and the back key so that the same mode can be
	 * pushed again.
	 */
	public int currentMode;
	public int lastMode;

	/**
	 * Last grid built by createGridView or createGridViewWithListener; each call overwrites it.
	 */
	MyGridViewComponent gridView;

	MyGridViewComponent gridViewTwo;

	/**
	 * Last slideshow built by createSlideshow.
	 */
	AutoScrollViewPagerPlayer slideshowPlayer;

	private LayoutInflater inflater;

	/**
	 * Handler wrapping this activity that is installed into MessageDispatcher; a new one replaces
	 * it on every onResume.
	 */
	private MessageHandler messageBridge;

	/**
	 * Tab fragments, created on the first click of their navigation button and reused after that;
	 * onStateChanged drops homeFragment on a reconnect.
	 */
	private HomeFragment homeFragment;
	private Fragment messageFragment;
	/**
	 * Non-null only when the activity is recreated from a saved state that holds the marker
	 * written by onSaveInstanceState; showFragment then replaces the container content instead of
	 * adding to it.
	 */
	private String restoredKey;
	@ViewInject(id = R.id.layout_top, click = "onClick")
	private LinearLayout topLayout;

	@ViewInject(id = R.id.dl, click = "onClick")
	private DragLayout dragLayout;

	@ViewInject(id = R.id.title_bar_cancel_layout, click = "onClick")
	private View titleBarCancelLayout;

	@ViewInject(id = R.id.title_name, click = "onClick")
	private Button titleButton;

	@ViewInject(id = R.id.gif, click = "onClick")
	private GifImageView gifImage;
	/**
	 * Loading animation decoded by setLoading; recycled in onDestroy.
	 */
	private GifDrawable gifDrawable;

	@ViewInject(id = R.id.smoothProgressBar, click = "onClick")
	private SmoothProgressBar progressBar;

	@ViewInject(id = R.id.net_status_bar_top, click = "onClick")
	private View netStatusBarTop;

	@ViewInject(id = R.id.recorder_video, click = "onClick")
	private View recorderVideoView = null;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		// Marker that onCreate reads to tell a recreation from a fresh start, so that a recreation
		// skips the welcome screen.
		outState.putString("key", "mark");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.activity_main);
		inflater = LayoutInflater.from(this);
		// Must run after setContentView so the annotated views can be found, and before initViews,
		// which uses dragLayout and progressBar.
		FinalActivity.initInjectedView(this);

		messageBridge = new MessageHandler(this);
		// Registers this activity's handler with the dispatcher before initSdk starts loading the
		// brochure.
		MessageDispatcher.init(messageBridge);
		if (savedInstanceState != null
				&& savedInstanceState.getString("key") != null) {
			Log.i(TAG, "onSaveInstanceState != null");
			restoredKey = savedInstanceState.getString("key");
		} else {
			// Only a fresh start shows the welcome screen; a restore that carries the marker skips
			// it.
			Welcome welcome = new Welcome(this, R.layout.welcome,
					android.R.style.Theme_NoTitleBar_Fullscreen, 5000L);
			welcome.show();
		}
		initViews();
		initSdk();
		initAnalytics();
	}

	private LocationHelper locationHelper = null;

	/**
	 * Configures the analytics agent with debug mode and automatic activity duration tracking off,
	 * fetches its online config, and checks for an app update on any network, not just Wi-Fi.
	 */
	private void initAnalytics() {
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the handler created in onCreate with a new one on every resume.
		messageBridge = new MessageHandler(this);
		MessageDispatcher.init(messageBridge);
		// Listens for network changes only while resumed, since onPause removes the listener, and
		// applies the current state at once so the offline banner is correct right away.
		NetStateBroadcastReceive.listeners.add(this);
		onStateChanged(NetworkUtil.getNetworkType(this));
		// Reloads the nickname and avatar, which may have changed while another screen was in
		// front.
		this.refreshUserInfo();

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		NetStateBroadcastReceive.listeners.remove(this);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initSdk() {
		// Starts loading the brochure with null arguments; onStateChanged repeats the same call on
		// a reconnect.
		LeshowResourceLoader.loadBrochure(this, null, null);
		// The login and location singletons kept here are released in onDestroy.
		loginManager = QqLoginManager.getInstance(this);
		locationHelper = LocationHelper.getInstance(this);

	}

	private QqLoginManager loginManager = null;

	private void initViews() {
		dragLayout.setDragListener(new MenuDragListener(this));
		progressBar.setSmoothProgressDrawableSpeed(2.2f);
		// The progress dialog is built once and reused by every showLoadingDialog call.
		progressDialog = new CustomProgress(this, R.style.Custom_Progress);
	}

	private void refreshUserInfo() {
		String nickname = QqLoginManager.getInstance(this).getPreferences()
				.getNickname();
		String headUrl = QqLoginManager.getInstance(this).getPreferences()
				.getAvatarUrl();
		// Needs both the nickname and the avatar URL; if either one is empty, a default label and
		// image are shown.
		if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(headUrl)) {
			nicknameText.setText(getResources()
					.getString(R.string.leshow_mark));
			userHeadLogo.setImageResource(R.drawable.background_image);
		} else {
			nicknameText.setText(nickname);

			// Loads the avatar from headUrl into the head logo through the image loader.
			net.tsz.afinal.FinalBitmap.create(MenuActivity.this).display(
					userHeadLogo, headUrl);

		}
	}

	public void setTopLayoutVisibility(int visibility) {
		topLayout.setVisibility(visibility);
	}

	private void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Tab fragment currently shown by switchFragment; null until the first switch, which adds its
	 * target without hiding anything.
	 */
	private Fragment shownFragment = null;

	/**
	 * Config from the last onTaskEvent; it is handed to HomeFragment on creation and, while set,
	 * blocks the home reset in onStateChanged.
	 */
	private MenuConfig selectedItem = null;

	public void setTitleText(String text) {
		// The null check covers calls made before initInjectedView has run.
		if (this.titleButton != null) {
			this.titleButton.setText(text);
		}

	}

	@Override
	public void setTitle(String title) {
		if (this.titleButton != null) {
			this.titleButton.setText(title);
		}
	}

	private void setLoading(boolean isLoading) {
		if (!isLoading) {
			gifImage.setVisibility(View.GONE);
		} else {
			gifImage.setVisibility(View.VISIBLE);
			// Each show decodes a new GIF drawable and replaces the reference; on a load error the
			// stack trace is printed and the view stays visible without a new drawable.
			try {
				gifDrawable = new GifDrawable(getResources(), R.drawable.loading);
				gifImage.setImageDrawable(gifDrawable);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Routes clicks from the injected views; ids with no case do nothing. The numbers passed to
	 * ActivityLauncher are the same values as the cases in setCurrentPage.
	 */
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.user_head_logo:
			// setCurrentPage reads a flag of this name and switches to mode 1 when no one is
			// logged in.
			bundle.putBoolean("isToLogin", true);
			ActivityLauncher.startMainActivityWithExtras(this, 7, bundle);
			break;
		case R.id.title_name:
			// The title opens the side menu.
			dragLayout.open();
			break;
		case R.id.qrcode:
			// Sends an action intent through the dispatcher instead of starting it here.
			MessageDispatcher.sendIntent(new Intent("leshow_scan_qrcode"));
			break;
		case R.id.upload:
		case R.id.native_video:
			ActivityLauncher.startMainActivityWithExtras(this, 4, null);
			break;
		case R.id.title_bar_cancel_layout:
		case R.id.title_bar_cancel_but:
			goBack();
			break;
		case R.id.left_recorder_video:
		case R.id.recorder_video:
			MessageDispatcher.sendIntent(new Intent(this,
					FFmpegRecorderActivity.class));
			break;
		case R.id.create_model:
			ActivityLauncher.startMainActivityWithExtras(this, 3, null);
			break;
		case R.id.nopass_video:
			bundle.putBoolean("isToLogin", true);
			// playType 0 is the value that mode 6 in setCurrentPage restricts to a single open ID.
			bundle.putInt("playType", 0);
			ActivityLauncher.startMainActivityWithExtras(this, 6, bundle);
			break;
		case R.id.setting:
			ActivityLauncher.startMainActivityWithExtras(this, 2, null);
			break;
		case R.id.navigation_find:
			// The home fragment is built once with the current selectedItem; later changes to
			// selectedItem reach it only after homeFragment is reset to null.
			if (homeFragment == null) {
				homeFragment = HomeFragment.newInstance(selectedItem);
			}
			switchFragment(homeFragment);
			break;
		case R.id.navigation_message:
			if (messageFragment == null) {
				messageFragment = new MessageFragment();
			}
			switchFragment(messageFragment);
			break;
		case R.id.net_status_bar_top:
			NetworkUtil.openNetworkSettings(this);
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open side menu takes the back key: the menu closes and false is returned without
			// calling super.
			if (dragLayout.getStatus() == DragLayout.Status.Open) {
				dragLayout.close();
				return false;
			}
			// Otherwise super handles the back press, and lastMode is reset so the same page can
			// be pushed again.
			lastMode = 0;
			// The count is read before super runs, so it still includes the entry about to be
			// popped: at 1 the cancel button hides because no entry will remain, while at 2 it
			// stays.
			if (getSupportFragmentManager().getBackStackEntryCount() == 1
					|| getSupportFragmentManager().getBackStackEntryCount() == 0) {
				this.titleBarCancelLayout.setVisibility(View.GONE);
			} else {
				this.titleBarCancelLayout.setVisibility(View.VISIBLE);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	private void showFragment(Fragment fragment) {
		// 新建事务
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		// 设置动画
		transaction
				.setCustomAnimations(R.anim.left_in, R.anim.left_out,
						R.anim.right_in, R.anim.right_out);
		// After a restore the back stack is cleared and the container content replaced; on a fresh
		// start the fragment is added to the container.
		if (restoredKey != null) {
			clearBackStack();
			transaction.replace(R.id.main_fragment, fragment);
		} else {
			transaction.add(R.id.main_fragment, fragment);
		}
		// commitAllowingStateLoss lets the commit run even after state has been saved, though that
		// change can be lost on recreation.
		transaction.commitAllowingStateLoss();

	}

	private void pushFragment(Fragment fragment) {
		// Shows the cancel button because the pushed page can be popped.
		this.titleBarCancelLayout.setVisibility(View.VISIBLE);
		// 新建事务

		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		// 设置动画
		transaction
				.setCustomAnimations(R.anim.left_in, R.anim.left_out,
						R.anim.right_in, R.anim.right_out);
		// Replacing and recording the change on the back stack lets goBack or the back key bring
		// back the previous container content.
		transaction.replace(R.id.main_fragment, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	public void switchFragment(Fragment targetFragment) {
		// Pushed pages are popped first so that tabs switch on an empty stack; this also hides the
		// cancel button and resets lastMode.
		clearBackStack();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (shownFragment == null) {
			transaction.add(R.id.main_fragment, targetFragment)
					.commitAllowingStateLoss();
			shownFragment = targetFragment;
		} else if (shownFragment != targetFragment) {
			// A target that was never added is added next to the hidden one; an already added
			// target is just shown again, so tab fragments keep their state.
			if (!targetFragment.isAdded() && !targetFragment.isRemoving()
					&& !targetFragment.isVisible()) {
				transaction.hide(shownFragment)
						.add(R.id.main_fragment, targetFragment)
						.commitAllowingStateLoss();
			} else {
				transaction.hide(shownFragment).show(targetFragment)
						.commitAllowingStateLoss();
			}
			shownFragment = targetFragment;
		}

	}

	public void goBack() {
		getSupportFragmentManager().popBackStack();
		// popBackStack is asynchronous, so the count read here still includes the popped entry: 2
		// means one page remains and the cancel button stays visible.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1
				|| getSupportFragmentManager().getBackStackEntryCount() == 0) {
			this.titleBarCancelLayout.setVisibility(View.GONE);
		} else {
			this.titleBarCancelLayout.setVisibility(View.VISIBLE);
		}
		lastMode = 0;
	}

	public void clearBackStack() {
		// With a null name, every entry is popped.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		this.titleBarCancelLayout.setVisibility(View.GONE);
		lastMode = 0;
	}

	@Override
	public void onTaskEvent(MenuConfig item, int eventType, int eventArg,
			Bundle bundle) {
		this.selectedItem = item;
		// Stores the item and simulates a click on the find tab, which builds the home fragment
		// with this item only if none exists yet.
		findRadio.performClick();
	}

	@Override
	public void onPageEvent(MenuItem item, int eventType, int eventArg,
			android.os.Bundle bundle) {
		// The bundle must hold a ScrollContainerPlayer.ViewCallback under "view", and the built
		// view is handed to it; actions other than the three listed are ignored.
		String type = item.getAction();
		if (type.equals(TYPE_GRIDVIEW)) {
			ScrollContainerPlayer.ViewCallback listener = (ScrollContainerPlayer.ViewCallback) bundle
					.getSerializable("view");
			listener.onViewCreated(createGridView(item));
		} else if (type.equals("slideshow")) {
			ScrollContainerPlayer.ViewCallback listener = (ScrollContainerPlayer.ViewCallback) bundle
					.getSerializable("view");
			listener.onViewCreated(this.createSlideshow(item));
		} else if (type.equals("gridview2")) {
			ScrollContainerPlayer.ViewCallback listener = (ScrollContainerPlayer.ViewCallback) bundle
					.getSerializable("view");
			listener.onViewCreated(this.createGridViewWithListener(item));
		}
	}

	@Override
	public void setCurrentPage(int mode, Bundle extras) {
		// extras must be non-null; a page flagged isToLogin becomes the login page (mode 1) while
		// no user is logged in.
		if (extras.getBoolean("isToLogin", false)
				&& !loginManager.isLoggedIn()) {
			mode = 1;
		}
		// An open create-mode page is popped before the new page is pushed.
		if (currentFragment != null
				&& currentFragment instanceof CreateModeFragment) {
			goBack();
		}
		switch (mode) {
		case 1:
			currentFragment = LoginFragment.newInstance(extras);
			currentMode = mode;
			break;
		case 2:
			currentFragment = new SettingsFragment();
			currentMode = mode;
			break;
		case 3:
			currentFragment = new CreateModeFragment();
			currentMode = mode;
			break;
		case 4:
			dragLayout.close();
			currentFragment = new NativeVideoListFragment();
			currentMode = mode;
			break;
		case 5:
			dragLayout.close();
			currentFragment = UploadNativeVideoFragment.newInstance(extras);
			currentMode = mode;
			break;
		case 6:
			// only the manager account may open the list with playType 0
			if (TextUtils.isEmpty(loginManager.getOpenId())
					|| !loginManager.getOpenId().equals(
							"077ABB9A8991B4E350458D44C0A5AC21")) {
				// Returning here leaves currentFragment, currentMode and lastMode unchanged and
				// the drawer open; any other playType opens the list normally.
				if (extras.getInt("playType") == 0) {
					MessageDispatcher
							.sendMessageText(getResources().getString(
									R.string.no_manager_tip));
					return;
				}
			}
			dragLayout.close();
			currentFragment = VideoListFragment.newInstance(extras);
			currentMode = mode;
			break;
		case 7:
			dragLayout.close();
			currentFragment = UserZoneFragment.newInstance(extras);
			currentMode = mode;
			break;
		// An unknown mode builds a LoginFragment but keeps currentMode, so it is pushed only if
		// currentMode still differs from lastMode.
		default:
			currentFragment = new LoginFragment();
			break;
		}
		// Pushing only on a mode change skips a repeated request for the page on top: asking for
		// mode 2 twice pushes one settings page until back, goBack or clearBackStack resets
		// lastMode to 0.
		if (currentMode != lastMode) {
			lastMode = currentMode;
			pushFragment(currentFragment);
		}
	}

	@Override
	public void startIntent(Intent intent) {
		this.startActivity(intent);
		// Applies the same slide-in animation that the fragment transactions use.
		this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	@Override
	public void refreshPage(MenuItem content) {
		if (content != null) {
			// Either subtitle leads to a GridViewFragment for the item; this push does not check
			// or change lastMode, and null content does nothing.
			String type = content.getSubtitle();
			if (type.equals(TYPE_GRIDVIEW)) {
				currentFragment = GridViewFragment.newInstance(content);
			} else {
				currentFragment = GridViewFragment.newInstance(content);
			}
			pushFragment(currentFragment);
		}
	}

	@Override
	public View createPageView(MenuItem item) {
		View view;

		String type = item.getAction();
		if (type.equals(TYPE_GRIDVIEW)) {
			view = createGridView(item);
		} else {
			TextView txt = new TextView(this);
			txt.setText(item.getImageUrl());
			view = txt;
		}

		return view;
	}

	public MyGridViewComponent createGridView(MenuItem item) {
		// Inflates a new grid without a parent, binds the item with the default item layout and
		// keeps it in gridView.
		gridView = (MyGridViewComponent) inflater.inflate(
				R.layout.default_gridview, null, false);
		gridView.setData(item, R.layout.default_gridview_item_layout);
		return gridView;
	}

	public MyGridViewComponent createGridViewWithListener(MenuItem item) {
		// Like createGridView but with the second item layout and a click listener; it also
		// overwrites gridView.
		gridView = (MyGridViewComponent) inflater.inflate(
				R.layout.default_gridview, null, false);
		gridView.setData(item, R.layout.default_gridview_item_layout2,
				new MenuGridItemClickListener(this));
		return gridView;
	}

	public AutoScrollViewPagerPlayer createSlideshow(MenuItem item) {
		slideshowPlayer = (AutoScrollViewPagerPlayer) inflater.inflate(
				R.layout.default_autoscrollviewpagerplayer, null, false);
		slideshowPlayer.setData(item, R.layout.default_slideshow_item_layout);
		return slideshowPlayer;
	}

	@Override
	public void onTimedTask(AppUpdateInfo appUpdate) {
		// Skipped while the application reports an update in progress, a flag that
		// UpdateDialogListener sets when the user accepts.
		if (!((LeShowApplication) getApplication()).isUpdating()) {
			showUpdateDialog(MenuActivity.this,
					appUpdate.getAppNewContent(), appUpdate.getAppDownUrl());
		}
	}

	public void showUpdateDialog(Context context, String msg, String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本");
		// Each '|' in the update notes becomes a line break.
		builder.setMessage(msg.replace("|", "\n"));
		builder.setInverseBackgroundForced(true);
		// The dialog cannot be cancelled, so it closes only through its buttons: the negative one
		// dismisses it, the positive one starts the update.
		builder.setCancelable(false);
		builder.setNegativeButton("以后再说", new DismissDialogListener(this));
		builder.setPositiveButton("现在升级", new UpdateDialogListener(this, url));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void setLoadingState(boolean isLoading) {
		if (isLoading) {
			showProgressBar();
		} else {
			hideProgressBar();
		}
	}

	@Override
	public void showLoadingDialog(boolean showing, String tips,
			boolean cancelAble, DialogInterface.OnCancelListener listener) {
		// tips, cancelAble and listener are used only when showing.
		if (showing) {
			progressDialog.showProgress(tips, cancelAble, listener);
		} else {
			progressDialog.dismissProgress();
		}
	}

	@Override
	public void showToast(String message) {
		showCustomToast(message);
	}

	/**
	 * 提示自定义2
	 * 
	 * @param toast
	 *            提示内容
	 */
	private void showCustomToast(String toast) {
		View layout = getLayoutInflater().inflate(R.layout.toast_layout, null);
		TextView textView = (TextView) layout.findViewById(R.id.toastText);
		textView.setText(toast);
		Toast toastStart = new Toast(this);
		// Shown at the bottom, 220 pixels up from the edge, for the long duration.
		toastStart.setGravity(Gravity.BOTTOM, 0, 220);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(layout);
		toastStart.show();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void showMessage(String message) {
		// Message dialog whose handler discards every message it receives.
		DialogHelper.showMessageDialog(this, "信息", message, 1,
				new MenuMessageHandler(this));
	}

	@Override
	public void onStateChanged(int netWorkState) {
		// Network types other than none, mobile and Wi-Fi leave the banner as it is.
		if (netWorkState == NetworkUtil.NETWORK_NONE) {
			netStatusBarTop.setVisibility(View.VISIBLE);
		} else if (netWorkState == NetworkUtil.NETWORK_MOBILE
				|| netWorkState == NetworkUtil.NETWORK_WIFI) {
			// The banner still shows when the last state was offline, so this is a reconnect.
			boolean reconnected = netStatusBarTop.getVisibility() == View.VISIBLE;
			netStatusBarTop.setVisibility(View.GONE);
			// On reconnect with no task item chosen, the home fragment is removed and dropped and
			// the brochure is reloaded. The next find-tab click then builds a new HomeFragment.
			if(selectedItem == null && reconnected){
				if(homeFragment != null){
					getSupportFragmentManager().beginTransaction().remove(homeFragment).commitAllowingStateLoss();
				}
				homeFragment = null;
				LeshowResourceLoader.loadBrochure(this, null, null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("leshow", "onDestroy()");
		// Releases the dispatcher and the singletons set up in initSdk; recycle frees the GIF
		// drawable's native memory.
		MessageDispatcher.release();
		if (gifDrawable != null) {
			gifDrawable.recycle();
			gifDrawable = null;
		}
		if (loginManager != null) {
			loginManager.release();
		}
		if (locationHelper != null) {
			locationHelper.release();
		}
	}

}

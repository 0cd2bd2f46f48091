/*
 * Static helpers that build intents for the app's screens and start them. The two main-screen
 * helpers put a uiid extra and hand the intent to MessageDispatcher instead of starting it through
 * the context. The others call startActivity on the given context, and two of them also set a
 * slide animation, which requires that context to be an Activity.
 */
package com.quaretia.ms.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.quaretia.ms.R;
import com.quaretia.ms.activity.VideoPlayerActivity;
import com.quaretia.ms.activitys.ShowTimeActivity;
import com.quaretia.ms.activitys.WebViewActivity;
import com.quaretia.ms.activitys.modular.MShowActivity;
import com.quaretia.ms.activitys.video.FFmpegRecorderActivity;

import java.io.Serializable;

public class ActivityLauncher {

	public static void startMainActivity(Context context) {
		Intent intent = new Intent(context, MShowActivity.class);
		// Uses the fixed uiid 4; startMainActivityWithExtras lets the caller choose the value.
		intent.putExtra("uiid", 4);
	    MessageDispatcher.sendIntent(intent);
	}
	
	public static void startMainActivityWithExtras(Context context, int uiid, Bundle bundle) {
		Intent intent = new Intent(context, MShowActivity.class);
		intent.putExtra("uiid", uiid);
		// The bundle's entries are copied after uiid, so a "uiid" key in the bundle replaces the
		// value passed in.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		MessageDispatcher.sendIntent(intent);
	}
	
	public static void startShowTimeActivity(Context context, Serializable model) {
		Intent intent = new Intent(context, ShowTimeActivity.class);
		intent.putExtra("LeShowModel", model);
		// overridePendingTransition must follow startActivity. A context that isn't an Activity
		// fails at the cast after the activity has already been started.
		context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	
	public static void startRecorderActivity(Context context, Serializable model) {
		Intent intent = new Intent(context, FFmpegRecorderActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.top_in, R.anim.top_out);
	}

	/** Plays the video at videoUrl full screen, with its title. */
	public static void openVideoPlayer(Context context, String title, String videoUrl) {
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		// The extras are passed under the keys "title" and "videoUrl".
		intent.putExtra("title", title);
		intent.putExtra("videoUrl", videoUrl);
		context.startActivity(intent);
	}

	/** Opens the page at url in the app's web view. */
	public static void openWebPage(Context context, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		// The URL is passed under the extra key "buylink".
		intent.putExtra("buylink", url);
		context.startActivity(intent);
	}
	
}

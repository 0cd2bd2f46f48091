/*
 * Handles a click on an asymmetric item. It dispatches an intent with action MShowActivity, extra
 * uiid 8 and the preview data under videoObj, then counts one more play.
 */
package com.prileria.hzc.common.presentations.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.hzc.common.dispatch.MessageDispatcher;

class AsymmetricVideoClickListener implements View.OnClickListener {
	final UITagAsymmetricVideoItemListenerPreviewComponent component;

	AsymmetricVideoClickListener(UITagAsymmetricVideoItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void onClick(View v) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("videoObj", component.getPreviewData());
		Intent intent = new Intent("MShowActivity");
		intent.putExtra("uiid", 8);
		if (bundle != null) {

			intent.putExtras(bundle);
		}
		MessageDispatcher.sendIntent(intent);
		// Runs after the intent is sent, so every click raises the shown count and sends a server
		// update.
		component.incrementPlayCount();

	}
}

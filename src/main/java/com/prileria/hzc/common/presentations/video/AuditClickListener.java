/*
 * Click handler that sends an approve request for the preview's video: it turns on the loading
 * state and asks the video API to set the video's state to 1, and AuditCallback reports the
 * result.
 */
package com.prileria.hzc.common.presentations.video;

import android.view.View;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.quaretia.common.videoapi.VideoApiClient;

 class AuditClickListener implements View.OnClickListener {
	final VideoPopulateRunnable populate;

	AuditClickListener(VideoPopulateRunnable populate) {
		this.populate = populate;
	}

	@Override
	public void onClick(View v) {
		// only videos not yet audited can be approved
		if (populate.component.getPreviewData().getAuditState() == 0) {
			MessageDispatcher.sendLoadState(true);
			VideoApiClient.getInstance(populate.component.getContext()).updateVideoState(populate.component.getPreviewData().getId(),
					1, new AuditCallback(this));
		}
	}
}

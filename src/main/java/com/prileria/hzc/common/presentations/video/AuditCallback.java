/*
 * Handles the server reply to an approve request started by AuditClickListener. On failure it
 * clears the loading state and shows a failure toast. On success it does the same with a success
 * toast, marks the preview data as audited (state 1) and hides the duration view.
 */
package com.prileria.hzc.common.presentations.video;

import android.view.View;

import com.prileria.hzc.common.dispatch.MessageDispatcher;

import net.tsz.afinal.http.AjaxCallBack;

class AuditCallback extends AjaxCallBack {
	final AuditClickListener listener;

	AuditCallback(AuditClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object t) {
		handleSuccess((String) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		MessageDispatcher.sendLoadState(false);
		MessageDispatcher.sendToast("审核失败");
	}

	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
	}

	public void handleSuccess(String t) {
		super.onSuccess(t);
		MessageDispatcher.sendLoadState(false);
		MessageDispatcher.sendToast("审核成功");
		listener.populate.component.getPreviewData().setAuditState(1);
		listener.populate.component.durationView.setVisibility(View.INVISIBLE);
	}
}

package com.prileria.hzc.common.presentations;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.download.ResourceLoader;

class TagItemClickListener implements View.OnClickListener {

	final UITagItemListenerPreviewComponent component;

	TagItemClickListener(UITagItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void onClick(View v) {

		// A non-empty extra selects the action. Only "webview" is handled: it sends an intent with
		// the author field as the link, or a toast if that is empty. Other extras do nothing.
		if (component.getPreviewData().getExtra() != null
				&& !"".equals(component.getPreviewData().getExtra())) {
			if (component.getPreviewData().getExtra().equals("webview")) {

				Intent intent = new Intent("webview");
				if (component.getPreviewData().getAuthor() != null
						&& !"".equals(component.getPreviewData().getAuthor())) {
					intent.putExtra("buylink", component.getPreviewData()
							.getAuthor());
					MessageDispatcher.sendIntent(intent);
				} else {
					MessageDispatcher.sendToast("您访问的链接不存在，稍后再试！");
				}
			}
		} else {
			// With no extra, a non-empty image URL starts a download for this item; otherwise a
			// toast is shown.
			if (component.getPreviewData().getImageUrl() != null
					&& !"".equals(component.getPreviewData().getImageUrl())) {

				ResourceLoader.downloadBrochure(component.getContext(),
						component.getPreviewData().getImageUrl(),
						component.getPreviewData(), null);
			} else {
				// 暂时不开放
				Toast.makeText(component.getContext(), "该模型暂未开放，敬请期待哦.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}

package com.prileria.hzc.common.presentations;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.download.LeshowResourceLoader;

class TagItemClickListener implements View.OnClickListener {

	final UITagItemListenerPreviewComponent component;

	TagItemClickListener(UITagItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void onClick(View v) {

		// A non-empty hint selects the action. Only "webview" is handled: it sends an intent with
		// the extra field as the link, or a toast if that is empty. Other hints do nothing.
		if (component.getPreviewData().getHint() != null
				&& !"".equals(component.getPreviewData().getHint())) {
			if (component.getPreviewData().getHint().equals("webview")) {

				Intent intent = new Intent("webview");
				if (component.getPreviewData().getExtra() != null
						&& !"".equals(component.getPreviewData().getExtra())) {
					intent.putExtra("buylink", component.getPreviewData()
							.getExtra());
					MessageDispatcher.sendIntent(intent);
				} else {
					MessageDispatcher.sendToast("您访问的链接不存在，稍后再试！");
				}
			}
		} else {
			// With no hint, a non-empty model path downloads and shows this item's model; otherwise a
			// toast is shown.
			if (component.getPreviewData().getTag() != null
					&& !"".equals(component.getPreviewData().getTag())) {

				LeshowResourceLoader.loadModel(component.getContext(),
						component.getPreviewData().getTag(),
						component.getPreviewData(), null);
			} else {
				// 暂时不开放
				Toast.makeText(component.getContext(), "该模型暂未开放，敬请期待哦.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}

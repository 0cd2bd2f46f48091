/*
 * Routes a tap on a grid section by its fields. A hint of "webview" with a non-empty extra sends
 * an Intent with action "webview" and the extra as "buylink", and an empty extra shows a toast.
 * With no hint, a non-empty tag loads the model through LeshowResourceLoader, and otherwise a
 * toast is shown.
 */
package com.prileria.hzc.common.components;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.download.LeshowResourceLoader;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final MyGridViewComponent grid;
	
	GridItemClickListener(MyGridViewComponent grid) {
		this.grid = grid;
	}
	
	@Override
	public void onItemClick(AdapterView<?> view, View v, int position, long id) {
		if ((this.grid.data.getSections().get(position).getHint() != null)
				&& (!"".equals(this.grid.data.getSections().get(position)
						.getHint()))) {
			// A non-empty hint other than "webview" does nothing, and the tag is not checked in
			// that case.
			if (this.grid.data.getSections().get(position).getHint()
					.equals("webview")) {
				Intent intent = new Intent("webview");

				if ((this.grid.data.getSections().get(position).getExtra() != null)
						&& (!""
								.equals(this.grid.data.getSections().get(position)
										.getExtra()))) {
					// The section's extra is the only data put on the Intent.
					intent.putExtra("buylink", this.grid.data.getSections()
							.get(position).getExtra());

					// The Intent goes to MessageDispatcher.sendIntent rather than being started
					// from this view.
					MessageDispatcher.sendIntent(intent);
				} else {
					// Shown through MessageDispatcher when the webview section has no extra, so no
					// Intent is sent.
					MessageDispatcher.sendToast("您访问的链接不存在，稍后再试！");
				}

			}

		} else if ((this.grid.data.getSections().get(position).getTag() != null)
				&& (!"".equals(this.grid.data.getSections().get(position).getTag())))
			LeshowResourceLoader.loadModel(this.grid.getContext(), this.grid.data
					.getSections().get(position).getTag(),
					this.grid.data.getSections().get(position), null);
		else {
			// With neither hint nor tag, a short toast names the section id as not
			// open yet.
			Toast.makeText(
					this.grid.getContext(),
					new StringBuilder(String.valueOf(this.grid.data.getSections()
							.get(position).id)).append("-模型暂未开放.")
							.toString(), Toast.LENGTH_SHORT).show();
		}
	}

}

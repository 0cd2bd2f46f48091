/*
 * Routes a tap on a grid cell by the tapped section's fields: a "webview" hint opens its link, an
 * empty hint with no tag shows a toast, and a tag loads that model.
 */
package com.prileria.hzc.common.components;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.download.LeshowResourceLoader;

class SingleGridItemClickListener implements AdapterView.OnItemClickListener {
	
	final MySingleGridViewComponent component;

	SingleGridItemClickListener(MySingleGridViewComponent component) {
		this.component=component;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// A non-empty hint other than "webview" does nothing; the tag branches run only when the
		// hint is null or empty.
		if (component.model.getSections().get(position).getHint()!=null&&!"".equals(component.model.getSections().get(position).getHint())) {
			if (component.model.getSections().get(position).getHint().equals("webview")) {
				Intent intent = new Intent("webview");
				// The section's extra is the link, sent under the "buylink" key; if it is empty a
				// toast goes out instead of the intent.
				if (component.model.getSections().get(position).getExtra() == null || "".equals(component.model.getSections().get(position).getExtra())) {
					MessageDispatcher.sendToast("您访问的链接不存在，稍后再试！");
					return;
				} else {
					intent.putExtra("buylink", component.model.getSections().get(position).getExtra());
					MessageDispatcher.sendIntent(intent);
				}
			}

		} else if (component.model.getSections().get(position).getTag() == null || "".equals(component.model.getSections().get(position).getTag())) {
			Toast.makeText(component.getContext(), component.model.getSections().get(position).id+"-模型暂未开放.", Toast.LENGTH_SHORT).show();
		} else {
			// The tag names the model to load, and the tapped section is passed along with it.
			LeshowResourceLoader.loadModel(component.getContext(), component.model.getSections().get(position).getTag(), component.model.getSections().get(position), null);
		}
	}

}

/*
 * Sends a page refresh for the titlebar's model on click, but only when the model exists and both
 * its badge and subtitle are non-empty; otherwise it sends an error toast.
 */
package com.prileria.hzc.common.components;

import android.view.View;

import com.prileria.hzc.common.dispatch.MessageDispatcher;

class TitlebarClickListener implements View.OnClickListener {
	
	final MyTitlebarComponent component;

	TitlebarClickListener(MyTitlebarComponent component) {
		this.component=component;
	}
	
	public void onClick(View v) {
		if (!(component.model != null && component.model.getBadge() != null && !component.model.getBadge().equals("") && component.model.getSubtitle() != null && !component.model.getSubtitle().equals(""))) {
			MessageDispatcher.sendToast("啊殴，操作出现异常了，稍后再试！");
		} else {
			MessageDispatcher.sendRefreshPage(component.model);
		}
			
	}

}

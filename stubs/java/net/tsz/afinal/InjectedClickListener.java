/*
 * Part of the afinal stand-in: calls the injected object's click method with the clicked view.
 */
package net.tsz.afinal;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class InjectedClickListener implements View.OnClickListener {
	private final Object handler;
	private final Method method;

	InjectedClickListener(Object handler, Method method) {
		this.handler = handler;
		this.method = method;
	}

	@Override
	public void onClick(View v) {
		try {
			method.invoke(handler, v);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}

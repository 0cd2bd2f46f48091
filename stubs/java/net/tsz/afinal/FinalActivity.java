/*
 * Stand-in for afinal's FinalActivity view injection (net.tsz.afinal, not served by any
 * registry): fields annotated with ViewInject get the view with the given id, and a click method
 * given by name is bound to that view.
 */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * A plain class in this stub, whereas afinal's FinalActivity extends Activity and injects its
 * views itself when setContentView is called; here callers must call initInjectedView.
 */
public class FinalActivity {

	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	public static void initInjectedView(Object injectedSource, View sourceView) {
		for (Field field : injectedSource.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject != null) {
				injectView(injectedSource, sourceView, field, inject.id(), inject.click());
			}
		}
	}

	private static void injectView(Object injectedSource, View sourceView, Field field, int id,
			String click) {
		View view = sourceView.findViewById(id);
		try {
			field.setAccessible(true);
			field.set(injectedSource, view);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (view != null && click.length() > 0) {
			view.setOnClickListener(new InjectedClickListener(injectedSource,
					findMethod(injectedSource.getClass(), click)));
		}
	}

	static Method findMethod(Class<?> type, String name) {
		for (Class<?> t = type; t != null; t = t.getSuperclass()) {
			try {
				Method method = t.getDeclaredMethod(name, View.class);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("no method " + name + "(View) in " + type.getName());
	}
}

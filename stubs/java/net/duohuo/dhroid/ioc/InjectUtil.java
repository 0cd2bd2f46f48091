/*
 * Stand-in for dhroid's InjectUtil (net.duohuo.dhroid, not served by any registry): fills the
 * object's InjectView fields by reflection and binds their click methods.
 */
package net.duohuo.dhroid.ioc;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class InjectUtil {

	public static void inject(Object object) {
		for (Field field : object.getClass().getDeclaredFields()) {
			injectField(object, field);
		}
	}

	/** Returns the field's value, injecting it first when it is annotated and still empty. */
	private static Object injectField(Object object, Field field) {
		try {
			field.setAccessible(true);
			InjectView inject = field.getAnnotation(InjectView.class);
			Object value = field.get(object);
			if (inject == null || value != null) {
				return value;
			}
			View view = null;
			if (inject.layout() != -1) {
				Context context = object instanceof Context ? (Context) object : Ioc.getApplication();
				view = LayoutInflater.from(context).inflate(inject.layout(), null);
			} else if (inject.inView().length() > 0) {
				View parent = (View) injectField(object, findField(object.getClass(), inject.inView()));
				view = parent.findViewById(inject.id());
			} else if (object instanceof Activity) {
				view = ((Activity) object).findViewById(inject.id());
			}
			field.set(object, view);
			if (view != null && inject.click().length() > 0) {
				Method method = object.getClass().getMethod(inject.click(), View.class);
				view.setOnClickListener(new InjectClickListener(object, method));
			}
			return view;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Field findField(Class<?> type, String name) {
		try {
			return type.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException(e);
		}
	}
}

/*
 * Stand-in for dhroid's Ioc (net.duohuo.dhroid, not served by any registry): keeps the
 * application and starts bindings of the IoC container.
 */
package net.duohuo.dhroid.ioc;

import android.app.Application;

public class Ioc {
	private static Application application;

	public static void initApplication(Application app) {
		application = app;
	}

	public static Application getApplication() {
		return application;
	}

	public static Instance bind(Class<?> type) {
		return new Instance(type);
	}
}

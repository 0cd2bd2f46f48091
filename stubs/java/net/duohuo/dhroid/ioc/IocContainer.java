/*
 * Stand-in for dhroid's IocContainer (net.duohuo.dhroid, not served by any registry): hands out
 * the class bound to a type, or a single instance of the type itself when none is bound.
 */
package net.duohuo.dhroid.ioc;

import java.util.HashMap;
import java.util.Map;

public class IocContainer {
	private static final IocContainer SHARE = new IocContainer();

	private final Map<Class<?>, Instance> instances = new HashMap<Class<?>, Instance>();

	public static IocContainer getShare() {
		return SHARE;
	}

	synchronized void bind(Class<?> type, Instance instance) {
		instances.put(type, instance);
	}

	public synchronized <T> T get(Class<T> type) {
		Instance instance = instances.get(type);
		if (instance == null) {
			instance = new Instance(type);
			instances.put(type, instance);
		}
		return type.cast(instance.get());
	}
}

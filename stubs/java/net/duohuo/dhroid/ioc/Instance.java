/*
 * Stand-in for dhroid's Instance (net.duohuo.dhroid, not served by any registry): one binding of
 * the IoC container, a class that is handed out for a type, made once (singleton) or on every
 * request (prototype).
 */
package net.duohuo.dhroid.ioc;

public class Instance {
	public enum InstanceScope {
		SCOPE_SINGLETON, SCOPE_PROTOTYPE
	}

	final Class<?> type;
	private InstanceScope scope = InstanceScope.SCOPE_SINGLETON;
	private Object singleton;

	Instance(Class<?> type) {
		this.type = type;
	}

	/** Hands this class out when asked for the given type. */
	public Instance to(Class<?> asType) {
		IocContainer.getShare().bind(asType, this);
		return this;
	}

	public Instance scope(InstanceScope scope) {
		this.scope = scope;
		return this;
	}

	synchronized Object get() {
		if (scope == InstanceScope.SCOPE_PROTOTYPE) {
			return create();
		}
		if (singleton == null) {
			singleton = create();
		}
		return singleton;
	}

	private Object create() {
		try {
			return type.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}

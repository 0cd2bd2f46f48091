/*
 * Stand-in for afinal's FinalDb under its shrunk name: a(context) = create, a(entity) = save,
 * b(type, orderBy) = findAllByOrder, a(type, id) = deleteById.
 */
package net.tsz.afinal;

import android.content.Context;

import java.util.List;

public class c_2 extends FinalDb {

	c_2(Context context) {
		super(context);
	}

	public static c_2 a(Context context) {
		return new c_2(context);
	}

	public void a(Object entity) {
		save(entity);
	}

	public <T> List<T> b(Class<T> type, String orderBy) {
		return findAllByOrder(type, orderBy);
	}

	public void a(Class<?> type, Object id) {
		deleteById(type, id);
	}
}

/*
 * Stand-in for afinal's FinalDb (net.tsz.afinal, not served by any registry): SQLite database
 * "afinal.db" with a table per entity class, named after the class, a column per field, and the
 * int field "id" as the key that the database numbers. Values go in as parameters.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FinalDb {
	private final SQLiteDatabase db;

	FinalDb(Context context) {
		db = context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
	}

	public static FinalDb create(Context context) {
		return new FinalDb(context);
	}

	/** Inserts the entity; a zero id is left to the database and then set on the entity. */
	public void save(Object entity) {
		Class<?> type = entity.getClass();
		createTable(type);
		ContentValues values = new ContentValues();
		Field idField = null;
		try {
			for (Field field : columns(type)) {
				Object value = field.get(entity);
				// Only a field named id is the key in this stub; afinal also takes a field marked
				// @Id or one named _id.
				if ("id".equals(field.getName())) {
					idField = field;
					if (value == null || ((Number) value).longValue() == 0) {
						continue;
					}
				}
				putValue(values, field.getName(), value);
			}
			long rowId = db.insert(tableName(type), null, values);
			// Writes the new row id back to the entity; afinal's save leaves the id unset and only
			// its saveBindId does this.
			if (idField != null && rowId != -1) {
				idField.set(entity, (int) rowId);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public <T> List<T> findAllByOrder(Class<T> type, String orderBy) {
		createTable(type);
		List<T> result = new ArrayList<T>();
		Cursor cursor = db.query(tableName(type), null, null, null, null, null, orderBy);
		try {
			List<Field> fields = columns(type);
			while (cursor.moveToNext()) {
				T entity = type.newInstance();
				for (Field field : fields) {
					int column = cursor.getColumnIndex(field.getName());
					if (column >= 0 && !cursor.isNull(column)) {
						field.set(entity, readValue(cursor, column, field.getType()));
					}
				}
				result.add(entity);
			}
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	public void deleteById(Class<?> type, Object id) {
		createTable(type);
		db.delete(tableName(type), "id=?", new String[] { String.valueOf(id) });
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private void createTable(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(tableName(type)).append(" (");
		String separator = "";
		for (Field field : columns(type)) {
			sql.append(separator).append(field.getName());
			if ("id".equals(field.getName())) {
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			}
			separator = ", ";
		}
		db.execSQL(sql.append(')').toString());
	}

	private static void putValue(ContentValues values, String name, Object value) {
		if (value == null) {
			values.putNull(name);
		} else if (value instanceof Date) {
			values.put(name, ((Date) value).getTime());
		} else if (value instanceof Boolean) {
			values.put(name, (Boolean) value ? 1 : 0);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(name, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(name, ((Number) value).longValue());
		} else {
			values.put(name, value.toString());
		}
	}

	private static Object readValue(Cursor cursor, int column, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(column);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(column);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(column);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(column);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(column) != 0;
		} else if (type == Date.class) {
			return new Date(cursor.getLong(column));
		}
		return cursor.getString(column);
	}
}

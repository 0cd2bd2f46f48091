/*
 * Static helpers for Android views: a depth-first search for a child view by tag, a size lookup
 * with fallbacks for views not yet laid out, handling of literal backslash-n pairs in strings, and
 * reflective reading and writing of a named member. getReflectValue and setReflectValue share one
 * lazily created cache that maps each class to field names and the Field, or fallback Method,
 * resolved for them. The first call for a given class and field name therefore fixes which member
 * later calls with that pair use.
 */
package com.prileria.hzc.common.util;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * View的工具类
 */
@SuppressWarnings("unchecked")
public class ViewUtils {
	public static final String LEFT_FIELD_NAME = "mLeft";
	public static final String RIGHT_FIELD_NAME = "mRight";
	public static final String SCROLL_X_FIELD_NAME = "mScrollX";
	public static final String SCROLL_Y_FIELD_NAME = "mScrollY";
	
	/**
	 * Maps each class to a map from field name to resolved member; it is created on the first
	 * reflective call, and entries are only ever added, never removed.
	 */
	private static HashMap<Class<?>, HashMap<String, AccessibleObject>> reflectionCache;
	

	/**
	 * 查找指定Tag的View
	 * 
	 * @param root 要查询的View下
	 *
	 * @param tag
	 *            所需要的Tag
	 * 
	 * @return 匹配的View
	 */
	public static View findViewByTag(ViewGroup root, String tag) {
		// Pre-order, depth-first walk: each child's own tag is tested before its subtree, and the
		// first hit wins, so a match deep in an earlier sibling beats a later sibling. The root's
		// own tag is never checked, a null tag argument matches nothing, and null is returned when
		// nothing matches.
		int count = root.getChildCount();
		View view;

		for (int i = 0; i < count; i++) {
			view = root.getChildAt(i);
			if (view.getTag() != null && view.getTag().equals(tag)) {
				return view;
			}
			if (view instanceof ViewGroup) {
				view = findViewByTag(((ViewGroup) view), tag);
				if (view != null) {
					return view;
				}
			}
		}
		return null;
	}

	/**
	 *　将文字中的\n替换为换行符
	 * @param sourceStr
	 *            被替换的字符串
	 */
	public static String replaceEscapedNewlines(final String sourceStr) {
		if (sourceStr == null){
			return "";
		}
		// Replaces each two-character sequence of backslash and n with a real line break, e.g. the
		// four characters a, backslash, n, b become a, line break, b; null input yields an empty
		// string.
		return sourceStr.replace("\\n", "\n");
	}
	
	/**
	 * 去除文字中的\n
	 * @param sourceStr 被替换的字符串
	 */
	public static String removeEscapedNewlines(final String sourceStr) {
		if (sourceStr == null){
			return "";
		}
		// Same matching as above, but the pairs are deleted, so a, backslash, n, b becomes ab.
		return sourceStr.replace("\\n", "");
	}
	
	/**
	 * 获得View的宽和高
	 */
	public static Point getViewSize(View view) {
		// Falls back in three steps, and only while both dimensions are zero or negative: laid-out
		// size, then LayoutParams, then measured size. LayoutParams of MATCH_PARENT and
		// WRAP_CONTENT (-1 and -2) still leave both negative, so the measured size is used; a
		// width of 0 with a height of 50 is returned as is.
		int width = view.getWidth();
		int height = view.getHeight();

		if (width <= 0 && height <= 0) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams != null) {
				width = layoutParams.width;
				height = layoutParams.height;
			}
		}
		if (width <= 0 && height <= 0) {
			width = view.getMeasuredWidth();
			height = view.getMeasuredHeight();
		}
		return new Point(width, height);
	}
	
	/**
	 * 反射<br/>
	 * 先获得field 参数,不行后获得method参数
	 * 
	 * 
	 * @param clazz
	 *            要反射对应的类,注意要和instance是同一类或者是其子类
	 * @param fieldName
	 *            字段名字
	 * @param methodName
	 *            方法名字
	 * @param returnType
	 *            必须说明该字段的类型,否则将会返回Object
	 * 
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static Object getReflectValue(final Class<?> clazz,
			final String fieldName, final String methodName,
			final Object instance, final Class<?> returnType) throws IllegalArgumentException,
			IllegalAccessException, SecurityException, NoSuchFieldException,
			InvocationTargetException, NoSuchMethodException {

		if (ViewUtils.reflectionCache == null) {
			ViewUtils.reflectionCache = new HashMap<Class<?>, HashMap<String, AccessibleObject>>();
		}

		HashMap<String, AccessibleObject> fields = ViewUtils.reflectionCache.get(clazz);

		if (fields == null) {
			fields = new HashMap<String, AccessibleObject>(6);
			ViewUtils.reflectionCache.put(clazz, fields);
		}

		// Resolution happens once per class and field name: a later call with the same pair reuses
		// the cached member even if methodName differs.
		if (!fields.containsKey(fieldName)) {
			Class<?> nowClass = clazz;

			// Walks from clazz up through its superclasses looking for a declared field of any
			// visibility; a SecurityException stops the walk and leaves nowClass null, which
			// forces the method fallback.
			while (nowClass != null) {
				try {
					fields.put(fieldName, nowClass.getDeclaredField(fieldName));
					break;
				} catch (SecurityException e) {
					nowClass = null;
				} catch (NoSuchFieldException e) {
					nowClass = nowClass.getSuperclass();
				}
			}
			// nowClass is null only when no field was found or the search was denied; getMethod
			// then looks for a public no-argument method, including inherited ones, and throws
			// NoSuchMethodException without caching anything if none exists.
			if (nowClass == null) {
				fields.put(fieldName, clazz.getMethod(methodName,
						new Class[] {}));
			}
		}

		AccessibleObject accessibleObject = fields.get(fieldName);

		Object fieldValue = null;

		if (accessibleObject instanceof Field) {

			Field field = (Field) accessibleObject;
			field.setAccessible(true);

			// returnType picks the primitive getter, e.g. Integer.class reads with getInt and
			// returns a boxed Integer; any other type, including null, reads with get. The method
			// path below ignores returnType.
			if (returnType == Boolean.class) {
				fieldValue = field.getBoolean(instance);
			} else if (returnType == Integer.class) {
				fieldValue = field.getInt(instance);
			} else if (returnType == Byte.class) {
				fieldValue = field.getByte(instance);
			} else if (returnType == Double.class) {
				fieldValue = field.getDouble(instance);
			} else if (returnType == Float.class) {
				fieldValue = field.getFloat(instance);
			} else if (returnType == Long.class) {
				fieldValue = field.getLong(instance);
			} else if (returnType == Short.class) {
				fieldValue = field.getShort(instance);
			} else {
				fieldValue = field.get(instance);
			}

		} else {

			Method method = (Method) accessibleObject;

			fieldValue = method.invoke(instance);

		}

		return fieldValue;
	}
	
	/**
	 * 设置反射值<br/>
	 * 先设置field参数,不行后设置method参数
	 * 
	 * @param clazz
	 *            要反射对应的类,注意要和instance是同一类或者是其子类
	 * @param fieldName
	 *            字段名字
	 * @param methodName
	 *            方法名字
	 * 
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static void setReflectValue(final Class<?> clazz,
			final String fieldName, final String methodName,
			final Object instance, final Object value) throws IllegalArgumentException,
			IllegalAccessException, SecurityException, NoSuchFieldException,
			InvocationTargetException, NoSuchMethodException {

		if (ViewUtils.reflectionCache == null) {
			ViewUtils.reflectionCache = new HashMap<Class<?>, HashMap<String, AccessibleObject>>();
		}

		HashMap<String, AccessibleObject> fields = ViewUtils.reflectionCache.get(clazz);

		if (fields == null) {
			fields = new HashMap<String, AccessibleObject>(6);
			ViewUtils.reflectionCache.put(clazz, fields);
		}

		if (!fields.containsKey(fieldName)) {
			Class<?> nowClass = clazz;

			while (nowClass != null) {
				try {
					fields.put(fieldName, nowClass.getDeclaredField(fieldName));

					break;
				} catch (SecurityException e) {
					nowClass = null;
				} catch (NoSuchFieldException e) {
					nowClass = nowClass.getSuperclass();
				}
			}
			if (nowClass == null) {
				// The setter is matched on the exact runtime class of value, so value must be
				// non-null here, and an Integer value does not match a setter declared with a
				// primitive int parameter.
				fields.put(fieldName, clazz.getMethod(methodName,
						new Class[] { value.getClass() }));
			}
		}

		AccessibleObject accessibleObject = fields.get(fieldName);

		if (accessibleObject instanceof Field) {

			Field field = (Field) accessibleObject;
			field.setAccessible(true);

			if (value instanceof Boolean) {
				field.setBoolean(instance, (Boolean) value);
			} else if (value instanceof Integer) {
				field.setInt(instance, (Integer) value);
			}
			if (value instanceof Byte) {
				field.setByte(instance, (Byte) value);
			}
			if (value instanceof Double) {
				field.setDouble(instance, (Double) value);
			}
			if (value instanceof Float) {
				field.setFloat(instance, (Float) value);
			}
			if (value instanceof Long) {
				field.setLong(instance, (Long) value);
			}
			if (value instanceof Short) {
				field.setShort(instance, (Short) value);
			} else {
				field.set(instance, value);
			}

		} else {

			Method method_instance = (Method) accessibleObject;

			method_instance.invoke(instance, new Object[] { value });

		}
	}
}

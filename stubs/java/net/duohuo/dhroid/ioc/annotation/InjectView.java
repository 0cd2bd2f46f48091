/*
 * Stand-in for dhroid's InjectView annotation (net.duohuo.dhroid, not served by any registry),
 * read by InjectUtil: layout = inflate this layout into the field; id = the view with this id,
 * looked up in the view held by the field named inView, else in the activity; click = name of a
 * method of the injected object that takes the clicked View.
 */
package net.duohuo.dhroid.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
	int id() default -1;

	int layout() default -1;

	String click() default "";

	String inView() default "";
}

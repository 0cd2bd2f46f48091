/*
 * Stand-in for afinal's ViewInject annotation (net.tsz.afinal, not served by any registry):
 * FinalActivity.initInjectedView finds the view by id, assigns the field and binds the click
 * method by name.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only id and click exist in this stub; afinal's ViewInject can also bind long clicks, item clicks
 * and selections.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	/** Name of a method of the injected object that takes the clicked View; "" binds none. */
	String click() default "";
}

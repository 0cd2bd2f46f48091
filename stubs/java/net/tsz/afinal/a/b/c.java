/*
 * Stand-in for afinal's ViewInject annotation under its shrunk name (a = id, b = click method),
 * read by the same FinalActivity injection as the plain one.
 */
package net.tsz.afinal.a.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface c {
	int a();

	String b() default "";
}

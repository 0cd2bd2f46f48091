/*
 * Stand-in for afinal's AjaxCallBack under its shrunk name: the type that the video API client
 * takes; every caller hands in an AjaxCallBack, the only subclass.
 */
package net.tsz.afinal.http;

public abstract class a_2<T> {
	a_2() {
	}
}

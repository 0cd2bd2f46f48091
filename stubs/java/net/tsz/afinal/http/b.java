/*
 * Stand-in for afinal's AjaxParams under its shrunk name: a(key, value) = put.
 */
package net.tsz.afinal.http;

public class b extends AjaxParams {
	public void a(String key, String value) {
		put(key, value);
	}
}

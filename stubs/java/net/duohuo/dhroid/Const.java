/*
 * Stand-in for dhroid's Const (net.duohuo.dhroid, not served by any registry): the version of
 * the database that Dhroid.init opens.
 */
package net.duohuo.dhroid;

public class Const {
	public static int DATABASE_VERSION = 1;
}

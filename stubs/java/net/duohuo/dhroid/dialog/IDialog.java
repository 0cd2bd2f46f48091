/*
 * Stand-in for dhroid's IDialog (net.duohuo.dhroid, not served by any registry): the dialog
 * type that Dhroid.init binds DialogImpl to. Nothing in the app asks for one.
 */
package net.duohuo.dhroid.dialog;

public interface IDialog {
}

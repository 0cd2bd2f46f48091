/*
 * Stand-in for dhroid's DialogImpl (net.duohuo.dhroid, not served by any registry): the class
 * that Dhroid.init binds to IDialog.
 */
package net.duohuo.dhroid.dialog;

public class DialogImpl implements IDialog {
}

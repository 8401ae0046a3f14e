/*
 * Declares two positive-button callbacks, one passing a boolean, one a string.
 */
package lg.webhard.utils;

public interface WHMakeDialogListener {
	public void onDialogPositiveBooleanClick(boolean b);
	public void onDialogPositiveStringClick(String s);
}

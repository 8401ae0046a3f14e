package lg.webhard.utils;

/**
 * Result of a WebhardDialogBuilder dialog's positive button.
 */
public interface DialogResultListener {
	public void onDialogPositiveBooleanClick(boolean b);
	public void onDialogPositiveStringClick(String s);
}

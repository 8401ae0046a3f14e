/*
 * Plain int result codes: ERROR_FAIL is 0 and ERROR_SUCCESS is 1, and the cancel, parameter,
 * null-class, session, response and right errors follow as 2 to 8.
 */
package lg.webhard.model;

public class WHError {
	public static final int ERROR_FAIL = 0;
	public static final int ERROR_SUCCESS = 1;
	public static final int ERROR_CANCEL = 2;
	public static final int ERROR_PARAM_EMPTY = 3;
	public static final int ERROR_PARAM_OUT_OF_RANGE = 4;
	public static final int ERROR_NULL_CLASS = 5;
	public static final int ERROR_SESSION_TIMEOUT = 6;
	public static final int ERROR_BAD_RESPONSE = 7;
	public static final int ERROR_INCORRECT_RIGHT = 8;
}

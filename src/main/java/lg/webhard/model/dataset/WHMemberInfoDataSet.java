/*
 * Keeps one shared, parsed member-info response. getInstance creates the single instance lazily,
 * and setData splits pipe-delimited text into session, key and two flag fields on success, or into
 * an error message otherwise. Each setData call overwrites keys in that one shared instance.
 */
package lg.webhard.model.dataset;

public class WHMemberInfoDataSet extends WHDataSet {
	public class Constants {

		public static final String
				 	LOGIN_RESULT = "LOGIN_RESULT",
				 	SESSION_ID = "SESSION_ID",
				 	KEY_VALUE = "KEY_VALUE",
				 	VERY_LARGE_STORAGE_ENABLE = "V_L_S_E",
				 	SPEED_VIOLATION = "SPEED_V",
				 	ERROR_MESSAGE = "ERROR_MESSAGE";
		
		public static final String REUSLT_OK = "+OK+200";

		public Constants() {
		}
	}

	public static final class Params {
	};

	private static final long serialVersionUID = -2662432124161835224L;

	/**
	 * 생성자.
	 */
	private WHMemberInfoDataSet() {
	}
	
	/**
	 * volatile so that the double-checked creation in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile WHMemberInfoDataSet mSelf;
	
	/**
	 * 인스턴스 반환.
	 * @return 인스턴스.
	 */
	public static WHMemberInfoDataSet getInstance() {
		if (mSelf == null) {
			synchronized (WHMemberInfoDataSet.class) {
				if (mSelf == null) {
					mSelf = new WHMemberInfoDataSet();
				}
			}
		}
		return mSelf;
	}

	@Override
	public void setData(String data) {
		// On the success path indexes 1 to 4 must exist. Otherwise index 1 is taken as the error
		// text, so a response without any pipe throws.
		String response[] = data.split("(\\|)");
		put(Constants.LOGIN_RESULT, response[0]);
		
		if (isSuccess()) {
			put(Constants.SESSION_ID, response[1]);
			put(Constants.KEY_VALUE, response[2]);
			put(Constants.VERY_LARGE_STORAGE_ENABLE, response[3]);
			put(Constants.SPEED_VIOLATION, response[4]);
		} else {
			put(Constants.ERROR_MESSAGE, response[1]);
		}

	}

	@Override
	public String getErrorMessage() {
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}

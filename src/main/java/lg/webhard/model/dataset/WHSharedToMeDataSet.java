/*
 * Parses a pipe-separated reply whose first field is a result code. On "+OK+200", the next four
 * fields are stored under session, key, storage-flag and speed keys. On any other code, the parsed
 * error text is stored instead. setData here replaces the base parsing and does not call super.
 */
package lg.webhard.model.dataset;

public class WHSharedToMeDataSet extends WHDataSet {
	private static final long serialVersionUID = -2662432124161835224L;
	
	public WHSharedToMeDataSet(String data) {
		this.setData(data);
	}
	
	@Override
	protected void setData(String data) {
		// The regex matches a literal "|", so "+OK+200|S|K|Y|N" splits into five fields. A success
		// reply needs all five fields, or the indexes below throw. Trailing empty fields are
		// dropped, so "+OK+200|S|K|Y|" yields only four.
		String[] params = data.split("(\\|)");
		put(Constants.LOGIN_RESULT, params[0]);
		if(get(Constants.LOGIN_RESULT).equals(Constants.REUSLT_OK)) {
			//로그인 성공시
			put(Constants.SESSION_ID, params[1]);
			put(Constants.KEY_VALUE, params[2]);
			put(Constants.VERY_LARGE_STORAGE_ENABLE, params[3]);
			put(Constants.SPEED_VIOLATION, params[4]);
			
		}else{
			//로그인 실패시
			String errMessage = getParseError(data);
			
			put(Constants.ERROR_MESSAGE, errMessage);
		}
	}

	public class Constants{
		public static final String LOGIN_RESULT = "LOGIN_RESULT";
		public static final String SESSION_ID = "SESSION_ID";
		public static final String KEY_VALUE = "KEY_VALUE";
		public static final String VERY_LARGE_STORAGE_ENABLE = "V_L_S_E";
		public static final String SPEED_VIOLATION = "SPEED_V";
		public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
		public static final String REUSLT_OK = "+OK+200";
	}

	public static final class Params {
		
	}

	@Override
	public String getErrorMessage() {
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}

}

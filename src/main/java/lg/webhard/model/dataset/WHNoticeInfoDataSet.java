/*
 * Holds slide-notice text fetched from one of two fixed pages. The whole reply is stored under
 * NOTICE_INFO, or "Error" when the reply is null. getErrorMessage always returns ERR_MSG_EMPTY.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

public class WHNoticeInfoDataSet extends WHDataSet {

	private static final long serialVersionUID = -2662432124161835224L;

	public static class Constants {
		public static final String NOTICE_INFO = "notice info";

		public static String getCoworkUrl() {
			return "http://cowork.filebox.example/notice/whexplorer_slide_notice.phtml";
		}

		public static String getPlusUrl() {
			return "http://www.filebox.example/notice/whexplorer_slide_notice_cowork.phtml";
		}
	}

	public static final class Params {
	}

	public WHNoticeInfoDataSet(String data) {
		setData(data);
	}
	
	@Override
	protected void setData(String data) {
		super.setData(data);
		
		if (data != null) {
			put(Constants.NOTICE_INFO, data);
		} else {
			put(Constants.NOTICE_INFO, "Error");
		}
	}

	/**
	 * Returns the stored text; when the key is absent, it logs an error and returns an empty
	 * string.
	 */
	public String getNoticeInfo() {
		if( containsKey(Constants.NOTICE_INFO) ) {
			return (String)get(Constants.NOTICE_INFO);
		}
		Log.error(STR_NOT_FOUND_HASH_KEY);
		return "";
	}
	
	@Override
	public String getErrorMessage() {

		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}

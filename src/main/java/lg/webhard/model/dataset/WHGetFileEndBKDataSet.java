/*
 * Reports to /webII/bk/MobileApp/GetFileEnd.php how a fetch of a named source ended. Result lists
 * five outcomes, and Constants turns one into the lowercase word sent in the result field,
 * alongside the encoded source name and user. The URL and cookie come from the logged-in
 * WHLoginResultDataSet at call time.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import java.util.HashMap;

public class WHGetFileEndBKDataSet extends WHDataSet
{
	public enum Result
	{
		RESULT_SUCCESS,
		RESULT_FAIL,
		RESULT_PAUSE,
		RESULT_CANCEL,
		RESULT_SKIP
	}

	public static final class Params
	{
		public static final String SRC_NAME = "SRC_NAME";
		public static final String SRC_USER = "SRC_USER";
		public static final String RESULT = "RESULT";
		
	}

	public static final class Constants
	{
		private static final String SUCCESS = "success";
		private static final String FAIL = "fail";
		private static final String PAUSE = "pause";
		private static final String CANCEL = "cancel";
		private static final String SKIP = "skip";
		public static String getUrl()
		{
			StringBuilder builder = new StringBuilder();
			builder.append("http://");
			builder.append(WHLoginResultDataSet.getInstance().getServerAddress());
			builder.append("/webII/bk/MobileApp/GetFileEnd.php");
			return builder.toString();
		}

		/**
		 * Unlike the other BK cookie helpers, this one has no try/catch, so an exception while
		 * reading the login cookie reaches the caller.
		 */
		public static String getCookie()
		{
			return WHLoginResultDataSet.getInstance().getCookie().replace("\n", "");
		}

		public static HashMap<String, Object> getHashMap(String srcPath, String srcUser, Result result)
		{
			HashMap<String, Object> hm = new HashMap<String, Object>();

			// Null or empty names become empty strings instead of being encoded.
			hm.put("srcname", (TextUtils.isEmpty(srcPath) ? "" : WHDataSet.encodeWithEuckr(srcPath)));
			hm.put("srcuser", (TextUtils.isEmpty(srcUser) ? "" : WHDataSet.encodeWithEuckr(srcUser)));
										
			// Each outcome maps to its lowercase word, e.g. RESULT_PAUSE sends the encoded
			// "pause"; a null result matches no branch and the result field is left out.
			if(result == Result.RESULT_SUCCESS)
			{
				hm.put("result", WHDataSet.encodeWithEuckr(SUCCESS));
			}
			else if(result == Result.RESULT_FAIL)
			{
				hm.put("result", WHDataSet.encodeWithEuckr(FAIL));
			}
			else if(result == Result.RESULT_PAUSE)
			{
				hm.put("result", WHDataSet.encodeWithEuckr(PAUSE));
			}
			else if(result == Result.RESULT_CANCEL)
			{
				hm.put("result", WHDataSet.encodeWithEuckr(CANCEL));
			}
			else if(result == Result.RESULT_SKIP)
			{
				hm.put("result", WHDataSet.encodeWithEuckr(SKIP));
			}

			return hm;
		}
		
	}


	private static final long serialVersionUID = -2662432124161835224L;

	@Override
	public String getErrorMessage()
	{
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}

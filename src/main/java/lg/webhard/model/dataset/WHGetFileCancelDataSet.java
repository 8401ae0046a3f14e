/*
 * Supplies the URL, cookie and form map for a request to /client/whexplorer/GetFileCancel.php, all
 * as static helpers that read the logged-in WHLoginResultDataSet at call time.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import java.util.HashMap;

public class WHGetFileCancelDataSet extends WHDataSet
{
	public static final class Params
	{
		public static final String SRC_NAME = "SRC_NAME";
		
	}

	public static final class Constants
	{
		public static String getUrl()
		{
			StringBuilder builder = new StringBuilder();
			
			builder.append("http://");
			builder.append(WHLoginResultDataSet.getInstance().getServerAddress());
			builder.append("/client/whexplorer/GetFileCancel.php");
			return builder.toString();
		}

		public static String getCookie()
		{
			WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();
			// Unlike the other cookie builders here, this one leaves out CoGroup and the trailing
			// semicolon.
			return "User=" + loginResult.getAuthInfo() + ";Session=" + loginResult.getSession() + ";GroupList=" + loginResult.getGroupList()
						+ ";COID=" + loginResult.getCOID() + ";UserClass=" + loginResult.getUserClass();
		}

		/**
		 * A null or empty path becomes an empty srcname rather than being encoded.
		 */
		public static HashMap<String, Object> getHashMap(String srcPath)
		{
			HashMap<String, Object> result = new HashMap<String, Object>();

			result.put("srcname", (TextUtils.isEmpty(srcPath) ? "" : WHDataSet.encodeWithEuckr(srcPath)));
			return result;
		}
	}

	private static final long serialVersionUID = -2662432124161835224L;

	/**
	 * With the constructor private, only the static helpers can be used from outside.
	 */
	private WHGetFileCancelDataSet(){}

	@Override
	public String getErrorMessage()
	{
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}

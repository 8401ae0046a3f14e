/*
 * Wraps the guest folder process response and derives its error text. Constants supplies the two
 * fixed endpoints, a cookie that adds CoGroup to the login cookie, and the "mode" and "passwd"
 * form parameters.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHGuestFolderProcessDataSet extends WHDataSet
{

	private static final long serialVersionUID = -2662432124161835224L;

	public WHGuestFolderProcessDataSet(String data)
	{
		// The base setData is called directly, so any subclass override is bypassed.
		super.setData(data);
	}
	@Override
	public String getErrorMessage()
	{
		String msg = super.getPasseredErrorMessage();
		// When the not-parsed tag is present, the server's second line becomes the message instead
		// of a generic text.
		if ( msg.contains(ERROR_MESSAGE_NOT_PARSE_TAG) ) {
			Log.p("Error:" + msg.split("\n", -1)[1]);
			msg = msg.split("\n", -1)[1];
		}

		return msg;
	}

	public static final class Constants
	{
		public static String getUrlForCowork()
		{
			return "http://cowork.storage.example/page/user/infochange/client_guestfolder_proc.php";
		}

		public static String getUrlForPlus()
		{
			return "http://helpdesk.storage.example/page/user/infochange/client_guestfolder_proc.php";

		}

		public static String getCookie()
		{
			final WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
			// Newlines are removed before CoGroup is appended, so the cookie stays on one line.
			return dataSet.getCookie()
					.replace("\n", "")
					+ "CoGroup=" + dataSet.getCoGroup() + ";";
		}

		public static HashMap<String, Object> getHashMap( String passwd,
														  String mode)

		{
			HashMap<String, Object> hash = new HashMap<String, Object>();
			// Null or empty values are sent as empty strings, so both keys are always present.
			hash.put("mode", TextUtils.isEmpty(mode) ? "" : mode);
			hash.put("passwd", TextUtils.isEmpty(passwd) ? "" : passwd);
			return hash;
		}
	}

	public static final class Params
	{
		public static final String PASSWORD = "PASSWORD";
	}
}

/*
 * Holds the file-server login result in one shared instance. setData checks the response for the
 * Success marker. On success it stores the session ID, the key value and two optional flags, and
 * copies the session into WHLoginResultDataSet. On failure it stores the raw text. Other request
 * builders read the session through getSession, so this parse must come before them. The static
 * cookie builder marks the account as GUEST.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

public class WHLoginFileServerDataSet extends WHDataSet {
	private static final long serialVersionUID = -2662432124161835224L;
	/**
	 * The raw response from the most recent setData call is kept here, even when it is null.
	 */
	private String mHtmlDataString = null;
	/**
	 * The instance is created lazily with double-checked locking; the constructor is private.
	 */
	private static WHLoginFileServerDataSet mSelf;


	private WHLoginFileServerDataSet()
	{

	}

	@Override
	public String getErrorMessage()
	{
		String msg = super.getPasseredErrorMessage();
		// A "NOT|" marker line is logged by its second line and replaced with a fixed failure
		// message.
		if ( msg.contains("NOT|\n") ) {
			Log.p("Error:" + msg.split("\n", -1)[1]);

			msg = "실패하였습니다.";
		}

		return msg;
	}

	public static WHLoginFileServerDataSet getInstance()
	{
		if(mSelf==null)
		{
			synchronized (WHLoginFileServerDataSet.class)
			{
				if(mSelf==null)
				{
					mSelf = new WHLoginFileServerDataSet();
				}
			}
		}
		return mSelf;
	}

	@Override
	public void setData(String data)
	{

		// The raw text is saved before the null check. A null response returns early and leaves
		// earlier map entries untouched.
		mHtmlDataString  = data;

		if(data== null)
		{
			return;
		}

		String dataString = data;

		dataString = dataString.replace("\r", "");

		// The constructor is private, so this is the same object as this.
		WHLoginFileServerDataSet dataset  = WHLoginFileServerDataSet.getInstance();

		// The response counts as success if "Success" appears anywhere in it.
		if(dataString.contains(Constants.Success))
		{

			Log.p("success!!!!!\n\n\n");
			dataset.put("LOGIN_RESULT", true);

			String[] splits = dataString.split(Constants.Success);

			Log.p("splits.length : " + splits.length);

			// The text between the first two markers is trimmed and split into lines. For example
			// "Success\nSID\nKEY\n1\n0" gives [SID, KEY, 1, 0].
			String[] l = splits[1].trim().split("\n");

			Log.p("splits.length : " + l.length);

			for(int i=0; i<l.length; i++)
			{
				// values hold the session id and key, so only their length is logged
				Log.p("splits[" + i + "] length : " + l[i].length());
			}

			// The first two lines have no fallback, so fewer lines throw
			// ArrayIndexOutOfBoundsException out of setData.
			dataset.put(WHLoginFileServerDataSet.Constants.SESSION_ID, l[0]);
			// The session is copied into the login result so that cookies built from it carry the
			// session.
			WHLoginResultDataSet.getInstance().setSession((String)dataset.get( WHLoginFileServerDataSet.Constants.SESSION_ID ));
			dataset.put(WHLoginFileServerDataSet.Constants.KEY_VALUE, l[1]);

			try {
				// The third and fourth lines are optional and default to "0" when absent.
				dataset.put(WHLoginFileServerDataSet.Constants.VERY_LARGE_STORAGE_ENABLE, l[2]);
			} catch (Exception e) {
				e.printStackTrace();
				dataset.put(WHLoginFileServerDataSet.Constants.VERY_LARGE_STORAGE_ENABLE, "0");
			}

			try {
				dataset.put(WHLoginFileServerDataSet.Constants.SPEED_VIOLATION, l[3]);
			} catch (Exception e) {
				dataset.put(WHLoginFileServerDataSet.Constants.SPEED_VIOLATION, "0");
			}
		}
		else
		{
			Log.p("failted......!!!!!\n\n\n");
			dataset.put("LOGIN_RESULT", false );
			// On failure, the whole response, with carriage returns removed, is stored as the
			// error text.
			dataset.put("ERROR_MESSAGE", dataString);
		}
	}

	public String getHtmlString()
	{
		return mHtmlDataString;
	}

	public boolean isSupportVeryLargeStorageMode()
	{
		try {
			// The result is true only when the flag is exactly "1". A missing key throws
			// NullPointerException, which is caught and turns into false.
			return get(Constants.VERY_LARGE_STORAGE_ENABLE).equals("1") ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public String getCookie()
	{
		return Constants.getCookie();

	}

	public String getSession()
	{
		WHLoginFileServerDataSet dataset  = WHLoginFileServerDataSet.getInstance();
		// This returns null until a successful setData.
		return (String) dataset.get(Constants.SESSION_ID);
	}

	 public static final class Params
	 {

	 }


	 public static class Constants
	 {
		public static final String Success = "Success";
		public static final String KEY_VALUE = "KEY_VALUE";
		public static final String SESSION_ID = "SESSION_ID";
		public static final String VERY_LARGE_STORAGE_ENABLE = "V_L_S_E";
		public static final String SPEED_VIOLATION = "SPEED_V";

		public static String getUrl()
		{
			final WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
			return "http://" + dataSet.getServerAddress() + "/client/whexplorer/Login.php";
		}

		public static String getCookie()
		{
			try {
				final WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
				// The session comes from the login result, GroupList is sent empty and
				// Account=GUEST is appended. Any exception returns an empty cookie.
				return "User="           + dataSet.getAuthInfo()        +';' +
					   "NAME="           + dataSet.getUserNameWithEncording()        +';' +
					   "Session="        + dataSet.getSession()         +';' +
					   "GroupList="      +                                   ';' +
					   "COID="           + dataSet.getCOID()            +';' +
					   "UserClass="      + dataSet.getUserClass()		 +';' +
					   "ServerId="       + dataSet.getServerId()		 +';' +
					   "CoGroup="        + dataSet.getCoGroup()		 +';' +
					   "Account=GUEST;";				 //Guest정보 추가
			} catch (Exception e) {
				e.printStackTrace();
			}


			return "";
		}

	 }
}

/*
 * A non-singleton version of the file-server login parse, used by the service. Each instance
 * parses one response into its own map, but it still writes the session into the shared
 * WHLoginResultDataSet. Constants builds the URL and cookie from a WHLoginResultDataSetForService
 * passed in by the caller.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

public class WHLoginFileServerDataSetForService extends WHDataSet {
	private static final long serialVersionUID = -2662432124161835224L;



	public  WHLoginFileServerDataSetForService(String data)
	{

		setData(data);

	}

	@Override
	public void setData(String data)
	{

		String dataString = data;

		// data must be non-null, because replace is called on it directly.
		dataString = dataString.replace("\r", "");

		// The marker rules are the same as in WHLoginFileServerDataSet. At least two lines must
		// follow "Success", otherwise the array access throws.
		if(dataString.contains(Constants.Success))
		{

			Log("success!!!!!\n\n\n");
			put(Constants.LOGIN_RESULT, true);

			String[] splits = dataString.split(Constants.Success);

			Log("splits.length : " + splits.length);

			String[] l = splits[1].trim().split("\n");

			Log("splits.length : " + l.length);

			for(int i=0; i<l.length; i++)
			{
				// values hold the session id and key, so only their length is logged
				Log("splits[" + i + "] length : " + l[i].length());
			}

			put(Constants.SESSION_ID, l[0]);
			// The parsed session is pushed into the shared login result even though this instance
			// is separate.
			WHLoginResultDataSet.getInstance().setSession((String)get(Constants.SESSION_ID));
			put(Constants.KEY_VALUE, l[1]);

			try {
				// The third and fourth lines are optional and default to "0".
				put(Constants.VERY_LARGE_STORAGE_ENABLE, l[2]);
			} catch (Exception e) {
				e.printStackTrace();
				put(Constants.VERY_LARGE_STORAGE_ENABLE, "0");
			}

			try {
				put(Constants.SPEED_VIOLATION, l[3]);
			} catch (Exception e) {
				e.printStackTrace();
				put(Constants.SPEED_VIOLATION, "0");
			}
		}
		else
		{
			Log("failted......!!!!!\n\n\n");
			put(Constants.LOGIN_RESULT, false );
			// The failure text is parsed by getParseError, unlike the singleton version, which
			// stores the raw response.
			put(Constants.ERROR_MESSAGE, getParseError(dataString));
		}
	}

	public String getSession()
	{
		return (String) get(Constants.SESSION_ID);
	}

	@Override
	public String getErrorMessage()
	{
		// This is null after a successful parse, because only the failure branch stores it.
		return (String) get(Constants.ERROR_MESSAGE);
	}

	 public static final class Params
	 {

	 }

	 private void Log(String msg)
	 {
		// The class name is prefixed so service log lines can be told apart.
		Log.p("WHLoginFileServerDataSetForService:"+msg);
	 }

	 public static class Constants
	 {
		public static final String Success = "Success";
		public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
		public static final String KEY_VALUE = "KEY_VALUE";
		public static final String SESSION_ID = "SESSION_ID";
		public static final String LOGIN_RESULT = "LOGIN_RESULT";
		public static final String VERY_LARGE_STORAGE_ENABLE = "V_L_S_E";
		public static final String SPEED_VIOLATION = "SPEED_V";

		public static String getLoginFileServerUrl(WHLoginResultDataSetForService dataSet)
		{
			return "http://" + dataSet.getServerAddress() + "/client/whexplorer/Login.php";
		}


		public static String getCookieForFolderLogin(WHLoginResultDataSetForService dataSet)
		{
			try {
				// Session and GroupList are sent empty for the folder login. Any exception returns
				// an empty cookie.
				return "User="           + dataSet.getAuthInfo()        +';' +
					   "NAME="           + dataSet.getUserName()        +';' +
					   "Session="                                       +';' +
					   "GroupList="                                     +';' +
					   "COID="           + dataSet.getCOID()            +';' +
					   "UserClass="      + dataSet.getUserClass()		 +';' +
					   "ServerId="       + dataSet.getServerId()		 +';' +
					   "CoGroup="        + dataSet.getCoGroup()		 + ';';
			} catch (Exception e) {
				e.printStackTrace();
			}


			return "";
		}

	 }
}

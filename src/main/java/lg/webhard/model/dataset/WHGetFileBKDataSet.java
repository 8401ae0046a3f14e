/*
 * Builds the parts of a request to /webII/bk/MobileApp/GetFile.php: the URL, cookie strings and a
 * form-field map of names encoded with WHDataSet.encodeWithEuckr plus an offset. The static
 * helpers in Constants keep no state. They read the shared WHLoginResultDataSet singleton at call
 * time, so they reflect whatever login data it holds then. The class itself is a lazily created
 * singleton whose instance methods build three cookie variants from the same login fields.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import java.util.HashMap;

public class WHGetFileBKDataSet extends WHDataSet
{
	/**
	 * Key names only; getHashMap does not use them and writes its own lowercase field names.
	 */
	public static final class Params
	{
		public static final String SRC_NAME = "SRC_NAME";
		public static final String SRC_ALIAS = "SRC_USER";
		public static final String OFFSET = "OFFSET";
		
	}
	public static class Constants
	{
		public static final String REUSLT_Not_Exists = "Not Exists";
		public static String getUrl(String serverId)
		{
			StringBuilder builder = new StringBuilder();
			
			builder.append("http://");
			builder.append(TextUtils.isEmpty(serverId) ? WHLoginResultDataSet.getInstance().getServerAddress() : serverId);
			builder.append("/webII/bk/MobileApp/GetFile.php");
			return builder.toString();
		}

		/**
		 * Returns the login cookie with newlines removed; if reading or cleaning it throws, the
		 * trace is printed and an empty string is returned instead of propagating the error.
		 */
		public static String getCookie()
		{
			String result = "";

			try
			{
				result = WHLoginResultDataSet.getInstance().getCookie().replace("\n", "");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return result;
		}

		/**
		 * Null or empty arguments become empty strings, so srcname, srcuser and offset are always
		 * present; the two names are encoded, the offset is sent as given.
		 */
		public static HashMap<String, Object> getHashMap(String srcPath, String srcAlias, String offset)
		{
			HashMap<String, Object> result = new HashMap<String, Object>();

			result.put("srcname", (TextUtils.isEmpty(srcPath) ? "" : WHDataSet.encodeWithEuckr(srcPath)));
			result.put("srcuser", (TextUtils.isEmpty(srcAlias) ? "" : WHDataSet.encodeWithEuckr(srcAlias)));
			
			result.put("offset", (TextUtils.isEmpty(offset) ? "" : offset));

			return result;
		}
		
	}

	private static final long serialVersionUID = -2662432124161835224L;
	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully
	 * constructed instance.
	 */
	private static volatile WHGetFileBKDataSet mSelf = null;

	private WHGetFileBKDataSet()
	{
	}

	public static WHGetFileBKDataSet getInstance()
	{
		if(mSelf == null)
		{
			synchronized(WHGetFileBKDataSet.class)
			{
				// The second null check inside the lock stops two threads that both saw null from
				// each creating an instance.
				if(mSelf == null)
				{
					mSelf = new WHGetFileBKDataSet();
				}
			}
		}

		return mSelf;
	}

	/**
	 * Reads the login singleton on every call, so the cookie follows any later change to login
	 * state.
	 */
	public String getCookie()
	{
		WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();
		if(WHLoginResultDataSet.getInstance().isPlusMode())
		{
			return "User=" + loginResult.getAuthInfo() + ";Session=" + loginResult.getSession() +	";GroupList=" + loginResult.getGroupList()
						+ ";COID=" + loginResult.getCOID() + ";UserClass=" + loginResult.getUserClass() + ";CoGroup=" + loginResult.getCoGroup() + ";";
		}
		else
		{
			return "User=" + loginResult.getAuthInfo() + ";Session=" + loginResult.getSession() +	";GroupList=" + loginResult.getGroupList()
						+ ";COID=" + loginResult.getCOID() + ";UserClass=" + loginResult.getUserClass() + ";CoGroup=" + loginResult.getCoGroup() + ";";
		}
	}

	/**
	 * Unlike getCookie, adds NAME from getUserNameWithEncording and SeverID from the server id;
	 * key names are sent exactly as written.
	 */
	public String getCookieForDir()
	{
		WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();

		return "User=" + loginResult.getAuthInfo() + ";NAME=" + loginResult.getUserNameWithEncording()	+ ";Session=" + loginResult.getSession()
					+ ";GroupList=" + loginResult.getGroupList() + ";COID=" + loginResult.getCOID() + ";UserClass=" + loginResult.getUserClass()
					+ ";SeverID=" + loginResult.getServerId() + ";CoGroup=" + loginResult.getCoGroup() + ";";
	}

	public String getCookieForSharedDir()
	{
		WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();
		return "User=" + loginResult.getAuthInfo() + ";Session=" + loginResult.getSession() + ";GroupList=" + loginResult.getGroupList()
					+ ";COID=" + loginResult.getCOID() + ";UserClass=" + loginResult.getUserClass() + ";CoGroup=" + loginResult.getCoGroup() + ";";
	}

	

	@Override
	public String getErrorMessage()
	{
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}

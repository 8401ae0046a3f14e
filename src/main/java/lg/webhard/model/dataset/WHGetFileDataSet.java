/*
 * Assembles request data for fetching a file from one regular endpoint or two BK endpoints,
 * together with matching cookie strings and form-field maps built from a source path. Constants
 * holds helpers that keep no state and read the shared WHLoginResultDataSet when called.
 * getFileHashMap writes srcalias, dstname and dstalias fields. getFileHashMapBK writes srcuser
 * instead. The enclosing class is a lazily created singleton that offers three cookie variants and
 * returns the protocol's empty error message.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import java.util.HashMap;

public class WHGetFileDataSet extends WHDataSet
{
	public static final class Params
	{
		public static final String SRC_NAME = "SRC_NAME";
		public static final String SRC_ALIAS = "SRC_ALIAS";
		public static final String DST_NAME = "DST_NAME";
		public static final String SRC_USER = "SRC_USER";
		public static final String SIZE = "SIZE";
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
			builder.append("/client/whexplorer/GetFile.php");
			return builder.toString();
		}

		/**
		 * Always uses the logged-in server address; getUrlBKSubId differs only in the MobileAppSub
		 * path segment.
		 */
		public static String getUrlBK()
		{
			StringBuilder builder = new StringBuilder();

			builder.append("http://");
			builder.append(WHLoginResultDataSet.getInstance().getServerAddress());
			builder.append("/webII/bk/MobileApp/GetFile.php");

			return builder.toString();
		}

		public static String getUrlBKSubId()
		{
			StringBuilder builder = new StringBuilder();

			builder.append("http://");
			builder.append(WHLoginResultDataSet.getInstance().getServerAddress());
			builder.append("/webII/bk/MobileAppSub/GetFile.php");

			return builder.toString();
		}

		public static String getCookie()
		{
			WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();
			return "User=" + loginResult.getAuthInfo() + ";Session=" + loginResult.getSession() + ";GroupList=" + loginResult.getGroupList()
						+ ";COID=" + loginResult.getCOID() + ";UserClass=" + loginResult.getUserClass() + ";CoGroup=" + loginResult.getCoGroup() + ";";
		}

		/**
		 * If reading or cleaning the login cookie throws, the trace is printed and an empty string
		 * is returned, so callers never see the exception.
		 */
		public static String getCookieBK()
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
		 * srcPath must be non-null because startsWith is called on it; a missing leading slash is
		 * added, e.g. "docs/a.txt" becomes "/docs/a.txt" before encoding.
		 */
		public static HashMap<String, Object> getFileHashMap(String srcPath, String srcAlias, String offset)
		{
			HashMap<String, Object> result = new HashMap<String, Object>();

			if(!srcPath.startsWith("/"))
			{
				srcPath = "/".concat(srcPath);
			}

			result.put("srcname", WHDataSet.encodeWithEuckr(srcPath));
			result.put("srcalias", (TextUtils.isEmpty(srcAlias) ? "" : WHDataSet.encodeWithEuckr(srcAlias)));
			// dstname and dstalias are always present, each built by passing an empty string
			// through the same encoder.
			result.put("dstname", WHDataSet.encodeWithEuckr(""));
			result.put("dstalias", WHDataSet.encodeWithEuckr(""));
			
			// The offset field is left out entirely when null or empty, whereas WHGetFileBKDataSet
			// sends an empty offset.
			if(!TextUtils.isEmpty(offset))
			{
				result.put("offset", offset);
			}

			return result;
		}

		/**
		 * Uses the same path rule and offset rule as getFileHashMap, but sends srcuser in place of
		 * the alias and destination fields.
		 */
		public static HashMap<String, Object> getFileHashMapBK(String srcPath, String srcUser, String offset)
		{
			HashMap<String, Object> result = new HashMap<String, Object>();

			if(!srcPath.startsWith("/"))
			{
				srcPath = "/".concat(srcPath);
			}

			result.put("srcname", WHDataSet.encodeWithEuckr(srcPath));
			result.put("srcuser", (TextUtils.isEmpty(srcUser) ? "" : WHDataSet.encodeWithEuckr(srcUser)));
			if(!TextUtils.isEmpty(offset))
			{
				result.put("offset", offset);
			}

			return result;
		}
	}

	private static final long serialVersionUID = -2662432124161835224L;
	/**
	 * volatile lets the double-checked locking below hand other threads a fully built instance.
	 */
	private static volatile WHGetFileDataSet mSelf = null;

	private WHGetFileDataSet()
	{
	}

	public static WHGetFileDataSet getInstance()
	{
		if(mSelf == null)
		{
			synchronized(WHGetFileDataSet.class)
			{
				// Rechecking under the lock keeps two racing first callers from creating two
				// instances.
				if(mSelf == null)
				{
					mSelf = new WHGetFileDataSet();
				}
			}
		}

		return mSelf;
	}

	public String getCookie()
	{
		WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();
		if(WHLoginResultDataSet.getInstance().isPlusMode())
		{
			return "User=" + loginResult.getAuthInfo() + ";Session=" + loginResult.getSession() + ";GroupList=" + loginResult.getGroupList()
						+ ";COID=" + loginResult.getCOID() + ";UserClass=" + loginResult.getUserClass() + ";CoGroup=" + loginResult.getCoGroup() + ";";
		}
		else
		{
			return "User=" + loginResult.getAuthInfo() + ";Session=" + loginResult.getSession() + ";GroupList=" + loginResult.getGroupList()
						+ ";COID=" + loginResult.getCOID() + ";UserClass=" + loginResult.getUserClass() + ";CoGroup=" + loginResult.getCoGroup() + ";";
		}
	}

	/**
	 * NAME comes from getUserName here, while WHGetFileBKDataSet uses getUserNameWithEncording.
	 */
	public String getCookieForDir()
	{
		WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();

		return "User=" + loginResult.getAuthInfo() + ";NAME=" + loginResult.getUserName()	+ ";Session=" + loginResult.getSession()
					+ ";GroupList=" + loginResult.getGroupList() + ";COID=" + loginResult.getCOID() + ";UserClass=" + loginResult.getUserClass() + ";SeverID=" + loginResult.getServerId()
					+ ";CoGroup=" + loginResult.getCoGroup() + ";";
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

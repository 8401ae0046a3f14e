/*
 * Parses the line-by-line response of the stream folder list request into StreamFolder records.
 * The constructor runs init once: the IS_SUCCESS flag and, on success, the list under
 * STREAM_FOLDERLIST are stored in this map, and callers then read them through isSuccess and
 * getList. Constants builds the request: the URL, the cookie and the "loc" parameter. The cookie
 * reads the session held by the WHLoginFileServerDataSet singleton, so that login has to be parsed
 * before this request is built.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import lg.webhard.HostSetConfig;
import lg.webhard.utils.WebhardUtils;

public class WHGetStreamFolderListDataSet extends WHDataSet {

	private static final long serialVersionUID = 1L;

	public  WHGetStreamFolderListDataSet(ArrayList<String> dataList)
	{
		init(dataList);
	}

	@Override
	public boolean isSuccess() {
		// The flag is always set by init, so the logged fallback is only reached if the key is
		// removed later.
		if(containsKey(Constants.IS_SUCCESS))
		{
			return (Boolean)get(Constants.IS_SUCCESS);
		}

		Log.e(STR_NOT_FOUND_HASH_KEY);
		return false;
	}

	private void init(ArrayList<String> dataList)
	{
		// A non-null list counts as success when it is empty or its first line starts with
		// "Success". A null list fails with no error message stored.
		if( dataList != null && ( dataList.size() <= 0 || dataList.get(0).startsWith(Constants.Success) ) )
		{
			put(Constants.IS_SUCCESS, true);

			ArrayList<StreamFolder>streamFolderList = new ArrayList<WHGetStreamFolderListDataSet.StreamFolder>();

			if(dataList != null)
			{
				for(String element : dataList)
				{
					if( element != null )
					{
						// Carriage returns are removed so that CRLF responses still match the
						// marker lines exactly.
						element = element.replace("\r", "");
					}

					// Marker lines are skipped and every other non-null line becomes a record; a
					// blank line gives a StreamFolder whose fields are all null.
					if(	element != null &&
						!element.equals(Constants.Success) &&
						!element.equals("[list]") &&
						!element.equals(Constants.Success) )
					{
						streamFolderList.add(parseList(element.trim()));
					}
				}
			}

			put(Constants.STREAM_FOLDERLIST, streamFolderList);
		}
		else
		{
			put(Constants.IS_SUCCESS, false);
			if(dataList != null)
			{
				// The error text comes from the first line through the inherited getParseError.
				put(Constants.ERROR_MESSAGE, getParseError(dataList.get(0)));
			}
		}
	}

	private StreamFolder parseList(String data)
	{
		StreamFolder streamFolder = new StreamFolder();
		// Exactly five tab-separated fields are needed. For example "a%20b\tName\tY\tp\tt" fills
		// all five fields, while any other count returns an empty record instead of throwing.
		String[] splits = data.split("\t");

		if(splits.length == 5)
		{
			// Only the location is URL-decoded, as EUC-KR; the other four fields are stored raw.
			streamFolder.mLoc = WebhardUtils.urlDecodeEucKr(splits[0]);
			streamFolder.mName = splits[1];
			streamFolder.mIsNew = splits[2];
			streamFolder.mParentLoc = splits[3];
			streamFolder.mTime = splits[4];
		}

		return streamFolder;
	}

	public static final class Constants
	{
		public static final String Success           = "Success";
		public static final String IS_SUCCESS        = "IS_SUCCESS";
		public static final String STREAM_FOLDERLIST = "STREAM_FOLDERLIST";
		public static final String ERROR_MESSAGE     = "ERROR_MESSAGE";

		public static String getUrl()
		{
			// Host set 2 uses a fixed address. Otherwise the address comes from the shared login
			// result.
			if(HostSetConfig.defaultHostSet == 2)
			{
				return "http://203.0.113.10/client/whexplorer/GetStreamFolderList.php";
			}
			else
			{
				final WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
				return "http://" + dataSet.getServerAddress() + "/client/whexplorer/GetStreamFolderList.php";
			}
		}

		public static String getCookie()
		{
			final WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();

			// If the file-server session was never stored, string concatenation writes "null" into
			// the Session part.
			return 	"User="          + dataSet.getAuthInfo()       +";" +
					"Session="       + WHLoginFileServerDataSet.getInstance().getSession() +';' +
					"GroupList="     + dataSet.getGroupList()      +";" +
					"COID="          + dataSet.getCOID()           +";" +
					"UserClass="     + dataSet.getUserClass()      +";" +
					"WebCookie="     + dataSet.getWSession()       + ';';
		}

		public static HashMap<String, Object> getHashMap(String loc)
		{
			HashMap<String, Object> hash = new HashMap<String, Object>();
			// A null or empty loc is sent as an empty string, so the key is always present.
			hash.put("loc",  TextUtils.isEmpty(loc)          ? "" : loc);

			return hash;
		}
	}

	public static final class Params {
		public static final String LOC = "LOC";

	}

	@Override
	public String getErrorMessage()
	{
		// A response the server could not parse is logged by its second line and replaced with the
		// generic failure text.
		String msg = super.getPasseredErrorMessage();
		if ( msg.contains(ERROR_MESSAGE_NOT_PARSE_TAG) ) {
			Log.p("Error:" + msg.split("\n", -1)[1]);

			msg = WHProtocolErrorMessageDataSet.ERR_MSG_FAIL;
		}

		return msg;
	}

	public ArrayList<StreamFolder> getList()
	{
		if(containsKey(Constants.STREAM_FOLDERLIST))
		{
			// This returns null after a failed response, because the list is only stored on the
			// success path.
			return (ArrayList<StreamFolder>)get(Constants.STREAM_FOLDERLIST);
		}

		Log.e(STR_NOT_FOUND_HASH_KEY);
		return null;
	}

	/**
	 * One folder row. Custom serialization writes the five strings in a fixed order, and
	 * readObject must read them back in that same order.
	 */
	public static class StreamFolder implements Serializable
	{
		private String mLoc;
		private String mName;
		private String mIsNew;
		private String mParentLoc;
		private String mTime;

		public String getLoc()
		{
			return mLoc;
		}

		public String getName()
		{
			return mName;
		}

		public String getIsNew()
		{
			return mIsNew;
		}

		public String getParentLoc()
		{
			return mParentLoc;
		}

		public String getTime()
		{
			return mTime;
		}

		private void writeObject(ObjectOutputStream out) throws IOException
		{
			out.writeObject( mLoc      );
			out.writeObject( mName       );
			out.writeObject( mIsNew      );
			out.writeObject( mParentLoc      );
			out.writeObject( mTime         );
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
		{
			mLoc      = (String)in.readObject();
			mName       = (String)in.readObject();
			mIsNew      = (String)in.readObject();
			mParentLoc      = (String)in.readObject();
			mTime         = (String)in.readObject();
		}

		@Override
		public String toString()
		{
			StringBuffer buf = new StringBuffer();
			buf.append   (", mLoc:"+mLoc);
			buf.append   (", mName:"+mName);
			buf.append   (", mIsNew:"+mIsNew);
			buf.append   (", mParentLoc:"+mParentLoc);
			buf.append   (", mTime:"+mTime);

			return buf.toString();
		}
	}
}

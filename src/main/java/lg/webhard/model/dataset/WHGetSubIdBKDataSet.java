/*
 * Stores the sub ID response as a list of lines. The "Success" key is always set to true, and
 * Constants supplies the URL and cookie from the shared login result.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

public class WHGetSubIdBKDataSet extends WHDataSet {

	private static final long serialVersionUID = -2662432124161835224L;

	public  WHGetSubIdBKDataSet(String str)
	{
		setData(str);
	}

	@Override
	public void setData(String data)
	{
		// The literal "Success" key is set to true no matter what the data contains.
		super.setData(data);
		put("Success", true);

		if (data != null) {

			ArrayList<String> dataList = new ArrayList<String>();

			// For example, "a\nb\n" gives [a, b], because split drops trailing empty strings.
			String[] data_split = data.split("\n");

			for (int i=0; i<data_split.length; i++) {
				dataList.add(data_split[i]);
			}

			put(Constants.SUB_ID_LIST, dataList);

		} else {
			// For null data the key maps to null, so getSubId returns null without logging.
			put(Constants.SUB_ID_LIST, data);
		}

	}

	public ArrayList<String> getSubId()
	{
		if(containsKey(Constants.SUB_ID_LIST))
		{
			return (ArrayList<String>)get(Constants.SUB_ID_LIST);
		}

		Log.e(STR_NOT_FOUND_HASH_KEY);
		return null;
	}


	public static final class Constants
	{
		public static final String SUB_ID_LIST = "SUB_ID_LIST";

		public static String getUrl()
		{
			final WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
			return "http://" + dataSet.getServerAddress()
					+ "/webII/bk/MobileApp/GetSubId.php";
		}

		public static String getCookie()
		{
			String cookie = "";

			final WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
			try {
				// Newlines are stripped so the cookie fits on one header line. Any exception from
				// the login result leaves the cookie empty.
				cookie = dataSet.getCookie().replace("\n", "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return cookie;
		}
	}

	@Override
	public String getErrorMessage() {

		// The same fixed message is returned whatever the response was.
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}

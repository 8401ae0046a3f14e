/*
 * Stores the guest notice response as a list of lines under GUEST_NOTICE, which getGustNotice
 * reads back. Constants supplies the URL and cookie from the shared login result.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WHGuestNoticeDataSet extends WHDataSet {

	private static final long serialVersionUID = -2662432124161835224L;

	public  WHGuestNoticeDataSet(String str)
	{
		setData(str);
	}

	@Override
	protected void setData(String data)
	{


		// This override does not call super.setData, so only the line list is stored.
		if (data != null) {

			List<String> dataList = new ArrayList<String>();

			// For example, "line1\nline2" gives [line1, line2]; trailing empty lines are dropped
			// by split.
			String[] data_split = data.split("\n");

			for (int i=0; i<data_split.length; i++) {
				dataList.add(data_split[i]);
			}

			put(Constants.GUEST_NOTICE, dataList);

		} else {
			// Null data stores a single space entry, so a constructed instance always yields a
			// non-null list.
			List<String> dataList = new ArrayList<String>();
			dataList.add(" ");
			put(Constants.GUEST_NOTICE, dataList);
		}

	}

	public ArrayList<String> getGustNotice()
	{
		if(containsKey(Constants.GUEST_NOTICE))
		{
			// The cast works because both branches store an ArrayList.
			return (ArrayList<String>)get(Constants.GUEST_NOTICE);
		}

		Log.e(STR_NOT_FOUND_HASH_KEY);
		return null;
	}


	public static class Constants
	{
		public static final String GUEST_NOTICE = "guest notice";

		public static String getUrl()
		{
			final WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
			return "http://" + dataSet.getServerAddress()
					+ "/client/whexplorer/GetGuestNotice.php";
		}

		public static final String getCookie()
		{
			return WHLoginResultDataSet.getInstance().getCookie();
		}
	}
	 public static final class Params
	 {
	 }

	@Override
	public String getErrorMessage() {

		// The same fixed message is returned whatever the response was.
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}

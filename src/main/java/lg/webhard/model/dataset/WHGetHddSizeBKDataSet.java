/*
 * Fetches and parses disk usage from /webII/bk/MobileApp/GetHddSize.php. The constructor passes
 * the raw response to setData, which stores the current use and total storage as strings under the
 * Constants keys. The getters parse those strings into numbers when asked.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

public class WHGetHddSizeBKDataSet extends WHDataSet
{
	public final static class Params
	{

	}

	public static final class Constants
	{
		public static final String TOTAL_STORAGE = "TOTAL_STORAGE";
		public static final String CURRENT_USE = "CURRENT_USE";

		public static String getUrl()
		{
			StringBuilder builder = new StringBuilder();
			builder.append("http://");
			builder.append(WHLoginResultDataSet.getInstance().getServerAddress());
			builder.append("/webII/bk/MobileApp/GetHddSize.php");
			return builder.toString();
		}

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
		
	}
	
	private static final long serialVersionUID = -2662432124161835224L;

	public WHGetHddSizeBKDataSet(String result)
	{
		super();

		setData(result);
	}

	@Override
	protected void setData(String data)
	{
		super.setData(data);

		if(isSuccess())
		{
			// A successful response must have at least three '|'-separated fields, e.g.
			// "x|120|500" stores CURRENT_USE "120" and TOTAL_STORAGE "500"; field zero is ignored.
			String[] strs = data.split("\\|");
			put(Constants.CURRENT_USE, strs[1]);
			put(Constants.TOTAL_STORAGE, strs[2]);
		}
		else
		{
			// On failure both keys hold "0", so the getters return zero instead of logging a
			// missing key.
			put(Constants.CURRENT_USE, "0");
			put(Constants.TOTAL_STORAGE, "0");
		}
	}

	/**
	 * Parsed with Integer.parseInt, so the stored total must be a whole number; a missing key logs
	 * STR_NOT_FOUND_HASH_KEY and returns 0.
	 */
	public int getTotalStorage()
	{
		int retValue = 0;
		if(containsKey(Constants.TOTAL_STORAGE) == true)
		{
			retValue = Integer.parseInt((String)get(Constants.TOTAL_STORAGE));
		}
		else
		{
			Log.e(STR_NOT_FOUND_HASH_KEY);
		}

		return retValue;
	}

	/**
	 * Parsed as a double, so fractional values such as "12.5" are accepted; a missing key logs and
	 * returns 0.
	 */
	public double getCurrentUse()
	{
		double retValue = 0;
		if(containsKey(Constants.CURRENT_USE) == true)
		{
			retValue = Double.parseDouble((String)get(Constants.CURRENT_USE));
		}
		else
		{
			Log.e(STR_NOT_FOUND_HASH_KEY);
		}

		return retValue;
	}

	@Override
	public String getErrorMessage()
	{
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}

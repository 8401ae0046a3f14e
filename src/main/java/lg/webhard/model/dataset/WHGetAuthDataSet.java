/*
 * Holds the reply to an authentication request, reading its error text straight from the map, and
 * builds the backup-hard GetAuth URL, cookie and parameters.
 */
package lg.webhard.model.dataset;

import java.util.HashMap;

public class WHGetAuthDataSet extends WHDataSet {
	private static final long serialVersionUID = 1L;

	public WHGetAuthDataSet(String data) {
		setData(data);
	}

	@Override
	public String getErrorMessage() {
		return (String) get(WHDataSet.Constants.ERROR_MESSAGE);
	}
	
	public static final class Constants {
		public static HashMap<String, Object> getHashMap(
				String passwd, String passwdkey, boolean aOption) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("passwd", passwd);
			param.put("passwdkey", passwdkey);
			// The boolean option is sent as "Y" or "N"; passwd and passwdkey are put exactly as
			// given, with no encoding or empty check.
			param.put("optionValue", aOption ? "Y" : "N");
			return param;
		}
		
		// BACKUP HARD
		public static String getUrlBK() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress()
					+ "/webII/bk/MobileApp/GetAuth.php";
		}

		/**
		 * Any exception while reading the login cookie yields an empty string instead of
		 * propagating.
		 */
		public static String getCookieBK() {
			try {
				return WHLoginResultDataSet.getInstance().getCookie().replace("\n", "");
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
	}

	public static final class Params {
		public static final String PASSWD = "PASSWD";
		public static final String OPTION = "OPTION";
	}
}

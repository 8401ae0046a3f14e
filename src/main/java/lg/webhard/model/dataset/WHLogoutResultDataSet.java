/*
 * Wraps a logout response and builds the logout URL and cookie from the current values of the
 * WHLoginResultDataSet singleton; getErrorMessage always returns the empty-message constant,
 * whatever the response holds.
 */
package lg.webhard.model.dataset;

public class WHLogoutResultDataSet extends WHDataSet {
	public static final class Constants {

		public static final String Success = "Success";

		public static String getUrl() {
			return "http://"
					+ WHLoginResultDataSet.getInstance().getServerAddress()
					+ "/client/whexplorer/Logout.php";
		}

		/**
		 * Reads the login singleton at call time, so the session is the current one; the name
		 * comes from getUserNameWithEncording rather than plain getUserName.
		 */
		public static String getCookie() {
			return "User="
					+ WHLoginResultDataSet.getInstance().getAuthInfo()
					+ ";NAME="
					+ WHLoginResultDataSet.getInstance()
							.getUserNameWithEncording()
					+ ";Session="
					+ WHLoginResultDataSet.getInstance().getSession()
					+ ";GroupList="
					+ WHLoginResultDataSet.getInstance().getGroupList()
					+ ";COID="
					+ WHLoginResultDataSet.getInstance().getCOID()
					+ ";UserClass="
					+ WHLoginResultDataSet.getInstance().getUserClass()
					+ ";SeverID="
					+ WHLoginResultDataSet.getInstance().getServerId() + ";";
		}

	}

	public static final class Params {
	}

	private static final long serialVersionUID = -2662432124161835224L;

	public WHLogoutResultDataSet(String result) {
		super.setData(result);
	}

	@Override
	public String getErrorMessage() {
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}

}

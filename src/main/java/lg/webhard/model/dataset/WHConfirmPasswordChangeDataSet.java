/*
 * Builds the parameters for changing a sub-ID password and returns the base-parsed error message
 * as the outcome. getHashMapConfirm maps each of its eight arguments to a form field, pairing each
 * password with its key value. HashMap accepts nulls, so a missing argument is stored as null
 * rather than skipped.
 */
package lg.webhard.model.dataset;

import java.util.HashMap;

public class WHConfirmPasswordChangeDataSet extends WHDataSet {

	public static final class Constants {

		public static HashMap<String, Object> getHashMapConfirm(String userId, String orgPasswd, 
				String newPasswd, String newPasswd2, String userKey, String orgPasswdKey, 
				String newPasswdKey, String newPasswdKey2) {
			HashMap<String, Object> param = new HashMap<String, Object>();

			try {
				param.put("userid", userId);
				param.put("userkey", userKey);
				param.put("org_passwd", orgPasswd);
				param.put("org_passwdkey", orgPasswdKey);
				param.put("new_passwd", newPasswd);
				param.put("new_passwdkey", newPasswdKey);
				param.put("new_passwd2", newPasswd2);
				param.put("new_passwdkey2", newPasswdKey2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return param;
		}
		
		public static String getUrl(){
			return "http://www.filestore.example/login/whexplorer/app_chgSubidPass.php";
		}
	}
	
	public static final class Params {
		public static final String USER_ID = "USER_ID";
		public static final String ORG_PASSWD = "ORG_PASSWD";
		public static final String NEW_PASSWD = "NEW_PASSWD";
		public static final String NEW_PASSWD2 = "NEW_PASSWD2";
	}

	/**
	 * Parsing of the reply is left entirely to WHDataSet.setData.
	 */
	public WHConfirmPasswordChangeDataSet(String html) {
		super.setData(html);
	}

	@Override
	public String getErrorMessage() {
		return super.getPasseredErrorMessage();
	}

}

/*
 * Supplies the request pieces for checking whether a user's password must be changed, and returns
 * the base-parsed error message as the result. The session cookie is passed through without
 * stripping newlines, and a null or empty user ID is sent as an empty userid.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import java.util.HashMap;

public class WHCheckPasswordChangeDataset extends WHDataSet {
	
	public static final class Constants {
		
		public static String getUrl(){
			return "http://www.filestore.example/login/whexplorer/app_chkPwChange.php";
		}
		
		public static String getCookie(){
			return WHLoginResultDataSet.getInstance().getCookie();
		}
		
		public static HashMap<String, Object> getHashMap(String userId) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("userid", (!TextUtils.isEmpty(userId)) ? userId : "");
			return param;
		}
	}
	
	public static final class Params {
		public static final String USER_ID = "USER_ID";
	}

	public WHCheckPasswordChangeDataset(String html) {
		super.setData(html);
	}

	@Override
	public String getErrorMessage() {
		return super.getPasseredErrorMessage();
	}

}

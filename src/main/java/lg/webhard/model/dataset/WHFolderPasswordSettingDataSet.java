/*
 * Wraps the reply to a folder-password setting request, and supplies the URL, cookie and form
 * parameters used to send it.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

/**
 * 폴더 패스워드 설정하기
 */
public class WHFolderPasswordSettingDataSet extends WHDataSet {
	private static final long serialVersionUID = -2662432124161835224L;

	public WHFolderPasswordSettingDataSet(String data) {
		// Only the inherited parsing runs; this class adds no fields of its own.
		super.setData(data);
	}

	@Override
	public String getErrorMessage() {
		String revErrorMsg = super.getPasseredErrorMessage();
		if (revErrorMsg.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			// A tagged error reply is logged and replaced by the fixed folder-password failure
			// text; any other message is returned as the parent produced it.
			Log.p("Error:" + revErrorMsg.split("\n", -1)[1]);
			return WHProtocolErrorMessageDataSet.ERR_MSG_FOLDER_PASSWORD_SETTING_FAIL;
		}
		return revErrorMsg;
	}

	public static final class Constants {
		public static String getUrl() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress()
					+ "/webII/guest/client_folder_pw_proc.php";
		}
		
		public static String getCookie() {
			WHLoginResultDataSet dataset = WHLoginResultDataSet.getInstance();
			return dataset.getCookie().replace("\n", "") + "CoGroup=" + dataset.getCoGroup() + ";";
		}

		/**
		 * The password is sent unencoded, while srcname goes through encodeWithEuckr; null or
		 * empty values become "".
		 */
		public static HashMap<String, Object> getHashMap(String src_name, String passwd, String mode) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("srcname", TextUtils.isEmpty(src_name) ? "" :encodeWithEuckr(src_name));
			param.put("mode", TextUtils.isEmpty(mode) ? "" : mode);
			param.put("passwd", TextUtils.isEmpty(passwd) ? "" : passwd);
			return param;
		}
	}

	public static final class Params {
		public static final String SRC_NAME = "SRC_NAME";
		public static final String PASSWD = "PASSWD";
	}
}

/*
 * Holds the server reply for restoring backed-up files, and builds the URL, cookie and form fields
 * for that request. The URL and the cookie both read the WHLoginResultDataSet singleton, so login
 * must have filled it first. getHashMapBk encodes each value with encodeWithEuckr and packs every
 * file name into the single flist[] value.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 백업된 파일을 원본으로 복원
 */
public class WHPutRestoreDataSet extends WHDataSet {
	private static final long serialVersionUID = 1L;
	
	public WHPutRestoreDataSet(String data) {
		this.setData(data);
	}

	@Override
	public String getErrorMessage() {
		String errMsg = null;
		
		// isIncorrectRights is tested first, so if both checks hold, the rights message wins. If
		// neither holds, the result is null.
		if(isIncorrectRights()) {
			errMsg = WHProtocolErrorMessageDataSet.ERR_MSG_INCORRECT_RIGHTS;
		}else if(isAccessDenied()) {
			errMsg = "잘못된 접근입니다.";
		}
		
		return errMsg;
	}

	public static final class Params {
		public static final String SRC_USER = "SRC_USER";
		public static final String SRC_NAME = "SRC_NAME";
		public static final String DST_USER = "DST_USER";
		public static final String DST_NAME = "DST_NAME";
		public static final String FILE_LIST = "FILE_LIST";
	}
	
	public static class Constants {
		public static String getUrl() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/webII/bk/MobileAppSub/PutRestore.php";
		}

		public static String getCookieBk() {
			String c = "";
			try {
				// Newlines are removed from the stored login cookie. Any exception here, such as a
				// null cookie, leaves the empty string as the result.
				c = WHLoginResultDataSet.getInstance().getCookie().replace("\n", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}

		public static HashMap<String, Object> getHashMapBk(String srcUser, String srcName, String dstUser, String dstName, List<String> fileList) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// User ids are upper-cased before encoding. A null or empty argument sends an empty
			// field instead of an encoded one.
			map.put("srcuser", TextUtils.isEmpty(srcUser) ? "" : encodeWithEuckr(srcUser.toUpperCase()));
			map.put("srcname", TextUtils.isEmpty(srcName) ? "" : encodeWithEuckr(srcName));
			map.put("dstuser", TextUtils.isEmpty(dstUser) ? "" : encodeWithEuckr(dstUser.toUpperCase()));
			map.put("dstname", TextUtils.isEmpty(dstName) ? "" : encodeWithEuckr(dstName));
			// fileList must not be null. For ["a","b"] the value becomes enc(a) + "&flist[]=" +
			// enc(b). Only the names are encoded, not the joining text, so one map entry carries
			// several flist[] parameters.
			if (fileList.size() > 0) {
				String val = null;
				for (int i = 0; i < fileList.size(); i++) {
					String value = fileList.get(i);
					if (i == 0) {
						val = encodeWithEuckr(value);
					}else{
						val += "&flist[]=" + encodeWithEuckr(value);
					}
				}
				map.put("flist[]", val);
			}else{
				map.put("flist[]", "");
			}
			return map;
		}
	}

}

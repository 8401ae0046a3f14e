/*
 * Builds the pieces of a file-move request on the file server: a URL, a Cookie header and a
 * form-parameter map, plus three alternative endpoints with their own cookie. It also turns the
 * server's reply into an error message. Callers take the URL and cookie from Constants, build the
 * map with getHashMap or getHashMapBk, send the request, and wrap the reply text in the
 * constructor. Server address and credentials are read from the WHLoginResultDataSet singleton at
 * call time, so login must have filled it first.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;
import java.util.List;

/**
 * 파일 이동
 * <ul>
 * <li>서버 주소 <i>[WHLoginResultDataSet.getServerAddress()]/client/whexplorer/MoveFileList.php</i>
 * <li>요청 인증 정보: <i>HTTP header: Cookie(User, NAME, Session, GroupList, COID, UserClass, SeverID, CoGroup, Account)</i>
 * <li>요청 데이타: <i>HTTP request data(srcname, dstname, flist[], srcalias, dstalias, overwrite)</i>
 * </ul>
 * 
 */
public class WHMoveFileListDataSet extends WHDataSet {

	private static final long serialVersionUID = -2662432124161835224L;

	/**
	 * Key names offered to callers; the map builders below use different, lowercase form field
	 * names.
	 */
	public static final class Params {
		public static final String SRC_NAME = "SRC_NAME";
		public static final String DST_NAME = "DST_NAME";
		public static final String FILE_LIST = "FILE_LIST";
		public static final String SRC_ALIAS = "SRC_ALIAS";
		public static final String DST_ALIAS = "DST_ALIAS";
		public static final String OVER_WRITE = "OVER_WRITE";
	}

	public static final class Constants {

		public static String getUrl() {
			// Built fresh on every call, so it follows whatever server address the login singleton
			// holds at that moment.
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/client/whexplorer/MoveFileList.php";
		}

		public static String getCookie() {
			WHLoginResultDataSet ds = WHLoginResultDataSet.getInstance();

			// Each name=value pair ends with ";", so the header also ends with one; Account is
			// always sent as GUEST, and the SeverID key is spelled exactly as written.
			String cookie = "User=" + ds.getAuthInfo() + ";" + "NAME=" + ds.getUserNameWithEncording() + ";" + "Session="
					+ ds.getSession() + ";" + "GroupList=" + ds.getGroupList() + ";" + "COID=" + ds.getCOID() + ";" + "UserClass="
					+ ds.getUserClass() + ";" + "SeverID=" + ds.getServerId() + ";" + "CoGroup=" + ds.getCoGroup() + ";"
					+ "Account=GUEST;";

			return cookie;
		}

		@SuppressWarnings("unused")
		public static HashMap<String, Object> getHashMap(String srcName, String dstName, List<String> fileList, String srcAlias,
				String dstAlias, String overwrite) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			// A null or empty name becomes an empty string; any other name is passed through
			// encodeWithEuckr.
			map.put("srcname", (TextUtils.isEmpty(srcName)) ? "" : encodeWithEuckr(srcName));
			map.put("dstname", (TextUtils.isEmpty(dstName)) ? "" : encodeWithEuckr(dstName));

			// fileList must not be null, or size() throws. Names are joined so the value carries
			// its own separators: ["a", "b"] gives enc(a) + "&flist[]=" + enc(b). A single name
			// gets no separator, and an empty list yields "".
			if (fileList.size() > 0) {
				String temp = null;
				for (int i = 0; i < fileList.size(); i++) {
					if (i == 0) {
						temp = encodeWithEuckr(fileList.get(i));
					} else {
						temp += "&flist[]=" + encodeWithEuckr(fileList.get(i));
					}
				}
				map.put("flist[]", temp);
			} else {
				map.put("flist[]", "");
			}

			// Unlike the names, the two aliases and the overwrite flag are put in the map without
			// encoding.
			map.put("srcalias", (TextUtils.isEmpty(srcAlias)) ? "" : srcAlias);

			map.put("dstalias", (TextUtils.isEmpty(dstAlias)) ? "" : dstAlias);

			map.put("overwrite", (TextUtils.isEmpty(overwrite)) ? "" : overwrite);

			return map;
		}
		
		/**
		 * getUrlBk and getUrlBkSubId differ only in the path segment after /webII/bk/.
		 */
		public static String getUrlBk() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/webII/bk/MobileApp/MoveFileList.php";
		}
		
		public static String getUrlBkSubId() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/webII/bk/MobileAppSub/MoveFileList.php";
		}

		/**
		 * Reuses the whole cookie string held by the login singleton with newlines removed, so it
		 * fits on one header line; any exception, such as a null cookie, gives an empty string.
		 */
		public static String getCookieBk() {
			try {
				return WHLoginResultDataSet.getInstance().getCookie().replace("\n", "");
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		
		/**
		 * Builds exactly the same map as getHashMap, so a change to one field's format has to be
		 * made in both.
		 */
		@SuppressWarnings("unused")
		public static HashMap<String, Object> getHashMapBk(String srcName, String dstName, List<String> fileList, String srcAlias,
				String dstAlias, String overwrite) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("srcname", (TextUtils.isEmpty(srcName)) ? "" : encodeWithEuckr(srcName));
			map.put("dstname", (TextUtils.isEmpty(dstName)) ? "" : encodeWithEuckr(dstName));
			
			if (fileList.size() > 0) {
				String temp = null;
				for (int i = 0; i < fileList.size(); i++) {
					if (i == 0) {
						temp = encodeWithEuckr(fileList.get(i));
					} else {
						temp += "&flist[]=" + encodeWithEuckr(fileList.get(i));
					}
				}
				map.put("flist[]", temp);
			} else {
				map.put("flist[]", "");
			}
			
			map.put("srcalias", (TextUtils.isEmpty(srcAlias)) ? "" : srcAlias);
			
			map.put("dstalias", (TextUtils.isEmpty(dstAlias)) ? "" : dstAlias);
			
			map.put("overwrite", (TextUtils.isEmpty(overwrite)) ? "" : overwrite);
			
			return map;
		}
	}

	public WHMoveFileListDataSet(String data) {
		super.setData(data);
	}

	@Override
	public String getErrorMessage() {

		String errorMessage = super.getPasseredErrorMessage(); // 리턴 값에 따라 에러
																// 메시지
																// 처리..getPasseredErrorMessage();
																// 메소드 참고

		if (errorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			// The tagged message is expected to have a second line; that line is only logged, and
			// the caller gets the fixed move-failure text instead.
			Log.debugSingleLine("Error:" + errorMessage.split("\n", -1)[1]);
			errorMessage = WHProtocolErrorMessageDataSet.ERR_MSG_MOVE_FAIL;
		}
		return errorMessage;

	}

}

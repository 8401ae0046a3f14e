/*
 * Builds move-file requests and wraps their outcome. Constants assembles the URL, a cookie built
 * from the WHLoginResultDataSet singleton's fields, and the form map. The constructor stores the
 * raw response through the inherited setData, along with success and total counts supplied by the
 * caller. getErrorMessage replaces an unparseable error with a fixed move-failure message.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHMoveFileDataSet extends WHDataSet {

	public static final class Params {
		/**
		 * 폴더 리스트 (전체 경로).
		 */
		public static final String SRC_NAME = "SRC_NAME";
		/**
		 * 덮어쓰기 여부.
		 */
		public static final String OVER_WRITE = "OVER_WRITE";
	};

	public static final class Constants {
		public static final String SUCCESS_COUNT = "SUCCESS_COUNT";
		public static final String TOTAL_COUNT = "TOTAL_COUNT";

		/**
		 * 폴더 이동 요청 URL.
		 * 
		 * @return url
		 */
		public static String getUrl() {
			String url = "http://"
					+ WHLoginResultDataSet.getInstance().getServerAddress()
					+ "/client/whexplorer/MoveFile.php";
			return url;
		}

		/**
		 * 쿠키 반환.
		 * 
		 * @return 쿠키
		 */
		public static String getCookie() {
			WHLoginResultDataSet wh = WHLoginResultDataSet.getInstance();

			// Assembled field by field from the login singleton and ended with a fixed
			// Account=GUEST entry.
			return "User=" + wh.getAuthInfo() + ";NAME=" + wh.getUserName()
					+ ";Session=" + wh.getSession() + ";GroupList="
					+ wh.getGroupList() + ";COID=" + wh.getCOID()
					+ ";UserClass=" + wh.getUserClass() + ";SeverID="
					+ wh.getServerId() + ";CoGroup=" + wh.getCoGroup()
					+ ";Account=GUEST;";
		}

		public static HashMap<String, Object> getHashMap(String srcName,
				String dstName, String srcAliasName, String dstAliasName,
				boolean isForced) {
			HashMap<String, Object> data = new HashMap<String, Object>();

			// Source and destination paths are encoded when non-empty, alias names are sent
			// unencoded, and overwrite is sent as "yes" or "no".
			data.put("srcname",
					(TextUtils.isEmpty(srcName)) ? "" : encodeWithEuckr(srcName));
			data.put("dstname",
					(TextUtils.isEmpty(dstName)) ? "" : encodeWithEuckr(dstName));
			data.put("srcalias", (TextUtils.isEmpty(srcAliasName)) ? ""
					: srcAliasName);
			data.put("dstalias", (TextUtils.isEmpty(dstAliasName)) ? ""
					: dstAliasName);
			data.put("overwrite", (isForced) ? "yes" : "no");

			return data;
		}

        public static String getUrlBk() {
            String url = "http://"
                    + WHLoginResultDataSet.getInstance().getServerAddress()
                    + "/webII/bk/MobileApp/MoveFile.php";
            return url;
        }

        public static String getCookieBk() {
            try {
                WHLoginResultDataSet wh = WHLoginResultDataSet.getInstance();
                return wh.getCookie().replace("\n", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Builds the same map as getHashMap; only the URL and cookie used with it differ.
         */
        public static HashMap<String, Object> getHashMapBk(String srcName,
					 String dstName, String srcAliasName, String dstAliasName,
					 boolean isForced) {
				HashMap<String, Object> data = new HashMap<String, Object>();

				data.put("srcname", (TextUtils.isEmpty(srcName)) ? "" : encodeWithEuckr(srcName));
				data.put("dstname", (TextUtils.isEmpty(dstName)) ? "" : encodeWithEuckr(dstName));
				data.put("srcalias", (TextUtils.isEmpty(srcAliasName)) ? "" : srcAliasName);
				data.put("dstalias", (TextUtils.isEmpty(dstAliasName)) ? "" : dstAliasName);
				data.put("overwrite", (isForced) ? "yes" : "no");

				return data;
			}

	};

	private static final long serialVersionUID = -2662432124161835224L;

	/**
	 * The counts come from the caller, not from the response text, and are stored boxed as
	 * Integer.
	 */
	public WHMoveFileDataSet(String data, int successCount, int totalCount) {
		super.setData(data);
		put(Constants.SUCCESS_COUNT, successCount);
		put(Constants.TOTAL_COUNT, totalCount);
	}

	/**
	 * Returns 0 and logs an error if the count key is absent.
	 */
	public int getSuccessCount() {
		if (containsKey(Constants.SUCCESS_COUNT)) {
			return (Integer) get(Constants.SUCCESS_COUNT);
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return 0;
		}
	}

	public int getTotalCount() {
		if (containsKey(Constants.TOTAL_COUNT)) {
			return (Integer) get(Constants.TOTAL_COUNT);
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return 0;
		}
	}

	@Override
	public String getErrorMessage() {

		String error = super.getPasseredErrorMessage();

		// When the parsed error carries the not-parse tag, its second line is logged and
		// ERR_MSG_MOVE_FAIL is returned instead. split with limit -1 keeps empty lines, so index 1
		// exists whenever the text contains a newline.
		if (error.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			Log.p("Error:" + error.split("\n", -1)[1]);
			error = WHProtocolErrorMessageDataSet.ERR_MSG_MOVE_FAIL;
		}
		return error;
	}
}

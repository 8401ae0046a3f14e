/*
 * Builds memo requests and holds memo responses. The nested Constants supplies endpoint URLs,
 * cookies and form-parameter maps, all drawing the server address and cookie from the
 * WHLoginResultDataSet singleton. Every non-empty parameter goes through
 * WHDataSet.encodeWithEuckr. Responses pass through the inherited setData, and on success the
 * whole unsplit text is kept as the memo. The Bk variants target a separate path and send the
 * login cookie without the CoGroup suffix.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHMemoInfoDataSet extends WHDataSet {
	public static final class Constants {
		public static final String MEMO = "MEMO";

		/**
		 * 메모 정보 요청 URL.
		 * 
		 * @return url
		 */
		public static String getUrl() {
			String url = "http://"
					+ WHLoginResultDataSet.getInstance().getServerAddress()
					+ "/client/whexplorer/FileMemoInfo_proc.php";
			return url;
		}

		/**
		 * 쿠키 반환.
		 * 
		 * @return 쿠키
		 */
		public static String getCookie() {
			WHLoginResultDataSet wh = WHLoginResultDataSet.getInstance();

			// Newlines are removed from the login cookie before "CoGroup=<mode>;" is appended. No
			// separator is inserted, so "COID=x;" becomes "COID=x;CoGroup=OFFICE;".
			return wh.getCookie().replace("\n", "") + "CoGroup="
					+ wh.getCoGroup() + ";";

		}


        /**
         * Null or empty arguments become "" instead of being encoded, so every key is always
         * present in the map.
         */
        public static HashMap<String, Object> getHashMap(String srcName, String mode, String sharedId) {
            HashMap<String, Object> data = new HashMap<String, Object>();

            data.put("srcname", (TextUtils.isEmpty(srcName)) ? "" : WHDataSet.encodeWithEuckr(srcName));
            data.put("mode", ((TextUtils.isEmpty(mode)) ? "" : WHDataSet.encodeWithEuckr(mode)));
            data.put("shareid", (TextUtils.isEmpty(sharedId)) ? "" : WHDataSet.encodeWithEuckr(sharedId));

            return data;
        }

        /**
         * The format argument is sent under "targettype"; all six keys are always present.
         */
        public static HashMap<String, Object> getSaveHashMap(String srcName, String name, String content, String format, String sharedId, String mode) {
            HashMap<String, Object> data = new HashMap<String, Object>();

            data.put("srcname", (TextUtils.isEmpty(srcName)) ? "" : WHDataSet.encodeWithEuckr(srcName));
	        data.put("mode", ((TextUtils.isEmpty(mode)) ? "" : WHDataSet.encodeWithEuckr(mode)));
            data.put("name", (TextUtils.isEmpty(name)) ? "" : WHDataSet.encodeWithEuckr(name));
            data.put("content", (TextUtils.isEmpty(content)) ? "" : WHDataSet.encodeWithEuckr(content));
            data.put("targettype", (TextUtils.isEmpty(format)) ? "" : WHDataSet.encodeWithEuckr(format));
            data.put("shareid", (TextUtils.isEmpty(sharedId)) ? "" : WHDataSet.encodeWithEuckr(sharedId));

            return data;
        }

        /**
         * Identifies the comment to delete by memoidx and repidx, together with the file, mode and
         * share.
         */
        public static HashMap<String, Object> getCommentDeleteHashMap(String srcName, String mode, String format, String memoIdx, String repIdx, String sharedId) {
            HashMap<String, Object> data = new HashMap<String, Object>();

            data.put("srcname", (TextUtils.isEmpty(srcName)) ? "" : WHDataSet.encodeWithEuckr(srcName));
	        data.put("mode", ((TextUtils.isEmpty(mode)) ? "" : WHDataSet.encodeWithEuckr(mode)));
            data.put("targettype", (TextUtils.isEmpty(format)) ? "" : WHDataSet.encodeWithEuckr(format));
            data.put("memoidx", (TextUtils.isEmpty(memoIdx)) ? "" : WHDataSet.encodeWithEuckr(memoIdx));
            data.put("repidx", (TextUtils.isEmpty(repIdx)) ? "" : WHDataSet.encodeWithEuckr(repIdx));
            data.put("shareid", (TextUtils.isEmpty(sharedId)) ? "" : WHDataSet.encodeWithEuckr(sharedId));

            return data;
        }

        /**
         * userId is sent as "commentuser" and content as "commentcontent".
         */
        public static HashMap<String, Object> getCommentSaveHashMap(String srcName, String mode, String targetType, String userId, String content, String sharedId) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("srcname", (TextUtils.isEmpty(srcName)) ? "" : WHDataSet.encodeWithEuckr(srcName));
            data.put("mode", ((TextUtils.isEmpty(mode)) ? "" : WHDataSet.encodeWithEuckr(mode)));
            data.put("targettype", (TextUtils.isEmpty(targetType)) ? "" : WHDataSet.encodeWithEuckr(targetType));
            data.put("commentuser", (TextUtils.isEmpty(userId)) ? "" : WHDataSet.encodeWithEuckr(userId));
            data.put("commentcontent", (TextUtils.isEmpty(content)) ? "" : WHDataSet.encodeWithEuckr(content));
            data.put("shareid", (TextUtils.isEmpty(sharedId)) ? "" : WHDataSet.encodeWithEuckr(sharedId));

            return data;

        }

        public static String getUrlBk() {
            String url = "http://"
                    + WHLoginResultDataSet.getInstance().getServerAddress()
                    + "/webII/bk/MobileApp/FileMemoInfo_proc.php";
            return url;
        }

        /**
         * Any exception while reading the login cookie is printed, and "" is returned instead.
         */
        public static String getCookieBk() {
            try {
                WHLoginResultDataSet wh = WHLoginResultDataSet.getInstance();
                return wh.getCookie().replace("\n", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

	}

    /**
     * These hold key names only; the map builders in Constants use their own lowercase form keys.
     */
    public static final class Params {
        public static final String SRC_NAME = "SRC_NAME";
        public static final String SHARED_ID = "SHARED_ID";
    }

    public static final class ParamsForSvae {
        public static final String SRC_NAME = "SRC_NAME";
        public static final String SHARED_ID = "SHARED_ID";
        public static final String NAME = "NAME";
        public static final String CONTENT = "CONTENT";
        public static final String FORMAT = "FORMAT";
        public static final String TARGET_TYPE = "TARGET_TYPE";
    }

    public static final class ParamsForCommentDelete {
        public static final String SRC_NAME = "SRC_NAME";
        public static final String SHARED_ID = "SHARED_ID";
        public static final String TARGET_TYPE = "TARGET_TYPE";
        public static final String MEMO_IDX = "MEMO_IDX";
        public static final String REP_IDX = "REP_IDX";
    }

	private static final long serialVersionUID = -2662432124161835224L;

	public WHMemoInfoDataSet(String data) {
		setData(data);
	}

	/**
	 * Parent parsing runs first so that isSuccess sees this response; only then is the unsplit
	 * text stored under MEMO.
	 */
	@Override
	public void setData(String data) {
		super.setData(data);
		if (isSuccess()) {
			put(Constants.MEMO, data);
		}
	}

	public String getMemo() {
		// A missing MEMO, as after a failed response, is logged, and "" is returned instead of
		// null.
		if (containsKey(Constants.MEMO)) {
			return (String) get(Constants.MEMO);
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return "";
		}
	}

	/**
	 * Always returns the empty-message constant and ignores any parsed error.
	 */
	@Override
	public String getErrorMessage() {
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}

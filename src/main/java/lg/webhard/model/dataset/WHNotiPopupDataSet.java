/*
 * Fetches and parses the notice popup shown in the app. The reply is split on "|". When isResultOk
 * finds the OK marker, index 1 picks image or text and index 2 holds the content. Index 3 picks
 * the link kind and index 4 the link target. Any other reply stores its uppercased first field as
 * a key mapped to the second field. isSuccess reports whether the OK branch ran, and
 * getErrorMessage always returns null.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHNotiPopupDataSet extends WHDataSet {

	public static enum Type {
		Text, Image
	}

	public static final class Constants {
		public static final String ERROR_MESSAGE = "XXX";
		public static final String OK = "+OK+200";

		public static String getUrl() {
			return WHDataSet.getMainServerForWebViewHost() + "/webII/page/main/app_notice_pop.php";
		}

		public static String getCookie() {
			return "";
		}
	}

	public static final class Params {
		public static final String USER = "User";
		public static final String USER_KEY = "Userkey";
		public static final String MODE = "Mode";
	}

	private Type mType = Type.Text;

	/**
	 * Shown when the reply carries no text notice; it reads "There are no notices."
	 */
	private String mNotiString = "공지사항이 없습니다.";
	private String mLink = null;
	private String mImageUrl = null;

	/**
	 * Set to true only in the OK branch of setData, even when some fields fail to parse.
	 */
	private boolean mSuccess = false;

	public WHNotiPopupDataSet(String data) {
		setData(data);
	}

	public Type getContentType() {
		return mType;
	}

	public String getLinkUrl() {
		return mLink;
	}

	public String getNotificationText() {
		return mNotiString;
	}

	public String getImageUrl() {
		// mImageUrl is joined to the main server host, so it is expected to be a server-relative
		// path.
		return WHDataSet.getMainServerForWebViewHost() + mImageUrl;
	}

	@Override
	protected void setData(String data) {
		super.setData(data);

		String[] values = null;
		if (isResultOk(data, Constants.OK)) {
			try {
				values = data.split("\\|");
			} catch (Exception ex) {
			}
			if (values != null) {
				try {
					// For values ["+OK+200", "I", "/img/a.png", "C", "17"], the type is Image, the
					// image path is "/img/a.png", and the link points to
					// app_notice_list.php?seq=17.
					String type = values[1].toUpperCase();

					if ("I".equals(type)) {
						mType = Type.Image;
						mImageUrl = values[2];
					} else {
						mType = Type.Text;
						mNotiString = values[2];
					}

					type = values[3].toUpperCase();

					// "C" builds a notice-list link from a sequence number, "L" takes index 4 as a
					// complete link, and any other kind leaves no link.
					if ("C".equals(type)) {
						mLink = WHDataSet.getMainServerForWebViewHost() + "/webII/page/main/app_notice_list.php?seq=" + values[4];
					} else if ("L".equals(type)) {
						mLink = values[4];
					} else {
						mLink = null;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			mSuccess = true;
		} else {
			try {
				values = data.split("\\|");
			} catch (Exception ex) {
			}
			if (values != null) {
				try {
					// A reply of "XXX|msg" stores "msg" under "XXX", the same key as
					// Constants.ERROR_MESSAGE; a reply without "|" throws here and is ignored.
					put(values[0].toUpperCase(), values[1]);
				} catch (Exception ex) {
				}
			}
		}
	}
	
	@Override
	public boolean isSuccess() {
		return mSuccess;
	}

	@Override
	public String getErrorMessage() {
		if (containsKey(Constants.ERROR_MESSAGE)) {
			String message = (String) get(Constants.ERROR_MESSAGE);

			if (isSessionTimeOut()) {
			} else if (isSessionMissing()) {
			} else {
			}
		} else {
			Log.error(STR_NOT_FOUND_HASH_KEY);
		}
		// 저장된 메시지와 관계없이 항상 null을 반환한다
		return null;
	}

	/**
	 * Mode is always "notice_pop"; id and key are stored as given.
	 */
	public static HashMap<String, Object> getHashMap(String id, String key) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			map.put(Params.USER, id);
			map.put(Params.USER_KEY, key);
			map.put(Params.MODE, "notice_pop");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return map;
	}
}

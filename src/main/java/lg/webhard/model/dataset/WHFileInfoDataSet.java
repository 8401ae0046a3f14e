/*
 * Parses a file-detail reply into the tab-separated fields of its last line, and exposes them
 * through getters whose column positions depend on the target flag given at construction. With the
 * flag set, the columns read as name, size, create date, touch date, download count and tag.
 * Without it, they read as name, size, sub folder, file count, create date, touch date and tag.
 * Each getter returns an empty string instead of throwing when the row is missing or too short.
 * The nested Constants class builds the request URL, cookie and form parameters for the common and
 * backup-hard endpoints.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.utils.SafFileUtils;

/**
 * Function of Mode Independent
 */
public class WHFileInfoDataSet extends WHDataSet {
	private static final long serialVersionUID = -2662432124161835224L;
	/**
	 * Fields of the last reply line; stays null when setData returns early on short input, so
	 * every getter then falls back to an empty string.
	 */
	private String[] mFileInfo = null;
	private boolean mTarget;

	/**
	 * isTarget picks which column layout the getters use; it has no effect on parsing.
	 */
	public WHFileInfoDataSet(boolean isTarget, String data) {
		mTarget = isTarget;
		setData(data);
	}

	@Override
	public String getErrorMessage() {
		String revErrorMessage = super.getPasseredErrorMessage();
		if (revErrorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			// Only the second line of a tagged error reply is logged; the method returns the fixed
			// info-failure text either way.
			Log.p("Error:" + revErrorMessage.split("\n", -1)[1]);
		}
		return WHProtocolErrorMessageDataSet.ERR_MSG_INFO_FAIL;
	}

	@Override
	protected void setData(String data) {
		super.setData(data);
		// Replies shorter than five characters, such as an empty string or "Fail", are stored as a
		// failed result, with the raw text kept as the error message.
		if (TextUtils.isEmpty(data) || data.length() < 5) {
			put(WHDataSet.Constants.LOGIN_RESULT, false);
			put(WHDataSet.Constants.ERROR_MESSAGE, data);
			return;
		}
		put(WHDataSet.Constants.LOGIN_RESULT, true);

		// 마지막 줄의 탭 구분 항목이 남는다
		for (String split : data.replace("\r", "").split("\n")) {
			// Carriage returns were stripped before splitting, so a CRLF reply leaves no trailing
			// \r on the final field, such as the date or tag.
			mFileInfo = split.split("\t");
		}
	}

	/** 파일 이름 가져오기 */
	public String getFileName() {
		// Content URIs go to SafFileUtils; any other value yields its last "/" segment, so
		// "/a/b/c.txt" gives "c.txt". split drops trailing empty pieces, so "dir/" gives "dir",
		// while "/" alone splits to an empty array and is returned unchanged.
		if(mFileInfo!=null && mFileInfo.length>0){
			Log.d("mFileInfo[0]: " + mFileInfo[0]);
			if (mFileInfo[0].startsWith("content")) {
				return SafFileUtils.getLastDocFileName2(mFileInfo[0]);
			}
			if (mFileInfo[0].split("/").length > 0) {
				String[] path = mFileInfo[0].split("/");
				return mFileInfo[0].split("/")[path.length - 1];
			} else {
				return mFileInfo[0];
			}
		}else{
			return "";
		}
	}

	/** 파일 크기 가져오기 */
	public String getFileSize() {
		if(mFileInfo!=null && mFileInfo.length>1){
			return mFileInfo[1];
		}else{
			return "";
		}
	}

	/** 생성일 가져오기 */
	public String getCreateDate() {
		// The create date sits in column 2 for the target layout and in column 4 for the other
		// layout, which places sub folder and file count first.
		if (mTarget) {
			if(mFileInfo!=null && mFileInfo.length>2){
				return mFileInfo[2];
			}else{
				return "";
			}
		} else {
			if(mFileInfo!=null && mFileInfo.length>4){
				return mFileInfo[4];
			}else{
				return "";
			}
		}
	}

	/** 수정일 가져오기 */
	public String getTouchDate() {
		if (mTarget) {
			if(mFileInfo!=null && mFileInfo.length>3){
				return mFileInfo[3];
			}else{
				return "";
			}
		} else {
			if(mFileInfo!=null && mFileInfo.length>5){
				return mFileInfo[5];
			}else{
				return "";
			}
		}
	}

	/** 다운로드수 가져오기 */
	public String getDownloadCount() {
		// Only the target layout carries a download count, so the other layout always returns an
		// empty string.
		if (mTarget) {
			if(mFileInfo!=null && mFileInfo.length>4){
				return mFileInfo[4];
			}else{
				return "";
			}
		}
		return "";
	}

	/**
	 * The sub folder and file count exist only in the non-target layout, in columns 2 and 3.
	 */
	public String getSubFolder() {
		if (!mTarget) {
			if(mFileInfo!=null && mFileInfo.length>2){
				return mFileInfo[2];
			}else{
				return "";
			}
		}
		return "";
	}

	public String getFileCount() {
		if (!mTarget) {
			if(mFileInfo!=null && mFileInfo.length>3){
				return mFileInfo[3];
			}else{
				return "";
			}
		}
		return "";
	}

	public boolean isTaget() {
		return mTarget;
	}

	/**
	 * The tag is the column after the touch date, at index 5 or 6; the length check already guards
	 * the index before the try block.
	 */
	public String getTag() {
		if (mTarget) {
			if(mFileInfo!=null && mFileInfo.length>5){
				try{
					return mFileInfo[5];
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} else {
			if(mFileInfo!=null && mFileInfo.length>6){
				try{
					return mFileInfo[6];
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/** 유틸리티 클래스 */
	public static class Constants {
		// COMMON
		public static final String KEY_VALUE = "KEY_VALUE";
		public static final String VERY_LARGE_STORAGE_ENABLE = "V_L_S_E";
		public static final String SPEED_VIOLATION = "SPEED_V";
		public static final String SESSION_ID = "SESSION_ID";
		
		/**
		 * The host comes from the login singleton, so a login must have stored a server address
		 * before this call.
		 */
		public static final String getUrl() {
			StringBuilder sb = new StringBuilder();
			return sb.append("http://").append(WHLoginResultDataSet.getInstance().getServerAddress())
					.append("/client/whexplorer/FileDetailInfo_proc.php").toString();
		}

		public static final String getCookie() {
			WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
			StringBuilder sb = new StringBuilder();
			// Newlines are removed from the stored login cookie, and "CoGroup=<value>;" is
			// appended directly with no separator inserted.
			return sb.append(dataSet.getCookie().replace("\n", "")).append("CoGroup=").append(dataSet.getCoGroup())
					.append(";").toString();
		}

		/**
		 * Null or empty arguments become "". Only srcname and format go through encodeWithEuckr;
		 * the other values are sent as given.
		 */
		public static final HashMap<String, Object> getHashMap(String srcname, String mode, String content,
				String targettype, String format, String shareid) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("srcname", TextUtils.isEmpty(srcname) ? "" : encodeWithEuckr(srcname));
			param.put("mode", TextUtils.isEmpty(mode) ? "" : mode);
			param.put("content", TextUtils.isEmpty(content) ? "" : content);
			param.put("targettype", TextUtils.isEmpty(targettype) ? "" : targettype);
			param.put("format", TextUtils.isEmpty(format) ? "" : encodeWithEuckr(format));
			param.put("shareid", TextUtils.isEmpty(shareid) ? "" : shareid);
			return param;
		}
		
		// BACKUP HARD
		public static String getUrlBk() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress()
					+ "/webII/bk/MobileApp/FileDetailInfo_proc.php";
		}

		// BACKUP HARD Sub Id
		public static String getUrlBkSubId() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress()
					+ "/webII/bk/MobileAppSub/FileDetailInfo_proc.php";
		}

		/**
		 * The backup-hard cookie omits CoGroup, and any exception while reading it yields an empty
		 * cookie.
		 */
		public static String getCookieBk() {
			try {
				return WHLoginResultDataSet.getInstance().getCookie().replace("\n", "");
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}

		}

		public static final HashMap<String, Object> getHashMapBk(String srcname, String mode, String content,
				String targettype, String format, String shareid) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("srcname", TextUtils.isEmpty(srcname) ? "" : encodeWithEuckr(srcname));
			param.put("mode", TextUtils.isEmpty(mode) ? "" : mode);
			param.put("content", TextUtils.isEmpty(content) ? "" : content);
			param.put("targettype", TextUtils.isEmpty(targettype) ? "" : targettype);
			param.put("format", TextUtils.isEmpty(format) ? "" : encodeWithEuckr(format));
			param.put("shareid", TextUtils.isEmpty(shareid) ? "" : shareid);
			return param;
		}
		
		/**
		 * The sub-id variant adds an encoded srcuser and drops shareid; its other fields follow
		 * the same empty-to-"" rule.
		 */
		public static final HashMap<String, Object> getHashMapBkSubId(String SrcName, String SrcUser, String Mode, String Content, String TargetType, String Format) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("srcname", TextUtils.isEmpty(SrcName) ? "" : encodeWithEuckr(SrcName));
			param.put("srcuser", TextUtils.isEmpty(SrcUser) ? "" : encodeWithEuckr(SrcUser));
			param.put("mode", TextUtils.isEmpty(Mode) ? "" : Mode);
			param.put("content", TextUtils.isEmpty(Content) ? "" : Content);
			param.put("targettype", TextUtils.isEmpty(TargetType) ? "" : TargetType);
			param.put("format", TextUtils.isEmpty(Format) ? "" : encodeWithEuckr(Format));
			return param;
		}
		
	}

	public static final class Params {
		public static final String SRC_NAME = "SRC_NAME";
		/**
		 * --- 서브 아이디 지원 --- 원본 폴더 아이디 또는 서브아이디 - 필요없을 시 NULL 처리 바람.
		 */
		public static final String SRC_USER = "SRC_USER";
		public static final String CONTENT = "CONTENT";
		public static final String TARGET_TYPE = "TARGET_TYPE";
		public static final String FORMAT = "FORMAT";
		public static final String SHARED_ID = "SHARED_ID";
	}
}

/*
 * Parses the webhard server's plain-text listing responses into Dir, File and SharedDir entries,
 * and builds the URLs, cookie strings and form maps used to request those listings. Each
 * constructor picks an init overload by input shape: a single String with [dirs]/[files] sections,
 * a backup String split on "Success\n", or lists of lines. The init methods store IS_SUCCESS /
 * IS_SHARED_SUCCESS flags, then either the parsed lists or an error message from getParseError,
 * all under Constants keys. Callers read them back through isSuccess, getDirs, getFiles,
 * getSharedDirs and the error getters, which return false or null for a key that was never stored.
 * URL and cookie builders read the WHLoginResultDataSet singleton, so they reflect whatever it
 * holds at call time.
 */
package lg.webhard.model.dataset;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * getlist 결과값을 저장하는 객체
 * @see {@link lg.webhard.model.dataset.WHLoginResultDataSet}
 *
 */
public class WHGetListDataSet extends WHDataSet {
    /**
	 * getlist 결과 파라메터
	 * @see {@link lg.webhard.model.dataset.WHGetListDataSet.Params}
	 *
	 */
	public static class Constants {
		/*
		 * GetList 요청 처리에 대한 결과값이 반환되는 Key 값입니다.
		 * 
		 * @echo "Success"
		 * @echo "NOT|error_message"
		 */
		
		public static final String Success = "Success";
		
		/*
		 * GetList 요청 처리에 대한 결과 값
		 * "Success" 경우 true
		 * "NOT|error_message" 경우 false
		 */
		public static final String IS_SUCCESS = "IS_SUCCESS";
		
		/*
		 * GetSharesToMe 요청 처리에 대한 결과 값
		 * "Success" 경우 true
		 * "NOT|error_message" 경우 false
		 */
		public static final String IS_SHARED_SUCCESS = "IS_SHARED_SUCCESS";
		
		/*
		 * GetList 응답 오류 메시지
		 * 성공 시 값이 없음
		 */
		public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
		
		/**
		 * Key for the shared-folder error text; it is stored only on the paths that set
		 * IS_SHARED_SUCCESS to false.
		 */
		public static final String SHARED_ERROR_MESSAGE = "SHARED_ERROR_MESSAGE";

		/*
		 * 폴더 리스트 객체
		 * {@link lg.webhard.model.dataset.WHGetListDataSet.Dir}
		 */
		public static final String DIRS = "DIRS";

		/*
		 * 파일 리스트 객체
		 * {@link lg.webhard.model.dataset.WHGetListDataSet.File}
		 */
		public static final String FILES = "FILES";

		/**
		 * Key for the ArrayList<SharedDir> parsed from the shared-folder response.
		 */
		public static final String SHARED_DIRS = "SHARED_DIRS";

		/*
		 * GetList URL
		 */
		public static String getListUrl(String redirectAddress) {
			StringBuilder builder = new StringBuilder("http://");
			builder.append(TextUtils.isEmpty(redirectAddress) ? WHLoginResultDataSet.getInstance().getServerAddress() : redirectAddress);
            builder.append("/client/whexplorer/GetList3.php");

			return builder.toString();
		}

		/**
		 * Same host choice as getListUrl, but points at the shared-to-me listing endpoint.
		 */
		public static String getSharedListUrl(String redirectAddress) {
			StringBuilder builder = new StringBuilder("http://");
			builder.append(TextUtils.isEmpty(redirectAddress) ? WHLoginResultDataSet.getInstance().getServerAddress()
					: redirectAddress);
			builder.append("/client/whexplorer/GetSharesToMe.php");
			return builder.toString();
		}

        /**
         * Same host fallback, pointing at the group listing endpoint.
         */
        public static String getGroupListUrl(String redirectAddress) {
            StringBuilder builder = new StringBuilder("http://");
            builder.append(TextUtils.isEmpty(redirectAddress) ? WHLoginResultDataSet.getInstance().getServerAddress()
                    : redirectAddress);
            builder.append("/client/whexplorer/GetList_grp.php");
            return builder.toString();
        }

		/**
		 * 로그인 결과 객체에서 getlist 요청에 필요한 쿠키 가져오기
		 * 
		 * @return getlist 요청에 필요한 쿠키 정보
		 */
		public static String getListCookie() {
			// Values are appended as the getters return them, without escaping, and a null value
			// becomes the text "null"; any exception from the getters yields "" instead. The
			// trailing "Account=GUEST;" matches the Account field sent in the form maps.
			WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("User=");
				builder.append(dataSet.getAuthInfo());
				builder.append(";NAME=");
				builder.append(dataSet.getUserNameWithEncording());
				builder.append(";Session=");
				builder.append(dataSet.getSession());
				builder.append(";GroupList=");
				builder.append(dataSet.getGroupList());
				builder.append(";COID=");
				builder.append(dataSet.getCOID());
				builder.append(";UserClass=");
				builder.append(dataSet.getUserClass());
				builder.append(";SeverID=");
				builder.append(dataSet.getServerId());
				builder.append(";CoGroup=");
				builder.append(dataSet.getCoGroup());
				builder.append(";Account=GUEST;");

				return builder.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "";
		}
		
		/**
		 * Same layout as getListCookie, but without the NAME and SeverID entries.
		 */
		public static String getSharedListCookie() {
			WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("User=");
				builder.append(dataSet.getAuthInfo());
				builder.append(";Session=");
				builder.append(dataSet.getSession());
				builder.append(";GroupList=");
				builder.append(dataSet.getGroupList());
				builder.append(";COID=");
				builder.append(dataSet.getCOID());
				builder.append(";UserClass=");
				builder.append(dataSet.getUserClass());
				builder.append(";CoGroup=");
				builder.append(dataSet.getCoGroup());
				builder.append(";Account=GUEST;");

				return builder.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "";
		}

		/**
		 * 특정 경로에 대한 getList 요청
		 * 
		 * @param srcName
		 *            요청을 처리하고자 하는 경로
		 * @param srcAlias
		 *            페이지에 따른 폴더 별칭
		 */
		public static HashMap<String, Object> getListHashMap(String srcName, String srcAlias, boolean subTree) {
			// A null or empty srcName or srcAlias is sent as "" and is not passed to
			// encodeWithEuckr; dstalias and dstname are always empty and Account is always GUEST.
			HashMap<String, Object> hashMap = new HashMap<String, Object>();

			hashMap.put("srcname", TextUtils.isEmpty(srcName) ? "" : encodeWithEuckr(srcName));
			hashMap.put("subtree", subTree ? "yes" : "no");// 모든 파일을 보여줄지 여부
			hashMap.put("srcalias", TextUtils.isEmpty(srcAlias) ? "" : encodeWithEuckr(srcAlias));
			hashMap.put("dstalias", "");
			hashMap.put("dstname", "");
			hashMap.put("Account", "GUEST");

			return hashMap;
		}

		public static HashMap<String, Object> getSharedListHashMap(String srcName, String srcAlias, boolean subTree) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();

			// Unlike getListHashMap, srcName goes to encodeWithEuckr without an emptiness check.
			hashMap.put("srcname", encodeWithEuckr(srcName));
			hashMap.put("subtree", subTree ? "yes" : "no");// 모든 파일을 보여줄지 여부
			hashMap.put("srcalias", TextUtils.isEmpty(srcAlias) ? "" : encodeWithEuckr(srcAlias));
			hashMap.put("dstalias", "");
			hashMap.put("dstname", "");
			hashMap.put("Account", "GUEST");
			return hashMap;
		}

		/**
		 * Sends srcuser and a dirmode flag instead of alias, destination and Account fields; for
		 * the same arguments this gives the same map as getListHashMapBk.
		 */
		public static HashMap<String, Object> getSubIdListHashMap(String srcName, String srcUser, boolean subTree,
				boolean dirMode) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("srcname", TextUtils.isEmpty(srcName) ? "" : encodeWithEuckr(srcName));
			hashMap.put("subtree", subTree ? "yes" : "no");
			hashMap.put("srcuser", TextUtils.isEmpty(srcUser) ? "" : encodeWithEuckr(srcUser));
			hashMap.put("dirmode", dirMode ? "yes" : "no");

			return hashMap;
		}

		/**
		 * 백업 목록 GetList URL
		 * 
		 * @return 백업 목록 요청 URL
		 */
		public static String getListUrlBk(String redirectAddress) {
			// Backup listing on a separate path, with the same redirect-or-server-address host
			// choice.
			StringBuilder builder = new StringBuilder("http://");
			builder.append(TextUtils.isEmpty(redirectAddress) ? WHLoginResultDataSet.getInstance().getServerAddress() : redirectAddress);
			builder.append("/webII/bk/MobileApp/GetList.php");

			return builder.toString();
		}

		/**
		 * 서브 ID 백업 목록 GetList URL
		 * 
		 * @return 서브 ID 백업 목록 요청 URL
		 */
		public static String getListUrlBkSubId(String redirectAddress) {
			// Sub-ID backup listing; host chosen as in getListUrlBk.
			StringBuilder builder = new StringBuilder("http://");
			builder.append(TextUtils.isEmpty(redirectAddress) ? WHLoginResultDataSet.getInstance().getServerAddress() : redirectAddress);
			builder.append("/webII/bk/MobileAppSub/GetList.php");

			return builder.toString();
		}

		public static String getListCookieBk() {
			WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
			// Reuses the whole login cookie and removes every newline so that it fits on a single
			// header line.
			return dataSet.getCookie().replace("\n", "");
		}

		/**
		 * 특정 경로에 대한 getList 요청
		 * 
		 * @param srcName
		 *            요청을 처리하고자 하는 경로
		 * @param srcUser
		 *            요청 대상 사용자
		 */
		public static HashMap<String, Object> getListHashMapBk(String srcName, String srcUser, boolean subTree,
				boolean dirMode) {
			// Empty source name or user becomes "" rather than an encoded value; subtree and
			// dirmode are sent as "yes"/"no".
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("srcname", TextUtils.isEmpty(srcName) ? "" : encodeWithEuckr(srcName));
			hashMap.put("subtree", subTree ? "yes" : "no");
			hashMap.put("srcuser", TextUtils.isEmpty(srcUser) ? "" : encodeWithEuckr(srcUser));
			hashMap.put("dirmode", dirMode ? "yes" : "no");

			return hashMap;
		}
	}

	/**
	 * getlist 요청할 때 필요한 파라미터가 담겨 있습니다.
	 */
	public static final class Params {
		/**
		 * Request argument keys; they differ from the lower-case form field names put into the
		 * request maps above.
		 */
		public static final String SRC_NAME = "SRC_NAME";
		public static final String SRC_USER = "SRC_USER";
		public static final String SUBTREE = "SUBTREE";
		public static final String DIR_MODE = "DIR_MODE";
		public static final String SRC_ALIAS = "SRC_ALIAS";
	}

	/**
	 * 폴더, 파일, 공유폴더를 동일한 리스트에 쓰기 위해 각각의 타입에서 구현해야 하는 내용
	 */
	public interface ListObject {
		/**
		 * Lets dirs, files and shared dirs share one list and one sort: getCompareType is the
		 * parsed shared flag for Dir, 3 for SharedDir and 4 for File, and getCompareSize is null
		 * for Dir, "0" for SharedDir and the raw size string for File.
		 */
		public String getTitle();

		public String getDate();

		public String getCompareDate();

		public String getCompareName();

		public String getCompareSize();

		public int getCompareType();

		/**
		 * 그룹모드에서의 그룹타입
		 */
		public int getGroupType();
	}

	private static final long serialVersionUID = -2662432124161835224L;

	/**
	 * Fields are assigned only by the outer class's parse methods; mGroup is set only from
	 * four-field lines in parseGetListDir.
	 */
	public static class Dir implements ListObject {
		private String mShared;
		private String mGroup;
		private String mFolderName;
		private String mCreatedDate;

		@Override
		public String getTitle() {
			return mFolderName;
		}

		@Override
		public String getDate() {
			return mCreatedDate;
		}

		@Override
		public String getCompareDate() {
			return mCreatedDate;
		}

		@Override
		public String getCompareName() {
			return mFolderName;
		}

		@Override
		public String getCompareSize() {
			return null;
		}

		@Override
		public int getCompareType() {
			// Two-field lines store "0" here; text that is not a number is logged and gives 0.
			try {
				return Integer.parseInt(mShared);
			} catch (Exception e) {
				Log.p("WHGetListDataSet :error" + e.getMessage());
				return 0;
			}
		}

		/**
		 * 그룹모드에서의 그룹타입
		 * 
		 */
		@Override
		public int getGroupType() {
			try {
				// When mGroup was never set, Integer.parseInt(null) throws NumberFormatException,
				// so the group type falls back to 0.
				return Integer.parseInt(mGroup);
			} catch (Exception e) {
				Log.p("WHGetListDataSet :error" + e.getMessage());
				return 0;
			}
		}
	}

	/**
	 * mFileGroupCheck comes only from four-field lines in parseFile or parseGetListFile, and
	 * mFilePath only from etcUploadParseFile or setFilePath.
	 */
	public static class File implements ListObject, Parcelable {
		private String mFileGroupCheck;
		private String mFileName;
		private String mFileSize;
		private String mCreatedDate;

		public String getFilePath() {
			return mFilePath;
		}

		public void setFilePath(String filePath) {
			this.mFilePath = filePath;
		}

		private String mFilePath;

		@Override
		public String getTitle() {
			return mFileName;
		}

		@Override
		public String getDate() {
			return mCreatedDate;
		}

		@Override
		public String getCompareDate() {
			return mCreatedDate;
		}

		@Override
		public String getCompareName() {
			return mFileName;
		}

		@Override
		public String getCompareSize() {
			return mFileSize;
		}

		@Override
		public int getCompareType() {
			// Constant 4 sorts every file as one type, apart from SharedDir's 3.
			return 4;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			// Writes five strings in a fixed order that createFromParcel reads back in the same
			// order; a new field has to be added to both.
			parcel.writeString(mFileName);
			parcel.writeString(mFileSize);
			parcel.writeString(mCreatedDate);
			parcel.writeString(mFilePath);
			parcel.writeString(mFileGroupCheck);
		}

		/**
		 * 그룹모드에서의 그룹타입
		 * 
		 */
		@Override
		public int getGroupType() {
			try {
				// Three-field file lines leave this null, which parses to an exception and a group
				// type of 0.
				return Integer.parseInt(mFileGroupCheck);
			} catch (Exception e) {
				Log.p("WHGetListDataSet :error" + e.getMessage());
				return 0;
			}
		}

		/**
		 * Rebuilds a File with the no-argument constructor and sets its private fields directly,
		 * in the order writeToParcel used.
		 */
		public static final Parcelable.Creator<File> CREATOR = new Parcelable.Creator<File>() {

			@Override
			public File createFromParcel(Parcel parcel) {
				File file = new File();
				file.mFileName = parcel.readString();
				file.mFileSize = parcel.readString();
				file.mCreatedDate = parcel.readString();
				file.mFilePath = parcel.readString();
				file.mFileGroupCheck = parcel.readString();
				return file;
			}

			@Override
			public File[] newArray(int size) {
				return new File[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

	}

	public static class SharedDir implements ListObject {

		private String mSharedId;
		private String mDirectory;
		private String mMod;
		private String mCreatedDate;

		@Override
		public String getTitle() {
			// Title is owner id + "의 " + last path segment: id "user1" with directory
			// "/docs/report" splits into ["", "docs", "report"] and gives "user1의 report"; a
			// trailing slash is ignored because split drops trailing empty strings.
			String[] titles = mDirectory.split("/");
			return mSharedId + "의 " + titles[titles.length - 1];
		}

		@Override
		public String getDate() {
			return mCreatedDate;
		}

		@Override
		public String getCompareDate() {
			return mCreatedDate;
		}

		@Override
		public String getCompareName() {
			return mDirectory;
		}

		public String getSharedId() {
			return mSharedId;
		}

		public String getMode() {
			return mMod;
		}

		@Override
		public String getCompareSize() {
			return "0";
		}

		@Override
		public int getCompareType() {
			return 3;
		}

		@Override
		public int getGroupType() {
			return 0;
		}

	}

	/**
	 * 목록 응답과 공유 폴더 응답 문자열로 생성합니다.
	 */
	public WHGetListDataSet(String items, String shareItems) {
		// Main listing with [dirs]/[files] sections, plus the shared-to-me response; either may be
		// null.
		init(items, shareItems);
	}

	/**
	 * The flag's value is not read; passing it selects the overload that parses files with
	 * etcUploadParseFile.
	 */
	public WHGetListDataSet(String mainList, String shareList, boolean ignoreMode) {
		init(mainList, shareList, ignoreMode);
	}

	/**
	 * Line-by-line form of the main and shared responses.
	 */
	public WHGetListDataSet(ArrayList<String> items, ArrayList<String> sharedItems) {
		init(items, sharedItems);
	}

	/**
	 * Backup listing given as separate lines.
	 */
	public WHGetListDataSet(ArrayList<String> items) {
		init(items);
	}

	/**
	 * Backup listing given as one string.
	 */
	public WHGetListDataSet(String items) {
		init(items);
	}

	/**
	 * 초기화
	 * 
	 * @param items
	 */
	private void init(String items) {
		// Removing \r lets CRLF responses split cleanly on "\n".
		if (items != null) {
			items = items.replace("\r", "");
		}

		if (items != null) {
			// 성공시..
			if (items.contains(Constants.Success)) {
				put(Constants.IS_SUCCESS, true);
				// 파싱해서 가져오기
                String[] splits = items.split("Success\n");
                Log.p("splits.length : " + splits.length);
                for (String split : splits) {
                }

                // Splitting on "Success\n" puts the listing after the marker into splits[1]:
                // "Success\nA\tT1\nB\tT2" gives ["", "A\tT1\nB\tT2"]. A bare "Success" with no
                // newline gives one element, so the method returns with IS_SUCCESS true but no
                // DIRS key, and getDirs then returns null.
                if (splits.length < 2) {
                    return;
                }

				// 디렉토리부터 가져와서 넣기
				String directory = splits[1].trim();
				// parseBackupDir keeps only two-field lines.
				put(Constants.DIRS, parseBackupDir(directory));
			}
			// 실패시..
			else {
				// Any response without the text "Success" anywhere counts as failure.
				put(Constants.IS_SUCCESS, false);
				// 실패한 에러 메시지 넣기
				String failMessage = getParseError(items);
				put(Constants.ERROR_MESSAGE, failMessage);
			}
		}
	}

	/**
	 * 초기화
	 * 
	 * @param items
	 */
	private void init(ArrayList<String> items) {
		// 성공시..
		if ((items != null && (items.size() <= 0 || items.get(0).startsWith(Constants.Success)))) {
			// An empty list counts as success with an empty DIRS list; otherwise the first line
			// has to start with "Success".
			put(Constants.IS_SUCCESS, true);
			ArrayList<Dir> dirs = new ArrayList<Dir>();
			if (items != null) {
				for (String item : items) {
					if (item != null) {
						item = item.replace("\r", "");
					}
					// The marker line is skipped, and every other line becomes a Dir, even when it
					// does not have two fields (its fields then stay null), unlike parseBackupDir,
					// which drops such lines.
					if (item != null && !item.equals(Constants.Success)) {
						dirs.add(parseGetListBackupDir(item.trim()));
					}
				}
			}
			put(Constants.DIRS, dirs);
		}
		// 실패시..
		else {
			// A null list reaches this branch and passes null to getParseError.
			put(Constants.IS_SUCCESS, false);
			// 실패한 에러 메시지 넣기
			String failMessage = getParseError(items != null ? items.get(0) : null);
			put(Constants.ERROR_MESSAGE, failMessage);
		}
	}

	/**
	 * 초기화
	 * 
	 * @param items
	 * @param shareItems
	 */
	private void init(String items, String shareItems) {
		// Starts as "" so that a response with no [files] section parses to an empty file list: ""
		// splits to [""], which has one field and is dropped.
		String files = "";
		if (items != null) {
			items = items.replace("\r", "");
		}

		if (shareItems != null) {
			shareItems = shareItems.replace("\r", "");
		}

		try {
			if (items != null) {
				// 성공시..
				if (items.contains(Constants.Success)) {
					put(Constants.IS_SUCCESS, true);
					// [dirs], [files] 구분자로 나눠서 가져오기
					String[] splits = items.split("(\\[dirs\\])|(\\[files\\])");
                    // The regex splits on either marker, so "Success\n[dirs]\nD\n[files]\nF" gives
                    // ["Success\n", "\nD\n", "\nF"]; dirs are read from index 1 and files from
                    // index 2, each trimmed. With only a [files] marker, its content lands in
                    // index 1 and is read as dirs.
                    Log.p("splits.length : " + splits.length);

					// 디렉토리부터 가져와서 넣기
					String dirs = splits.length > 1 ? splits[1].trim() : "";

					if (splits.length > 2) {
						files = splits[2].trim();
					}
					Log.p("dirs : " + dirs + ", files : " + files);

					// parseDir keeps three- or two-field lines and parseFile keeps four- or
					// three-field lines; any other line is dropped.
					put(Constants.DIRS, parseDir(dirs));
					put(Constants.FILES, parseFile(files));
				}
				// 실패시..
				else {
					put(Constants.IS_SUCCESS, false);
					// 실패한 에러 메시지 넣기
					String failMessage = getParseError(items);
					put(Constants.ERROR_MESSAGE, failMessage);
				}
			}

			// The shared result is judged on its own, so IS_SUCCESS and IS_SHARED_SUCCESS can
			// differ.
			if (shareItems != null) {
				if (shareItems.contains(Constants.Success)) {
					put(Constants.IS_SHARED_SUCCESS, true);
					// The whole response, including its "Success" line, is parsed; that line has
					// no tabs, so the field count filters it out.
					put(Constants.SHARED_DIRS, parseSharedDir(shareItems.trim()));
				} else {
					put(Constants.IS_SHARED_SUCCESS, false);
					String failMessage = getParseError(shareItems);
					put(Constants.SHARED_ERROR_MESSAGE, failMessage);
				}
			} else {
				// A null shared response counts as failure and null is passed to getParseError.
				put(Constants.IS_SHARED_SUCCESS, false);
				String failMessage = getParseError(shareItems);
				put(Constants.SHARED_ERROR_MESSAGE, failMessage);
			}

		} catch (Exception e) {
			// Any runtime exception is logged and swallowed, leaving only the keys stored before
			// it.
			Log.e(e.getMessage());
		}
	}

	/**
	 * Same flow as the two-string init, except that a four-field file line means name, size, date,
	 * path instead of group, name, size, date.
	 */
	private void init(String items, String shareItems, boolean ignoreMode) {
		String files = "";
		if (items != null) {
			items = items.replace("\r", "");
		}

		if (shareItems != null) {
			shareItems = shareItems.replace("\r", "");
		}

		try {
			if (items != null) {
				// 성공시..
				if (items.contains(Constants.Success)) {
					put(Constants.IS_SUCCESS, true);
					// [dirs], [files] 구분자로 나눠서 가져오기
					String[] splits = items.split("(\\[dirs\\])|(\\[files\\])");
					Log.p("splits.length : " + splits.length);

					// 디렉토리부터 가져와서 넣기
					String dirs = splits.length > 1 ? splits[1].trim() : "";

					if (splits.length > 2) {
						files = splits[2].trim();
					}
					Log.p("dirs : " + dirs + ", files : " + files);

					put(Constants.DIRS, parseDir(dirs));
					put(Constants.FILES, etcUploadParseFile(files));
				}
				// 실패시..
				else {
					put(Constants.IS_SUCCESS, false);
					// 실패한 에러 메시지 넣기
					String failMessage = getParseError(items);
					put(Constants.ERROR_MESSAGE, failMessage);
				}
			}

			if (shareItems != null) {
				if (shareItems.contains(Constants.Success)) {
					put(Constants.IS_SHARED_SUCCESS, true);
					put(Constants.SHARED_DIRS, parseSharedDir(shareItems.trim()));
				} else {
					put(Constants.IS_SHARED_SUCCESS, false);
					String failMessage = getParseError(shareItems);
					put(Constants.SHARED_ERROR_MESSAGE, failMessage);
				}
			} else {
				put(Constants.IS_SHARED_SUCCESS, false);
				String failMessage = getParseError(shareItems);
				put(Constants.SHARED_ERROR_MESSAGE, failMessage);
			}

		} catch (Exception e) {
			Log.e(e.getMessage());
		}
	}

	private void init(ArrayList<String> items, ArrayList<String> shareItems) {
		// Unlike the backup list init, the first line only has to contain "Success"; an empty list
		// also counts as success.
		if (items != null && (items.size() <= 0 || items.get(0).contains(Constants.Success))) {
			put(Constants.IS_SUCCESS, true);
			ArrayList<Dir> dirs = new ArrayList<Dir>();
			ArrayList<File> files = new ArrayList<File>();
			ArrayList<SharedDir> sharedDirs = new ArrayList<SharedDir>();

			// true 이면 폴더, false 이면 파일 구간
			boolean inDirSection = true;
			// Lines before any marker are read as dirs because inDirSection starts true; "[files]"
			// switches to files until a later "[dirs]".
			for (String item : items) {
				if (item != null) {
					item = item.replace("\r", "");
				}

				try {
					// Markers and the "Success" line are compared exactly after \r removal and
					// before trim.
					if (item != null && !item.equals(Constants.Success)) {
						if (item.equals("[dirs]")) {
							inDirSection = true;
							continue;
						} else if (item.equals("[files]")) {
							inDirSection = false;
							continue;
						}

						if (inDirSection) {
							// parseGetListDir and parseGetListFile always return an object, so
							// every non-marker line adds an entry, with null fields when its field
							// count is unexpected.
							dirs.add(parseGetListDir(item.trim()));
						} else {
							files.add(parseGetListFile(item.trim()));
						}
					}

				} catch (Exception e) {
					// An exception skips only the current line and the loop continues.
					Log.e(e.getMessage());
				}
			}

			put(Constants.DIRS, dirs);
			put(Constants.FILES, files);

			// A null shareItems is a failure with no message stored; an empty list is a success.
			if (shareItems != null && (shareItems.size() <= 0 || shareItems.get(0).contains(Constants.Success))) {
				put(Constants.IS_SHARED_SUCCESS, true);
			} else {
				put(Constants.IS_SHARED_SUCCESS, false);
				if (shareItems != null) {
					// get(0) cannot fail here because an empty list took the success branch.
					String failMessage = getParseError(shareItems.get(0));
					put(Constants.SHARED_ERROR_MESSAGE, failMessage);
				}
			}

			// Shared lines are parsed only when the shared result succeeded; otherwise SHARED_DIRS
			// is stored as an empty list.
			if (shareItems != null && isSharedSuccess()) {
				for (String shareItem : shareItems) {
					if (shareItem != null) {
						shareItem = shareItem.replace("\r", "");
					}

					try {
						if (shareItem != null && !shareItem.equals(Constants.Success)) {
							sharedDirs.add(parseGetListSharedDir(shareItem.trim()));
						}
					} catch (Exception e) {
						Log.e(e.getMessage());
					}
				}
			}
			put(Constants.SHARED_DIRS, sharedDirs);
		}
		// 실패시..
		else {
			// On main failure none of DIRS, FILES or SHARED_DIRS is stored, so their getters
			// return null.
			put(Constants.IS_SUCCESS, false);
			// 실패한 에러 메시지 넣기
			String failMessage = getParseError(items != null ? items.get(0) : null);
			put(Constants.ERROR_MESSAGE, failMessage);
		}
	}

	/**
	 * 폴더 파싱
	 * 
	 * @param items
	 */
	private ArrayList<Dir> parseDir(String items) {
		// "1\tA\tT" becomes shared "1", name A, date T; "A\tT" gets shared "0"; lines with any
		// other field count, including the single field that "" splits into, are dropped.
		ArrayList<Dir> dirs = new ArrayList<Dir>();
		String[] splits = items.split("\n");
        Log.p("parseDir start-----------");
        Log.p("splits.length : " + splits.length);
		for (String split : splits) {
			Dir dir;
			String[] params = split.split("\t");
			if (params.length == 3) {
				dir = new Dir();
				dir.mShared = params[0];
				dir.mFolderName = params[1];
				dir.mCreatedDate = params[2];
				dirs.add(dir);
			}

			else if (params.length == 2) {
				dir = new Dir();
				dir.mShared = "0";
				dir.mFolderName = params[0];
				dir.mCreatedDate = params[1];
				dirs.add(dir);
			}
		}
        Log.p("parseDir end-----------");

		return dirs;
	}

	/**
	 * 폴더 파싱
	 * 
	 * @param item
	 */

	private Dir parseGetListDir(String item) {
		// Four fields put a group column second; unlike parseDir, a Dir is returned whatever the
		// count, with unmatched fields left null.
		Dir dir = new Dir();
		String[] params = item.split("\t");
		if (params.length == 4) {
			dir.mShared = params[0];
			dir.mGroup = params[1];
			dir.mFolderName = params[2];
			dir.mCreatedDate = params[3];
		} else if (params.length == 3) {
			dir.mShared = params[0];
			dir.mFolderName = params[1];
			dir.mCreatedDate = params[2];
		}
		else if (params.length == 2) {
			dir.mShared = "0";
			dir.mFolderName = params[0];
			dir.mCreatedDate = params[1];
		}
		return dir;
	}

	/**
	 * 폴더 파싱
	 * 
	 * @param item
	 */

	private Dir parseGetListBackupDir(String item) {
		// Only two-field lines fill the Dir, with shared set to "0"; any other line returns a Dir
		// whose fields are all null.
		Dir dir = new Dir();
		String[] params = item.split("\t");
		if (params.length == 2) {
			dir.mShared = "0";
			dir.mFolderName = params[0];
			dir.mCreatedDate = params[1];
		}
		return dir;
	}

	/**
	 * 파일 파싱
	 * 
	 */

	private File parseGetListFile(String item) {
		// Four fields begin with the group-check column; three fields leave it null, so
		// getGroupType gives 0.
		File file = new File();
		String[] params = item.split("\t");
		if (params.length == 4) {
			file.mFileGroupCheck = params[0];
			file.mFileName = params[1];
			file.mFileSize = params[2];
			file.mCreatedDate = params[3];
		}
		else if (params.length == 3) {
			file.mFileName = params[0];
			file.mFileSize = params[1];
			file.mCreatedDate = params[2];
		}
		return file;
	}

	/**
	 * 공유 폴더 파싱
	 * 
	 */

	private SharedDir parseGetListSharedDir(String item) {
		// Three fields are owner id, directory path and mode; any other count returns an empty
		// SharedDir.
		SharedDir dir = new SharedDir();
		String[] params = item.split("\t");
		if (params.length == 3) {
			dir.mSharedId = params[0];
			dir.mDirectory = params[1];
			dir.mMod = params[2];
		}
		return dir;
	}

	/**
	 * 폴더 파싱
	 * 
	 * @param items
	 */
	private ArrayList<Dir> parseBackupDir(String items) {
		// Same as parseDir, but it accepts only two-field lines and always sets shared to "0".
		ArrayList<Dir> dirs = new ArrayList<Dir>();
		String[] splits = items.split("\n");
		Log.p("parseDir start-----------");
		Log.p("splits.length : " + splits.length);
		for (String split : splits) {
			Dir dir;
			String[] params = split.split("\t");
			if (params.length == 2) {
				dir = new Dir();
				dir.mShared = "0";
				dir.mFolderName = params[0];
				dir.mCreatedDate = params[1];
				dirs.add(dir);
			}
		}
		Log.p("parseDir end-----------");

		return dirs;
	}

	/**
	 * 파일 파싱
	 * 
	 * @param items
	 */
	private ArrayList<File> parseFile(String items) {
		// "1\tf.txt\t100\tT" gives group "1", name f.txt, size "100", date T; a three-field line
		// has no group column.
		ArrayList<File> files = new ArrayList<File>();

		String[] splits = items.split("\n");

        Log.p("parseFile start-----------");
        Log.p("splits.length : " + splits.length);
		for (String split : splits) {
			File file;
			String[] params = split.split("\t");
			if (params.length == 4) {
				file = new File();
				file.mFileGroupCheck = params[0];
				file.mFileName = params[1];
				file.mFileSize = params[2];
				file.mCreatedDate = params[3];
				files.add(file);
			}

			else if (params.length == 3) {
				file = new File();
				file.mFileName = params[0];
				file.mFileSize = params[1];
				file.mCreatedDate = params[2];
				files.add(file);
			}
		}
        Log.p("parseFile end-----------");
		return files;
	}

	private ArrayList<File> etcUploadParseFile(String items) {
		ArrayList<File> files = new ArrayList<File>();
		String[] splits = items.split("\n");
		Log.p("parseFile start-----------");
		Log.p("splits.length : " + splits.length);
		for (String split : splits) {
			File file;
			String[] params = split.split("\t");
			// This layout leaves mFileGroupCheck null, so getGroupType gives 0 for these files.
			if (params.length == 4) {
				// 네 번째 값은 파일 경로
				file = new File();
				file.mFileName = params[0];
				file.mFileSize = params[1];
				file.mCreatedDate = params[2];
				file.mFilePath = params[3];
				files.add(file);
			}

			else if (params.length == 3) {
				file = new File();
				file.mFileName = params[0];
				file.mFileSize = params[1];
				file.mCreatedDate = params[2];
				files.add(file);
			}
		}
		Log.p("parseFile end-----------");
		return files;
	}

	/**
	 * Keeps only three-field lines, which also drops the "Success" marker and blank lines.
	 */
	private ArrayList<SharedDir> parseSharedDir(String sharedItems) {
		ArrayList<SharedDir> dirs = new ArrayList<SharedDir>();
		String[] splits = sharedItems.split("\n");

		Log.p("parseSharedDir start-----------");

		for (String split : splits) {
			SharedDir dir;
			String[] params = split.split("\t");
			if (params.length == 3) {
				dir = new SharedDir();
				dir.mSharedId = params[0];
				dir.mDirectory = params[1];
				dir.mMod = params[2];
				dirs.add(dir);
			}
		}
		Log.p("parseSharedDir end-----------");
		return dirs;
	}

	/**
	 * 성공시 결과 값
	 * 
	 * @return the mIsSuccess
	 */
	@Override
	public boolean isSuccess() {
		// The key is absent when a String constructor got a null main response, so that case logs
		// and returns false.
		if (this.containsKey(Constants.IS_SUCCESS)) {
			return ((Boolean) get(Constants.IS_SUCCESS)).booleanValue();
		}
		Log.e(STR_NOT_FOUND_HASH_KEY);
		return false;
	}

	public boolean isSharedSuccess() {
		if (this.containsKey(Constants.IS_SHARED_SUCCESS)) {
			return ((Boolean) get(Constants.IS_SHARED_SUCCESS)).booleanValue();
		}
		Log.e(STR_NOT_FOUND_HASH_KEY);
		return false;
	}

	/**
	 * 에러 메세지
	 * 
	 * @return 에러 메세지
	 */
	@Override
	public String getErrorMessage() {
		String errorMessage = (String) get(Constants.ERROR_MESSAGE);
		// When the stored message contains the tag, only its second line is returned: a message
		// made of a tag line and the line "Disk full" gives "Disk full".
		if (errorMessage != null && errorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
            Log.p("Error:" + errorMessage.split("\n", -1)[1]);
			errorMessage = errorMessage.split("\n", -1)[1];
		}
		return errorMessage;
	}

	public String getSharedErrorMessage() {
		String errorMessage = (String) get(Constants.SHARED_ERROR_MESSAGE);
		// Same second-line extraction as getErrorMessage, applied to the shared error.
		if (errorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
            Log.p("Error:" + errorMessage.split("\n", -1)[1]);
			errorMessage = errorMessage.split("\n", -1)[1];
		}
		return errorMessage;
	}

	/**
	 * 폴더 목록
	 * 
	 * @return 폴더 목록
	 */

	@SuppressWarnings("unchecked")
	public ArrayList<Dir> getDirs() {
		// Null after a main failure, and after a backup string that had nothing following
		// "Success\n".
		if (this.containsKey(Constants.DIRS)) {
			return (ArrayList<Dir>) get(Constants.DIRS);
		}
		Log.e(STR_NOT_FOUND_HASH_KEY);
		return null;
	}

	/**
	 * 파일 목록
	 * 
	 * @return 파일 목록
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<File> getFiles() {
		// FILES is stored only by the two-string and two-list success paths; the backup
		// constructors never set it, so they give null here.
		if (this.containsKey(Constants.FILES)) {
			return (ArrayList<File>) get(Constants.FILES);
		}
		Log.e(STR_NOT_FOUND_HASH_KEY);
		return null;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<SharedDir> getSharedDirs() {
		// The String paths store SHARED_DIRS only when the shared response succeeded, and the list
		// path stores it whenever the main list succeeded.
		if (this.containsKey(Constants.SHARED_DIRS)) {
			return (ArrayList<SharedDir>) get(Constants.SHARED_DIRS);
		}
		Log.e(STR_NOT_FOUND_HASH_KEY);
		return null;
	}

}

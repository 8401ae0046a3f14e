/*
 * Builds a list of StreamFile records from the lines of a stream file listing response and stores
 * it in the data set's map, with a success flag and, on failure, an error message. The constructor
 * hands the lines to init, which checks the first line for the Success marker, skips marker lines
 * and turns each remaining line into a StreamFile through parseFileList. getFiles and isSuccess
 * read the stored entries back. StreamFile keeps the parsed columns as strings and formats its
 * size on demand through getSizeString, while Constants supplies the URL, cookie and paging
 * parameters for the request.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import lg.webhard.HostSetConfig;
import lg.webhard.utils.WebhardUtils;

/**
 * Wrapper class for GetStreamFileList.php
 */
public class WHGetStreamFileListDataSet extends WHDataSet {

    private static final long serialVersionUID = 1L;

    public WHGetStreamFileListDataSet(ArrayList<String> fileList) {
        super();
        init(fileList);
    }

    private void init(ArrayList<String> fileList) {
        // Fails when the list is null or its first line does not start with "Success"; an empty
        // list passes and yields an empty file list. The error text comes from getParseError
        // applied to the first line, or to "" when the list is null.
        if (fileList == null || (fileList.size() > 0 && !fileList.get(0).startsWith(Constants.Success))) {
            put(Constants.IS_SUCCESS, false);
            put(Constants.ERROR_MESSAGE, getParseError(fileList == null ? "" : fileList.get(0)));
            return;
        }
        put(Constants.IS_SUCCESS, true);
        // 파일 리스트 처리
        ArrayList<StreamFile> streamFileList = new ArrayList<StreamFile>();
        if (fileList != null) {
            for (String fileItem : fileList) {
                if (fileItem != null) {
                    // Carriage returns are removed before the marker comparison but trimming
                    // happens only after it, so only lines exactly equal to "Success" or "[list]"
                    // once the \r is gone are skipped; every other non-null line, a blank one
                    // included, becomes a StreamFile.
                    fileItem = fileItem.replace("\r", "");                    
                }
                if (fileItem != null && !fileItem.equals(Constants.Success) && !fileItem.equals("[list]")
                        && !fileItem.equals(Constants.Success)) {
                    streamFileList.add(parseFileList(fileItem.trim()));
                }
            }
        }
        put(Constants.STREAM_FILELIST, streamFileList);
    }

    @Override
    public boolean isSuccess() {
        // init always stores IS_SUCCESS, so the unboxing has a value for any object built through
        // the constructor.
        return (Boolean)get(Constants.IS_SUCCESS);
    }
    
    private StreamFile parseFileList(String streamFileListString) {
        StreamFile streamFileItem = new StreamFile();
        // Expects at least 16 tab-separated columns in the fixed order below; with fewer, every
        // field of the returned StreamFile stays null, yet it is still added to the list. A 17th
        // column, when present, is the stream URL and anything after it is ignored.
        String[] data = streamFileListString.split("\t");
        if (data.length >= 16) {
            streamFileItem.mIsFile = data[0];
            // Only the location column goes through WebhardUtils.urlDecodeEucKr; the other columns
            // are kept as received.
            streamFileItem.mLoc = WebhardUtils.urlDecodeEucKr(data[1]);
            streamFileItem.mName = data[2];
            streamFileItem.mIsNew = data[3];
            streamFileItem.mFormat = data[4];
            streamFileItem.mStreamFileName = data[5];
            streamFileItem.mStreamFileTime = data[6];
            streamFileItem.mStreamFileDate = data[7];
            streamFileItem.mStreamUrlKey = data[8];
            streamFileItem.mStreamFileType = data[9];
            streamFileItem.mStreamSeq = data[10];
            streamFileItem.mThumbnailSeq = data[11];
            streamFileItem.mThumbnailUrl = data[12];
            streamFileItem.mFileSize = data[13];
            streamFileItem.mParentLoc = data[14];
            streamFileItem.mTime = data[15];
            if (data.length > 16) {
                streamFileItem.mStreamUrl = data[16];
            }
        }
        return streamFileItem;
    }

    /**
     * Returns the stored list, or null with a log line when init stored none, which happens on the
     * failure path.
     */
    public ArrayList<StreamFile> getFiles() {
        if (containsKey(Constants.STREAM_FILELIST))
            return (ArrayList<StreamFile>)get(Constants.STREAM_FILELIST);
        else
            Log.e(STR_NOT_FOUND_HASH_KEY);
        return null;
    }
    
    @Override
    public String getErrorMessage() {
        String errorText = super.getPasseredErrorMessage();
        // Messages carrying the unparsed tag are replaced by the generic failure text after their
        // second line is logged; other messages pass through.
        if (errorText.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
        	String s = errorText.split("\n", -1)[1];
        	Log.p("Error:" + s);
        	errorText = WHProtocolErrorMessageDataSet.ERR_MSG_FAIL;
        }
        return errorText;
    }

    // ===========================================================
    // Class
    // ===========================================================

    public static final class Constants {
        public static final String IS_SUCCESS   = "IS_SUCCESS";
        public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
        public static final String SORTBY_SIZE = "size";
        public static final String SORT_BY_DATE = "date";
        public static final String SORT_BY_NAME = "name";
        public static final String ORDER_BY_ASC = "ASC";
        public static final String ORDER_BY_DESC = "DESC";
        /**
         * Used both as the prefix init requires on the first line and as a marker line it skips.
         */
        public static final String Success = "Success";
        
        public static final String STREAM_FILELIST = "STREAM_FILELIST";

        public static String getUrl() {
			// A fixed host replaces the logged-in server address when HostSetConfig.defaultHostSet
			// is 2.
			if (HostSetConfig.defaultHostSet == 2) {
				return "http://203.0.113.10" +
						"/client/whexplorer/GetStreamFileList.php";
			}
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() +
					"/client/whexplorer/GetStreamFileList.php";
        }
        

		public static String getCookie() {
			WHLoginResultDataSet loginResultDataSet = WHLoginResultDataSet.getInstance();
			WHLoginFileServerDataSet fileServerDataSet = WHLoginFileServerDataSet.getInstance();
			StringBuffer sb = new StringBuffer();

			String userId = loginResultDataSet.getAuthInfo();
			String userSessionId = fileServerDataSet.getSession();
			String userGroupIds = loginResultDataSet.getGroupList();
			String userCOID = loginResultDataSet.getCOID();
			String userClass = loginResultDataSet.getUserClass();
			String session = loginResultDataSet.getWSession();

			// Same six-pair cookie as the stream-active request: User, Session from the
			// file-server data set, GroupList, COID, UserClass and WebCookie, each written as
			// name=value;.
			sb.append("User").append("=").append(userId).append(";")
					.append("Session").append("=").append(userSessionId)
					.append(";").append("GroupList").append("=")
					.append(userGroupIds).append(";").append("COID")
					.append("=").append(userCOID).append(";")
					.append("UserClass").append("=").append(userClass)
					.append(";").append("WebCookie").append("=")
					.append(session).append(";");
			return sb.toString();
        }

        public static HashMap<String, Object> getHashMap(String loc, String sortby, String sortorder, String perPage, String page) {
            // Null or empty arguments fall back to defaults: loc "", sortby "date", sortorder
            // "DESC", perPage "20", page "1"; e.g. getHashMap(null, "name", null, "50", null)
            // sends "", name, DESC, 50 and 1. Values are passed without encoding.
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("loc",     TextUtils.isEmpty(loc) ? "" : loc);
            hashMap.put("sortby",     TextUtils.isEmpty(sortby) ? SORT_BY_DATE : sortby);
            hashMap.put("sortorder", TextUtils.isEmpty(sortorder) ? ORDER_BY_DESC : sortorder);
            hashMap.put("perPage", TextUtils.isEmpty(perPage) ? "20" : perPage);
            hashMap.put("page",     TextUtils.isEmpty(page) ? "1" : page);
            return hashMap;
        }
    }

    public static final class Params {
        public static final String ORDER_BY          = "ORDER_BY";
        public static final String SORT_BY           = "SORT_BY";
        public static final String LOC               = "LOC";
        public static final String PER_PAGE          = "PER_PAGE";
        public static final String PAGE              = "PAGE";
        
    }
    
    // ===========================================================
    // Private static methods
    // ===========================================================
    private static String getSizeString(long filesize) {
        // Picks the unit by comparing against 100 of each unit: under 100 bytes gives bytes, under
        // 100 KiB gives KB, under 100 MiB gives MB, under 100 GiB gives GB and under 100 TiB gives
        // TB; 100 TiB or more leaves the result null. The limits are computed in float.
        String fileSizeString = null;
        
        if (filesize < 100L) {
            // Negative sizes also land here, e.g. -5 gives "-5Byte"; a size of 0 gives "0Byte".
            fileSizeString = String.format("%dByte", filesize);
        } else if (filesize < 100L * 1024.0f) {
            // Rounded to whole units, so 100 bytes shows as "0KB" and 5000 bytes (about 4.88 KiB)
            // as "5KB".
            fileSizeString = String.format("%.0f", filesize / 1024.0f) + "KB";
        } else if (filesize < 100L * 1024.0f * 1024.0f) {
            fileSizeString = String.format("%.0f", filesize / 1048576.0f) + "MB";
        } else if (filesize < 100L * 1024.0f * 1024.0f * 1024.0f) {
            // Worked example: 2147483648 bytes is 2.0 GiB and ends as "2.0GB".
            fileSizeString = String.format("%.1f", filesize / 1073741824.0f);
            
            if(fileSizeString.contains(".00")) {
                fileSizeString = fileSizeString.substring(0, fileSizeString.lastIndexOf(".")) + "GB";
            } else {
                fileSizeString = String.format("%.1fGB", filesize / 1073741824.0f);
            }
        } else if (filesize < 100L * 1024.0f * 1024.0f * 1024.0f * 1024.0f) {
            // Two decimals, with a whole number shown bare: exactly 1099511627776 bytes formats as
            // "1.00" and becomes "1TB", while 1.5 TiB gives "1.50TB".
            fileSizeString = String.format("%.2f", filesize / 1099511627776f);
            
            if(fileSizeString.contains(".00")) {
                fileSizeString = fileSizeString.substring(0, fileSizeString.lastIndexOf(".")) + "TB";
            } else {
                fileSizeString = String.format("%.2fTB", filesize / 1099511627776f);
            }
        }
        
        return fileSizeString;
    }
    
    // =======================================================================
    // Inner Class
    // =======================================================================

    public static class StreamFile implements Serializable {

        /**
         * Column values set by parseFileList, all null until set; the size is kept as text and
         * only turned into a number in getFileSize.
         */
        private String mIsFile = null;
        private String mLoc = null;
        private String mName = null;
        private String mIsNew = null;
        private String mFormat = null;
        private String mStreamFileName = null;
        private String mStreamFileTime = null;
        private String mStreamFileDate = null;
        private String mStreamUrlKey = null;
        private String mStreamFileType = null;
        private String mStreamSeq = null;
        private String mThumbnailSeq = null;
        private String mThumbnailUrl = null;
        private String mFileSize = null;
        private String mParentLoc = null;
        private String mTime = null;

        /**
         * Optional 17th column; stays null when the row has exactly 16 columns.
         */
        private String mStreamUrl = null;
        
        /**
         * Selection and content-menu flags changed through setters after parsing; writeObject does
         * not write them, so a deserialized copy comes back with both false.
         */
        private boolean misChecked = false;
        private boolean mIsContentMenuOn = false;

        public String getIsFile() {
            return mIsFile;
        }

        public String getLoc() {
            return mLoc;
        }

        public String getName() {
            return mName;
        }

        public String getIsNew() {
            return mIsNew;
        }

        public String getFormat() {
            return mFormat;
        }

        public String getStreamFileName() {
            return mStreamFileName;
        }

        public String getStreamFileTime() {
            return mStreamFileTime;
        }

        public String getStreamFileDate() {
            return mStreamFileDate;
        }

        public String getStreamUrlKey() {
            return mStreamUrlKey;
        }

        public String getStreamFileType() {
            return mStreamFileType;
        }

        public String getStreamSeq() {
            return mStreamSeq;
        }

        public String getThumbnailSeq() {
            return mThumbnailSeq;
        }

        public String getThumbnailUrl() {
            return mThumbnailUrl;
            
        }

        public String getFileSize() {
            // A null size gives 0 and unparsable text is logged and also treated as 0, e.g. "abc"
            // shows "0Byte" while "2048" shows "2KB".
            long size = 0;
            try {
                size = mFileSize != null ? Long.valueOf(mFileSize) : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return getSizeString(size);
        }

        public String getParentLoc() {
            return mParentLoc;
        }

        public String getTime() {
            return mTime;
        }
        
        public String getStreamUrl() {
            return mStreamUrl;
        }

        public void setChecked(boolean ischecked) {
            misChecked = ischecked;
        }

        public boolean isChecked() {
            return misChecked;
        }
        
        public void setContentMenuOn(boolean isOn) {
            mIsContentMenuOn = isOn;
        }
        
        public boolean isContentMenuOn() {
            return mIsContentMenuOn;
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            // The seventeen column strings are written in a fixed order; a new column must be
            // added at the same position here and in readObject.
            out.writeObject(mIsFile);
            out.writeObject(mLoc);
            out.writeObject(mName);
            out.writeObject(mIsNew);
            out.writeObject(mFormat);
            out.writeObject(mStreamFileName);
            out.writeObject(mStreamFileTime);
            out.writeObject(mStreamFileDate);
            out.writeObject(mStreamUrlKey);
            out.writeObject(mStreamFileType);
            out.writeObject(mStreamSeq);
            out.writeObject(mThumbnailSeq);
            out.writeObject(mThumbnailUrl);
            out.writeObject(mFileSize);
            out.writeObject(mParentLoc);
            out.writeObject(mTime);
            out.writeObject(mStreamUrl);
          }

          private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
            // Reads in exactly the order writeObject wrote; a mismatch would put values into the
            // wrong columns.
            mIsFile = (String)in.readObject();
            mLoc = (String)in.readObject();
            mName = (String)in.readObject();
            mIsNew = (String)in.readObject();
            mFormat = (String)in.readObject();
            mStreamFileName = (String)in.readObject();
            mStreamFileTime = (String)in.readObject();
            mStreamFileDate = (String)in.readObject();
            mStreamUrlKey = (String)in.readObject();
            mStreamFileType = (String)in.readObject();
            mStreamSeq = (String)in.readObject();
            mThumbnailSeq = (String)in.readObject();
            mThumbnailUrl = (String)in.readObject();
            mFileSize = (String)in.readObject();
            mParentLoc = (String)in.readObject();
            mTime = (String)in.readObject();
            mStreamUrl = (String)in.readObject();
          }

        @Override
        public String toString() {
            // Lists all seventeen parsed columns but not the checked or menu flags.
            StringBuffer buffer = new StringBuffer();
            buffer.append("mIsFile:" + mIsFile + ", mLoc:" + mLoc + ", mName:" + mName+ ", mIsNew:" + mIsNew);
            buffer.append(", mFormat:" + mFormat + ", mStreamFileName:" + mStreamFileName + ", mStreamFileTime:" + mStreamFileTime);
            buffer.append(", mStreamFileDate:" + mStreamFileDate + ", mStreamUrlKey:" + mStreamUrlKey + ", mStreamFileType:" + mStreamFileType);
            buffer.append(", mStreamSeq:" + mStreamSeq + ", mThumbnailSeq:" + mThumbnailSeq + ", mThumbnailUrl:" + mThumbnailUrl);
            buffer.append(", mFileSize:" + mFileSize + ", mParentLoc:" + mParentLoc+ ", mTime:" + mTime + ", mStreamUrl:" + mStreamUrl);
            return buffer.toString();
        }
    }
}

/*
 * Turns the tab-separated text returned by the search request into a list of SearchedFile rows,
 * kept in the data set's map next to the searched file type given by the caller. The constructor
 * stores the type first and then parses the body, so setData runs with the type key already
 * present. getSearchList and isBackuphardMode read those two entries back, and getErrorMessage
 * swaps unparsed failure text for a fixed search-failure message. The nested Constants class
 * builds the request URLs, the cookie and the parameter maps, with values passed through
 * encodeWithEuckr.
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

public class WHGetSearchListDataSet extends WHDataSet {

    private static final long serialVersionUID = -2662432124161835224L;

    public WHGetSearchListDataSet(String html, String searchedFileType) {
        super();
        
        // Stored before parsing, and stored even when null; isBackuphardMode treats a null value
        // as false.
        put(Constants.SEARCHED_FILE_TYPE, searchedFileType);
        setData(html);
    }

    @Override
    public String getErrorMessage() {
        String errorText = super.getPasseredErrorMessage();
        // A null message, or one carrying the unparsed-response tag, is replaced by the fixed
        // search-failure text; any other message passes through unchanged.
        if (errorText == null || errorText.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
            if (errorText != null) {
                // The second line of the message is only logged and never returned, e.g. for
                // "a\nb\nc" the log shows "Error:b".
                String s = errorText.split("\n", -1)[1];
                Log.p("Error:" + s);
            }
            errorText = WHProtocolErrorMessageDataSet.ERR_MSG_GET_SEARCH_LIST_FAIL;
        }
        return errorText;
    }
    
    @Override
    protected void setData(String html) {
        super.setData(html);
        
        // Three outcomes: a null body, a bare failure word, or rows to parse; each stores a
        // boolean under LOGIN_RESULT and, on failure, an error message.
        if (html == null) {
            put(WHDataSet.Constants.LOGIN_RESULT, false);
            put(WHDataSet.Constants.ERROR_MESSAGE, "html null");
        } else if ("Fail".contains(html) || (html.startsWith("Fail") && !html.split("\n")[0].contains("\t"))) {
            Log.e("success fail !! ");
            put(WHDataSet.Constants.LOGIN_RESULT, false);
            put(WHDataSet.Constants.ERROR_MESSAGE, html);
        } else {
            // Carriage returns are dropped so CRLF line ends split cleanly, e.g. "a\tb\r\nc" gives
            // the rows "a\tb" and "c".
            html = html.replace("\r", "");
            String[] values = html.split("\n");
            Log.p("values.length : " + values.length);
            put(WHDataSet.Constants.LOGIN_RESULT, true);
            
            // split drops trailing empty strings, so only a body made entirely of line breaks
            // gives zero rows and reaches the empty-result branch; an empty string still yields
            // one row.
            if (values.length > 0) {
                String []packets = null;
                String folder = null;
                ArrayList<SearchedFile> array = new ArrayList<WHGetSearchListDataSet.SearchedFile>();
                for (int ii = 0; ii < values.length; ii++) {
                    Log.p("values[" + ii + "] : " + values[ii]);
                    packets = values[ii].split("\t");
                    try {
                        // The fifth column is optional; with only four columns the folder flag is
                        // null.
                        folder = (packets.length >= 5) ? packets[4] : null;
                        // Thousands separators are removed from the size, e.g. "1,048,576" becomes
                        // "1048576". A row with fewer than four columns throws inside this try and
                        // is logged and skipped, so one bad line does not stop the rest.
                        SearchedFile file = new SearchedFile(packets[0], packets[1], packets[2].replace(",", ""), packets[3], folder);
                        array.add(file);
                        Log.e(" folder : " + folder);
                    } catch (Exception e) {
                        Log.e("Error setData");
                        e.printStackTrace();
                    }
                }
                // Stored even when every row failed, giving an empty list rather than a missing
                // key.
                put(Constants.SEARCHED_FILE_LIST, array);
            } else {
                put(WHDataSet.Constants.LOGIN_RESULT, false);
                put(WHDataSet.Constants.ERROR_MESSAGE, WHProtocolResponseTagDataSet.RESP_TAG_SEARCH_RESULT_EMPTY);
            }
        }
    }
    
    /**
     * Returns the list stored by setData, or null with a log line when none was stored, as after a
     * null body or a failure response.
     */
    public ArrayList<SearchedFile> getSearchList() {
        ArrayList<SearchedFile> searchedFileList =null;
        if (containsKey(Constants.SEARCHED_FILE_LIST))
            searchedFileList =  ((ArrayList<SearchedFile>)get(Constants.SEARCHED_FILE_LIST));
        else
            Log.e(STR_NOT_FOUND_HASH_KEY);
        return searchedFileList;
    }
    
    public boolean isBackuphardMode() {
        // The constructor always writes this key, so the result follows whether its second
        // argument was non-null.
        return (containsKey(Constants.SEARCHED_FILE_TYPE) && get(Constants.SEARCHED_FILE_TYPE) != null);
    }
    
    
    // ===========================================================
    // Class
    // ===========================================================
    
    public static class Constants {
        
        public static final String SEARCHED_FILE_TYPE = "SEARCHED_FILE_TYPE";
        public static final String SEARCHED_FILE_LIST = "SEARCHED_FILE_LIST";
        
        /**
         * Each URL is rebuilt on every call from the server address held by the
         * WHLoginResultDataSet singleton; the three variants differ only in path.
         */
        public static String getUrl() {
            return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/client/whexplorer/GetSearchList.php";
        }
        
        public static String getUrlBk() {
            return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/webII/bk/MobileApp/GetSearchList.php";
        }
        
        public static String getUrlBkSubId() {
            return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/webII/bk/MobileAppSub/GetSearchList.php";
        }
        
        public static String getCookie() {
            WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
            String cookie = "";
            
            try {
                // Appends "CoGroup=<group>;" to the stored login cookie with its line feeds
                // removed; if any step throws, the error is printed and an empty cookie is
                // returned.
                cookie = dataSet.getCookie().replace("\n", "") + "CoGroup=" + dataSet.getCoGroup() + ";";
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return cookie;
        }
    
        public static HashMap<String, Object> getHashMap(String searchString) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            // A null or empty search string is sent as "", anything else goes through
            // encodeWithEuckr.
            hashMap.put("searchString", TextUtils.isEmpty(searchString) ? "" : WHDataSet.encodeWithEuckr(searchString));
            return hashMap;
        }
        
        public static HashMap<String, Object> getHashMapSubId(String searchString, String userSubId) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("searchString", TextUtils.isEmpty(searchString) ? "" : WHDataSet.encodeWithEuckr(searchString));
            // The same rule is applied to srcuser on its own, so either value may be empty
            // independently.
            hashMap.put("srcuser", TextUtils.isEmpty(userSubId) ? "" : WHDataSet.encodeWithEuckr(userSubId)) ;
            return hashMap;
        }
    }
    
    public static final class Params {
        public static final String SEARCH_STRING    = "SEARCH_STRING";
        public static final String SRC_USER         = "SRC_USER";        
    }
    
    // =======================================================================
    // Inner Class
    // =======================================================================
    
    public class SearchedFile implements Serializable {
        private static final long serialVersionUID = 1L;
        
        public SearchedFile() {}
        
        public SearchedFile(String fileName, String filePath, String fileSize, String createDate, String isFolder) {
            mFileName   = fileName;
            mFilePath   = filePath;
            mFileSize   = fileSize;
            mCreateDate = createDate;
            misFolder   = isFolder;
        }
        
        public String mFileName = "";
        public String mFilePath = "";
        public String mFileSize = "";
        public String mCreateDate = "";
        public String misFolder = "";
        
        public String getFileName() {
            return mFileName;
        }
        
        public String getFilePath() {
            return mFilePath;
        }
        
        public String getFileSize() {
            return mFileSize;
        }
        
        public String getCreateDate() {
            return mCreateDate;
        }
        
        public String getIsFolder() {
            return misFolder;
        }
        
        private void writeObject(ObjectOutputStream out) throws IOException {
            // The five strings are written in a fixed order that readObject must read back in
            // exactly the same order; a new field has to be added at the same position in both.
            out.writeObject(mFileName);
            out.writeObject(mFilePath);
            out.writeObject(mFileSize);
            out.writeObject(mCreateDate);
            out.writeObject(misFolder);
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
            mFileName = (String)in.readObject();
            mFilePath = (String)in.readObject();
            mFileSize = (String)in.readObject();
            mCreateDate = (String)in.readObject();
            misFolder = (String)in.readObject();
        }
    }
}

/*
 * Describes a delete request to the webhard server and holds its result. Static helpers in
 * Constants build the delete URLs from the logged-in server address, the cookie from the login
 * singleton, and the form fields for the normal and bk endpoints. The base setData parses the
 * response, and the counts passed in by the caller are stored beside it. getErrorMessage replaces
 * unparsed replies, and not-exists or access-denied results, with one generic delete-failure
 * message.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHDeleteDataSet extends WHDataSet {

    private static final long serialVersionUID = -2662432124161835224L;

    public static final class Params {

        public static final String ALIAS = "ALIAS";

        public static final String SRC_NAME = "SRC_NAME";

        public static final String REMOVE_SHARE = "REMOVE_SHARE";
        
        public static final String SRC_USER = "srcuser";
    }

    /**
     * 웹하드 파일삭제 CONST
     *
     *
     */
    public static final class Constants {

        /**
         * Map keys under which the constructor stores the caller's counts.
         */
        public static final String TOTAL_COUNT = "TOTAL_COUNT";

        public static final String SUCCESS_COUNT = "SUCCESS_COUNT";

        public static String getUrl() {
            return ("http://" + WHLoginResultDataSet.getInstance().getServerAddress())
                   + "/client/whexplorer/DeleteFile.php";
        }

        /**
         * Joins the login fields into one cookie string and strips carriage returns and line feeds
         * afterwards, so a field value carrying a line break cannot end up inside the header
         * value. CoGroup is fixed to OFFICE here.
         */
        public static String getCookie() {
            WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
        	return (
            	"User=" + dataSet.getAuthInfo() + ";" + 
            	"Session=" + dataSet.getSession() + ";" +  //session
                "GroupList=" + dataSet.getGroupList() + ";" + 
                "COID=" + dataSet.getCOID() + ";" + 
                "UserClass=" + dataSet.getUserClass() + ";" +
                "CoGroup=OFFICE;" 
        	   ).replace("\r", "").replace("\n", "");        	
        }

        public static HashMap<String, Object> getHashMap(final String srcName,
                final String alias, final boolean isDeleteShare) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();

            // A null or empty name sends an empty field; any other name is EUC-KR URL-encoded,
            // with spaces as %20. trash 1 and empty destination fields are sent on every call.
            hashMap.put("srcname", TextUtils.isEmpty(srcName) ? "" : encodeWithEuckr(srcName));
            hashMap.put("subtree", "yes");
            hashMap.put("srcalias", TextUtils.isEmpty(alias) ? "" : encodeWithEuckr(alias));
            if(isDeleteShare) {
                hashMap.put("removeshare", "yes");
            } else {
                hashMap.put("removeshare", "no");
            }
            hashMap.put("dstalias", "");
            hashMap.put("dstname", "");
            hashMap.put("trash", 1);

            return hashMap;
        }

        public static String getUrlBk() {
            return "http://" + WHLoginResultDataSet.getInstance().getServerAddress()
                   + "/webII/bk/MobileApp/DeleteFile.php";
        }

        public static String getUrlSubId() {
            return "http://" + WHLoginResultDataSet.getInstance().getServerAddress()
                   + "/webII/bk/MobileAppSub/DeleteFile.php";
        }

        /**
         * Uses the cookie string already held by the login data set instead of building one, and
         * removes line feeds. Any exception is printed and the value held so far is returned.
         */
        public static String getCookieBk() {
            String str = "";
            try {
                WHLoginResultDataSet whLoginResultDataSet = WHLoginResultDataSet.getInstance();
                str = whLoginResultDataSet.getCookie();
                str = str.replace("\n", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

        public static HashMap<String, Object> getHashMapBk(final String srcName,
                final String alias, final boolean isDeleteShare) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();

            // Sends the same fields and values as getHashMap.
            hashMap.put("srcname", TextUtils.isEmpty(srcName) ? "" : encodeWithEuckr(srcName));
            hashMap.put("subtree", "yes");
            hashMap.put("srcalias", TextUtils.isEmpty(alias) ? "" : encodeWithEuckr(alias));
            if(isDeleteShare) {
                hashMap.put("removeshare", "yes");
            } else {
                hashMap.put("removeshare", "no");
            }
            hashMap.put("dstalias", "");
            hashMap.put("dstname", "");
            hashMap.put("trash", 1);

            return hashMap;
        }

        /**
         * Sub-id variant: the alias goes into srcuser as given, without encoding. srcalias is
         * empty, removeshare is fixed to no, trash is 0, and the destination keys are spelled
         * destalias and destname.
         */
        public static HashMap<String, Object> getHashMapBkSub(final String srcName,
                final String alias) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();

            hashMap.put("srcname", TextUtils.isEmpty(srcName) ? "" : encodeWithEuckr(srcName));
            hashMap.put("srcalias", "");
            hashMap.put("subtree", "yes");
            hashMap.put("removeshare", "no");
            hashMap.put("destalias", "");
            hashMap.put("destname", "");
            hashMap.put("trash", 0);
            hashMap.put("srcuser", alias);

            return hashMap;
        }

    }

    /**
     * Leaves the map empty, so isSuccess is false and both counts read as 0.
     */
    public WHDeleteDataSet() {
    }

    /**
     * 웹하드 파일삭제 데이터셋 입니다.
     *
     * @param str
     */
    public WHDeleteDataSet(String str, final int successCount, final int totalCount) {
        // setData runs first so the success flag and message exist; the counts are stored whatever
        // the reply was.
        super.setData(str);
        put(Constants.SUCCESS_COUNT, successCount);
        put(Constants.TOTAL_COUNT, totalCount);
    }

    /**
     * 저장된 SuccessCount를 리턴합니다.
     *
     * @return
     */
    public int getSuccessCount() {
        if(containsKey(Constants.SUCCESS_COUNT)) {
            // The constructor stores the value as an autoboxed Integer, so the cast holds.
            return (Integer) get(Constants.SUCCESS_COUNT);
        } else {
            Log.e(STR_NOT_FOUND_HASH_KEY);
            return 0;
        }
    }

    /**
     * 저장된 TotalCount를 리턴합니다.
     *
     * @return
     */
    public int getTotalCount() {
        if(containsKey(Constants.TOTAL_COUNT)) {
            return (Integer) get(Constants.TOTAL_COUNT);
        } else {
            Log.e(STR_NOT_FOUND_HASH_KEY);
            return 0;
        }
    }

    /**
     * 에러 메세지를 정리해서 리턴합니다.
     */
    @Override
    public String getErrorMessage() {
        // Starts from the message getParseError stored, or an empty string when none was stored.
        String str = super.getPasseredErrorMessage();

        // An unparsed reply logs its first raw line and shows the generic delete-failure text.
        if(str.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
            Log.p("Error:" + str.split("\n", -1)[1]);
            str = WHProtocolErrorMessageDataSet.ERR_MSG_DELETE_FAIL;
        }
        // Not-exists and access-denied types also show the generic delete-failure text instead of
        // the table message.
        if (
			super.getErrorMessageType() == WHProtocolResponseTagDataSet.RESP_TAG_NOT_EXISTS
			|| super.getErrorMessageType() == WHProtocolResponseTagDataSet.RESP_TAG_ACCESS_DENIED
			){    
	        str = WHProtocolErrorMessageDataSet.ERR_MSG_DELETE_FAIL;
	        
        }	        
        return str;
    }
}

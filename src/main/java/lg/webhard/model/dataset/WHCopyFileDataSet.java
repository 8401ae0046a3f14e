/*
 * Models the server's reply to a single-file copy and builds the request pieces for it. The
 * constructor stores the raw reply through setData and records the success and total counts under
 * the Constants keys, and the two getters read them back. Constants builds two sets of URL, cookie
 * and form map: one for the /client/whexplorer endpoint and one for /webII/bk/MobileApp. All of
 * them read the server address and session values from the WHLoginResultDataSet singleton, so it
 * must be filled before any of them is called. getErrorMessage replaces any reply carrying the
 * not-parse tag with a fixed copy-failure message.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHCopyFileDataSet extends WHDataSet{

	private static final long serialVersionUID	= -2662432124161835224L;
	
	/**
	 * The counts are autoboxed to Integer when put, which is what lets the getters cast them back
	 * with (Integer).
	 */
	public WHCopyFileDataSet(String data, int successCount, int totalCount) {
		super.setData(data);
		put(Constants.SUCCESS_COUNT, successCount);
		put(Constants.TOTAL_COUNT, totalCount);
	}
	
	/**
	 * If the key is absent, this logs and returns 0, so a missing entry reads the same as zero
	 * successes.
	 */
	public int getSuccessCount() {
		if (this.containsKey(Constants.SUCCESS_COUNT)) {
			return (Integer)	super.get(Constants.SUCCESS_COUNT);
		}
		else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return 0;
		}
	}
	
	/**
	 * Uses the same absent-key rule as getSuccessCount: it logs and returns 0.
	 */
	public int getTotalCount() {
		if (this.containsKey(Constants.TOTAL_COUNT)) {
			return (Integer)	super.get(Constants.TOTAL_COUNT);
		}
		else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return 0;
		}
	}
	
	@Override
	public String getErrorMessage() {
		// With limit -1, split keeps empty fields, and the second line is only logged. For
		// example, "<tag>\ndetail" logs "Error:detail", and the caller still gets only
		// ERR_MSG_COPY_FAIL.
		String errorMessage = super.getPasseredErrorMessage();
		
		if (errorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			String[] msg	= errorMessage.split("\n", -1);
			
			Log.p("Error:" + msg[1]);
			// NOT 케이스에는 고정으로 '이름변경이 실패했습니다.'라는 메시지만 출력
			errorMessage	= WHProtocolErrorMessageDataSet.ERR_MSG_COPY_FAIL;
		}
		return errorMessage;
	}
	
	public static final class Constants {
		public static final String SUCCESS_COUNT	= "SUCCESS_COUNT";
		public static final String TOTAL_COUNT		= "TOTAL_COUNT";
		
		/**
		 * The URL is rebuilt on each call from the current server address, so a changed address
		 * takes effect on the next request.
		 */
		public final static String getUrl() {
			return 	"http://" + 
					WHLoginResultDataSet.getInstance().getServerAddress() + 
					"/client/whexplorer/CopyFile.php"; 
		}
		
		/**
		 * Builds five name=value pairs separated by ';' with no ';' after UserClass, for example
		 * "User=a;Session=b;GroupList=c;COID=d;UserClass=e".
		 */
		public final static String getCookie() {
			
			WHLoginResultDataSet	dataSet = WHLoginResultDataSet.getInstance();
			StringBuffer cookie	= new StringBuffer();
			
			cookie.append("User=" + dataSet.getAuthInfo() + ";");
			cookie.append("Session=" + dataSet.getSession() + ";");
			cookie.append("GroupList=" + dataSet.getGroupList() + ";");
			cookie.append("COID=" + dataSet.getCOID() + ";");	
			cookie.append("UserClass=" + dataSet.getUserClass());
			
			return cookie.toString(); 
		}
		
		/**
		 * Null or empty arguments become "" instead of being encoded. The isCopy flag only sets
		 * the "overwrite" field to "yes" or "no".
		 */
		public static HashMap<String, Object> getHashMap(String srcName, String dstName, String srcAlias, String desAlias, boolean isCopy) {
			HashMap<String, Object> message = new HashMap<String, Object>();
			String srcname	= TextUtils.isEmpty(srcName)?""
                    :WHDataSet.encodeWithEuckr(srcName);
			String dstname	= TextUtils.isEmpty(dstName)?""
                    :WHDataSet.encodeWithEuckr(dstName);
			String srcalias = TextUtils.isEmpty(srcAlias)?""
                    :WHDataSet.encodeWithEuckr(srcAlias);
			String dstalias = TextUtils.isEmpty(desAlias)?""
                    :WHDataSet.encodeWithEuckr(desAlias);
			
			
			message.put("srcname", srcname);
			message.put("dstname", dstname);
			message.put("srcalias", srcalias);
			message.put("dstalias", dstalias);
			message.put("overwrite", isCopy?"yes":"no");
			
			return message;
		}

        public final static String getUrlBk() {

            StringBuffer	urlBuffer	= new StringBuffer();

            urlBuffer.append("http://");
            urlBuffer.append(WHLoginResultDataSet.getInstance().getServerAddress());
            urlBuffer.append("/webII/bk/MobileApp/CopyFile.php");

            return	urlBuffer.toString();
        }

        /**
         * Reuses the login data set's whole cookie with newlines stripped. Any exception is
         * printed and "" is returned, so the caller gets an empty cookie instead of an error.
         */
        public final static String getCookieBk() {

            try {
                return	WHLoginResultDataSet.getInstance().getCookie().replace("\n","");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

        }

        /**
         * Builds the same five fields, with the same empty-to-"" and yes/no rules as getHashMap,
         * for the bk endpoint.
         */
        public static HashMap<String, Object> getHashMapBk(String srcName, String dstName, String srcAlias, String desAlias, boolean isCopy) {
            HashMap<String, Object> message = new HashMap<String, Object>();
            String srcname	= TextUtils.isEmpty(srcName)?""
                    :WHDataSet.encodeWithEuckr(srcName);
            String dstname	= TextUtils.isEmpty(dstName)?""
                    :WHDataSet.encodeWithEuckr(dstName);
            String srcalias = TextUtils.isEmpty(srcAlias)?""
                    :WHDataSet.encodeWithEuckr(srcAlias);
            String dstalias = TextUtils.isEmpty(desAlias)?""
                    :WHDataSet.encodeWithEuckr(desAlias);


            message.put("srcname", srcname);
            message.put("dstname", dstname);
            message.put("srcalias", srcalias);
            message.put("dstalias", dstalias);
            message.put("overwrite", isCopy?"yes":"no");

            return message;
        }
	}

	/**
	 * None of these keys is read anywhere in this class.
	 */
	public static final class Params {
		public static final String SRC_NAME		= "SRC_NAME";
		public static final String OVER_WRITE	= "OVER_WRITE";
	}
}

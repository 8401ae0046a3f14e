/*
 * Models the server's reply to a multi-file copy and builds the request pieces for it. The
 * constructor only stores the raw reply, and getErrorMessage maps not-parse replies to the fixed
 * copy-failure text. Constants offers a /client/whexplorer URL with a hand-built cookie, and two
 * /webII/bk URLs (MobileApp and MobileAppSub) that share a cookie taken from the login data set.
 * Both map builders fold the file list into one "flist[]" value and pass the aliases and overwrite
 * value through without encoding. All values come from the WHLoginResultDataSet singleton at call
 * time.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;
import java.util.List;

public class WHCopyFileListDataSet extends WHDataSet{

	private static final long serialVersionUID	= -2662432124161835224L;
	
	public WHCopyFileListDataSet(String data) {
		super.setData(data);
	}
	
	@Override
	public String getErrorMessage() {
		// The second line of the error text is only logged, and the returned text is always
		// ERR_MSG_COPY_FAIL when the tag is present.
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
		
		public final static String getUrl() {
			return 	"http://" + 
					WHLoginResultDataSet.getInstance().getServerAddress() + 
					"/client/whexplorer/CopyFileList.php"; 
		}

		/**
		 * Builds nine pairs, each followed by ';', and ends with a fixed Account=GUEST entry.
		 * Unlike the single-file cookie, it also carries the encoded user name, server id and
		 * CoGroup.
		 */
		public final static String getCookie() {
			
			WHLoginResultDataSet	dataSet = WHLoginResultDataSet.getInstance();
			StringBuffer cookie	= new StringBuffer();
			
			cookie.append("User=" + dataSet.getAuthInfo() + ";");
			cookie.append("NAME=" + dataSet.getUserNameWithEncording() + ";");
			cookie.append("Session=" + dataSet.getSession() + ";");
			cookie.append("GroupList=" + dataSet.getGroupList() + ";");
			cookie.append("COID=" + dataSet.getCOID() + ";");	
			cookie.append("UserClass=" + dataSet.getUserClass() + ";");
			cookie.append("SeverID=" + dataSet.getServerId() + ";");	
			cookie.append("CoGroup=" + dataSet.getCoGroup() + ";");	
			cookie.append("Account=GUEST;");	
			
			return cookie.toString(); 
		}
		
		/**
		 * srcNames must be non-null because size() is called without a check. Only srcName,
		 * dstName and the list entries are encoded. The aliases and isCopy are stored as given,
		 * with null or empty turned into "". Unlike WHCopyFileDataSet, isCopy here is already the
		 * overwrite text and is not mapped to yes or no.
		 */
		public static HashMap<String, Object> getHashMap(String srcName, String dstName, List<String>srcNames, String srcAlias, String desAlias, String isCopy) {
			HashMap<String, Object> message = new HashMap<String, Object>();
			String srcname	= TextUtils.isEmpty(srcName)?""
                    :WHDataSet.encodeWithEuckr(srcName);
			String dstname	= TextUtils.isEmpty(dstName)?""
                    :WHDataSet.encodeWithEuckr(dstName);
			
			String temp;
			// The first encoded name stands alone, and each later one is prefixed with
			// "&flist[]=". For ["a","b","c"] the value is
			// enc(a)+"&flist[]="+enc(b)+"&flist[]="+enc(c). An empty list stores "".
			if (srcNames.size() > 0) {
				temp = null;
				for(int i=0; i<srcNames.size(); i++) {
					if (i == 0) {
						temp = WHDataSet.encodeWithEuckr(srcNames.get(i));
					} else {
						temp += "&flist[]=" + WHDataSet.encodeWithEuckr(srcNames.get(i));
					}
				}
				
				message.put("flist[]", temp);
			} else {
				message.put("flist[]", "");
			}
			
			String srcalias = TextUtils.isEmpty(srcAlias) ? "" : srcAlias;
			String dstalias = TextUtils.isEmpty(desAlias) ? "" : desAlias;
			String overWrite = TextUtils.isEmpty(isCopy) ? "" : isCopy;
			
			
			message.put("srcname", srcname);
			message.put("dstname", dstname);
			message.put("srcalias", srcalias);
			message.put("dstalias", dstalias);
			message.put("overwrite", overWrite);
			
			return message;
		}
		
        /**
         * Uses the MobileApp path. getUrlBkSubId differs only in using the MobileAppSub directory.
         */
        public final static String getUrlBk() {

            StringBuffer	urlBuffer	= new StringBuffer();

            urlBuffer.append("http://");
            urlBuffer.append(WHLoginResultDataSet.getInstance().getServerAddress());
            urlBuffer.append("/webII/bk/MobileApp/CopyFileList.php");

            return	urlBuffer.toString();
        }

        public final static String getUrlBkSubId() {

            StringBuffer	urlBuffer	= new StringBuffer();

            urlBuffer.append("http://");
            urlBuffer.append(WHLoginResultDataSet.getInstance().getServerAddress());
            urlBuffer.append("/webII/bk/MobileAppSub/CopyFileList.php");

            return	urlBuffer.toString();
        }

        /**
         * Strips newlines from the login cookie. On any exception it prints the trace and returns
         * "".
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
         * Produces exactly the same map as getHashMap, with the same join of the file list and the
         * same unencoded aliases and overwrite value.
         */
        public static HashMap<String, Object> getHashMapBk(String srcName, String dstName, List<String>srcNames, String srcAlias, String desAlias, String isCopy) {
            HashMap<String, Object> message = new HashMap<String, Object>();
            String srcname	= TextUtils.isEmpty(srcName)?""
                    :WHDataSet.encodeWithEuckr(srcName);
            String dstname	= TextUtils.isEmpty(dstName)?""
                    :WHDataSet.encodeWithEuckr(dstName);

            String temp;
            // This is the same join as in getHashMap, so a single-entry list yields just that
            // encoded name with no separator.
            if (srcNames.size() > 0) {
                temp = null;
                for(int i=0; i<srcNames.size(); i++) {
                    if (i == 0) {
                        temp = WHDataSet.encodeWithEuckr(srcNames.get(i));
                    } else {
                        temp += "&flist[]=" + WHDataSet.encodeWithEuckr(srcNames.get(i));
                    }
                }

                message.put("flist[]", temp);
            } else {
                message.put("flist[]", "");
            }

            String srcalias = TextUtils.isEmpty(srcAlias) ? "" : srcAlias;
            String dstalias = TextUtils.isEmpty(desAlias) ? "" : desAlias;
            String overWrite = TextUtils.isEmpty(isCopy) ? "" : isCopy;


            message.put("srcname", srcname);
            message.put("dstname", dstname);
            message.put("srcalias", srcalias);
            message.put("dstalias", dstalias);
            message.put("overwrite", overWrite);

            return message;
        }

	}

	/**
	 * Names the inputs that a caller collects before building the form map. None of them is read
	 * inside this class.
	 */
	public static final class Params {
		public static final String SRC_NAME		= "SRC_NAME";
		public static final String DST_NAME		= "DST_NAME";
		public static final String FILE_LIST	= "FILE_LIST";
		public static final String SRC_ALIAS		= "SRC_ALIAS";
		public static final String DST_ALIAS		= "DST_ALIAS";
		public static final String OVER_WRITE	= "OVER_WRITE";
	}
}

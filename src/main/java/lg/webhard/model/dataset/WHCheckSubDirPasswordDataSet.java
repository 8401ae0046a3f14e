/*
 * Asks the server whether a folder or the files listed in it fall under a password-protected
 * subdirectory. Constants builds the address, a cookie with the user's CoGroup appended, and the
 * POST parameters. setData reduces the reply to one boolean, which isCheckSubDirPassword reads
 * back.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

import java.util.HashMap;
import java.util.List;

public class WHCheckSubDirPasswordDataSet  extends WHDataSet{
	private static final long serialVersionUID = -2662432124161835224L;

	private static final String CEHCK_SUB_DIR_STRING = "True";
		
	public static final class Constants {
		//서브디렉토리 비밀번호를 체크선언
		public static final String CHECK_SUB_DIR_PWD = "app update info";
		
		public static String getUrl(){
			return "http://"+WHLoginResultDataSet.getInstance().getServerAddress() +"/client/whexplorer/CheckSubDirPaswd.php";
		}
		
		public static String getCookie(){
			WHLoginResultDataSet loginDataSet = WHLoginResultDataSet.getInstance();
			// Newlines are removed from the session cookie before "CoGroup=<group>;" is appended.
			return loginDataSet.getCookie()
					.replace("\n", "")
					+ "CoGroup="+loginDataSet.getCoGroup()+";";
		}
		
		public static HashMap<String, Object> getHashMap(String filePath, List<String> fileList) {
		    HashMap<String, Object> postparams = new HashMap<String, Object>();
		    
		    postparams.put("loc", encodeWithEuckr(filePath));
		    
		    if (fileList != null){
		    	if (fileList.size() > 0){
		    		String temp = null;
		    		// All names go into the single flist[] value: the first is encoded alone and
		    		// each later one is prefixed with "&flist[]=". A list ["a","b"] yields
		    		// "a&flist[]=b" with each name EUC-KR encoded, and a null or empty list sends
		    		// "".
		    		for (int i = 0; i < fileList.size(); i++){
		    			if (i == 0){
		    				temp = encodeWithEuckr(fileList.get(i));
		    			}else {
		    				temp += "&flist[]=" + encodeWithEuckr(fileList.get(i));
		    			}
		    		}
		    		 postparams.put("flist[]", temp);
		    	} else {
		    		postparams.put("flist[]", "");
		    	}
		    } else {
		    	postparams.put("flist[]", "");
		    }
		    return postparams;
	  }
	}
		
	public static final class Params {
		public static final String FILE_PATH = "FILE_PATH";
		public static final String FILE_LIST = "FILE_LIST";
	}

	public WHCheckSubDirPasswordDataSet(String html) {
		setData(html);
	}

	@Override
	public String getErrorMessage() {
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
	
	@Override
	protected void setData(String html) {
		
		// LOGIN_RESULT and ERROR_MESSAGE are set the same way whatever the reply contains.
		super.put(WHDataSet.Constants.LOGIN_RESULT, true);
		super.put(WHDataSet.Constants.ERROR_MESSAGE, null);
		
		// The result is true if "True" appears anywhere in the reply, compared case-sensitively; a
		// null reply gives false.
		if (html != null && html.contains(CEHCK_SUB_DIR_STRING)) {
			super.put(Constants.CHECK_SUB_DIR_PWD, true);
		} else {
			super.put(Constants.CHECK_SUB_DIR_PWD, false);
		}
	}
	
	public boolean isCheckSubDirPassword() {
		if(super.containsKey(Constants.CHECK_SUB_DIR_PWD)) {
			return (Boolean)super.get(Constants.CHECK_SUB_DIR_PWD);
		}
		Log.e(STR_NOT_FOUND_HASH_KEY);
		return false;
	}
}

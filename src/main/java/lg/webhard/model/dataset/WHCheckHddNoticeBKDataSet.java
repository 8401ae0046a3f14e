/*
 * Holds a system-check notice fetched from the login server. The reply is first parsed by the base
 * WHDataSet, then read as tab-separated fields: state flag, title, contents and date. The getters
 * return the stored values, or false or "" after logging STR_NOT_FOUND_HASH_KEY when a key was
 * never stored.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

/**
 * CheckHddNotice 하드웨어 잠금관련 정보
 */
public class WHCheckHddNoticeBKDataSet extends WHDataSet {
	private static final long serialVersionUID = -2662432124161835224L;

	public static final class Constants {
		public static final String SYSTEM_STATE = "SYSTEM_STATE";
		public static final String TITLE = "IS_SUCCESS";
		public static final String CONTENTS = "CONTENTS";
		public static final String DATE = "DATE";
		
		public static String getUrl(){
			return "http://"+ WHLoginResultDataSet.getLoginServerAddress() +"/login/whexplorer/CheckHddNotice.php";
		}
		
		public static String getCookie(){
			String cookie = null;
			try{
				cookie = WHLoginResultDataSet.getInstance().getCookie()
						.replace("\n", "");	
			}catch (Exception e) {
				e.printStackTrace();
				cookie = "";
			}
			return cookie;
		}
	}
	
	public WHCheckHddNoticeBKDataSet(String html) {
        setData(html);
    }
	
	@Override
	protected void setData(String html) {
		super.setData(html);
		
		// 탭으로 구분된 상태, 제목, 내용, 날짜
		// null 처리
	    if(html != null) {
	        // Carriage returns are dropped before splitting on tabs. Only a first field of exactly
	        // "Y" turns the state on: "Y\tT\tB\tD" stores all four values, while a reply starting
	        // "N" stores only SYSTEM_STATE false. With "Y", fewer than four fields throws
	        // ArrayIndexOutOfBoundsException.
	        String[] splitedData = html.replace("\r", "").split("\t");
	        boolean isSystemState = "Y".equals(splitedData[0]);
	        put(Constants.SYSTEM_STATE, isSystemState);
	        if (isSystemCheck()) {
	            put(Constants.SYSTEM_STATE, true);
	            put(Constants.TITLE, splitedData[1].toString());
	            put(Constants.CONTENTS, splitedData[2].toString());
	            put(Constants.DATE, splitedData[3].toString());
	        }
	    } else {
	        Log.e("setData Error.html is null");
	    }
		
	}
	
	public boolean isSystemCheck() {
		// Returns false when the state was never stored, such as after a null reply.
		if(super.containsKey(Constants.SYSTEM_STATE)) {
			// hash map에서 해당 key 값을 가진 놈의 값을 가져옴
		    return (Boolean) super.get(Constants.SYSTEM_STATE);
		}
	    Log.e(STR_NOT_FOUND_HASH_KEY);
	    return false;
	}
	
	public String getTitle() {
	    if(super.containsKey(Constants.TITLE)) {
	        return (String)super.get(Constants.TITLE);
	    }
	    Log.e(STR_NOT_FOUND_HASH_KEY);
	    return "";
	}

	public String getContents() {
	    if(super.containsKey(Constants.CONTENTS)) {
	        return (String)super.get(Constants.CONTENTS);
	    }
	    Log.e(STR_NOT_FOUND_HASH_KEY);
	    return "";
	}
	
	public String getDateTime() {
	    if(super.containsKey(Constants.DATE)){
	        return (String)super.get(Constants.DATE);
	    }
	    Log.e(STR_NOT_FOUND_HASH_KEY);
	    return "";
	}
	
	@Override
	public String getErrorMessage() {
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}

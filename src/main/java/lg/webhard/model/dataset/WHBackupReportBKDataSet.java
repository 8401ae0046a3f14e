/*
 * Prepares a backup or restore report for the server and reads back its reply. Constants supplies
 * the report address on the logged-in server, a newline-free session cookie and the POST parameter
 * map. The constructor hands the reply to the base WHDataSet parsing, and getErrorMessage turns
 * the parsed error text into a success or failure message.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

/**
 * BackupReport 백업 정보를 담기위해
 * <br> 파라미터들을 HashMap에 담고
 * <br> API를 이용해 서버로 던져준다.
 */
public class WHBackupReportBKDataSet extends WHDataSet {
	private static final long serialVersionUID = -2662432124161835224L;
	
	public static final class Constants {
		public static String getUrl(){
			return "http://"+WHLoginResultDataSet.getInstance().getServerAddress() +"/webII/bk/MobileApp/BackupReport.php";
		}
		
		/**
		 * Falls back to an empty cookie if reading the login cookie throws, for example a
		 * NullPointerException when the cookie is null.
		 */
		public static String getCookie(){
			String cookie = null;
			try{
				cookie = WHLoginResultDataSet.getInstance().getCookie().replace("\n", "");
			}catch (Exception e) {
				e.printStackTrace();
				cookie = "";
			}
			return cookie;
		}
		
		public static HashMap<String, Object> getHashMap(boolean systemSwitchingOn, String startDate, 
				String endDate, String dir, boolean success, 
				int folderReq, int folderSuc, int fileReq, int fileSuc, int totalSize, boolean work) {
			// work가 true => backup, false => restore
			HashMap<String, Object> postparams = new HashMap<String, Object>();
			
			String subTree = systemSwitchingOn ? "start" : "end";
			// result는 sunness와 fail로 들어가게 되어있음.
			String result = success ? "sunness" : "fail";
			String work_type = work ? "backup" : "restore";
			
			// param(null)들은 빈문자열이어도 보냄
			postparams.put("subtree", subTree);
			// Non-empty text fields are EUC-KR encoded; null or empty ones are sent as "".
			postparams.put("start_date", !TextUtils.isEmpty(startDate) ? encodeWithEuckr(startDate) : "");
			postparams.put("end_date", !TextUtils.isEmpty(endDate) ? encodeWithEuckr(endDate) : "");
			postparams.put("dir", !TextUtils.isEmpty(dir) ? encodeWithEuckr(dir) : "");
			postparams.put("result", result);
			// Negative counts are replaced by the string "0" while valid counts stay Integer, so
			// the map mixes value types: folderReq -1 becomes "0" and 5 stays 5.
			postparams.put("folder_req", folderReq >= 0 ? folderReq : "0");
			postparams.put("folder_suc", folderSuc >= 0 ? folderSuc : "0");
			postparams.put("file_req", fileReq >= 0 ? fileReq : "0");
			postparams.put("file_suc", fileSuc >= 0 ? fileSuc : "0");
			postparams.put("Totalsize", totalSize >= 0 ? totalSize : "0");
			postparams.put("work_type", work_type);
			return postparams;
		}
	}
	
	public static final class Params {
		public static final String RESULT = "RESULT";
		public static final String START_DATE = "START_DATE";
		public static final String END_DATE = "END_DATE";
		public static final String DIR = "DIR";
		public static final String FOLDER_REQ = "FOLDER_REQ";
		public static final String FOLDER_SUCCESS = "FOLDER_SUCCESS";
		public static final String FILE_REQ = "FILE_REQ";
		public static final String FILE_SUCCESS = "FILE_SUCCESS";
		public static final String TOTAL_SIZE = "TOTAL_SIZE";
		public static final String WORK_TYPE = "WORK_TYPE";
		public static final String JOB = "JOB";
	}
	
	public WHBackupReportBKDataSet(String html) {
        super.setData(html);
    }

	/**
	 * 백업 관련 작업들의 성공 실패 여부의 메시지.
	 */
	@Override
	public String getErrorMessage() {
		String errorMessageEnc = super.getPasseredErrorMessage();
	    String errorMessage = WHProtocolErrorMessageDataSet.ERR_MSG_FAIL;
		
		// When the parsed error carries ERROR_MESSAGE_NOT_PARSE_TAG, its second line decides the
		// result: containing "success" gives ERR_MSG_SUCCESS, and anything else gives
		// ERR_MSG_FAIL. Otherwise the parsed message is returned as is.
		if (errorMessageEnc.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
            Log.p("Error:" + errorMessageEnc.split("\n", -1)[1]);
            
            // Limit -1 keeps empty trailing lines, but the text still needs a newline after its
            // first line, or index 1 is out of bounds.
            if (errorMessageEnc.split("\n", -1)[1].contains("success")){
            	return WHProtocolErrorMessageDataSet.ERR_MSG_SUCCESS;
            }
            return errorMessage;
        }
	    
	    return errorMessageEnc;

	}

}

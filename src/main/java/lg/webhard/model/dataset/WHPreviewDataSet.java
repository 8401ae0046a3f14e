/*
 * Carries the outcome of a file preview: the URL, cookie and form map for the app_preview
 * endpoint, plus a result built from the reply text, a local temp path, a MIME type and a success
 * flag. The constructor maps three known response tags to fixed messages and keeps any other
 * non-empty text as the error message. getErrorMessage returns the base message, or only its
 * second line when the parse tag is present.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHPreviewDataSet extends WHDataSet {
	
	private static final long serialVersionUID = -2662432124161835224L;
	
	private String mAppPreviewTempPath = null;
	private String mMimeType = null;
	
	public static class Constants {
		
		public static String getUrl() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/client/whexplorer/app_preview.php";
		}
		
		public static String getCookie() {
			WHLoginResultDataSet ds = WHLoginResultDataSet.getInstance();
			
			String cookie = "User="+ds.getAuthInfo()+";"
					+"NAME="+ds.getUserNameWithEncording()+";"
					+"Session="+ds.getSession()+";"
					+"GroupList="+ds.getGroupList()+";"
					+"COID="+ds.getCOID()+";"
					+"UserClass="+ds.getUserClass()+";"
					+"CoGroup="+ds.getCoGroup()+";";

			return cookie;
		}
		
		/**
		 * Both srcName and srcAlias are encoded here, unlike the move request, which sends aliases
		 * raw.
		 */
		public static HashMap<String, Object> getHashMap(String srcName, String srcAlias) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("srcname", (TextUtils.isEmpty(srcName)) ? "" : encodeWithEuckr(srcName));
			
			map.put("srcalias", (TextUtils.isEmpty(srcAlias)) ? "" : encodeWithEuckr(srcAlias));
			
			return map;
		}
	}

	public static final class Params {
		public static final String SRC_NAME = "SRC_NAME";
		public static final String SRC_ALIAS = "SRC_ALIAS";
	}
	
	public WHPreviewDataSet(String result, String previewTempPath, String mineType, boolean isSuccess){
		
		mAppPreviewTempPath = previewTempPath;
		mMimeType = mineType;
				
		// Success comes from the caller's flag, not from the result text.
		put(WHDataSet.Constants.LOGIN_RESULT, isSuccess);
		
		// result must not be null, since equals is called on it. A result equal to
		// RESP_TAG_OVER_SIZE stores ERR_MSG_OVER_SIZE as the message.
		if(result.equals(WHProtocolResponseTagDataSet.RESP_TAG_OVER_SIZE)){
			String errMsg = "";
			if(!TextUtils.isEmpty(result)){
				errMsg = WHProtocolErrorMessageDataSet.ERR_MSG_OVER_SIZE;
			}
			put(WHDataSet.Constants.ERROR_MESSAGE, errMsg);
		}else if(result.equals(WHProtocolResponseTagDataSet.RESP_TAG_NOT_EXISTS)){
			String errMsg = "";
			if(!TextUtils.isEmpty(result)){
				errMsg = WHProtocolErrorMessageDataSet.ERR_MSG_NOT_EXISTS;
			}
			put(WHDataSet.Constants.ERROR_MESSAGE, errMsg);
		}else if(result.equals(WHProtocolResponseTagDataSet.RESP_TAG_SESSION_TIME_OUT)){
			String errMsg = "";
			if(!TextUtils.isEmpty(result)){
				errMsg = WHProtocolErrorMessageDataSet.ERR_MSG_SESSION_TIME_OUT;
			}
			put(WHDataSet.Constants.ERROR_MESSAGE, errMsg);
		}else{
			// An unrecognised result becomes the error message as it is; an empty result stores
			// "".
			String errMsg = "";
			if(!TextUtils.isEmpty(result)){
				errMsg = result;
			}
			put(WHDataSet.Constants.ERROR_MESSAGE, errMsg);
		}
	}
	
	public String getAppPreviewPath(){
		return mAppPreviewTempPath;
	}
	
	public String getMineType(){
		return mMimeType;
	}

	@Override
	public String getErrorMessage() {

		String errorMessage = super.getPasseredErrorMessage(); //리턴 값에 따라 에러 메시지 처리
		
		Log.debugSingleLine("errorMessage:"+errorMessage);
		
		if( errorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG) ) {
			Log.debugSingleLine("Error:"+errorMessage.split("\n", -1)[1]);
			// Unlike the move data sets, the second line itself becomes the returned message, so
			// the tagged message must contain a newline.
			errorMessage = errorMessage.split("\n", -1)[1];
		}
		return errorMessage;
	}
}

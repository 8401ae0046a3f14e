package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHMemoInfoDataSet;

/**
 * 메모 수정 및 등록 프로토콜
 * 
 *
 */
public class WHMemoInfoSave extends WHMemoInfo {
	/**
	 * Keys read by setRequestData. TARGET_TYPE is expected as a Boolean and the rest as strings.
	 */
	static final String[] sParamTable = {"CONTENT", "FORMAT", "NAME", "SRC_NAME", "TARGET_TYPE", "SHARED_ID"};
	@Override
	protected String[] getRequestParamtable() { return sParamTable; }
	
	/**
	 * 
	 * @param mode : mode(임시저장은 comment_save. 메모는 save)
	 * @param url : Url(Plus와 백업하드 다름)
	 * @param logInMode : PLUS/Backup 여부
	 */
	
	private WHMemoInfoSave(String mode, String url, String logInMode){
		mMode = mode;
		mUrl = url;
		mLoginMode = logInMode;
	}

	/**
	 * 저장 Plus 프로토콜 생성
	 * 
	 * @return 메모 수정 및 등록 프로토콜 반환
	 */
	public static WHMemoInfoSave newSavePlus() {
		return new WHMemoInfoSave(
				MODE_SAVE, WHMemoInfoDataSet.Constants.getUrl(), LOGIN_MODE_PLUS);
	}
	
	/**
	 * 임시저장 Plus 프로토콜 생성
	 * 
	 * @return 메모 수정 및 등록 프로토콜 반환
	 */
	public static WHMemoInfoSave newCommentSavePlus() {
		return new WHMemoInfoSave(
				MODE_COMMENT_SAVE, WHMemoInfoDataSet.Constants.getUrl(), LOGIN_MODE_PLUS);
	}
	
	/**
	 * 메모 저장 백업하드 프로토콜 생성
	 * 
	 * @return 메모 수정 및 등록 프로토콜 반환
	 */
	public static WHMemoInfoSave newSaveBk() {
		return new WHMemoInfoSave(
		    MODE_SAVE, WHMemoInfoDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
	}


	/**
	 * 메모 임시저장백업하드 프로토콜 생성
	 * 
	 * @return 메모 수정 및 등록 프로토콜 반환
	 */
	public static WHMemoInfoSave newCommentSaveBk() {
		return new WHMemoInfoSave(
		    MODE_COMMENT_SAVE, WHMemoInfoDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
	}
	
	@Override
	public int setRequestData(WHRequestParam requestParam)
	{
		String fileNamePath 		= (String)requestParam.getParam("SRC_NAME");
		String name 			    = (String)requestParam.getParam("NAME");
		String content 		        = (String)requestParam.getParam("CONTENT");
		String sharedId		        = (String)requestParam.getParam("SHARED_ID");
		// TARGET_TYPE must be present, because unboxing a null Boolean throws. true is sent as "1"
		// and false as "2".
		String targetType		    = ((Boolean)requestParam.getParam("TARGET_TYPE")).booleanValue() == true ? "1":"2";
		
		// Missing or empty values become "", so the save map never carries null.
		if(TextUtils.isEmpty(fileNamePath)) 		fileNamePath = "";
		if(TextUtils.isEmpty(name)) 				name = "";
		if(TextUtils.isEmpty(content)) 				content = "";
		if(TextUtils.isEmpty(sharedId)) 			sharedId = "";
		
		
		Log.p("fileNamePath : " + fileNamePath);
		Log.p("targetType : " + targetType);
		Log.p("name : " + name);
		Log.p("sharedId : " + sharedId);
		Log.p("content : " +content);
		
		// mMode comes from the factory and picks "save" or "comment_save" for the same parameters.
		mHashMap = WHMemoInfoDataSet.Constants.getSaveHashMap(fileNamePath, name, content, targetType, sharedId, mMode);
		// Always returns 1. No field is checked here, so empty content is still sent.
		return 1;
	}
	

	protected void doBackground() {
		queryHTML();
	}
	
	protected void doPostExecute() {
		setResponseData();
	}
	
	protected void doCancelled() {
		// 2 is the cancel event code, as in the other protocols.
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}
	
	protected void dofinalize() {
		Log.p("dofinalize()");
	}
}

/*
 * One class serves two requests, sending a big mail and previewing one. Each factory method fixes
 * its own URL and mode string. setRequestData requires a recipient and builds mHashMap, including
 * the mode. doBackground posts the map with the big-mail cookie and clears it. doPostExecute
 * reports SUCCESS or FAIL from isSuccess, and onCompleted picks onSendBigMail or onPreviewBigMail
 * by mode.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHSendBigmailDataSet;

public class WHBigMail extends WHNetwork {
	/**
	 * Modes are compared with == in the constructor and in onCompleted; this works because the
	 * private constructor is only called by the two factories, and each passes one of these
	 * constants.
	 */
	private final static String BIGMAIL_MODE_SEND = "send";
	private final static String BIGMAIL_MODE_PREVIEW = "preview";
	
	private String mUrl ,mMode;
	private WHSendBigmailDataSet mDataSet;
	
	/**
	 * Private, so every instance gets its URL and mode from newSendBigmail or newPreviewBigmail.
	 */
	private WHBigMail(String url, String mode){		
		mUrl = url;
		mMode = mode;
		Log.p(mMode == BIGMAIL_MODE_SEND ? "send " : "preview mail.");	
	}
	
	public static WHBigMail newSendBigmail() {
		return new WHBigMail(WHSendBigmailDataSet.Constants.getSendBigmailUrl(),BIGMAIL_MODE_SEND);
	}
	
	public static WHBigMail newPreviewBigmail(){
		return new WHBigMail(WHSendBigmailDataSet.Constants.getPreviewBigmailUrl(),BIGMAIL_MODE_PREVIEW);
	}

	@Override
	public int setRequestData(WHRequestParam requestParam) {
		Log.p("setRequestData()");
		
		String email_to = (String) requestParam.getParam("EMAIL_TO");
		// EMAIL_TO is the only required field; if it is empty the method returns 3 before reading
		// the rest, and mHashMap is left unchanged.
		if (TextUtils.isEmpty(email_to)) {
			return 3;
		}
		
		String email_cc = (String) requestParam.getParam("EMAIL_CC");
		String email_bcc = (String) requestParam.getParam("EMAIL_BCC");
		String location = (String) requestParam.getParam("LOC");
		// FLIST2 is a raw ArrayList passed unchanged to the map builder.
		ArrayList flist2 = (ArrayList) requestParam.getParam("FLIST2");
		String subject = (String) requestParam.getParam("SUBJECT");
		String text = (String) requestParam.getParam("TEXT");

		// The mode goes into the payload, so one builder serves both send and preview.
		mHashMap = WHSendBigmailDataSet.Constants.getSendBigmailHashMap(mMode,
																			email_to,
																			email_cc,
																			email_bcc,
																			location,
																			flist2,
																			subject,
																			text);
		
		return 1;
	}
	
	static final String[] sParamTable = { "EMAIL_BCC",
		"EMAIL_CC",
		"EMAIL_TO",
		"FLIST2",
		"LOC",
		"SUBJECT",
		"TEXT" };
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	public WHSendBigmailDataSet getDataSet() {
		return mDataSet;
	}

	@Override
	protected void doBackground() {
		
		String sendBigmailCookie  = WHSendBigmailDataSet.Constants.getSendBigmailCookie();		
				
		// The URL fixed at construction decides whether this is a send or a preview; no login mode
		// is passed.
		mResponse_html = queryHtmlEncoding(mUrl,sendBigmailCookie, mHashMap,null);
					
		Log.p("html : "+mResponse_html);
		// Clearing the map means setRequestData must run again before the object is reused.
		mHashMap.clear();
	}

	@Override
	protected void doPostExecute() {
		mDataSet = new WHSendBigmailDataSet(mResponse_html);
        onCompleted((mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL));
	}

	@Override
	protected void doCancelled() {		
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize() {
		Log.p("dofinalize()");
	}

	@Override
	public void onCompleted(int eventType) {
		Log.p("onCompleted() is called, eventType:"+eventType);
		
		if(mOnContentsListener!=null){
			boolean isCancelled = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL)?true:false;
			
			// A cancel passes null data; otherwise the parsed data set goes to the callback that
			// matches the mode.
			if(BIGMAIL_MODE_SEND == mMode){
				mOnContentsListener.onSendBigMail(eventType
						, isCancelled? null : mDataSet);
			}else if(BIGMAIL_MODE_PREVIEW == mMode){
				mOnContentsListener.onPreviewBigMail(eventType
						, isCancelled? null : mDataSet);
			}else{
				Log.e("nothing bigmail");
			}
		}else{
			Log.e("WHContentsListener is null!!");
			super.onSendNetworkListener(eventType);
		}
		
	}

}

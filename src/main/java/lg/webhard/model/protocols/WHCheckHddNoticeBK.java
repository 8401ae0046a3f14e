/*
 * Fetches an HDD notice from the backup service, sending no request parameters. It uses the backup
 * cookie and LOGIN_MODE_BACKUPHARD, parses the response into WHCheckHddNoticeBKDataSet and passes
 * it to onCheckHddNoticeForBK.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHCheckHddNoticeBKDataSet;

public class WHCheckHddNoticeBK extends WHNetwork {

	private WHCheckHddNoticeBKDataSet mDataSet;
	
	@Override
	public int setRequestData(WHRequestParam requestParam) {
		Log.p("setRequestData()");
		// Nothing to validate, since the parameter table is empty, so it always returns 1.
		return 1;
	}
	
	static final String[] sParamTable = { };
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	public WHCheckHddNoticeBKDataSet getDataSet() {
		return mDataSet;
	}
		
	@Override
	protected void doBackground() {
		
		// Passes a null map because there are no parameters to send.
		mResponse_html = queryHtmlEncoding(WHCheckHddNoticeBKDataSet.Constants.getUrl(), WHCheckHddNoticeBKDataSet.Constants.getCookie(), null,LOGIN_MODE_BACKUPHARD);
		
		Log.p("html : "+mResponse_html);					
	}

	@Override
	protected void doPostExecute() {
		mDataSet = new WHCheckHddNoticeBKDataSet(mResponse_html);
        // Always reports SUCCESS once parsing returns; isSuccess is not checked, and a constructor
        // exception is not caught here.
        onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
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
		
		// A cancel passes null data; without a contents listener, only the event type reaches
		// onSendNetworkListener.
		if(mOnContentsListener!=null){
			boolean isCancelled = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL)?true:false;
			mOnContentsListener.onCheckHddNoticeForBK(eventType
					, isCancelled? null : mDataSet);
		}else{
			Log.e("WHContentsListener is null!!");
			super.onSendNetworkListener(eventType);
		}
	}
}

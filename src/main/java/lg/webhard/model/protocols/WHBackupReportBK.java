/*
 * Sends a backup job report to the server in backup login mode: dates, target folder, requested
 * and succeeded folder and file counts, total size and three flags. setRequestData reads and
 * validates the parameters and builds mHashMap. doBackground posts the map with the backup cookie
 * and LOGIN_MODE_BACKUPHARD, then clears it. doPostExecute parses the response and reports SUCCESS
 * or FAIL from isSuccess, and onCompleted routes that to onBackupReport.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHBackupReportBKDataSet;

public class WHBackupReportBK extends WHNetwork {
	
	private WHBackupReportBKDataSet mDataSet;

	@Override
	public int setRequestData(WHRequestParam requestParam) {
		Log.p("setRequestData()");
		
		// The Boolean and Integer parameters are unboxed directly, so a missing one throws
		// NullPointerException and a wrong type throws ClassCastException, both before the string
		// checks below.
		boolean job = (Boolean)requestParam.getParam("JOB");
		String start_date = (String)requestParam.getParam("START_DATE");
		String end_date = (String)requestParam.getParam("END_DATE");
		String dir = (String)requestParam.getParam("DIR");
		boolean result = (Boolean)requestParam.getParam("RESULT");
		int folder_req = (Integer)requestParam.getParam("FOLDER_REQ");
		int folder_suc = (Integer)requestParam.getParam("FOLDER_SUCCESS");
		int file_req = (Integer)requestParam.getParam("FILE_REQ");
		int file_suc = (Integer)requestParam.getParam("FILE_SUCCESS");
		int totalSize = (Integer)requestParam.getParam("TOTAL_SIZE");
		boolean work_type = (Boolean)requestParam.getParam("WORK_TYPE");

        Log.p("start_date:"+start_date +",end_date:"+end_date+ ",dir:"+dir);
        Log.p("job:"+job+",result:"+result+",work_type:"+work_type);
        Log.p("folder_req:"+folder_req+",folder_suc:"+folder_suc+",Totalsize:"+totalSize);
        Log.p("file_req:"+file_req+",file_suc:"+file_suc+",Totalsize:"+totalSize);

		// Only the two dates and the folder are checked; if any is null or empty the method
		// returns 3 and leaves mHashMap unchanged.
		if( TextUtils.isEmpty(start_date) 
		 || TextUtils.isEmpty(end_date) 
		 || TextUtils.isEmpty(dir)){
			
			return 3;
		}else{
			mHashMap = WHBackupReportBKDataSet.Constants.getHashMap(job,start_date,end_date,dir,result,folder_req,folder_suc,file_req,file_suc,totalSize,work_type);
		}

		return 1;
	}
	
	/**
	 * Holds the same keys setRequestData reads, in alphabetical order.
	 */
	static final String[] sParamTable = { "DIR",
		"END_DATE",
		"FILE_REQ",
		"FILE_SUCCESS",
		"FOLDER_REQ",
		"FOLDER_SUCCESS",
		"JOB",
		"RESULT",
		"START_DATE",
		"TOTAL_SIZE",
		"WORK_TYPE" };
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	public WHBackupReportBKDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override
	protected void doBackground() {

		mResponse_html = queryHtmlEncoding(WHBackupReportBKDataSet.Constants.getUrl(), WHBackupReportBKDataSet.Constants.getCookie(), mHashMap, LOGIN_MODE_BACKUPHARD);
		
		Log.p("html : "+mResponse_html);	
		
		// The map is cleared after each request, so setRequestData must run again before the next
		// one.
		mHashMap.clear(); 
	}

	@Override
	protected void doPostExecute() {
		mDataSet = new WHBackupReportBKDataSet(mResponse_html);
        // Success depends on the parsed response's isSuccess flag, not only on the request
        // finishing.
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

	/**
	 * A cancel passes null data to onBackupReport; without a contents listener, only the event
	 * type reaches onSendNetworkListener.
	 */
	@Override
	public void onCompleted(int eventType) {
		Log.p("onCompleted() is called, eventType:"+eventType);
		
		if(mOnContentsListener!=null){
			boolean isCancelled = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL)?true:false;
			mOnContentsListener.onBackupReport(eventType
					, isCancelled? null : mDataSet);
		}else{
			Log.e("WHContentsListener is null!!");
			super.onSendNetworkListener(eventType);
		}
	}
}

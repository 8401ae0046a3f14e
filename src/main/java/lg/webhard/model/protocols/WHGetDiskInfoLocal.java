/*
 * Reports the storage capacity of the device itself, in the same form the server disk-info request
 * uses. doBackground measures an external storage directory and writes a text reply holding a
 * status, the total size and the used size into mResponse_html. doPostExecute parses that text
 * with the same newPlusCowork parser and reports through onCompleted to onGetDiskInfo.
 */
package lg.webhard.model.protocols;

import android.os.Build;
import android.os.Environment;

import com.valdafen.library.util.Log;

import java.io.File;

import lg.webhard.model.dataset.WHGetDiskInfoDataSet;

/**
 * 용량정보
 * 
 */
public class WHGetDiskInfoLocal extends WHNetwork {
	private WHGetDiskInfoDataSet mDataSet;
	/**
	 * Both paths are resolved once, when the class loads; joining them to "" turns each File into
	 * its path string.
	 */
	private static final String STORAGE_FOLDER_ROOT = "" + Environment.getExternalStorageDirectory();
	private static final String STORAGE_FOLDER_ROOT_PUBLIC = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	
	
	@Override
	protected String[] getRequestParamtable() {
		return null;
	}
	
	@Override
	public int setRequestData(WHRequestParam param) {
		return 0;
	}

	public WHGetDiskInfoDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override
	protected void doBackground() {
		long totalDiskSpace = 0;
		long totalDiskUsedSpace = 0;
		String fileName = "";
		// From Android R on, the public Downloads directory is measured instead of the storage
		// root.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			fileName = STORAGE_FOLDER_ROOT_PUBLIC;
		} else {
			fileName = STORAGE_FOLDER_ROOT;
		}
		File file = new File(fileName);

		// Sizes are in whole mebibytes and are truncated by integer division. For example,
		// 64,000,000,000 bytes total gives 61035 and 20,000,000,000 bytes free gives 19073, so
		// used is 61035 - 19073 = 41962. If the path names no partition, File reports 0, and both
		// values come out as 0.
		totalDiskSpace = file.getTotalSpace()/ (1024 * 1024);
		totalDiskUsedSpace = totalDiskSpace - ((file.getFreeSpace()/ (1024 * 1024)));

		String html = "";
		// The status comes first, then the total, then the used size, each ending in CRLF;
		// doPostExecute passes this exact string to newPlusCowork.
		html = "Success\r\n";
		html+=Long.toString(totalDiskSpace) +"\r\n";
		html+=Long.toString(totalDiskUsedSpace) + "\r\n";

		mResponse_html = html;

		Log.p("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		mDataSet = WHGetDiskInfoDataSet.newPlusCowork(mResponse_html);
		
		try {
			onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
		} catch (Exception e) {
		}
	}

	@Override
	protected void doCancelled() {
		
		try {
			onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void dofinalize() {
		Log.p("dofinalize()");
	}

	@Override
	public void onCompleted(int eventType) {
		Log.p("onCompleted() is called, eventType:" + eventType);
		
		if(mOnContentsListener != null) {
			boolean onCancel = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
			mOnContentsListener.onGetDiskInfo(eventType, onCancel ? null : mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			
			try {
				onSendNetworkListener(eventType);
			} catch (Exception e) {
			}
		}
	}
	

}

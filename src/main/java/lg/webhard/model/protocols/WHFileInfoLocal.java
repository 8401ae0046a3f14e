/*
 * Builds a file info reply from a local path instead of asking the server, so the result goes
 * through WHFileInfoDataSet and onFileInfo like a server answer. setRequestData reads the path,
 * and doBackground turns it into one tab-separated line. On Android 11 and later, content paths
 * are read through DocumentFile, and every other path is read through java.io.File. Sizes are
 * given in whole kilobytes, and a directory's size is the recursive total of its contents.
 * doPostExecute parses the line and reports success or failure. Only the info mode has factories.
 */
package lg.webhard.model.protocols;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.io.File;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

import lg.webhard.model.AppPreferences;
import lg.webhard.model.dataset.WHFileInfoDataSet;
import lg.webhard.utils.SafFileUtils;

public class WHFileInfoLocal extends WHNetwork {

	// Request parameter keys
	static final String[] sParamTable = {
		"SRC_NAME"
	};

	// Request modes
	private static final String FILEINFO_MODE_INFO = "info";
	private static final String FILEINFO_MODE_DATE = "date";
	private static final String FILEINFO_MODE_DOWN = "down";
	private static final String FILEINFO_MODE_SAVETAG = "savetag";

	/**
	 * Needed only on the content-path branch. newInfo() without a Context leaves it null.
	 */
	private Context mContext=null;

	private String mSrcName=null;

	/**
	 * The plain-file branch always sets this to true. The content branch sets it only when the
	 * document is found, and otherwise it stays false.
	 */
	private boolean mTarget=false;

	private WHFileInfoDataSet mDataSet;

	protected String mMode;

	public static WHFileInfoLocal newInfo() {
		return new WHFileInfoLocal(FILEINFO_MODE_INFO);
	}

	public static WHFileInfoLocal newInfo(Context context) {
		return new WHFileInfoLocal(FILEINFO_MODE_INFO, context);
	}

	private WHFileInfoLocal(String mode){
		mMode = mode;
	}

	private WHFileInfoLocal(String mode, Context context){
		mMode = mode;
		mContext = context;
	}

	public WHFileInfoDataSet getDataSet() { return mDataSet; }

	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	@Override
	public int setRequestData(WHRequestParam reqParam){
		Log.p("setRequestData()");

		mSrcName = (String) reqParam.getParam(sParamTable[0]);
		Log.p("mSrcName : " + mSrcName);
		// A missing or empty path returns 3, and 1 means the request is ready.
		if( TextUtils.isEmpty(mSrcName) ) {
			return 3;
		}

		return 1; 
	}

	@Override
	protected void doBackground() {
		mResponse_html = getFileInfoInfo(mSrcName);

		Log.p("html : "+mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		// The data set receives the line built in doBackground and mTarget as doBackground left
		// it.
		mDataSet = new WHFileInfoDataSet(mTarget, mResponse_html);
		
		onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);		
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
	public void onCompleted(int eventType){
		Log.p("onCompleted() is called, eventType:"+eventType);
		if(mOnContentsListener != null){

			boolean isCancelled = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
					
			mOnContentsListener.onFileInfo(eventType, isCancelled ? null : mDataSet);
		}
		else {

			Log.e("WHContentsListener is null!!");
			
			onSendNetworkListener(eventType);
		}		
	}	
	
	/**
	 * Builds a tab separated info line (name, size in KB, empty field, modified time, ...)
	 */
	private String getFileInfoInfo(String fName) {
		Log.p("getFileInfoInfo(), fileName : " + fName);
		StringBuilder html = new StringBuilder(1024);

		// content:// paths are resolved through the storage access framework
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && fName.startsWith("content")) {
				html.append(getFileInfoMoreThanSDK30(fName, fName));
		} else {
				// For a path that does not exist, lastModified and length both return 0, so a line
				// is still built, with the epoch formatted in the default time zone.
				File file = new File(fName);
				long fileTime = file.lastModified();
				Date oDate = new Date(fileTime);
				SimpleDateFormat oFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String lastModifyTime = oFormat.format(oDate);
		
				// Both branches write the same six fields, and only the size source differs: a
				// directory uses the recursive total and a file uses its length. For example, a
				// 5,000-byte file gives "4" in the size field.
				if(file.isDirectory()) {
						mTarget = true;
						html.append(fName).append("\t");
						html.append(getQuotaString(String.valueOf(getFileSize(file)))).append("\t");
						html.append("\t");
						html.append(lastModifyTime).append("\t");
						html.append("gone").append("\t");
						html.append(" ").append("\t");
				} else {
						mTarget = true;
						html.append(fName).append("\t");
						html.append(getQuotaString(String.valueOf(file.length()))).append("\t");
						html.append("\t");
						html.append(lastModifyTime).append("\t");
						html.append("gone").append("\t");
						html.append(" ").append("\t");
				}
		}
		return html.toString();
	}

	/**
	 * Build version >= 30(Android 11)
	 * - Builds the info line for a document under the granted tree URI
	 */
	private String getFileInfoMoreThanSDK30(String fName, String fileName) {
		Uri treeUri = Uri.parse(new AppPreferences(mContext).getTreeUri());
		Uri file = Uri.parse(fName);

		// The lookup is done from the path string alone. A null result, or a document that does
		// not exist, yields "".
		DocumentFile targetDir = SafFileUtils.findExactDocumentFile(mContext, fName);

		String html = "";
		if((targetDir != null) && targetDir.exists()) {
			long fileTime = targetDir.lastModified();
			Date oDate = new Date(fileTime);
			SimpleDateFormat oFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String lastModifyTime = oFormat.format(oDate);

			if(targetDir.isDirectory()) {
				mTarget = true;

				// Both arguments are the same string at the only call, so the line starts with the
				// content path.
				html += fileName + "\t";
				html += getQuotaString(String.valueOf(getDocumentSize(targetDir))) + "\t";
				html += "" + "\t";
				html += lastModifyTime + "\t";
				html += "gone" + "\t";
				html += " " + "\t";
			} else {
				mTarget = true;

				html += fileName + "\t";
				html += getQuotaString(String.valueOf(targetDir.length())) + "\t";
				html += "" + "\t";
				html += lastModifyTime + "\t";
				html += "gone" + "\t";
				html += " " + "\t";
			}
		}
		return html;
	}

	/** Counts the files below a directory, recursively */
	private int getFileCount(File dir) {
		int count = 0;
		try {
			File[] fs = dir.listFiles();
			for(File file : fs) {
				if(file.isDirectory()) { count += getFileCount(file); } 
				else                   { count++; }
			}
			return count;
		} catch(Exception e) { e.printStackTrace(); }
		return count;
	}

	/** Counts the directories below a directory, recursively */
	private int getDirectoryCount(File dir) {
		// Each subdirectory counts once, plus every directory beneath it. For example, a directory
		// a that contains b, which contains c, gives 2 for a.
		int count = 0;
		try {
			File[] fs = dir.listFiles();
			for(File file : fs) {
				if(file.isDirectory()) { count++; count += getDirectoryCount(file); }
			}
			return count;
		}catch(Exception e) { e.printStackTrace(); }
		return count;
	}	 

	/** Total size in bytes of the files below a directory, recursively */
	private long getFileSize(File dir) {
		// A directory that cannot be listed makes listFiles return null, which throws inside the
		// try. That level then adds 0 while its siblings still count.
		long size = 0;
		try{
			File[] fs = dir.listFiles();
			for(File file : fs) {
				if( file.isDirectory() ) { size += getFileSize(file); }
				else { size += file.length(); }
			}
			return size;
		} catch(Exception e) { e.printStackTrace(); }
		return size;
	}

	/** Total size in bytes of the documents below a document directory, recursively */
	private long getDocumentSize(DocumentFile dir) {
		long size = 0;
		try{
			for(DocumentFile file : dir.listFiles()) {
				if( file.isDirectory() ) { size += getDocumentSize(file); }
				else { size += file.length(); }
			}
		} catch(Exception e) { e.printStackTrace(); }
		return size;
	}

	/** Converts a byte count to KB, "0" when empty or below 1 KB */
	private String getQuotaString(String quota) {
		// The callers pass String.valueOf of a long, so this guard only matters for other inputs.
		if(TextUtils.isEmpty(quota)) { return "0"; }

		BigInteger size = BigInteger.valueOf(1024L);
		BigInteger quotaTemp = new BigInteger(quota);
		// Integer division truncates: 1,023 bytes gives "0" and 2,048 bytes gives "2".
		quotaTemp = quotaTemp.divide(size);
		return quotaTemp.intValue() > 0 ? quotaTemp + "" : "0";
	}

}

/*
 * Renames an item on either the plus service or the backup-hard service, depending on which
 * factory built the instance, and reports the result to a listener. newPlus and newBackuphard fix
 * the URL and the login mode. setRequestData checks the source and destination names and builds
 * the POST map in mHashMap, so it must run before doBackground. doBackground posts that map with
 * the matching cookie and keeps the raw reply. doPostExecute parses the reply into mDataSet and
 * turns it into a success or fail event for onCompleted.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.model.dataset.WHRenameDataSet;

public class WHRename extends WHNetwork {
	
	protected WHRenameDataSet mDataSet;
	private String mAlias = null;
	
	static final String[] sParamTable = new String[] {
		"SRC_NAME",
		"SRC_ALIAS",
		"DST_NAME"
	};

	/**
	 * Code outside the package gets instances through newPlus or newBackuphard, each of which
	 * pairs a URL with its login mode.
	 */
	protected WHRename(String url, String login_mode) {
		mUrl = url;
		mLoginMode = login_mode;
	}
	
	@Override
	protected String[] getRequestParamtable(){
		return sParamTable;
	}
	
	public static WHRename newPlus() {
		return new WHRename( WHRenameDataSet.Constants.getUrl(), LOGIN_MODE_PLUS);
	}
	
	public static WHRename newBackuphard() { 
		return new WHRename( WHRenameDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
	}

	@Override
	public int setRequestData(WHRequestParam args) {
		
		Log.p("setRequestData()");
		
		String src = (String)args.getParam("SRC_NAME");
		String dst = (String)args.getParam("DST_NAME");
		
		Log.p("src : "+src);
		Log.p("dst : "+dst);
		
		// Returns 3 when either name is null or empty, and mHashMap is then left untouched.
		if( TextUtils.isEmpty(src)||TextUtils.isEmpty(dst) ){
			return 3;
		}
		
		// The alias is optional. Null or empty becomes "" before the map is built, because
		// getPostDataSet reads mAlias rather than taking it as an argument.
		String alias = (String)args.getParam("SRC_ALIAS");
			
		if(TextUtils.isEmpty(alias))	mAlias = "";
		else mAlias = alias;
		
		Log.p("alias : "+mAlias);
		
		mHashMap = getPostDataSet(src, dst);
		
		return 1;
	}
	
	
	public WHRenameDataSet getDataSet(){
		return mDataSet;
	}
	
	
	/**
	 * Picks the backup-hard or the plus map builder by login mode, so mAlias must already be set
	 * when this is called.
	 */
	protected HashMap<String, Object> getPostDataSet(String src, String dst){
		if( LOGIN_MODE_BACKUPHARD == mLoginMode ){
			return WHRenameDataSet.Constants.getHashMapBk(src, dst, mAlias);
		}
		return WHRenameDataSet.Constants.getHashMap(src, dst, mAlias);
	}
	
	
	@Override
	protected void doBackground() {
		
		String cookie = null;
		if( LOGIN_MODE_BACKUPHARD == mLoginMode ){
			cookie = WHRenameDataSet.Constants.getCookieBk();
		} else {
			cookie = WHRenameDataSet.Constants.getCookie();
		}
		
		mResponse_html = queryHtmlEncoding(mUrl, 
											cookie, 
											mHashMap, 
											null );
		// The map is cleared after the post, so reusing the instance needs setRequestData called
		// again before the next doBackground.
		mHashMap.clear();
		Log.p("html : "+mResponse_html);
		
	}

	@Override
	protected void doPostExecute() {
		
		// Parsing happens in the post-execute step here, and getDataSet returns null until it has
		// run.
		mDataSet = new WHRenameDataSet(mResponse_html);
		
		onCompleted(mDataSet.isSuccess()?WHNetworkListener.EVENT_TYPE_SUCCESS:WHNetworkListener.EVENT_TYPE_FAIL);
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
			boolean isCancelled = eventType==WHNetworkListener.EVENT_TYPE_CANCEL;
			// On cancel the listener receives null instead of mDataSet.
			mOnContentsListener.onRename( eventType, isCancelled?null:mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			onSendNetworkListener(eventType);
		}
		
	}

}

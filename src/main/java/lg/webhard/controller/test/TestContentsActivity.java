/*
 * Drives a manual test screen for the webhard content APIs. Each button press reaches onClick,
 * which reads the id, password, source and destination fields. It then sends one or more requests
 * through WHContentFactory's regular or backuphard contents, or through WHLocalContents for files
 * on external storage. Content requests all pass the one listener mOnContentsListener, whose
 * callbacks log results by event type, show toasts for login and HDD size, and on a web-view
 * success set up mWebView and POST to the returned URL. Most server cases first check the
 * factory's contents for null, so they do nothing until the factory has some. The login case sets
 * mIsBackupHard, which later list and create-folder presses read to choose which contents object
 * to call.
 */
package lg.webhard.controller.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.WHActivity;
import lg.webhard.model.WHProperties;
import lg.webhard.model.authority.WHAuthorityData;
import lg.webhard.model.authority.WHSideMenuData;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContentFactoryListener;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHLocalContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHAppUpdateInfoDataSet;
import lg.webhard.model.dataset.WHBackupReportBKDataSet;
import lg.webhard.model.dataset.WHCheckHddNoticeBKDataSet;
import lg.webhard.model.dataset.WHCheckSubDirPasswordDataSet;
import lg.webhard.model.dataset.WHCopyFileListDataSet;
import lg.webhard.model.dataset.WHCreateFolderDataSet;
import lg.webhard.model.dataset.WHDeleteDataSet;
import lg.webhard.model.dataset.WHFileInfoDataSet;
import lg.webhard.model.dataset.WHGetDiskInfoDataSet;
import lg.webhard.model.dataset.WHGetFaxSmsStatusDataSet;
import lg.webhard.model.dataset.WHGetHddSizeBKDataSet;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.dataset.WHGetSearchListDataSet;
import lg.webhard.model.dataset.WHGetSubIdBKDataSet;
import lg.webhard.model.dataset.WHGuestNoticeDataSet;
import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.dataset.WHLogoutResultDataSet;
import lg.webhard.model.dataset.WHMemoInfoDataSet;
import lg.webhard.model.dataset.WHMoveFileListDataSet;
import lg.webhard.model.dataset.WHNoticeInfoDataSet;
import lg.webhard.model.dataset.WHPreviewDataSet;
import lg.webhard.model.dataset.WHPulseDataSet;
import lg.webhard.model.dataset.WHPutFileCheckDataSet;
import lg.webhard.model.dataset.WHRenameDataSet;
import lg.webhard.model.dataset.WHSendBigmailDataSet;
import lg.webhard.model.dataset.WHWebViewDataSet;
import lg.webhard.model.protocols.WHMoveCopyFileLocalData;
import lg.webhard.model.protocols.WHNetwork;

import org.apache.http.util.EncodingUtils;

/**
 * Implements View.OnClickListener itself, so every button registered in initButtons is handled by
 * the single switch on the view id in onClick.
 */
public class TestContentsActivity extends WHActivity implements View.OnClickListener{

	/**
	 * Account-type ids from 0 to 11 that btn_selectID steps through. The login case compares
	 * selectIdItem minus one against ID_BACKUPHARD_MASTER and ID_BACKUPHARD_USER to choose the
	 * backuphard login; every other value, including -1 before any press, takes the regular login.
	 */
	public static final int ID_NONE = 0;
	public static final int ID_WEBHARD_MASTER = 1;
	public static final int ID_WEBHARD_GUEST = 2;
	public static final int ID_WEBHARD_USER = 3;
	public static final int ID_SMARTWARE_MASTER = 4;
	public static final int ID_SMARTWARE_GUEST = 5;
	public static final int ID_SMARTWARE_USER = 6;
	public static final int ID_COWORK_COWORK = 7;
	public static final int ID_COWORK_ADMIN = 8;
	public static final int ID_COWORK_MEMBER = 9;
	public static final int ID_BACKUPHARD_MASTER = 10;
	public static final int ID_BACKUPHARD_USER = 11;
	/**
	 * Bound for the selection cycle. Once selectIdItem exceeds ID_MAX - 1, that is reaches 12,
	 * btn_selectID resets it to ID_WEBHARD_MASTER, so ID_NONE is passed to findID only on the very
	 * first press after the counter starts at 0.
	 */
	public static final int ID_MAX = 12;
	
	/**
	 * Static, so it is built once per process. onCreate creates it only while it is null, and that
	 * first creation is also the only time the app version is handed to WHNetwork.
	 */
	private static WHProperties mProperties;
	
	/**
	 * Holds this activity so the anonymous listener callbacks can show toasts without referring to
	 * the outer class.
	 */
	private Context mContext;

	/**
	 * Read fresh at the start of every onClick. Id and password feed login, web login and the
	 * backuphard calls that take a user id; source and destination feed the path-based requests.
	 */
	EditText mEdtId = null;
	EditText mEdtPw = null;
	EditText mEdtSrc = null;
	EditText mEdtDst = null;
	
	private boolean mlogincheck = false;
	private boolean mKeepAlive = false;
	/**
	 * Gate for the login case, which proceeds only while it is false. It is static and private,
	 * and in this class only findID assigns it, always to false, so each login press goes through.
	 */
	private static boolean checkContentFactory = false;
	private boolean mCopyFileList = false;
	
	private Button mbtnSelect = null;
	/**
	 * Static counter for the selected account type, not reset when the activity is recreated.
	 * btn_selectID passes its current value to findID and then increments it, so it sits one above
	 * the last value passed; it starts at 0 before any press.
	 */
	private static int selectIdItem = 0;
	private TextView mtxtIdName = null;
	
	/**
	 * Entry point for logins and server contents. getContents() and getBackuphardContents() return
	 * the objects the button cases call, and most cases check these for null before use.
	 */
	private WHContentFactory mContentFactory = null;
	private WHContents mComtent = null;
	private WHContents mOtherContent = null;
	/**
	 * Works on files under external storage with the same listener as the server contents, so
	 * local copy, move, folder and disk-info results arrive in the same callbacks. Its cases check
	 * only that the object exists, not any login state.
	 */
	private WHLocalContents mLocalContents = null;
	private ImageView mImageView = null;
	/**
	 * Assigned at the end of onCreate and used only when onWebView reports success, which
	 * configures it and posts to the returned URL.
	 */
	private WebView mWebView = null;
	
	private CookieManager mCookirManager = null;
	
	/**
	 * Set to true when a backuphard login is started, and to false by a regular login or logout.
	 * getList and createFolder read it to choose between getBackuphardContents() and
	 * getContents().
	 */
	private boolean mIsBackupHard = false;

	/**
	 * Keeps the extra factory listener in the login case from being added more than once per
	 * activity instance, even when login is pressed repeatedly.
	 */
	private boolean mLoginListenerAdded = false;

	@Override
	protected void onPause() {
		// Stops the periodic cookie sync while the activity is in the background; onResume
		// restarts it. Both rely on CookieSyncManager.createInstance having run in onCreate,
		// because getInstance throws before that.
		super.onPause();

		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		CookieSyncManager.getInstance().startSync();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_contents_activity);
		this.mContext = this;
		
		if(this.mProperties == null) {
			this.mProperties = new WHProperties(this);
			WHNetwork.setAppVersion(WHProperties.getAppVersion());
		}
		
		// The field is always null here in a fresh instance, so each onCreate builds its own
		// WHLocalContents.
		if(this.mLocalContents == null) {
			this.mLocalContents = new WHLocalContents(this);
		}
		
		// createInstance must come before every CookieSyncManager.getInstance call, including
		// those in onResume, onPause and the web view's onPageFinished. Accepting cookies globally
		// lets pages loaded in mWebView keep the session the server sets.
		CookieSyncManager.createInstance(this);
		this.mCookirManager = CookieManager.getInstance();
		CookieManager.getInstance().setAcceptCookie(true);
		
		CookieSyncManager.getInstance().startSync();
		
		this.mEdtId = (EditText) this.findViewById(R.id.login_id_edit_text);
		// Passes a private option string to the input method asking for an English default input
		// mode; input methods that do not recognise the string ignore it.
		this.mEdtId.setPrivateImeOptions("defaultInputmode=english;");
		this.mEdtId.setText("");
		this.mEdtPw = (EditText) this.findViewById(R.id.login_password_edit_text);
		this.mEdtPw.setText("");
		this.mEdtSrc = (EditText) this.findViewById(R.id.edt_src);
		this.mEdtDst = (EditText) this.findViewById(R.id.edt_dst);
		this.mtxtIdName = (TextView) this.findViewById(R.id.txtIdName);
		this.mtxtIdName.setText("");
		this.mImageView = (ImageView)findViewById(R.id.imageView1);
		
		// Called with a fixed value and without touching selectIdItem, so its only effect is
		// clearing checkContentFactory. The login choice still depends on selectIdItem alone.
		findID(ID_BACKUPHARD_MASTER);
		
		// Must run after setContentView. Every id it looks up has to exist in this layout;
		// otherwise findViewById yields null and setOnClickListener throws.
		initButtons();
		
		// The listener added here has empty bodies, as does the one added in the login case, so
		// factory login success or failure produces no visible effect in this activity.
		this.mContentFactory = new WHContentFactory(this);
		this.mContentFactory.addListener(new WHContentFactoryListener() {
			
			@Override
			public void onLoginSuccess(WHContentFactory contentFactory,
					WHAuthorityData authorityData, WHAuthorityData guideInfo,
					WHAuthorityData welcomeInfo, WHSideMenuData sideMenuData,
					WHLoginResultDataSet dataset, WHContentFactory.LOGIN_CONTENT_TYPE type) {
				
			}
			
			@Override
			public void onLoginFail(WHContentFactory contentFactory,
					WHLoginResultDataSet dataset) {
				
			}
		});
		
		// Looked up last; it is touched only from onWebView, which can run only after a button
		// press.
		this.mWebView = (WebView) this.findViewById(R.id.webview);
	}

	/**
	 * Registers this activity as the click handler of every test button. Ids registered here that
	 * have no case in onClick, such as btn_getAuthority and btn_troubleMessageSend, fall to the
	 * default branch and do nothing.
	 */
	private void initButtons() {
		((Button) this.findViewById(R.id.login_ok_button)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getList)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_rename)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_copyfile)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_copyfilelist)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_movefilelist)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_keepAlive)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_putFilecheck)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_delete)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_logout)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getNotice)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getAuthority)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_selectID)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getGuestNofice)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getAppupdateinfo)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getCheckSubDirPwd)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getSubId)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getCheckHddNotice)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_SearchList)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_CancelAsync)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_createFolder)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_weblogin)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getHddSize)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_sendBigMail)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getAppPreview)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_copylistBK)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getBKfolderList)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getdiskinfo)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_newUploadAlarm)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_webviewSMS)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_webviewFAX)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_webviewBBS)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getFileInfoInfo)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_troubleMessageSend)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_backupreport)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getFile)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_putFile)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_fax_sms)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_cacao)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_createFolderLocal)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_copyfilelistLocal)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_copyfileLocal)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_movefilelistLocal)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_movefileLocal)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getDiskinfoLocal)).setOnClickListener(this);	
		((Button) this.findViewById(R.id.btn_getFileBK)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_putFileBK)).setOnClickListener(this);								
		((Button) this.findViewById(R.id.btn_copyBk)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_copyFileListBk)).setOnClickListener(this);		
		((Button) this.findViewById(R.id.btn_moveBk)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_moveFileListBk)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_deleteBk)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_renameBk)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_getfileinfoBk)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_MemoBk)).setOnClickListener(this);
	}

	// Event types: 1 = success, 0 = failure, anything else = cancelled
	private WHOnContentsListener mOnContentsListener = new WHOnContentsListener(){
		// First callback of the shared listener; every content request in onClick passes this
		// object, so all results arrive in these methods. The login result shows its event type in
		// a toast after the label, for example 1 on success and 0 on failure.
		@Override
		public void onLogin(int eventType, WHLoginResultDataSet dataSet, WHLoginFileServerDataSet fileDataSet) {
			Log.d("[ContentsListener] onLogin is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onLogin is called!!, dataset:" + dataSet);
			Log.d("[ContentsListener] onLogin is called!!, fdataset:" + fileDataSet);

			Toast.makeText(mContext, "로그인  : " + eventType,
					Toast.LENGTH_SHORT).show();
		}

		// Reports download progress for a file. It only logs the name and the progress byte count
		// for each event, so downloads from btn_getFileBK are visible only in the log.
		@Override
		public void onGetFile(int eventType, String fileName, long progressBytes){
			Log.d("[ContentsListener] onGetFile is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onGetFile is called!!, fileName:" + fileName);
			Log.d("[ContentsListener] onGetFile is called!!, progressBytes:" + progressBytes);
		}

		@Override
		public void onGetList(int eventType, WHGetListDataSet dataSet, String gotoPath){
			// Lets the base listener handle the list first, then logs the entry names. On success
			// the dir and file lists are iterated without a null check, so they must be non-null;
			// the shared-dir list may be null and is then skipped.
			super.onGetList(eventType, dataSet, gotoPath);
			Log.d("[ContentsListener] onGetList is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onGetList is called!!, dataset:" + dataSet);

			if(eventType == 1) {
				ArrayList<WHGetListDataSet.Dir> dir = dataSet.getDirs();
				ArrayList<WHGetListDataSet.SharedDir> sharedDir = dataSet.getSharedDirs();
				ArrayList<WHGetListDataSet.File> file = dataSet.getFiles();

				for(int i=0; i< dir.size(); i++) {
					Log.d("[ContentsListener] :" + dir.get(i).getCompareName());
				}
				for(int i=0; i< file.size(); i++) {
					Log.d("[ContentsListener] :" + file.get(i).getCompareName());
				}
				if(sharedDir != null) {
					for(int i=0; i < sharedDir.size(); i++) {
						Log.d("[ContentsListener] :" + sharedDir.get(i).getCompareName());
					}
				}
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onGetList is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onGetList is called!!, cancel");
			}
		}

		@Override
		public void onCopyList(int eventType, WHCopyFileListDataSet dataSet){
			Log.d("[ContentsListener] onCopy is called!!, eventType:" + eventType);
			Log.d("dataset:" + dataSet);
		}

		@Override
		public void onCreateFolder(int eventType, WHCreateFolderDataSet dataSet){
			Log.d("[ContentsListener] onCreateFolder is called!!, eventType:" + eventType);
			Log.d("dataset:" + dataSet);
			// Reads the error message for every event type, including success and cancel, so the
			// data set must be non-null in all of them.
			Log.d("getErrorMessage:" + dataSet.getErrorMessage());
		}

		@Override
		public void onDelete(int eventType, WHDeleteDataSet dataSet){
			Log.d("[ContentsListener] onDelete is called!!, eventType:" + eventType);
			Log.d("dataset:" + dataSet);
		}

		@Override
		public void onGetDiskInfo(int eventType, WHGetDiskInfoDataSet dataSet){
			Log.d("[ContentsListener] onGetDiskInfo is called!!, eventType:" + eventType);
			Log.d("dataset:" + dataSet);

			if(eventType == 1) {
				Log.d("getCurrentUse:" + dataSet.getCurrentUse());
				Log.d("getTotalStorage:" + dataSet.getTotalStorage());					
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onGetDiskInfo is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onGetDiskInfo is called!!, cancel");
			}
		}

		@Override
		public void onPulse(int eventType, WHPulseDataSet dataSet){
			Log.d("[ContentsListener] onPulse is called!!, eventType:" + eventType);
			// Logs every pulse field without branching on eventType, so the data set is
			// dereferenced on failure and cancel as well as success.
			Log.d("isSuccess: "  + dataSet.isSuccess());
			Log.d(" getCurrentFileCount: "  + dataSet.getCurrentFileCount());
			Log.d("getCurrentFileInfo: "  + dataSet.getCurrentFileInfo());
			Log.d(" getErrorMessage:"  + dataSet.getErrorMessage());
			Log.d("getIdSend: "  + dataSet.getIdSend());
			Log.d("getIFaxReceive: "  + dataSet.getFaxReceive());
			Log.d("getUploadFilePath: "  + dataSet.getUploadFilePath());
		}

		@Override
		public void onLogout(int eventType, WHLogoutResultDataSet dataSet){
			Log.d("[ContentsListener] onLogout is called!!, eventType:" + eventType);
			Log.d("dataset:" + dataSet);
		}

		@Override
		public void onMoveFileList(int eventType, WHMoveFileListDataSet dataSet){
			Log.d("[ContentsListener] onMove is called!!, eventType:" + eventType);
			Log.d("dataset:" + dataSet);
		}

		@Override
		public void onRename(int eventType, WHRenameDataSet dataSet){
			Log.d("[ContentsListener] onRename is called!!, eventType:" + eventType);
			Log.d("dataset:" + dataSet);
		}

		@Override
		public void onGetNoticeInfo(int eventType, WHNoticeInfoDataSet dataSet){
			Log.d("[ContentsListener] onGetNoticeInfo is called!!, eventType:" + eventType);
			// Dereferences the data set for every event type, like the guest-notice, update-info
			// and sub-dir-password callbacks below.
			Log.d("[ContentsListener] onGetNoticeInfo is called!!, dataset:" + dataSet.getNoticeInfo());
		}

		@Override
		public void onPutFileCheck(int eventType, WHPutFileCheckDataSet dataSet){
			Log.d("[ContentsListener] onPutFileCheck is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onPutFileCheck is called!!, getErrorMessage:" + dataSet.getErrorMessage());
			Log.d("[ContentsListener] onPutFileCheck is called!!, getExistFileSize:" + dataSet.getExistFileSize());
			Log.d("[ContentsListener] onPutFileCheck is called!!, getNotCompleteFileSize:" + dataSet.getNotCompleteFileSize());
			Log.d("[ContentsListener] onPutFileCheck is called!!, getOwner:" + dataSet.getOwner());
		}

		@Override
		public void onGetGuestNotice(int eventType, WHGuestNoticeDataSet dataSet){
			Log.d("[ContentsListener] onGetGuestNotice is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onGetGuestNotice is called!!, dataset:" + dataSet.getGustNotice());
		}

		@Override
		public void onAppUpdateInfo(int eventType, WHAppUpdateInfoDataSet dataSet){
			Log.d("[ContentsListener] onAppUpdateInfo is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onAppUpdateInfo is called!!, dataset:" + dataSet.getAppUpdate());
		}

		@Override
		public void onCheckSubDirPassword(int eventType, WHCheckSubDirPasswordDataSet dataSet){
			Log.d("[ContentsListener] onCheckSubDirPassword is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onCheckSubDirPassword is called!!, dataset:" + dataSet.isCheckSubDirPassword());
		}

		@Override
		public void onGetSubIdForBK(int eventType, WHGetSubIdBKDataSet dataSet){
			Log.d("[ContentsListener] onCheckSubDirPassword is called!!, eventType:" + eventType);
			if(eventType == 1) {
				Log.d("[ContentsListener] onCheckSubDirPassword is called!!, dataset:" + dataSet.getSubId());
				// Reads the same sub-id list twice, first through the generic get with key
				// SUB_ID_LIST and an unchecked cast, then through getSubId, and logs both. The
				// stored value must be an ArrayList of strings, or the cast throws
				// ClassCastException.
				ArrayList<String> subId1 = (ArrayList<String>) dataSet.get("SUB_ID_LIST");
				ArrayList<String> subId2 = dataSet.getSubId();
				for(int i=0; i< subId1.size(); i++) {
					Log.d("[subid1] :" + subId1.get(i));
				}
				for(int i=0; i< subId2.size(); i++) {
					Log.d("[subid2] :" + subId2.get(i));
				}
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onGetSubIdForBK is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onGetSubIdForBK is called!!, cancel");
			}				
		}

		@Override
		public void onCheckHddNoticeForBK(int eventType, WHCheckHddNoticeBKDataSet dataSet){
			Log.d("[ContentsListener] onCheckSubDirPassword is called!!, eventType:" + eventType);
			if(eventType == 1) {
				// On success logs the notice title, contents, date-time and system-check flag in
				// that order.
				Log.d("[ContentsListener] onCheckSubDirPassword is called!!, dataset:" + dataSet.getTitle());
				Log.d("[ContentsListener] onCheckSubDirPassword is called!!, dataset:" + dataSet.getContents());
				Log.d("[ContentsListener] onCheckSubDirPassword is called!!, dataset:" + dataSet.getDateTime());
				Log.d("[ContentsListener] onCheckSubDirPassword is called!!, dataset:" + dataSet.isSystemCheck());
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onGetSubIdForBK is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onGetSubIdForBK is called!!, cancel");
			}				
		}

		@Override
		public void onGetSearchList(int eventType, WHGetSearchListDataSet dataSet){
			Log.d("[ContentsListener] onGetSearchList is called!!, eventType:" + eventType);
			if(eventType == 1) {
				// Each searched file is logged as name, creation date, path and size, with a KB
				// suffix appended to the size as returned; for example a size of 120 is logged as
				// 120KB.
				ArrayList<WHGetSearchListDataSet.SearchedFile> searchFile = dataSet.getSearchList();
				for(int i=0; i< searchFile.size(); i++) {
					Log.d("[ContentsListener] :" + searchFile.get(i).getFileName() + ", " + searchFile.get(i).getCreateDate() + ", " + searchFile.get(i).getFilePath()+ ", "+ searchFile.get(i).getFileSize()+ "KB" );
				}
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onGetSubIdForBK is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onGetSubIdForBK is called!!, cancel");
			}				
		}

		@Override
		public void onGetHddSize(int eventType, WHGetHddSizeBKDataSet dataSet){
			Log.d("[ContentsListener] onGetSearchList is called!!, eventType:" + eventType);
			if(eventType == 1) {
				Log.d("[ContentsListener] onGetHddSize is called!!, getCurrentUse:" + dataSet.getCurrentUse());
				Log.d("[ContentsListener] onGetHddSize is called!!, getTotalStorage:" + dataSet.getTotalStorage());
				// Shows used over total in a toast. For example a current use of 20 and a total of
				// 100 display as (20/100); both values are concatenated as returned, with no unit
				// conversion.
				Toast.makeText(mContext, "("+ dataSet.getCurrentUse() +"/"+ dataSet.getTotalStorage() +")",
						Toast.LENGTH_SHORT).show();
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onGetList is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onGetList is called!!, cancel");
			}
		}

		// Logs the preview path and MIME type on success; the image view that btn_getAppPreview
		// set to a placeholder is not updated here.
		public void onAppPreview(int eventType, WHPreviewDataSet dataSet){
			Log.d("[ContentsListener] onAppPreview is called!!, eventType:" + eventType);
			if(eventType == 1) {
				Log.d("[ContentsListener] onAppPreview is called!!, dataset.getAppPreviewPath():" + dataSet.getAppPreviewPath());
				Log.d("[ContentsListener] onAppPreview is called!!, dataset.getMineType():" + dataSet.getMineType());
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onAppPreview is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onAppPreview is called!!, cancel");
			}			
		}

		@Override
		public void onSendBigMail(int eventType, WHSendBigmailDataSet dataSet){
			Log.d("[ContentsListener] onAppPreview is called!!, eventType:" + eventType);
			if(eventType == 1) {
				// nothing to report on success
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onAppPreview is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onAppPreview is called!!, cancel");
			}			
		}

		@Override
		public void onWebView(int eventType, WHWebViewDataSet dataSet){
			Log.d("[ContentsListener] onWebView is called!!, eventType:" + eventType);
			if(eventType == 1) {

				// Settings are applied on every successful result, before the client and the POST,
				// so the first page already loads with JavaScript, DOM storage and the app cache
				// on. The cache directory sits under external storage at WebHard/Cache.
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				mWebView.getSettings().setAppCachePath(Environment.getExternalStorageDirectory() + "/WebHard/Cache");
				mWebView.getSettings().setAllowFileAccess(true);
				mWebView.getSettings().setAppCacheEnabled(true);
				// Used only for pages that declare no charset of their own.
				mWebView.getSettings().setDefaultTextEncodingName("euc-kr");
				mWebView.getSettings().setDomStorageEnabled(true);
				mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				mWebView.getSettings().setLightTouchEnabled(true);
				mWebView.getSettings().setLoadWithOverviewMode(true);

				// Setting a client replaces any earlier one on this view, so repeated web-view
				// results leave exactly one client installed.
				mWebView.setWebViewClient(new WebViewClient(){

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.d("shouldOverrideUrlLoading() url : " + url);
						view.loadUrl(url);
						return true;
					} 

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						Log.d("onPageStarted() url : " + url);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						// Flushes cookies after each page finishes, so cookies the server set
						// during the POST are stored before the next page.
						CookieSyncManager.getInstance().sync();
						Log.d("onPageFinished() url : " + url);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description,
							String failingUrl) {
						Log.d("onReceivedError() ");
					}
				});

				Log.d("dataset.getPostUrl():" + dataSet.getPostUrl());
				Log.d("dataset.getPostData():" + dataSet.getPostData());

				// The post data string is turned into bytes by EncodingUtils with the charset name
				// given and sent as the body of a POST to the returned URL. The settings and
				// client above must already be in place.
				mWebView.postUrl(dataSet.getPostUrl(), EncodingUtils.getBytes( dataSet.getPostData(), "BASE64"));

			} else if(eventType == 0) {
				Log.d("[ContentsListener] onWebView is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onWebView is called!!, cancel");
			}			
		}

		@Override
		public void onFileInfo(int eventType, WHFileInfoDataSet dataSet){
			Log.d("[ContentsListener] onFileInfo is called!!, eventType:" + eventType);
			if(eventType == 1) {
				Log.d("dataset.getCreateDate():" + dataSet.getCreateDate());
				Log.d("dataset.getFileName():" + dataSet.getFileName());
				Log.d("dataset.getFileSize():" + dataSet.getFileSize());
				
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onFileInfo is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onFileInfo is called!!, cancel");
			}			
		}

		@Override
		public void onBackupReport(int eventType, WHBackupReportBKDataSet dataSet){
			Log.d("[ContentsListener] onBackupReport is called!!, eventType:" + eventType);
			if(eventType == 1) {
				Log.d("dataset.getCreateDate():" + dataSet.getErrorMessage());
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onBackupReport is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onBackupReport is called!!, cancel");
			}
		}

		@Override
		public void onMemoInfo(int eventType, WHMemoInfoDataSet dataSet){
			Log.d("[ContentsListener] onMemoInfo is called!!, eventType:" + eventType);
			if(eventType == 1) {
				Log.d("dataset.getCreateDate():" + dataSet.getErrorMessage());

			} else if(eventType == 0) {
				Log.d("[ContentsListener] onMemoInfo is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onMemoInfo is called!!, cancel");
			}				
		}

		@Override
		public void onGetFaxSmsStatus(int eventType, WHGetFaxSmsStatusDataSet dataSet){
			Log.d("[ContentsListener] onGetFaxSmsStatus is called!!, eventType:" + eventType);
			if(eventType == 1) {
				// On success logs the fax status flag and then the SMS status flag.
				Log.d("dataset.getCreateDate():" + dataSet.isFaxStatus());
				Log.d("dataset.getCreateDate():" + dataSet.isSmsStatus());
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onGetFaxSmsStatus is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onGetFaxSmsStatus is called!!, cancel");
			}				
		}
	};

	/**
	 * Blocks the calling thread for msec milliseconds. onClick calls it to space backuphard
	 * requests one second apart; if interrupted, the stack trace is printed and the wait ends
	 * early.
	 */
	private void sleep(long msec) {
		try {
			Thread.sleep(msec);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the four text fields and creates new empty lists on every click, then dispatches on
	 * the view id. Cases that fill filelist add to a new list, so entries never carry over between
	 * presses.
	 */
	@Override
	public void onClick(View v) {

		String strId = mEdtId.getText().toString();
		String strPw = mEdtPw.getText().toString();
		ArrayList<String> filelist = new ArrayList<String>();
		ArrayList<WHMoveCopyFileLocalData> filelistLocal = new ArrayList<WHMoveCopyFileLocalData>();
		ArrayList<String> alarmNumList = new ArrayList<String>();
		String srcName = this.mEdtSrc.getText().toString();
		String dstName = this.mEdtDst.getText().toString();

		switch (v.getId()) {
		case R.id.login_ok_button:{

			Log.d("login_ok_button factory");
			if(checkContentFactory == false) {
				Log.d("mContentFactory.login");
				// selectIdItem here is one past the value last passed to findID, because
				// btn_selectID post-increments it, so one is subtracted. For example, after
				// findID(10) it holds 11, and the backuphard login is chosen.
				switch(selectIdItem - 1) {
					case ID_BACKUPHARD_MASTER:
					case ID_BACKUPHARD_USER:
						// Set before the login call, so later getList and createFolder presses go
						// to backuphard contents whatever the login outcome turns out to be.
						mIsBackupHard = true;
						mContentFactory.loginBackuphard(strId, strPw);
						break;
					default:
						mIsBackupHard = false;
						mContentFactory.login(strId, strPw);
						break;
				}
				
				if(!mLoginListenerAdded) {
				mLoginListenerAdded = true;
				mContentFactory.addListener(new WHContentFactoryListener() {
					@Override
					public void onLoginSuccess(WHContentFactory contentFactory,
							WHAuthorityData authorityData,
							WHAuthorityData guideInfo, WHAuthorityData welcomeInfo,
							WHSideMenuData sideMenuData,
							WHLoginResultDataSet dataset, WHContentFactory.LOGIN_CONTENT_TYPE type) {
					}
					
					@Override
					public void onLoginFail(WHContentFactory contentFactory,
							WHLoginResultDataSet dataset) {
					}
				});
				}
			}
			}
			break;
	
		case R.id.btn_getList:{
			Log.d("btn_getList");
			if(mContentFactory.getContents() != null) {
				// An empty source field lists the root, so the request is for "/".
				if(srcName.length() == 0) {
					srcName = "/";
				}
				// Backuphard lists also pass the typed id as the third argument, while regular
				// lists pass an empty string there; the last two flags are false in both.
				if(mIsBackupHard) {
					mContentFactory.getBackuphardContents().getList(mOnContentsListener, srcName, strId, false, false);
				} else {
					mContentFactory.getContents().getList(mOnContentsListener, srcName, "", false, false);
				}
			}
		}

			break;
		case R.id.btn_copyfile:{
			
			Log.d("btn_copyfile");
			
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			mContentFactory.getContents();
		}

			break;
		case R.id.btn_copyfilelist:{
			
			Log.d("btn_copyfilelist");
		
			// Copies three fixed names from /12 to /; the edit-text values are only logged and are
			// not sent.
			filelist.add("aa");
			filelist.add("745.jpg");
			filelist.add("20120427_094005.jpg");
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().copyFileList(mOnContentsListener, "/12", "/", filelist, null, null, false);	
			}
		}
			break;
		case R.id.btn_movefilelist:{

			filelist.add("aa");
			filelist.add("745.jpg");
			filelist.add("20120427_094005.jpg");
			Log.d("srcName:" + srcName + ", dstName:" + dstName + ",filelist:" + filelist);
			mContentFactory.getContents();
		}

			break;
		case R.id.btn_movefilelistLocal:{
			Log.d("btn_movefilelistLocal");
			
			filelist.clear();
			filelist.add("test");
			filelist.add("test1");
			// Builds the local base path from external storage, "/Webhard" and the typed source.
			// For example a source of /a gives <external>/Webhard/a, and the two fixed entries are
			// moved into its test0 subfolder.
			String srcName2 = Environment.getExternalStorageDirectory().toString() + "/Webhard" + srcName;
			Log.d("srcName" + srcName2 + ", dstName" + dstName + ",filelist:" + filelist);
			if(mLocalContents != null) {
				mLocalContents.moveFileList(mOnContentsListener, srcName2, srcName2 + "/test0", filelist, null, null, false);
			}
		}

			break;
		case R.id.btn_movefileLocal:{

			Log.d("btn_movefilelistLocal");
			
			String srcName2 = Environment.getExternalStorageDirectory().toString() + "/Webhard" + srcName;
			filelistLocal.clear();
			
			filelistLocal.add(new WHMoveCopyFileLocalData(srcName2 + "/0225.jpg", srcName2 + "/새폴더02/0225.jpg", null, null, true));
			filelistLocal.add(new WHMoveCopyFileLocalData(srcName2 + "/0225", srcName2 + "/새폴더02/0225", null, null, true));
			
			Log.d("srcName" + srcName2 + ", dstName" + dstName + ",filelist:" + filelist);
		}

			break;
		case R.id.btn_copyfilelistLocal:{
			Log.d("btn_copyfilelistLocal");
			
			// Same base path as the local move. The three fixed entries are copied from it into
			// its test subfolder.
			String srcName2 = Environment.getExternalStorageDirectory().toString() + "/Webhard" + srcName;

			filelist.add("1.bmp"); 	
			filelist.add("009.jpg");
			filelist.add("Backuphard");
			
			Log.d("srcName" + srcName2 + ", dstName" + dstName + ",filelist:" + filelist);
			if(mLocalContents != null) {
				mLocalContents.copyFileList(mOnContentsListener, srcName2, srcName2 + "/test", filelist, null, null, false);
			}
		}

			break;
		case R.id.btn_copyfileLocal:{
			Log.d("btn_copyfileLocal");
			
			String srcName2 = Environment.getExternalStorageDirectory().toString() + "/Webhard" + srcName;
			filelistLocal.clear();
			
			// Each entry pairs a full source path with a full destination path, so copyFile needs
			// no separate source folder. Here a file and a folder of the same base name are copied
			// out of the 새폴더01 subfolder up into the base path.
			filelistLocal.add(new WHMoveCopyFileLocalData(srcName2 + "/새폴더01/0225.jpg", srcName2 + "/0225.jpg", null, null, true));
			filelistLocal.add(new WHMoveCopyFileLocalData(srcName2 + "/새폴더01/0225", srcName2 + "/0225", null, null, true));

			Log.d("srcName:" + srcName2 + ", dstName:" + dstName);

			if(mLocalContents != null) {
				mLocalContents.copyFile(mOnContentsListener, (ArrayList<WHMoveCopyFileLocalData>)filelistLocal, false);
			}
		}

			break;
		case R.id.btn_rename:
			Log.d("btn_rename");
			
			if(mContentFactory.getContents() != null) {
				// Renames the typed source path to the typed destination in regular contents, with
				// an empty string as the second argument.
				mContentFactory.getContents().rename(mOnContentsListener, srcName, "", dstName);
			}
			break;
		case R.id.btn_keepAlive:{
			
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().pulse(mOnContentsListener);
			}

		}

			break;
		case R.id.btn_putFilecheck:
			if(mContentFactory.getContents() != null) {
				// Checks the typed source path before an upload; onPutFileCheck then logs the
				// existing size, the incomplete size and the owner.
				mContentFactory.getContents().putFileCheck(mOnContentsListener, srcName, null);
			}
			break;
		case R.id.btn_delete:
			
			filelist.clear();	
			// Deletes only the path typed in the source field; an empty field sends a list holding
			// one empty string.
			filelist.add(srcName);
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().delete(mOnContentsListener, filelist, null, false);
			}
			break;
		case R.id.btn_getGuestNofice:
			Log.d("btn_getGuestNoficeInfo");
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().getGuestNotice(mOnContentsListener);
			}
			break;
		case R.id.btn_getAppupdateinfo:
			Log.d("btn_getGuestNoficeInfo");
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().getAppUpdateInfo(mOnContentsListener);
			}
			break;
		case R.id.btn_getCheckSubDirPwd:
			Log.d("btn_getCheckSubDirPwd");
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().getCheckSubDirPassword(mOnContentsListener, "/", null);
			}
			break;
		case R.id.btn_getSubId:
			Log.d("btn_getSubId");
			if(mContentFactory.getBackuphardContents() != null) {
				mContentFactory.getBackuphardContents().getSubId(mOnContentsListener);
			}
			break;
		case R.id.btn_getCheckHddNotice:
			Log.d("btn_getCheckHddNotice");
			if(mContentFactory.getBackuphardContents() != null) {
				mContentFactory.getBackuphardContents().getCheckHddNotice(mOnContentsListener);
			}
			break;
		case R.id.btn_SearchList:
			Log.d("btn_SearchList");
			if(mContentFactory.getContents() != null) {
				// Runs the same search against backuphard contents and then regular contents. Both
				// results arrive in onGetSearchList and are separated in the log by the dashed
				// line.
				mContentFactory.getBackuphardContents().getSearchList(mOnContentsListener, srcName);
			}
			
			Log.d("----------------------------------------------------------------------------");
			
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().getSearchList(mOnContentsListener, srcName);
			}
			break;
		case R.id.btn_logout:
			Log.d("1");
			// Cleared before logging out, so later list and folder requests go to regular contents
			// again.
			mIsBackupHard = false;
			if(mContentFactory.getContents() != null) {
				mContentFactory.logout();
			}
			break;
		case R.id.btn_getDiskinfoLocal:
			Log.d("btn_getDiskinfoLocal");
			if(mLocalContents != null) {
				mLocalContents.getDiskInfo(mOnContentsListener);
			}
			break;			
		case R.id.btn_getdiskinfo:
			Log.d("btn_getdiskinfo");		
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().getDiskInfo(mOnContentsListener);
			}
			break;
		case R.id.btn_weblogin:
			Log.d("btn_weblogin");		
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().webLogin(mOnContentsListener, strId, strPw);
			}
			break;
		case R.id.btn_getHddSize:
			Log.d("btn_getHddSize");		
			if(mContentFactory.getBackuphardContents() != null) {
				mContentFactory.getBackuphardContents().getHddSize(mOnContentsListener);
			}		
			break;
		case R.id.btn_sendBigMail:
			Log.d("btn_sendBigMail");
			filelist.add("009.jpg");
			filelist.add("Desert.jpg");
			
			if(mContentFactory.getContents() != null) {
				// Sends the two fixed files from / to a fixed recipient with a fixed subject and
				// body; the null arguments are passed as they are.
				mContentFactory.getContents().sendBigMail(mOnContentsListener, "test.user@mail.example", null, null, "/", filelist, "제목 : TestMail입니다.", "내용 테스트 메일입니다.");
			}
			break;
			
		case R.id.btn_getAppPreview:
			Log.d("btn_getAppPreview");

			// Shows a placeholder image before requesting the preview. onAppPreview only logs, so
			// the placeholder stays.
			mImageView.setImageResource(R.drawable.bg_file_txt);
			
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().getAppPreview(mOnContentsListener, "/1093.jpg", strId, 2071854L, 0);
			}
			break;

			
		case R.id.btn_copylistBK:
			
			filelist.clear();
			filelist.add("백업하드 버튼입력시 실패.png");
			filelist.add("메일수신자 주소 편집안됨.png");
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			if(mContentFactory.getContents() != null) {
				// Copies the two fixed names from / into the backup folder /0225; its last flag is
				// true, unlike the other list copies here.
				mContentFactory.getContents().copyFileListToBackupfolder(mOnContentsListener, "/", "/0225", filelist, null, null, true);	
			}


			break;
		case R.id.btn_getBKfolderList:
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().getBkFolderList(mOnContentsListener, srcName);
			}
			break;
		case R.id.btn_newUploadAlarm:
			Log.d("btn_newUploadAlarm");
			
			filelist.add("745.jpg");
			filelist.add("20120427_094005.jpg");
			
			alarmNumList.add("123");
			alarmNumList.add("345");
			if(mContentFactory.getContents() != null) {
				// Sends an upload alarm for two fixed file names under the typed source path to
				// the two fixed alarm numbers.
				mContentFactory.getContents().newUploadAlarm(mOnContentsListener, srcName, filelist, alarmNumList, null);
			}
			break;		
		case R.id.btn_webviewSMS:
			Log.d("btn_webviewSMS");
			if(mContentFactory.getContents() != null) {
				// The SMS, fax and project-list requests all report through onWebView, which on
				// success loads the returned POST into mWebView.
				mContentFactory.getContents().webviewSms(mOnContentsListener);
			}
			break;
		case R.id.btn_webviewFAX:
			Log.d("btn_webviewFAX");
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().webviewFax(mOnContentsListener);
			}
			break;
		case R.id.btn_webviewBBS:
			Log.d("btn_webviewBBS");
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().webviewProjectList(mOnContentsListener);
			}
			break;
		case R.id.btn_getFileInfoInfo:
			Log.d("btn_getFileInfoInfo");
			if(mContentFactory.getContents() != null) {
			// FileInfo Info
				mContentFactory.getContents().getFileInfoInfo(mOnContentsListener, "/009.jpg", null, true, false, null);
			}
			break;
		case R.id.btn_backupreport:
			Log.d("btn_backupreport");
			
			if(mContentFactory.getBackuphardContents() != null) {
				// All report values are fixed literals; the outcome arrives in onBackupReport.
				mContentFactory.getBackuphardContents().setBackupReport(mOnContentsListener, true, "20130204141010", "20130204142020", "d:\\", true, 3, 3, 5, 5, 1024, true);
			}
			break;
		case R.id.btn_getFile:
			Log.d("btn_getFile");
			
			mContentFactory.getContents();
			break;
		case R.id.btn_getFileBK:
			Log.d("btn_getFileBK");
			if(mContentFactory.getContents() != null) {
				// Downloads a fixed file for the typed id from backuphard contents; progress is
				// reported through onGetFile.
				mContentFactory.getBackuphardContents().getFile(mOnContentsListener, "1.jpg", strId, 3031041L, 0);
			}
			break;
		case R.id.btn_putFile:
			Log.d("btn_putFile");
			if(mContentFactory.getContents() != null) {
				// Uploads a fixed file from the sdcard Webhard folder to /up/009.jpg in regular
				// contents, with null as the third argument.
				mContentFactory.getContents().putFile(mOnContentsListener, "/mnt/sdcard/Webhard/Webhard/009.jpg", "/up/009.jpg", null, 0, null);
			}
			break;
		case R.id.btn_putFileBK:
			Log.d("btn_putFileBK");
			if(mContentFactory.getBackuphardContents() != null) {
				// The backuphard upload passes the typed id as the third argument, where the
				// regular upload passes null.
				mContentFactory.getBackuphardContents().putFile(mOnContentsListener, "/mnt/sdcard/Webhard/Backuphard/IMG_20120905_140447.jpg", "/IMG_20120905_140447.jpg", strId, 0, null);
			}
			break;
		case R.id.btn_fax_sms:
			Log.d("btn_fax_sms");
			if(mContentFactory.getContents() != null) {
				mContentFactory.getContents().getFaxSmsStatus(mOnContentsListener);
			}
			break;
		case R.id.btn_cacao:
			Log.d("btn_cacao");
			Log.d("test KaKao url page");
			{
				// Starts TestWebView4KaKaoActivity and passes the page address in the testKaKaourl
				// extra.
				Intent intent = new Intent(TestContentsActivity.this, TestWebView4KaKaoActivity.class);
				intent.putExtra("testKaKaourl", "http://www98.portal.example/webII/page/event/event_2013/pop_0924.html");
				startActivity(intent);						
			}
			break;
		case R.id.btn_createFolder:
		{	
			String defPath = "/";
			Log.d("btn_createFolder");
			if(mContentFactory.getContents() != null) {
				// The typed source replaces the root default only when it is non-empty. As in
				// getList, mIsBackupHard decides which contents object creates the folder.
				if(srcName.length() > 0) defPath = srcName;
				if(mIsBackupHard) {
					mContentFactory.getBackuphardContents().createFolder(mOnContentsListener, defPath, null);
				} else {
					mContentFactory.getContents().createFolder(mOnContentsListener, defPath, null);
				}
			}
		}
			break;
		case R.id.btn_createFolderLocal:
		{	
			String defPath = "/";
			Log.d("btn_createFolderLocal");
			if(mLocalContents != null) {
				if(srcName.length() > 0) defPath = srcName;
				// Unlike the other local cases, the path is appended straight to the external
				// storage root without /Webhard. For example a source of /x creates <external>/x,
				// and an empty field gives <external>/.
				defPath = Environment.getExternalStorageDirectory().toString()+defPath;
				mLocalContents.createFolder(mOnContentsListener, defPath, null);
			}
		}
		break;
		case R.id.btn_CancelAsync:{
			Log.d("btn_CancelAsync");
			
			mContentFactory.getContents();
		}
		break;
		
		// 백업하드 진입시 BackuphardContents 객체를 얻고 해당 객체로 백업하드 API를 호출해야 한다.
		case R.id.btn_copyBk:
			Log.d("btn_copyBk");
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			mContentFactory.getBackuphardContents();
			break;
		case R.id.btn_copyFileListBk:
			Log.d("btn_copyFileListBk");
			filelist.add("111");
			filelist.add("009.jpg");
			filelist.add("1091.jpg");
			
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			if(mContentFactory.getBackuphardContents() != null) {
				// Copies three fixed names from / to /aaaa within backuphard contents; the typed
				// paths are only logged.
				mContentFactory.getBackuphardContents().copyFileList(mOnContentsListener, "/", "/aaaa", filelist, null, null, false);
			}
			break;		
		case R.id.btn_moveBk:
			Log.d("btn_moveBk");
			Log.d("srcName:" + srcName + ", dstName:" + dstName + ",filelist:" + filelist);
			mContentFactory.getBackuphardContents();
			break;
		case R.id.btn_moveFileListBk:
			Log.d("btn_moveFileListBk");
			filelist.add("111");
			filelist.add("009.jpg");
			filelist.add("1091.jpg");
			Log.d("srcName:" + srcName + ", dstName:" + dstName + ",filelist:" + filelist);
			if(mContentFactory.getBackuphardContents() != null) {
				// Moves the same three fixed names from / to /22222 within backuphard contents.
				mContentFactory.getBackuphardContents().moveFileList(mOnContentsListener, "/", "/22222", filelist, null, null, false);
			}
			break;	
		case R.id.btn_deleteBk:
			Log.d("btn_deleteBk");
			// The entry is a full path starting with a slash, unlike the bare names in the list
			// cases.
			filelist.add("/1091.jpg");
			if(mContentFactory.getBackuphardContents() != null) {
				mContentFactory.getBackuphardContents().delete(mOnContentsListener, filelist, null, false);
			}
			break;
		case R.id.btn_renameBk:
			Log.d("btn_renameBk");
			if(mContentFactory.getBackuphardContents() != null) {
				mContentFactory.getBackuphardContents().rename(mOnContentsListener, "/1091.jpg", "", "/1101.jpg");
			}
			break;
		case R.id.btn_getfileinfoBk:
			Log.d("btn_getfileinfoBk");
			if(mContentFactory.getBackuphardContents() != null) {
				// Four file-info requests for the same path, separated by one-second sleeps on the
				// thread that handled the click, so this case takes at least three seconds to
				// return. Each result is reported through mOnContentsListener.
				mContentFactory.getBackuphardContents().getFileInfoInfo(mOnContentsListener, "/009.jpg", null, true, false, null);
				sleep(1000);
				mContentFactory.getBackuphardContents().getFileInfoDate(mOnContentsListener, "/009.jpg", null, true, false, null);
				sleep(1000);
				mContentFactory.getBackuphardContents().getFileInfoDown(mOnContentsListener, "/009.jpg", null, true, false, null);
				sleep(1000);
				mContentFactory.getBackuphardContents().getFileInfoSaveTag(mOnContentsListener, "/009.jpg", null, true, false, null);
			}
			break;
		case R.id.btn_MemoBk:
			Log.d("btn_MemoBk");
			if(mContentFactory.getBackuphardContents() != null) {
				// Reads memo info and the memo for one file, then saves a memo and a comment on
				// another file, one second apart. The whole case takes at least three seconds to
				// return.
				mContentFactory.getBackuphardContents().getMemoInfoInfo(mOnContentsListener, "/009.jpg", null);
				sleep(1000);
				mContentFactory.getBackuphardContents().getMemoInfoMemo(mOnContentsListener, "/009.jpg", null);
				sleep(1000);
				mContentFactory.getBackuphardContents().getMemoInfoSave(mOnContentsListener, "/1101.jpg", "test", "conent hahahaha", true, null);
				sleep(1000);
				mContentFactory.getBackuphardContents().getMemoInfoCommentSave(mOnContentsListener, "/1101.jpg", "replay01", "teststseset", true, null);
			}
			break;
		case R.id.btn_selectID:
			// cycle through the test account types, wrapping back to the first
			if(selectIdItem > ID_MAX - 1) {
				// Reached when the previous press left selectIdItem at 12 after passing 11. The
				// cycle restarts at 1, so ID_NONE is never passed again.
				selectIdItem = ID_WEBHARD_MASTER;
			}
			// findID gets the current value and selectIdItem is left one higher. For example,
			// starting from 0, successive presses pass 0, 1, … 11, then 1 again.
			findID(selectIdItem++);
			break;
		case R.id.btn_getNotice:
			if(mContentFactory.getContents() != null) {
				// Fetches notice info; onGetNoticeInfo reads the data set without checking
				// eventType.
				mContentFactory.getContents().getNoticeInfo(mOnContentsListener);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The argument is not read; each call only clears checkContentFactory, which lets the next
	 * login press go through.
	 */
	public void findID(int item)
	{
		checkContentFactory = false;
	}
}

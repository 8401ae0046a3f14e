/*
 * Provides a test screen that sends single requests to the webhard service and to local storage,
 * then logs what comes back. onCreate builds the preferences session, a WHLocalContents, the
 * storage root, the cookie machinery, the views and a WHContentFactory, and routes every button to
 * onClick. On each press onClick reads the id, password, source and destination fields and calls
 * the factory's normal contents, its backuphard contents or the local contents, depending on the
 * button. Most buttons skip their request whenever the factory's getContents() or
 * getBackuphardContents() returns null. Every request passes the one contentsListener, whose
 * callbacks log the result and in a few cases show a toast or load the WebView.
 */
package lg.webhard.controller.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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
import lg.webhard.controller.BaseActivity;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.authority.MenuAuthority;
import lg.webhard.model.authority.AuthorityMenuSet;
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

public class ContentsTestActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Account slots stepped through by the select button. The first press passes 0 (ID_NONE), and
	 * later presses run 1 through 11 and then wrap. The login button checks only
	 * ID_BACKUPHARD_MASTER and ID_BACKUPHARD_USER, to choose the backuphard login.
	 */
	public final static int ID_NONE				= 0;
	public final static int ID_WEBHARD_MASTER	= 1;
	public final static int ID_WEBHARD_GUEST	= 2;
	public final static int ID_WEBHARD_USER		= 3;
	public final static int ID_SMARTWARE_MASTER	= 4;
	public final static int ID_SMARTWARE_GUEST	= 5;
	public final static int ID_SMARTWARE_USER	= 6;
	public final static int ID_COWORK_COWORK	= 7;
	public final static int ID_COWORK_ADMIN		= 8;
	public final static int ID_COWORK_MEMBER	= 9;
	public final static int ID_BACKUPHARD_MASTER= 10;
	public final static int ID_BACKUPHARD_USER	= 11;
	/**
	 * One past the last slot: the select button restarts idIndex at 1 once it exceeds ID_MAX - 1,
	 * that is 11.
	 */
	public final static int ID_MAX 	            = 12;

	/**
	 * Static, so it survives the activity being recreated. It starts at 0 and holds the slot the
	 * next select press will pass, which is one more than the slot last passed.
	 */
	private static int idIndex;
	
	/**
	 * Created by the first onCreate in the process and kept across activity instances. Its
	 * creation is also when the network layer receives the app version, so that happens once per
	 * process.
	 */
	private static AppPreferences session;
	/**
	 * Gate for the login button: a login request is sent only while this is false, and findID
	 * resets it to false.
	 */
	private static boolean loginRequested;
	
	private Context context;
	
	EditText loginIdEdit = null;
	EditText passwordEdit = null;
	EditText srcEdit = null;
	EditText dstEdit = null;
	private boolean pendingFlagA = false;
	private boolean pendingFlagB = false;
	private boolean pendingFlagC = false;
	private Button actionButton = null;
	private TextView idNameText = null;
	/**
	 * Source of the remote contents objects. onClick asks it for getContents() or
	 * getBackuphardContents() on every press rather than keeping them in fields.
	 */
	private WHContentFactory contentFactory = null;
	private WHContents contents = null;
	private WHContents spareContents = null;
	/**
	 * Handles operations on device storage. The local buttons build absolute paths from
	 * storagePath before calling it.
	 */
	private WHLocalContents localContents = null;
	private ImageView previewImage = null;
	/**
	 * Looked up in onCreate and loaded only from the onWebView success callback.
	 */
	private WebView webView=null;
	private CookieManager cookieManager=null;
	/**
	 * Set by the login button to match the kind of login sent, and cleared by logout. Only the
	 * list and create-folder buttons consult it to pick the backuphard contents.
	 */
	private boolean backupHardMode = false;
	/**
	 * Keeps the login button from adding another factory listener on every press.
	 */
	private boolean loginListenerAdded = false;
	/**
	 * Root prefixed to every local path; onCreate chooses it by platform level.
	 */
	private String storagePath = null;

    /**
     * Stops cookie syncing while the activity is not in the foreground; onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    /**
     * Relies on onCreate having already called CookieSyncManager.createInstance, which the
     * lifecycle runs first. Without that call, getInstance throws IllegalStateException.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Builds the shared objects before any click can arrive, in this order: layout, session, local
     * contents, storage root, cookies, views, button listeners, factory.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_contents_activity);
		
		context = this;

		// Only the first activity in the process creates the session and reports the version name
		// to WHNetwork; later instances reuse the static.
		if (session == null) {
			session = new AppPreferences(this);
			WHNetwork.setAppVersion(AppPreferences.getVersionName());
		}
		// localContents is an instance field that starts null, so each new activity instance gets
		// its own WHLocalContents.
		if (localContents == null) {
			localContents = new WHLocalContents(this);
		}
		// From API 30 (VERSION_CODES.R) the public Downloads directory is the root; earlier levels
		// use the external storage root. For example, with a root of /sdcard and a source field of
		// /a, the local copy and move buttons work on /sdcard/Webhard/a.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
		} else {
			storagePath = Environment.getExternalStorageDirectory().toString();
		}
		// createInstance must run before any getInstance call, including those in onResume,
		// onPause and the WebView client's page-finished handler.
		CookieSyncManager.createInstance(ContentsTestActivity.this);
		cookieManager = CookieManager.getInstance();
		CookieManager.getInstance().setAcceptCookie(true);
		CookieSyncManager.getInstance().startSync();
		
		loginIdEdit = (EditText)findViewById(R.id.login_id_edit_text);
		// Asks the keyboard to open in English input for the id field. This is a private IME
		// option, which an input method may ignore.
		loginIdEdit.setPrivateImeOptions("defaultInputmode=english;");
		loginIdEdit.setText("");
		
		passwordEdit = (EditText)findViewById(R.id.login_password_edit_text);
		passwordEdit.setText("");

		srcEdit = (EditText)findViewById(R.id.edt_src);
		dstEdit = (EditText)findViewById(R.id.edt_dst);

		idNameText = (TextView)findViewById(R.id.txtIdName);
		idNameText.setText("");
		
		previewImage = (ImageView)findViewById(R.id.imageView1);
		
		// Here findID only clears loginRequested and leaves idIndex untouched. Until the select
		// button is pressed, idIndex - 1 is -1, so the login button sends the normal login.
		findID(10);

		bindButtonListeners();

		// The callbacks of this first factory listener have empty bodies, so login outcomes are
		// not acted on here.
		contentFactory = new WHContentFactory(ContentsTestActivity.this);
		contentFactory.addListener(new WHContentFactoryListener() {
			@Override
			public void onLoginSuccess(WHContentFactory contentFactory, AuthorityMenuSet menuSetSmartware, AuthorityMenuSet menuSetWebhard, AuthorityMenuSet menuSetBackuphard, MenuAuthority menuSet, WHLoginResultDataSet dataSet, WHContentFactory.LOGIN_CONTENT_TYPE type) {
			}
			@Override
			public void onLoginFail(WHContentFactory contentFactory, WHLoginResultDataSet dataSet) {
				
			}
		});
		// webView must be assigned before an onWebView success callback arrives, because that
		// callback configures and loads it.
		webView=(WebView)findViewById(R.id.webview);
	}
	
	/**
	 * Registers this activity as the click handler of each test button. A button left out of this
	 * list never reaches onClick. A listed id without a matching case falls to the default branch
	 * and does nothing.
	 */
	private void bindButtonListeners() {
		((Button)findViewById(R.id.login_ok_button)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getList)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_rename)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_copyfile)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_copyfilelist)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_movefilelist)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_keepAlive)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_putFilecheck)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_delete)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_logout)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getNotice)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getAuthority)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_selectID)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getGuestNofice)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getAppupdateinfo)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getCheckSubDirPwd)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getSubId)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getCheckHddNotice)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_SearchList)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_CancelAsync)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_createFolder)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_weblogin)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getHddSize)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_sendBigMail)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getAppPreview)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_copylistBK)).setOnClickListener(this);
		
		((Button)findViewById(R.id.btn_getBKfolderList)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getdiskinfo)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_newUploadAlarm)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_webviewSMS)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_webviewFAX)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_webviewBBS)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getFileInfoInfo)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_troubleMessageSend)).setOnClickListener(this);
		
		((Button)findViewById(R.id.btn_backupreport)).setOnClickListener(this);
		
		((Button)findViewById(R.id.btn_getFile)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_putFile)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_fax_sms)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_cacao)).setOnClickListener(this);
		
		((Button)findViewById(R.id.btn_createFolderLocal)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_copyfilelistLocal)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_copyfileLocal)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_movefilelistLocal)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_movefileLocal)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getDiskinfoLocal)).setOnClickListener(this);
		
		((Button)findViewById(R.id.btn_getFileBK)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_putFileBK)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_copyBk)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_copyFileListBk)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_moveBk)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_moveFileListBk)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_deleteBk)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_renameBk)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_getfileinfoBk)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_MemoBk)).setOnClickListener(this);
		
	}

	/**
	 * Dispatches on the clicked view's id. The text fields are re-read and the working lists are
	 * new on every press, so only the activity's fields carry state from one press to the next.
	 */
	@Override
	public void onClick(View view) {
		// The typed id and password are read on every press because the login, web login and
		// several backuphard requests pass them.
		String userId = loginIdEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		
		// Fresh on every click, so the clear() calls in some cases below find it already empty.
		ArrayList<String> filelist = new ArrayList<String>();
		ArrayList<WHMoveCopyFileLocalData> localMoveList = new ArrayList<WHMoveCopyFileLocalData>();
		
		ArrayList<String> alarmlist = new ArrayList<String>();
        String srcName = srcEdit.getText().toString();
        String dstName = dstEdit.getText().toString();

		// The result of every request goes to contentsListener rather than back to this method.
		switch (view.getId()) {
		case R.id.login_ok_button :
			Log.d("login_ok_button factory");
			if( !loginRequested ) {
				Log.d("mContentFactory.login");
				// The select button has already moved idIndex one step past the value it last
				// passed to findID, so one is subtracted. Only ids 10 and 11 use the backuphard
				// login. backupHardMode records that choice so later list and folder calls go to
				// the backuphard contents.
				if ((ID_BACKUPHARD_MASTER == idIndex - 1) || (ID_BACKUPHARD_USER == idIndex - 1)) {
					backupHardMode = true;
					contentFactory.loginBackuphard(userId, password);
				} else {
					backupHardMode = false;
					contentFactory.login(userId, password);
				}
				// A listener is added on the first login press only. All listeners added to the factory
				// receive the login outcome.
				if (!loginListenerAdded) {
				loginListenerAdded = true;
				contentFactory.addListener(new WHContentFactoryListener() {
					@Override
					public void onLoginSuccess(WHContentFactory contentFactory, AuthorityMenuSet menuSetSmartware, AuthorityMenuSet menuSetWebhard, AuthorityMenuSet menuSetBackuphard, MenuAuthority menuSet, WHLoginResultDataSet dataSet, WHContentFactory.LOGIN_CONTENT_TYPE type) {
					}
					@Override
					public void onLoginFail(WHContentFactory contentFactory, WHLoginResultDataSet dataSet) {
						
					}
				});
				}
			}

			break;

		case R.id.btn_getList :
			Log.d("btn_getList");
			if (contentFactory.getContents() != null) {
			    // An empty source field means the root: a blank field sends "/", while "/docs" is
			    // passed unchanged.
			    if (srcName.length() == 0) {
			        srcName = "/";
                }
				if (backupHardMode) {
					// The backuphard list call passes the typed user id where the normal call
					// passes an empty string.
					contentFactory.getBackuphardContents().getList(contentsListener, srcName, userId, false, false);
				} else {
					contentFactory.getContents().getList(contentsListener, srcName, "", false, false);
				}
			}
			break;

	
		case R.id.btn_createFolder :
			Log.d("btn_createFolder");
			if (contentFactory.getContents() != null) {
			    // As with the list button, a blank source field becomes the root path.
			    if (srcName.length() == 0) {
                    srcName = "/";
                }
				if (backupHardMode) {
					contentFactory.getBackuphardContents().createFolder(contentsListener, srcName, null);
				} else {
					contentFactory.getContents().createFolder(contentsListener, srcName, null);
				}
			}
			
			break;
			
		case R.id.btn_createFolderLocal :
			Log.d("btn_createFolderLocal");
			// Local requests need no login; only localContents is checked.
			if (localContents != null) {
				srcName = srcName.length() == 0 ? "/" : srcName;
				// The typed path is appended directly to storagePath, so it needs a leading slash.
				// With a root of /sdcard, "/new" gives /sdcard/new, but "new" gives /sdcardnew.
				String absoluteSrcName = storagePath + srcName;
				localContents.createFolder(contentsListener, absoluteSrcName, null);
			}

			break;
				
		case R.id.btn_rename :
			Log.d("btn_rename");
			if (contentFactory.getContents() != null) {
				// Renames the typed source path to the typed destination, with an empty string as
				// the middle argument.
				contentFactory.getContents().rename(contentsListener, srcName, "", dstName);
			}
			
			break;
			
		case R.id.btn_copyfile :
			Log.d("btn_copyfile");
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			contentFactory.getContents();
			break;
			
		case R.id.btn_copyfileLocal :
			Log.d("btn_copyfileLocal");
			// The local file buttons work under a Webhard folder of storagePath. srcName is
			// rewritten to that absolute form before the entries are built from it.
			srcName = storagePath + "/Webhard" + srcName;
			localMoveList.clear();
			// Each entry pairs a source path with a destination path, both under the rewritten
			// srcName, followed by two null arguments and true.
			localMoveList.add(new WHMoveCopyFileLocalData(srcName + "/새폴더01/0225.jpg", srcName + "/0225.jpg", null, null, true));
			localMoveList.add(new WHMoveCopyFileLocalData(srcName + "/새폴더01/0225", srcName + "/0225", null, null, true));
			Log.d("srcName:" + srcName + ", dstName:" + dstName);
			
			if (localContents != null) {
				localContents.copyFile(contentsListener, localMoveList, false);
			}
			break;
			
		case R.id.btn_movefilelist :
			filelist.add("aa");
			filelist.add("745.jpg");
			filelist.add("20120427_094005.jpg");
			Log.d("srcName:" + srcName + ", dstName:" + dstName + ",filelist:" + filelist);
					
			contentFactory.getContents();
			break;
			
		case R.id.btn_copyfilelist :
			Log.d("btn_copyfilelist");
			
			filelist.add("aa");
			filelist.add("745.jpg");
			filelist.add("20120427_094005.jpg");
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			
			if (contentFactory.getContents() != null) {
				// Uses fixed source and destination folders and the three fixed names; the typed
				// fields are only logged.
				contentFactory.getContents().copyFileList(contentsListener, "/12", "/", filelist, null, null, false);
			}
			break;
		
		case R.id.btn_copyfilelistLocal :
			Log.d("btn_copyfilelistLocal");
			srcName = storagePath + "/Webhard" + srcName;
			
			filelist.add("1.bmp");
			filelist.add("009.jpg");
			filelist.add("Backuphard");
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			
			if (localContents != null) {
				// Copies the three fixed names from the rewritten srcName into its test subfolder.
				localContents.copyFileList(contentsListener, srcName, srcName + "/test", filelist, null, null, false);
			}
			break;

		case R.id.btn_movefilelistLocal :
			Log.d("btn_movefilelistLocal");
			
			filelist.clear();
			filelist.add("test");
			filelist.add("test1");
			// Same rewrite as the other local buttons: a typed "/x" becomes storagePath +
			// "/Webhard/x".
			srcName = storagePath + "/Webhard" + srcName;
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			if (localContents != null) {
				// Moves the two fixed names from the rewritten srcName into its test0 subfolder.
				localContents.moveFileList(contentsListener, srcName, srcName + "/test0", filelist, null, null, false);
			}
			break;

		case R.id.btn_movefileLocal :
			Log.d("btn_movefilelistLocal");
			srcName = storagePath + "/Webhard" + srcName;
			localMoveList.clear();
			localMoveList.add(new WHMoveCopyFileLocalData(srcName + "/0225.jpg", srcName + "/새폴더02/0225.jpg", null, null, true));
			localMoveList.add(new WHMoveCopyFileLocalData(srcName + "/0225", srcName + "/새폴더02/0225", null, null, true));
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			break;
			
		case R.id.btn_putFilecheck :
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().putFileCheck(contentsListener, srcName, null);
			}
			break;
			
		case R.id.btn_keepAlive :
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().pulse(contentsListener);
			}
			break;
			
		case R.id.btn_delete :
			// Wraps the single typed path in a list, because delete takes a list of paths.
			filelist.clear();
			filelist.add(srcName);
			
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().delete(contentsListener, filelist, null, false);
			}
			
			break;
			
		case R.id.btn_logout :
			Log.d("1");
			// Cleared before the contents check, so later list and folder requests use the normal
			// contents even when no logout request is sent.
			backupHardMode = false;
			if (contentFactory.getContents() != null) {
				contentFactory.logout();
			}
			
			break;
			
		case R.id.btn_getNotice :
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().getNoticeInfo(contentsListener);
			}
			
			break;
			
		case R.id.btn_getAuthority :
			
			break;
			
		case R.id.btn_getGuestNofice :
			Log.d("btn_getGuestNoficeInfo");
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().getGuestNotice(contentsListener);
			}
			break;
			
		case R.id.btn_getAppupdateinfo :
			Log.d("btn_getGuestNoficeInfo");
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().getAppUpdateInfo(contentsListener);
			}
			
			break;
			
		case R.id.btn_selectID :
			// Wraps before use: once idIndex reaches 12 it restarts at 1.
			if (idIndex > ID_MAX - 1) {
				idIndex = 1;
			}
			// The post-increment passes the current slot and leaves idIndex one ahead. For
			// example, with idIndex at 10 this passes 10 and stores 11. The login button's idIndex
			// - 1 check then sees 10 and sends the backuphard login.
			findID(idIndex++);
			
			break;
			
		case R.id.btn_getCheckHddNotice :
			Log.d("btn_getCheckHddNotice");
			// Requests for the backuphard side check getBackuphardContents() instead of
			// getContents().
			if (contentFactory.getBackuphardContents() != null) {
				contentFactory.getBackuphardContents().getCheckHddNotice(contentsListener);
			}
			break;
			
		case R.id.btn_getCheckSubDirPwd :
			Log.d("btn_getCheckSubDirPwd");
			if (contentFactory.getContents() != null) {
				// filelist is still empty here, so the request carries no names.
				contentFactory.getContents().getCheckSubDirPassword(contentsListener, "/", filelist);
			}
			break;
			
		case R.id.btn_getSubId :
			Log.d("btn_getSubId");
			if (contentFactory.getBackuphardContents() != null) {
				contentFactory.getBackuphardContents().getSubId(contentsListener);
			}
			break;

		case R.id.btn_SearchList :
			Log.d("btn_SearchList");
				
			// Sends the same search text to both contents objects when both exist. Both replies
			// arrive at the same onGetSearchList callback.
			if (contentFactory.getBackuphardContents() != null) {
				contentFactory.getBackuphardContents().getSearchList(contentsListener, srcName);
			}
			Log.d("----------------------------------------------------------------------------");

			if (contentFactory.getContents() != null) {
				contentFactory.getContents().getSearchList(contentsListener, srcName);
			}			
			break;
			
		case R.id.btn_CancelAsync :
			Log.d("btn_CancelAsync");
			contentFactory.getContents();
			
			break;

		case R.id.btn_getHddSize :
			Log.d("btn_getHddSize");
			if (contentFactory.getBackuphardContents() != null) {
				contentFactory.getBackuphardContents().getHddSize(contentsListener);
			}
			break;
			
		case R.id.btn_weblogin :
			Log.d("btn_weblogin");
			if (contentFactory.getContents() != null) {
				// Sends the typed id and password again, separately from the factory login.
				contentFactory.getContents().webLogin(contentsListener, userId, password);
			}
			
			break;
			
		case R.id.btn_sendBigMail:
			Log.d("btn_sendBigMail");
			filelist.add("009.jpg");
			filelist.add("Desert.jpg");
			if (contentFactory.getContents() != null) {
				// Sends the two fixed names from the root folder with a fixed recipient, subject
				// and body; the typed fields are not used.
				contentFactory.getContents().sendBigMail(contentsListener, "tester@mail.example", null, null, "/", filelist, "제목 : TestMail입니다.", "내용 테스트 메일입니다.");
			}
			
			break;
			
		case R.id.btn_getAppPreview :
			Log.d("btn_getAppPreview");
			// Resets the image view to a placeholder drawable before the preview request. The
			// onAppPreview callback only logs the preview path and does not set the image.
			previewImage.setImageResource(R.drawable.bg_file_txt);
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().getAppPreview(contentsListener, "/1093.jpg", userId, 2071854, 0);
			}
			
			break;
			
		case R.id.btn_copylistBK :
			filelist.clear();
			filelist.add("백업하드 버튼입력시 실패.png");
			filelist.add("메일수신자 주소 편집안됨.png");
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			
			if (contentFactory.getContents() != null) {
				// Copies two fixed names from the root into the /0225 folder, passing true as the
				// last argument where the other list copies pass false.
				contentFactory.getContents().copyFileListToBackupfolder(contentsListener, "/", "/0225", filelist, null, null, true);
			}
			break;
					
		case R.id.btn_getBKfolderList :
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			
			if (contentFactory.getContents() != null) {
				// The typed source path is the folder being queried.
				contentFactory.getContents().getBkFolderList(contentsListener, srcName);
			}
			break;
			
		case R.id.btn_getdiskinfo :
			Log.d("btn_getdiskinfo");
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().getDiskInfo(contentsListener);
			}
			
			break;
			
		case R.id.btn_getDiskinfoLocal :
			Log.d("btn_getDiskinfoLocal");
			
			if (localContents != null) {
				// Local disk info needs no login and uses no typed input.
				localContents.getDiskInfo(contentsListener);
			}
			
			break;
			
		case R.id.btn_newUploadAlarm :
			Log.d("btn_newUploadAlarm");
			filelist.add("745.jpg");
			filelist.add("20120427_094005.jpg");
			
			alarmlist.add("123");
			alarmlist.add("345");
			
			if (contentFactory.getContents() != null) {
				// Sends the two fixed file names and two fixed alarm entries for the typed path.
				contentFactory.getContents().newUploadAlarm(contentsListener, srcName, filelist, alarmlist, null);
			}
			
			break;
	
		case R.id.btn_webviewSMS :
			Log.d("btn_webviewSMS");
			
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().webviewSms(contentsListener);
			}
			
			break;
			
		case R.id.btn_webviewFAX :
			Log.d("btn_webviewFAX");
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().webviewFax(contentsListener);
			}			
			
			break;
			
		case R.id.btn_webviewBBS :
			Log.d("btn_webviewBBS");
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().webviewProjectList(contentsListener);
			}
			
			break;
			
		case R.id.btn_getFileInfoInfo :
			Log.d("btn_getFileInfoInfo");
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().getFileInfoInfo(contentsListener, "/009.jpg", null, true, false, null);
			}
			
			break;
			
		case R.id.btn_troubleMessageSend :
			break;
				
		case R.id.btn_backupreport :
			Log.d("btn_backupreport");
			if (contentFactory.getBackuphardContents() != null) {
				// Every argument is a fixed value; nothing typed on screen is used.
				contentFactory.getBackuphardContents().setBackupReport(contentsListener, true, "20130204141010", "20130204142020", "d:\\", true, 3, 3, 5, 5, 1024, true);
			}
			
			break;

			
		case R.id.btn_getFile :
			Log.d("btn_getFile");
			contentFactory.getContents();
			
			break;
			
		case R.id.btn_getFileBK :
			Log.d("btn_getFileBK");
			if (contentFactory.getBackuphardContents() != null) {
				// Requests a fixed file name with the typed user id and fixed numeric arguments.
				contentFactory.getBackuphardContents().getFile(contentsListener, "1.jpg", userId,3031041 , 0);
			}
			
			break;
			
		case R.id.btn_putFile :
			Log.d("btn_putFile");
			if (contentFactory.getContents() != null) {
				// Both paths are fixed; the local source path is not built from storagePath.
				contentFactory.getContents().putFile(contentsListener, "/mnt/sdcard/Webhard/Webhard/009.jpg", "/up/009.jpg", null, 0, null);
			}
			
			break;
			
		case R.id.btn_putFileBK :
			Log.d("btn_putFileBK");
			if (contentFactory.getBackuphardContents() != null) {
				// Follows the same fixed-path pattern as the normal upload, but also passes the
				// typed user id.
				contentFactory.getBackuphardContents().putFile(contentsListener, "/mnt/sdcard/Webhard/Backuphard/IMG_20120905_140447.jpg", "/IMG_20120905_140447.jpg", userId, 0, null);
			}
			
			break;
			
		case R.id.btn_fax_sms :
			Log.d("btn_fax_sms");
			if (contentFactory.getContents() != null) {
				contentFactory.getContents().getFaxSmsStatus(contentsListener);
			}
			
			break;
			
			
		case R.id.btn_copyBk :
			Log.d("btn_copyBk");
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			contentFactory.getBackuphardContents();
			
			break;
			
		case R.id.btn_copyFileListBk :
			Log.d("btn_copyFileListBk");
			
			filelist.add("111");
			filelist.add("009.jpg");
			filelist.add("1091.jpg");
			Log.d("srcName" + srcName + ", dstName" + dstName + ",filelist:" + filelist);
			
			if (contentFactory.getBackuphardContents() != null) {
				// Copies three fixed names from the backuphard root into /aaaa.
				contentFactory.getBackuphardContents().copyFileList(contentsListener, "/", "/aaaa", filelist, null, null, false);
			}
			break;
			
		case R.id.btn_moveBk :
			Log.d("btn_moveBk");
			Log.d("srcName:" + srcName + ", dstName:" + dstName + ",filelist:" + filelist);
			contentFactory.getBackuphardContents();
					
			break;
			
		case R.id.btn_moveFileListBk :
			Log.d("btn_moveFileListBk");
			
			filelist.add("111");
			filelist.add("009.jpg");
			filelist.add("1091.jpg");
			Log.d("srcName:" + srcName + ", dstName:" + dstName + ",filelist:" + filelist);
					
			if (contentFactory.getBackuphardContents() != null) {
				// Moves the same three fixed names from the backuphard root into /22222.
				contentFactory.getBackuphardContents().moveFileList(contentsListener, "/", "/22222", filelist, null, null, false);
			}
			break;

			
		case R.id.btn_deleteBk :
			Log.d("btn_deleteBk");
			
			// This path has a leading slash, unlike the names given to the list copy and move
			// calls.
			filelist.add("/1091.jpg");
			if (contentFactory.getBackuphardContents() != null) {
				contentFactory.getBackuphardContents().delete(contentsListener, filelist, null, false);
			}
			break;
			
		case R.id.btn_renameBk :
			Log.d("btn_renameBk");
			if (contentFactory.getBackuphardContents() != null) {
				// The source and the new name are both fixed full paths.
				contentFactory.getBackuphardContents().rename(contentsListener, "/1091.jpg", "", "/1101.jpg");				
			}
			break;
			
		case R.id.btn_getfileinfoBk :
			Log.d("btn_getfileinfoBk");
			if (contentFactory.getBackuphardContents() != null) {
				// Sends four file-info variants for the same path, one after another. waitMillis
				// sleeps the calling thread, here the UI thread, for one second between sends, so
				// this press returns after about three seconds.
				contentFactory.getBackuphardContents().getFileInfoInfo(contentsListener, "/009.jpg", null, true, false, null);
				waitMillis(1000);
				contentFactory.getBackuphardContents().getFileInfoDate(contentsListener, "/009.jpg", null, true, false, null);
				waitMillis(1000);
				contentFactory.getBackuphardContents().getFileInfoDown(contentsListener, "/009.jpg", null, true, false, null);
				waitMillis(1000);
				contentFactory.getBackuphardContents().getFileInfoSaveTag(contentsListener, "/009.jpg", null, true, false, null);
			}
			break;
			
		case R.id.btn_MemoBk :
			Log.d("btn_MemoBk");
			if (contentFactory.getBackuphardContents() != null) {
				// Uses the same spaced sequence for memo calls: two reads on one path, then a memo
				// save and a comment save on another, each one second apart.
				contentFactory.getBackuphardContents().getMemoInfoInfo(contentsListener, "/009.jpg", null);
				waitMillis(1000);
				contentFactory.getBackuphardContents().getMemoInfoMemo(contentsListener, "/009.jpg", null);
				waitMillis(1000);
				contentFactory.getBackuphardContents().getMemoInfoSave(contentsListener, "/1101.jpg", "test", "conent hahahaha", true, null);
				waitMillis(1000);
				contentFactory.getBackuphardContents().getMemoInfoCommentSave(contentsListener, "/1101.jpg", "replay01", "teststseset", true, null);
			}
			break;
			
		case R.id.btn_cacao :
			Log.d("btn_cacao");
			Log.d("test KaKao url page");
			
			// Opens WebViewActivity with a fixed page address in the testKaKaourl extra.
			// startActivity returns at once, so the disk query below still runs during this press.
			Intent kakaointent = new Intent(this,WebViewActivity.class);
			kakaointent.putExtra("testKaKaourl", "http://www.service.example/webII/page/event/event_2013/pop_0924.html");
			
			startActivity(kakaointent);

			// this button also runs the local disk info query
			Log.d("btn_getDiskinfoLocal");
			if (localContents != null) {
				localContents.getDiskInfo(contentsListener);
			}
			break;
							
			
		default :
			break;
		}
	}

	/**
	 * Ignores its argument: whatever slot is passed, its only effect is to clear loginRequested so
	 * the login button will send a request.
	 */
	public void findID(int id) {
		loginRequested = false;
	}
	 
    /**
     * Blocks the calling thread for the given number of milliseconds. An interrupt ends the wait
     * early; the exception is printed and swallowed, which also leaves the thread's interrupt flag
     * cleared.
     */
    private void waitMillis(long millis) {
    	try {
    		Thread.sleep(millis);
    	} catch (InterruptedException e) {
    		e.printStackTrace();
    	}   
    }
    // eventType: 1 = success, 0 = failure, anything else = cancelled
    private WHOnContentsListener contentsListener = new WHOnContentsListener() {
		// The listener object is created with the activity, before onCreate sets context and
		// webView. Its callbacks use those fields, so they rely on replies arriving after
		// onCreate.
		@Override
		public void onLogin(int eventType, WHLoginResultDataSet loginResultDataSet, WHLoginFileServerDataSet fileServerLoginResultDataSet) {
			Log.d("[ContentsListener] onLogin is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onLogin is called!!, dataset:" + loginResultDataSet);
			Log.d("[ContentsListener] onLogin is called!!, fdataset:" + fileServerLoginResultDataSet);
			// Shows the raw event type, so a success toast ends in 1 and a failure toast in 0.
			Toast.makeText(context, "로그인" + "  : " + eventType, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onGetFile(int eventType, String filePath, long remainCapacity) {
			Log.d("[ContentsListener] onGetFile is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onGetFile is called!!, fileName:" + filePath);
			Log.d("[ContentsListener] onGetFile is called!!, progressBytes:" + remainCapacity);
		}

		@Override
		public void onGetList(int eventType, WHGetListDataSet whGetListDataSet, String currentPath) {
			// Lets the base listener run its own onGetList before this one logs the result.
			super.onGetList(eventType, whGetListDataSet, currentPath);
			
			Log.d("[ContentsListener] onGetList is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onGetList is called!!, dataset:" + whGetListDataSet);
			ArrayList<WHGetListDataSet.File> files;
			ArrayList<WHGetListDataSet.Dir> dirs;
			ArrayList<WHGetListDataSet.SharedDir> sharedDirs;
			// On success only sharedDirs is null-checked; dirs and files are iterated directly.
			if (eventType == 1) {
				dirs = whGetListDataSet.getDirs();
				sharedDirs = whGetListDataSet.getSharedDirs();
				files = whGetListDataSet.getFiles();
				
				for (int i = 0 ; i < dirs.size(); i++) {
					Log.d("[ContentsListener] :" + dirs.get(i).getCompareName());
				}
				for (int i = 0 ; i < files.size(); i++) {
		    		Log.d("[ContentsListener] :" + files.get(i).getCompareName());
				}
				if(sharedDirs != null) {					
					for (int i = 0 ; i < sharedDirs.size(); i++) {
		    			Log.d("[ContentsListener] :" + sharedDirs.get(i).getCompareName());
					}
				}
			} else if (eventType == 0) {
				// On failure only the error message is logged; any other event type is treated as
				// cancelled.
				Log.d("[ContentsListener] onGetList is called!!, dataset.getErrorMessage():" + whGetListDataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onGetList is called!!, cancel");
			}
		}
		
		@Override
		public void onCopyList(int eventType, WHCopyFileListDataSet whCopyFileListDataSet) {
			Log.d("[ContentsListener] onCopy is called!!, eventType:" + eventType);
			Log.d("dataset:" + whCopyFileListDataSet);
		}
		
		@Override
		public void onCreateFolder(int eventType, WHCreateFolderDataSet whCreateFolderDataSet) {
			Log.d("[ContentsListener] onCreateFolder is called!!, eventType:" + eventType);
			Log.d("dataset:" + whCreateFolderDataSet);
			// The error message is logged for every event type, not only for failures.
			Log.d("getErrorMessage:" + whCreateFolderDataSet.getErrorMessage());
		}
		
		@Override
		public void onDelete(int eventType, WHDeleteDataSet whDeleteDataSet) {
			Log.d("[ContentsListener] onDelete is called!!, eventType:" + eventType);
			Log.d("dataset:" + whDeleteDataSet);
		}
		
		@Override
		public void onGetDiskInfo(int eventType, WHGetDiskInfoDataSet whGetDiskInfoDataSet) {
			Log.d("[ContentsListener] onGetDiskInfo is called!!, eventType:" + eventType);
			Log.d("dataset:" + whGetDiskInfoDataSet);
			
			// The usage fields are read only on success.
			if (eventType == 1) {
				Log.d("getCurrentUse:" + whGetDiskInfoDataSet.getCurrentUse());
				Log.d("getTotalStorage:" + whGetDiskInfoDataSet.getTotalStorage());
			} else if (eventType == 0) {
				Log.d("[ContentsListener] onGetDiskInfo is called!!, dataset.getErrorMessage():" + whGetDiskInfoDataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onGetDiskInfo is called!!, cancel");
			}
		}

		@Override
		public void onPulse(int eventType, WHPulseDataSet whPulseDataSet) {
			Log.d("[ContentsListener] onPulse is called!!, eventType:" + eventType);
			// Every pulse field is logged, whatever the event type.
			Log.d("isSuccess: " + whPulseDataSet.isSuccess());
			Log.d(" getCurrentFileCount: " + whPulseDataSet.getCurrentFileCount());
			Log.d("getCurrentFileInfo: " + whPulseDataSet.getCurrentFileInfo());
			Log.d(" getErrorMessage:" + whPulseDataSet.getErrorMessage());
			Log.d("getIdSend: " + whPulseDataSet.getIdSend());
			Log.d("getIFaxReceive: " + whPulseDataSet.getFaxReceive());
			Log.d("getUploadFilePath: " + whPulseDataSet.getUploadFilePath());
		}
		
		@Override
		public void onLogout(int eventType, WHLogoutResultDataSet whLogoutResultDataSet) {
			Log.d("[ContentsListener] onLogout is called!!, eventType:" + eventType);
			Log.d("dataset:" + whLogoutResultDataSet);
		}
		
		@Override
		public void onMoveFileList(int eventType, WHMoveFileListDataSet whMoveFileListDataSet) {
			Log.d("[ContentsListener] onMove is called!!, eventType:" + eventType);
			Log.d("dataset:" + whMoveFileListDataSet);
		}
		
		@Override
		public void onRename(int eventType, WHRenameDataSet whRenameDataSet) {
			Log.d("[ContentsListener] onRename is called!!, eventType:" + eventType);
			Log.d("dataset:" + whRenameDataSet);
		}
		
		@Override
		public void onGetNoticeInfo(int eventType, WHNoticeInfoDataSet whNoticeInfoDataSet) {
			Log.d("[ContentsListener] onGetNoticeInfo is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onGetNoticeInfo is called!!, dataset:" + whNoticeInfoDataSet.getNoticeInfo());
		}
		
		@Override
		public void onPutFileCheck(int eventType, WHPutFileCheckDataSet whPutFileCheckDataSet) {
			Log.d("[ContentsListener] onPutFileCheck is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onPutFileCheck is called!!, getErrorMessage:" + whPutFileCheckDataSet.getErrorMessage());
			Log.d("[ContentsListener] onPutFileCheck is called!!, getExistFileSize:" + whPutFileCheckDataSet.getExistFileSize());
			Log.d("[ContentsListener] onPutFileCheck is called!!, getNotCompleteFileSize:" + whPutFileCheckDataSet.getNotCompleteFileSize());
			Log.d("[ContentsListener] onPutFileCheck is called!!, getOwner:" + whPutFileCheckDataSet.getOwner());
		}
		
		@Override
		public void onGetGuestNotice(int eventType, WHGuestNoticeDataSet whGuestNoticeDataSet) {
			Log.d("[ContentsListener] onGetGuestNotice is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onGetGuestNotice is called!!, dataset:" + whGuestNoticeDataSet.getGustNotice());
		}
		
		@Override
		public void onAppUpdateInfo(int eventType, WHAppUpdateInfoDataSet whAppUpdateInfoDataSet) {
			Log.d("[ContentsListener] onAppUpdateInfo is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onAppUpdateInfo is called!!, dataset:" + whAppUpdateInfoDataSet.getAppUpdate());
		}
			
		@Override
		public void onCheckSubDirPassword(int eventType, WHCheckSubDirPasswordDataSet dataSet) {
			Log.d("[ContentsListener] onCheckSubDirPassword is called!!, eventType:" + eventType);
			Log.d("[ContentsListener] onCheckSubDirPassword is called!!, dataset:" + dataSet.isCheckSubDirPassword());
		}
        
		@Override
		public void onGetSubIdForBK(int eventType, WHGetSubIdBKDataSet dataSet){
			Log.d("[ContentsListener] onCheckSubDirPassword is called!!, eventType:" + eventType);
			ArrayList<String> subIdList;
			ArrayList<String> subId;
			
			if (eventType == 1) {
				Log.d("[ContentsListener] onCheckSubDirPassword is called!!, dataset:" + dataSet.getSubId());
				// Reads the sub id list two ways: through the generic get with the key SUB_ID_LIST
				// and an unchecked cast, and through getSubId. They are logged as subid1 and
				// subid2.
				subIdList = (ArrayList<String>)dataSet.get("SUB_ID_LIST");
				subId = dataSet.getSubId();

				for(int i = 0; i < subIdList.size(); i++) {
					Log.d("[subid1] :" + subIdList.get(i));
				}
				for(int i = 0; i < subId.size(); i++) {
					Log.d("[subid2] :" + subId.get(i));
				}
			} else if (eventType == 0) {
				Log.d("[ContentsListener] onGetSubIdForBK is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());				
			} else {
				Log.d("[ContentsListener] onGetSubIdForBK is called!!, cancel");
			}
		}

		@Override
		public void onCheckHddNoticeForBK(int eventType, WHCheckHddNoticeBKDataSet dataSet) {
			Log.d("[ContentsListener] onCheckSubDirPassword is called!!, eventType:" + eventType);
			if (eventType == 1) {
				Log.d("[ContentsListener] onCheckSubDirPassword is called!!, dataset:" + dataSet.getTitle());
				Log.d("[ContentsListener] onCheckSubDirPassword is called!!, dataset:" + dataSet.getContents());
				Log.d("[ContentsListener] onCheckSubDirPassword is called!!, dataset:" + dataSet.getDateTime());
				Log.d("[ContentsListener] onCheckSubDirPassword is called!!, dataset:" + dataSet.isSystemCheck());
			} else if (eventType == 0) {
				Log.d("[ContentsListener] onGetSubIdForBK is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());				
			} else {
				Log.d("[ContentsListener] onGetSubIdForBK is called!!, cancel");
			}
			
		}
		
		@Override
		public void onGetSearchList(int eventType, WHGetSearchListDataSet dataSet) {
			Log.d("[ContentsListener] onGetSearchList is called!!, eventType:" + eventType);
			ArrayList<WHGetSearchListDataSet.SearchedFile> searchList;
			if(eventType == 1) {
				// Each entry found is logged as name, creation date, path and size, with KB
				// appended to the size.
				searchList = dataSet.getSearchList();
				for(int i = 0; i < searchList.size(); i++) {
					Log.d("[ContentsListener] :" + searchList.get(i).getFileName() + ", " +
							searchList.get(i).getCreateDate() + ", " +
							searchList.get(i).getFilePath() + ", " +
							searchList.get(i).getFileSize() + "KB");
				}
			} else if (eventType == 0) {
				Log.d("[ContentsListener] onGetSubIdForBK is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());				
			} else {
				Log.d("[ContentsListener] onGetSubIdForBK is called!!, cancel");
			}
		}
    
		@Override
		public void onGetHddSize(int eventType, WHGetHddSizeBKDataSet dataSet) {
			Log.d("[ContentsListener] onGetSearchList is called!!, eventType:" + eventType);
			if(eventType == 1) {
				Log.d("[ContentsListener] onGetHddSize is called!!, getCurrentUse:" + dataSet.getCurrentUse());
				Log.d("[ContentsListener] onGetHddSize is called!!, getTotalStorage:" + dataSet.getTotalStorage());
				// Shows use over total in parentheses: a current use of 10 and a total of 100
				// shows (10/100).
				Toast.makeText(context, 
						"(" + dataSet.getCurrentUse() + 
						"/" + dataSet.getTotalStorage() + ")", Toast.LENGTH_SHORT).show();
			} else if (eventType == 0) {
				Log.d("[ContentsListener] onGetList is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());				
			} else {
				Log.d("[ContentsListener] onGetList is called!!, cancel");
			}
		}
		
		public void onAppPreview(int eventType, WHPreviewDataSet dataSet) {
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
		public void onSendBigMail(int eventType, WHSendBigmailDataSet dataSet) {
			Log.d("[ContentsListener] onAppPreview is called!!, eventType:" + eventType);
			if(eventType == 1) {
				
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onAppPreview is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());				
			} else {
				Log.d("[ContentsListener] onAppPreview is called!!, cancel");
			}
		}
		
		@Override
		public void onWebView(int eventType, WHWebViewDataSet dataSet) {
			Log.d("[ContentsListener] onWebView is called!!, eventType:" + eventType);
			if(eventType == 1) {
				// On success the settings are applied again every time, before the new client is
				// set and the POST is sent.
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				webView.getSettings().setAllowFileAccess(true);
				webView.getSettings().setDefaultTextEncodingName("euc-kr");
				webView.getSettings().setDomStorageEnabled(true);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				webView.getSettings().setLightTouchEnabled(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				
				// Replaces any earlier client on each successful callback.
				webView.setWebViewClient(new WebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.d("shouldOverrideUrlLoading() url : " + url);
						// Returning true after loadUrl keeps every followed link inside this
						// WebView.
						view.loadUrl(url);
						return true;
					}
					
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						Log.d("onPageStarted() url : " + url);
					}
					
					@Override
					public void onPageFinished(WebView view, String url) {
						// Writes cookies set by the finished page to storage through the sync
						// manager that onCreate created.
						CookieSyncManager.getInstance().sync();
						Log.d("onPageFinished() url : " + url);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						Log.d("onReceivedError() ");
					}
				});
				Log.d("dataset.getPostUrl():" + dataSet.getPostUrl());
				// EncodingUtils.getBytes turns the post data string into bytes, with BASE64 given
				// as the charset name. Those bytes are sent as the POST body to the returned URL.
				webView.postUrl(dataSet.getPostUrl(), EncodingUtils.getBytes(dataSet.getPostData(),"BASE64"));
				
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onWebView is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());				
			} else {
				Log.d("[ContentsListener] onWebView is called!!, cancel");
			}
		}
		
		@Override
		public void onFileInfo(int eventType, WHFileInfoDataSet dataSet) {
			Log.d("[ContentsListener] onFileInfo is called!!, eventType:" + eventType);
			// Only the success branch reads dataset fields other than the error message.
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
		public void onBackupReport(int eventType, WHBackupReportBKDataSet dataSet) {
			Log.d("[ContentsListener] onBackupReport is called!!, eventType:" + eventType);
			if(eventType == 1) {
				Log.d("dataset.getCreateDate():" + dataSet.getErrorMessage());
			} else if (eventType == 0) {
				Log.d("[ContentsListener] onBackupReport is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());				
			} else {
				Log.d("[ContentsListener] onBackupReport is called!!, cancel");
			}
		}
		
		@Override
		public void onMemoInfo(int eventType, WHMemoInfoDataSet dataSet) {
			Log.d("[ContentsListener] onMemoInfo is called!!, eventType:" + eventType);
			if(eventType == 1) {
				Log.d("dataset.getCreateDate():" + dataSet.getErrorMessage());
			} else if (eventType == 0) {
				Log.d("[ContentsListener] onMemoInfo is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());				
			} else {
				Log.d("[ContentsListener] onMemoInfo is called!!, cancel");
			}
		}
		
		@Override
		public void onGetFaxSmsStatus(int eventType, WHGetFaxSmsStatusDataSet dataSet) {
			Log.d("[ContentsListener] onGetFaxSmsStatus is called!!, eventType:" + eventType);
			if(eventType == 1) {
				// Logs the fax flag, then the sms flag, on success.
				Log.d("dataset.getCreateDate():" + dataSet.isFaxStatus());
				Log.d("dataset.getCreateDate():" + dataSet.isSmsStatus());
			} else if (eventType == 0) {
				Log.d("[ContentsListener] onGetFaxSmsStatus is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());				
			} else {
				Log.d("[ContentsListener] onGetFaxSmsStatus is called!!, cancel");
			}
		}
		
		
	}; 
 
}

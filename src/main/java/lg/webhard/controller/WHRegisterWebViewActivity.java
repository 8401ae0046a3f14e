/*
 * Hosts one WebView screen whose page is chosen by an integer MODE extra: the static start methods
 * set that code, and onCreate turns it into a title and either a content request answered through
 * mMyContentsListener or a direct loadUrl of a passed link. Pages talk back through JSInterface
 * (closing, toasts, a custom back-button handler and a share popup) and through JS alert and
 * confirm dialogs shown natively. A file download runs as two chained AsyncTasks that share the
 * activity fields mUrl, mContentLength and mFileName. The first task asks the server for the final
 * file name. The second task writes the stream into the download folder, with a same-name dialog
 * in between when the file already exists.
 */
package lg.webhard.controller;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Browser;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import lg.webhard.R;
import lg.webhard.controller.listener.WHStreamListItemListener;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet.StreamFile;
import lg.webhard.model.dataset.WHWebViewDataSet;
import lg.webhard.utils.Utils;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHCommonDialogShareLinkPopup;
import lg.webhard.view.WHTitleCategoryListener;

import org.apache.http.util.EncodingUtils;

/**
 * Activity that renders web pages for the several modes and handles their downloads, back
 * navigation and sharing; it registers itself as a touch listener but onTouch never consumes an
 * event.
 */
public class WHRegisterWebViewActivity extends WHActivity implements View.OnTouchListener{

	protected static final String LOGIN_MODE_BACKUPHARD = "BACKUP_HARD";
    /**
     * Choices of the same-name dialog; sameNameDownloadDialogListener matches the chosen text
     * against entries 0 and 1, so the order here decides which action each label triggers.
     */
    private final String[] mDownloadDialogList = new String[] {"보관 파일로 덮어쓰기", "이름 변경 후 내리기", "내리기 안 함"};
	private WebView mWebView = null;
	/**
	 * Activity context kept for dialogs, toasts and notifications built inside inner classes and
	 * anonymous listeners.
	 */
	private Context mContext = this;
	/**
	 * At most one task of each kind is tracked; starting a new one calls cancel(true) on the one
	 * held here first.
	 */
	private DownloadTask mDownloadTask = null;
	private DownloadPathTask mDownloadPathTask = null;
    private WHMakeProgress mProgressDialog = null;
	private Toast mToast = null;
	/**
	 * Set on the background thread once the byte count written equals the expected length, and
	 * read in DownloadTask.onPostExecute to decide on the success toast.
	 */
	private boolean mFileSizeCheck = false;
	/**
	 * Set when the download folder cannot be created; DownloadTask returns it as its result, which
	 * selects the failure toast.
	 */
	private boolean mMakeDirError = false;
	/**
	 * Target file name shared across the download steps: the download listener sets it from the
	 * headers, DownloadPathTask may replace it from the final URL, and the rename choice may
	 * replace it again before DownloadTask writes the file.
	 */
	private String mFileName = null;
	/**
	 * Name of a page JavaScript function registered through JSInterface.setBackButtonListener; its
	 * last underscore-separated token ("true" or "false") selects how the back key behaves, and
	 * each new page start clears it.
	 */
	private String mBackbuttonListenerString = null;
	/**
	 * URL and length of the latest download request, kept so the same-name dialog can start the
	 * real download after the user answers.
	 */
	private String mUrl = null;
	private long mContentLength = 0;
	
	/**
	 * Receives the result of a content request started in onCreate: type 1 posts the returned data
	 * into the WebView, type 0 shows the returned error text, and any other type is treated as a
	 * cancel.
	 */
	private WHOnContentsListener mMyContentsListener = new WHOnContentsListener() {
		@Override
		public void onWebView(int type, final WHWebViewDataSet dataset) {
			Log.d( " onWebView is called!!, eventType:" + type);
        	if( type == 1 ){
            	Log.d("dataset.getPostUrl():" + dataset.getPostUrl());
            	Log.d("dataset.getPostData():" + dataset.getPostData());
            	
            	// The post body is the byte form of the dataset's post data, produced by
            	// EncodingUtils with the charset name given here.
            	mWebView.postUrl(dataset.getPostUrl(), EncodingUtils.getBytes( dataset.getPostData() , "BASE64"));
        	} else if( type == 0 ){
        		Log.d("[ContentsListener] onWebView is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
        		progressDismiss();
        		Toast.makeText(getApplicationContext(), dataset.getErrorMessage(), Toast.LENGTH_SHORT).show();
        	} else {	//cancel
        		Log.d("[ContentsListener] onWebView is called!!, cancel" );
        		progressDismiss();
        		Toast.makeText(getApplicationContext(), "canceled", Toast.LENGTH_SHORT).show();
        	}
		} 
	};

	/**
	 * Share-popup callbacks; only onShareStreamFile acts, and the other methods are empty.
	 */
	private WHStreamListItemListener mStreamListItemListener = new WHStreamListItemListener() {
		@Override
		public void onCheckboxChecked(WHGetStreamFileListDataSet.StreamFile streamFile) {
		}

		@Override
		public void onShareStreamFile(int index) {
			// Reads the StreamFile passed as WEBVIEW_ITEM, which only startVideoStream puts into
			// the intent, so sharing expects the activity to have been opened in mode 112.
			Intent intent = getIntent();
			StreamFile streamFile = (StreamFile) intent.getSerializableExtra("WEBVIEW_ITEM");
			String streamFileName = streamFile.getStreamFileName();
			String StrippedFileNmae = streamFileName;
			// Drops the extension before sharing, for example "clip.final.mp4" becomes
			// "clip.final"; a name whose only dot is at index 0, such as ".mp4", is kept whole
			// because the test needs a position above 0.
			if (streamFileName.lastIndexOf(".") > 0) {
				StrippedFileNmae = streamFileName.substring(0, streamFileName.lastIndexOf("."));
			}

			// Each index runs one share route: 0, 2, 3 and 4 send plain text to a fixed package
			// via shareAppLaunch, 1 opens a generic mail chooser, 5 opens the messaging composer,
			// and 6 copies to the clipboard.
			switch (index) {
				case 0 :
					Intent kakaotalk = new Intent(Intent.ACTION_SEND).setPackage("com.kakao.talk");
					String linkUrl = streamFile.getStreamUrlKey();
					shareAppLaunch("com.kakao.talk", getResources().getString(R.string.wh_share_link_kakao),"", StrippedFileNmae, linkUrl);
					break;
				case 1:
					String mailContent = "";
					// A mail share sends title, stripped name and link as one text block; a
					// missing handler is only logged, with no message to the user.
					Intent mailShare = new Intent(Intent.ACTION_SEND);
					mailShare.setType("message/rfc822");
					mailContent = getString(R.string.wh_share_link_title) + "\n";
					mailContent += StrippedFileNmae + "\n";
					mailContent += streamFile.getStreamUrlKey();
					mailShare.putExtra(Intent.EXTRA_TEXT, mailContent);
					try {
						startActivity(mailShare);
					} catch (ActivityNotFoundException exception) {
						exception.printStackTrace();
					}
					break;
				case 2:
					String mailLinkUrl = streamFile.getStreamUrlKey();
					shareAppLaunch("com.google.android.gm", getResources().getString(R.string.wh_share_link_gmail),"", StrippedFileNmae, mailLinkUrl);
					break;
				case 3:
					String facebookLinkUrl = streamFile.getStreamUrlKey();
					shareAppLaunch("com.facebook.katana", getResources().getString(R.string.wh_share_link_facebook),"", StrippedFileNmae, facebookLinkUrl);
					break;
				case 4:
					String bandLinkUrl = streamFile.getStreamUrlKey();
					shareAppLaunch("com.nhn.android.band", getResources().getString(R.string.wh_share_link_band),"", StrippedFileNmae, bandLinkUrl);
					break;
				case 5:
					// The SMS route places the same three-line text in the "sms_body" extra of a
					// VIEW intent typed for the messaging app.
					Intent messageIntent = new Intent(Intent.ACTION_VIEW);
					String messageUrl = getString(R.string.wh_share_link_title) + "\n";
					messageUrl += StrippedFileNmae + "\n";
					messageUrl += streamFile.getStreamUrlKey();
					messageIntent.putExtra("sms_body", messageUrl);
					messageIntent.setType("vnd.android-dir/mms-sms");
					try {
						startActivity(messageIntent);
					} catch (ActivityNotFoundException exception) {
						exception.printStackTrace();
					}
					break;
				case 6:
					// The clipboard route places the same three-line text as a plain-text clip,
					// with no toast confirming the copy.
					ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
					String clipboardStr = getString(R.string.wh_share_link_title) + "\n";
					clipboardStr += StrippedFileNmae + "\n";
					clipboardStr += streamFile.getStreamUrlKey();
					ClipData clip = ClipData.newPlainText("웹하드 공유  - ", clipboardStr);
					clipboardManager.setPrimaryClip(clip);
					break;
			}
		}

		@Override
		public void onClickContentMenu(StreamFile streamFile, int index) {

		}

		@Override
		public void onListSelected(StreamFile streamFile) {

		}

		@Override
		public void setContentMenuOnOffFIle(StreamFile streamFile) {

		}
	};

	/**
	 * Each start method opens this activity with its own MODE code (100 to 112), and onCreate maps
	 * that code to a title and a page source.
	 */
	public static void startSms( Context context ){
		
		Intent intent = WHRegisterWebViewActivity.newStartIntent(context);
		intent.putExtra( "MODE" , 100);
		context.startActivity(intent);	
	}
	
	public static void startFax( Context context ){
		
		Intent intent = WHRegisterWebViewActivity.newStartIntent(context);
		intent.putExtra( "MODE" , 101);
		context.startActivity(intent);	
	}
	
	public static void startBoard( Context context ){
		
		Intent intent = WHRegisterWebViewActivity.newStartIntent(context);
		intent.putExtra( "MODE" , 102);
		context.startActivity(intent);	
	}
	
	/**
	 * The event sequence number is stored under the key "WEBVIEW_URI", which getSeq reads back as
	 * an int.
	 */
	public static void startEvent( Context context, final int seq ){

		Intent intent = WHRegisterWebViewActivity.newStartIntent(context);
		intent.putExtra( "MODE" , 103);
		intent.putExtra( "WEBVIEW_URI" , seq);
		context.startActivity(intent);	
	}
	
	public static void startNoticeList( Context context ){
		
		Intent intent = WHRegisterWebViewActivity.newStartIntent(context);
		intent.putExtra( "MODE" , 104);
		context.startActivity(intent);	
	}
	
	public static void startGuideList( Context context ){
		
		Intent intent = WHRegisterWebViewActivity.newStartIntent(context);
		intent.putExtra( "MODE" , 105);
		context.startActivity(intent);	
	}

	public static void startMyPage( Context context ){
		
		Intent intent = WHRegisterWebViewActivity.newStartIntent(context);
		intent.putExtra( "MODE" , 106);
		context.startActivity(intent);	
	}

	public static void startMyPageBk( Context context ){
		
		Intent intent = WHRegisterWebViewActivity.newStartIntent(context);
		intent.putExtra( "MODE" , 107);
		context.startActivity(intent);	
	}

	/**
	 * Modes 108, 109 and 110 load the passed URL directly in the WebView, without a content
	 * request.
	 */
	public static void startNotiLink( Context context, final String url ){
		
		Intent intent = WHRegisterWebViewActivity.newStartIntent(context);
		intent.putExtra( "MODE" , 108);
		intent.putExtra( "DIRECT_LINK_URL", url);
		context.startActivity(intent);
	}

	public static void startIdSearcher( Context context, final String url ){
		
		Intent intent = WHRegisterWebViewActivity.newStartIntent(context);
		intent.putExtra( "MODE" , 109);
		intent.putExtra( "DIRECT_LINK_URL", url);
		context.startActivity(intent);
	}

	public static void startPasswordSearcher( Context context, final String url ){
		
		Intent intent = WHRegisterWebViewActivity.newStartIntent(context);
		intent.putExtra( "MODE" , 110);
		intent.putExtra( "DIRECT_LINK_URL", url);
		context.startActivity(intent);
	}
	
	public static void startLastest( Context context ){
		
		Intent intent = WHRegisterWebViewActivity.newStartIntent(context);
		intent.putExtra( "MODE" , 111);
		context.startActivity(intent);
	}
	
	/**
	 * Mode 112 opens the video page with no title bar; the StreamFile is carried along so the
	 * share popup can build links from it.
	 */
	public static void startVideoStream(Context context, final String url, final StreamFile item ) {
		
		Intent intent = WHRegisterWebViewActivity.newStartIntent( context );
		intent.putExtra( "MODE", 112 );
		intent.putExtra( "DIRECT_LINK_URL", url);
		intent.putExtra( "WEBVIEW_ITEM", item);
		context.startActivity(intent);
	}
	
	private static Intent newStartIntent( Context context ){
		return new Intent( context, WHRegisterWebViewActivity.class );
	}

    /**
     * Sets the title from the mode, prepares cookies and the WebView, then picks the page source.
     * CookieSyncManager.createInstance must run before getInstance, or getInstance throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition( R.anim.bottom_in, R.anim.bottom_out );
        setContentView( R.layout.register_webview_layout );
        
		getBaseLayout().setTestTest(false);
		
		// A single reusable toast that showToast updates in place, so repeated messages replace
		// each other instead of queueing.
		mToast = Toast.makeText( WHRegisterWebViewActivity.this, "", Toast.LENGTH_SHORT);
		mProgressDialog = new WHMakeProgress(WHRegisterWebViewActivity.this);
		
		String strTitle = null;
	
		// Codes 106 and 107 share the same title and request, and 108 reuses the notice-list
		// title; an unknown code, including 0 from extras that lack MODE, falls through to "No
		// Title".
		int mode = getMode();
		Log.d( " mode:" + mode );
		if( 100 == mode ){
			strTitle = getResources().getString( R.string.webview_title_sms );
		} else if( 101 == mode ){
			strTitle = getResources().getString( R.string.webview_title_fax );
		} else if( 102 == mode ){
			strTitle = getResources().getString( R.string.webview_title_project_list );
		} else if( 103 == mode ){
			strTitle = getResources().getString( R.string.webview_title_event );
		} else if( 104 == mode ){
			strTitle = getResources().getString( R.string.webview_title_notice_list );
		} else if( 105 == mode ){
			strTitle = getResources().getString( R.string.webview_title_guide_list );
		} else if( 106 == mode || 107 == mode) {
			strTitle = getResources().getString( R.string.webview_title_mypage );
		} else if( 108 == mode ) {
			strTitle = getResources().getString( R.string.webview_title_notice_list );
		} else if( 109 == mode ) {
			strTitle = getResources().getString( R.string.webview_title_id_searcher );
		} else if( 110 == mode ) {
			strTitle = getResources().getString( R.string.webview_title_password_searcher );
		} else if( 111 == mode ) {
			strTitle = getResources().getString( R.string.webview_title_lastest );
		} else {
			Log.e("Error, Param Error, mode:" + mode);
			strTitle = "No Title";
		}
		
		// The video mode hides the whole title bar; every other mode shows the title with only the
		// left button active, which finishes the activity.
		if( 112 == mode ){
			getTitleView().setTitleVisible( false );
		} else {
			setTitle( strTitle );
			getTitleView().setTitleText( strTitle );
			getTitleView().setRightDropBtnVisible( false );
			getTitleView().setRightFileDeleteBtnVisible(false);
			getTitleView().setRightSendMailBtnVisible( false );
			getTitleView().setLeftBtnImg(3);
			getTitleView().setTitleListener(new webViewTitleBtn());
		}
		
		CookieSyncManager.createInstance( this );
        CookieManager cookieManager = CookieManager.getInstance();  
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().startSync();
        
		mWebView = (WebView)findViewById( R.id.register_webview );
        settingWebView();
        
  		// After recreation the last saved URL is reloaded as is, and the mode branches below are
  		// skipped, so no new content request is sent.
  		if( savedInstanceState != null ){
  			
  			String url = savedInstanceState.getString( "url" );
  			mWebView.loadUrl(url);
  			
  		}else if( 100 == mode ){
  			
  			getContents().webviewSms( mMyContentsListener );
  			
  		} else if( 101 == mode ){
  			
  			getContents().webviewFax( mMyContentsListener );
  			
  		} else if( 102 == mode ){

  			getContents().webviewProjectList( mMyContentsListener );
  			
  		} else if( 103 == mode ){
  			
  			// The event mode passes the sequence number from the intent to the content request.
  			final int eventSeq = getSeq();
  			getContents().webviewEvent( mMyContentsListener, eventSeq );
  			
  		} else if( 104 == mode ){
  			
  			getContents().webviewNoticeList( mMyContentsListener );
  			
  		} else if( 105 == mode ){
  			
  			getContents().webviewGuideList( mMyContentsListener );
  			
  		} else if( 106 == mode ){
  			
  			getContents().webviewMyPage( mMyContentsListener );

  		} else if( 107 == mode ){
  			
  			getContents().webviewMyPage( mMyContentsListener );

  		} else if( 108 == mode ){
  			// The intent's link URL is loaded as given; getLinkUrl returns null when the intent
  			// carries no extras.
  			mWebView.loadUrl(getLinkUrl());
  			
  		} else if( 109 == mode ){
  			
  			mWebView.loadUrl(getLinkUrl());

  		} else if( 110 == mode ){
  			
  			mWebView.loadUrl(getLinkUrl());

  		} else if( 111 == mode ){
  			
  			getContents().webviewLastest( mMyContentsListener );
  			
  		} else if( 112 == mode ){
  			
  			// The video page gets a fixed 100 percent text zoom on API levels above 14, and "
  			// Webhard_Android" appended to the default user agent so the server can tell the
  			// in-app player apart.
  			WebSettings settings = mWebView.getSettings();
  			if( settings != null ){
  				
  				if( Build.VERSION.SDK_INT > 14 ){
  					settings.setTextZoom( 100 );
  				}
  				
  				String agent = settings.getUserAgentString();
  				settings.setUserAgentString( agent + " Webhard_Android" );
  			}
  			
  			mWebView.loadUrl(this.getLinkUrl());
  			
  		} else {
  			Log.e("Error, Param Error, mode:" + mode);
  			
  		}
    }


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Saves the current page URL so that onCreate can restore that page instead of starting
		// the mode's flow again.
		outState.putString("url", mWebView.getUrl());
	}
	
	/**
	 * Dismisses the spinner and clears the field, so later progressShow calls find null and show
	 * nothing; exceptions from dismissing are only logged.
	 */
	private void progressDismiss(){
		
		try{
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the spinner only while the field is still set; exceptions are only logged.
	 */
	private void progressShow(){
		try {
			if( mProgressDialog != null ){
				mProgressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Returns 102 when the intent has no extras at all, but 0 when extras exist without a MODE
	 * entry.
	 */
	private int getMode(){
		
		final Intent intent = getIntent();
		Bundle extras = intent.getExtras();
    	if( extras != null ){
    		return extras.getInt( "MODE" );
    	} else {
    		return 102;
    	}
	}
	
	/**
	 * Returns 103 when the intent has no extras, and 0 when extras lack the key.
	 */
	private int getSeq(){
		
		final Intent intent = getIntent();
		Bundle extras = intent.getExtras();
    	if( extras != null ){
    		return extras.getInt( "WEBVIEW_URI" );
    	} else {
    		return 103;
    	}
	}
	
	private String getLinkUrl(){
		
		final Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if( extras != null ){
			return extras.getString( "DIRECT_LINK_URL" );
		} else {
			return null;
		}
	}

    /**
     * Enables JavaScript, DOM storage, file access and app cache, and wires up the page client,
     * the JS bridge, the chrome client and the download listener.
     */
    private void settingWebView() {
        WebSettings set = mWebView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setRenderPriority(WebSettings.RenderPriority.HIGH);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        // The app cache lives under the WebHard/Cache folder on external storage.
        set.setAppCachePath(Environment.getExternalStorageDirectory() + "/WebHard/" + "Cache");
        set.setAllowFileAccess(true);
        set.setAppCacheEnabled(true);
        // Pages that declare no charset are decoded as euc-kr, the same charset DownloadPathTask
        // uses to decode file names from URLs.
        set.setDefaultTextEncodingName("euc-kr");
        set.setDomStorageEnabled(true);
        set.setLightTouchEnabled(true);
        set.setLoadWithOverviewMode(true);
        set.setPluginState( WebSettings.PluginState.ON);

        // On API 21 and above, HTTP resources are blocked inside HTTPS pages.
        if( Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setWebViewClient(new WHWebViewClient());
        // Page scripts reach JSInterface's annotated methods under the global name "JSInterface".
        mWebView.addJavascriptInterface( new JSInterface(), "JSInterface");
        mWebView.setWebChromeClient(new WHWebChromeClient());
        // Records the request, takes a file name from Content-Disposition and starts the name
        // lookup; the actual download begins only after DownloadPathTask finishes.
        mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,long contentLength) {
				mUrl = url;
                mContentLength = contentLength;
                
				Log.d("contentLength : " + contentLength);
				Log.d("url : " + url);
				Log.d("userAgent : " + userAgent);
				Log.d("contentDisposition : " + contentDisposition);
				Log.d("mimeType : " + mimetype);

				// Keeps everything after "filename=" with quotes removed, for example attachment;
				// filename="a.txt" gives a.txt; with no header or no marker, a fixed default name
				// is used.
				int nameIndex = contentDisposition == null ? -1 : contentDisposition.indexOf("filename=");
				String fileName = nameIndex >= 0 ? contentDisposition.substring(nameIndex + 9).replace("\"", "") : null;
			    if (fileName == null) {
			    	fileName = "새파일";
			    }
			    
			    mFileName = fileName;
                try {
	            	getDownloadFilePath(url, contentLength);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        });
    }

    /**
     * Cancels any running DownloadTask and starts a new one, which writes to whatever mFileName
     * holds when it runs.
     */
    private void downloadFile( String urlString, long contentLength ){
    	
        if( mDownloadTask != null ){
        	mDownloadTask.cancel(true);
        }
		
		mDownloadTask = new DownloadTask( urlString, contentLength );
		mDownloadTask.execute();
		Log.e( "1번" );
    		
    }
  
    /**
     * Cancels any running name lookup and starts a new one for this URL.
     */
    private void getDownloadFilePath( String urlString, long contentLength ){
    	
        if( mDownloadPathTask != null ){
        	mDownloadPathTask.cancel(true);
        }
		
		mDownloadPathTask = new DownloadPathTask( urlString, contentLength );
		mDownloadPathTask.execute();	
    }
    
    /**
     * True only when a file or folder exists at the given path; a null path counts as absent.
     */
    private boolean downloadSameNameCheck( String strFileName ){
    	if (strFileName == null) {
	    	return false;
	    }
	    
		File file = new File( strFileName );
		if( file.exists() == true ){
			return true;
		} else {
    		return false;
		}
    }
    
    /**
     * Shows a list dialog; the chosen entry's text is delivered to the listener's
     * onDialogPositiveStringClick.
     */
    private void sameNameDialog( String strTitle, String[] strContent, WHMakeDialogListener listener ){

		WHMakeDialog makeDialog = new WHMakeDialog( mContext );
		makeDialog.setTitle( strTitle );
		makeDialog.setList( strContent );
		makeDialog.setMakeDialogListener(listener);
		makeDialog.show();
    }
    
	/**
	 * Runs on DownloadTask's worker thread. It POSTs with the login cookie and, on HTTP 200,
	 * streams the body into mFileName inside the download folder. Any exception ends with a
	 * failure toast posted to the UI thread.
	 */
	public void getDownloadFromUrl( String urlString, long contentLength ){
	 	try {
	 		
			File mFileFolder = new File( WHContents.STORAGE_FOLDER_WEBVIEW_FILE_DOWNLOAD );
			
			// mkdir creates one level only, so a missing parent folder leaves the path absent; the
			// second isDirectory check then flags the error.
			if( mFileFolder.isDirectory() == false ){
				//create a new folder
				mFileFolder.mkdir();
			}
			
			if( mFileFolder.isDirectory() == false ){
				mMakeDirError = true;
				return;
			}			
			
        	// The login session cookie is sent by hand, because HttpURLConnection does not share
        	// the WebView's cookie store.
        	String cookie = getLoginResult().getCookie();

            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Cookie", cookie);
            urlConnection.connect();

            //파일 다운로드
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The name from the server or from Content-Disposition is checked to resolve
                // inside the download folder before anything is written.
                File apkFile = new File(mFileFolder, mFileName );
                if( isInsideFolder(mFileFolder, apkFile) == false ){
                	urlConnection.disconnect();
                	throw new IOException("invalid file name : " + mFileName);
                }
                
                // an existing file is only downloaded again when the user chose to overwrite it
                boolean resume = false;
                // When a folder already holds this name, the method returns without writing and
                // without any message.
                if (apkFile.exists()) {
              	  
              	  if( apkFile.isDirectory() == true ) return;
				}
            
                // Append mode is false, so an existing file is truncated and rewritten from the
                // start.
                FileOutputStream fileOutput = new FileOutputStream(apkFile, resume);
                InputStream inputStream = urlConnection.getInputStream();

                long downloadedSize = 0;

                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((bufferLength = inputStream.read(buffer)) > 0) {

                	Log.d("" + bufferLength);
                	
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                }
                
                // The success flag needs an exact match; a server that reports -1 for an unknown
                // length never produces the success toast, even when the data arrives.
                if( contentLength == downloadedSize ){
                	mFileSizeCheck = true;
                }
                
                Log.e("다운로드 사이즈 : " + downloadedSize);
                fileOutput.close();
            } 
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(" error : " + e);
            // Toasts must be shown from the UI thread, so the failure message is posted there from
            // the worker.
            runOnUiThread(() -> showToast("파일 다운로드 실패했습니다."));
        }       
    }

    /**
     * Compares canonical paths with a trailing separator. With base "/sdcard/Down", the name
     * "../x" resolves to "/sdcard/x" and fails; "/sdcard/Downloads/x" also fails, because the
     * prefix is "/sdcard/Down/".
     */
    private static boolean isInsideFolder( File folder, File file ) throws IOException {
    	String base = folder.getCanonicalPath();
    	String target = file.getCanonicalPath();
    	String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    	return target.startsWith(prefix);
    }

    /**
     * Recreates the toast if it is missing, then swaps its text and shows it again.
     */
    private void showToast( String strContent ){
    	
		if( mToast == null ){
			mToast = Toast.makeText( WHRegisterWebViewActivity.this, "", Toast.LENGTH_SHORT);
		}
		
		mToast.setText(strContent);
		mToast.show(); 	
    }
    
    private void addNotification() {
        NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
												  .setSmallIcon( R.drawable.ic_noti_download  )
												  .setContentText("파일 다운로드가 완료되었습니다.")
												  .setAutoCancel(true);

        notiManager.notify( 1111, builder.build() );
	}
	
	/**
	 * Second download step: dismisses the spinner, runs getDownloadFromUrl off the UI thread and
	 * reports the outcome from the shared flags.
	 */
	private class DownloadTask extends AsyncTask<Void, Void, Boolean> {

		String mUrlString = null;
		long mContentLength = 0;
		
		public DownloadTask( String url, long contentLength ) {
			mUrlString = url;
			mContentLength = contentLength;			
		}
		
		@Override
		protected void onPreExecute() {
			
			progressDismiss();
			showToast("파일 다운로드 중..");
		
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			getDownloadFromUrl( mUrlString, mContentLength );
			// The result is the folder-creation error flag; HTTP or stream failures are reported
			// by the toast posted inside getDownloadFromUrl instead.
			return mMakeDirError;
		}
		
		@Override
		protected void onCancelled() {
			progressDismiss();
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {

			progressDismiss();
			
			// true means the folder could not be made; otherwise the success toast appears only
			// when the byte count matched the expected length.
			if( result == true ){
				showToast("파일 다운로드 실패했습니다.");
			} else if(mFileSizeCheck == true){
				String resultStr = "\"" + mFileName + "\"" + " 다운로드 하였습니다.\n단말의 Download폴더에서 확인하세요.";
				Toast toast = Toast.makeText( mContext, resultStr, Toast.LENGTH_SHORT);
				if( toast != null ){
					toast.show();
				}
			}
			
			super.onPostExecute(result);
		}
		
		/**
		 * Dismisses the spinner when the task object is garbage-collected, as a last resort.
		 */
		@Override
		protected void finalize() throws Throwable {
			progressDismiss();
			super.finalize();
		}

	}

	/**
	 * First download step: asks the server for the final file name off the UI thread, then either
	 * downloads right away or asks the user about a name clash.
	 */
	private class DownloadPathTask extends AsyncTask<Void, Void, String> {

		String mUrlString = null;
		long mContentLength = 0;

		public DownloadPathTask( String url, long contentLength ) {
			mUrlString = url;
			mContentLength = contentLength;			
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {

			return getDownloadFilePath(mUrlString);
		}

		/**
		 * POSTs with the login cookie and, on HTTP 200, reads the file name from the URL the
		 * connection ended on, which may differ from the requested one after redirects. On failure
		 * the name from Content-Disposition is kept.
		 */
		private String getDownloadFilePath( String url ){
		    
	        String cookie = getLoginResult().getCookie();
	        HttpURLConnection urlConnection = null;
			try {
				URL serverUrl = new URL(url);
				urlConnection = (HttpURLConnection) serverUrl.openConnection();

		        urlConnection.setRequestMethod("POST");
		        urlConnection.setConnectTimeout(10 * 1000);
		        urlConnection.setUseCaches(false);
		        urlConnection.setDoInput(true);
		        urlConnection.setDoOutput(true);
		        urlConnection.setRequestProperty("Cookie", cookie);
		        urlConnection.connect();
		        
		        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

		        	// The final URL is percent-decoded as euc-kr, so encoded names come out
		        	// readable.
		        	String decoderUrl = URLDecoder.decode( urlConnection.getURL().toString(), "euc-kr" );
		        	Log.d("decoder :" + decoderUrl);
		        	
		        	// The marker is matched case-insensitively at its last occurrence, and the
		        	// name is cut at the next "&". For example, "...?id=3&FileName=report.pdf&t=1"
		        	// gives report.pdf.
		        	int index = decoderUrl.toLowerCase().lastIndexOf("filename=");
		        	if( index >= 0 ){
		        		mFileName = decoderUrl.substring( index + 9 );
		        		int end = mFileName.indexOf("&");
		        		if( end > 0 ){
		        			mFileName = mFileName.substring(0,  end);
		        		}
		        	}
		        	
		        	Log.d("mFileName :" + mFileName);      
		        } 
		    
			} catch (Exception e) {	
				e.printStackTrace();
			} 

	      // The returned path is built from mFileName even when the lookup failed, so the clash
	      // check still runs against the earlier name.
	      return WHContents.STORAGE_FOLDER_WEBVIEW_FILE_DOWNLOAD + "/" + mFileName;
		}
		
		@Override
		protected void onPostExecute(String result) {

			// On the UI thread: an existing path opens the three-choice dialog; otherwise
			// DownloadTask starts right away with this task's URL and length.
			if( downloadSameNameCheck( result ) == true ){
				sameNameDialog("동일 이름 내리기", mDownloadDialogList, new sameNameDownloadDialogListener());
			} else {
				downloadFile( mUrlString, mContentLength );
			}
			
			super.onPostExecute(result);
		}		
	}
    
    /**
     * Acts on the first two dialog choices; any other choice starts no download.
     */
    private class sameNameDownloadDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String strContent) {
			
			String modeStr = strContent;
			
			// Overwriting downloads the stored URL again into the same name, which
			// getDownloadFromUrl truncates.
			if( modeStr.equals(mDownloadDialogList[0]) == true ){ 		//덮어씌우기
				
				downloadFile( mUrl, mContentLength );
				
			} else if( modeStr.equals(mDownloadDialogList[1]) == true ){ 	//문자열 뒤에 붙기
				
	    		// Tries names from Utils.addDateFormatName with counts 1, 2, 3 and so on, always
	    		// built from the original mFileName, until one is free; that name becomes the
	    		// download target.
	    		int count = 1;
	    		String fileName = mFileName;
	    		boolean result = downloadSameNameCheck( WHContents.STORAGE_FOLDER_WEBVIEW_FILE_DOWNLOAD + "/" + fileName );
	    		
	    		while( result == true ){

	    			fileName = Utils.addDateFormatName(mFileName, count);
					result = downloadSameNameCheck( WHContents.STORAGE_FOLDER_WEBVIEW_FILE_DOWNLOAD + "/" + fileName );

					count++;
	    		}
	    		
				mFileName = fileName;
				
				downloadFile( mUrl, mContentLength );
				
			}
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean bChecked) {
		}
    }
    
	/**
	 * Returns false, so touches always pass on to the views' normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	/**
	 * Methods page scripts can call; WebView invokes them on its own bridge thread, not on the UI
	 * thread.
	 */
	public final class JSInterface {
        JSInterface() {
        }

        @JavascriptInterface
        public void setBackButtonListener( String string ){
        	Log.d("[JSInterface]setBackButtonListener string = " + string);
            // Both a real null and the literal text "null" from JavaScript clear the handler, so
            // the back key falls back to history navigation.
            if( string == null || ( string != null && string.equals("null") ) ){
            	mBackbuttonListenerString = null;
            } else {
            	mBackbuttonListenerString = string;
            }
        }
        
        @JavascriptInterface
        public void exitWebview(){
        	Log.d("[JSInterface]exitWebview");
        	finish();
        }
        
        @JavascriptInterface
        public void showWebhardToast( String string ){
        	Log.d("[JSInterface]showToast string = " + string);
        	// Empty values arriving from JavaScript as null or "null" produce no toast.
        	if( string != null && !string.equals("null") ) {
        		Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
        	}
        }

        @JavascriptInterface
        public void closePlayer(){
        	Log.d("[JSInterface]closePlayer");
			finish();
        }

        @JavascriptInterface
        public void shareVideo(){
        	Log.d("[JSInterface]shareVideo");
			showShareLinkPopup();
        }
    }

	/**
	 * Keeps navigation inside this WebView and sends app-store and link-scheme URLs to outside
	 * apps.
	 */
	private class WHWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d( "shouldOverrideUrlLoading() url : " + url );
			
			// Returning true for every URL means this client does the loading itself: two prefixes
			// go to external activities, and all else is loaded into the same view.
			if( url.startsWith("kakaolink") ){
				loadkakao(url);
			} else if( url.startsWith("market:") ){
				loadPlayStore(url);
			} else {
				view.loadUrl(url);	
			}
			
			return true;	
		}
		
		/**
		 * Opens the link with a browsable VIEW intent tagged with this app's package name; no
		 * handler is caught, so a missing app throws.
		 */
		public void loadkakao(String url){

	        Intent inIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        inIntent.addCategory(Intent.CATEGORY_BROWSABLE);
	        inIntent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
	        startActivity(inIntent);
		}
		
		/**
		 * Opens the market: URL in a new task.
		 */
		private void loadPlayStore(String url) {
		
	        Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(i);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d( "onPageStarted() url : " + url );
			
	    	// Each page start shows the spinner and clears the back-button handler, so a page must
	    	// register it again after every load.
	    	progressShow();
	        mBackbuttonListenerString = null;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
			// Flushes WebView cookies to storage once a page has loaded.
			CookieSyncManager.getInstance().sync();
			progressDismiss();
			Log.d( "onPageFinished() url : " + url );
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.d( "onReceivedError() " );
        }
	}

	/**
	 * URL fragments of top-level pages; isMainPage treats any URL containing one of them as a page
	 * from which back closes the screen.
	 */
	private static List<String> sMainPages = new ArrayList<String>() {{add("project_list"); 
		add("fax_main"); 
		add("main_sms");  
		add("mobile_loginpage"); 
		add("pjboard_guest"); 
		add("project_list_guest"); 
		add("app_loginpage"); 
		add("app_event_list"); 
		add("app_notice_list");
		add("mypage_main");
		add("apptour");
		add("appPass");
		add("appPass_pw");
		}};
	
	/**
	 * Replaces the WebView's JS alert and confirm with native dialogs; returning true tells the
	 * WebView the app will answer the JsResult.
	 */
	private class WHWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		    // The dialog cannot be dismissed by tapping outside it, so the script stays paused
		    // until OK confirms the result.
		    new AlertDialog.Builder(WHRegisterWebViewActivity.this).setMessage(message)
		            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    result.confirm();
		                }
		            })
		            .setCancelable(false)
		            .create()
		            .show();

		    return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		    new AlertDialog.Builder(WHRegisterWebViewActivity.this)
		            .setMessage(message)
		            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    result.confirm();
		                }
		            })
		            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    result.cancel();
		                }
		            })
		            .setCancelable(false)
		            .create()
		            .show();
		    return true;
		}
	}
	
	/**
	 * Stops cookie sync while in the background, and in video mode calls the page's onPause()
	 * script function.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		CookieSyncManager.getInstance().stopSync();

		int mode = getMode();
		if( mode == 112 ){
			mWebView.loadUrl( "javascript:onPause()" );
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		CookieSyncManager.getInstance().startSync();
	}

	/**
	 * For the back key, a registered handler with suffix "true" runs that page function; with
	 * suffix "false", history goes back unless the page is a main page, which closes the screen.
	 * Without a handler, history goes back when possible.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = true;
		
		// The key code 4 is the platform's back key, so the inner KEYCODE_BACK checks always hold
		// on this branch.
		if( event.getKeyCode() == 4 ){
			
			if( mBackbuttonListenerString != null ){
				// Only the last underscore-separated token is read, yet the whole string is
				// called, for example "closePopup_true" runs javascript:closePopup_true(); a
				// suffix other than "true" or "false" falls back to default key handling.
				String[] array = mBackbuttonListenerString.split("_");
				String tempStr = array[array.length-1];
				
				if( tempStr.equals("true") == true ){
					
					Log.d("javascript:" + mBackbuttonListenerString + "()");
		        	mWebView.loadUrl("javascript:" + mBackbuttonListenerString + "()");
		        	
		        	result = true;
		        	
				} else if( tempStr.equals("false") == true ){
					
					if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack() ) {
						String url = mWebView.getUrl();
						String lastPath = Uri.parse(url).getLastPathSegment();
						
						Log.d("이전 버튼 : " + url + "  =>  " + lastPath);
						
						// Main-page matching is a substring test on the whole URL.
						if( isMainPage(url) == true ){
							finish();
						} else {
							mWebView.goBack();
						}
						
						result = true;
			        } else {
				    	result = super.onKeyDown(keyCode, event);
			        }
				 } else {
					result = super.onKeyDown(keyCode, event);
				 }
			} else {
				if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack() ) {
					mWebView.goBack();
					
					result = true;
		        } else {
		        	result = super.onKeyDown(keyCode, event);
		        }
			}
		} else {
        	result = super.onKeyDown(keyCode, event);
		}
		
        return result;
	}
	
	/**
	 * Handles back requests that reach onBackPressed with the same rules as onKeyDown, except that
	 * a "false" handler with no history, or an unknown suffix, does nothing.
	 */
	@Override
	public void onBackPressed() {
		
		if( mBackbuttonListenerString != null ){
			String[] array = mBackbuttonListenerString.split("_");
			String tempStr = array[array.length-1];
			
			if( tempStr.equals("true") == true ){

				Log.d("javascript:" + mBackbuttonListenerString + "()");
	        	mWebView.loadUrl("javascript:" + mBackbuttonListenerString + "()");
	        	
			} else if( tempStr.equals("false") == true ){
				
				if (mWebView.canGoBack() ) {
					String url = mWebView.getUrl();
					String lastPath = Uri.parse(url).getLastPathSegment();
					
					Log.d("이전 버튼 : " + url + "  =>  " + lastPath);
					
					if( isMainPage(url) == true ){
						finish();
						
					} else {
						mWebView.goBack();
					}
				}
			}
		} else {
			// Without a registered handler, the default back behaviour runs and then finish is
			// called as well.
			super.onBackPressed();
 			finish();
		}
	}

	/**
	 * Returns true when the URL contains any fragment from sMainPages, for example
	 * ".../app_notice_list.asp?p=2" matches; a null URL returns false.
	 */
	private static boolean isMainPage( final String url ){
		
		boolean result = false;
		if( url != null ) {
			
			for( String mainpage : sMainPages ) {
				if( url.contains( mainpage ) ) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * In video mode, tells the page through its onStop() script function that the screen is
	 * closing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		int mode = getMode();
		if( mode == 112 ){
			mWebView.loadUrl( "javascript:onStop()" );
		}
	}

	/**
	 * Title-bar callbacks: only the left button acts, and it closes the screen.
	 */
	private class webViewTitleBtn implements WHTitleCategoryListener{

		@Override
		public void onRightBtnEvent() {
			Log.d("onRightBtnEvent() is call !!");
			
			
		}

		@Override
		public void onLeftBtnEvent() {
			Log.d("onLeftBtnEvent() is call !!");
			
			finish();
		}

		@Override
		public void onFileManagerBtnEvent() {
		}

		@Override
		public void onSelectAllBtnEvent() {
		}		
	}

	/**
	 * Builds the share menu and hands the choice to mStreamListItemListener. App-specific entries
	 * are added only when that package is installed and enabled. Email, message and clipboard
	 * entries are always present.
	 */
	public void showShareLinkPopup() {
		ArrayList<String> shareList = new ArrayList<String>();

		Intent allShareIntent = new Intent(Intent.ACTION_SEND);
		allShareIntent.setType("text/plain");
		getPackageManager().queryIntentActivities(allShareIntent, 0);
		boolean isInstalledKakaotalk = getInstalledPackage(mContext, "com.kakao.talk");
		if (isInstalledKakaotalk) {
			shareList.add(getResources().getString(R.string.wh_share_link_kakao));
		}
		shareList.add(getResources().getString(R.string.wh_share_link_email));
		boolean isInstalledGmail = getInstalledPackage(mContext, "com.google.android.gm");
		if (isInstalledGmail) {
			shareList.add(getResources().getString(R.string.wh_share_link_gmail));
		}
		boolean installedFacebook = getInstalledPackage(mContext, "com.facebook.katana");
		if (installedFacebook) {
			shareList.add(getResources().getString(R.string.wh_share_link_facebook));
		}
		boolean installedBand = getInstalledPackage(mContext, "com.nhn.android.band");
		if (installedBand) {
			shareList.add(getResources().getString(R.string.wh_share_link_band));
		}
		shareList.add(getResources().getString(R.string.wh_share_link_message));
		shareList.add(getResources().getString(R.string.wh_share_link_clipbord));

		WHCommonDialogShareLinkPopup shareDialog = new WHCommonDialogShareLinkPopup(mContext, shareList);
		shareDialog.setListener(mStreamListItemListener);
		shareDialog.show();
	}

	/**
	 * Scans every installed application and returns the enabled flag of the one whose package name
	 * matches. An empty name, no match, or an exception gives false.
	 */
	public static boolean getInstalledPackage(Context context, String packageName) {
		boolean isInstalled = false;
		if (TextUtils.isEmpty(packageName)) {
			return isInstalled;
		}

		try{
			PackageManager pm = context.getPackageManager();
			List<ApplicationInfo> appList = pm.getInstalledApplications(0);

	        for(int i=0; i<appList.size(); i++){
	            ApplicationInfo app = appList.get(i);
	            if (app.packageName.equals(packageName)) {
	                isInstalled=app.enabled;
	                break;
	            }
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInstalled;
	}

	/**
	 * Sends title, file name and link as one plain-text message to the given package, or to a
	 * specific activity when extra is not empty; a missing target shows a toast naming alertTitle.
	 */
	private void shareAppLaunch(String appPackage, String alertTitle, String extra, String fileTitle, String fileLinkUrl) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		String message = getString(R.string.wh_share_link_title) + "\n";
		message += fileTitle + "\n";
		message += fileLinkUrl;
		sharingIntent.putExtra(Intent.EXTRA_TEXT, message);

		sharingIntent.setType("text/plain");
		// Every caller in this class passes an empty extra, so the package-only route is the one
		// taken here.
		if (extra.isEmpty()) {
			sharingIntent.setPackage(appPackage);
		} else {
			sharingIntent.setClassName(appPackage, extra);
		}
		sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(sharingIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, "[" + alertTitle + "]이 설치되지 않았습니다.",Toast.LENGTH_SHORT).show();
		}
	}

}

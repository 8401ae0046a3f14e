/*
 * Runs the main screen: a two-page ViewPager with the side menu at page 0 and, at page 1, either a
 * content list fragment or a video streaming list fragment, swapped through
 * mainFragmentChangeListener and served by PagerAdapter. When the activity is recreated from saved
 * state it relaunches itself with the saved values as intent extras, and onCreate reads those
 * extras to configure the list fragment. A static weak reference to the live instance lets
 * logOutIntentSend broadcast an exit reason, which mExitReceiver turns into a single logout
 * dialog. mPagerHandler runs delayed page moves and zero-distance fake drags. The upload and
 * download managers are created in onCreate and released in onDestroy, and logoutSequence deletes
 * preview files, logs out and stops the services.
 */
package lg.webhard.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valdafen.library.util.Log;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.listener.WHFileManagerListenerBase;
import lg.webhard.model.WHProperties;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.dataset.WHGetSearchListDataSet;
import lg.webhard.model.downloadUploadManager.WHFileManager;
import lg.webhard.model.downloadUploadManager.WHFileManagerDownload;
import lg.webhard.model.downloadUploadManager.WHFileManagerUpload;
import lg.webhard.model.downloadUploadManager.service.WHFileManagerServiceOfDownload;
import lg.webhard.model.downloadUploadManager.service.WHFileManagerServiceOfUpload;
import lg.webhard.model.downloadUploadManager.service.WHFileManagerState;
import lg.webhard.model.protocols.WHAppPreviewFiles;
import lg.webhard.model.protocols.WHGetFile;
import lg.webhard.model.sessionManager.WHSessionManagerService;
import lg.webhard.utils.ViewUnbindHelper;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;
import lg.webhard.view.WHTitleCategoryListener;
import lg.webhard.view.WHViewPager;

public class WHMainActivity extends WHNoTitleActivity {

	/**
	 * Search results returned by the search activity in onActivityResult; they are handed on to
	 * the side menu so that a later back press can reopen the search screen.
	 */
	private ArrayList<WHGetSearchListDataSet.SearchedFile> mSearchList = null;
	private WHViewPager mPager = null;
	private PagerAdapter mPagerAdapter = null;
	private WHFileManagerDownload mDownloadManager = null;
	private WHFileManagerUpload mUploadManager = null;
	private ViewGroup mContentView = null;
	private WHSideMenuFragment mSideMenu = null;
	/**
	 * The list page shows either mContentList or mVideoStreamingList; the fragment switch listener
	 * clears whichever reference it is not switching to.
	 */
	private WHContentListFragment mContentList = null;
	private WHVIdeoStreamingListFragment mVideoStreamingList = null;
	/**
	 * Folder path and list mode restored from the relaunch intent; -1 means no mode was saved, and
	 * createContentListFragment then skips setPath.
	 */
	private ArrayList<String> mPathList = null;
	private int mCurrentListMode = -1;
	
	/**
	 * REQUEST_CODE_SEARCH tags the search activity launched from onBackPressed; the three result
	 * values equal Activity's RESULT_FIRST_USER, RESULT_CANCELED and RESULT_OK.
	 */
	public static final int REQUEST_CODE_SEARCH = 100;
	public static final int REQUEST_RESULT_FIRST_USER = 1;
	public static final int REQUEST_RESULT_CANCELED = 0;
	public static final int REQUEST_RESULT_OK = -1;
	
	private boolean isShowGuideFlag = false;
	/**
	 * Read from the relaunch intent and consumed once by createContentListFragment, which resets
	 * it to false after applying it.
	 */
	private boolean isContentListMode = false;

	/**
	 * Appended to the external storage directory path by mkdir when the download box entry is
	 * chosen.
	 */
	private static final String DOWNLOAD_FOLDER_NAME = "/Webhard/";

	// Pager 의 페이지 구성
	private static final int PAGER_SIDE_MENU_PAGE = 0;
	/**
	 * These page indices also serve as the what codes 0 and 1 in mPagerHandler, so sending
	 * PAGER_SIDE_MENU_PAGE does not show the side menu.
	 */
	private static final int PAGER_LIST_PAGE = 1;
	/**
	 * Static so that it is shared by every receiver call: while it is non-null, mExitReceiver
	 * returns early, which keeps at most one exit dialog on screen until a button clears it.
	 */
	public static WHMakeDialog sCloseBySessionTimeoutDialog = null;
	
	/**
	 * Extra and bundle keys; onSaveInstanceState writes the same strings as literals, and onCreate
	 * reads them back from both the bundle and the relaunch intent.
	 */
	private final String STREAM_MODE = "STREAM_MODE";
	private final String CONTENT_LIST_MODE = "CONTENT_LIST_MODE";
	private final String CONTENT_FILE_PATH = "CONTENT_FILE_PATH";
	private final String CURRENT_LIST_MODE = "CURRENT_LIST_MODE";
	private final String SHOW_STREAM_FOLDER = "SHOW_STREAM_FOLDER";
	
	/**
	 * Inflates the layout with no parent and routes it through the View overload, so every
	 * setContentView path records the root in mContentView.
	 */
	@Override
	public void setContentView(int layoutResID) {
		setContentView((ViewGroup)LayoutInflater.from(this).inflate(layoutResID, null));
	}	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		mContentView = (ViewGroup)view;
	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		mContentView = (ViewGroup)view;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webhard_main_layout);

        // The weak reference lets the static logOutIntentSend and the receiver reach the live
        // activity without keeping a destroyed one in memory.
        sContext = new WeakReference<Context>(this);
        mContentList = null;
        mVideoStreamingList = null;
        
        // A saved state is never restored in place: the saved values are copied into extras of a
        // fresh intent, a new instance is started, and this one finishes before any pager setup,
        // so the new instance configures itself from getIntent() below.
        if(savedInstanceState != null) {
        	boolean isStreamingMode = savedInstanceState.getBoolean(STREAM_MODE, false);
        	boolean isContentListMode = savedInstanceState.getBoolean(CONTENT_LIST_MODE, false);
        	boolean isShowSreamFolder = savedInstanceState.getBoolean(SHOW_STREAM_FOLDER, false);
        	ArrayList<String> path = savedInstanceState.getStringArrayList(CONTENT_FILE_PATH);
        	int mode = savedInstanceState.getInt(CURRENT_LIST_MODE, -1);
        	
        	Intent newIntent = new Intent(this, WHMainActivity.class);
			newIntent.putExtra(STREAM_MODE, isStreamingMode);
			newIntent.putExtra(CONTENT_FILE_PATH, path);
			newIntent.putExtra(CONTENT_LIST_MODE, isContentListMode);
			newIntent.putExtra(CURRENT_LIST_MODE, mode);
			newIntent.putExtra(SHOW_STREAM_FOLDER, isShowSreamFolder);
			
			startActivity(newIntent);
			finish();
			return;
        }
        
        // The side menu is created once and served by the adapter as page 0.
        if(mSideMenu == null) mSideMenu = new WHSideMenuFragment();
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
         mPager = (WHViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        	@Override
        	public void onPageSelected(int position) {
        		// Returning to the side menu refreshes its disk and status info, syncs the search
        		// field with the content list's mode, and closes any open list menu.
        		if(position == 0){
        			mSideMenu.setDiskInfo();
        			mSideMenu.setFaxSmsStatus();
        			if(mContentList != null) {
        				mSideMenu.setSearchEditStatus(mContentList.getCurrentMode());
        				mContentList.closeMenu();
        			}
        			if(mVideoStreamingList != null) mVideoStreamingList.closeMenu();
        		}
        	}
        	@Override
        	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        		// Every scroll callback queues message 2, which ends a fake drag that message 0 or
        		// 1 may have started.
        		mPagerHandler.sendEmptyMessageDelayed(2, 10);
        	}
        	@Override
        	public void onPageScrollStateChanged(int state) { }
        });

        // Side menu entries are routed to setBackToToplistener, which picks the content list mode
        // for each entry.
        mSideMenu.setListener(new setBackToToplistener());
        
        // The action string matches the one sent by logOutIntentSend; the receiver is unregistered
        // in onDestroy.
        IntentFilter intentFilter = new IntentFilter("ACTION_LGWEBHARD_EXIT");
        LocalBroadcastManager.getInstance(this).registerReceiver(mExitReceiver, intentFilter);
        
		// 잠시 후 리스트 페이지로 이동
		mPagerHandler.sendEmptyMessageDelayed(PAGER_SIDE_MENU_PAGE, 10);
		
		// Both managers are needed by makeEndDialog, which reads their states when the user exits.
		mUploadManager = WHFileManager.newUploadManager(this, mUploadListener);
		mDownloadManager = WHFileManager.newDownloadManager(this, mDownloadListener);
		
		if (getIntent() != null){
			if (mPathList != null) mPathList.clear();
			
			// Replaces any earlier path list with the one carried by the relaunch intent; all
			// three values are used later when getItem first creates the content list fragment.
			mPathList = getIntent().getStringArrayListExtra(CONTENT_FILE_PATH);
			mCurrentListMode = getIntent().getIntExtra(CURRENT_LIST_MODE, -1);
			isContentListMode = getIntent().getBooleanExtra(CONTENT_LIST_MODE, false);
			
			
			if(getIntent().getBooleanExtra(SHOW_STREAM_FOLDER, false) == true) { // 스트리밍 폴더 표시 여부
				getProperties().setShowStreamFolder(true);
			}
			
			// Switching to mode 1 here sets the adapter's list fragment to the streaming list
			// before the pager first asks for page 1, so getItem returns it instead of creating a
			// content list.
			if(getIntent().getBooleanExtra(STREAM_MODE, false) == true) { // 비디오 스트리밍 모드 
				mainFragmentChangeListener.onPhotoSwitchFragment(1);
			}
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPagerAdapter.notifyDataSetChanged();
				}
			});
		}
		// Shows the list page; the side menu stays reachable by swiping or by the menu key.
		mPager.setCurrentItem(PAGER_LIST_PAGE);				
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e("onConfigurationChanged");
		
		WindowManager mgr = getWindowManager();
		// The content list takes precedence: the streaming list receives the new width and
		// orientation only when no content list exists.
		if(mContentList != null) { 
			mContentList.configurationChangedData(mgr.getDefaultDisplay().getWidth());
		} else {
			if(mVideoStreamingList != null) mVideoStreamingList.configurationChangedData(mgr.getDefaultDisplay().getWidth(), newConfig.orientation);
		}
		// Message 1 starts a zero-distance fake drag on the pager; a following message 2 ends it.
		mPagerHandler.sendEmptyMessageDelayed(1, 10);
		
		super.onConfigurationChanged(newConfig);
	}
	@SuppressWarnings("deprecation")
	private void contentMenuReSize() {
	   WindowManager mgr = getWindowManager();
		if (mContentList != null) {
			mContentList.configurationChangedData(mgr.getDefaultDisplay().getWidth());
		}	
	}
	@Override
    protected void onDestroy()  {
	   // Each manager clears its database and unbinds before its reference is dropped.
	   if(mUploadManager != null) 
	   {
		   	mUploadManager.dbclear();
			mUploadManager.unbind();
			mUploadManager = null;
	   }
	   if(mDownloadManager != null) {
		   mDownloadManager.dbclear();
		   mDownloadManager.unbind();
		   mDownloadManager = null;
	   }
	   
 		WHNotificationCenter.newUploadNoti(this).hide();
		WHNotificationCenter.newDownloadNoti(this).hide();
	   
	   try {
		   // Unregistering is wrapped in try so that a failure here does not stop the rest of the
		   // teardown.
		   LocalBroadcastManager.getInstance(this).unregisterReceiver(mExitReceiver);
	   } catch(Exception e) {
		   e.printStackTrace();
	   }

	   mExitReceiver = null;
	   // Only pending what-0 messages are removed before the handler reference is dropped.
	   if(mPagerHandler != null) mPagerHandler.removeMessages(0);
	   mPagerHandler =  null;
       mPager = null;
	   if(mPagerAdapter != null) {
		   // clear() sets the page count to 0 and notifies the pager.
		   mPagerAdapter.clear();
		   mPagerAdapter = null;
	   }
   
       ViewUnbindHelper.unbindReferences(getWindow().getDecorView());
       if(mSearchList != null) {
    	   mSearchList.clear();
    	   mSearchList = null;
       }
       
       mContentList = null;
       // The path list is cleared and dropped only when it holds entries.
       if(mPathList != null && mPathList.size()>0)
       {
    	   mPathList.clear();
    	   mPathList = null;
       }
       
       mSideMenu = null;
       // The static reference is cleared only when it still points to this instance, so a newer
       // instance, such as the one started by the restore relaunch, keeps its registration.
       if(sContext != null && sContext.get() == this) sContext = null;
       mContentView = null;
       mDownloadListener = null;
       mUploadListener = null;
       System.gc();
       
		super.onDestroy();
   } 
   @Override
   protected void onPause() {
	   super.onPause();
   }
   @Override
   protected void onResume() {
	   // Passing 0 and 0 removes the transition animation; the content list is then given the
	   // current display width.
	   overridePendingTransition(0, 0);
	   contentMenuReSize();
	   super.onResume();
   }

   protected void onRestart() {
	   super.onRestart();
   }
   
   /**
    * An intent whose SETTINGS_LOGOUT extra is true logs out, opens the login screen and finishes
    * this activity; any other intent leaves the activity unchanged.
    */
   protected void onNewIntent(Intent intent) {
	   super.onNewIntent(intent);
   
	   boolean finishActivity = intent.getBooleanExtra("SETTINGS_LOGOUT", false);
	   Log.d("finish WHMainActivity by intent.....finish:" + finishActivity);
       if(finishActivity == true) {
          logoutSequence();
    	  Intent mainIntent = new Intent(getApplicationContext(), WHLoginActivity.class);
    	  startActivity(mainIntent);
		  finish(); 
       }
   }
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // The menu key on the list page slides to the side menu; the event is still passed to super
	   // in every case.
	   if(event.getAction() == KeyEvent.ACTION_DOWN) { 
		   if(keyCode == KeyEvent.KEYCODE_MENU && (mPager.getCurrentItem() == PAGER_LIST_PAGE) ) {
			   mPager.setCurrentItem(PAGER_SIDE_MENU_PAGE, true);
		   }		   
	   }
	   return super.onKeyDown(keyCode, event);
   }

   @Override 
   public void onBackPressed() {
      Log.d("MainActivity back key!!");
      
      // While the side menu holds a search list, back reopens the search activity with that list,
      // query and counts, and the result returns through onActivityResult under
      // REQUEST_CODE_SEARCH.
      if(mSideMenu.getSearchList() != null) {
    	  Intent intent = new Intent(this, WHSearchActivity.class);
    	  
    	  intent.putExtra("SEARCH_LIST", this.mSideMenu.getSearchList());
    	  intent.putExtra("SEARCH_QUERY", this.mSideMenu.getSearchName());
    	  intent.putExtra("SEARCH_WEB_COUNT", this.mSideMenu.getSearchWebCount());
    	  intent.putExtra("SEARCH_BACK_COUNT", this.mSideMenu.getSearchBackCount());
    	  
    	  startActivityForResult(intent, REQUEST_CODE_SEARCH);
      } else 
      {
    	  // On the side menu page, back slides to the list page; on the list page, the visible
    	  // list fragment decides.
    	  if(mPager.getCurrentItem() == PAGER_SIDE_MENU_PAGE) {
    		  mPager.setCurrentItem(PAGER_LIST_PAGE, true); 
    	  } else {
    		  if(mContentList != null) { 
    			  int result = mContentList.onBackPressed();
    			  
    			  // The content list's return code selects the action: -1 and 3 only log, 0 asks
    			  // to exit, 1 finishes, and 2 opens the login screen and finishes.
    			  switch (result) {
				case -1:
				   Log.d("backpress");
					break;
				case 0:
					makeEndDialog();
					break;
				case 1:
					finish();
					break;
				case 2:
					Intent mainIntent = new Intent(this, WHLoginActivity.class);
					startActivity(mainIntent);
					finish();
					break;
				case 3:
					Log.d("Guide layout VISIBLE");
					break;
				}
    		  } else if(mVideoStreamingList != null) mVideoStreamingList.onBackPressed();
    	  }
      }

   }

 
   /**
    * Both dialogs confirm exit through the negative button labelled OK, while the positive button
    * labelled cancel does nothing. Active or paused transfers select the resource message,
    * otherwise the fixed text is shown. Both managers must be non-null, which holds after onCreate
    * and before onDestroy.
    */
   public void makeEndDialog() {
	
	   if((mUploadManager.getState() == WHFileManagerState.STATE.RUNNING) ||
			   (mUploadManager.getState() == WHFileManagerState.STATE.PAUSE) ||
			   (mDownloadManager.getState() == WHFileManagerState.STATE.RUNNING) ||
			   (mDownloadManager.getState() == WHFileManagerState.STATE.PAUSE)) {
	
		   WHMakeDialog dialog = new WHMakeDialog(this);
		   
		   dialog.setMessage(R.string.dialog_confirm_finish);
		   dialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// When getAutoLogin returns 0, the stored id, password and upload-download id
					// are blanked before logging out.
					if(getProperties().getAutoLogin() == 0) {
						getProperties().setLoginId("");
						getProperties().setLoginPassword("");
						getProperties().setUpDownloadId("");
					}
					logoutSequence();
					WHMainActivity.this.finish();
				}
			});
			dialog.setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					
				}
			});
			dialog.show();
		} else {
			WHMakeDialog dialog = new WHMakeDialog(this);
			dialog.setMessage("웹하드™를 종료 하시겠습니까?");
			dialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(getProperties().getAutoLogin() == 0) {
						getProperties().setLoginId("");
						getProperties().setLoginPassword("");
						getProperties().setUpDownloadId("");
					}
					logoutSequence();
					WHMainActivity.this.finish();
				}
			});
			dialog.setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					
				}
			});
			dialog.show();
		}
	   
   }
   
	/**
	 * Builds the absolute path by string concatenation onto the external storage root, so the name
	 * must start with a separator; mkdirs also creates missing parents, and an existing folder is
	 * left untouched.
	 */
	private void mkdir(String mInputBoxName){
	     File myNewFolder = new File(Environment.getExternalStorageDirectory()
	            .toString() + mInputBoxName);
	     
	     if (!myNewFolder.exists()) {    
		     myNewFolder.mkdirs();
	     }
	}

   /**
    * Set in onCreate and cleared in onDestroy only by the same instance; it is read by the static
    * sender and by the receiver.
    */
   private static WeakReference<Context> sContext = null;
   
   /**
    * Only the ordinal travels in the broadcast, as the ELSE_TEXT int extra, and valueOf(int) turns
    * it back into a constant.
    */
   public enum ServiceFatalError { 
	   CONNECTION_ERROR, 
	   NETWORK_ERROR,
	   SESSION_MISSING_ERROR;
	   
		/**
		 * Compares the index against each ordinal; for example, 1 yields NETWORK_ERROR, and any
		 * unmatched value, such as 7 or -1, falls back to CONNECTION_ERROR.
		 */
		public static ServiceFatalError valueOf(int enumIndex) {

			if(CONNECTION_ERROR.ordinal() == enumIndex)
				return CONNECTION_ERROR;
			if(NETWORK_ERROR.ordinal() == enumIndex) 
				return NETWORK_ERROR;
			if(SESSION_MISSING_ERROR.ordinal() == enumIndex)
				return SESSION_MISSING_ERROR;
			
			return CONNECTION_ERROR;
		}
   }
   
   /**
    * Static so that code without an activity reference can request an exit; nothing is sent unless
    * a live instance is registered in sContext.
    */
   public static void logOutIntentSend(ServiceFatalError fatalError) {

		  if(sContext != null && sContext.get() != null) {	     
		     Intent intent = new Intent("ACTION_LGWEBHARD_EXIT");
		     intent.putExtra("ELSE_TEXT", fatalError.ordinal());
		     LocalBroadcastManager.getInstance(sContext.get()).sendBroadcast(intent);
		  }
   }

   private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
	   // synchronized together with the static dialog check, so overlapping broadcasts build only
	   // one dialog.
	   public synchronized void onReceive(final Context context, Intent intent)
	   {
		  if(sCloseBySessionTimeoutDialog != null) return;
		  
		  if(sContext != null && sContext.get() != null) {
			  // The dialog is built on the activity held by sContext and cannot be dismissed by
			  // back, so one of the listener callbacks must run.
			  sCloseBySessionTimeoutDialog = new WHMakeDialog(sContext.get());
			  sCloseBySessionTimeoutDialog.setMakeDialogListener(new WHMakeDialogListener(){

				@Override
				public void onDialogPositiveBooleanClick(boolean check) {
					// Clearing the static first allows a later broadcast to show a new dialog.
					// This path passes SESSIONTIMEOUT_LOGOUT to the login screen, while the string
					// callback below passes SESSIONTIMEOUT.
					sCloseBySessionTimeoutDialog = null;

					if(getProperties().getAutoLogin() == 0) {
						getProperties().setLoginId("");
						getProperties().setLoginPassword("");
					}
					
					logoutSequence();
					
					Intent mainIntent = new Intent(getApplicationContext(), WHLoginActivity.class);
					mainIntent.putExtra("SESSIONTIMEOUT_LOGOUT", true);
					startActivity(mainIntent);
					finish();
					return;				
				}

				@Override
				public void onDialogPositiveStringClick(String str) {
					sCloseBySessionTimeoutDialog = null;

					if(getProperties().getAutoLogin() == 0) {
						getProperties().setLoginId("");
						getProperties().setLoginPassword("");
					}
					
					logoutSequence();
					
					Intent mainIntent = new Intent(getApplicationContext(), WHLoginActivity.class);
					mainIntent.putExtra("SESSIONTIMEOUT", true);
					startActivity(mainIntent);
					finish();
				}
				  
			  });
			  sCloseBySessionTimeoutDialog.setCancelable(false);
			  sCloseBySessionTimeoutDialog.setTitle("접속 종료");
			  
			  // broadcast 로 들어온 logout 이유 Type 을 판별해서 logout 사유 명확화
			  ServiceFatalError fatalError = ServiceFatalError.valueOf(intent.getIntExtra("ELSE_TEXT", ServiceFatalError.CONNECTION_ERROR.ordinal()));
			  if(fatalError == ServiceFatalError.CONNECTION_ERROR) {
				  sCloseBySessionTimeoutDialog.setMessage("연결이 종료되었습니다.\n재 로그인 후 이용 가능합니다.");
			  } else if(fatalError == ServiceFatalError.NETWORK_ERROR) {
				  sCloseBySessionTimeoutDialog.setMessage("일시적인 네트워크 문제로 연결이 종료됩니다. 다시 로그인해주세요.");
			  } else if(fatalError == ServiceFatalError.SESSION_MISSING_ERROR) {
				  sCloseBySessionTimeoutDialog.setMessage("연결 허용갯수를 초과하였습니다. 기존 접속을 끊고 잠시후에 접속하세요.");
			  }
			  sCloseBySessionTimeoutDialog.setOneButton(R.string.dialog_ok);
			  sCloseBySessionTimeoutDialog.show();
		  } 
	   }
   };
	   
   /**
    * Passes progress and completion to the base class; onBind only logs the download state, and
    * onPause does nothing.
    */
   private WHFileManagerListenerBase mDownloadListener = new WHFileManagerListenerBase() {

		@Override
		public void onUpdated() {
	  		super.onUpdated();
		}

		@Override
		public void onCompleted(int totalCount) {
			super.onCompleted(totalCount);
	
		}

		@Override
		public void onBind() {
			
			Log.e("다운로드 Bind 호출!");
			Log.e("다운로드 상태  " + mDownloadManager.getState());
		}

		@Override
		public void onPause() {
			
		}
	 };
	 
	 private WHFileManagerListenerBase mUploadListener = new WHFileManagerListenerBase() {

					@Override
					public void onBind() {
						super.onBind();
						// mUploadManager is null until newUploadManager returns in onCreate and
						// again after onDestroy, so the bind callback checks it before reading the
						// state.
						if(mUploadManager != null)
						{
							Log.e("업로드 상태  " + mUploadManager.getState());
							Log.e("업로드 Bind 호출!");
						}						
					}

					@Override
					public void onCompleted(int totalCount) {
						super.onCompleted(totalCount);
					}

					@Override
					public void onUpdated() {
						super.onUpdated();
					}
	 };
   
	/**
	 * Local cleanup comes first, and its exceptions are caught so that the server logout and
	 * service shutdown still run.
	 */
	private void logoutSequence() {
	  
		try {
			WHContents contents = getLocalContents();
			ArrayList<String> paths = new ArrayList<String>();
			
			paths.add(WHGetFile.STORAGE_FOLDER_APP_PREVIEW_PATH);
			contents.delete(null, paths, null, true);
	
			// The preview singleton receives the current properties before its delete runs.
			WHAppPreviewFiles.getInstance();
			WHAppPreviewFiles.setProperties(getProperties());
			WHAppPreviewFiles.getInstance().delete();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(getProperties() != null) { 
			// The server logout is skipped when the login type is already DOWNLOADFILEBOX_LOGOUT;
			// setting that type afterwards means a repeated call does not log out twice.
			if(getProperties().getLoginType() != WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT)
				getContentsFactory().logout();
			getProperties().setUserType(0);
			getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
		}
	 
		// Stops the session, download and upload services, then tells the session manager to stop
		// as well.
		stopService(new Intent(this, WHSessionManagerService.class));
		stopService(new Intent(this, WHFileManagerServiceOfDownload.class));
		stopService(new Intent(this, WHFileManagerServiceOfUpload.class));
			
		if(getSessionManager() != null) {
			getSessionManager().stopService();
		}			
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.d("WHMainActivity onActivityResult()");
		
		// Request 1617 belongs to the streaming list and is forwarded only while that list exists;
		// request 1907 finishes the activity when canceled and is otherwise ignored.
		if(requestCode == 1617 && mVideoStreamingList != null) {
			mVideoStreamingList.onActivityResult(requestCode, resultCode, intent);	
			return;
		}
		
	    if(requestCode == 1907) {
	         if(resultCode == RESULT_CANCELED){
	            this.finish();
	         }
	         return;
	      }
	      
		// Every other OK result is treated as a search result: SEARCH_EVENT selects the action,
		// and the list, query, counts and mode are copied from the extras.
		if (resultCode == RESULT_OK) {
			
			final int searchMode = intent.getIntExtra("SEARCH_EVENT", 0);
			final Serializable searchList = intent.getSerializableExtra("SEARCH_LIST");
			final String searchName = intent.getStringExtra("SEARCH_QUERY");
			final int webCount = intent.getIntExtra("SEARCH_WEB_COUNT", 0);
			final int backCount = intent.getIntExtra("SEARCH_BACK_COUNT", 0);
			final int mSearchListMode = intent.getIntExtra("SEARCH_MODE", 0);
			String searchFileName = "";
			String searchFilePath = "";

			if(searchList != null) {
				// Unchecked cast: the serialized extra is assumed to be a list of SearchedFile.
				mSearchList = (ArrayList<WHGetSearchListDataSet.SearchedFile>) searchList;
						
				if (intent.getStringExtra("SEARCH_PATH") != null)
					searchFilePath = intent.getStringExtra("SEARCH_PATH");
				else
					searchFilePath = null;

				if (intent.getStringExtra("SEARCH_NAME") != null)
					searchFileName = intent.getStringExtra("SEARCH_NAME");
				else
					searchFileName = null;
			}
			else {
				mSearchList = null;
				searchFileName = "";
			}

			// Event 0 drops the search and shows page 0, event 1 opens the folder of a found file,
			// and event 2 opens the found path itself; other values change no view.
			switch(searchMode) {
			case 0:
				mSideMenu.setSearchList(null);
				if(mContentList != null) mContentList.setSearchFileName(null);
			
				mPager.setCurrentItem(PAGER_SIDE_MENU_PAGE,  true);
				break;
				
			case 1:
				mPager.setCurrentItem(PAGER_LIST_PAGE, true);
				
				mSideMenu.setSearchList(mSearchList);
				mSideMenu.setSearchName(searchName);
				mSideMenu.setSearchWebCount(webCount);
				mSideMenu.setSearchBackCount(backCount);
			
				if(mContentList != null) {
					mContentList.setStartGuideVisiblity(View.GONE);
					mContentList.setSearchFileName(searchFileName);
					// The file path handed to the list is always path + "/" + name, while the list
					// request below avoids a doubled slash: path "/a/" and name "b" request
					// "/a/b", and path "/a" also requests "/a/b".
					mContentList.setSearchFilePath(searchFilePath + "/" + searchFileName);
	
					try {
						if(searchFilePath != null && searchFilePath.endsWith("/") == true) 
							mContentList.getList(searchFilePath + searchFileName, mSearchListMode);
						else 
							mContentList.getList(searchFilePath + "/" +searchFileName, mSearchListMode);
					} catch (NullPointerException nullPointerException) {
						Log.e("endsWith NullPointerException");
					}
				}						
				
				break;
							
			case 2:
				mPager.setCurrentItem(PAGER_LIST_PAGE, true);
				
				mSideMenu.setSearchList(mSearchList);
				mSideMenu.setSearchName(searchName);
				mSideMenu.setSearchWebCount(webCount);
				mSideMenu.setSearchBackCount(backCount);
				
				if(mContentList != null) {
					mContentList.setStartGuideVisiblity(View.GONE);
					mContentList.setSearchFileName(searchFileName);
					mContentList.setSearchFilePath(searchFilePath);
					// In folder mode the search path is used as is, with no file name appended.
					mContentList.getList(searchFilePath, mSearchListMode);
				}							
				break;
			}
			
			Log.d("SEARCH_PATH:" + searchFilePath);
			Log.d("SEARCH_NAME:" + searchFileName);				
		} else {
			// A canceled or failed search drops both the activity's copy and the side menu's copy
			// of the list.
			if(mSearchList != null) mSearchList.clear();
			mSearchList = null;
			
			// Clears the side menu's list and drops it, so onBackPressed no longer treats it as a
			// search list.
			if(mSideMenu.getSearchList() != null) mSideMenu.getSearchList().clear();
			mSideMenu.setSearchList(null);
			mSearchList = null;
		} 
	}
	
	/**
	 * Creates the content list at most once while the reference is set, applying saved path and
	 * mode only when a mode was restored; the two setListener calls register the title-button
	 * listener and the side-menu click listener.
	 */
	private WHContentListFragment createContentListFragment() {
		if(mContentList == null) {
			
			mContentList = new WHContentListFragment();
			if(mCurrentListMode > -1){
				mContentList.setPath(mPathList, mCurrentListMode);
			}
			if(isContentListMode) { 
				mContentList.setContentListMode(isContentListMode);
				isContentListMode = false;
			}
			mContentList.setChangeListListener(mainFragmentChangeListener);
			mContentList.setListener(new TitleBtnEventPagerMove());
			mContentList.setListener(new setBackToToplistener());
			
		}	
		return mContentList;
	}
	
	/**
	 * Created lazily; the restored path is applied only when one exists, and only the title-button
	 * listener is registered.
	 */
	private WHVIdeoStreamingListFragment createStreamingListFragment() {
		if(mVideoStreamingList == null) {
			mVideoStreamingList = new WHVIdeoStreamingListFragment();
			if(mPathList != null) mVideoStreamingList.setPath(mPathList);
			mVideoStreamingList.setChangeListListener(mainFragmentChangeListener);
			mVideoStreamingList.setListener(new TitleBtnEventPagerMove());
		}
 		return mVideoStreamingList;
	}
	
	/**
	 * 실질적으로 리스트 프래그먼트를 관리 하는 어답터.
	*/
	class PagerAdapter extends FragmentPagerAdapter {
		
	    /**
	     * Two pages; clear() drops this to 0 during onDestroy.
	     */
	    int pageCount = 2; 
	    
	    public PagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
	    
	    /**
	     * The fragment served at page 1, assigned by the fragment switch listener;
	     * mLIstFragmentMode is 0 for the content list and 1 for the streaming list.
	     */
	    public Fragment mListFragment = null;
	    public int mLIstFragmentMode = 0;
	    
		@Override
	    public Fragment getItem(int position) {
			Log.e("pager  position = " + position);
			// Position 0 always returns the shared side menu; any other position returns
			// mListFragment, creating the content list when none is set.
			if(position == PAGER_SIDE_MENU_PAGE) { 
				return mSideMenu;
			} else {
				if(mListFragment == null) {
					mListFragment = createContentListFragment();
				}
				return mListFragment;
			} 
	    }
		
	    @Override
	    public int getCount() {
	    	return pageCount;
	    }
	    
	    @Override
	    public int getItemPosition(Object object) {
	    	// Returning POSITION_NONE for list fragments makes notifyDataSetChanged drop page 1
	    	// and fetch it again through getItem, so a swapped mListFragment appears; the side
	    	// menu stays in place.
	    	if(object instanceof WHSideMenuFragment)
	    		return POSITION_UNCHANGED; 
	    	return POSITION_NONE; 
	    }
	    
	    public void clear() {
	    	pageCount = 0;
	    	notifyDataSetChanged();
	    }
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			boolean successDestroy = false; 
			
			if(!(object instanceof WHSideMenuFragment)) {
				// 현재 모드가 아닌 리스트 프래그먼트만 제거
				if(mLIstFragmentMode == 1)	 successDestroy = !(object instanceof WHVIdeoStreamingListFragment);
				else  successDestroy = !(object instanceof WHContentListFragment);
			}
			
 			// After clear() the count is 0, so position 1 fails this test and nothing is removed
 			// during teardown.
 			if(successDestroy == true && position <= getCount()){
				Fragment toDestroy = (Fragment)object;
				FragmentManager fragmentManager = toDestroy.getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
			    ft.remove(toDestroy);
				ft.commit();
			} 
		}
	    
	 @Override
	 public float getPageWidth(int item) {
	      // The side menu is 0.9 of the pager width, so part of the list page remains visible
	      // beside it.
	      if (item == 0) {
	         return 0.9f;
	      }
	      return 1.f;
	   }
	    
	    
	}  
	
	private Handler mPagerHandler = new Handler() {
		public void  handleMessage(Message msg) {
			try {
				switch(msg.what) {
				// Message 0 moves to the list page only once the content list and pager exist;
				// otherwise it falls through into case 1 and starts a fake drag.
				case PAGER_SIDE_MENU_PAGE:
					if(mContentList != null && mPager != null) {
						mPager.setCurrentItem(PAGER_LIST_PAGE);
						mPager.findFocus();
						break;
					}
				case PAGER_LIST_PAGE:
				    // Starts a zero-distance fake drag only when none is running; message 2 ends
				    // it.
				    if(!mPager.isFakeDragging()) {
				    	mPager.beginFakeDrag();
					    mPager.fakeDragBy(0);
				    }
					break;
				case 2:
					  if(mPager.isFakeDragging()) { 
						  mPager.endFakeDrag();
					  }
					break;
				}
			} catch(Exception e) {
				
			}
		    super.handleMessage(msg);
		}
	};
	 
	class setBackToToplistener implements View.OnClickListener {
	   @Override
	   public void onClick(View v) {
	      int id = v.getId();
	      // With a content list, each entry sets its mode and slides to page 1: webhard is 1, the
	      // download box is 0 and first creates the download folder, and backuphard is 2. Without
	      // one, the streaming list is swapped back to the content list before sliding.
	      if(mContentList != null){
		      if(id == R.id.sidemenu_webhard || id == R.id.base_layout_startmenu_webhard) {
		    	 Log.d("sidemenu_webhard");
		    	 mPager.setCurrentItem(1, true);
		    	 mContentList.setStartGuideVisiblity(View.GONE);
		    	 isShowGuideFlag = false;
		    	 mContentList.setCurrentMode(1);
		    	
		      } else if(id == R.id.sidemenu_webhard_download_box){
		    	 Log.d("sidemenu_downloadfilebox");
		    	 mkdir(DOWNLOAD_FOLDER_NAME);
		    	 mPager.setCurrentItem(1, true);
		    	 mContentList.setStartGuideVisiblity(View.GONE);
		    	 isShowGuideFlag = false;
		    	 mContentList.setCurrentMode(0);
			      
		      } else if(id == R.id.sidemenu_backuphard || id == R.id.base_layout_startmenu_backuphard) {
		    	 Log.d("sidemenu_backuphard");
		         mPager.setCurrentItem(1, true);
		    	 mContentList.setStartGuideVisiblity(View.GONE);
		    	 isShowGuideFlag = false;
		         mContentList.setCurrentMode(2);
		      }
		      
		      
	      } else { 
		  	  mainFragmentChangeListener.onPhotoSwitchFragment(0);
		   	  mPager.setCurrentItem(1, true);
	      }
	
	   }
	}
	
	public WHMainFragmentChangeListener mainFragmentChangeListener = new WHMainFragmentChangeListener(){
		@Override
		public void onPhotoSwitchFragment(int mode) {
			// The mode is stored first because destroyItem uses it to decide which list fragment
			// to remove.
			mPagerAdapter.mLIstFragmentMode = mode;
			
			// Mode 0 reuses or creates the content list and drops the streaming reference, mode 1
			// does the reverse, and any other mode only changes the stored value.
			switch(mode) {
			case 0:
		    	mPagerAdapter.mListFragment = createContentListFragment();
		    	if(mContentList != null){
		    		mContentList.setContentListMode(true);
		    		isShowGuideFlag = false;
		    	}
		    	mVideoStreamingList = null;
		    	break;
			case 1:
				mPagerAdapter.mListFragment = createStreamingListFragment();
				mContentList = null;
				break;
			}
			
			// Posted to the UI thread so that the pager re-fetches page 1 through getItemPosition
			// and getItem.
			runOnUiThread(
					new Runnable(){
						@Override
						public void run() {
							mPagerAdapter.notifyDataSetChanged();
						}
					});			
		}
    };
	public interface WHMainFragmentChangeListener {
		public void onPhotoSwitchFragment(int mode);
	}

	
	private class TitleBtnEventPagerMove implements WHTitleCategoryListener {

		@Override
		public void onRightBtnEvent() {

			// The right title button toggles between the side menu and the list page; the other
			// buttons do nothing here.
			if(mPager.getCurrentItem () != 0) {
				mPager.setCurrentItem(0, true);
			} else {
				mPager.setCurrentItem(1, true);
			}
		}

		@Override
		public void onFileManagerBtnEvent() {
			
		}

		@Override
		public void onLeftBtnEvent() {
			
		}
		@Override
		public void onSelectAllBtnEvent() {
			
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// STREAM_MODE is true whenever a streaming list exists. With a content list,
		// CONTENT_LIST_MODE is saved as true when its start guide is hidden, together with the
		// stream-folder flag, path and mode; the streaming list saves only its path. onCreate
		// reads these back and relaunches.
		boolean isStreamMode = false;
		if(mVideoStreamingList != null) isStreamMode = true; 
		outState.putBoolean("STREAM_MODE", isStreamMode);
		if(mContentList != null) { 
			
			outState.putBoolean("CONTENT_LIST_MODE", !mContentList.getStartGuideVisible());
			outState.putBoolean("SHOW_STREAM_FOLDER", getProperties().isShowSreamFolder());
			outState.putStringArrayList("CONTENT_FILE_PATH", mContentList.getPath());
			outState.putInt("CURRENT_LIST_MODE", mContentList.getCurrentMode());
			
		} else if(mVideoStreamingList != null) { 
			outState.putStringArrayList("CONTENT_FILE_PATH", mVideoStreamingList.getPath());
		}
		
	    super.onSaveInstanceState(outState);
	}
	
}

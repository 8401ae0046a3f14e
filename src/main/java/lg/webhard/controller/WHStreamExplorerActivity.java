/*
 * An Android activity that lets the user browse stream folders on the server and pick a
 * destination for moving a set of stream files. onCreate reads the item list, the thumbnail
 * sequence list and the source folder from the launching intent, builds the title, path bar and
 * header views, then requests the folder list for the current path. Tapping a row pushes a folder
 * name, the header row and the back key pop one, and the path bar jumps straight to a shown
 * folder; every one of these goes through getStreamFolderList, which cancels the previous list
 * request. The right title button starts the move, through a same-name dialog when a name
 * collides, and the move result closes the activity with RESULT_OK or with RESULT_CANCELED plus an
 * error message.
 */
package lg.webhard.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHStreamExplorerListAdapter;
import lg.webhard.controller.dataset.WHPathData;
import lg.webhard.model.WHTimeout;
import lg.webhard.model.authority.WHAuthorityData;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHDataSet;
import lg.webhard.model.dataset.WHGetStreamFolderListDataSet;
import lg.webhard.model.dataset.WHMoveStreamFileDataSet;
import lg.webhard.model.downloadUploadManager.WHFileManagerUpload;
import lg.webhard.model.protocols.WHMoveCopyFileLocalData;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.Utils;
import lg.webhard.utils.ViewUnbindHelper;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHMainPathListener;
import lg.webhard.view.WHTitleCategoryListener;

public class WHStreamExplorerActivity extends WHActivity{
	
	/**
	 * Value read from the "command" extra; it is the only command this activity lays out or acts
	 * on.
	 */
	public static final int COMMAND_MOVE_STREAMFILE = 0;
	private WHContents mCurrentContents = null;
	private WHNetwork mNetWork = null;
	private WHNetwork mNetWorkForGetList = null;
	private WHAuthorityData mAuthorityData = null;
	private WeakReference<WHFileManagerUpload> mUploadManager = null;
	private ArrayList<WHMoveCopyFileLocalData> mMoveCopyFileLocalData = new ArrayList<WHMoveCopyFileLocalData>();
	/**
	 * Paths of the items to move, read from the "filelist" extra and sent unchanged to
	 * moveStreamFile unless the rename option is chosen.
	 */
	private ArrayList<String> mFilelist = null;
	/**
	 * Thumbnail sequence list read only for the move command and sent with every move request
	 * alongside the item list.
	 */
	private ArrayList<String> mThumbSeqlist = null;
	/**
	 * Copy of mFilelist in which colliding entries are replaced by renamed ones; it is built by
	 * sameNameReName and holds the same indices as mFilelist.
	 */
	private ArrayList<String> mReNameFilelist = null;
	
	private ListView mListView = null;
	private WHStreamExplorerListAdapter mAdapter = null;
	/**
	 * Folder entries of the current path, replaced on each successful list response; it is null
	 * when the adapter is first built.
	 */
	private ArrayList<WHGetStreamFolderListDataSet.StreamFolder> mListData;
	/**
	 * Gate that lets only one header tap navigate up until mListFlagTimeout fires and sets it back
	 * to true.
	 */
	private boolean mListFlag = true;
	
	private WHPathData mCurrentPath;
	private LinearLayout mHearderArea;
	private WHMakeProgress mProgressDialog = null;
	private Toast mToastMessage = null;
	private String mFiletype = null;
	private int mCommand = COMMAND_MOVE_STREAMFILE;
	private int LIST_MODE;
	/**
	 * List mode from the "CurrentListMode" extra, default 0; it is passed to the path data and
	 * path bar, and the value 3 selects the local-path rename rule in sameNameReName.
	 */
	private int mCurrentListMode;
	private final int LIST_MODE_MOVE_STREAM = 0;
	
	/**
	 * Closes this explorer when the finish action is broadcast; it is registered in onCreate and
	 * unregistered in onDestroy, so both must stay paired.
	 */
	public BroadcastReceiver mFinishedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	private void registerFinishedReceiver() {
		IntentFilter filter = new IntentFilter("lg.webhard.controller.Explorer.FINISH");
		registerReceiver(mFinishedReceiver, filter);
	}
	
	private void unregisterFinishedReceiver() {
		unregisterReceiver(mFinishedReceiver);
	}
	
	/**
	 * Sets mListFlag back to true once the timeout fires after kick(), so the header accepts
	 * another tap.
	 */
	private WHTimeout mListFlagTimeout = new WHTimeout(100) {
		@Override
		protected void onTimeout() {
			mListFlag = true;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		setContentView(R.layout.webhard_common_listview);
		getBaseLayout().getStartGuideView().setVisibility(View.GONE);
		registerFinishedReceiver();
		mProgressDialog = new WHMakeProgress(WHStreamExplorerActivity.this);
		progressShow();
		mToastMessage = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		getIntentmsg();
		setCommandTypeLayout();  
		
		setContentAuthority();
		if(mCurrentContents != null && mCurrentPath != null && getLoginResult() != null) {
			getStreamFolderList(mCurrentPath.getFullPath());
		} else {
			Log.d("mLocalContents or mCurrentPath or getLoginResult() : null!!");
		}
	}
	
	@Override
	protected void onDestroy() {
		progressDismiss();
		mProgressDialog = null;
		unregisterFinishedReceiver();
		WHNotificationCenter.newUploadNoti(this).hide();
		if (mAdapter != null) {
			mAdapter.destroy();
			mAdapter = null;
		}
		mCurrentContents = null;
		mNetWork = null;
		if (mNetWorkForGetList != null) {
			mNetWorkForGetList.cancel();
			mNetWorkForGetList = null;
		}
		mAuthorityData = null;
		mCurrentPath = null;
		if (mMoveCopyFileLocalData != null) {
			mMoveCopyFileLocalData.clear();
			mMoveCopyFileLocalData = null;
		}
		mProgressDialog = null;
		mToastMessage = null;
		if (mFilelist != null) {
			mFilelist.clear();
			mFilelist = null;
		}
		if (mThumbSeqlist != null) {
			mThumbSeqlist.clear();
			mThumbSeqlist = null;
		}
		mContentsListener = null;
		if (mListAdapterNotiChangeDataHandler != null) {
			mListAdapterNotiChangeDataHandler.removeMessages(0);
			mListAdapterNotiChangeDataHandler = null;
		}
		mListFlagTimeout = null;
		
		// mListView was found in setLayouts during onCreate, so it is set by this point.
		mListView.setAdapter(null);
		ViewUnbindHelper.unbindReferences(mHearderArea);
		ViewUnbindHelper.unbindReferences(mListView);
		
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// Plays the top_in/bottom_out exit animation to match the bottom_in entrance in onCreate.
		super.finish();
		overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
	}
	
	/**
	 * Reuses one Toast so a new message replaces the shown text instead of queuing another toast;
	 * it does nothing once onDestroy has cleared mToastMessage.
	 */
	private void ToastShow(String message) {
		if (mToastMessage != null) {
			mToastMessage.setText(message);
			mToastMessage.show();
		}
	}
	
	private void setContentAuthority() {
		mAuthorityData = getAuthorityWebhard();
		mCurrentContents = getContents(); 
	}
		
	private void setCommandTypeLayout() {		
		mCurrentPath = new WHPathData();		
			
			// Only the move command sets the list mode, title text and button label; any other
			// command value leaves them as they are.
			if (mCommand == COMMAND_MOVE_STREAMFILE) {
				LIST_MODE = LIST_MODE_MOVE_STREAM;
				getLayouts("탐색기", "이동" );
				mCurrentPath.setCurrentListMode(mCurrentListMode);
			}
		
		setHearderView();
		setLayouts();
	}
	
	private void progressShow() {
		if (mProgressDialog != null) mProgressDialog.show();
	}
	
	private void progressDismiss() {
		if (mProgressDialog != null) mProgressDialog.dismiss();
	}
	
	/**
	 * getStringArrayListExtra returns null for a missing extra, so the empty-list fallback below
	 * applies only when reading throws.
	 */
	private void getIntentmsg() {		
		Intent getintent = getIntent();		
		
		mCurrentListMode =getintent.getIntExtra("CurrentListMode" ,0);
		mCommand = getintent.getIntExtra("command",COMMAND_MOVE_STREAMFILE);
		mFiletype = getintent.getStringExtra("filetype");
			
		String FilePath = getintent.getStringExtra("CHECKMAP");
		try {
				mFilelist = getintent.getStringArrayListExtra("filelist");
				if (mCommand == COMMAND_MOVE_STREAMFILE) {
					mThumbSeqlist = getintent.getStringArrayListExtra("thumbseqlist");
				}
		} catch (Exception e) {
			e.printStackTrace();
			
			if ( mFilelist == null ) {
				mFilelist = new ArrayList<String>();
			}
			if (mCommand == COMMAND_MOVE_STREAMFILE) {
				if ( mThumbSeqlist == null ) {
					mThumbSeqlist = new ArrayList<String>();
				}
			}
		}
	}
		
	private void setHearderView() {	
		mHearderArea = (LinearLayout)findViewById(R.id.list_hearder_bg);
		final TextView text = (TextView)findViewById(R.id.list_hearder_text);		
		
		// The header acts as the parent-folder row: press highlights it, cancel and release
		// restore the default look, and only a release navigates up. Returning true consumes every
		// event, which is what lets the view receive ACTION_UP after ACTION_DOWN.
		mHearderArea.setOnTouchListener(new View.OnTouchListener() {		
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					text.setTextColor(Color.argb(255, 255, 255, 255));
					mHearderArea.setBackgroundColor(Color.argb(255, 96, 111, 143));
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					text.setTextColor(Color.argb(255, 101, 103, 138));
					mHearderArea.setBackgroundResource(R.drawable.bg_prevdir_default);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					text.setTextColor(Color.argb(255, 101, 111, 138));
					mHearderArea.setBackgroundResource(R.drawable.bg_prevdir_default);
					if (mListFlag) {
						mListFlag = false;
						if (mListFlagTimeout != null) mListFlagTimeout.kick();
						onUpstairs();
					}
				}
				
				return true;
			}
		});
	}
	
	/**
	 * The right button's label decides whether it is enabled: "이동", "복사", "내리기", "백업하기" and "복구하기"
	 * enable it, any other non-null label disables it.
	 */
	public void getLayouts(String titlemsg, String Rightbtntext ){
		setPathEnable(true);		
		getPathView().setPath(mCurrentPath.getFullPath(), 4);
		getPathView().setListMode(mCurrentPath.getCurrentListMode());
		getPathView().setPathListener(new MainPathViewEvent()); 
		
		setTitleEnable(true);
		getOverlapView().setOverLapViewVisible(false);		
		getTitleView().setTitleText(titlemsg);
		getTitleView().setRightBtnChangeText(Rightbtntext);
		getTitleView().setRightDropBtnVisible(false);
		getTitleView().setFileManagerLayoutVisible(false);
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(true);
		
		if (Rightbtntext != null) {
			if(Rightbtntext.equals("이동") || Rightbtntext.equals("복사") || Rightbtntext.equals("내리기") 
					|| Rightbtntext.equals("백업하기")| Rightbtntext.equals("복구하기"))
				getTitleView().setSendMailBtnEnable();				
			else getTitleView().setSendMailBtnNotEnable();
		}

		getTitleView().setLeftBtnImg(2);
		getTitleView().setTitleListener(new TitleBtnEvent());
	}
	
	@Override
	public void onBackPressed() {
		Log.d("contentList onBackPressed()");
		if ( !mCurrentPath.getFullPath().equals(mCurrentPath.getHomePath()) ) onUpstairs();
		else {			
			progressDismiss();
			mProgressDialog = null;
			finish();
		}
	}
	
	@Override
	protected void onPause() {  
		super.onPause();
	}
	
	
	/**
	 * Pops first and lists afterwards; if the list request fails, the listener calls
	 * mCurrentPath.undo() on that pop.
	 */
	private void onUpstairs() {	
		progressShow();
		mCurrentPath.popPath();
		getStreamFolderList(mCurrentPath.getFullPath());
		
	}
	
	/**
	 * Creates the list view and adapter only once, so repeated calls reattach the same adapter.
	 */
	private void setLayouts() {
		
		if (mListView == null) {
			mListView = (ListView)findViewById(R.id.common_listview);
			mListView.setDivider(null);
		}
		
		if (mAdapter == null) {
			mAdapter = new WHStreamExplorerListAdapter(WHStreamExplorerActivity.this, mListData);
			mAdapter.setListener(StreamExplorerListener);
		}
		mListView.setAdapter(mAdapter);
	}
		
	/**
	 * Item 0 overwrites, item 1 renames and then moves, and item 2 does nothing because
	 * nameCheckMoveListener handles only positions 0 and 1. The first label follows the "filetype"
	 * extra: "folder" or "both" change it.
	 */
	private void MoveListDialog() {
		String[] item = new String[] {"이동 파일로 덮어쓰기", "이름 변경 후 이동", "이동 안함"};
		
		if (mFiletype.equals("folder")) {
			item[0] = "이동 폴더로 덮어쓰기";
		} else if (mFiletype.equals("both")) {
			item[0] = "이동 파일/폴더로 덮어쓰기";
		}
		
		WHMakeDialog dialog = new WHMakeDialog(WHStreamExplorerActivity.this);
		dialog.setTitle("동일 이름 이동");
		dialog.setList(item);
		
		dialog.setItems(item, new nameCheckMoveListener());
		dialog.show();
	}
	
	/**
	 * Synchronized and cancelling any earlier request so only the latest list request is kept in
	 * mNetWorkForGetList.
	 */
	public synchronized void getStreamFolderList(final String path) {
		Log.d("getList : " + path);
		progressShow();
	
		if ( mNetWorkForGetList != null ) {
			mNetWorkForGetList.cancel();
			mNetWorkForGetList = null;
		}
		
		mNetWorkForGetList = mCurrentContents.getStreamFolderList(mContentsListener, path);		
		
	}
	
	/**
	 * Joins without doubling the slash: "/" and "a.mp4" give "/a.mp4", while "/music" and "a.mp4"
	 * give "/music/a.mp4".
	 */
	public String getAddFile( String currentPath, String selectedFileName ) {
		if ( currentPath.equals("/") )	return currentPath + selectedFileName;
		else return currentPath + "/" + selectedFileName;
	}
	
	/**
	 * Created on the activity's thread, so the adapter refresh and progress dismissal run there
	 * whatever thread posts the message.
	 */
	private Handler mListAdapterNotiChangeDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ( mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			progressDismiss();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Removing the queued message first collapses a burst of calls into one refresh.
	 */
	private void notiChangeData() {
		mListAdapterNotiChangeDataHandler.removeMessages(0);
		mListAdapterNotiChangeDataHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Uses the root-path check when the destination is "/" and the current-path check otherwise;
	 * it returns true on the first collision and false for an empty list.
	 */
	private boolean isSameFileList() {
		if ( mCurrentPath.getFullPath().equals("/") ) {
			for( String fullPath : mFilelist ) {
				if ( Utils.isRootPathSameName(fullPath)) return true;
			}
		} else {
			for( String fullPath : mFilelist ) {
				if ( Utils.isCurrentPathSameName(fullPath)) return true;
			}
		}
		return false;
	}
	
	/**
	 * The clone keeps indices aligned with mFilelist, so the running index replaces exactly the
	 * colliding slot; list mode 3 tests the current path joined with each entry.
	 */
	private void sameNameReName() {
		mReNameFilelist = (ArrayList<String>)mFilelist.clone();		
		int index = 0;
		if ( mCurrentPath.getCurrentListMode() == 3 )  {
			for( String fullPath : mFilelist ) {
				if ( Utils.isLocalPathSameName2(mCurrentPath.getFullPath()+ "/"+fullPath)){
					mReNameFilelist.set( index , Utils.LocalReNameFullPath(mCurrentPath.getFullPath()+ "/"+fullPath, fullPath) );				
				}
				index++;
			}
		} else {
			for( String fullPath : mFilelist ) {
				if ( Utils.isCurrentPathSameName(fullPath)){
					mReNameFilelist.set( index , Utils.ReNameCurrentPath(fullPath) );				
				}
				index++;
			}
		}
		
	}
	
	private void setContent() {
		mCurrentContents = getContents();
	}
	
	/**
	 * Position 0 moves the original names and position 1 moves the renamed list; registering the
	 * request with the progress dialog ties it to that dialog.
	 */
	private class nameCheckMoveListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int position) {
		
			if ( position == 0 ) {
				progressShow();
				Intent intent = getIntent();					
								
				mNetWork = mCurrentContents.moveStreamFile(mContentsListener, mFilelist, mCurrentPath.getFullPath(), mThumbSeqlist);			
				mProgressDialog.addNetwork(mNetWork);
		
			} else if ( position == 1) {
				progressShow();
				mMoveCopyFileLocalData.clear();
				Intent intent = getIntent();
				String FilePath = intent.getStringExtra("path");
				sameNameReName();
				mNetWork = mCurrentContents.moveStreamFile(mContentsListener, mReNameFilelist, mCurrentPath.getFullPath(),mThumbSeqlist);	
				mProgressDialog.addNetwork(mNetWork);
				
			}
		}
	}

	/**
	 * The right button rejects the source folder itself (the "FilePath" extra) with a toast, opens
	 * the same-name dialog on a collision, and otherwise moves right away.
	 */
	private class TitleBtnEvent implements WHTitleCategoryListener {

		@Override
		public void onLeftBtnEvent() {
			progressDismiss();
			finish();
		}

		@Override
		public void onRightBtnEvent() {
			if ( LIST_MODE == LIST_MODE_MOVE_STREAM ) {
				Intent intent = getIntent();
				String FilePath = intent.getStringExtra("FilePath");
			
				if ( FilePath.equals(mCurrentPath.getFullPath()) ) {
					ToastShow("자기폴더는 선택할 수 없습니다.");						
				} 
				else if ( isSameFileList() ) {					
					MoveListDialog();
				}
				else { 
					progressShow();			
					mNetWork = mCurrentContents.moveStreamFile(mContentsListener, mFilelist, mCurrentPath.getFullPath(),mThumbSeqlist);	
					mProgressDialog.addNetwork(mNetWork);					
				}
			}
		}

		@Override
		public void onFileManagerBtnEvent() {
		}

		@Override
		public void onSelectAllBtnEvent() {
		}
	
	}
	
	/**
	 * Sets the path before requesting, so a failed response can undo this jump like any other
	 * navigation.
	 */
	private class MainPathViewEvent implements WHMainPathListener {
		@Override
		public void onPathClickListener(String fullpath) {
			progressShow();								
			mCurrentPath.setPath(fullpath);
			getStreamFolderList(fullpath);
			getPathView().setPath(fullpath);
		}
		@Override
		public void onListCheckboxChecked(boolean isChecked) {			
			
		}
	}
	
	/**
	 * The row's tag holds the view holder set by the adapter; its folder name is pushed onto the
	 * path and then listed.
	 */
	private View.OnClickListener StreamExplorerListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v != null) {
				WHStreamExplorerListAdapter.StreamExploerVIewHolder holder = (WHStreamExplorerListAdapter.StreamExploerVIewHolder)v.getTag();	
				WHGetStreamFolderListDataSet.StreamFolder data = holder.mData;
				mCurrentPath.pushPath(data.getName());
				getStreamFolderList(mCurrentPath.getFullPath());
			}
		}
	};
	
	private WHOnContentsListener mContentsListener = new WHOnContentsListener() {
		@Override
		public void onGetStreamFolderList(int resultCode,WHGetStreamFolderListDataSet data) {
			super.onGetStreamFolderList(resultCode, data);
			
			if( resultCode == 1 && data != null ) {
				mListData = data.getList();				
				mAdapter.setData(mListData);  
				mAdapter.notifyDataSetChanged();
			} else {
				mCurrentPath.undo();
			}
			
			if (mCurrentPath.count() > 0) {
				mHearderArea.setVisibility(View.VISIBLE);
			} else {						
				mHearderArea.setVisibility(View.GONE);
			}	
			
			getPathView().setPath(mCurrentPath.getFullPath(), 4);
			progressDismiss();
		}
		
		@Override
		public void onMoveStreamFile(int resultCode, final WHMoveStreamFileDataSet data) {
			super.onMoveStreamFile(resultCode, data);
			if (data == null) {
				return;
			}
			Log.d("onMoveStreamFile start");		
			
			if ( resultCode == 1 ) { 							
				setResult(RESULT_OK);
				finish();
				
				} else {					
					String FilePath = getIntent().getStringExtra("FilePath");
					// The target is the source folder itself or lies inside one of the moved items
					boolean check = mCurrentPath.getFullPath().equals(FilePath);
					// Each moved item's name is the text after its last slash, joined to the
					// source folder. For source "/music", item "/music/live" and destination
					// "/music/live/2020", Path is "/music/live" and the destination starts with
					// it, so check becomes true.
					for( String fullPath : mFilelist ) {
						String Path;
						int index = fullPath.lastIndexOf("/");
						if( index < 0 || index + 1 > fullPath.length() ) index = 0;
						if ( FilePath.equals(mCurrentPath.getHomePath()) ) Path = FilePath + fullPath.substring(index + 1);
						else Path = FilePath + "/" + fullPath.substring(index + 1);
						if ( mCurrentPath.getFullPath().startsWith(Path) ) {
							check = true;
							break;
						}
					}
					// The toast keeps the explorer open so another folder can be chosen; any other
					// failure returns the server's error message with RESULT_CANCELED.
					if (check) {
						ToastShow("자기폴더는 선택할 수 없습니다.");
					} 
					else {						
						Intent intent = new Intent();
						intent.putExtra("ErrorMsg", data.getErrorMessage());
						setResult(RESULT_CANCELED, intent);
						finish(); 
					}

				}
				progressDismiss();
		}

		// Shows the data set's error message, or closes the explorer when the failure is a session
		// timeout; a null result is ignored.
		private void processFail(WHDataSet result) {
			if (result != null) {
				if (!result.isSessionTimeOut()) {
					if (result.getErrorMessage() != null) {
						ToastShow(result.getErrorMessage());
					}
				} else {
					finish();
				}
			}
		}
	};
}

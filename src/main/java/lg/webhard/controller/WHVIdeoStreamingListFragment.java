/*
 * Shows the folders and video files stored in the server's streaming folder as a paged list. It
 * lets the user enter folders, play files, and create, rename, delete, move and share entries.
 * Every server request goes through WHContents with mContentslListener as the callback. Each
 * successful change calls getStreamList, which clears the list, resets to page 1 and, after a
 * short delay, requests the first page; the callback then keeps asking for the next page while
 * full pages arrive. Two parallel path stacks, mLocArray for server locations and mCurrentPath for
 * display names, are pushed and popped together as the user enters or leaves folders. Check state
 * lives in the StreamFile items and nCheckedCount, which setMenu turns into either the action menu
 * or the contextual menu.
 */
package lg.webhard.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import lg.webhard.R;
import lg.webhard.controller.WHMainActivity.WHMainFragmentChangeListener;
import lg.webhard.controller.adapter.WHStreamListAdapter;
import lg.webhard.controller.changeId.WHUserIdListActivity;
import lg.webhard.controller.dataset.WHPathData;
import lg.webhard.controller.listener.WHEventFlipperListener;
import lg.webhard.controller.listener.WHReLoadListener;
import lg.webhard.controller.listener.WHStreamListItemListener;
import lg.webhard.model.WHTimeout;
import lg.webhard.model.authority.WHAuthorityData;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHCreateStreamFolderDataSet;
import lg.webhard.model.dataset.WHDataSet;
import lg.webhard.model.dataset.WHDeleteStreamFileDataSet;
import lg.webhard.model.dataset.WHEventListDataSet;
import lg.webhard.model.dataset.WHFileInfoDataSet;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet.StreamFile;
import lg.webhard.model.dataset.WHRenameStreamFileDataSet;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.Utils;
import lg.webhard.utils.ViewUnbindHelper;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHCommonDialogShareLinkPopup;
import lg.webhard.view.WHMainPathListener;
import lg.webhard.view.WHOverLapViewListener;
import lg.webhard.view.WHTitleCategoryListener;

/**
 * Video streaming file list fragment class
 */
public class WHVIdeoStreamingListFragment extends WHFragment {

	/**
	 * Intent extra key that onActivityResult reads to get the error text the move screen returns
	 * when it finishes without RESULT_OK.
	 */
	public static final String ERROR_MSG = "ErrorMsg";

	/** Sort states stored in the properties */
	private static final int SORT_BY_DATE = 8;
	/**
	 * The three sort values are consecutive, so titleDropBtnSetState maps them to drop-list rows
	 * by subtracting SORT_BY_DATE: 8 gives row 0, 9 gives row 1 and 10 gives row 2.
	 */
	private static final int SORT_BY_SIZE = 9;
	private static final int SORT_BY_NAME = 10;

	/**
	 * Shared by setTitleTabEvent, closeContextualMenu and ReLoadListener, so the select-all
	 * checkbox and the per-entry checks are always toggled through one handler.
	 */
	private MainPathViewEvent mPathViewEventListener = new MainPathViewEvent();
	private WHMainFragmentChangeListener mMainFragmentChangeListener = null;
	/**
	 * Holds every page loaded so far for the current folder, in server order. getStreamList clears
	 * it in place and onGetStreamFileList appends each page, so the same object is reused across
	 * reloads until onDestroy nulls it.
	 */
	private ArrayList<StreamFile> mStreamList = new ArrayList<StreamFile>();

	/**
	 * mChoiceItem is the single entry that a rename, share or single delete acts on, and its file
	 * flag picks the toast text in the rename and delete callbacks. mChoiceItems holds the entries
	 * passed to the delete dialog or the move screen.
	 */
	private StreamFile mChoiceItem = new StreamFile();
	private ArrayList<StreamFile> mChoiceItems = new ArrayList<StreamFile>();
	private WHStackedContentList mStackedContentList = new WHStackedContentList();
	private WHMakeProgress mProgressDialog = null;
	/**
	 * mCurrentPath and mLocArray are parallel stacks. mLocArray holds server location strings and
	 * starts with an empty root entry, while mCurrentPath holds folder names for the path label.
	 * They are pushed, popped and undone together, so a count above 1 in mLocArray means the list
	 * is below the root.
	 */
	public WHPathData mCurrentPath = null;
	public WHPathData mLocArray = null; 
	private WHAuthorityData mAuthorityData = null;
	private WHMenuController mMenuControll = null;
	private WHTitleCategoryListener mTitleBtnEvent = null;
	/**
	 * mNetWorkForGetList tracks only the pending list request, so it can be cancelled before a new
	 * one starts or from the progress cancel listener. mNetWork holds the most recent other
	 * request.
	 */
	private WHNetwork mNetWorkForGetList = null;
	private WHNetwork mNetWork = null;
	private View.OnClickListener mStartMenuEvent = null;
	private WHContents mCurrentContents = null;
	private WHStreamListAdapter mStreamListAdapter = null;
	private ListView mListView = null;
	private LinearLayout mHearderArea = null;
	private View mFooterView = null;
	private TextView mLastText = null;
	private String mSearchFileName = null;
	private String mSearchFilePath = null;
	/**
	 * Guards going up a folder. A header release or back-to-top click clears it, and it is set
	 * again by mListFlagTimeout firing or by the next list response, so repeated taps inside that
	 * window pop only one level.
	 */
	private boolean mListFlag = true;
	/**
	 * Value passed to the next setOverLapViewVisible call. It flips after each toggle and starts
	 * true, so the first right-button tap opens the sort list.
	 */
	private boolean mOverLapViewFlag = true;
	/**
	 * Page size sent with every list request. A response holding at least this many entries makes
	 * the callback fetch the next page.
	 */
	private final int LIMIT_PAGE_COUNT = 20;
	/**
	 * 1-based page number of the last list request. getStreamList resets it to 1, and
	 * getStreamListPage increments it before each follow-up request.
	 */
	private int mCurrentPage = 0;
	/**
	 * Number of checked entries. onCheckboxChecked and the select-all handler keep it in step, and
	 * each reload resets it to 0; setMenu reads it to choose between the action menu and the
	 * contextual menu.
	 */
	private int nCheckedCount = 0;
	/**
	 * Sort key sent to the server: date, size or name. onCreatedView restores it from the stored
	 * drop-button state, and the order sent with it is always DESC.
	 */
	private String mCurrentSortType = "date";
	
	/**
	 * Streaming file list file request implement interface for server
	 */
	private WHOnContentsListener mContentslListener = new WHOnContentsListener() {
		// Handles one page of the folder listing. On success the page is appended and, when it is
		// full, the next page is requested at once, so a folder loads page after page until a
		// short or empty page arrives; only then is the footer count written. The adapter, menu
		// and progress dialog are refreshed after every page. Clearing mNetWorkForGetList and
		// setting mListFlag here lets a new reload or an up-navigation start.
		public synchronized void onGetStreamFileList(int $eventType, WHGetStreamFileListDataSet $dataset) {
			super.onGetStreamFileList($eventType, $dataset);
			mNetWorkForGetList = null;
			mListFlag = true;
			Log.d("[ContentsListener] onGetList is eventType : " + $eventType);
			if ($eventType == 1 && $dataset != null) {
				if (mStreamList == null) {
					mStreamList = new ArrayList<StreamFile>();
				}

				ArrayList<StreamFile> files = $dataset.getFiles();
				if (files != null && files.size() > 0) {
					mStreamList.addAll(files);
					if (files.size() >= LIMIT_PAGE_COUNT) {
						getStreamListPage();
					} else {
						// Counts only the leading run of entries whose file flag is N and stops at
						// the first other entry, so folders are expected to come first. Example:
						// flags N, N, Y, Y, Y give 2 folders and 5 - 2 = 3 files.
						int folderCount = 0;
						for (StreamFile f : mStreamList) {
							if ("N".equals(f.getIsFile())) {
								folderCount++;
							} else {
								break;
							}
						}
						setfooterText(String.valueOf(folderCount), String.valueOf(mStreamList.size() - folderCount));
					}

				} else {
					// An empty page ends paging. If earlier pages were loaded, the same
					// leading-folder count runs over the whole list; with nothing loaded, both
					// counts are 0.
					int folderCount = 0;
					if (mStreamList != null && mStreamList.size() > 0) {
						for (StreamFile f : mStreamList) {
							if ("N".equals(f.getIsFile())) {
								folderCount++;
							} else {
								break;
							}
						}
					}
					setfooterText(String.valueOf(folderCount), String.valueOf(mStreamList.size() - folderCount));
				}

				// 어뎁터에 붙여준다.
				mStreamListAdapter.setData(mStreamList);
				mStreamListAdapter.notifyDataSetChanged();
				setMenu();
				progressDismiss();
			} else if ($eventType == 0) {
				// A failure typed as Not Exists is only logged. Any other failure undoes the last
				// push on both stacks, so the label and the next reload return to the folder shown
				// before. mLocArray is undone only while it is above its root entry.
				if ("Not Exists".equals($dataset.getErrorMessageType())) {
					Log.d("[ContentsListener] onGetList is fail : NOT_EXISTS");
				} else {
					Log.d("[ContentsListener] onGetList is fail!!");
					if (mLocArray != null && mLocArray.count() > 1) {
						mLocArray.undo();
					}
					if (mCurrentPath != null) {
						mCurrentPath.undo();
					}
				}
				progressDismiss();
			}
			// Runs for every event type, so the path label matches the stacks after either a
			// success or an undo.
			setPathVIew();
			Log.d("onGetStreamFileList progressDismiss");
		}
		
		/**
		 * Rename file name implement the method for server
		 */
		public void onRenameStreamFile(int $eventType, WHRenameStreamFileDataSet $dataset) {
			// On success the toast wording depends on whether mChoiceItem is a file (flag Y), and
			// the list is reloaded, which keeps the progress dialog up. A failure dismisses the
			// dialog and shows the server message through processFail. Any other event type is
			// handled as a cancel.
			super.onRenameStreamFile($eventType, $dataset);
			Log.d("onRenameStreamFile eventType : " + $eventType);
			if ($eventType == 1) {

				if ("Y".equals(mChoiceItem.getIsFile())) {
					ToastShow(getResources().getString(R.string.toast_chage_file));
				} else {
					ToastShow(getResources().getString(R.string.toast_change_folder));
				}
				getStreamList();
			} else if ($eventType == 0) {
				progressDismiss();
				Log.d("[ContentsListener] onRenameStreamFile is called!!, dataset.getErrorMessage():"
						+ $dataset.getErrorMessage());
				processFail($dataset);
			} else {
				progressDismiss();
				Log.d("[ContentsListener] onRenameStreamFile is called!!, cancel");
			}
		}
		
		/**
		 * File delete implement the method for server
		 */
		public void onDeleteStreamFile(int $eventType, WHDeleteStreamFileDataSet $dataset) {
			// Follows the same success, failure and cancel pattern as the rename callback. A null
			// dataset is only logged.
			super.onDeleteStreamFile($eventType, $dataset);
			if($dataset == null){
				Log.e("dataset null");
				return;
			}

			if ($eventType == 1) {

				if ("Y".equals(mChoiceItem.getIsFile())) {
					ToastShow(getResources().getString(R.string.toast_delete_file));
				} else {
					ToastShow(getResources().getString(R.string.toast_delete_folder));
				}
				getStreamList();
			} else if ($eventType == 0) {
				Log.d("[ContentsListener] onDelete is called!!, dataset.getErrorMessage():" + $dataset.getErrorMessage());
				processFail($dataset);
				progressDismiss();
			} else {
				Log.d("[ContentsListener] onDelete is called!!, cancel");
				progressDismiss();
			}
		}
		
		/**
		 * Implement the method about creating folder for Server
		 */
		public void onCreateStreamFolder(int $eventType, WHCreateStreamFolderDataSet $dataset) {
			// A successful folder creation shows a toast and reloads. On failure the server
			// message is shown only when a dataset came back.
			super.onCreateStreamFolder($eventType, $dataset);
			if ($eventType == 1) {
				ToastShow(getResources().getString(R.string.toast_create_folder));
				getStreamList();
			} else if ($eventType == 0) {
				if ($dataset != null) {
					processFail($dataset);
				}
				progressDismiss();
			} else {
				progressDismiss();
			}
		}
		
		/**
		 * Implement the method about event list
		 */
		public void onEventList(int $eventType, WHEventListDataSet $dataset) {
			// A successful event list fills the event flipper and attaches a listener that opens
			// the chosen event. Failures are only logged.
			super.onEventList($eventType, $dataset);
			Log.e("onEventList");
			Log.d("[ContentsListener]  dataset.getErrorMessage():" + $dataset.getErrorMessage());
			if ($eventType == 1) {
				getEventFlipper().setEventData($dataset.getEventList());
				getEventFlipper().setListener(new EventFlipperListener());
			} else if ($eventType == 0) {
				Log.d("[ContentsListener] onEventList is Fail!!, dataset.getErrorMessage():"
						+ $dataset.getErrorMessage());
			}
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Inflates the list layout and wires the title, overlay and path views. Focus starts
		// false, so the first refresh through mListAdapterNotiChangeDataHandler does a full
		// invalidate.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webhard_stream_listview);
		setTitleTabEvent();
		setWebhardTitle();
		
		setFocus(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the saved sort choice to the title drop button and to the overlay list each
		// time the fragment resumes.
		titleDropBtnSetState();
		
		/** Set ID conversion button in contents list */
		getPathView().setIdConversion(getLoginResult(), 4);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The search file name is cleared on every pause, so it applies only while the fragment
		// stays in the foreground.
		mSearchFileName = null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Detaches the menu controller from this fragment's contents, authority data and click
		// listener before destroying it. The method then drops every view and data reference and
		// unbinds the view tree.
		if(mMenuControll != null) {
			mMenuControll.setContents(null);
			mMenuControll.setAuthorityData(null);
			mMenuControll.setStreamClickListener(null);
			mMenuControll.destory();
			mMenuControll = null;
		}
		if(mStreamListAdapter != null){
			mStreamListAdapter.clearData();
			mStreamListAdapter = null;
		}
		if(mStreamList != null){
			mStreamList.clear();
			mStreamList = null;
		}
		mChoiceItem = null;
		if(mChoiceItems != null){
			mChoiceItems.clear();
			mChoiceItems = null;
		}
		mProgressDialog = null;
		mAuthorityData = null;
		mTitleBtnEvent = null;
		mNetWorkForGetList = null;
		mNetWork = null;
		mCurrentPath = null;
		mPathViewEventListener = null;
		mListView = null;
		mHearderArea = null;
		mFooterView = null;
		mLastText = null;
		
		// Puts the overlay into sort mode 2; setTitleTabEvent had set mode 1 when this fragment
		// was created.
		if (getOverlapView() != null) {
			getOverlapView().setSortMode(2);
		}
		
		ViewUnbindHelper.unbindReferences(getView());
	    System.gc();
	}
	
	/**
	 * Back goes up one folder, or leaves the fragment when already at the root, and always returns
	 * -1.
	 */
	public int onBackPressed() {
		onUpstairs();
		return -1;
	}
	
	public void setSearchFileName(String $filename) {
		mSearchFileName = $filename;
	}
	
	public String getSearchFileName() {
		return mSearchFileName;
	}
	
	public void setSearchFilePath(String $path) {
		// Replaces each non-overlapping double slash with one slash in a single pass, so a///b
		// becomes a//b rather than a/b. The path must not be null.
		mSearchFilePath = $path.replace("//", "/");
	}
	
	public String getSearchFilePath() {
		return mSearchFilePath;
	}
	
	public void closeMenu() {
		// Waits 80 ms on the calling thread's looper, then closes the sort and contextual menus
		// and refreshes the list.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				closeSortMenu();
				closeContextualMenu();
				notiChangeData();
			}
		}, 80);
	}
	
	@Override
	protected void onCreatedView() {
		super.onCreatedView();
		Log.d("onCreatedView   ");
		// The progress dialog is created first because initMenuController, setEventFlipper and
		// getStreamList all register their requests with it.
		mProgressDialog = new WHMakeProgress(getActivity());
		nCheckedCount = 0;
		// Keeps any stacks that setPath filled earlier. A fresh mLocArray gets an empty root
		// entry, so its count is 1 at the top level.
		if (mLocArray == null) {
			mLocArray = new WHPathData(1);
			mLocArray.pushPath("");
		}

		if (mCurrentPath == null) {
			mCurrentPath = new WHPathData(1);
		}

		// Maps the stored drop-button state back to a sort key: 10 gives name, 9 gives size, and
		// any other value, including 8, gives date.
		int lastDropType = getProperties().getTitleStreamDropBtnState();
		if (lastDropType == SORT_BY_NAME) {
			mCurrentSortType = "name";
		} else if (lastDropType == SORT_BY_SIZE) {
			mCurrentSortType = "size";
		} else {
			mCurrentSortType = "date";
		}	
		initMenuController();
		// The footer must exist before setLayouts adds it to the list. mCurrentContents must be
		// set before setEventFlipper and getStreamList send their requests.
		mFooterView = getActivity().getLayoutInflater().inflate(R.layout.webhard_common_last_list, null);
		mLastText = (TextView) mFooterView.findViewById(R.id.last_list_text);
		setStartPathView();
		mCurrentContents = getContents();
		setLayouts();
		setHearderView();
		setEventFlipper();
		setPathVIew();
		getStreamList();
	}
		
	/**
	 * Close sort menu
	 */
	private void closeSortMenu() {
		// Acts only while the drop list is showing. Example: the flag starts true; a right-button
		// tap shows the list and flips the flag to false; this call then passes false to hide the
		// list and flips the flag back to true.
		if (getOverlapView().getDropListLayout().getVisibility() == View.VISIBLE) {
			getOverlapView().setOverLapViewVisible(mOverLapViewFlag);
			mOverLapViewFlag = !mOverLapViewFlag;
		}
	}
	
	/**
	 * Close contextual menu
	 */
	private void closeContextualMenu() {

		// Turns off the select-all box first, which unchecks every entry through the shared path
		// handler. Each entry's check and open content menu are then cleared, and the contextual
		// bar is swapped back to the action bar.
		if (getPathView().getCheckBoxButton()) {
			getPathView().setCheckBoxButton(false);
			mPathViewEventListener.onListCheckboxChecked(false);
		}

		if (mStreamList != null) {
			for (WHGetStreamFileListDataSet.StreamFile contentsFile : mStreamList) {
				contentsFile.setChecked(false);
				contentsFile.setContentMenuOn(false);
			}
			nCheckedCount = 0;
			if (getContextual().getVisibility() == View.VISIBLE) {
				setContextualEnable(false);
				setActionEnable(true);
			}
		}
		InitActionButton();
	}
	
	/**
	 * Create the event list for current contents 
	 */
	private void setEventFlipper() {
		// Shows the event banner and asks the server for the event list; onEventList fills the
		// banner when the reply arrives.
		getEventFlipper().setVisibility(View.VISIBLE);
		mNetWork = mCurrentContents.getEventList(mContentslListener);
		mProgressDialog.addNetwork(mNetWork);
	}
	
	/** 
	 * Set drop down button mode in title
	 */
	private void titleDropBtnSetState() {
		try {
			// The stored state is 8, 9 or 10, so subtracting SORT_BY_DATE gives the checked row 0,
			// 1 or 2. Any exception from the title or overlay views is swallowed.
			final int state = getProperties().getTitleStreamDropBtnState();
			getTitleView().setRightDropBtnTitle(state);
			getOverlapView().setDropListCheck(state - SORT_BY_DATE);
		} catch (Exception e) {
			// ignored
		}
	}
	
	/**
	 * Set Header view 
	 */
	private void setHearderView() {
		// The header row acts as the go-up control. It is highlighted on press and restored on
		// cancel or release, and only a release calls onUpstairs, guarded by mListFlag.
		mHearderArea = (LinearLayout) getView().findViewById(R.id.list_hearder_bg);
		final TextView text = (TextView) getView().findViewById(R.id.list_hearder_text);

		if (mHearderArea == null) {
			return;
		}
		mHearderArea.setVisibility(View.VISIBLE);
		mHearderArea.setOnTouchListener(new View.OnTouchListener() {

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

					// Clears the flag and kicks the 500 ms timeout before navigating, so further
					// releases are ignored until onTimeout or the next list response sets the flag
					// again.
					if (mListFlag) {
						mListFlag = !mListFlag;
						if (mListFlagTimeout != null) {
							mListFlagTimeout.kick();
						}
						onUpstairs();
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * Going up pops one entry from both stacks and reloads. At the top level, where mLocArray
	 * holds only its root entry, the fragment-change listener is asked to switch with argument 0
	 * instead.
	 */
	private void onUpstairs() {
		Log.e("onUpstairs " + " mLocArray size = " + mLocArray.count());
		if (mLocArray != null && mLocArray.count() > 1) {
			mLocArray.popPath();
			mCurrentPath.popPath();
			getStreamList();
		} else {
			if (mMainFragmentChangeListener != null) {
				mMainFragmentChangeListener.onPhotoSwitchFragment(0);
			}
		}
	}
	
	@Override
	public void setActionEnable(boolean enable) {
		super.setActionEnable(enable);
	}
	
	/*
	 *------------------------------------------------------------------------------------------------------------- 
	 * Set layouts
	 *-------------------------------------------------------------------------------------------------------------
	 */
	private void setLayouts() {
		// The list view and adapter are built only once, so a second call keeps the existing
		// footer and adapter.
		if (mListView == null) {
			mListView = (ListView) getView().findViewById(R.id.common_listview);
			mListView.setDivider(null);
			mListView.addFooterView(mFooterView);
		}

		if (mStreamListAdapter == null) {
			final WindowManager mWindowManager = (WindowManager) getActivity().getWindowManager();
			Display mDisplay = mWindowManager.getDefaultDisplay();
			Point size = new Point();
			mDisplay.getSize(size);

			mStreamListAdapter = new WHStreamListAdapter(getActivity(), mStreamListItemListener);
			// Passes the screen width in pixels, plus mode 1 for rotation 0 or mode 2 for any
			// other rotation.
			mStreamListAdapter.setOrientation(size.x, mDisplay.getRotation()==0?1:2);

			mListView.setAdapter(mStreamListAdapter);
		}
	}
	
	private void setStartPathView() {
		getPathView().setPath("/");
}
	
	/**
	 * Registers this fragment's handlers on the shared title, overlay and path views. The path
	 * view's stream-change button goes to mStreamChangeListener, and its ID conversion button goes
	 * to IdConversionListener.
	 */
	private void setTitleTabEvent() {
		getTitleView().setTitleListener(new TitleBtnEvent());
		getOverlapView().setOverLapListener(new OverLapViewListEvent());
		getOverlapView().setSortMode(1);
		getPathView().setPathListener(mPathViewEventListener);
		getPathView().setIdConversionListener(new IdConversionListener());
		getPathView().setStreamChangeListener(mStreamChangeListener);
	}
	
	/**
	 * Stored listener that receives left title-button taps through TitleBtnEvent.
	 */
	public void setListener(WHTitleCategoryListener $listener) {
		mTitleBtnEvent = $listener;
	}

	public void setListener(View.OnClickListener $listener) {
		mStartMenuEvent = $listener;
	}

	/**
	 * Change the title
	 */
	private void setWebhardTitle() {
		// Configures the shared title bar for this screen. The title text, drop button and
		// file-manager button are shown, and the delete and mail buttons are hidden.
		setTitleEnable(true);
		setPathEnable(true);
		getTitleView().setTitleText("동영상 스트리밍");
		getTitleView().setRightPaddingGone();
		getTitleView().setRightDropBtnVisible(true);
		getTitleView().setFileManagerLayoutVisible(true);
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(false);
		getTitleView().setLeftBtnImg(1);
	}
	
	/**
	 * Set menu 
	 */
	private synchronized void setMenu() {
		// With nothing checked, only create-folder and refresh appear in the action menu. Once any
		// entry is checked, move and delete are added and the contextual bar shows the checked
		// count. Example: 3 of 3 entries checked also turns the select-all box on, while 2 of 3
		// turns it off.
		ArrayList<String> items = new ArrayList<String>();
		if (nCheckedCount > 0) {
			items.add("create_folder");
			items.add("move");
			items.add("refresh");
			items.add("delete");
		} else {
			items.add("create_folder");
			items.add("refresh");
		}

		if (nCheckedCount == 0) {
			setActionEnable(true);
			setContextualEnable(false);
			mMenuControll.setActionMenu(items);
		} else {
			setActionEnable(false);

			if(nCheckedCount >= mStreamList.size()) {
				getPathView().setCheckBoxButton(true);
			} else {
				getPathView().setCheckBoxButton(false);
			}

			setContextualEnable(true);
			getContextual().setTextView(nCheckedCount);
			getContextual().setContextualMenu(items, getProperties());
		}
	}
	
	/**
	 * Post message to handler 
	 */
	private void notiChangeData() {
		// Removing pending messages first means a burst of calls collapses into a single adapter
		// refresh.
		mListAdapterNotiChangeDataHandler.removeMessages(0);
		mListAdapterNotiChangeDataHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Restart the re-naming
	 */
	private void reStartReName() {
		// Reopens the rename dialog for mChoiceItem. Files use their stream file name with the
		// extension stripped; folders use their plain name.
		if ("Y".equals(mChoiceItem.getIsFile())) {
			makeFileRenameDailog(mChoiceItem.getStreamFileName());
		} else {
			makeFolderRenameDailog(mChoiceItem.getName());
		}
	}
	
	/**
	 * Name error listener
	 */
	public class NameErrorListener implements WHMakeDialogListener {

		/**
		 * A true click reopens the rename dialog so the user can enter another name.
		 */
		public void onDialogPositiveBooleanClick(boolean isDelete) {
			if (isDelete) {
				reStartReName();
			}
		}

		@Override
		public void onDialogPositiveStringClick(String input) {
		}
	}
	
	/**
	 * Name error result dialog
	 */
	private void nameErrorDialog() {
		// Shown when a new name starts with a dot; confirming it returns to the rename dialog
		// through NameErrorListener.
		final WHMakeDialog mDialog = new WHMakeDialog(getActivity());
		mDialog.setMessage(R.string.dialog_name_error);
		mDialog.setOneButton(R.string.dialog_ok);
		mDialog.setMakeDialogListener(new NameErrorListener());
		mDialog.show();
	}
	
	/**
	 * Rename folder dialog listener
	 */
	private class WebahrdGroupRenamFolderDialogListener implements WHMakeDialogListener {

		/**
		 * Prefills the folder rename box with mChoiceItem's name cut at its last dot, when that
		 * dot is past index 0. So a.b.c gives a.b, while .x stays .x.
		 */
		public void onDialogPositiveBooleanClick(boolean isDelete) {
			if (isDelete) {
				WHMakeDialog mDialog = new WHMakeDialog(getActivity());
				mDialog.setTitle(R.string.str_folrename);
				if (mChoiceItem.getName().lastIndexOf(".") > 0) {
					mDialog.setInputString(R.string.dialog_input_foldername, mChoiceItem.getName().substring(0,
							mChoiceItem.getName().lastIndexOf(".")), R.string.dialog_ok, R.string.dialog_cancle);
				} else {
					mDialog.setInputString(R.string.dialog_input_foldername, mChoiceItem.getName(),
							R.string.dialog_ok, R.string.dialog_cancle);
				}
				mDialog.setMakeDialogListener(new ReNameDialogListener());
				mDialog.show();
			}
		}

		@Override
		public void onDialogPositiveStringClick(String input) {
			
		}
	}
	
	/**
	 * Rename file dialog listener
	 */
	private class WebahrdGroupRenamFileDialogListener implements WHMakeDialogListener {

		/**
		 * Same as the folder variant but with the file title and prompt; the submitted name goes
		 * to ReNameDialogListener.
		 */
		public void onDialogPositiveBooleanClick(boolean isDelete) {
			if (isDelete) {
				final WHMakeDialog mDialog = new WHMakeDialog(getActivity());
				mDialog.setTitle(R.string.str_filerename);
				if (mChoiceItem.getName().lastIndexOf(".") > 0) {
					mDialog.setInputString(R.string.dialog_input_filename,
							mChoiceItem.getName().substring(0, mChoiceItem.getName().lastIndexOf(".")),
							R.string.dialog_ok, R.string.dialog_cancle);
				} else {
					mDialog.setInputString(R.string.dialog_input_filename, mChoiceItem.getName(), R.string.dialog_ok,
							R.string.dialog_cancle);
				}
				mDialog.setMakeDialogListener(new ReNameDialogListener());
				mDialog.show();
			}
		}

		@Override
		public void onDialogPositiveStringClick(String input) {
			
		}
	}
	
	/**
	 * 파일 정보 다이얼로그
	 * 
	 * @param $dataset
	 */
	private void infoDialog(WHFileInfoDataSet $dataset) {
		// Fills a one-button dialog with the fields of a file info response.
		WHMakeDialog mDialog = new WHMakeDialog(getActivity());
		mDialog.setTitle("정보 보기");
		mDialog.setOneButton(R.string.dialog_ok);
		mDialog.setInfoContent($dataset.isTaget(), $dataset.getFileName(), $dataset.getFileSize(),
				$dataset.getCreateDate(), $dataset.getTouchDate(), $dataset.getDownloadCount(),
				$dataset.getSubFolder(), $dataset.getFileCount());
		mDialog.show();
	}
	
	/*
	 * Folder rename
	 */
	private void makeFolderRenameDailog(String $name) {
		// The folder name is shown whole. File names go through makeFileRenameDailog instead,
		// which strips the extension.
		final WHMakeDialog mDialog = new WHMakeDialog(getActivity());
		mDialog.setTitle(R.string.str_folrename);
		mDialog.setInputString(R.string.dialog_input_foldername, $name, R.string.dialog_ok, R.string.dialog_cancle);
		mDialog.setMakeDialogListener(new ReNameDialogListener());
		mDialog.show();
	}
	
	/*
	 * File rename
	 */
	private void makeFileRenameDailog(String $name) {
		final WHMakeDialog mDialog = new WHMakeDialog(getActivity());
		mDialog.setTitle(R.string.str_filerename);
		// Strips the extension only when the last dot is past index 0: clip.mp4 shows clip, while
		// .hidden stays as is. ReNameDialogListener adds the original extension back on submit.
		if ($name.lastIndexOf(".") > 0) {
			mDialog.setInputString(R.string.dialog_input_filename,
					$name.substring(0, $name.lastIndexOf(".")), R.string.dialog_ok, R.string.dialog_cancle);
		} else {
			mDialog.setInputString(R.string.dialog_input_filename, $name, R.string.dialog_ok,
					R.string.dialog_cancle);
		}
		mDialog.setMakeDialogListener(new ReNameDialogListener());
		mDialog.show();
	}
	
	/**
	 * Delete file dialog
     */
	private void deleteStreamDialog() {
		WHMakeDialog mDialog = new WHMakeDialog(getActivity());
		String message = "";
		// A single entry becomes mChoiceItem and is named in the message, files by stream file
		// name and folders by name. Several entries get a count-based message. A mix of folders
		// and files uses one fixed text; otherwise the count is prefixed, so 3 folders give 3
		// followed by the folder text.
		if (mChoiceItems.size() == 1) {
			mChoiceItem = mChoiceItems.get(0);
			if ("Y".equals(mChoiceItem.getIsFile())) {
				message = "'" + mChoiceItem.getStreamFileName() + "'" + "이(가)  삭제 됩니다. 삭제하시겠습니까?";
			} else {
				message = "'" + mChoiceItem.getName() + "'" + "이(가)  삭제 됩니다. 삭제하시겠습니까?";
			}
		} else {
			int nFolderCount = 0;
			int nFileCount = 0;
			for (StreamFile file : mChoiceItems) {
				if ("N".equals(file.getIsFile())) {
					nFolderCount++;
				} else {
					nFileCount++;
				}
			}
			if (nFolderCount > 0 && nFileCount > 0) {
				message = getResources().getString(R.string.dialog_delete_multifolderandfile);
			} else if (nFolderCount > 0) {
				message = mChoiceItems.size() + getResources().getString(R.string.dialog_delete_multifolder);
			} else {
				message = mChoiceItems.size() + getResources().getString(R.string.dialog_delete_multi_file);
			}

		}
		mDialog.setMessage(message);
		mDialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		mDialog.setMakeDialogListener(new DeleteFileDialogListener());
		mDialog.show();
	}
	
	/**
	 * Password input dialog listener
     */
	private String mFolderPassword = null;
	class CreatePasswordDialogListener implements WHMakeDialogListener {

		/**
		 * True reopens the first password dialog; false shows the folder-created toast and
		 * reloads. The stored first entry is cleared in both cases.
		 */
		public void onDialogPositiveBooleanClick(boolean isDelete) {
			if (isDelete) {
				lockPasswordDailog();
			} else {
				ToastShow(getResources().getString(R.string.toast_create_folder));
				getStreamList();
			}
			mFolderPassword = null;
		}

		@Override
		public void onDialogPositiveStringClick(String input) {
			// Password entry takes two steps. The first non-empty input is stored and the confirm
			// dialog opens. The next input must match it; only then is the folder password request
			// sent, for the path built from mCurrentPath and the menu controller's new folder. A
			// mismatch keeps the stored value and asks again, and an empty first input reopens the
			// first dialog.
			if (!(input == null || input.equals("")) || mFolderPassword != null) {
				if (mFolderPassword == null) {
					mFolderPassword = input;
					lockRePasswordDailog();
				} else {
					if (mFolderPassword.equals(input)) {
						mFolderPassword = null;
						mNetWork = mCurrentContents.setFolderPasswordCreate(mContentslListener,
								mCurrentPath.getAddFile(mMenuControll.mNewFolder), input);
					} else {
						ToastShow("비밀번호가 틀렸습니다. 다시 입력해 주세요");
						lockRePasswordDailog();
					}
				}
			} else {
				lockPasswordDailog();
			}
		}
	}
	
	/**
	 * Password input dialog
     */
	private void lockPasswordDailog() {
		// Both password dialogs hand their input to a new CreatePasswordDialogListener, so the
		// pending first entry lives in the fragment's mFolderPassword, not in the listener.
		final WHMakeDialog mDialog = new WHMakeDialog(getActivity());
		mDialog.setTitle("비밀번호 생성");
		mDialog.setInputString(R.string.dialog_input_newpassword, null, R.string.dialog_ok, R.string.dialog_cancle);
		mDialog.setMakeDialogListener(new CreatePasswordDialogListener());
		mDialog.show();
	}

	/**
	 * Password re-input dialog
	 */
	private void lockRePasswordDailog() {
		final WHMakeDialog mDialog = new WHMakeDialog(getActivity());
		mDialog.setTitle("비밀번호 확인");
		mDialog.setInputString(R.string.dialog_input_repassword, null, R.string.dialog_ok, R.string.dialog_cancle);
		mDialog.setMakeDialogListener(new CreatePasswordDialogListener());
		mDialog.show();
	}
	
	/**
	 * Delete folder file dialog
     */
	private void deleteFolderFileDialog() {
		// A one-button notice with no listener, so nothing follows the confirm.
		final WHMakeDialog mDialog = new WHMakeDialog(getActivity());
		mDialog.setMessage(R.string.toast_delete_folder_file);
		mDialog.setOneButton(R.string.dialog_ok);
		mDialog.show();
	}
	
	private void fileNotSupportDialog() {
		final WHMakeDialog mDialog = new WHMakeDialog(getActivity());
		mDialog.setTitle("파일 연결 불가");
		mDialog.setMessage("지원하지 않는 파일 양식입니다");
		mDialog.setOneButton(R.string.dialog_ok);
		mDialog.show();
	}
	
	/*
	 *------------------------------------------------------------------------------------------------------------- 
	 * Progress Dialog
	 *-------------------------------------------------------------------------------------------------------------
	 */
	private WHTimeout mListFlagTimeout = new WHTimeout(500) {
		@Override
		protected void onTimeout() {
			// Reopens the go-up guard, which the header and back-to-top handlers cleared, once the
			// 500 ms timeout fires.
			mListFlag = true;
		}
	};
	
	private void progressDismiss() {
		Log.d("progressDismiss");
		// Does nothing once onDestroy has nulled the dialog.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	/**
	 * Cancels and forgets the pending list request when the progress dialog is cancelled. It takes
	 * effect only if passed to the progressShow overload that accepts a listener.
	 */
	public DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			if (mNetWorkForGetList != null) {
				mNetWorkForGetList.cancel();
				mNetWorkForGetList = null;
			}
		}
	};

	private void progressShow() {
		if (mProgressDialog != null) {
			// This overload removes any cancel listener, so cancelling the dialog leaves the
			// request running. The other overload keeps the previous listener when given null.
			mProgressDialog.setOnCancelListener(null);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
	}

	private void progressShow(DialogInterface.OnCancelListener $listener) {
		if (mProgressDialog != null) {
			if ($listener != null) {
				mProgressDialog.setOnCancelListener($listener);
			}
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
	}
	
	/*
	 *------------------------------------------------------------------------------------------------------------- 
	 * Http Exception
	 *-------------------------------------------------------------------------------------------------------------
	 */
	private void processFail(WHDataSet $dataset) {
		// Only the server's own error text is toasted, and only when present.
		if ($dataset != null) {
			// Session, user and rights errors show no message here.
			if($dataset.isSessionTimeOut() == true || $dataset.isSessionMissing()){
			}else if($dataset.isUserMissing()){
			}else if($dataset.isIncorrectRights()){
			}else if($dataset.getErrorMessage() != null){
				ToastShow($dataset.getErrorMessage());
			}
	        
		}
	}
	
	private void ToastShow(String $message) {
		Toast.makeText(getActivity(), $message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Configuration changed.
	 * @param $width
	 * @param $rotation
	 */
	public void configurationChangedData(int $width, int $rotation) {
		// The rotation travels in what and the width in obj; handleMessage reads them back from
		// there.
		Message msg = new Message();
		msg.what = $rotation;
		msg.obj = $width;
		mListAdapterConfigurationChangedHandler.removeMessages(0);
		mListAdapterConfigurationChangedHandler.sendMessage(msg);
	}
	
	private Handler mListAdapterConfigurationChangedHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mStreamListAdapter != null) {
				// Remaps the first visible row after a layout change, rounding up: mode 2 scales
				// it by 2/3 and any other mode by 3/2. Example: row 9 becomes ceil(6.0) = 6 in
				// mode 2, and row 7 becomes ceil(10.5) = 11 otherwise.
				int selectionIndex = mListView.getFirstVisiblePosition();
				mStreamListAdapter.setOrientation((Integer) msg.obj, msg.what);
				mStreamListAdapter.notifyDataSetInvalidated();
				int position = msg.what == 2 ? (int) Math.ceil((selectionIndex * 2f / 3f)) : (int) Math.ceil((selectionIndex * 3f / 2f));
				mListView.setSelection(position);
			}

			Log.d("mListAdapterConfigurationChangedHandler progressDismiss");
			progressDismiss();
			super.handleMessage(msg);
		}
	};

	private Handler mListAdapterNotiChangeDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mStreamListAdapter != null) {
				// The first refresh while focus is still false fully invalidates the list and then
				// sets focus; later refreshes only notify a data change.
				if (getFocus() == true) {
					mStreamListAdapter.notifyDataSetChanged();
				} else {
					mStreamListAdapter.notifyDataSetInvalidated();
					setFocus(true);
				}
			}
			Log.d("mListAdapterNotiChangeDataHandler progressDismiss");
			progressDismiss();
			super.handleMessage(msg);
		}
	};
	
	/*
	 *------------------------------------------------------------------------------------------------------------- 
	 * Get StreamList
	 *-------------------------------------------------------------------------------------------------------------
	 */
	public synchronized void getStreamListPage() {
		// Requests the next page of the current folder with the same sort key and DESC order. The
		// list callback calls this each time a full page arrives.
		String locPath = mLocArray.getLastLoc();
		mCurrentPage++;
		getStreamList(locPath, mCurrentSortType, "DESC", String.valueOf(LIMIT_PAGE_COUNT), String.valueOf(mCurrentPage));
	}
	
	private Handler mGetStreamListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Sends the first-page request that getStreamList posted. Any exception while
				// building it dismisses the progress dialog so the dialog does not stay on screen.
				String locPath = mLocArray.getLastLoc();
				mNetWorkForGetList = mCurrentContents.getStreamFileList(mContentslListener, locPath, mCurrentSortType,
						"DESC", String.valueOf(LIMIT_PAGE_COUNT), String.valueOf(mCurrentPage));
				mProgressDialog.addNetwork(mNetWorkForGetList);
			} catch (Exception e) {
				e.printStackTrace();
				progressDismiss();
			}

			super.handleMessage(msg);
		}
	};
	
	/**
	 * Handler that cancels the pending list request
	 */
	private final class HandlerExtension extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Cancels any pending list request. It dismisses the progress dialog when the message
			// carries no item or there is no login result.
			String item = (String) msg.obj;
			if (mNetWorkForGetList != null) {
				mNetWorkForGetList.cancel();
				mNetWorkForGetList = null;
			}

			try {
				if (item == null || getLoginResult() == null) {
					Log.d("HandlerExtension progressDismiss");
					progressDismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("HandlerExtension Exception progressDismiss");
				progressDismiss();
			}

			super.handleMessage(msg);
		}
	}
	
	
	/**
	 * Starts a reload of the current folder: the sort list is closed, progress shown, the page
	 * reset to 1, checks and entries cleared, and any pending list request cancelled. The request
	 * itself is posted 200 ms later and earlier posts are removed, so several reload calls in a
	 * row send only one request.
	 */
	private synchronized void getStreamList() {
		closeSortMenu();
		progressShow();
		mCurrentPage = 1;
		nCheckedCount = 0;
		if (mStreamList != null && mStreamList.size() > 0) {
			mStreamList.clear();
		}

		if (mNetWorkForGetList != null) {
			mNetWorkForGetList.cancel();
			mNetWorkForGetList = null;
		}
		mGetStreamListHandler.removeMessages(0);
		mGetStreamListHandler.sendEmptyMessageDelayed(0, 200);
	}
	
	/*
	 * Call get stream file list 
	 */
	private synchronized void getStreamList(String locPath, String sortType, String order, String count,
			String pageNum) {
		// Stores the request in mNetWorkForGetList, so a later reload or a progress cancel can
		// stop it before starting over.
		mNetWorkForGetList = mCurrentContents.getStreamFileList(mContentslListener, locPath, sortType, order, count, pageNum);
		mProgressDialog.addNetwork(mNetWorkForGetList);
	}
	
	/**
	 *----------------------------------------------------------------------
	 *  Listeners
	 */
	public void setChangeListListener(WHMainFragmentChangeListener $listener) {
		mMainFragmentChangeListener = $listener;
	}
	
	private void setPathVIew() {
		if (getPathView() != null) {
			String shareFolerString = getResources().getString(R.string.webhard_video_streaming_folder);
			// The label is the streaming folder resource text followed by mCurrentPath's
			// display-name path, not mLocArray's server locations.
			getPathView().setPath(shareFolerString + mCurrentPath.getFullPath());
		}
	}
	
	private class TitleBtnEvent implements WHTitleCategoryListener {

		/**
		 * The left button is forwarded to the stored listener's right-button handler.
		 */
		public void onLeftBtnEvent() {
			if (mTitleBtnEvent != null) {
				mTitleBtnEvent.onRightBtnEvent();
			}
		}
		
		public void onSelectAllBtnEvent() {
		}

		@Override
		public void onRightBtnEvent() {
			// Toggles the sort overlay; closeSortMenu shows how the flag keeps opening and closing
			// in step.
			getOverlapView().setOverLapViewVisible(mOverLapViewFlag);
			mOverLapViewFlag = !mOverLapViewFlag;
		}

		@Override
		public void onFileManagerBtnEvent() {
			WHFileManagerActivity.start(getActivity());
		}
	}
	
	/*
	 * Set path
	 */
	public void setPath(ArrayList<String> $path) {
		// Pushes each non-empty entry onto both stacks, then empties the caller's list, so a list
		// passed in is consumed. Example: an empty entry followed by A and B adds two levels to
		// each stack. A null or empty list changes nothing.
		if ($path != null && $path.size() > 0) {
			if (mLocArray == null) {
				mLocArray = new WHPathData(1);
			}
			if (mCurrentPath == null) {
				mCurrentPath = new WHPathData(1);
			}

			for (String loc : $path) {
				if (!"".equals(loc)) {
					mLocArray.pushPath(loc);
					mCurrentPath.pushPath(loc);
				}
			}
			$path.clear();
		}
	}
	
	public ArrayList<String> getPath() {
		// Returns mLocArray's stack of server locations, the form that setPath accepts back.
		ArrayList<String> list = mLocArray.getPathStack();
		return list;
	}
	
	public class DeleteFileDialogListener implements WHMakeDialogListener {

		public void onDialogPositiveBooleanClick(boolean isDelete) {
			if (isDelete) {
				// Builds two parallel lists in selection order: each entry's location, URL-encoded
				// as EUC-KR, and its thumbnail sequence.
				progressShow();

				ArrayList<String> fileNames = new ArrayList<String>();
				ArrayList<String> thumbnailSeqs = new ArrayList<String>();
				for (StreamFile listMenuItem : mChoiceItems) {
					String name = listMenuItem.getName();
					fileNames.add(encodeWithEuckr(listMenuItem.getLoc()));
					thumbnailSeqs.add(listMenuItem.getThumbnailSeq());
				}
				mNetWork = mCurrentContents.deleteStreamFile(mContentslListener, fileNames, thumbnailSeqs);
				mProgressDialog.addNetwork(mNetWork);
			}
		}

		@Override
		public void onDialogPositiveStringClick(String input) {
		}
	}
	
	/*
	 *------------------------------------------------------------------------------------------------------------- 
	 * Menu controll
	 *-------------------------------------------------------------------------------------------------------------
	 */
	private void initMenuController() {
		// Gives the controller the current contents, the path stack and the loaded list. Its
		// stream clicks go to mMenuControllClcikListner; the contextual bar's general listener is
		// cleared and its stream clicks go to that same listener.
		mMenuControll = new WHMenuController(getActivity(), getContents(), mCurrentPath);
		mMenuControll.setBackupContent(getBackuphardContents());
		mMenuControll.setActionMenu(getActionMenu());
		mMenuControll.setContextualMenu(getContextual());
		mMenuControll.setContentLitener(mContentslListener);
		mMenuControll.setProgressDialog(mProgressDialog);
		mMenuControll.setProperties(getProperties());
		mMenuControll.setLoginResult(getLoginResult());
		mMenuControll.setStreamList(mStreamList);
		mMenuControll.setListener(new ReLoadListener());

		
		mMenuControll.setStreamClickListener(mMenuControllClcikListner);
		getContextual().setListener(null);
		getContextual().setStreamClickListener(mMenuControllClcikListner);
		setActionEnable(true);
	}

	/**
	 * Reload listener
	 */
	class ReLoadListener implements WHReLoadListener {
		/**
		 * Every reload request from the menu controller reloads the current folder; the path
		 * argument is not used.
		 */
		public void onReLoad(String $path) {
			getStreamList();
		}

		public void onContextualMenuVisible(boolean $visible) {

			// Hiding the contextual menu clears the select-all box and unchecks every entry.
			getPathView().setCheckBoxButton(false);
			mPathViewEventListener.onListCheckboxChecked(false);
		}
	}
	
	/**
	 * Implement create folder name
	 */
	class CreateFolderDialogListener implements WHMakeDialogListener {

		public void onDialogPositiveBooleanClick(boolean isDelete) {

		}

		@Override
		public void onDialogPositiveStringClick(String input) {
			// Checks run in order. A blank name after trimming reopens an empty dialog. A leading
			// dot shows the name error dialog. A name equal to a loaded folder only shows a toast.
			// Four specific characters, or a hidden name, show a toast and reopen the dialog.
			// Otherwise the folder is created in the current server location.
			if (input.trim().getBytes().length <= 0) {
				Toast.makeText(getActivity(), R.string.toast_input_name, Toast.LENGTH_SHORT).show();
				creatFolderDialog("");
			} else if(input.startsWith(".")) {
				nameErrorDialog();
			} else if(isExistFolder(input)) {
				Toast.makeText(getActivity(), R.string.toast_same_folder_error, Toast.LENGTH_SHORT).show();
			} else if (input.contains("\u119e") ||
					input.contains("\u11a2") ||
					input.contains("\u2025") ||
					input.contains("\u00b7")) {
				Toast.makeText(getActivity(), R.string.toast_not_used_name_error, Toast.LENGTH_SHORT).show();
				creatFolderDialog("");
			} else if(isHidden(input)) {
				Toast.makeText(getActivity(), R.string.toast_not_used_name_error, Toast.LENGTH_SHORT).show();
				creatFolderDialog("");
			} else {
				mProgressDialog.show();
				String path = mLocArray.getLastLoc();
				mNetWork = mCurrentContents.createStreamFolder(mContentslListener, path, input);
				mProgressDialog.addNetwork(mNetWork);
			}
		}
	}
	
	private void creatFolderDialog(String $name) {
		final WHMakeDialog mDialog = new WHMakeDialog(getActivity());
		mDialog.setTitle(R.string.title_create_folder);
		mDialog.setInputString(R.string.dialog_create_folder, $name, R.string.dialog_ok, R.string.dialog_cancle);
		mDialog.setMakeDialogListener(new CreateFolderDialogListener());
		mDialog.show();
	}
	
	/**
	 * Compares exactly against the folders (flag N) in the pages loaded so far; a file with the
	 * same name does not count.
	 */
	private boolean isExistFolder(String input) {
		if (mStreamList != null && mStreamList.size() > 0) {
			for (WHGetStreamFileListDataSet.StreamFile listMenuItem : mStreamList) {

				if ("N".equals(listMenuItem.getIsFile())
						&& listMenuItem.getName().equals(input)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean isHidden(String input) {
		// A name is hidden when it is non-empty and starts with a dot.
		if (!TextUtils.isEmpty(input) && input.charAt(0) == '.') {
			Log.d("[" + input + "] is hidden file.");
			return true;
		} else {
			return false;
		}
	}
	
	/** Request code for the move activity */
	public static final int MOVE_STREAM_RESULT = 1617;
	/**
	 * Collects each checked entry's location and thumbnail sequence as parallel lists. It then
	 * opens the move screen with the current location, display path and list mode; nothing happens
	 * for a null or empty selection. The screen is started from the hosting activity with
	 * MOVE_STREAM_RESULT.
	 */
	private void startStreamExplorerActivity(ArrayList<StreamFile> checkedItems) {

		ArrayList<String> fileList = new ArrayList<String>();
		ArrayList<String> seqList = new ArrayList<String>();

		if (checkedItems != null && checkedItems.size() > 0) {

			for (StreamFile listItem : checkedItems) {

				fileList.add(listItem.getLoc());
				seqList.add(listItem.getThumbnailSeq());
			}

			

			Intent i = new Intent(getActivity(), WHStreamExplorerActivity.class);
			i.putExtra("command", 0);
			i.putExtra("filelist", fileList);
			i.putExtra("FilePath", mLocArray.getLastLoc());
			i.putExtra("path", mCurrentPath.getFullPath());
			i.putExtra("thumbseqlist", seqList);
			i.putExtra("CurrentListMode", mCurrentPath.getCurrentListMode());

			getActivity().startActivityForResult(i, MOVE_STREAM_RESULT);
		}
	}
	private class OverLapViewListEvent implements WHOverLapViewListener {

		public void onClickFirstList() {
			// Each choice saves its sort state and updates the title. The list reloads only when
			// the sort key actually changes; the overlay is then hidden and the flag reset so the
			// next right tap opens it.
			getProperties().setTitleStreamDropBtnState(SORT_BY_DATE);
			getTitleView().setRightDropBtnTitle(SORT_BY_DATE);
			if (!"date".equals(mCurrentSortType)) {
				mCurrentSortType = "date";
				getStreamList();
			}
			getOverlapView().setOverLapViewVisible(false);
			mOverLapViewFlag = true;
		}

		public void onClickSecondList() {
			getProperties().setTitleStreamDropBtnState(SORT_BY_SIZE);
			getTitleView().setRightDropBtnTitle(SORT_BY_SIZE);
			if (!"size".equals(mCurrentSortType)) {
				mCurrentSortType = "size";
				getStreamList();
			}
			getOverlapView().setOverLapViewVisible(false);
			mOverLapViewFlag = true;
		}

		public void onClickThirdList() {
			getProperties().setTitleStreamDropBtnState(SORT_BY_NAME);
			getTitleView().setRightDropBtnTitle(SORT_BY_NAME);
			if (!"name".equals(mCurrentSortType)) {
				mCurrentSortType = "name";
				getStreamList();
			}
			getOverlapView().setOverLapViewVisible(false);
			mOverLapViewFlag = true;
		}

		public void onClickForthList() {

		}
	}
	
	@Override
	public void onActivityResult(int $requestCode, int $resultCode, Intent $data) {
		super.onActivityResult($requestCode, $resultCode, $data);

		// On RESULT_OK a toast confirms the move and the list reloads. Otherwise the text in the
		// ERROR_MSG extra is shown, when data came back.
		if ($requestCode == MOVE_STREAM_RESULT) {
			// 무브 됨.
			if ($resultCode == Activity.RESULT_OK) {
				ToastShow(getResources().getString(R.string.toast_move_complete));
				getStreamList();
			} else {
				// 오류 발생.
				if ($data != null) {
					String errorMsg = $data.getStringExtra(ERROR_MSG);
					ToastShow(errorMsg);
				}
			}
		}
	}
	
	/** Check box event */
	private class MainPathViewEvent implements WHMainPathListener {

		public void onListCheckboxChecked(boolean $mode) {
			// Select-all checks every loaded entry and sets the count to the list size; clearing
			// sets the count to 0. setMenu then picks the matching menu.
			if ($mode) {
				for (StreamFile streamFile : mStreamList) {
					streamFile.setChecked(true);
				}
				nCheckedCount = mStreamList.size();
			} else {
				nCheckedCount = 0;
				for (StreamFile streamFile : mStreamList) {
					streamFile.setChecked(false);
				}
			}

			mStreamListAdapter.notifyDataSetChanged();
			setMenu();
		}

		public void onPathClickListener(String $path) {

			// 최상위 폴더로 가는 처리..
			Log.d("path: " + $path);
			// Only a tap on the root path switches fragments; other path taps do nothing here.
			if ($path != null && $path.equals("/")) {
				if (mMainFragmentChangeListener != null) {
					mMainFragmentChangeListener.onPhotoSwitchFragment(0);
				}
			}
		}
	};
	
	
	
	/**
	 *----------------------------------------------------------------------
	 *  Implement stream list item interface
	 */
	private WHStreamListItemListener mStreamListItemListener = new WHStreamListItemListener() {
		@Override
		public void onListSelected(final WHGetStreamFileListDataSet.StreamFile $streamFile) {
			/**
			 * File play
			 */
			if ("Y".equals($streamFile.getIsFile())) {
				WHRegisterWebViewActivity.startVideoStream(getActivity(), $streamFile.getStreamUrlKey(), $streamFile);
				
			} else {
				if (mLocArray != null) {
					mLocArray.pushPath($streamFile.getLoc());
					mCurrentPath.pushPath($streamFile.getName());
				} else {
					mLocArray = new WHPathData();
					mLocArray.pushPath("");
					mLocArray.pushPath($streamFile.getLoc());
				}

				getStreamList();
			}
		}

		@Override
		public void onCheckboxChecked(WHGetStreamFileListDataSet.StreamFile $streamFile) {
			// The entry's current checked state decides whether the count goes up or down by one.
			if ($streamFile.isChecked()) {
				nCheckedCount = nCheckedCount + 1;
			} else {
				nCheckedCount = nCheckedCount - 1;
			}
			setMenu();
		}
		
		@Override
		public void onClickContentMenu(WHGetStreamFileListDataSet.StreamFile $streamFile, int $menuId) {
			// Delete and move act on a one-entry mChoiceItems built from the tapped entry. Both
			// rename ids go through reStartReName, which picks the file or folder dialog. Share
			// stores the entry for onShareStreamFile.
			switch ($menuId) {
			case R.layout.content_menu_delete_icon:
				if (mChoiceItems != null) {
					mChoiceItems.clear();
				} else {
					mChoiceItems = new ArrayList<WHGetStreamFileListDataSet.StreamFile>();
				}
				mChoiceItems.add($streamFile);
				deleteStreamDialog();
				break;
			case R.layout.content_menu_foldername_icon:
			case R.layout.content_menu_filerename_icon:
				mChoiceItem = $streamFile;
				reStartReName();
				break;
			case R.layout.content_menu_move_icon:
				if (mChoiceItems != null) {
					mChoiceItems.clear();
				} else {
					mChoiceItems = new ArrayList<WHGetStreamFileListDataSet.StreamFile>();
				}
				mChoiceItems.add($streamFile);
				startStreamExplorerActivity(mChoiceItems);
				break;
			case R.layout.content_menu_share_icon:
				mChoiceItem = $streamFile;
				showShareLinkPopup();
				break;
			default :
				break;
			}
		}
		
		@Override
		public void setContentMenuOnOffFIle(StreamFile $streamFile) {
			// Keeps at most one content menu open. Files match by thumbnail sequence and folders
			// by name; the matching entry's menu flips and every other entry's menu closes.
			// Example: tapping an open entry closes it, while tapping another entry closes the
			// first and opens the second.
			boolean isFile = $streamFile.getIsFile().equals("Y");
			for (StreamFile f : mStreamList) {
				if (isFile) {
					if("Y".equals(f.getIsFile()) && $streamFile.getThumbnailSeq().equals(f.getThumbnailSeq())) {
						f.setContentMenuOn(!$streamFile.isContentMenuOn());
					} else {
						f.setContentMenuOn(false);
					}
				} else {
					if("N".equals(f.getIsFile()) && $streamFile.getName().equals(f.getName())) {
						f.setContentMenuOn(!$streamFile.isContentMenuOn());
					} else {
						f.setContentMenuOn(false);
					}
				}
			}
			mStreamListAdapter.notifyDataSetChanged();
		};

		/**
		 * Share StreamFile listener 
		 */
		@Override
		public void onShareStreamFile(final int $shareType) {
			// The shared title is the stream file name without its extension when the last dot is
			// past index 0, so trip.mp4 gives trip. The cases match the SHARE_LINK constants, and
			// every case sends the same three-line text: the link title, the name and the stream
			// URL key.
			String streamFileName = mChoiceItem.getStreamFileName();
			final String streamFileName2 = (streamFileName.lastIndexOf(".") > 0) ? streamFileName.substring(0, streamFileName.lastIndexOf(".")) : streamFileName; 
			
			switch ($shareType) {
				case 0: {	//  카카오톡
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setPackage(KAKAO_PACKAGE_NAME);
					shareAppLaunch(KAKAO_PACKAGE_NAME, getResources().getString(R.string.wh_share_link_kakao), "", streamFileName2, mChoiceItem.getStreamUrlKey());
				} break;
				case 1: {	//  메일(이메일)
					// Mail uses a message/rfc822 send intent, and a missing handler only logs the
					// exception.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("message/rfc822");
					intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.wh_share_link_title) + "\n" + streamFileName2 + "\n" + mChoiceItem.getStreamUrlKey());
					
					try {
						startActivity(intent);
					} catch (android.content.ActivityNotFoundException ex) {
						ex.printStackTrace();
					}
				} break;
				case 2: {	//  지메일
					shareAppLaunch(GMAIL_PACKAGE_NAME, getResources().getString(R.string.wh_share_link_gmail), "", streamFileName2, mChoiceItem.getStreamUrlKey());
				} break;
				case 3: {	//  페이스북
					shareAppLaunch(FACEBOOK_PACKAGE_NAME, getResources().getString(R.string.wh_share_link_facebook), "", streamFileName2, mChoiceItem.getStreamUrlKey());
				} break;
				case 4: {	//  밴드
					shareAppLaunch(BAND_PACKAGE_NAME, getResources().getString(R.string.wh_share_link_band), "", streamFileName2, mChoiceItem.getStreamUrlKey());
				} break;
				case 5: {	//  메세지(문자)
					// Message sharing puts the text in sms_body of a view intent with the SMS
					// directory type; a missing handler only logs the exception.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra("sms_body", getResources().getString(R.string.wh_share_link_title) + "\n" + streamFileName2 + "\n" + mChoiceItem.getStreamUrlKey());
					intent.setType("vnd.android-dir/mms-sms");
					
					try {
						startActivity(intent);
					} catch ( android.content.ActivityNotFoundException ex) {
						ex.printStackTrace();
					}
				} break;
				case 6: {	//  클립보드
					// Clipboard sharing copies the same three-line text as plain clip data.
					ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("웹하드 공유 " + " - ", getResources().getString(R.string.wh_share_link_title) + "\n" + streamFileName2 + "\n" + mChoiceItem.getStreamUrlKey());
						
					clipboard.setPrimaryClip(clip);
				} break;
			}
		}
	};
	
	/**
	 *----------------------------------------------------------------------
	 *  Contextual click
	 */
	private View.OnClickListener mMenuControllClcikListner = new View.OnClickListener() {
		public void onClick(View $v) {
			// Delete and move from either menu act on every entry currently checked in the loaded
			// list, in list order.
			switch ($v.getId()) {
			case R.layout.contextualmenu_delete_icon:
			case R.layout.webhard_action_menu_delete:
				if (mChoiceItems != null) {
					mChoiceItems.clear();
				} else {
					mChoiceItems = new ArrayList<WHGetStreamFileListDataSet.StreamFile>();
				}
				for (StreamFile contentsFile : mStreamList) {
					if (contentsFile.isChecked()) {
						mChoiceItems.add(contentsFile);
					}
				}
				deleteStreamDialog();
				break;
			case R.layout.webhard_action_menu_move:
			case R.layout.contextualmenu_move_icon:
				if (mChoiceItems != null) {
					mChoiceItems.clear();
				} else {
					mChoiceItems = new ArrayList<WHGetStreamFileListDataSet.StreamFile>();
				}
				for (StreamFile contentsFile : mStreamList) {
					if (contentsFile.isChecked()) {
						mChoiceItems.add(contentsFile);
					}
				}
				startStreamExplorerActivity(mChoiceItems);
				break;
			case R.layout.webhard_action_menu_mkdir:
				ArrayList<String> list = new ArrayList<String>();
				for (StreamFile file : mStreamList) {
					// The create dialog opens empty. Its hint comes from Utils.getHintName,
					// computed from the folders whose names start with the fixed prefix literal.
					if ("N".equals(file.getIsFile()) && file.getName().startsWith("새폴더")) {
						list.add(file.getName());
					}
				}
				String name = Utils.getHintName(list);
				WHMakeDialog dialog = new WHMakeDialog(getActivity());
				dialog.setTitle(R.string.title_create_folder);
				dialog.setInputString(R.string.dialog_create_folder, null, R.string.dialog_ok, R.string.dialog_cancle);
				dialog.setHintText(name);
				dialog.setMakeDialogListener(new CreateFolderDialogListener());
				dialog.show();
				break;
			
			case R.layout.webhard_action_menu_reload:
				getStreamList();
				break;
			}
		}
	};
	
	/**
	 *----------------------------------------------------------------------
	 *  Event flipper listener
	 */
	private class EventFlipperListener implements WHEventFlipperListener {
		@Override
		public void onEventWebView(WHEventListDataSet.Data $data) {
			// Opens the event page for the tapped event's sequence.
			WHRegisterWebViewActivity.startEvent(getActivity(), $data.seq);
		}
	}
	
	/**
	 *----------------------------------------------------------------------
	 *  Switch the stream list display mode
	 */
	private View.OnClickListener mStreamChangeListener = new View.OnClickListener() {
		@Override
		public void onClick(View $v) {
			// The id_stram_list_btn button selects list mode and any other view selects the other
			// mode. The adapter's data is cleared and the folder is reloaded in the new mode.
			mStreamListAdapter.clearData();
			if ($v.getId() == R.id.id_stram_list_btn) {
				mStreamListAdapter.setLIstMode(true);
			} else {
				mStreamListAdapter.setLIstMode(false);
			}
			mStreamListAdapter.notifyDataSetInvalidated();
			getStreamList();
		}
	};
	
	class setBackToToplistener implements View.OnClickListener {

		public void onClick(View v) {
			// Uses the same mListFlag guard as the header, so rapid clicks go up only once per
			// window.
			if (mListFlag) {
				mListFlag = !mListFlag;
				if (mListFlagTimeout != null) {
					mListFlagTimeout.kick();
				}
				onBackPressed();
			}
		}
	}
	
	/**
	 * 폴더 및 파일 리네임 리스너..
	 */
	class ReNameDialogListener implements WHMakeDialogListener {

		public void onDialogPositiveBooleanClick(boolean isDelete) {
		}

		public void onDialogPositiveStringClick(String input) {
			// 입력 값이 없을 경우
			if (input.trim().getBytes().length <= 0) {
				ToastShow("이름을 입력하세요.");
				reStartReName();
				return;
			} else if(input.startsWith(".")) {
				nameErrorDialog();
				return;
			} else if(input.contains("\u119e")
					|| input.contains("\u11a2")
					|| input.contains("\u2025")
					|| input.contains("\u00b7")) {
				ToastShow("사용할 수 없는 이름입니다.");
				reStartReName();
				return;
			} else {

				progressShow();
				if ("Y".equals(mChoiceItem.getIsFile())) {

					// lastIndexOf gives -1 when there is no dot, which yields an empty extension.
					// Any index it finds is below the length, so substring starts at the dot.
					int lastDotIndex = mChoiceItem.getStreamFileName().lastIndexOf(".");
					String extensionName = lastDotIndex > -1 
							&& mChoiceItem.getStreamFileName().length() > lastDotIndex ?
							mChoiceItem.getStreamFileName().substring(lastDotIndex) : "";

					// Both branches send the current server location, the old name and the
					// thumbnail sequence; only the new name differs.
					mNetWork = mCurrentContents.renameStreamFile(mContentslListener, mLocArray.getLastLoc(),
							mChoiceItem.getName(), input.trim() + extensionName, mChoiceItem.getThumbnailSeq());
					mProgressDialog.addNetwork(mNetWork);
				} else {
					mNetWork = mCurrentContents.renameStreamFile(mContentslListener, mLocArray.getLastLoc(),
							mChoiceItem.getName(), input.trim(), mChoiceItem.getThumbnailSeq());
					mProgressDialog.addNetwork(mNetWork);
				}

			}
		}
	}
	
	public static String encodeWithEuckr(String $str) {
		try {
			// URLEncoder writes spaces as plus signs, and replacing them gives %20, so my clip
			// becomes my%20clip. A literal plus in the input is already encoded as %2B, so only
			// spaces are affected. Returns null if the charset is unsupported.
			return URLEncoder.encode($str, "euc-kr").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void setfooterText(String folderCount, String fileCount) {
		// Writes the folder and file counts into the footer below the list.
		mLastText.setText("폴더 " + folderCount + "개" + " / 파일 " + fileCount + "개");
	}
	
	/**
	 * Share type values for onShareStreamFile; the switch there uses the same numbers as literals.
	 */
	public static final int SHARE_LINK_KAKAO_TALK = 0;
	public static final int SHARE_LINK_EMAIL = 1;
	public static final int SHARE_LINK_GMAIL = 2;
	public static final int SHARE_LINK_FACEBOOK = 3;
	public static final int SHARE_LINK_BAND = 4;
	public static final int SHARE_LINK_MESSAGE = 5;
	public static final int SHARE_LINK_CLIPBOARD = 6;

	public void showShareLinkPopup() {
		// Options for the four external packages appear only when each is installed and enabled;
		// email, message and clipboard are always listed. The popup reports the choice to
		// mStreamListItemListener.onShareStreamFile.
		ArrayList<String> items = new ArrayList<String>();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		PackageManager pm = getActivity().getPackageManager();
		pm.queryIntentActivities(intent, 0); 
		
		if (getInstalledPackage(getActivity(), KAKAO_PACKAGE_NAME)) {
			items.add(getResources().getString(R.string.wh_share_link_kakao));
		}
		
		items.add(getResources().getString(R.string.wh_share_link_email));
		
		if (getInstalledPackage(getActivity(), GMAIL_PACKAGE_NAME)) {	// 지메일
			items.add(getResources().getString(R.string.wh_share_link_gmail));
		}

		if (getInstalledPackage(getActivity(), FACEBOOK_PACKAGE_NAME)) {	// 페이스북
			items.add(getResources().getString(R.string.wh_share_link_facebook));
		}
		
		if (getInstalledPackage(getActivity(), BAND_PACKAGE_NAME)) {	// 밴드
			items.add(getResources().getString(R.string.wh_share_link_band));
		}

		items.add(getResources().getString(R.string.wh_share_link_message));
		items.add(getResources().getString(R.string.wh_share_link_clipbord));
		
		WHCommonDialogShareLinkPopup popup = new WHCommonDialogShareLinkPopup(getActivity(), items);
		popup.setListener(mStreamListItemListener);
		popup.show();
	}
	
	/**
	 * Package names of share targets, checked through getInstalledPackage and targeted by
	 * shareAppLaunch.
	 */
	public static final String KAKAO_PACKAGE_NAME = "com.kakao.talk";
	public static final String KAKAO_STORY_PACKAGE_NAME = "com.kakao.story";
	public static final String GMAIL_PACKAGE_NAME = "com.google.android.gm";
	public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
	public static final String BAND_PACKAGE_NAME = "com.nhn.android.band";

	public static boolean getInstalledPackage(Context context, String CHECK_PACKAGE_NAME) {
		// Returns the enabled flag of the first installed application whose package name matches.
		// An empty name, no match or any exception from the package manager gives false.
		if (TextUtils.isEmpty(CHECK_PACKAGE_NAME)) {
			return false;
		}

		try {
			List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
			for (ApplicationInfo packageInfo : packages) {
				if (packageInfo.packageName.equals(CHECK_PACKAGE_NAME)) {
					return packageInfo.enabled;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return false;
	}

	private void shareAppLaunch(String rnPackageName, String rnApplicationName, String rnClassName, String rnApplicationTitle, String rnApplicationLink) {
		// Sends the three-line text as text/plain to the given package, or to a specific activity
		// when a class name is given. FLAG_ACTIVITY_NEW_TASK is set, and a missing app shows a
		// toast naming it.
		Intent intent = new Intent(Intent.ACTION_SEND);
		String text = getActivity().getString(R.string.wh_share_link_title) + "\n" + rnApplicationTitle + "\n" + rnApplicationLink;
		
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setType("text/plain");
		
		if (rnClassName.isEmpty()) {
			intent.setPackage(rnPackageName);
		} else {
			intent.setClassName(rnPackageName,  rnClassName);
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		try {
			getActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "[" + rnApplicationName + "]" + "이 설치되지 않았습니다.", Toast.LENGTH_SHORT).show();
		}
	}
	
	private class IdConversionListener implements View.OnClickListener {
		@Override
		public void onClick(View $v) {
			// Opens the user ID list screen from the path view's ID conversion button.
			Intent i = new Intent(getActivity(), WHUserIdListActivity.class);
			startActivity(i);
		}
	}
}

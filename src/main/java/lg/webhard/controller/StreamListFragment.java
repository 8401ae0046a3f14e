/*
 * Lists streaming video files and folders from the server page by page and runs create-folder,
 * rename, delete, move and share actions on them. reloadList clears the list and posts a delayed
 * message to listHandler, which requests page 1; contentsListener appends each reply to
 * streamFiles, asks for the next page while a full page of pageSize comes back, and after each
 * reply hands the accumulated list to the adapter. locPath holds the location stack sent to the
 * server and displayPath the name stack shown in the path bar. checkedCount decides which menu
 * updateContextualMenu shows, and dialog listeners read selectedFile and checkedFiles, which must
 * be set before the dialog opens.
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
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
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
import lg.webhard.controller.adapter.WHStreamListAdapter;
import lg.webhard.controller.changeId.ChangeIdListActivity;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.OnEventWebViewListener;
import lg.webhard.controller.listener.OnContextualMenuListener;
import lg.webhard.controller.listener.OnStreamFileListener;
import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHCreateStreamFolderDataSet;
import lg.webhard.model.dataset.WHDataSet;
import lg.webhard.model.dataset.WHDeleteStreamFileDataSet;
import lg.webhard.model.dataset.WHEventListDataSet;
import lg.webhard.model.dataset.WHFileInfoDataSet;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet;
import lg.webhard.model.dataset.WHProtocolResponseTagDataSet;
import lg.webhard.model.dataset.WHRenameStreamFileDataSet;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.controller.BaseActivity;
import lg.webhard.view.WHCommonDialogShareLinkPopup;
import lg.webhard.view.WHMainPathListener;
import lg.webhard.view.WHOverLapViewListener;
import lg.webhard.view.WHTitleCategoryListener;

/**
 * Shared views and services such as getTitleView, getPathView, getOverlapView, getContextual,
 * getProperties and getContents are called without a receiver and come from BaseFragment;
 * setupListeners and initActionController wire this fragment into them.
 */
public class StreamListFragment extends BaseFragment {

	// 검색관련
	private String searchFileName;
	/**
	 * The search name and path are only stored and returned here. The name is cleared on every
	 * onPause, while the path stays until it is set again.
	 */
	private String searchFilePath;

	/**
	 * Guards against repeated up-navigation. The header touch handler sets it false before
	 * navigating. backTimer's onTimeout sets it back to true, and so does every list reply in
	 * onGetStreamFileList.
	 */
	private boolean backEnabled = true;
	/**
	 * Value passed to the next setOverLapViewVisible toggle, flipped after each toggle. The sort
	 * item handlers reset it to true after they hide the drop list, so the title's right button
	 * and hideOverlap stay in step with it.
	 */
	private boolean overlapVisible = true;

	private WHMakeProgress progressDialog = null;
	private MainPathViewEvent pathViewEvent = new MainPathViewEvent();
	private WHTitleCategoryListener titleListener = null;
	private AuthorityMenuSet authorityData = null;
	private WHContents contents = null;
	public WebhardPathData displayPath = null;
	public WebhardPathData locPath = null;
	private View.OnClickListener clickListener = null;
	private ListView listView = null;
	private LinearLayout headerBg = null;
	private View footerView = null;
	/**
	 * Holds the latest create, rename, delete, password or event request. Only listRequest is ever
	 * cancelled here.
	 */
	private WHNetwork pendingRequest = null;
	/**
	 * The in-flight page request. onGetStreamFileList nulls it. reloadList and cancelListener
	 * cancel it so a stale page cannot append to a freshly cleared list.
	 */
	private WHNetwork listRequest = null;
	private WHStreamListAdapter streamAdapter = null;
	private MainActivity.WHMainFragmentChangeListener mainFragmentChangeListener = null;
	private TextView countText = null;

	/**
	 * Entries of the current folder, accumulated across pages. reloadList empties it in place
	 * instead of replacing it, so the same list object given to actionController.setStreamList
	 * keeps showing the current entries.
	 */
	private ArrayList<WHGetStreamFileListDataSet.StreamFile> streamFiles = new ArrayList<WHGetStreamFileListDataSet.StreamFile>();
	/**
	 * Target of rename, share and the file-or-folder wording of the delete toast. It starts as an
	 * empty StreamFile rather than null.
	 */
	private WHGetStreamFileListDataSet.StreamFile selectedFile = new WHGetStreamFileListDataSet.StreamFile();
	/**
	 * Entries a delete or move acts on. It is rebuilt right before showDeleteConfirm or
	 * startMoveActivity, either from the checked rows or from the single row whose item menu was
	 * used.
	 */
	private ArrayList<WHGetStreamFileListDataSet.StreamFile> checkedFiles = new ArrayList<WHGetStreamFileListDataSet.StreamFile>();

	private StackedContentList requestHolder = new StackedContentList();

	private FileListLayout actionController = null;

	/**
	 * Page length sent to the server. A reply holding at least this many entries makes the
	 * listener fetch the next page.
	 */
	private final int pageSize = 20;
	/**
	 * reloadList sets it to 1, and getStreamListPage increments it before each further request, so
	 * pages go 1, 2, 3 and so on.
	 */
	private int pageIndex = 0;
	/**
	 * Number of checked rows, kept by onCheckboxChecked and the select-all handler. reloadList and
	 * resetCheckState reset it to 0.
	 */
	private int checkedCount = 0;
	/**
	 * Server sort key, derived from the stored drop state in onCreatedView and changed by the drop
	 * list handlers.
	 */
	private String sortKey = WHGetStreamFileListDataSet.Constants.SORT_BY_DATE;
	/**
	 * Stored drop-list states for the three sort orders. Subtracting SORT_BY_DATE turns them into
	 * list indexes: 8 gives 0, 9 gives 1 and 10 gives 2, as updateSortDropState uses.
	 */
	private static final int SORT_BY_NAME = 10;
	private static final int SORT_BY_SIZE = 9;
	private static final int SORT_BY_DATE = 8;

	/**
	 * Request code for the move screen, matched in onActivityResult.
	 */
	public static final int MOVE_STREAM_RESULT = 1617;

	/**
	 * Share target codes that onShareStreamFile switches on.
	 */
	public static final int SHARE_LINK_KAKAO_TALK = 0;
	public static final int SHARE_LINK_EMAIL = 1;
	public static final int SHARE_LINK_GMAIL = 2;
	public static final int SHARE_LINK_FACEBOOK = 3;
	public static final int SHARE_LINK_BAND = 4;
	public static final int SHARE_LINK_MESSAGE = 5;
	public static final int SHARE_LINK_CLIPBOARD = 6;

	/**
	 * Intent extra key holding the error text that onActivityResult shows when a move fails.
	 */
	public static final String ERROR_MSG = "ErrorMsg";

	/**
	 * Package names used both to check whether a share target is installed and to address share
	 * intents to it.
	 */
	public static final String KAKAO_PACKAGE_NAME = "com.kakao.talk";
	public static final String GMAIL_PACKAGE_NAME = "com.google.android.gm";
	public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
	public static final String BAND_PACKAGE_NAME = "com.nhn.android.band";
	public static final String KAKAO_STORY_PACKAGE_NAME = "com.kakao.story";

	public StreamListFragment() {
	}

	/**
	 * Inflates the layout and wires the title, overlap and path listeners before the view exists.
	 * setFocus(false) makes the first notifyHandler pass invalidate the adapter instead of only
	 * notifying it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webhard_stream_listview);

		setupListeners();
		setupTitle();
		setFocus(false);
	}

	/**
	 * Runs on every return to the fragment. It reapplies the stored sort state to the title button
	 * and drop list, and refreshes the path view's id display for stream mode.
	 */
	@Override
	public void onResume() {
		super.onResume();

		updateSortDropState();
		getPathView().setIdConversion(getLoginResult(), WebhardPathData.LIST_MODE_STREAM);
	}

	/**
	 * The search name lasts only while the fragment is in front; the search path is not cleared
	 * here.
	 */
	@Override
	public void onPause() {
		super.onPause();
		searchFileName = null;
	}

	/**
	 * Detaches the action controller, empties the adapter and lists, and drops view references.
	 * Replies that arrive later then find a null streamAdapter and return early in
	 * onGetStreamFileList.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if( actionController != null ) {
			actionController.setContents(null);
			actionController.setAuthorityData(null);
			actionController.setStreamClickListener(null);
			actionController.destory();

			actionController = null;
		}

		if( streamAdapter != null ) {
			streamAdapter.clearData();
			streamAdapter = null;
		}

		if( streamFiles != null ) {
			streamFiles.clear();
			streamFiles = null;
		}

		selectedFile = null;

		if( checkedFiles != null ) {
			checkedFiles.clear();
			checkedFiles = null;
		}

		progressDialog = null;
		authorityData = null;
		titleListener = null;
		listRequest = null;
		pendingRequest = null;
		displayPath = null;
		pathViewEvent = null;
		listView = null;
		headerBg = null;
		footerView = null;
		countText = null;

		// Replaces the sort mode 1 that setupListeners set while this fragment was active.
		if( getOverlapView() != null ) {
			getOverlapView().setSortMode(2);
		}

		BaseActivity.unbindView(getView());

		System.gc();
	}

	/**
	 * Goes up one folder. At the top level it instead asks the main activity to switch back to the
	 * photo fragment. It returns RESULT_OK in both cases.
	 */
	public int onBackPressed() {
		// 뒤로가기
		navigateUp();
		return Activity.RESULT_OK;
	}

	public void setSearchFileName(String searchFileName) {
		this.searchFileName = searchFileName;
	}

	public String getSearchFileName() {
		return this.searchFileName;
	}

	/**
	 * Collapses doubled slashes in one left-to-right pass. For example "/a//b" becomes "/a/b", but
	 * "/a///b" becomes "/a//b" because replace does not rescan its output. A null argument throws
	 * NullPointerException.
	 */
	public void setSearchFilePath(String searchFilePath) {
		this.searchFilePath = searchFilePath.replace("//", "/");
	}

	public String getSearchFilePath() {
		return this.searchFilePath;
	}

	/**
	 * The Handler is bound to the calling thread's looper. After 80 ms it hides an open sort list,
	 * unchecks every row and posts one adapter refresh, which also dismisses the progress dialog.
	 */
	public void closeMenu() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideOverlap();
				resetCheckState();
				postRefresh();
			}
		}, 80);
	}

	/**
	 * Runs once the view exists, and the order matters. The paths and sort key are set before
	 * initActionController, which captures displayPath. footerView is inflated before
	 * setupListView adds it to the list. contents is assigned before requestEventList and
	 * reloadList use it.
	 */
	@Override
	protected void onCreatedView() {
		super.onCreatedView();
		Log.d("onCreatedView   ");

		progressDialog = new WHMakeProgress(getActivity());
		checkedCount = 0;

		// The root entry is an empty location, so a count of 1 means the top level. navigateUp and
		// the failure path of onGetStreamFileList only pop or undo while count is above 1. Stacks
		// already filled by setPath are kept as they are.
		if( locPath == null ) {
			locPath = new WebhardPathData(WebhardPathData.LIST_MODE_WEBHARD);
			locPath.pushPath("");
		}

		if( displayPath == null ) {
			displayPath = new WebhardPathData(WebhardPathData.LIST_MODE_WEBHARD);
		}

		// Maps the stored drop state to a server key: 10 picks name, 9 picks size, and 8 or any
		// other value falls back to date.
		int dropState = getProperties().getTitleStreamDropBtnState();
		if( dropState == SORT_BY_NAME ) {
			sortKey = WHGetStreamFileListDataSet.Constants.SORT_BY_NAME;
		} else if( dropState == SORT_BY_SIZE ) {
			sortKey = WHGetStreamFileListDataSet.Constants.SORTBY_SIZE;
		} else {
			sortKey = WHGetStreamFileListDataSet.Constants.SORT_BY_DATE;
		}

		initActionController();

		LayoutInflater inflater = getActivity().getLayoutInflater();

		// footer
		footerView = inflater.inflate(R.layout.webhard_common_last_list, null);
		countText = (TextView)footerView.findViewById(R.id.last_list_text);

		// 초기 폴더 지정
		setRootPath();
		contents = getContents();

		setupListView();
		setupHeaderTouch();
		// The event banner request runs alongside the first list reload. Both register with the
		// same progress dialog.
		requestEventList();
		updatePathView();
		reloadList();
	}

	/**
	 * Acts only while the sort drop list is visible. It uses the same toggle as the title's right
	 * button and flips overlapVisible so the next toggle goes the other way.
	 */
	private void hideOverlap() {
		if( getOverlapView().getDropListLayout().getVisibility() == View.VISIBLE ) {
			getOverlapView().setOverLapViewVisible(overlapVisible);
			overlapVisible = !overlapVisible;
		}
	}

	/**
	 * pathViewEvent.onListCheckboxChecked(false) also notifies the adapter and rebuilds the menu.
	 * The loop below then closes any open item menu. If the contextual bar is showing, the action
	 * menu is brought back in its place.
	 */
	private void resetCheckState() {
		// 초기 상태 변경
		if( getPathView().getCheckBoxButton() ) {
			getPathView().setCheckBoxButton(false);
			pathViewEvent.onListCheckboxChecked(false);
		}
		if( streamFiles != null ) {
			for( WHGetStreamFileListDataSet.StreamFile f : streamFiles ) {
				f.setChecked(false);
				f.setContentMenuOn(false);
			}
			checkedCount = 0;

			if( getContextual().getVisibility() == View.VISIBLE ) {
				setContextualEnable(false);
				setActionEnable(true);
			}
		}
		this.InitActionButton();
	}

	/**
	 * The reply arrives in contentsListener.onEventList, which fills the flipper made visible
	 * here.
	 */
	private void requestEventList() {
		getEventFlipper().setVisibility(View.VISIBLE);
		pendingRequest = contents.getEventList(contentsListener);
		progressDialog.addNetwork(pendingRequest);
	}

	/**
	 * For example, a stored state of 9 selects the size title and checks drop list index 1. Any
	 * exception is swallowed so onResume continues.
	 */
	private void updateSortDropState() {
		try {
			int dropBtnState = getProperties().getTitleStreamDropBtnState();
			getTitleView().setRightDropBtnTitle(dropBtnState);
			getOverlapView().setDropListCheck(dropBtnState - SORT_BY_DATE);
		} catch( Exception e ) {
		}
	}

	/**
	 * Makes the list header act as an "up one level" row. Touch down highlights it, cancel and up
	 * restore it, and up navigates while backEnabled is true. Returning true for every event is
	 * what keeps ACTION_UP coming after ACTION_DOWN.
	 */
	private void setupHeaderTouch() {
		headerBg = (LinearLayout)getView().findViewById(R.id.list_hearder_bg);
		final TextView text = (TextView)getView().findViewById(R.id.list_hearder_text);

		// The header views are optional in the layout. Without the background view no up-row
		// behaviour is installed.
		if( headerBg == null ) {
			return;
		}

		headerBg.setVisibility(View.VISIBLE);
		headerBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					text.setTextColor(Color.argb(255, 255, 255, 255));
					headerBg.setBackgroundColor(Color.argb(255, 96, 111, 143));
				}
				if( event.getAction() == MotionEvent.ACTION_CANCEL ) {
					text.setTextColor(Color.argb(255, 101, 103, 138));
					headerBg.setBackgroundResource(R.drawable.bg_prevdir_default);
				}
				if( event.getAction() == MotionEvent.ACTION_UP ) {
					text.setTextColor(Color.argb(255, 101, 111, 138));
					headerBg.setBackgroundResource(R.drawable.bg_prevdir_default);
					// Clearing the flag before navigating ignores further taps until backTimer
					// fires 500 ms later or the list reply re-enables it.
					if( backEnabled ) {
						backEnabled = !backEnabled;
						if( backTimer != null ) {
							backTimer.kick();
						}
						navigateUp();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Pops the last entry from both stacks and reloads. For example, a locPath of ["", "loc"]
	 * (count 2) pops to [""] and reloads the root. At count 1 the fragment switches to the photo
	 * fragment instead.
	 */
	private void navigateUp() {
		Log.e("onUpstairs  mLocArray size = " + locPath.count());
		if( locPath != null && locPath.count() > 1 ) {
			locPath.popPath();
			displayPath.popPath();
			reloadList();
		} else {
			// List(Path) 에서 다시 Photo Frgament를 교체 한다.
			if( mainFragmentChangeListener != null ) {
				mainFragmentChangeListener.onPhotoSwitchFragment(0);
			}
		}
	}

	/**
	 * Only delegates to BaseFragment; kept as the override point for enabling the action menu.
	 */
	@Override
	public void setActionEnable(boolean status) {
		super.setActionEnable(status);
	}

	/**
	 * Builds the list view and adapter once. The adapter receives the usable width and the current
	 * orientation to lay out its rows.
	 */
	private void setupListView() {
		if( listView == null ) {
			listView = (ListView)getView().findViewById(R.id.common_listview);
			listView.setDivider(null);
			// The footer carrying the folder and file counts is added before setAdapter, which
			// ListView required before API 19.
			listView.addFooterView(footerView);
		}
		if( streamAdapter == null ) {
			int screenWidth = 0;
			// On API 30 and later the width is the window bounds minus the left and right system
			// bar insets. For example, bounds 1200 wide with insets of 0 and 48 give 1152. Older
			// releases use the display size.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				WindowManager wm = getActivity().getWindowManager();
				WindowMetrics metrics = wm.getCurrentWindowMetrics();
				WindowInsets windowInsets = metrics.getWindowInsets();
				Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
				screenWidth = metrics.getBounds().width() - insets.left - insets.right;
			} else {
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				Point point = new Point();
				display.getSize(point);
				screenWidth = point.x;
			}

			streamAdapter = new WHStreamListAdapter(getActivity(), streamFileListener);
			streamAdapter.setOrientation(screenWidth, getResources().getConfiguration().orientation);
			listView.setAdapter(streamAdapter);
		}
	}

	/**
	 * Placeholder path; updatePathView overwrites it with the title plus displayPath once the view
	 * is set up.
	 */
	private void setRootPath() {
		getPathView().setPath("/");
	}

	/**
	 * Sort mode 1 stays in force while this fragment is active; onDestroy switches it to 2.
	 */
	private void setupListeners() {
		getTitleView().setTitleListener(new TitleBtnEvent());
		getOverlapView().setOverLapListener(new OverLapViewListEvent());
		getOverlapView().setSortMode(1);
		getPathView().setPathListener(pathViewEvent);
		getPathView().setIdConversionListener(new IdConversionListener());
		getPathView().setStreamChangeListener(streamChangeListener);
	}

	private void setupTitle() {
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
	 * With nothing checked, the menu holds create-folder and refresh and the action menu is shown.
	 * With any row checked, move and delete are added, the contextual bar shows the count, and the
	 * select-all box is ticked once checkedCount reaches the list size. For example, 3 of 3
	 * checked ticks it, while 2 of 3 clears it.
	 */
	private synchronized void updateContextualMenu() {
		ArrayList<String> menuList = new ArrayList<String>();
		if( checkedCount > 0 ) {
			menuList.add("create_folder");
			menuList.add("move");
			menuList.add("refresh");
			menuList.add("delete");
		} else {
			menuList.add("create_folder");
			menuList.add("refresh");
		}
		// 전체선택 버튼 활성화 여부 처리.
		if( checkedCount == 0 ) {
			setActionEnable(true);
			setContextualEnable(false);
			actionController.setActionMenu(menuList);
		} else {
			setActionEnable(false);
			if( checkedCount >= streamFiles.size() ) {
				getPathView().setCheckBoxButton(true);
			} else {
				getPathView().setCheckBoxButton(false);
			}
			setContextualEnable(true);
			getContextual().setTextView(checkedCount);
			getContextual().setContextualMenu(menuList, getProperties());
		}
	}

	/**
	 * Handles title bar buttons. The right button toggles the sort drop list, the left button
	 * forwards to the externally set titleListener's right event, and select-all does nothing
	 * here.
	 */
	private class TitleBtnEvent implements WHTitleCategoryListener {
		public TitleBtnEvent() {
		}

		@Override
		public void onRightBtnEvent() {
			getOverlapView().setOverLapViewVisible(overlapVisible);
			overlapVisible = !overlapVisible;
		}

		@Override
		public void onLeftBtnEvent() {
			if( titleListener != null ) {
				titleListener.onRightBtnEvent();
			}
		}

		@Override
		public void onFileManagerBtnEvent() {
			FileManagerActivity.launch(getActivity());
		}

		@Override
		public void onSelectAllBtnEvent() {
		}
	}

	/**
	 * Each sort item stores its state and updates the title, then reloads only if the server key
	 * actually changed. It always hides the list and resets overlapVisible to true. The fourth
	 * item does nothing.
	 */
	private class OverLapViewListEvent implements WHOverLapViewListener {
		public void onClickFirstList() {
			getProperties().setTitleStreamDropBtnState(SORT_BY_DATE);
			getTitleView().setRightDropBtnTitle(SORT_BY_DATE);
			if( !WHGetStreamFileListDataSet.Constants.SORT_BY_DATE.equals(sortKey) ) {
				sortKey = WHGetStreamFileListDataSet.Constants.SORT_BY_DATE;
				reloadList();
			}

			getOverlapView().setOverLapViewVisible(false);
			overlapVisible = true;
		}

		public void onClickSecondList() {
			getProperties().setTitleStreamDropBtnState(SORT_BY_SIZE);
			getTitleView().setRightDropBtnTitle(SORT_BY_SIZE);
			if( !WHGetStreamFileListDataSet.Constants.SORTBY_SIZE.equals(sortKey) ) {
				sortKey = WHGetStreamFileListDataSet.Constants.SORTBY_SIZE;
				reloadList();
			}

			getOverlapView().setOverLapViewVisible(false);
			overlapVisible = true;
		}

		public void onClickThirdList() {
			getProperties().setTitleStreamDropBtnState(SORT_BY_NAME);
			getTitleView().setRightDropBtnTitle(SORT_BY_NAME);
			if( !WHGetStreamFileListDataSet.Constants.SORT_BY_NAME.equals(sortKey) ) {
				sortKey = WHGetStreamFileListDataSet.Constants.SORT_BY_NAME;
				reloadList();
			}

			getOverlapView().setOverLapViewVisible(false);
			overlapVisible = true;
		}

		public void onClickForthList() {
		}
	}

	/**
	 * Opens the id change list when the path bar's id button is pressed.
	 */
	private class IdConversionListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(getActivity(), ChangeIdListActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Handles path bar input. Only a click on the "/" segment has an effect, leaving for the photo
	 * fragment; other segments are ignored.
	 */
	private class MainPathViewEvent implements WHMainPathListener {
		public MainPathViewEvent() {
		}

		@Override
		public void onPathClickListener(String tempPath) {
			Log.d("path: " + tempPath);
			if( tempPath != null && tempPath.equals("/") ) {
				if( mainFragmentChangeListener != null ) {
					mainFragmentChangeListener.onPhotoSwitchFragment(0);
				}
			}
		}

		/**
		 * Select-all sets every row's check and makes checkedCount equal the list size, or zero
		 * when cleared. It then redraws the rows and rebuilds the menu.
		 */
		@Override
		public void onListCheckboxChecked(boolean isChecked) {
			if( isChecked ) {
				for( WHGetStreamFileListDataSet.StreamFile f : streamFiles ) {
					f.setChecked(true);
				}
				checkedCount = streamFiles.size();
			} else {
				checkedCount = 0;
				for( WHGetStreamFileListDataSet.StreamFile f : streamFiles ) {
					f.setChecked(false);
				}
			}
			streamAdapter.notifyDataSetChanged();
			updateContextualMenu();
		}

	}

	/**
	 * Removing a pending message first collapses a burst of refresh requests into one adapter
	 * pass.
	 */
	private void postRefresh() {
		notifyHandler.removeMessages(0);
		notifyHandler.sendEmptyMessage(0);
	}

	/**
	 * Any value other than "Y" is handled as a folder. A file is shown by its stream file name,
	 * whose extension makeFileRenameDailog strips for editing; a folder is shown by its plain
	 * name.
	 */
	private void showRenameDialog() {
		if( "Y".equals(selectedFile.getIsFile()) ) {	//File
			makeFileRenameDailog(selectedFile.getStreamFileName());
		} else {										//folder
			makeFolderRenameDailog(selectedFile.getName());
		}
	}

	/**
	 * Pressing OK on this error message calls showRenameDialog, which reopens the rename input for
	 * selectedFile.
	 */
	private void nameErrorDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setMessage(R.string.dialog_name_error);
		builder.setOneButton(R.string.dialog_ok);
		builder.setMakeDialogListener(new NameErrorListener());
		builder.show();
	}

	public class NameErrorListener implements DialogResultListener {
		@Override
		public void onDialogPositiveStringClick(String msg) {
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean ok) {
			if( ok ) {
				showRenameDialog();
			}
		}
	}

	private void showFileInfo(WHFileInfoDataSet dataset) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("정보 보기");
		builder.setOneButton(R.string.dialog_ok);
		builder.setInfoContent(dataset.isTaget(), dataset.getFileName(), dataset.getFileSize(), dataset.getCreateDate(),
				dataset.getTouchDate(), dataset.getDownloadCount(), dataset.getSubFolder(), dataset.getFileCount());
		builder.show();
	}

	/**
	 * The input is prefilled with the current folder name, and the result goes to
	 * ReNameDialogListener.
	 */
	private void makeFolderRenameDailog(String name) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle(R.string.str_folrename);
		builder.setInputString(R.string.dialog_input_foldername, name, R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new ReNameDialogListener());
		builder.show();
	}

	/**
	 * Both password dialogs share CreatePasswordDialogListener, which uses folderPassword to tell
	 * the first entry (null) from the confirmation entry.
	 */
	private void showCreatePasswordDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("비밀번호 생성");
		builder.setInputString(R.string.dialog_input_newpassword, null, R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new CreatePasswordDialogListener());
		builder.show();
	}

	private void showRePasswordDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("비밀번호 확인");
		builder.setInputString(R.string.dialog_input_repassword, null, R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new CreatePasswordDialogListener());
		builder.show();
	}

	/**
	 * 삭제 불가 안내 다이얼로그.
	 */
	private void showDeleteWarning() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setMessage(R.string.toast_delete_folder_file);
		builder.setOneButton(R.string.dialog_ok);

		builder.show();
	}

	/**
	 * 삭제 확인 다이얼로그.
	 */
	private void showDeleteConfirm() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		String msg = "";

		if( checkedFiles.size() == 1 ) {
			selectedFile = checkedFiles.get(0);
			if( "Y".equals(selectedFile.getIsFile()) ) {
				msg = "\'" + selectedFile.getStreamFileName() + "\'이(가)  삭제 됩니다. 삭제하시겠습니까?";
			} else {
				msg = "\'" + selectedFile.getName() + "\'이(가)  삭제 됩니다. 삭제하시겠습니까?";
			}
		} else {
			if( !checkedFiles.isEmpty() ) {
				selectedFile = checkedFiles.get(0);
			}
			int folderCnt = 0;
			int fileCnt = 0;
			for( WHGetStreamFileListDataSet.StreamFile f : checkedFiles ) {
				if( "N".equals(f.getIsFile()) ) {
					folderCnt++;
				} else {
					fileCnt++;
				}
			}
			if( folderCnt > 0 && fileCnt > 0 ) {
				msg = getResources().getString(R.string.dialog_delete_multifolderandfile);
			} else if( folderCnt > 0 ) {
				msg = checkedFiles.size() + getResources().getString(R.string.dialog_delete_multifolder);
			} else {
				msg = checkedFiles.size() + getResources().getString(R.string.dialog_delete_multi_file);
			}
		}

		builder.setMessage(msg);
		builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);

		builder.setMakeDialogListener(new DeleteFileDialogListener());
		builder.show();
	}

	/* 지원하지 않는 파일 */
	private void showUnsupportedFileDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("파일 연결 불가");
		builder.setMessage("지원하지 않는 파일 양식입니다");
		builder.setOneButton(R.string.dialog_ok);
		builder.show();
	}

	class CreatePasswordDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveStringClick(String password) {
			if( (password == null || password.equals("")) && folderPassword == null ) {
				showCreatePasswordDialog();
			} else if( folderPassword == null ) {
				folderPassword = password;
				showRePasswordDialog();
			} else if( folderPassword.equals(password) ) {
				folderPassword = null;
				pendingRequest = contents.setFolderPasswordCreate(contentsListener,
						displayPath.getAddFile(actionController.pendingFolderName), password);
			} else {
				showToast("비밀번호가 틀렸습니다. 다시 입력해 주세요");
				showRePasswordDialog();
			}
		}

		/**
		 * OK opens the password input; otherwise the folder is reported created and the list
		 * reloads. In both cases any half-entered password is dropped.
		 */
		@Override
		public void onDialogPositiveBooleanClick(boolean ok) {
			if( ok ) {
				showCreatePasswordDialog();
			} else {
				showToast(getResources().getString(R.string.toast_create_folder));
				reloadList();
			}
			folderPassword = null;
		}
	}

	/**
	 * The null check matters because onDestroy clears progressDialog while replies and handler
	 * messages can still arrive.
	 */
	private void dismissProgress() {
		Log.d("progressDismiss");
		if( progressDialog != null ) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Clears any cancel listener from an earlier call, so backing out of the dialog only closes
	 * it.
	 */
	private void showProgress() {
		if( progressDialog != null ) {
			progressDialog.setOnCancelListener(null);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	/**
	 * A null listener leaves the previously set one in place rather than clearing it.
	 */
	private void showProgress(DialogInterface.OnCancelListener listener) {
		if( progressDialog != null ) {
			if( listener != null ) {
				progressDialog.setOnCancelListener(listener);
			}
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	private void showToast(String message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Cancelling the progress dialog cancels the in-flight page request and forgets it.
	 */
	public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			if( listRequest != null ) {
				listRequest.cancel();
				listRequest = null;
			}
		}
	};

	/**
	 * 화면 구성 변경 시 리스트 갱신 요청
	 * 
	 * @param screenWidth
	 */
	public void configurationChangedData(int screenWidth, int type) {
		Message msg = new Message();
		msg.what = type;
		msg.obj = screenWidth;

		configChangeHandler.removeMessages(0);
		configChangeHandler.sendMessage(msg);
	}

	/** Handler 모음 start **/

	/**
	 * 화면 방향 변경 시 리스트 갱신
	 */
	private Handler configChangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if( streamAdapter != null ) {
				int topIndex = listView.getFirstVisiblePosition();
				streamAdapter.setOrientation((Integer)msg.obj, msg.what);
				streamAdapter.notifyDataSetInvalidated();
				// 방향에 따라 한 줄의 항목 수가 바뀌므로 보던 위치를 환산한다.
				int newTopIndex = (msg.what == Configuration.ORIENTATION_LANDSCAPE) ? (int)Math
						.ceil((float)topIndex * 2 / 3) : (int)Math.ceil((float)topIndex * 3 / 2);
				listView.setSelection(newTopIndex);
			}
			Log.d("mListAdapterConfigurationChangedHandler progressDismiss");
			dismissProgress();
			super.handleMessage(msg);
		}
	};

	/**
	 * After onCreate's setFocus(false), the first pass invalidates the adapter and sets focus;
	 * later passes only notify it of changed data. Every pass dismisses the progress dialog.
	 */
	private Handler notifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if( streamAdapter != null ) {
				if( getFocus() ) {
					streamAdapter.notifyDataSetChanged();
				} else {
					streamAdapter.notifyDataSetInvalidated();
					setFocus(true);
				}
			}
			Log.d("mListAdapterNotiChangeDataHandler progressDismiss");
			dismissProgress();
			super.handleMessage(msg);
		}
	};

	// 연속 뒤로가기 방지용 타이머
	private TimeoutTimer backTimer = new TimeoutTimer(500) {
		@Override
		protected void onTimeout() {
			backEnabled = true;
		}
	};

	/**
	 * Receives the left title button; TitleBtnEvent forwards it as onRightBtnEvent.
	 */
	public void setListener(WHTitleCategoryListener listener) {
		titleListener = listener;
	}

	public void setListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Handler 모음 end
	 **/

	/**
	 * ContentsListener 모음 start
	 **/

	private String folderPassword = null;

	/**
	 * Receives every server reply. eventType 1 means success and 0 means failure; other values
	 * take the branch the rename and delete handlers log as cancel.
	 */
	private WHOnContentsListener contentsListener = new WHOnContentsListener() {

		@Override
		public synchronized void onGetStreamFileList(int eventType, WHGetStreamFileListDataSet dataset) {
			super.onGetStreamFileList(eventType, dataset);

			// Clearing listRequest here means a later reloadList has nothing to cancel for this
			// page.
			listRequest = null;
			backEnabled = true;
			// A reply that arrives after onDestroy has no adapter or views left to update.
			if( streamAdapter == null ) {
				return;
			}

			Log.d("[ContentsListener] onGetList is eventType : " + eventType);
			// A success reply adds its page to streamFiles.
			if( eventType == 1 && dataset != null ) {

				// If streamFiles is null, a new list is created here instead of failing on the
				// add.
				if( streamFiles == null ) {
					streamFiles = new ArrayList<WHGetStreamFileListDataSet.StreamFile>();
				}

				ArrayList<WHGetStreamFileListDataSet.StreamFile> pageFiles = dataset.getFiles();
				if( pageFiles != null && pageFiles.size() > 0 ) {

					streamFiles.addAll(pageFiles);
					// A full page means more may follow, so the next page is requested. For
					// example, 45 entries with pageSize 20 arrive as pages 1, 2 and 3 holding 20,
					// 20 and 5; only the short third page reaches the counting branch.
					if( pageFiles.size() >= pageSize ) {
						getStreamListPage();
					} else {
						// Counting assumes folders come first. Leading "N" entries are counted and
						// the loop stops at the first other entry; everything after is counted as
						// files. For example, N, N, Y, Y, Y gives 2 folders and 3 files.
						int folCnt = 0;
						int fileCnt = 0;
						if( streamFiles != null && streamFiles.size() > 0 ) {
							for( WHGetStreamFileListDataSet.StreamFile f : streamFiles ) {
								if( "N".equals(f.getIsFile()) ) {
									folCnt++;
								} else {
									break;
								}
							}
							fileCnt = streamFiles.size() - folCnt;
						}
						setCountText(String.valueOf(folCnt), String.valueOf(fileCnt));
					}
				} else {
					int folCnt = 0;
					int fileCnt = 0;
					if( streamFiles != null && streamFiles.size() > 0 ) {
						for( WHGetStreamFileListDataSet.StreamFile f : streamFiles ) {
							if( "N".equals(f.getIsFile()) ) {
								folCnt++;
							} else {
								break;
							}
						}
						fileCnt = streamFiles.size() - folCnt;
					}
					setCountText(String.valueOf(folCnt), String.valueOf(fileCnt));
				}

				// Runs after every page, so the list fills in as pages arrive. checkedCount was
				// reset by reloadList, so the menu returns to its unchecked form.
				streamAdapter.setData(streamFiles);
				streamAdapter.notifyDataSetChanged();
				updateContextualMenu();

				dismissProgress();

			} else if( eventType == 0 ) {
				if( WHProtocolResponseTagDataSet.RESP_TAG_NOT_EXISTS.equals(dataset.getErrorMessageType()) ) {
					Log.d("[ContentsListener] onGetList is fail : NOT_EXISTS");
				} else {
					Log.d("[ContentsListener] onGetList is fail!!");
					if( locPath != null && locPath.count() > 1 ) {
						locPath.undo();
					}
					if( displayPath != null ) {
						displayPath.undo();
					}
				}
				dismissProgress();
			}
			// Runs for every reply, so the path bar follows any undo done above.
			updatePathView();

			Log.d("onGetStreamFileList progressDismiss");

		}

		// On success the toast is worded by selectedFile's type and the reload shows fresh names.
		// On failure, handleError shows the server message unless it is a session or rights error.
		@Override
		public void onRenameStreamFile(int eventType, WHRenameStreamFileDataSet dataset) {
			super.onRenameStreamFile(eventType, dataset);
			Log.d("onRenameStreamFile eventType : " + eventType);

			if( eventType == 1 ) {
				if( "Y".equals(selectedFile.getIsFile()) ) {
					showToast(getResources().getString(R.string.toast_chage_file));
				} else {
					showToast(getResources().getString(R.string.toast_change_folder));
				}

				reloadList();
			} else if( eventType == 0 ) {
				dismissProgress();
				Log.d("[ContentsListener] onRenameStreamFile is called!!, dataset.getErrorMessage():"
						+ dataset.getErrorMessage());
				handleError(dataset);
			} else {
				dismissProgress();
				Log.d("[ContentsListener] onRenameStreamFile is called!!, cancel");
			}
		}

		// On success the toast wording comes from selectedFile, which showDeleteConfirm set to the
		// first entry, and the list reloads.
		@Override
		public void onDeleteStreamFile(int eventType, WHDeleteStreamFileDataSet dataset) {
			super.onDeleteStreamFile(eventType, dataset);
			if( dataset == null ) {
				Log.e("dataset null");
				return;
			}

			if( eventType == 1 ) {
				if( "Y".equals(selectedFile.getIsFile()) ) {
					showToast(getResources().getString(R.string.toast_delete_file));
				} else {
					showToast(getResources().getString(R.string.toast_delete_folder));
				}
				reloadList();
			} else if( eventType == 0 ) {
				Log.d("[ContentsListener] onDelete is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				handleError(dataset);
				dismissProgress();
			} else {
				Log.d("[ContentsListener] onDelete is called!!, cancel");
				dismissProgress();
			}
		}

		// On success the folder appears after the reload. On failure the server message is shown
		// when a dataset came back.
		@Override
		public void onCreateStreamFolder(int eventType, WHCreateStreamFolderDataSet dataset) {
			super.onCreateStreamFolder(eventType, dataset);

			if( eventType == 1 ) {
				showToast(getResources().getString(R.string.toast_create_folder));
				reloadList();
			} else if( eventType == 0 ) {
				if( dataset != null ) {
					handleError(dataset);
				}
				dismissProgress();
			} else {
				dismissProgress();
			}
		}

		// On success the flipper receives the events and a listener that opens a tapped event's
		// page; failures are only logged.
		@Override
		public void onEventList(int eventType, WHEventListDataSet dataset) {
			super.onEventList(eventType, dataset);
			Log.e("onEventList");
			Log.d("[ContentsListener]  dataset.getErrorMessage():" + dataset.getErrorMessage());
			if( eventType == 1 ) {
				getEventFlipper().setEventData(dataset.getEventList());
				getEventFlipper().setListener(new EventFlipperListener());
			} else if( eventType == 0 ) {
				Log.d("[ContentsListener] onEventList is Fail!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
			}
		}
	};

	/**
	 * Receives callbacks from actionController. A reload request reloads the current folder and
	 * ignores higherPath. Any change in contextual menu visibility unchecks every row.
	 */
	class ReLoadListener implements OnContextualMenuListener {
		public ReLoadListener() {
		}

		@Override
		public void onReLoad(String higherPath) {
			reloadList();
		}

		@Override
		public void onContextualMenuVisible(boolean visible) {
			getPathView().setCheckBoxButton(false);
			pathViewEvent.onListCheckboxChecked(false);
		}
	}

	// /ContentsListener 모음 end //

	private void handleError(final WHDataSet dataset) {
		if( dataset == null ) {
			return;
		}
		// 세션/사용자/권한 오류는 메시지를 띄우지 않는다.
		if( !dataset.isSessionTimeOut() && !dataset.isSessionMissing() && !dataset.isUserMissing()
				&& !dataset.isIncorrectRights() && dataset.getErrorMessage() != null ) {
			showToast(dataset.getErrorMessage());
		}
	}

	/**
	 * Notify Pathview
	 */
	private void updatePathView() {
		if( this.getPathView() != null ) {
			String cloudTypeTitle = getResources().getString(R.string.webhard_video_streaming_folder);

			this.getPathView().setPath(cloudTypeTitle + this.displayPath.getFullPath());
		}
	}

	/**
	 * URLEncoder turns spaces into "+", so they are rewritten as "%20". For example, "a b" becomes
	 * "a%20b". It returns null if the platform lacks the charset. Delete requests pass locations
	 * through it.
	 */
	public static String encodeEucKr(String str) {
		try {
			return URLEncoder.encode(str, "euc-kr").replace("+", "%20");
		} catch( UnsupportedEncodingException e ) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 현재 경로 가져오기
	 */
	public ArrayList<String> getPath() {
		return locPath.getPathStack();
	}

	public void setChangeListListener(MainActivity.WHMainFragmentChangeListener listener) {
		mainFragmentChangeListener = listener;
	}

	/**
	 * Pushes each non-empty entry onto both stacks. For example, ["", "x"] pushes only "x". It
	 * then empties the caller's list. When called before the view is created, onCreatedView keeps
	 * the stacks filled here because it only creates missing ones.
	 */
	public void setPath(ArrayList<String> pathList) {
		if( pathList != null && pathList.size() > 0 ) {
			if( locPath == null ) {
				locPath = new WebhardPathData(WebhardPathData.LIST_MODE_WEBHARD);
			}
			if( displayPath == null ) {
				displayPath = new WebhardPathData(WebhardPathData.LIST_MODE_WEBHARD);
			}
			for( String path : pathList ) {
				if( !"".equals(path) ) {
					locPath.pushPath(path);
					displayPath.pushPath(path);
				}
			}
			pathList.clear();
		}
	}

	/**
	 * Only the base name is offered for editing. For example, "clip.mp4" is prefilled as "clip",
	 * while ".hidden", whose only dot is at index 0, stays whole. ReNameDialogListener adds the
	 * extension back.
	 */
	private void makeFileRenameDailog(String name) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle(R.string.str_filerename);
		if( name.lastIndexOf(".") > 0 ) {
			builder.setInputString(R.string.dialog_input_filename, name.substring(0, name.lastIndexOf(".")),
					R.string.dialog_ok, R.string.dialog_cancle);
		} else {
			builder.setInputString(R.string.dialog_input_filename, name, R.string.dialog_ok, R.string.dialog_cancle);
		}
		builder.setMakeDialogListener(new ReNameDialogListener());
		builder.show();
	}

	/**
	 * List Reload
	 */
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String loc = locPath.getLastLoc();

				listRequest = contents.getStreamFileList(contentsListener, loc, sortKey, WHGetStreamFileListDataSet.Constants.ORDER_BY_DESC, String.valueOf(pageSize),
						String.valueOf(pageIndex));
				progressDialog.addNetwork(listRequest);
			} catch( Exception e ) {
				e.printStackTrace();
				dismissProgress();
			}
			super.handleMessage(msg);

		}

	};

	/**
	 * Called from the reply handler after a full page. It advances pageIndex first, so page 1 is
	 * followed by page 2.
	 */
	public synchronized void getStreamListPage() {
		String loc = locPath.getLastLoc();
		pageIndex++;
		requestStreamList(loc, sortKey, WHGetStreamFileListDataSet.Constants.ORDER_BY_DESC, String.valueOf(pageSize), String.valueOf(pageIndex));
	}

	// synchronized되어있음.
	private synchronized void reloadList() {
		hideOverlap();
		showProgress();
		pageIndex = 1;
		checkedCount = 0;
		if( streamFiles != null && streamFiles.size() > 0 ) {
			streamFiles.clear();
		}

		if( listRequest != null ) {
			listRequest.cancel();
			listRequest = null;
		}

		listHandler.removeMessages(0);
		listHandler.sendEmptyMessageDelayed(0, 200);
	}

	/**
	 * Same request as listHandler but for an explicit page, sent immediately.
	 */
	private synchronized void requestStreamList(final String loc, final String sortBy, final String orderBy,
			final String perPage, final String page) {
		listRequest = contents.getStreamFileList(contentsListener, loc, sortBy, orderBy, perPage, page);
		progressDialog.addNetwork(listRequest);
	}

	// Handler
	private final class HandlerExtension extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String result = (String)msg.obj;

			if( listRequest != null ) {
				listRequest.cancel();
				listRequest = null;
			}

			try {
				if( result == null || getLoginResult() == null ) {
					Log.d("HandlerExtension progressDismiss");
					dismissProgress();
				}
			} catch( Exception e ) {
				e.printStackTrace();
				Log.d("HandlerExtension Exception progressDismiss");
				dismissProgress();
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Gives the controller the shared services, the progress dialog and the same streamFiles list.
	 * contextMenuClickListener is registered on both the controller and the contextual bar, so
	 * clicks from either menu reach one switch.
	 */
	private void initActionController() {
		actionController = new FileListLayout(getActivity(), getContents(), displayPath);
		actionController.setBackupContent(getBackuphardContents());
		actionController.setActionMenu(getActionMenu());
		actionController.setContextualMenu(getContextual());
		actionController.setContentLitener(contentsListener);
		actionController.setProgressDialog(progressDialog);
		actionController.setProperties(getProperties());
		actionController.setLoginResult(getLoginResult());
		actionController.setStreamList(streamFiles);
		actionController.setListener(new ReLoadListener());
		actionController.setStreamClickListener(contextMenuClickListener);

		getContextual().setListener(null);
		getContextual().setStreamClickListener(contextMenuClickListener);
		setActionEnable(true);
	}

	/**
	 * Reopened with an empty name after a rejected entry; its result goes to
	 * CreateFolderDialogListener.
	 */
	private void showCreateFolderDialog(String name) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle(R.string.title_create_folder);
		builder.setInputString(R.string.dialog_create_folder, name, R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new CreateFolderDialogListener());
		builder.show();
	}

	/**
	 * 서버 폴더 중 동일한 이름이 존재하는지 체크.
	 */
	private boolean isDuplicateFolderName(String folderName) {
		if( streamFiles != null && streamFiles.size() > 0 ) {
			for( WHGetStreamFileListDataSet.StreamFile f : streamFiles ) {
				if( "N".equals(f.getIsFile()) && f.getName().equals(folderName) ) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Validation runs in order. Whitespace-only input shows a toast and reopens the dialog. A
	 * leading dot shows the name error dialog. A duplicate folder only shows a toast. Any of four
	 * listed characters shows a toast and reopens the dialog. Otherwise the folder is created in
	 * locPath's last location.
	 */
	class CreateFolderDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveStringClick(String folderName) {
			if( folderName.trim().getBytes().length <= 0 ) { // folderName가 빈칸인 경우.
				Toast.makeText(getActivity(), R.string.toast_input_name, Toast.LENGTH_SHORT).show();
				showCreateFolderDialog("");
			} else if( folderName.startsWith(".") ) {
				nameErrorDialog();
			} else {
				if( isDuplicateFolderName(folderName) ) {
					Toast.makeText(getActivity(), R.string.toast_same_folder_error, Toast.LENGTH_SHORT).show();
				} else if( folderName.contains("\u119e") || folderName.contains("\u11a2") || folderName.contains("\u2025") || folderName.contains("\u00b7") ) {
					Toast.makeText(getActivity(), R.string.toast_not_used_name_error, Toast.LENGTH_SHORT).show();
					showCreateFolderDialog("");
				} else if( isHiddenName(folderName) ) {
					Toast.makeText(getActivity(), R.string.toast_not_used_name_error, Toast.LENGTH_SHORT).show();
					showCreateFolderDialog("");
				} else {
					progressDialog.show();
					pendingRequest = contents.createStreamFolder(contentsListener, locPath.getLastLoc(), folderName);
					progressDialog.addNetwork(pendingRequest);
				}
			}
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean ok) {
		}
	}

	/**
	 * True only when the first character is a dot; null and empty names give false.
	 */
	private boolean isHiddenName(String folderName) {
		if( !TextUtils.isEmpty(folderName) ) {
			if( folderName.charAt(0) == '.' ) {
				Log.d("[" + folderName + "] is hidden file.");
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies the same blank, leading-dot and character checks as folder creation. The request
	 * names the entry by its current name and thumbnail sequence and passes the new name trimmed.
	 */
	class ReNameDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveStringClick(String newName) {
			if( newName.trim().getBytes().length <= 0 ) { // newName가 빈칸인 경우.
				showToast("이름을 입력하세요.");
				showRenameDialog();
			} else if( newName.startsWith(".") ) {
				nameErrorDialog();
			} else {
				if( newName.contains("\u119e") || newName.contains("\u11a2") || newName.contains("\u2025") || newName.contains("\u00b7") ) {
					showToast("사용할 수 없는 이름입니다.");
					showRenameDialog();
				} else {
					showProgress();
					if( "Y".equals(selectedFile.getIsFile()) ) {
						// The kept suffix is everything from the last dot of the stream file
						// name. For example, 'clip.mp4' renamed to 'new' is sent as 'new.mp4'.
						// Folders are sent with the trimmed name only.
						int extIdx = selectedFile.getStreamFileName().lastIndexOf(".");
						String newext = (extIdx > 0 && selectedFile.getStreamFileName().length() > extIdx) ? selectedFile
								.getStreamFileName().substring(extIdx) : "";
						pendingRequest = contents.renameStreamFile(contentsListener, locPath.getLastLoc(), selectedFile.getName(),
								newName.trim() + newext, selectedFile.getThumbnailSeq());
						progressDialog.addNetwork(pendingRequest);
					} else {
						pendingRequest = contents.renameStreamFile(contentsListener, locPath.getLastLoc(), selectedFile.getName(),
								newName.trim(), selectedFile.getThumbnailSeq());
						progressDialog.addNetwork(pendingRequest);
					}
				}
			}
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean ok) {

		}

	}

	/**
	 * A successful move shows a toast and reloads. A failure shows the ERROR_MSG extra, but only
	 * when result data came back.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if( requestCode == MOVE_STREAM_RESULT ) {
			if( resultCode == Activity.RESULT_OK ) {
				showToast(getResources().getString(R.string.toast_move_complete));
				reloadList();
			} else {
				if( data != null ) {
					showToast(data.getStringExtra(ERROR_MSG));
				}
			}
		}
	}

	// 삭제 확인 결과 처리
	public class DeleteFileDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveStringClick(String msg) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean ok) {
			if( ok ) {
				showProgress();
				ArrayList<String> fileLocs = new ArrayList<String>();
				ArrayList<String> streamFileThumbnails = new ArrayList<String>();
				for( WHGetStreamFileListDataSet.StreamFile f : checkedFiles ) {
					f.getName();
					fileLocs.add(encodeEucKr(f.getLoc()));
					streamFileThumbnails.add(f.getThumbnailSeq());
				}
				pendingRequest = contents.deleteStreamFile(contentsListener, fileLocs, streamFileThumbnails);
				progressDialog.addNetwork(pendingRequest);
			}
		}
	}

	/**
	 * For example, counts "2" and "3" produce the folder and file summary shown in the list
	 * footer.
	 */
	private void setCountText(String folderCount, String fileCount) {
		countText.setText("폴더 "+folderCount+"개 / "+"파일 "+fileCount+"개");
	}

	private class WebahrdGroupRenamFolderDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveStringClick(String msg) {
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean ok) {
			if( ok ) {
				WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
				builder.setTitle(R.string.str_folrename);
				if( selectedFile.getName().lastIndexOf(".") > 0 ) {
					builder.setInputString(R.string.dialog_input_foldername,
							selectedFile.getName().substring(0, selectedFile.getName().lastIndexOf(".")), R.string.dialog_ok,
							R.string.dialog_cancle);

				} else {
					builder.setInputString(R.string.dialog_input_foldername, selectedFile.getName(), R.string.dialog_ok,
							R.string.dialog_cancle);
				}

				builder.setMakeDialogListener(new ReNameDialogListener());
				builder.show();
			}
		}
	}

	class setBackToToplistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if( backEnabled ) {
				backEnabled = !backEnabled;
				if( backTimer != null ) {
					backTimer.kick();
				}
				onBackPressed();
			}
		}
	}

	private class WebahrdGroupRenamFileDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveStringClick(String msg) {
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean ok) {
			if( ok ) {
				WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
				builder.setTitle(R.string.str_filerename);
				if( selectedFile.getName().lastIndexOf(".") > 0 ) {
					builder.setInputString(R.string.dialog_input_filename,
							selectedFile.getName().substring(0, selectedFile.getName().lastIndexOf(".")), R.string.dialog_ok,
							R.string.dialog_cancle);
				} else {
					builder.setInputString(R.string.dialog_input_filename, selectedFile.getName(), R.string.dialog_ok,
							R.string.dialog_cancle);
				}

				builder.setMakeDialogListener(new ReNameDialogListener());
				builder.show();
			}
		}
	}

	/**
	 * Receives row taps, checkbox changes, item menu choices and share picks from the adapter and
	 * the share popup.
	 */
	private OnStreamFileListener streamFileListener = new OnStreamFileListener() {
		@Override
		public void onListSelected(final WHGetStreamFileListDataSet.StreamFile item) {
			// A file opens the player with its stream URL key. A folder pushes its location and
			// name onto the stacks and reloads.
			if( "Y".equals(item.getIsFile()) ) {
				WebhardNavigator.openVideoPlayer(getActivity(), item.getStreamUrlKey(), item);
			} else { // 폴더
				if( locPath != null ) {
					locPath.pushPath(item.getLoc());
					displayPath.pushPath(item.getName());
				} else {
					locPath = new WebhardPathData();
					locPath.pushPath("");
					locPath.pushPath(item.getLoc());
				}
				reloadList();
			}
		}

		@Override
		public void onCheckboxChecked(WHGetStreamFileListDataSet.StreamFile item) {
			if( item.isChecked() ) {
				checkedCount++;
			} else {
				checkedCount--;
			}
			updateContextualMenu();
		}

		@Override
		public void onClickContentMenu(WHGetStreamFileListDataSet.StreamFile file, int resId) {
			switch( resId ) {
				case R.layout.content_menu_filerename_icon:
				case R.layout.content_menu_foldername_icon: {
					selectedFile = file;
					showRenameDialog();
					break;
				}
				case R.layout.content_menu_delete_icon: {
					if( checkedFiles != null ) {
						checkedFiles.clear();
					} else {
						checkedFiles = new ArrayList<WHGetStreamFileListDataSet.StreamFile>();
					}
					checkedFiles.add(file);
					showDeleteConfirm();
					break;
				}
				case R.layout.content_menu_move_icon: {
					if( checkedFiles != null ) {
						checkedFiles.clear();
					} else {
						checkedFiles = new ArrayList<WHGetStreamFileListDataSet.StreamFile>();
					}
					checkedFiles.add(file);
					startMoveActivity(checkedFiles);
					break;
				}
				case R.layout.content_menu_share_icon: {
					selectedFile = file;
					showShareLinkPopup();
					break;
				}
			}
		}

		@Override
		public void setContentMenuOnOffFIle(WHGetStreamFileListDataSet.StreamFile file) {
			boolean isfile = false;
			if( file.getIsFile().equals("Y") ) {
				isfile = true;
			}

			for( WHGetStreamFileListDataSet.StreamFile f : streamFiles ) {
				if( isfile ) {
					if( "Y".equals(f.getIsFile()) ) {
						if( file.getThumbnailSeq().equals(f.getThumbnailSeq()) ) {
							f.setContentMenuOn(!file.isContentMenuOn());
						} else {
							f.setContentMenuOn(false);
						}
					} else {
						f.setContentMenuOn(false);
					}
				} else {
					if( "N".equals(f.getIsFile()) ) {
						if( file.getName().equals(f.getName()) ) {
							f.setContentMenuOn(!file.isContentMenuOn());
						} else {
							f.setContentMenuOn(false);
						}
					} else {
						f.setContentMenuOn(false);
					}
				}
			}
			streamAdapter.notifyDataSetChanged();
		}

		@Override
		public void onShareStreamFile(int type) {
			String streamFileName =selectedFile.getStreamFileName();
			// 확장자를 뺀 파일명을 공유 제목으로 사용
			String title="";
			if(streamFileName.lastIndexOf(".")>0){
				title = streamFileName.substring(0, streamFileName.lastIndexOf("."));
			}else {
				title =streamFileName;
			}
			switch(type) {
				case SHARE_LINK_KAKAO_TALK:
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setPackage(KAKAO_PACKAGE_NAME);
					shareToApp(KAKAO_PACKAGE_NAME, getResources()
									.getString(R.string.wh_share_link_kakao),
							 "", title, selectedFile.getStreamUrlKey());
					break;
				case SHARE_LINK_EMAIL:
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setType("message/rfc822");
					emailIntent.putExtra(Intent.EXTRA_TEXT  , getResources().getString(R.string.wh_share_link_title)+ "\n"+title+ "\n"+selectedFile.getStreamUrlKey());
					try {
						startActivity(emailIntent);
					} catch (android.content.ActivityNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case SHARE_LINK_GMAIL:
					shareToApp(GMAIL_PACKAGE_NAME, getResources()
									.getString(R.string.wh_share_link_gmail),
							"", title, selectedFile.getStreamUrlKey());
					break;
				case SHARE_LINK_FACEBOOK:
					shareToApp(FACEBOOK_PACKAGE_NAME, getResources()
									.getString(R.string.wh_share_link_facebook),
							"", title, selectedFile.getStreamUrlKey());

					break;
				case SHARE_LINK_BAND:
					shareToApp(BAND_PACKAGE_NAME, getResources()
									.getString(R.string.wh_share_link_band),
							"", title, selectedFile.getStreamUrlKey());
					break;

				case SHARE_LINK_MESSAGE:
					Intent msgIntent = new Intent(Intent.ACTION_VIEW);
					msgIntent.putExtra("sms_body", getResources().getString(R.string.wh_share_link_title)+ "\n"+title+ "\n"+selectedFile.getStreamUrlKey());
					msgIntent.setType("vnd.android-dir/mms-sms");
					try {
						startActivity(msgIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case SHARE_LINK_CLIPBOARD:
					ClipboardManager clipboard = (ClipboardManager)
							getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

					ClipData clip = ClipData
					.newPlainText("웹하드 공유  - ", getResources().getString(R.string.wh_share_link_title)+ "\n"+title+ "\n"+selectedFile.getStreamUrlKey());
					clipboard.setPrimaryClip(clip);
					break;
			}
		}
	};

	/**
	 * 지정한 앱으로 공유 링크를 보낸다.
	 * 
	 * @param packageName
	 * @param appName
	 * @param className
	 * @param title
	 * @param url
	 */
	private void shareToApp(String packageName, final String appName, String className, String title, String url) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.wh_share_link_title) + "\n" + title + "\n" + url);
		shareIntent.setType("text/plain");
		if( className.isEmpty() ) {
			shareIntent.setPackage(packageName);
		} else {
			shareIntent.setClassName(packageName, className);
		}
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getActivity().startActivity(shareIntent);
		} catch( ActivityNotFoundException e ) {
			Toast.makeText(getActivity(), "[" + appName + "]" + "이 설치되지 않았습니다.", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Email, message and clipboard entries are always listed. The other targets are listed only
	 * when isAppInstalled reports them installed and enabled. Picks come back to
	 * streamFileListener.onShareStreamFile.
	 */
	public void showShareLinkPopup() {
		ArrayList<String> items = new ArrayList<String>();
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		final PackageManager pm=getActivity().getPackageManager();
		final List activityList=pm.queryIntentActivities(intent,0);
		boolean isAppInstalled = false;
		isAppInstalled = isAppInstalled(getActivity(), KAKAO_PACKAGE_NAME);
		if(isAppInstalled) {
			items.add(getResources().getString(R.string.wh_share_link_kakao));
		}

		items.add(getResources().getString(R.string.wh_share_link_email));
		isAppInstalled = isAppInstalled(getActivity(), GMAIL_PACKAGE_NAME);
		if(isAppInstalled) {
			items.add(getResources().getString(R.string.wh_share_link_gmail));
		}
		isAppInstalled = isAppInstalled(getActivity(), FACEBOOK_PACKAGE_NAME);
		if (isAppInstalled) {
			items.add(getResources().getString(R.string.wh_share_link_facebook));
		}
		isAppInstalled = isAppInstalled(getActivity(), BAND_PACKAGE_NAME);
		if ( isAppInstalled) {
			items.add(getResources().getString(R.string.wh_share_link_band));
		}

		items.add(getResources().getString(R.string.wh_share_link_message));

		items.add(getResources().getString(R.string.wh_share_link_clipbord));

		WHCommonDialogShareLinkPopup sharePopup = new WHCommonDialogShareLinkPopup(getActivity(), items);
		sharePopup.setListener(streamFileListener);
		sharePopup.show();
	}

	/**
	 * Scans the installed applications and returns the enabled flag of the first package with this
	 * exact name. It returns false for an empty name, no match or any exception.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		} else {
			try {
				List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
				for (ApplicationInfo packageInfo : packages) {
					if(packageInfo.packageName.equals(packageName)) {
						return packageInfo.enabled;
					}
				}
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}


		}
	}

	/*
	 * view, list 형식이 변경됨을 인식하는 부분입니다.
	 */
	private View.OnClickListener streamChangeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			streamAdapter.clearData();
			if( v.getId() == R.id.id_stram_list_btn ) {
				streamAdapter.setLIstMode(true);
			} else {
				streamAdapter.setLIstMode(false);
			}
			streamAdapter.notifyDataSetInvalidated();
			reloadList();
		}
	};

	/**
	 * Opens the tapped event by its sequence number.
	 */
	private class EventFlipperListener implements OnEventWebViewListener {
		@Override
		public void onEventWebView(WHEventListDataSet.Data data) {
			WebhardNavigator.openEvent(getActivity(), data.seq);
		}
	}

	// 파일 관련 메뉴 동작을 처리합니다.
	private View.OnClickListener contextMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch( v.getId() ) {
				case R.layout.webhard_action_menu_mkdir: {
					// Collects the loaded folder names that begin with the prefix checked below,
					// so WebhardUtils.makeNewFolderName can suggest one not taken. The suggestion
					// is shown as a hint while the input is empty.
					ArrayList<String> fileList = new ArrayList<String>();
					for( WHGetStreamFileListDataSet.StreamFile f : streamFiles ) {
						if( "N".equals(f.getIsFile()) && f.getName().startsWith("새폴더") ) {
							fileList.add(f.getName());
						}
					}
					String newName = WebhardUtils.makeNewFolderName(fileList);
					WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
					builder.setTitle(R.string.title_create_folder);
					builder.setInputString(R.string.dialog_create_folder, null, R.string.dialog_ok, R.string.dialog_cancle);

					builder.setHintText(newName);

					builder.setMakeDialogListener(new CreateFolderDialogListener());
					builder.show();

					break;
				}
				case R.layout.contextualmenu_move_icon:

				// The contextual and action menu entries share one path: checkedFiles is rebuilt
				// from the checked rows before the move screen opens.
				case R.layout.webhard_action_menu_move: {
					if( checkedFiles != null ) {
						checkedFiles.clear();
					} else {
						checkedFiles = new ArrayList<WHGetStreamFileListDataSet.StreamFile>();
					}
					for( WHGetStreamFileListDataSet.StreamFile f : streamFiles ) {
						if( f.isChecked() ) {
							checkedFiles.add(f);
						}
					}
					startMoveActivity(checkedFiles);
					break;
				}
				case R.layout.contextualmenu_delete_icon:
				case R.layout.webhard_action_menu_delete: {
					if( checkedFiles != null ) {
						checkedFiles.clear();
					} else {
						checkedFiles = new ArrayList<WHGetStreamFileListDataSet.StreamFile>();
					}
					for( WHGetStreamFileListDataSet.StreamFile f : streamFiles ) {
						if( f.isChecked() ) {
							checkedFiles.add(f);
						}
					}
					showDeleteConfirm();
					break;
				}
				case R.layout.webhard_action_menu_reload: {
					reloadList();
					break;
				}
			}
		}
	};

	/**
	 * Does nothing for an empty or null list. Otherwise it sends parallel lists of locations and
	 * thumbnail sequences along with the current location and display path, under request code
	 * MOVE_STREAM_RESULT, which onActivityResult here handles.
	 */
	private void startMoveActivity(ArrayList<WHGetStreamFileListDataSet.StreamFile> files) {
		ArrayList<String> fileList = new ArrayList<String>();
		ArrayList<String> thumbnailSeqList = new ArrayList<>();
		if( files != null && files.size() > 0 ) {
			for( WHGetStreamFileListDataSet.StreamFile f : files ) {
				fileList.add((f.getLoc()));
				thumbnailSeqList.add(f.getThumbnailSeq());
			}
			Intent intent = new Intent(getActivity(), MoveStreamFileActivity.class);

			intent.putExtra("command", 0);
			intent.putExtra("filelist", fileList);
			intent.putExtra("FilePath", locPath.getLastLoc());
			intent.putExtra("path", displayPath.getFullPath());
			intent.putExtra("thumbseqlist", thumbnailSeqList);
			intent.putExtra("CurrentListMode", displayPath.getCurrentListMode());
			getActivity().startActivityForResult(intent, MOVE_STREAM_RESULT);
		}
	}
}

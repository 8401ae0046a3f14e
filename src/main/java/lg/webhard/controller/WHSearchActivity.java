/*
 * Runs a file search screen. The typed query goes to the web-storage contents service and, when
 * the login allows it, to the backup-storage service as well, and each returned SearchedFile
 * becomes a WHContentListdata row shown by WHExplorerListAdapter. Replies arrive in
 * mContentsListener, which counts them in mSearchCount so the progress dialog closes only once
 * both searches have answered or the second was skipped. Tapping a file opens a preview. The move
 * action loads the target folder through mContentslListener and, on success, hands the query, raw
 * results, group counts and chosen path back to the caller as the activity result, which onCreate
 * can later read back to rebuild the list without a network call.
 */
package lg.webhard.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.regex.Pattern;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHExplorerListAdapter;
import lg.webhard.controller.dataset.WHArrayListdata;
import lg.webhard.controller.dataset.WHContentItemData;
import lg.webhard.controller.dataset.WHContentListdata;
import lg.webhard.controller.listener.WHSearchListener;
import lg.webhard.model.WHProperties;
import lg.webhard.model.WHTimeout;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.dataset.WHGetSearchListDataSet;
import lg.webhard.model.dataset.WHGetSearchListDataSet.SearchedFile;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.EditTextWatcher;
import lg.webhard.utils.Utils;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeProgress;

public class WHSearchActivity extends WHActivity implements TextView.OnEditorActionListener {
	
	/**
	 * Values placed in the "SEARCH_EVENT" result extra; EVENT_BACKPRESS is also the Handler
	 * message code used to bring up the keyboard.
	 */
	public final static int EVENT_BACKPRESS = 0;
	public final static int EVENT_FOLDER = 1;
	public final static int EVENT_FILE = 2;

	static boolean checkContentFactory;
	private WHExplorerListAdapter mAdapter;
	/**
	 * Click gate: onItemClicked only acts while this is true, flips it to false, and
	 * mListFlagTimeout sets it back after 1000 ms, so a second tap within a second is ignored.
	 */
	private boolean mListFlag = true;
	/**
	 * Set once when the activity is built and not updated in this class, so getSearchList only
	 * sends requests once more than 400 ms have passed since then.
	 */
	private long mLastTouchTime = System.currentTimeMillis();
	private String mSrcCopyName = null;// 검색 키워드

	/**
	 * Rows backing the adapter; the adapter holds this same list, so changes show after
	 * notifyDataSetChanged.
	 */
	public WHArrayListdata mSearchItemListData = null;// 검색된 filename 이 포함된 child를
														// 저장

	public ArrayList<SearchedFile> mSearchListData = null;
	/**
	 * Raw SearchedFile entries kept in step with the rows; given to the adapter and returned in
	 * the "SEARCH_LIST" extra so a later launch can rebuild the rows.
	 */
	public ArrayList<SearchedFile> mSearchDummyData = null;
	/**
	 * Handle of the latest request, registered with the progress dialog.
	 */
	private WHNetwork mNetWork = null;
	public WHMakeProgress mProgressDialog = null;

	/**
	 * Row chosen in onItemListMove; goItemList reads it after the folder listing succeeds.
	 */
	private WHContentListdata mCurrentItem = null;

	private ListView mListView;

	private TextView mNoSearch;
	private EditText mSearchEdit;
	private LinearLayout mSearchTotalResultArea;
	private TextView mSearchText;
	private TextView mSearchResultNum;
	private LinearLayout mSearchBtnArea;
	private View mSearchBtn;
	/**
	 * True while the choice of whether to follow the first search reply with a backup search is
	 * still open; getSearchList clears it when it searches backup storage directly.
	 */
	private boolean mIsSearchFlag = true;
	private int mWindowWidth = 0;
	private Toast mToast;

	/**
	 * Byte limit enforced on the query field by EditTextWatcher.
	 */
	private final int EDITTEXT_MAX_BYTE = 65; 
	/**
	 * The delayed EVENT_BACKPRESS message raises the keyboard only when no query is set, so a
	 * screen reopened with earlier results keeps it closed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == EVENT_BACKPRESS) {
				if (mSrcCopyName == null || mSrcCopyName.equals("")) {
					softKeybordShow();
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Count of web rows, which is also the row index where backup results begin and get their
	 * header.
	 */
	private int mResultNum = 0;
	private int mWebResult = 0;
	/**
	 * Backup result count; shown in the second header and returned in "SEARCH_BACK_COUNT".
	 */
	private int mBackResult = 0;

	/**
	 * Replies received (plus searches skipped); the progress dialog is dismissed once this exceeds
	 * 1, which also resets it to 0.
	 */
	private int mSearchCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getLayouts must run before setEvent, which attaches listeners to the views it finds.
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		setContentView(R.layout.common_searcher);
		getLayouts();
		setEvent();

		mProgressDialog = getProgress();
		mSearchItemListData = new WHArrayListdata();

		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		mListView = (ListView) findViewById(R.id.search_result_list);
		mListView.setDivider(null);
		mAdapter = new WHExplorerListAdapter(this, mSearchItemListData);
		mAdapter.setListener(new SearchListener());
		mListView.setAdapter(mAdapter);
		// List mode 1 is the same mode value setSearchList and the result handler give web rows.
		mAdapter.setListmode(1);
		mSearchItemListData.setPropreties(getProperties());

		Intent intent = getIntent();
		Serializable list = intent.getSerializableExtra("SEARCH_LIST");
		// An empty "SEARCH_QUERY" is treated the same as a missing one, leaving mSrcCopyName null.
		mSrcCopyName = (intent.getStringExtra("SEARCH_QUERY") != null && !intent
				.getStringExtra("SEARCH_QUERY").equals("")) ? intent
				.getStringExtra("SEARCH_QUERY") : null;
		mWebResult = intent.getIntExtra("SEARCH_WEB_COUNT", 0);
		mBackResult = intent.getIntExtra("SEARCH_BACK_COUNT", 0);
		if (mSearchListData != null) {
			mSearchListData.clear();
		}
		if (mSearchDummyData != null) {
			mSearchDummyData.clear();
		}

		if (mSearchItemListData != null) {
			mSearchItemListData.clear();
		}
		// With a returned list the rows are rebuilt from it; otherwise empty lists are created so
		// the clear and add calls in the search path have lists to work on.
		if (list != null) {
			setSearchList((ArrayList<SearchedFile>) list);
			mAdapter.notifyDataSetChanged();
		} else {
			mSearchListData = new ArrayList<SearchedFile>();
			mSearchDummyData = new ArrayList<SearchedFile>();
		}

		// Puts the restored query back in the field with the cursor at its end.
		if (mSrcCopyName != null) {
			mSearchEdit.setText(mSrcCopyName);
			mSearchEdit.setSelection(mSrcCopyName.length());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("onResume");
		// 30 ms delay lets the window settle before the handler shows the keyboard.
		mHandler.sendEmptyMessageDelayed(EVENT_BACKPRESS, 30);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mHandler.sendEmptyMessageDelayed(EVENT_BACKPRESS, 30);
	}

	private void softKeybordShow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling opens the keyboard when it is hidden; the handler calls this only when the
		// query is empty.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private void softKeybordDismiss() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Closing animation, mirroring the bottom_in/bottom_out pair used on open.
		overridePendingTransition(R.anim.top_in, R.anim.top_out);
	}

	/**
	 * Rebuilds the rows from a list handed back by the caller. The first mWebResult entries are
	 * web results (mode 1) and the rest backup results (mode 2); e.g. mWebResult 3 and five
	 * entries give rows 0–2 in mode 1 and rows 3–4 in mode 2, with group headers on rows 0 and 3.
	 * Iteration runs over a clone of the list.
	 */
	private void setSearchList(ArrayList<SearchedFile> searchedFiles) {
		this.mSearchListData = searchedFiles;
		mSearchDummyData = new ArrayList<SearchedFile>();
		int index = 0;
		int irWeb = 1;
		for (ListIterator<SearchedFile> iter = ((ArrayList<SearchedFile>) mSearchListData
				.clone()).listIterator(); iter.hasNext();) {
			SearchedFile item = iter.next();
			WHContentListdata tContentListdata = new WHContentListdata();
			WHContentItemData tContentItemData = new WHContentItemData();

			Log.d("data : " + item);

			// False when the folder field is null or "2", true otherwise; the flag is passed to
			// setIconType.
			boolean fileTypeForSort = false;
			if (item.getIsFolder() != null) {
				fileTypeForSort = !item.getIsFolder().equals("2");
			}

			// 웹하드 결과가 먼저, 백업하드 결과가 뒤에 온다
			if (index < mWebResult)
				irWeb = 1;
			else
				irWeb = 2;

			index++;
			tContentItemData.setFileSize(item.getFileSize());
			tContentItemData.setFileName(item.getFileName());
			tContentItemData.setCreateDate(item.getCreateDate());
			tContentListdata.setSearchText(mSrcCopyName);
			tContentListdata.setContentItemData(tContentItemData);
			tContentListdata.setPath(item.getFilePath());
			tContentListdata.setIconType(item.getFileName(), fileTypeForSort,
					1);
			tContentListdata.setCurrentListMode(irWeb);
			tContentListdata.setCompareDate(item.getCreateDate());
			tContentListdata.setName(item.getFileName());

			mSearchItemListData.add(tContentListdata);

			mSearchDummyData.add(item);
		}

		mSearchTotalResultArea.setVisibility(View.VISIBLE);
		mSearchText.setText("'" + mSrcCopyName + "'");
		mSearchResultNum.setText(" " + mSearchItemListData.size());
		mSearchResultNum.setSingleLine();
		mSearchResultNum.setEllipsize(TextUtils.TruncateAt.END);

		// Row 0 always carries the web header with mWebResult as its count, which needs at least
		// one entry in the list.
		mSearchItemListData.get(0).setSearchResult(true);
		mSearchItemListData
				.get(0)
				.setSearchResultText(
						"웹하드™ ("
								+ mWebResult + "개"
								+ ")");

		// The backup header goes on row mWebResult; if that index is past the end, the exception
		// is printed and the header is left out.
		if (mBackResult > 0) {
			try {
				mSearchItemListData.get(mWebResult).setSearchResult(true);
				mSearchItemListData
						.get(mWebResult)
						.setSearchResultText(
								"백업하드™"
										+ " (" + mBackResult
										+ "개" + ")");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onBackPressed() {
		// Back is handled in two steps: with results or the result header showing it clears the
		// query and results; only from the cleared state does it return EVENT_BACKPRESS on the
		// launching intent and close.
		if (mSearchItemListData != null && mSearchItemListData.size() <= 0
				&& mSearchTotalResultArea.getVisibility() == View.GONE) {

			Intent i = getIntent();
			i.putExtra("SEARCH_EVENT", EVENT_BACKPRESS);
			setResult(RESULT_OK, i);
			finish();
		} else {
			mSearchEdit.setText("");
			mSearchItemListData.clear();
			mSearchTotalResultArea.setVisibility(View.GONE);
			mNoSearch.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mWindowWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Caps the query label at window width minus 250 px (a 1080 px window gives 830) and
		// truncates long queries in the middle.
		mSearchText.setMaxWidth(mWindowWidth - 250);
		mSearchText.setEllipsize(TextUtils.TruncateAt.MIDDLE);

	}

	/**
	 * 하위 레이아웃 할당
	 */

	public void getLayouts() {
		// Called from onCreate, which finds the list view again right after.
		mListView = (ListView) findViewById(R.id.search_result_list);
		mListView.setDivider(null);
		mSearchEdit = (EditText) findViewById(R.id.search_edittext);
		mSearchTotalResultArea = (LinearLayout) findViewById(R.id.search_result);

		mSearchText = (TextView) findViewById(R.id.search_text);
		mSearchResultNum = (TextView) findViewById(R.id.search_resultnum);

		mSearchBtnArea = (LinearLayout) findViewById(R.id.searcher_btn_area);
		mSearchBtn = (View) findViewById(R.id.searcher_btn);

		mNoSearch = (TextView) findViewById(R.id.no_search);
	}

	/**
	 * Resets the rows and group counts for a new query, then sends exactly one search; any second
	 * search is chained from mContentsListener.
	 */
	private void getSearchList() {
		mIsSearchFlag = true;
		mSearchItemListData.clear();
		mResultNum = 0;
		mWebResult = 0;
		mBackResult = 0;
		
		if (System.currentTimeMillis() - mLastTouchTime > 400) { 
			// Service type 1 searches web contents only. Otherwise, when the login id differs from
			// the backup sub id or the login type is BACKUPHARD, backup storage is searched alone:
			// mSearchCount is bumped and mIsSearchFlag cleared so its reply is handled as the
			// final one and placed from row mResultNum = 0.
			if (!(getLoginResult().getServiceType() == 1)) {
				if (!getLoginResult().getId().equals(
						getBackuphardContents().getSubId())
						|| getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
					mSearchCount++;
					mIsSearchFlag = false;
					mNetWork = getBackuphardContents().getSearchList(
							mContentsListener, mSrcCopyName);
					mProgressDialog.addNetwork(mNetWork);
				} else { 
					mNetWork = getContents().getSearchList(mContentsListener,
							mSrcCopyName);
					mProgressDialog.addNetwork(mNetWork);
				}
			} else { 
				mNetWork = getContents().getSearchList(mContentsListener,
						mSrcCopyName);
				mProgressDialog.addNetwork(mNetWork);
			}

		}
	}

	private void softKeyboardHidden() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
	}

	/**
	 * Row callbacks from the adapter: file taps open a preview, the move action loads the row's
	 * folder.
	 */
	private class SearchListener implements WHSearchListener {

		@Override
		public void onSearchAlive(WHContentListdata item) {
		}

		@Override
		public void onItemClicked(WHContentListdata item) {
			Log.d("onItemClicked :" + item.getItem().getPath());
			// Skipped while the 1-second gate from a previous click is closed.
			if (mListFlag) {
				
				// When the "R" check returns true, a toast is shown and no preview opens.
				if (Utils.UserIDPermissionCheck(item.getItem().getPermission(),
						"R")) {
					mToast.setText("읽기 권한이 없습니다.");
					mToast.show();
				} else {
				
					if (item != null) {
						String type = item.getFileTypeForSort();
						// Folder taps do nothing here; files with an empty type get a dialog,
						// files missing fields (checkData) get a toast, and the rest open a
						// preview.
						if (!type.equals("fol")) {
							
							Log.d("FilePath : " + item.getPath());
							Log.d("FileName : " + item.getItem().getFileName());
							Log.d("FileSize : " + item.getItem().getFileSize());
							Log.d("FileType : " + item.getFileTypeForSort());
							
							Log.d("item.getCurrentListMode() : "
									+ item.getCurrentListMode());
							
							if (item.getFileTypeForSort().equals("")) {
								WHMakeDialog tElapsePopup = new WHMakeDialog(
										WHSearchActivity.this);
								tElapsePopup.setTitle("파일 연결 불가");
								tElapsePopup.setMessage("지원하지 않는 파일 양식입니다");
								tElapsePopup.setOneButton(R.string.dialog_ok);
								tElapsePopup.show();
							} else if (checkData(item)) {
								mToast.setText("미리보기 할 수 없는 파일입니다.");
								mToast.show();
							} else {
								// The size field is parsed as a number and multiplied by 1024, so
								// "2048" gives 2,097,152.
								new WHPreviewControll(
										WHSearchActivity.this,
										item.getCurrentListMode(),
										item,
										getContents(),
										item.getItem().getSharedId(),
										getContentsFactory().getServiceType())
										.setPreview(Long.valueOf(item.getItem()
												.getFileSize()) * 1024);

							}
							
						}
					}
				}
				
				// Closes the gate; kicking the timeout reopens it after 1000 ms.
				mListFlag = !mListFlag;
				if (mListFlagTimeout != null)
					mListFlagTimeout.kick();
			}
		}

		private boolean isFilterWord(String searechStr) {
			String regExp = "^[ㄱ-ㅎ가-힣ㅏ-ㅣ0-9a-zA-Z\\.\\~\\+\\[\\]\\(\\)\\{\\}\\.\\,\\!\\_\\ ]+$";
			searechStr = searechStr.replace("/", "");
			Pattern p = Pattern.compile(regExp);
			p.matcher(searechStr);
			for (int i = 0; i < searechStr.length(); i++) {
				if ((i + 1) <= searechStr.length()
						&& !(p.matcher(searechStr.subSequence(i, i + 1)).find())) {
					return true;
				}

			}
			return false;
		}

		@Override
		public void onItemListMove(WHContentListdata item) {
			mCurrentItem = item;
			softKeybordDismiss();
			String path = null;

			if (item.getFileTypeForSort().equals("fol")) {
				path = item.getPath() + "/" + item.getName();
				path = path.replace("//", "/");
			}
			if (path == null) {
				if (!item.getPath().equals("/"))
					path = item.getPath();
				else
					path = "/";
			}

			// Mode 1 rows list web contents under the uppercased login id; other rows list backup
			// contents under either the uppercased login id (when it matches the sub id) or the
			// sub id.
			if (item.getCurrentListMode() == 1) {
				mNetWork = getContents().getList(mContentslListener, path,
						getLoginResult().getId().toUpperCase(), false, false);
			} else {
				String subIds = "";
				if (getLoginResult().getId().equals(
						getBackuphardContents().getSubId()))
					subIds = getLoginResult().getId().toUpperCase();
				else
					subIds = getBackuphardContents().getSubId();
				mNetWork = getBackuphardContents().getList(mContentslListener,
						path, subIds, false, false);
			}
			mProgressDialog.addNetwork(mNetWork);
			if (mProgressDialog != null)
				mProgressDialog.show();
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Handles the search or unspecified IME action on key-down, or with no key event at all.
		if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED
				|| actionId == EditorInfo.IME_ACTION_SEARCH)
				&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (getContents() != null) { 
				mSrcCopyName = mSearchEdit.getText().toString();
				// A query that is empty or only spaces clears the field and shows a toast instead
				// of searching.
				if (TextUtils.isEmpty(mSrcCopyName)
						|| TextUtils.isEmpty(mSrcCopyName.replace(" ", ""))) {
					mSearchEdit.setText("");
					mToast.setText("검색어를 입력하세요.");
					mToast.show();
				} else {

					// The dialog is shown before getSearchList, which only registers the request
					// with it.
					mProgressDialog.show();
					mSearchListData.clear();
					softKeybordDismiss();
					getSearchList();
					softKeyboardHidden();
					if (mSearchDummyData != null) {
						mSearchDummyData.clear();
					}
				}

			} 
		}

		// Always consumes the action.
		return true;
	}

	/**
	 * Swaps the button drawables for the pressed look, and on release runs the same query check
	 * and search as onEditorAction.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mSearchBtn.setBackgroundResource(R.drawable.ic_input_search_pressed);
				mSearchBtnArea.setBackgroundResource(R.drawable.btn_input_selected);
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {

				mSearchBtn.setBackgroundResource(R.drawable.ic_input_search_pressed);
				mSearchBtnArea.setBackgroundResource(R.drawable.btn_input_pressed);
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {

				mSearchBtn.setBackgroundResource(R.drawable.ic_input_search_default);
				mSearchBtnArea.setBackgroundResource(R.drawable.btn_input_default);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {

				mSearchBtn.setBackgroundResource(R.drawable.ic_input_search_default);
				mSearchBtnArea.setBackgroundResource(R.drawable.btn_input_default);

				mSrcCopyName = mSearchEdit.getText().toString();
				Log.d(" srcCopyName  = " + mSrcCopyName);

				if (getContents() != null) { 
					if (TextUtils.isEmpty(mSrcCopyName)
							|| TextUtils.isEmpty(mSrcCopyName.replace(" ", ""))) {
						mSearchEdit.setText("");
						mToast.setText("검색어를 입력하세요.");
						mToast.show();
					} else {
						mProgressDialog.show();

						mSearchListData.clear();
						softKeybordDismiss();
						getSearchList();
						softKeyboardHidden();
						if (mSearchDummyData != null) {
							mSearchDummyData.clear();
						}
					}
				} 
			}
			// Consumes every touch, so the area gets no separate click handling.
			return true;
		}
	};

	public void setEvent() {
		mSearchEdit.setOnEditorActionListener(this);
		// Limits the query field to EDITTEXT_MAX_BYTE bytes.
		mSearchEdit.addTextChangedListener(new EditTextWatcher(this, mSearchEdit,   
				EDITTEXT_MAX_BYTE));
		mSearchBtnArea.setOnTouchListener(mOnTouchListener);

	}

	@Override
	protected void onPause() {
		super.onPause();
		softKeyboardHidden();
	}

	/**
	 * Returns true when the path, name, size or type is missing, which blocks the preview.
	 */
	private boolean checkData(WHContentListdata data) {
		if (data.getPath() == null) {
			return true;
		} else if (data.getItem().getFileName() == null
				|| data.getItem().getFileSize() == null
				|| data.getFileTypeForSort() == null) {
			return true;
		}
		return false;
	}

	private WHTimeout mListFlagTimeout = new WHTimeout(1000) {
		@Override
		protected void onTimeout() {
			mListFlag = true;
		}
	};

	/* 검색 결과 처리 - 리스너 */
	private WHOnContentsListener mContentsListener = new WHOnContentsListener() {

		// Each call counts as one reply. On success (event 1) at most 250 results are added; the
		// first reply forms the web group with its header on row 0, and a later reply the backup
		// group with its header on row mResultNum. E.g. 300 web hits give rows 0–249 and
		// mResultNum 250, then 4 backup hits give rows 250–253 and a total of 254.
		@Override
		public void onGetSearchList(int eventType, WHGetSearchListDataSet dataset) {

			super.onGetSearchList(eventType, dataset);
			mSearchCount++;

			Log.d("[ContentsListener] onCheckSubDirPassword is called!!, eventType:"
					+ eventType);
			if (eventType == 1) {
				mSearchListData.clear();
				Log.d("dataset.isBackuphardMode() : "
						+ dataset.isBackuphardMode());
				// Rows are tagged by the reply's own mode, 2 for backup and 1 for web.
				int irWeb = dataset.isBackuphardMode() ? 2 : 1;

				mSearchListData = dataset.getSearchList();
				SearchedFile[] item = new SearchedFile[mSearchListData.size()];
				int length = item.length;
				// 한 번에 최대 250개까지만 표시
				if (length >= 250)
					length = 250;
				
				for (int i = 0; i < length; i++) {

					item[i] = mSearchListData.get(i);
					WHContentListdata tContentListdata = new WHContentListdata();
					WHContentItemData tContentItemData = new WHContentItemData();

					Log.d("data : " + item);

					boolean fileTypeForSort = false;
					if (item[i].getIsFolder() != null) {
						fileTypeForSort = !item[i].getIsFolder().equals("2");
					}

					tContentItemData.setFileSize(item[i].getFileSize());
					tContentItemData.setFileName(item[i].getFileName());
					tContentItemData.setCreateDate(item[i].getCreateDate());
					tContentListdata.setSearchText(mSrcCopyName);
					tContentListdata.setContentItemData(tContentItemData);
					tContentListdata.setPath(item[i].getFilePath());
					Log.d("Search Path:" + item[i].getFilePath());
					tContentListdata.setIconType(item[i].getFileName(),
							fileTypeForSort, 1);
					tContentListdata.setCurrentListMode(irWeb);
					tContentListdata.setCompareDate(item[i].getCreateDate());
					tContentListdata.setName(item[i].getFileName());

					mSearchItemListData.add(tContentListdata);
					mSearchDummyData.add(item[i]);
				}

				if (mSearchListData.size() > 0) {
					if (mSearchCount < 2) {
						mResultNum = length;
						mWebResult = length;
						mSearchItemListData.get(0).setSearchResult(true);
						mSearchItemListData
								.get(0)
								.setSearchResultText(
										"웹하드™"
												+ " ("
												+ length
												+ "개" + ")");
					} else {
						mBackResult = length;
						mSearchItemListData.get(mResultNum).setSearchResult(
								true);
						mSearchItemListData
								.get(mResultNum)
								.setSearchResultText(
										"백업하드"
												+ " ("
												+ length
												+ "개" + ")");
					}

				}
				// The rows and mSearchDummyData already hold the entries, so the received list is
				// emptied.
				mSearchListData.clear();

				// After a first web reply, a backup search follows only for a WEBHARD login that
				// allows backup storage and needs no backup auth; otherwise mSearchCount is bumped
				// so the dialog closes below.
				if (mIsSearchFlag) {
					mIsSearchFlag = false;
					WHBackupHardAuth tBackupHardAuth = new WHBackupHardAuth(
							getContents(), getProperties(), getLoginResult()
									.getLoginId());
					if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.WEBHARD
							&& getLoginResult().isPossibleBackupHard()) {
						if (!tBackupHardAuth.isNeedBkAuth()) {
							mNetWork = getBackuphardContents().getSearchList(
									mContentsListener, mSrcCopyName);
							mProgressDialog.addNetwork(mNetWork);
						} else {
							mSearchCount++;
							mAdapter.notifyDataSetChanged();
						}
					} else {
						mSearchCount++;
						mAdapter.notifyDataSetChanged();
					}
				} else {
					mIsSearchFlag = mIsSearchFlag ? false : true;
					mAdapter.notifyDataSetChanged();
				}

				mAdapter.setSearchListData(mSearchDummyData);

			} else if (eventType == 0) {
				// A failure or empty result (event 0) that is the first reply still goes through
				// the same backup-search decision.
				if (mSearchCount == 1) {
					if (mIsSearchFlag) {
						mIsSearchFlag = false;
						WHBackupHardAuth tBackupHardAuth = new WHBackupHardAuth(
								getContents(), getProperties(),
								getLoginResult().getLoginId());
						if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.WEBHARD
								&& getLoginResult().isPossibleBackupHard()) {
							if (!tBackupHardAuth.isNeedBkAuth()) {
								mNetWork = getBackuphardContents()
										.getSearchList(mContentsListener,
												mSrcCopyName);
								mProgressDialog.addNetwork(mNetWork);
							} else {
								mSearchCount++;
								mAdapter.notifyDataSetChanged();
							}
						} else {
							mSearchCount++;
							mAdapter.notifyDataSetChanged();
						}
					} else {
						mIsSearchFlag = mIsSearchFlag ? false : true;
						mAdapter.notifyDataSetChanged();
					}
					mAdapter.setSearchListData(mSearchDummyData);
				} else {
					Log.d("[ContentsListener] onGetList is called!!, dataset.getErrorMessage():"
							+ dataset.getErrorMessage());
					// A failing second reply forces the count to 2 so the dialog is dismissed
					// below; "SEARCH_RESULT_EMPTY" with no rows shows the empty-result state.
					mSearchCount = 2;
					if ("SEARCH_RESULT_EMPTY".equals(dataset
							.getErrorMessage())) {
						mSearchListData.clear();
						mAdapter.notifyDataSetChanged();
						if (mSearchItemListData.size() < 1) {
							mSearchTotalResultArea.setVisibility(View.VISIBLE);
							mSearchText.setText("'" + mSrcCopyName + "'");
							mSearchResultNum.setText(" " + 0);
							mSearchResultNum.setSingleLine();
							mSearchResultNum
									.setEllipsize(TextUtils.TruncateAt.END);

							mNoSearch.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				Log.d("[ContentsListener] onGetList is called!!, cancel");
			}
			// Refreshes the header for every outcome: the total row count, or 0 with the no-result
			// text.
			if (mSearchItemListData.size() > 0) {
				mNoSearch.setVisibility(View.GONE);
				mSearchTotalResultArea.setVisibility(View.VISIBLE);
				mSearchText.setText("' " + mSrcCopyName + " ' ");
				mSearchResultNum.setText("" + mSearchItemListData.size());
			} else {
				mSearchTotalResultArea.setVisibility(View.VISIBLE);
				mSearchText.setText("'" + mSrcCopyName + "'");
				mSearchResultNum.setText(" " + 0);
				mSearchResultNum.setSingleLine();
				mSearchResultNum.setEllipsize(TextUtils.TruncateAt.END);

				mNoSearch.setVisibility(View.VISIBLE);
			}
			// Only after the second counted reply does the dialog close and the counter reset for
			// the next query.
			if (mProgressDialog != null && mSearchCount > 1) {
				mSearchCount = 0;
				mProgressDialog.dismiss();
			}
		}
	};

	/** 디렉토리 이동 - 리스너 */
	private WHOnContentsListener mContentslListener = new WHOnContentsListener() {
		@Override
		public synchronized void onGetList(int eventType,
				WHGetListDataSet dataset, String aParentPath) {
			// The dialog closes on every reply, including a null one.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if (dataset == null) {
				Log.e("dataset null");
				return;
			}

			Log.d("[ContentsListener] onGetList is eventType : " + eventType);

			// Success returns the chosen row to the caller; event 0 shows a path-not-found toast.
			if (eventType == 1) {
				goItemList();
			} else if (eventType == 0) {
				mToast.setText("존재하지 않는 경로 입니다.");
				mToast.show();
			}
		}

		/** 디렉토리 이동 진행 */
		private void goItemList() {
			// Packs everything onCreate reads back (list, query, group counts) plus the chosen
			// row's path, name and mode, then closes with RESULT_OK.
			Intent intent = new Intent();
			if (mSearchDummyData != null) {
				intent.putExtra("SEARCH_LIST", mSearchDummyData);
			}
			intent.putExtra("SEARCH_QUERY", mSrcCopyName);
			intent.putExtra("SEARCH_WEB_COUNT", mWebResult);
			intent.putExtra("SEARCH_BACK_COUNT", mBackResult);
			intent.putExtra("SEARCH_PATH", mCurrentItem.getPath());
			intent.putExtra("SEARCH_NAME", mCurrentItem.getName());

			intent.putExtra("SEARCH_MODE", mCurrentItem.getCurrentListMode());
			// The chosen row's extension decides between EVENT_FOLDER and EVENT_FILE.
			if (mCurrentItem.getFileExtension().equals("fol"))
				intent.putExtra("SEARCH_EVENT", WHSearchActivity.EVENT_FOLDER);
			else
				intent.putExtra("SEARCH_EVENT", WHSearchActivity.EVENT_FILE);

			setResult(RESULT_OK, intent);
			finish();
		}
	};
}

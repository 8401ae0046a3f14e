/*
 * Runs a file-search screen. The typed query goes to the webhard contents source and, when the
 * login allows it, also to the backuphard source. The hits from both fill one list, with a header
 * item at the start of each section. searchListener receives the responses in turn and uses
 * searchStage and firstPage to decide whether to send the second request and when to close the
 * progress dialog. items and resultFiles grow together, so position i in each describes the same
 * hit. Tapping a file previews it; moving to an item lists its folder through listListener, which
 * on success returns the query, hits and section counts under the same extra keys onCreate reads,
 * so passing them back rebuilds the list without a new search.
 */
package lg.webhard.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHExplorerListAdapter;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.OnItemListener;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.dataset.WHGetSearchListDataSet;
import lg.webhard.model.dataset.WHGetSearchListDataSet.SearchedFile;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.dataset.WHProtocolResponseTagDataSet;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.InputLengthWatcher;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.WebhardUtils;

/**
 * Implementing OnEditorActionListener lets the keyboard's search key start a search through
 * onEditorAction.
 */
public class SearchActivity extends BaseActivity implements OnEditorActionListener {
	/**
	 * Values for the "SEARCH_EVENT" extra: BACKPRESS is set when back closes an empty screen, and
	 * FOLDER or FILE is set by finishWithResult depending on the selected item.
	 */
	public static final int EVENT_BACKPRESS = 0;
	public static final int EVENT_FOLDER = 1;
	public static final int EVENT_FILE = 2;

	/**
	 * Set to false by each handled item click and back to true by clickTimer 1000 ms later, so a
	 * double tap cannot start two previews.
	 */
	private boolean clickEnabled = true;
	private long lastSearchTime = 0;
	private WHExplorerListAdapter adapter;
	private String searchQuery = null;
	/**
	 * items is the adapter's backing list. searchedFiles holds the latest server response only
	 * until its entries are copied, and resultFiles keeps every SearchedFile in the same order as
	 * items.
	 */
	public FileListData items = null;
	public ArrayList<SearchedFile> searchedFiles = null;
	public ArrayList<SearchedFile> resultFiles = null;
	private WHNetwork network = null;
	public WHMakeProgress progress = null;
	private ContentListItem selectedItem = null;
	private View searcherBtn;
	private LinearLayout searcherBtnArea;
	private EditText searchEdit;
	private LinearLayout searchResult;
	private TextView searchText;
	private TextView searchResultNum;
	private Toast toast;
	private ListView searchResultList;
	/**
	 * True while the first search response of a round is still to come. The response handler
	 * clears it when it chains the backuphard request, and requestSearch clears it up front when
	 * it goes straight to the backuphard.
	 */
	private boolean firstPage = true;

	private int windowWidth = 0;
	private TextView noSearch;

	/**
	 * Passed to InputLengthWatcher as the limit for the query field.
	 */
	private final int maxQueryBytes = 65;
	static boolean enabled;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		setContentView(R.layout.common_searcher);
		getLayouts();
		setEvent();
		
		this.progress =this.getProgress();

		items = new FileListData();
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		searchResultList = (ListView) findViewById(R.id.search_result_list);
		searchResultList.setDivider(null);

		adapter = new WHExplorerListAdapter(this,items);
		adapter.setListener(new SearchListener());
		searchResultList.setAdapter(adapter);
		adapter.setListmode(1);
		items.setPropreties(getProperties());

		Intent intent = getIntent();

		// A list passed back in through the SEARCH_* extras restores the earlier results instead
		// of starting a new search.
		ArrayList<SearchedFile> selectdItemList = (ArrayList<SearchedFile>) intent.getSerializableExtra("SEARCH_LIST");

		// An empty query is stored as null, so the delayed handler message still opens the
		// keyboard for it.
		searchQuery = ((intent.getStringExtra("SEARCH_QUERY") == null) || intent.getStringExtra("SEARCH_QUERY").equals("")) ? null
				: intent.getStringExtra("SEARCH_QUERY");
		// The section sizes tell loadSearchResults which entries belong to the webhard and where
		// the backuphard header goes.
		webCount = intent.getIntExtra("SEARCH_WEB_COUNT", 0);
		backupCount = intent.getIntExtra("SEARCH_BACK_COUNT", 0);

		if (searchedFiles != null) {
			searchedFiles.clear();
		}

		if (resultFiles != null) {
			resultFiles.clear();
		}

		if (items != null) {
			items.clear();
		}

		// When results are restored, searchedFiles becomes the incoming list itself; otherwise
		// both lists start empty, ready for requestSearch.
		if (selectdItemList != null) {
			loadSearchResults(selectdItemList);
			adapter.notifyDataSetChanged();
		}
		else {
			searchedFiles = new ArrayList<SearchedFile>();
			resultFiles = new ArrayList<SearchedFile>();
		}

		if (searchQuery != null) {
			searchEdit.setText(searchQuery);
			searchEdit.setSelection(searchQuery.length());
		}
	}

	
	/**
	 * Message 0 is posted 30 ms after onResume and after each configuration change. It opens the
	 * keyboard only when no query is set, so a screen restored with results keeps the keyboard
	 * closed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 0: {
					// show the keyboard while no query is entered
					if(searchQuery==null || searchQuery.equals("")) {
						showKeyboard();
					}
				}break;
			}
			super.handleMessage(msg);
		}

	};
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("onResume");
		handler.sendEmptyMessageDelayed(0, 30);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		handler.sendEmptyMessageDelayed(0, 30);
	}
	
	
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state rather than only showing it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Sets the exit animation, matching the enter animation chosen in onCreate.
		this.overridePendingTransition(R.anim.top_in, R.anim.top_out);
	}

	/**
	 * Rebuilds items from a list passed back in, using webCount to split the sections. With
	 * webCount 3, backupCount 2 and five entries, indices 0 to 2 get webhard mode, 3 and 4 get
	 * backuphard mode, and headers go on items 0 and 3. The list must hold at least one entry,
	 * because items.get(0) is read without a check.
	 */
	private void loadSearchResults(
			ArrayList<SearchedFile> selectdItemList
	) {
		searchedFiles = selectdItemList;
		resultFiles = new ArrayList<SearchedFile>();

		ArrayList<SearchedFile> cpySearchedFiles = null;
		// ArrayList.clone is shallow, so the loop walks a separate list that shares the same
		// SearchedFile objects.
		cpySearchedFiles = (ArrayList<SearchedFile>) selectdItemList.clone();

		int index = 0;
		ListIterator<SearchedFile> iterator = cpySearchedFiles.listIterator();

		while (iterator.hasNext()) {
			SearchedFile data = iterator.next();
			ContentListItem listItem = new ContentListItem();
			FileInfo info = new FileInfo();
			Log.d("data : " + data);

			// A null flag or the value "2" means a file; any other value, for example "1", means a
			// folder.
			boolean isFolder = (data.getIsFolder() != null) ? !(data.getIsFolder().equals("2")) : false;
			// the first webCount entries come from the webhard, the rest from the backuphard
			int listMode = 0;
			if (index < webCount) {
				listMode = WebhardPathData.LIST_MODE_WEBHARD;
			}
			else {

				listMode = WebhardPathData.LIST_MODE_BACKUPHARD;
			}

			index++;

			info.setFileSize(data.getFileSize());
			info.setFileName(data.getFileName());
			info.setCreateDate(data.getCreateDate());

			listItem.setSearchText(searchQuery);
			listItem.setContentItemData(info);

			listItem.setPath(data.getFilePath());
			listItem.setIconType(data.getFileName(), isFolder, 1);
			listItem.setCurrentListMode(listMode);
			listItem.setCompareDate(data.getCreateDate());
			listItem.setName(data.getFileName());

			items.add(listItem);
			resultFiles.add(data);

		}
		searchResult.setVisibility(View.VISIBLE);
		searchText.setText("'" + searchQuery + "'");
		searchResultNum.setText(" " + items.size());
		searchResultNum.setSingleLine();
		searchResultNum.setEllipsize(TextUtils.TruncateAt.END);

		// The first item carries the webhard header text with webCount, even when that count is 0.
		items.get(0).setSearchResult(true);
		items.get(0).setSearchResultText("웹하드\u2122 (" + webCount + "개)");

		// The backuphard header sits at index webCount. If that index is beyond the list, the
		// exception is caught and only its stack trace is printed.
		if (backupCount > 0) {
			try {
				items.get(webCount).setSearchResult(true);
				items.get(webCount).setSearchResultText("백업하드\u2122 (" + backupCount + "개)");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While results or the result bar are shown, back clears the query, the list and both
		// result views. Only a back press on an already cleared screen finishes the activity.
		if (items == null || items.size() > 0 || searchResult.getVisibility() != View.GONE) {
			searchEdit.setText("");
			items.clear();
			searchResult.setVisibility(View.GONE);
			noSearch.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
		else {
			Intent intent = getIntent();
			// The launching intent is reused, so its incoming extras go back to the caller
			// together with SEARCH_EVENT.
			intent.putExtra("SEARCH_EVENT", EVENT_BACKPRESS);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// On API 30 and later, the width is the window bounds minus the left and right system-bar
		// insets; older releases use the default display width.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics metrics = this.getWindowManager().getCurrentWindowMetrics();
			Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

			windowWidth = metrics.getBounds().width()
					- insets.left - insets.right;

		} else {
			windowWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		}
		// Leaves 250 px for the rest of the result bar. With a 1080 px window the query text is
		// capped at 830 px and shortened in the middle.
		searchText.setMaxWidth(windowWidth - 250);
		searchText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
	}

	/**
	 * Must run after setContentView and before setEvent, which attaches listeners to the views
	 * found here.
	 */
	public void getLayouts() {

		searchResultList = (ListView) findViewById(R.id.search_result_list);
		searchResultList.setDivider(null);

		searchEdit = (EditText) findViewById(R.id.search_edittext);
		searchResult = (LinearLayout) findViewById(R.id.search_result);
		searchText = (TextView) findViewById(R.id.search_text);
		searchResultNum = (TextView) findViewById(R.id.search_resultnum);
		searcherBtnArea = (LinearLayout) findViewById(R.id.searcher_btn_area);
		searcherBtn = findViewById(R.id.searcher_btn);

		noSearch = (TextView) findViewById(R.id.no_search);
	}

	/**
	 * Handles every search response of a round. searchStage is incremented first, so the webhard
	 * reply is stage 1 and the backuphard reply is stage 2. When requestSearch goes straight to
	 * the backuphard, it pre-increments searchStage, so that single reply already counts as stage
	 * 2.
	 */
	private WHOnContentsListener searchListener = new WHOnContentsListener() {

		@Override
		public void onGetSearchList(int statusCode, WHGetSearchListDataSet dataset) {
			super.onGetSearchList(statusCode, dataset);
			searchStage++;
			Log.d("[ContentsListener] onCheckSubDirPassword is called!!, eventType:" + statusCode);
			if (statusCode == WHNetworkListener.EVENT_TYPE_SUCCESS) {
				searchedFiles.clear();
				int listMode = 0;
				Log.d("dataset.isBackuphardMode() : " + dataset.isBackuphardMode());

				if (dataset.isBackuphardMode()) {
					listMode = WebhardPathData.LIST_MODE_BACKUPHARD;
				}
				else {
					listMode = WebhardPathData.LIST_MODE_WEBHARD;
				}

				// The fields below are read from this response list; clear() at the end of this
				// branch empties the same list object.
				searchedFiles = dataset.getSearchList();

				int lenth = searchedFiles.size();

				SearchedFile[] data = new SearchedFile[lenth];

				// At most 250 hits per source are shown. With 300 hits, 250 items are added and
				// the header counts 250, while the array keeps room for all 300.
				if (lenth >= 250) {
					lenth = 250;
				}

				for (int i = 0; i < lenth; i++) {

					data[i] = searchedFiles.get(i);
					ContentListItem listItem = new ContentListItem();
					FileInfo info = new FileInfo();
					Log.d("data : " + data);

					boolean isFolder = (data[i].getIsFolder() != null) ? !(data[i].getIsFolder().equals("2")) : false;

					info.setFileSize(data[i].getFileSize());
					info.setFileName(data[i].getFileName());
					info.setCreateDate(data[i].getCreateDate());

					listItem.setSearchText(searchQuery);
					listItem.setContentItemData(info);

					listItem.setPath(data[i].getFilePath());
					Log.d("Search Path:" + data[i].getFilePath());
					listItem.setIconType(data[i].getFileName(), isFolder, 1);
					listItem.setCurrentListMode(listMode);
					listItem.setCompareDate(data[i].getCreateDate());
					listItem.setName(data[i].getFileName());

					items.add(listItem);
					resultFiles.add(data[i]);

				}

				// For stage 1, webResultIndex records where the backuphard section will start. For
				// example, 40 webhard hits put the backuphard header on item 40. A stage-2 reply
				// after an empty webhard section puts its header on item 0.
				if (searchedFiles.size() > 0) {
					if (searchStage < 2) {
						webResultIndex = lenth;
						webCount = lenth;

						items.get(0).setSearchResult(true);
						items.get(0).setSearchResultText("웹하드\u2122 (" + lenth + "개)");
					}
					else {
						backupCount = lenth;

						items.get(webResultIndex).setSearchResult(true);
						items.get(webResultIndex).setSearchResultText("백업하드 (" + lenth + "개)");
					}
				}

				searchedFiles.clear();
				// After the first reply, the backuphard search is chained with this same listener
				// only for a WEBHARD login that allows the backuphard and needs no extra
				// backuphard auth. Otherwise searchStage is bumped to 2 so the round ends below.
				if (firstPage) {
					firstPage = false;
					BackupHardAuthController mBackupAuthCheck = new BackupHardAuthController(getContents(), getProperties(),
							getLoginResult().getLoginId());
					if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD
							&& getLoginResult().isPossibleBackupHard()
							&& !mBackupAuthCheck.isNeedBkAuth()) {
						network = getBackuphardContents().getSearchList(searchListener, searchQuery);
						progress.addNetwork(network);
					}
					else {
						searchStage++;
						adapter.notifyDataSetChanged();
					}
				}
				else {
					// A later reply sets firstPage back to true.
					firstPage = !firstPage;
					adapter.notifyDataSetChanged();
				}

				// The adapter gets resultFiles, whose entries line up by position with items.
				adapter.setSearchListData(resultFiles);
			}
			else if (statusCode == WHNetworkListener.EVENT_TYPE_FAIL) {
				// A failed webhard reply still chains the backuphard search, so one failing source
				// does not end the round.
				if (searchStage == 1) {
					if (firstPage) {
						firstPage = false;
						BackupHardAuthController mBackupAuthCheck = new BackupHardAuthController(getContents(), getProperties(),
								getLoginResult().getLoginId());
						if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD
								&& getLoginResult().isPossibleBackupHard()
								&& !mBackupAuthCheck.isNeedBkAuth()) {
							network = getBackuphardContents().getSearchList(searchListener, searchQuery);
							progress.addNetwork(network);
						}
						else {
							searchStage++;
							adapter.notifyDataSetChanged();
						}
					}
					else {
						firstPage = !firstPage;
						adapter.notifyDataSetChanged();
					}

					adapter.setSearchListData(resultFiles);
				}
				else {
					Log.d("[ContentsListener] onGetList is called!!, dataset.getErrorMessage():"
							+ dataset.getErrorMessage());
					// A failure at the second stage ends the round. Only the server's empty-result
					// tag, with nothing listed yet, switches to the zero-result view here.
					searchStage = 2;

					if (WHProtocolResponseTagDataSet.RESP_TAG_SEARCH_RESULT_EMPTY.equals(dataset.getErrorMessage())) {
						searchedFiles.clear();
						adapter.notifyDataSetChanged();

						if (items.size() < 1) {
							searchResult.setVisibility(View.VISIBLE);
							searchText.setText("'" + searchQuery + "'");
							searchResultNum.setText(" 0");
							searchResultNum.setSingleLine();
							searchResultNum.setEllipsize(TextUtils.TruncateAt.END);
							noSearch.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			else {
				// Any other status code only logs, and the progress stays open unless searchStage
				// is already past 1.
				Log.d("[ContentsListener] onGetList is called!!, cancel");
			}

			if (items.size() > 0) {
				noSearch.setVisibility(View.GONE);
				searchResult.setVisibility(View.VISIBLE);
				searchText.setText("' " + searchQuery + " ' ");
				searchResultNum.setText("" + items.size());
			}
			else {
				searchResult.setVisibility(View.VISIBLE);
				searchText.setText("'" + searchQuery + "'");
				searchResultNum.setText(" 0");
				searchResultNum.setSingleLine();
				searchResultNum.setEllipsize(TextUtils.TruncateAt.END);
				noSearch.setVisibility(View.VISIBLE);
			}

			// Once both stages are counted, the stage counter is reset for the next search and the
			// progress dialog is closed.
			if (progress != null && searchStage > 1) {
				searchStage = 0;
				progress.dismiss();
			}
		}
	};


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A hardware Enter arrives as IME_NULL with a KeyEvent, and only its ACTION_DOWN is
		// handled, so one key press searches once.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)
				&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {

				// Without a contents source the action is ignored, but true is still returned so
				// the editor consumes it.
				if (getContents() != null) {

					searchQuery = searchEdit.getText().toString();

					// A query made only of spaces counts as empty. "   " becomes "" after removing
					// spaces, so the field is cleared and a toast is shown.
					if (!TextUtils.isEmpty(searchQuery) && !TextUtils.isEmpty(searchQuery.replace(" ", ""))) {
						// The progress is shown before requestSearch because the request is added
						// to it, and a throttled request dismisses it again.
						progress.show();

						searchedFiles.clear();
						hideKeyboard();
						requestSearch();
						dismissKeyboard();

						if (resultFiles != null) {
							resultFiles.clear();
						}
					}
					else {
						searchEdit.setText("");
						toast.setText("검색어를 입력하세요.");
						toast.show();
					}

				}
		}
		return true;
	}

	/**
	 * Resets the list and the section counters, then starts a round.
	 */
	private void requestSearch() {
		firstPage = true;

		items.clear();
		webResultIndex = 0;
		webCount = 0;
		backupCount = 0;

		// Requests within 400 ms of lastSearchTime are dropped. lastSearchTime holds the time the
		// last request was sent.
		if (System.currentTimeMillis() - lastSearchTime > 400) {
			lastSearchTime = System.currentTimeMillis();
			// Outside COWORK, a login whose id differs from the backuphard sub id, or a BACKUPHARD
			// login, searches the backuphard only. Pre-setting searchStage and firstPage makes its
			// single reply close the round.
			if (!(getLoginResult().getServiceType() == WHLoginResultDataSet.SERVICE_TYPE_COWORK)) {

				if (!getLoginResult().getId().equals(getBackuphardContents().getSubId())
						|| getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
					searchStage++;
					firstPage = false;
					network = getBackuphardContents().getSearchList(searchListener, searchQuery);
					progress.addNetwork(network);
				}
				else {
					// The remaining cases start with getContents(); searchListener may then chain
					// the backuphard search.
					network = getContents().getSearchList(searchListener, searchQuery);
					progress.addNetwork(network);
				}
			}
			else {
				network = getContents().getSearchList(searchListener, searchQuery);
				progress.addNetwork(network);
			}
		}
		else if (progress != null) {
			progress.dismiss();
		}

	}

	private void dismissKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	/**
	 * Binds the editor action, the query byte limit and the search button.
	 */
	public void setEvent() {

		searchEdit.setOnEditorActionListener(SearchActivity.this);

		searchEdit.addTextChangedListener(new InputLengthWatcher(this, searchEdit, maxQueryBytes));
		// The area's drawables follow the touch: pressed on down and move, default on cancel and
		// up. Returning true consumes every event, so only ACTION_UP here starts a search.
		searcherBtnArea.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					searcherBtn.setBackgroundResource(R.drawable.ic_input_search_pressed);
					searcherBtnArea.setBackgroundResource(R.drawable.btn_input_selected);
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					searcherBtn.setBackgroundResource(R.drawable.ic_input_search_pressed);
					searcherBtnArea.setBackgroundResource(R.drawable.btn_input_pressed);
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					searcherBtn.setBackgroundResource(R.drawable.ic_input_search_default);
					searcherBtnArea.setBackgroundResource(R.drawable.btn_input_default);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

					searcherBtn.setBackgroundResource(R.drawable.ic_input_search_default);
					searcherBtnArea.setBackgroundResource(R.drawable.btn_input_default);

					searchQuery = searchEdit.getText().toString();
					Log.d(" srcCopyName  = " + searchQuery);
						
						// Repeats the validation and search sequence used in onEditorAction.
						if (getContents() != null) {
							
							if (!TextUtils.isEmpty(searchQuery) && !TextUtils.isEmpty(searchQuery.replace(" ", ""))) {
								progress.show();
								searchedFiles.clear();
								hideKeyboard();
								requestSearch();
								dismissKeyboard();
								if (resultFiles != null) {
									resultFiles.clear();
								}
							}
							else {
								searchEdit.setText("");
								toast.setText("검색어를 입력하세요.");
								toast.show();
							}

						}
				}

				return true;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closing the keyboard in onPause keeps it from staying open over the next screen.
		dismissKeyboard();
	}

	/**
	 * Handles taps on list rows (preview) and moves to an item's location (folder listing).
	 */
	private class SearchListener implements OnItemListener {

		@Override
		public void onItemClicked(ContentListItem item) {

			Log.d("onItemClicked :" + item.getItem().getPath());

			if (clickEnabled) {

				// When WebhardUtils.isNotInPath(permission, "R") returns true, only a toast is
				// shown. Folders ("fol") do nothing here, because they are reached through
				// onItemListMove.
				if (WebhardUtils.isNotInPath(item.getItem().getPermission(), "R")) {
					toast.setText("읽기 권한이 없습니다.");
					toast.show();
				}
				else if (item != null && !item.getFileTypeForSort().equals("fol")) {
					Log.d("FilePath : " + item.getPath());
					Log.d("FileName : " + item.getItem().getFileName());
					Log.d("FileSize : " + item.getItem().getFileSize());
					Log.d("FileType : " + item.getFileTypeForSort());
					Log.d("item.getCurrentListMode() : " + item.getCurrentListMode());
					// An empty file type gets a one-button dialog instead of a preview.
					if (item.getFileTypeForSort().equals("")) {

						WebhardDialogBuilder dialog = new WebhardDialogBuilder(SearchActivity.this);
						dialog.setTitle("파일 연결 불가");
						dialog.setMessage("지원하지 않는 파일 양식입니다");
						dialog.setOneButton(R.string.dialog_ok);
						dialog.show();
					}
					else if (isInvalidItem(item)) {
						toast.setText("미리보기 할 수 없는 파일입니다.");
						toast.show();
					}
					else {
						PreviewTask previewTask = new PreviewTask(
								SearchActivity.this,
								item.getCurrentListMode(),
								item,
								getContents(),
								item.getItem().getSharedId(),
								getContentsFactory().getServiceType());

						// The size string is parsed and multiplied by 1024, so "20" becomes 20480.
						previewTask.setPreview(Long.valueOf(item.getItem().getFileSize()) * 1024);
					}
				}

				// Clicks are disabled after any handled tap, including a folder tap that did
				// nothing, until clickTimer fires.
				clickEnabled = !clickEnabled;

				if (clickTimer != null) {
					clickTimer.kick();
				}
			}

		}

		@Override
		public void onItemListMove(ContentListItem item) {
			// Stored so finishWithResult can report this item's path, name and mode.
			selectedItem = item;
			hideKeyboard();

			boolean isFolder = item.getFileTypeForSort().equals("fol");

			String targetPath = null;

			if (isFolder) {

				// Collapsing "//" covers both a root path and a trailing slash. Path "/" with name
				// "a" gives "//a", which becomes "/a", and "/docs/" with "a" gives "/docs/a".
				targetPath = item.getPath() + "/" + item.getName();

				targetPath = targetPath.replace("//", "/");

			}


			// A file targets the folder it lives in.
			if (targetPath == null)
				targetPath = (!item.getPath().equals("/")) ? item.getPath() : "/";

			// Webhard items are listed with the uppercased login id. Backuphard items use the
			// uppercased login id when it matches the backuphard sub id, and the sub id otherwise.
			if (item.getCurrentListMode() == WebhardPathData.LIST_MODE_WEBHARD) {
				network =
						getContents()
						.getList(listListener,
								targetPath,
								getLoginResult().getId().toUpperCase(),
								false,
								false);

			}
			else {
				String userID =
						getLoginResult().getId().equals(getBackuphardContents().getSubId())
						? getLoginResult().getId().toUpperCase()
								: getBackuphardContents().getSubId();

				network = getBackuphardContents().getList(listListener, targetPath, userID, false, false);

			}

			// The listing reply goes to listListener, which closes this screen on success.
			progress.addNetwork(network);

			if (progress != null) {
				progress.show();
			}

		}

		/**
		 * Removes slashes, then tests each character on its own against the allowed class: Hangul
		 * jamo and syllables, digits, Latin letters, and . ~ + [ ] ( ) { } , ! _ and space. The
		 * first character outside it returns true; for "ab#c" this happens at '#'.
		 */
		private boolean hasInvalidChar(String name) {
			name = name.replace("/", "");
			Pattern pt = Pattern
					.compile("^[ㄱ-ㅎ가-힣ㅏ-ㅣ0-9a-zA-Z\\.\\~\\+\\[\\]\\(\\)\\{\\}\\.\\,\\!\\_\\ ]+$");
			Matcher mc = pt.matcher(name);
			boolean invalidFound = false;
			for (int i = 0; i < name.length(); i++) {
				mc = pt.matcher(name.subSequence(i, i + 1));
				if (!mc.find()) {
					invalidFound = true;
					break;
				}
			}

			return invalidFound;
		}

		@Override
		public void onSearchAlive(ContentListItem item) {

		}
	}

	/**
	 * True when the path, file name, file size or file type is null. Such an item gets a toast
	 * instead of a preview.
	 */
	private boolean isInvalidItem(ContentListItem item) {

		return item.getPath() == null || item.getItem().getFileName() == null || item.getItem().getFileSize() == null
				|| item.getFileTypeForSort() == null;
	}

	/**
	 * webResultIndex is the list position of the backuphard header, equal to the number of webhard
	 * items. The two counts are the section sizes returned to the caller.
	 */
	private int webResultIndex = 0;
	private int webCount = 0;
	private int backupCount = 0;
	/**
	 * Counts search replies in the current round and goes back to 0 once it passes 1.
	 */
	private int searchStage = 0;
	// re-enables item clicks one second after a click
	private TimeoutTimer clickTimer = new TimeoutTimer(1000) {

		@Override
		protected void onTimeout() {
			clickEnabled = true;
		}
	};

	private WHOnContentsListener listListener = new WHOnContentsListener() {
		private void finishWithResult() {
			// Builds the result under the same keys onCreate reads, so handing this intent back
			// restores the query, the hits and the section headers.
			Intent intent = new Intent();
			if (resultFiles != null) {
				intent.putExtra("SEARCH_LIST", resultFiles);
			}
			intent.putExtra("SEARCH_QUERY", searchQuery);
			intent.putExtra("SEARCH_WEB_COUNT", webCount);
			intent.putExtra("SEARCH_BACK_COUNT", backupCount);
			intent.putExtra("SEARCH_PATH", selectedItem.getPath());
			intent.putExtra("SEARCH_NAME", selectedItem.getName());
			intent.putExtra("SEARCH_MODE", selectedItem.getCurrentListMode());
			// The event is chosen from getFileExtension(): "fol" reports a folder, and anything
			// else reports a file.
			if (selectedItem.getFileExtension().equals("fol")) {
				intent.putExtra("SEARCH_EVENT", EVENT_FOLDER);
			} else {
				intent.putExtra("SEARCH_EVENT", EVENT_FILE);
			}
			setResult(RESULT_OK, intent);
			finish();
		}

		@Override
		public synchronized void onGetList(int resultCode, WHGetListDataSet dataSet, String requestPath) {
			// The progress is closed first, so it goes away on success, failure or a null dataset
			// alike.
			if (progress != null) {
				progress.dismiss();
			}

			if (dataSet == null) {
				Log.e("dataset null");
			}
			else {
				Log.d("[ContentsListener] onGetList is eventType : " + resultCode);

				switch (resultCode) {
				case WHNetworkListener.EVENT_TYPE_SUCCESS:

					finishWithResult();

					break;

				// On failure the search screen stays open, so the user can pick another item.
				case WHNetworkListener.EVENT_TYPE_FAIL:
					toast.setText("존재하지 않는 경로 입니다.");
					toast.show();
					break;


				}
			}
		}

	};


}

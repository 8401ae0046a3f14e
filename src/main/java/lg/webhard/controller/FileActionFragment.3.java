package lg.webhard.controller;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHContentListAdapter;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.dataset.ItemSelection;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.downloadUploadManager.SameNameResolver;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.ViewUtils;
import lg.webhard.view.WHTitleCategoryListener;

public class FileActionFragment extends WHBaseFragment implements View.OnClickListener {
	
	private String listPath;
	private String fileSize;
	private FileListData contentList = new FileListData();
	private ItemSelection selectedItem = new ItemSelection();
	private BackStackHandler backStackHandler = new BackStackHandler();
	private WHMakeProgress progress = null;
	public WebhardPathData currentFolder = null;
	private AuthorityMenuSet authority = null;
	private ContentsManager contentsManager = null;
	private WHTitleCategoryListener titleListener = null;
	private WHNetwork network = null;
	private WHNetwork eventNetwork = null;
	private WHContents localContents = null;
	private WHContents backupContents = null;
	private WHContents contents2 = null;
	private WHContents contents = null;
	private SameNameResolver downloadManager = null;
	private UploadReadyManager uploadManager = null;
	private Toast toast = null;
	private ContentsLoadTask contentsTask = null;
	private ListParsingTask listParsingTask = null;
	private WHContentListAdapter listAdapter = null;
	private GridView gridView = null;
	private LinearLayout emptyLayout = null;
	private TextView countText = null;
	private ViewGroup contentLayout = null;
	private LinearLayout contextualLayout = null;
	private LinearLayout menuLayout = null;
	private LinearLayout backupHardLayout = null;
	private String pathCache = null;
	private String backupSubId = null;
	private boolean overlapVisible = true;
	public DialogInterface.OnCancelListener cancelListener;

	/* * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * override
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webhard_video_streaming_grid_list);
		
		bindListeners();
		setupTitleBar();
		setFocus(false);
		Log.d("onCreate   ");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// The shared id is reset on every resume before the properties and login result are
		// applied again.
		contentList.setSharedID(null);
		contentList.setPropreties(getProperties());
		contentList.setLoginResult(getLoginResult());
		applyDropSortState();
		
		getPathView().setIdConversion(getLoginResult(), 4);

		// a pending search or a hidden start guide skips the reload
		if (currentFolder == null || searchFileName != null || getStartGuideVisiblity() == View.GONE)
		{
			dismissProgress();

			return;
		}
		// This call records the new sub id, so a changed backup sub id sends only this resume back
		// to the list-mode root. Later resumes use the full path again.
		if (isSubIdChanged())
			getList(currentFolder.getCurrentListModeRootPath());
		else
			getList(currentFolder.getFullPath());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Clearing the search name here lets the next onResume reload the list unless a new search
		// name is set before it.
		searchFileName = null;
	}

	@Override
	public void onDestroy()
	{

		super.onDestroy();
		
		// Both tasks are cancelled before the adapter and managers are torn down and the fields
		// nulled.
		if (listParsingTask != null) {
			listParsingTask.cancel(true);
		}
		if (contentsTask != null) {
			contentsTask.cancel();
			contentsTask = null;
		}
		
		if (listAdapter != null) {
			listAdapter.destroy();
		}
		
		if (uploadManager != null) {
			uploadManager.dbclear();
			uploadManager.unbind();
		}
		if (downloadManager != null) {
			downloadManager.dbclear();
			downloadManager.unbind();
		}
		if (contentsManager != null) {
			// The contents and authority references are detached before destory is called on the
			// manager.
			contentsManager.setContents(null);
			contentsManager.setAuthorityData(null);
			contentsManager.destory();
			contentsManager = null;
		}
		
		if (listAdapter != null) {
			listAdapter.setArrayListData(null);
			listAdapter.setProperties(null);
			listAdapter = null;
		}
		
		backupHardLayout = null;
		contextualLayout = null;
		menuLayout = null;

		contentLayout = null;
		contentList = null;
		selectedItem = null;
		backStackHandler = null;
		progress = null;
		authority = null;
		titleListener = null;
		network = null;
		eventNetwork = null;
		localContents = null;
		backupContents = null;
		contents2 = null;
		contents = null;
		currentFolder = null;
		toast = null;
		contentsTask = null;
		listParsingTask = null;
		mainPathEvent = null;
		gridView = null;
		emptyLayout = null;
		countText = null;
		fileSize = null;
		listPath = null;
		pathCache = null;
		
		releaseResources();

	}
	
	private void releaseResources() {
		ViewUtils.unbindReferences(getView());
		System.gc();
	}

	/**
	 * Returns 0 while contents is unset, meaning not handled, and -1 after moving up one folder.
	 */
	public int onBackPressed()
	{
		int processed = 0;
		if (contents == null)
			return processed;

		processed = -1;

		goUpDirectory();

		return processed;
	}

	/* * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * getter / setter
	 */
	
	private Handler handler2 = null;
	private String searchFileName = null;
	private String searchFilePath = null;
	

	public void setSearchFileName(String fileName)
	{
		searchFileName = fileName;
	}

	public String getSearchFileName()
	{
		return searchFileName;
	}

	public void setSearchFilePath(String filePath)
	{
		// Every "//" becomes "/", scanning left to right, so "a//b" gives "a/b" but "a///b" gives
		// "a//b". A null path throws.
		searchFilePath = filePath.replace("//", "/");
	}

	public String getSearchFilePath()
	{
		return searchFilePath;
	}

	/* * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * methods
	 */
	

	public synchronized void getList(String path, int mode)
	{
		Log.d("getList : " + path);
		if (progress != null)
		{
			if (MainActivity.sessionTimeoutDialog == null)
				this.showProgress(cancelListener);
		}

		Handler handler2 = new HandlerExtension();
		// The handler is created just above, so this removes nothing queued by earlier calls. The
		// path is also sent at once, unlike the delayed one-argument overload.
		handler2.removeMessages(0);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = path;
		handler2.sendMessage(msg);
	}

	public synchronized void getList(String path)
	{
		Log.d("getList : " + path);
		this.toggleOverlapView();

		if (progress != null)
		{
			if (MainActivity.sessionTimeoutDialog == null)
				this.showProgress(cancelListener);
		}
		// drop a request still pending from an earlier call
		if (this.handler2 != null)
		{
			this.handler2.removeMessages(0);
			this.handler2 = null;
		}

		this.handler2 = new HandlerExtension();

		Message msg = new Message();
		msg.what = 0;
		msg.obj = path;
		// The 100 ms delay lets a quick repeat call cancel this message through the old handler.
		// Only the last path within that window is loaded.
		this.handler2.sendMessageDelayed(msg, 100);

		setContextualEnable(false);
		InitActionButton();
		if (listAdapter != null)
			listAdapter.setContentListOff();
	}

	public void closeMenu()
	{
		// Runs 80 ms later on the calling thread's looper. The adapter may already be nulled by
		// onDestroy by then, hence the check.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (listAdapter != null)
					listAdapter.setContentListOff();
				toggleOverlapView();
				clearSelectionState();
				resetMessageHandler();
			}
		}, 80);
	}

	/* * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * override, implements
	 */

	@Override
	protected void onCreatedView()
	{
		super.onCreatedView();
		
		Log.d("onCreatedView   ");
		// The progress must exist before loadEventList registers its network with it.
		progress = new WHMakeProgress(getActivity());
		showProgress();
		// currentFolder is set here, so onResume can reload only after the view has been created.
		currentFolder = new WebhardPathData(1);
		
		createUploader();
		resetPathToRoot();
		
		localContents = getContentsFactory().newLocalContents();		
		backupContents = getBackuphardContents();
		contents2 = getContents();
		// Both contents fields must be set before loadEventList and startContentsLoad, which read
		// contents.
		contents = contents2;	
			
		hideContextualLayoutForGuest();
		bindHeaderTouch();
		loadEventList();
		startContentsLoad();
	}	
	
	private void toggleOverlapView() {
		if(getOverlapView().getDropListLayout().getVisibility() == View.VISIBLE) {
			// Each call passes the current flag and then inverts it, so calls alternate true and
			// false, starting with true. Nothing changes while the drop list is hidden.
			getOverlapView().setOverLapViewVisible(overlapVisible);
			overlapVisible = !overlapVisible;
		}
	}
	
	private void clearSelectionState() {
		if (getPathView().getCheckBoxButton()) {
			getPathView().setCheckBoxButton(false);
			mainPathEvent.onListCheckboxChecked(false);
		}
		if(contentList != null && getContextual().getVisibility() == View.VISIBLE) {
			contentList.setCheckedClear();
			setContextualEnable(false);
			setActionEnable(true);
		}
		InitActionButton();
	}
	
	// remembers the backup sub id and reports whether it changed since the last call
	private boolean isSubIdChanged() {
		if(backupContents != null) {
			// The first call only records the sub id and reports no change.
			if(backupSubId == null) {
				backupSubId = backupContents.getSubId();
				return false;
			}				
			if(backupSubId.equals(backupContents.getSubId()) == false) {
				backupSubId = backupContents.getSubId();
				return true;
			}
		}
		return false;
	}
	
	private void startContentsLoad() {
		contentsTask = new ContentsLoadTask(getActivity(), contents);
		contentsTask.start();
	}
	
	private void loadEventList() {
		getEventFlipper().setVisibility(View.VISIBLE);
		eventNetwork = contents.getEventList(contentsListener);
		progress.addNetwork(eventNetwork);
	}

	// /////////////////
	// event

	private WHOnContentsListener contentsListener;

	// ///////////////////
	// management
	
	private MainPathViewEvent mainPathEvent = new MainPathViewEvent();

}

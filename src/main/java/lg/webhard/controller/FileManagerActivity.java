/*
 * Shows the upload and download transfer queues on two swappable tabs, each with its own list and
 * a cancel/pause option menu. onCreate reads the requested tab from the launching intent.
 * getLayouts then inflates the tab headers and menus, and asks DownloadUploadManagerClient for an
 * upload manager and a download manager, handing each a listener. Those listeners' onBind
 * callbacks pick the first tab, and their onUpdated and onCompleted callbacks refresh the visible
 * list, the title-bar delete button and the enabled state and labels of the controls from each
 * manager's state. Touch handlers on the controls call pause, resume and clear on the managers,
 * and cancelling a queue that still has pending items asks for confirmation first.
 */
package lg.webhard.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHFileManagerUpDownloadListAdapter;
import lg.webhard.controller.listener.WebhardTransferAdapter;
import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.DownUploadListItem;
import lg.webhard.model.downloadUploadManager.SameNameResolver;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.model.downloadUploadManager.service.FileManagerState.STATE;
import lg.webhard.model.sessionManager.SessionManager2;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.controller.BaseActivity;
import lg.webhard.view.WHTitleCategoryListener;

public class FileManagerActivity extends BaseActivity {
	/**
	 * Image codes for the title bar's left button; getLayouts passes CLOSE_IMG.
	 */
	private static final int CATEGORY_IMG=1;
	private static final int CLOSE_IMG=2;
	private static final int ARROW_IMG=3;
	/**
	 * Kind handed to the list adapter and stored in stateFlag: UPLOAD while the upload tab is
	 * shown, DOWNLOAD while the download tab is shown.
	 */
	private static final int UPLOAD =21;
	private static final int DOWNLOAD=22;
	private static final int PAUSE=23;
	/**
	 * Values of upDownLoadCheck that record which tab is active.
	 */
	private static final int FILE_UPLOAD=11;
	private static final int FILE_DOWNLOAD=12;
	/**
	 * Download progress as a whole number, written only by downloadListener.onUpdated as
	 * getTotalRate() times 100, truncated by the int cast; for example 0.456 gives 45.
	 */
	private int totalRate;
	private LinearLayout downloadTabLayout;
	private LinearLayout uploadOptionLayout;
	private LinearLayout downloadOptionLayout;
	private RelativeLayout uploadCancelBg;
	private RelativeLayout uploadPauseBg;
	private RelativeLayout downloadCancelBg;
	private RelativeLayout downloadPauseBg;
	private LinearLayout tabArea;
	private LinearLayout uploadTabLayout;
	private LinearLayout downloadTabButton;
	private LinearLayout uploadTabButton;
	private LinearLayout optionMenuLayout;
	private LinearLayout uploadOptionMenu;
	private LinearLayout downloadOptionMenu;
	private ListView uploadListView;
	private ListView downloadListView;
	private View placeholderDimView;
	private ImageView uploadPauseIcon;
	private ImageView downloadPauseIcon;
	private TextView uploadCancelText;
	private TextView downloadCancelText;
	private TextView uploadPauseText;
	private TextView downloadPauseText;
	private View uploadCancelDimView;
	private View uploadPauseDimView;
	private View downloadCancelDimView;
	private View downloadPauseDimView;
	
	/**
	 * Both managers are assigned at the end of getLayouts, and every listener, tab method and
	 * touch handler below reads them.
	 */
	private SameNameResolver downloadManager=null;
	private UploadReadyManager uploadManager=null;
	/**
	 * Adapter for whichever tab is visible. Each tab switch replaces it with a new instance, so
	 * listener refreshes reach the list on screen. It is null until the first tab is shown, which
	 * is why the listeners check it before use.
	 */
	private WHFileManagerUpDownloadListAdapter listAdapter;
	private int upDownLoadCheck=FILE_UPLOAD;
	/**
	 * True while that side's pause button offers pause and false while it offers resume. The pause
	 * touch handlers toggle on this flag, not on the manager's state.
	 */
	private boolean downloadRunning = true;
	private boolean uploadRunning = true;
	/**
	 * Both listeners' updateList methods check this before they refresh the adapter.
	 */
	private boolean listUpdateEnabled=true;
	/**
	 * Set when a cancel press paused the queue itself. While it is set, updatePauseButtons skips
	 * the resume-label branch, and the dialog's keep button resumes the queue only when it is set.
	 */
	private boolean uploadPausedByCancel = false;
	private boolean downloadPausedByCancel = false;
	/**
	 * Shared by both listeners. The first onUpdated call that sees its own manager RUNNING while
	 * this is 0 resets that side's pause button and increments it. After that, neither listener
	 * repeats the reset for the life of the activity.
	 */
	private int runCount;
	/**
	 * Tab asked for by the launching intent. NONE lets updateTabsFromMode choose from the
	 * managers' states.
	 */
	private INTENT_REQ_MODE requestMode = INTENT_REQ_MODE.NONE;
	
	public int getTotalRate() {
		return totalRate;
	}

	public void setTotalRate(int totalRate) {
		this.totalRate = totalRate;
	}


	public int getUpDownLoadCheck() {
		return upDownLoadCheck;
	}

	public void setUpDownLoadCheck(int upDownLoadCheck) {
		this.upDownLoadCheck = upDownLoadCheck;
	}
	/**
	 * Holds UPLOAD or DOWNLOAD, matching the kind given to the current list adapter; it is set on
	 * every tab switch.
	 */
	private int stateFlag;

	public int getStateFlag() {
		return stateFlag;
	}

	public void setStateFlag(int stateFlag) {
		this.stateFlag = stateFlag;
	}
	
	/**
	 * Starts the screen without a mode extra, so the tab is picked from the managers' states.
	 * REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
	 */
	public static void launch(final Context context) {
		final Intent intent = new Intent(context, FileManagerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}
	
	public static void launchDownload(Context context){
		context.startActivity(createDownloadIntent(context));
	}
	
	public static void launchUpload(Context context){
		context.startActivity(createUploadIntent(context));
	}
	
	/**
	 * Carries the download mode that onCreate reads back. The extra's key and value strings must
	 * match the ones compared there exactly, or the mode falls to NONE.
	 */
	static Intent createDownloadIntent(Context context) {
		final Intent intent = new Intent(context, FileManagerActivity.class);
		intent.putExtra("INTENT_EXTRA_MODE", "INTENT_EXTRA_DOWNLOAD_MODE");
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	/**
	 * Upload counterpart of createDownloadIntent; the same key with the upload value.
	 */
	static Intent createUploadIntent(Context context) {
		final Intent intent = new Intent(context, FileManagerActivity.class);
		intent.putExtra("INTENT_EXTRA_MODE", "INTENT_EXTRA_UPLOAD_MODE");
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		setContentView(R.layout.file_manager_layout);
		
		// An intent without extras leaves requestMode at its NONE default, and an unrecognised
		// mode value is mapped to NONE explicitly.
		if (getIntent() != null && getIntent().getExtras() != null) {
			String extra = getIntent().getExtras().getString("INTENT_EXTRA_MODE");
			
			if ("INTENT_EXTRA_DOWNLOAD_MODE".equals(extra)){	
				requestMode = INTENT_REQ_MODE.DOWNLOAD;
			}
			else if("INTENT_EXTRA_UPLOAD_MODE".equals(extra)){
				requestMode = INTENT_REQ_MODE.UPLOAD;
			}
			else{
				requestMode = INTENT_REQ_MODE.NONE;
			}
		}
				
		getLayouts();
		setupTabClickListeners();
		setupTouchListeners();
	}
	
	@Override
	protected void onDestroy() {
		BaseActivity.unbindView(uploadCancelBg);
		BaseActivity.unbindView(uploadPauseBg);
		BaseActivity.unbindView(downloadCancelBg);
		BaseActivity.unbindView(downloadPauseBg);
		BaseActivity.unbindView(uploadOptionLayout);
		BaseActivity.unbindView(downloadOptionLayout);
		BaseActivity.unbindView(tabArea);
	    BaseActivity.unbindView(uploadTabLayout);
	    BaseActivity.unbindView(downloadTabLayout);
		BaseActivity.unbindView(downloadTabButton);
		BaseActivity.unbindView(uploadTabButton);
		BaseActivity.unbindView(optionMenuLayout );
		BaseActivity.unbindView(uploadOptionMenu);
		BaseActivity.unbindView(downloadOptionMenu);
		BaseActivity.unbindView(uploadListView);
		BaseActivity.unbindView(downloadListView);
		BaseActivity.unbindView(placeholderDimView);
		BaseActivity.unbindView(uploadPauseIcon);
		BaseActivity.unbindView(downloadPauseIcon);
		BaseActivity.unbindView(uploadCancelText);
		BaseActivity.unbindView(downloadCancelText);
		BaseActivity.unbindView(uploadPauseText);
		BaseActivity.unbindView(downloadPauseText);
		BaseActivity.unbindView(uploadCancelDimView);
		BaseActivity.unbindView(uploadPauseDimView);
		BaseActivity.unbindView(downloadCancelDimView);
		BaseActivity.unbindView(downloadPauseDimView);
		
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		Intent finishIntent = new Intent("lg.webhard.controller.Explorer.FINISH");
		finishIntent.setPackage(getPackageName());
		sendBroadcast(finishIntent);
		super.finish();
		
		overridePendingTransition(R.anim.top_in, R.anim.top_out);
	}
	
	/**
	 * Sets up the title bar: a close image on the left, and a delete button that is shown but
	 * disabled until a completed item exists. It then finds the content views and inflates the two
	 * tab headers and two option menus with no parent, so the tab methods can later swap them into
	 * tabArea and optionMenuLayout. The managers are created last.
	 */
	public void getLayouts() {
		setTitle("파일 매니저");
		getTitleView().setTitleText("파일 매니저");
		getTitleView().setRightDropBtnVisible(false);
		getTitleView().setRightFileDeleteBtnVisible(true);
		getTitleView().setRightSendMailBtnVisible(false);
		getTitleView().setLeftBtnImg(CLOSE_IMG);
		getTitleView().setCCDeleteBtnNotEnable();
		getTitleView().setTitleListener(new FileManagerCompleteDelBtn());
				
		tabArea = (LinearLayout)findViewById(R.id.tab_area);
		optionMenuLayout = (LinearLayout)findViewById(R.id.up_down_option_menu_layout);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		uploadTabLayout = (LinearLayout)inflater.inflate(R.layout.upload_tab_layout, null);
		downloadTabLayout = (LinearLayout)inflater.inflate(R.layout.downlaod_tab_layout, null);
		
		
		// The button that switches to downloads lives inside the upload tab header, and the button
		// that switches to uploads lives inside the download header. Each header therefore offers
		// only the other tab.
		downloadTabButton = (LinearLayout)uploadTabLayout.findViewById(R.id.download_tab_btn);
		uploadTabButton =  (LinearLayout)downloadTabLayout.findViewById(R.id.upload_tab_btn);
		
		uploadOptionMenu = (LinearLayout)inflater.inflate(R.layout.filemanager_upload_option_menu, null); 
		downloadOptionMenu = (LinearLayout)inflater.inflate(R.layout.filemanager_download_option_menu, null); 
		
		uploadOptionLayout = (LinearLayout)uploadOptionMenu.findViewById(R.id.upload_option_layout);
		uploadCancelBg = (RelativeLayout)uploadOptionMenu.findViewById(R.id.filemanager_upload_cancel_bg);
		uploadPauseBg = (RelativeLayout)uploadOptionMenu.findViewById(R.id.filemanager_upload_pause_bg);

		uploadPauseIcon =  (ImageView)uploadOptionMenu.findViewById(R.id.filemanager_upload_pause);
		uploadPauseText = (TextView)uploadOptionMenu.findViewById(R.id.filemanager_upload_pause_text);
		uploadCancelText =  (TextView)uploadOptionMenu.findViewById(R.id.upload_cancel_text);
		uploadCancelDimView = uploadOptionMenu.findViewById(R.id.upload_cancel_dimView);
		uploadPauseDimView = uploadOptionMenu.findViewById(R.id.upload_pause_dimView);

		
		downloadOptionLayout = (LinearLayout)downloadOptionMenu.findViewById(R.id.download_option_layout);
		downloadCancelBg = (RelativeLayout)downloadOptionMenu.findViewById(R.id.filemanager_download_cancel_bg);
		downloadPauseBg = (RelativeLayout)downloadOptionMenu.findViewById(R.id.filemanager_download_pause_bg);
		
		downloadPauseIcon =  (ImageView)downloadOptionMenu.findViewById(R.id.filemanager_download_pause);
		downloadPauseText = (TextView)downloadOptionMenu.findViewById(R.id.filemanager_download_pause_text);
		downloadCancelText =  (TextView)downloadOptionMenu.findViewById(R.id.download_cancel_text);
		downloadCancelDimView = downloadOptionMenu.findViewById(R.id.download_cancel_dimView);
		downloadPauseDimView = downloadOptionMenu.findViewById(R.id.download_pause_dimView);
		
		downloadListView = (ListView)findViewById(R.id.download_listview);
		uploadListView = (ListView)findViewById(R.id.upload_listview);
		
		// Created only after every view a listener callback might touch has been found.
		uploadManager = DownloadUploadManagerClient.createUploadManager(this, uploadListener);
		downloadManager = DownloadUploadManagerClient.createDownloadManager(this, downloadListener);
	}

	/**
	 * With no requested mode, the download tab is shown only when uploads are idle (INIT or
	 * FINISH) and downloads are RUNNING or PAUSE; any other combination shows uploads. For
	 * example, upload CANCEL with download RUNNING gives the upload tab, because CANCEL is not
	 * among the idle states checked.
	 */
	private void updateTabsFromMode() {
		if(requestMode == INTENT_REQ_MODE.NONE){
			if(( uploadManager.getState()==STATE.INIT || uploadManager.getState()==STATE.FINISH )
					&&
					(downloadManager.getState()==STATE.RUNNING || downloadManager.getState() == STATE.PAUSE ))
				showDownloadTab();
			else
				showUploadTab();
		}
		else if(requestMode == INTENT_REQ_MODE.DOWNLOAD){
			showDownloadTab();
		}
		else{
			showUploadTab();
		}
		// Both tab methods have just created a new adapter, so listAdapter is not null at this
		// point.
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Each side's controls are dimmed when its manager is INIT, CANCEL or FINISH, or holds no
	 * items. They are enabled otherwise, for example when RUNNING or PAUSE with at least one item.
	 */
	private void updateControls() {
		if(uploadManager.getState()==STATE.INIT || uploadManager.getState()==STATE.CANCEL
				||uploadManager.getState()==STATE.FINISH ||uploadManager.getCount()==0 
			)
			disableUploadControls();
		else
			enableUploadControls();
		
		if(downloadManager.getState()==STATE.INIT || downloadManager.getState()==STATE.CANCEL
				||downloadManager.getState()==STATE.FINISH ||downloadManager.getCount()==0)
			disableDownloadControls();
		else
			enableDownloadControls();
	}

	/**
	 * Swaps the upload header and menu into their containers, relabels the pause buttons, shows
	 * only the upload list and binds a fresh UPLOAD adapter to it. Callers must notify the adapter
	 * themselves.
	 */
	private void showUploadTab() {
		tabArea.removeAllViews();
		tabArea.addView(uploadTabLayout);	
		optionMenuLayout.removeAllViews();
		optionMenuLayout.addView(uploadOptionMenu);
		upDownLoadCheck = FILE_UPLOAD;
		updatePauseButtons();
		uploadListView.setVisibility(View.VISIBLE);
		downloadListView.setVisibility(View.GONE);
		
		listAdapter = new WHFileManagerUpDownloadListAdapter(
				this, uploadManager, UPLOAD);
		setStateFlag(UPLOAD);
		uploadListView.setAdapter(listAdapter);
	}

	/**
	 * Download counterpart of showUploadTab, binding a fresh DOWNLOAD adapter to the download
	 * list.
	 */
	private void showDownloadTab() {
		tabArea.removeAllViews();
		tabArea.addView(downloadTabLayout);
		optionMenuLayout.removeAllViews();
		optionMenuLayout.addView(downloadOptionMenu);
		upDownLoadCheck = FILE_DOWNLOAD;
		updatePauseButtons();
		uploadListView.setVisibility(View.GONE);
		downloadListView.setVisibility(View.VISIBLE);

		listAdapter = new WHFileManagerUpDownloadListAdapter(
				this, downloadManager, DOWNLOAD);
		setStateFlag(DOWNLOAD);	
		downloadListView.setAdapter(listAdapter);
	}

	
	/**
	 * Receives the download manager's callbacks and keeps the list, the rate, the title delete
	 * button and the download controls in step with the manager.
	 */
	private WebhardTransferAdapter downloadListener = new WebhardTransferAdapter() {
		@Override
		public void onUpdated() {
			super.onUpdated();
			updateList();
			int rate = (int) (downloadManager.getTotalRate() * 100);
			setTotalRate(rate);
			
			if(downloadManager.getState()==STATE.RUNNING && runCount ==0) {
				downloadPauseIcon.setBackgroundResource(R.drawable.ic_menu_pause);
				downloadPauseText.setText("일시중지");
				downloadRunning = true;
				runCount++;
			}

			// When completed items exist, the delete button is enabled only if some item in the
			// list is still ING or WAIT.
			if( downloadManager.isExistCompletedItem() ) {
				if(downloadManager.getList()!=null) {
					int count = downloadManager.getList().size();
					boolean existDownloading = false;
					for(DownUploadListItem item : downloadManager.getList()) {
						if( item.getState()==DownUploadListItem.STATE.ING || item.getState()==DownUploadListItem.STATE.WAIT) {
							existDownloading = true;
							break;
						}
					}
					
					if( existDownloading ) {
						getTitleView().setCCDeleteBtnEnable();
					}
				}
			}

			// Runs after the enabling above and disables the button only when both queues are
			// empty; the controls and pause labels are then refreshed from the latest states.
			updateTitleDeleteButton(); 
			updateControls();
			updatePauseButtons();
		}

		@Override
		public void onCompleted(int state) {
			super.onCompleted(state);
			if( downloadManager.isExistCompletedItem() ) {
				getTitleView().setCCDeleteBtnEnable();
			}
			disableDownloadControls();
		}

		@Override
		public void onPause() {
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onBind() {
			updateTabsFromMode(); 
			updateControls();
			if(getProperties()!=null && getLoginResult() != null){
				getProperties().setUpDownloadId(getLoginResult().getLoginId());
			}
			
			if( downloadManager.isExistCompletedItem() ){
				getTitleView().setCCDeleteBtnEnable();
			}
			updateList();
		}

		// Refreshes whichever adapter is current, which may belong to the upload tab.
		public void updateList() {
			if (listAdapter != null && listUpdateEnabled) {				
				listAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Upload-side callbacks; same flow as downloadListener except that no rate is recorded.
	 */
	private WebhardTransferAdapter uploadListener = new WebhardTransferAdapter() {
		@Override
		public void onBind() {
			super.onBind();			
			updateTabsFromMode();
			if(getProperties()!=null && getLoginResult() != null){
				getProperties().setUpDownloadId(getLoginResult().getLoginId());
			}		
			if( uploadManager.isExistCompletedItem() ){
				getTitleView().setCCDeleteBtnEnable();
			}
			updateList();
		}

		@Override
		public void onCompleted(int state) {
			super.onCompleted(state);
			if( uploadManager.isExistCompletedItem() ) {
				getTitleView().setCCDeleteBtnEnable();
			}
			disableUploadControls();
			updateList();
		}

		@Override
		public void onUpdated() {
			super.onUpdated();
			updateList();
			
			if(uploadManager.getState()==STATE.RUNNING && runCount ==0) {
				uploadPauseIcon.setBackgroundResource(R.drawable.ic_menu_pause);
				uploadPauseText.setText("일시중지");
				uploadRunning = true;
				runCount++;
			}
			
			if( uploadManager.isExistCompletedItem() ) {
				getTitleView().setCCDeleteBtnEnable();
			}
			updateTitleDeleteButton(); 
			updateControls();
			updatePauseButtons();
		}

		public void updateList() {
			if (listAdapter != null && listUpdateEnabled) {			
				listAdapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Relabels only a side whose manager is PAUSE; any other state leaves the button as the touch
	 * handlers last set it. A pause not caused by a cancel press shows the resume label. A
	 * cancel-caused pause of a queue that is now empty shows the pause label again.
	 */
	private void updatePauseButtons() {
		if(uploadManager.getState()==STATE.PAUSE && uploadPausedByCancel==false) {
			uploadPauseIcon.setBackgroundResource(R.drawable.ic_menu_upload);
			uploadPauseText.setText("다시올리기");
			uploadRunning = false;
		}
		else if(uploadManager.getState()==STATE.PAUSE && uploadManager.getCount()==0) {
			uploadPauseIcon.setBackgroundResource(R.drawable.ic_menu_pause);
			uploadPauseText.setText("일시중지");
			uploadRunning = true;
		}
		if(downloadManager.getState()==STATE.PAUSE && downloadPausedByCancel==false) {
			downloadPauseIcon.setBackgroundResource(R.drawable.ic_menu_download);
			downloadPauseText.setText("다시받기");
			downloadRunning = false;
		}
		else if(downloadManager.getState()==STATE.PAUSE && downloadManager.getCount()==0) {
			downloadPauseIcon.setBackgroundResource(R.drawable.ic_menu_pause);
			downloadPauseText.setText("일시중지");
			downloadRunning = true;
		}
	}

	/**
	 * Hides the dim overlays, enables and makes focusable both upload controls, and resets the
	 * pause background to the idle colour.
	 */
	private void enableUploadControls() {
		uploadCancelDimView.setVisibility(View.GONE);
		uploadCancelBg.setEnabled(true);
		uploadCancelBg.setFocusable(true);
		
		uploadPauseDimView.setVisibility(View.GONE);
		uploadPauseBg.setBackgroundColor(Color.parseColor("#4c4c4c"));
		uploadPauseBg.setEnabled(true);
		uploadPauseBg.setFocusable(true);
	}

	private void enableDownloadControls() {
		downloadCancelDimView.setVisibility(View.GONE);
		downloadCancelBg.setEnabled(true);
		downloadCancelBg.setFocusable(true);
		
		downloadPauseDimView.setVisibility(View.GONE);		
		downloadPauseBg.setEnabled(true);
		downloadPauseBg.setFocusable(true);
	}

	
	/**
	 * Resets both backgrounds to the idle colour, shows the dim overlays and disables both
	 * controls. A disabled view does not pass touches to its OnTouchListener, so the handlers
	 * below stay silent until the controls are enabled again.
	 */
	private void disableUploadControls() {
		uploadCancelBg.setBackgroundColor(Color.parseColor("#4c4c4c"));
		uploadCancelDimView.setVisibility(View.VISIBLE);
		uploadCancelBg.setEnabled(false);	
		uploadCancelBg.setFocusable(false);
		
		uploadPauseBg.setBackgroundColor(Color.parseColor("#4c4c4c"));
		uploadPauseDimView.setVisibility(View.VISIBLE);
		uploadPauseBg.setEnabled(false);		
		uploadPauseBg.setFocusable(false);
	}
	
	

	private void disableDownloadControls() {
		downloadCancelBg.setBackgroundColor(Color.parseColor("#4c4c4c"));
		downloadCancelDimView.setVisibility(View.VISIBLE);
		downloadCancelBg.setEnabled(false);	
		downloadCancelBg.setFocusable(false);
		
		downloadPauseBg.setBackgroundColor(Color.parseColor("#4c4c4c"));
		downloadPauseDimView.setVisibility(View.VISIBLE);
		downloadPauseBg.setEnabled(false);
		downloadPauseBg.setFocusable(false);
	}
	
	/**
	 * All four handlers act on ACTION_DOWN, so the action fires as the finger lands, while UP and
	 * MOVE only recolour the background. Returning true consumes the gesture, so the later events
	 * of the same press also arrive here.
	 */
	private void setupTouchListeners() {
		uploadCancelBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					// The queue is paused before pending items are counted, so nothing finishes
					// while the dialog is open. uploadPausedByCancel records that this press did the
					// pausing.
					if(uploadManager.getState()!=STATE.PAUSE){
						uploadManager.pause();
						uploadPauseIcon.setBackgroundResource(R.drawable.ic_menu_upload);
						uploadPauseText.setText("다시올리기");
						uploadPausedByCancel=true;
						uploadRunning = false;
					}
					
					// Counts items that are ING, WAIT or PAUSE. For example, a list with one ING,
					// one WAIT and one item in any other state gives 2.
					int waitCount=0;
					
					for(int i =0; i< uploadManager.getCount(); i++) {
						if(uploadManager.getList().get(i).getState()==DownUploadListItem.STATE.ING
								|| uploadManager.getList().get(i).getState()==DownUploadListItem.STATE.WAIT
								|| uploadManager.getList().get(i).getState()==DownUploadListItem.STATE.PAUSE)
						{
							waitCount++;
						} 
					}
					uploadCancelBg.setBackgroundColor(Color.parseColor("#60678f"));
					// With nothing pending, the remaining items are cleared at once with no dialog
					// and the screen stays open. An empty queue is left alone.
					if(waitCount==0) {
						if(uploadManager.getCount()!=0){
							uploadManager.clear();
						}
					}
					else 
					{
						WebhardDialogBuilder dialogBuilder = new WebhardDialogBuilder(FileManagerActivity.this);
						dialogBuilder = new WebhardDialogBuilder(FileManagerActivity.this);
						dialogBuilder.setMessage(waitCount + "개의 올리기 대기 파일이\n있습니다. 취소하시겠습니까?");
						// The positive button carries the dialog_no label and keeps the queue. It
						// resumes only if this press did the pausing, so a queue the user had
						// already paused stays paused.
						dialogBuilder.setPositiveButton(R.string.dialog_no,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(uploadPausedByCancel==true) {
									uploadPausedByCancel = false;
									uploadManager.resume();
									uploadPauseIcon.setBackgroundResource(R.drawable.ic_menu_pause);
									uploadPauseText.setText("일시중지");
									uploadRunning = true;
								}
							}
						}).setNegativeButton(R.string.dialog_yes,new DialogInterface.OnClickListener() {
							// The dialog_yes button clears the whole queue, reports the
							// cancellation and closes the screen.
							@Override
							public void onClick(DialogInterface dialog, int which) {
								uploadManager.clear();
								Toast.makeText(FileManagerActivity.this, "올리기가 취소되었습니다.", Toast.LENGTH_LONG).show();
								finish();
							}
						});
						dialogBuilder.show();
					}
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					uploadCancelBg.setBackgroundColor(Color.parseColor("#4c4c4c"));
				}
				else if(event.getAction() == MotionEvent.ACTION_MOVE){
					uploadCancelBg.setBackgroundColor(Color.parseColor("#4f5576"));
				}
				return true;
			}
		});
		// With an empty queue only the label is reset. Otherwise the handler toggles between pause
		// and resume on uploadRunning and keeps the icon, text and flag in step.
		uploadPauseBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					uploadPauseBg.setBackgroundColor(Color.parseColor("#60678f"));

					if(uploadManager.getCount()==0) {
						uploadPauseText.setText("일시중지");
					}
					else if(uploadRunning==true) {
						uploadManager.pause();
						uploadPauseIcon.setBackgroundResource(R.drawable.ic_menu_upload);
						uploadPauseText.setText("다시올리기");
						uploadRunning = false;
					}
					else {
						uploadManager.resume();
						uploadPauseIcon.setBackgroundResource(R.drawable.ic_menu_pause);
						uploadPauseText.setText("일시중지");
						uploadRunning = true;
					}
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					uploadPauseBg.setBackgroundColor(Color.parseColor("#4c4c4c"));
				}
				else if(event.getAction() == MotionEvent.ACTION_MOVE){
					uploadPauseBg.setBackgroundColor(Color.parseColor("#4f5576"));
				}
				return true;
			}
		});
		// Mirrors the upload cancel handler for the download queue: it pauses unless already
		// paused, counts ING, WAIT and PAUSE items, and then clears directly or asks first.
		downloadCancelBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					if(downloadManager.getState()!=STATE.PAUSE){
						downloadManager.pause();
						downloadPauseIcon.setBackgroundResource(R.drawable.ic_menu_download);
						downloadPauseText.setText("다시받기");
						downloadPausedByCancel=true;
						downloadRunning = false;
					}
					
					int waitCount=0;
					for(int i =0; i< downloadManager.getCount(); i++) {
						if(downloadManager.getList().get(i).getState()==DownUploadListItem.STATE.ING
								|| downloadManager.getList().get(i).getState()==DownUploadListItem.STATE.WAIT
								|| downloadManager.getList().get(i).getState()==DownUploadListItem.STATE.PAUSE )
						{
							waitCount++;

						} 
					}
					
					// Pressed colour, which the ACTION_UP branch returns to the idle colour.
					downloadCancelBg.setBackgroundColor(Color.parseColor("#60678f"));
					
					if(waitCount==0) {
						if(downloadManager.getCount()!=0){
							downloadManager.clear();
						}
					}
					else {
						WebhardDialogBuilder dialogBuilder = new WebhardDialogBuilder(FileManagerActivity.this);
						dialogBuilder = new WebhardDialogBuilder(FileManagerActivity.this);
						dialogBuilder.setMessage(waitCount + "개의 내리기 대기 파일이\n있습니다. 취소하시겠습니까?");
						// Keeps the queue, resuming only when this cancel press paused it.
						dialogBuilder.setPositiveButton(R.string.dialog_no,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(downloadPausedByCancel==true) {
									downloadPausedByCancel = false;
									downloadManager.resume();
									downloadPauseIcon.setBackgroundResource(R.drawable.ic_menu_pause);
									downloadPauseText.setText("일시중지");
									downloadRunning = true;
								}
							}
						}).setNegativeButton(R.string.dialog_yes,new DialogInterface.OnClickListener() {
							// Clears the download queue and closes the screen.
							@Override
							public void onClick(DialogInterface dialog, int which) {
								downloadManager.clear();
								Toast.makeText(FileManagerActivity.this, "내리기가 취소되었습니다.", Toast.LENGTH_LONG).show();
								finish();
							}
						});
						dialogBuilder.show();
					}
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					downloadCancelBg.setBackgroundColor(Color.parseColor("#4c4c4c"));
				}
				else if(event.getAction() == MotionEvent.ACTION_MOVE){
					downloadCancelBg.setBackgroundColor(Color.parseColor("#4f5576"));
				}
				return true;
			}
		});
		// Download counterpart of the upload pause handler, toggling on downloadRunning.
		downloadPauseBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					downloadPauseBg.setBackgroundColor(Color.parseColor("#60678f"));

					if(downloadManager.getCount()==0) {
						downloadPauseText.setText("일시중지");
					}
					else if(downloadRunning==true) {
						downloadManager.pause();
						downloadPauseIcon.setBackgroundResource(R.drawable.ic_menu_download);
						downloadPauseText.setText("다시받기");
						downloadRunning = false;
					}
					else {
						downloadManager.resume();
						downloadPauseIcon.setBackgroundResource(R.drawable.ic_menu_pause);
						downloadPauseText.setText("일시중지");
						downloadRunning = true;
					}
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					downloadPauseBg.setBackgroundColor(Color.parseColor("#4c4c4c"));
				}
				else if(event.getAction() == MotionEvent.ACTION_MOVE){
					downloadPauseBg.setBackgroundColor(Color.parseColor("#4f5576"));
				}
				return true;
			}
		});
	}

	/**
	 * Only ever disables the delete button; enabling is left to the listener callbacks when
	 * completed items exist.
	 */
	private void updateTitleDeleteButton() {
		if( uploadManager.getCount()==0 && downloadManager.getCount()==0 ){
			getTitleView().setCCDeleteBtnNotEnable();
		}
	}

	/**
	 * Title-bar handler. The right button clears completed items from both queues, and the left
	 * close button behaves like Back. The other two events do nothing.
	 */
	private class FileManagerCompleteDelBtn implements WHTitleCategoryListener {
		@Override
		public void onFileManagerBtnEvent() {
		}

		@Override
		public void onRightBtnEvent() {
			downloadManager.clearCompletedItem();
			uploadManager.clearCompletedItem();
		}

		@Override
		public void onLeftBtnEvent() {
			onBackPressed();
		}

		@Override
		public void onSelectAllBtnEvent() {			
		}
	}
	
	@Override
	protected void onBindedToSessionManager(SessionManager2 manager) {
		
		if(manager == null ||
				manager != null && manager.getSessionOfFileServer() == null){
			TransferNotification.createUpload(this).hide();
			TransferNotification.createDownload(this).hide();
			finish();
			Toast.makeText(this, "로그인 후 다시 시도 해주세요.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Tab-header clicks do the same view swap as showDownloadTab and showUploadTab but without
	 * relabelling the pause buttons. They notify the new adapter immediately.
	 */
	private void setupTabClickListeners() {
		downloadTabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabArea.removeAllViews();
				tabArea.addView(downloadTabLayout);
				optionMenuLayout.removeAllViews();
				optionMenuLayout.addView(downloadOptionMenu);
				upDownLoadCheck = FILE_DOWNLOAD;
				downloadListView = (ListView)findViewById(R.id.download_listview);
				uploadListView.setVisibility(View.GONE);
				downloadListView.setVisibility(View.VISIBLE);
				listAdapter = new WHFileManagerUpDownloadListAdapter(
						FileManagerActivity.this, downloadManager, DOWNLOAD);
				setStateFlag(DOWNLOAD);
				downloadListView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
			}
		});
		
		uploadTabButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tabArea.removeAllViews();
				tabArea.addView(uploadTabLayout);
				optionMenuLayout.removeAllViews();
				optionMenuLayout.addView(uploadOptionMenu);
				upDownLoadCheck = FILE_UPLOAD;
				uploadListView.setVisibility(View.VISIBLE);
				downloadListView.setVisibility(View.GONE);
				listAdapter = new WHFileManagerUpDownloadListAdapter(
						FileManagerActivity.this,uploadManager, UPLOAD);
				
				setStateFlag(UPLOAD);
				uploadListView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Values for requestMode, parsed from the INTENT_EXTRA_MODE extra in onCreate.
	 */
	private enum INTENT_REQ_MODE{
		NONE,
		UPLOAD,
		DOWNLOAD,
	}
}

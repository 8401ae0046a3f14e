/*
 * Builds and drives the side menu. It looks up the menu's views in the host activity and shows or
 * hides rows by login type, user type, permission and guest status. Taps open screens, show notice
 * or login dialogs, or pass the row's view to an outer click listener. onCreatedView picks the
 * contents source, then runs initViews, initListeners and setDiskInfo in that order. Disk usage
 * and fax/SMS availability arrive asynchronously through contentsListener into diskInfo and
 * faxSmsStatus. Logout clears the session, stored credentials and transfer managers, and onDestroy
 * cancels the disk request and unbinds every view.
 */
package lg.webhard.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.dataset.ListMenuItem;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.WebhardTransferAdapter;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHContentsResult;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetDiskInfoDataSet;
import lg.webhard.model.dataset.WHGetFaxSmsStatusDataSet;
import lg.webhard.model.dataset.WHGetSearchListDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.SameNameResolver;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.model.downloadUploadManager.service.FileManagerState;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.controller.BaseActivity;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.WebhardUtils;

/**
 * Login state comes from BaseFragment helpers such as getContents, getSideMenu, getProperties and
 * getLoginResult. The view fields are filled only by initViews, so any method that touches them
 * assumes onCreatedView has already run.
 */
public class SideMenuFragment extends BaseFragment {
	private TextView searcherText;
	private LinearLayout webhardMenu;
	/**
	 * Unlike the other row views, this one is public. backupListener also passes this same view to
	 * clickListener, so the receiver can tell the backuphard row apart.
	 */
	public LinearLayout backuphardMenu;
	private LinearLayout webhardDownloadBox;
	private ImageView btnLatest;
	private ImageView arrowFunc;
	private View funcBottomLine;
	private View latestBottomLine;
	private ProgressBar progressBar;
	private RelativeLayout  funcLayout;
	private RelativeLayout  eventLayout;
	private RelativeLayout  noticeLayout;
	private RelativeLayout  guideLayout;
	private RelativeLayout  privacyLayout;
	private RelativeLayout  settingLayout;
	private RelativeLayout  wallLayout;
	private RelativeLayout faxLayout;
	private RelativeLayout  latestWebhardLayout;
	private RelativeLayout smsLayout;
	private TextView dataSizeText;
	private TextView totalSizeText;
	private TextView titleText;
	private LinearLayout  funcLowMenus;
	private LinearLayout latestLowMenus;
	private ImageView imgWall;
	private ImageView btnSms;
	private ImageView btnFax;
	private ImageView arrowEvent;
	private ImageView arrowNotice;
	private ImageView arrowGuide;
	private ImageView arrowPrivacy;
	private ImageView imgSettingArrow;
	private ImageView arrowLatestWebhard;
	private ImageView imgLatest;
	private ImageView imgDownloadBox;
	private ImageView imgFunc;
	private ImageView imgEvent;
	private ImageView imgNotice;
	private ImageView imgGuide;
	private ImageView imgSetting;
	private Button logoutButton;
	private Button mypageButton;
	private View searchIconView;
	private Drawable searchIcon;
	/**
	 * Package name that launchWebhardGroup either launches with login extras or offers on its
	 * store page.
	 */
	private static final String WEBHARDGROUP_PkgName = "com.lg.webhardgroup";
	private RelativeLayout titleLayout;
	/**
	 * Passed to WebhardNavigator.openEvent when the event row is released.
	 */
	public static final int EVENT_VIEW_MAIN = -100;
	/**
	 * Both managers stay null until the end of initViews creates them. showLogoutDialog reads
	 * their state without a null check, so logout depends on initViews having run.
	 */
	private SameNameResolver downloadManager = null;
	private UploadReadyManager uploadManager = null;
	private ViewPager viewPager;
	private int progressWidth = 0;
	ArrayList<ListMenuItem> listMenuItems = null;
	WHContentFactory contentsFactory = null;
	/**
	 * Tracks whether the func row's sub-menu is expanded. It starts closed, flips on each
	 * ACTION_UP on that row, and decides whether the up or down arrow drawable is shown.
	 */
	private boolean funcMenuOpened = false;
	private boolean lowMenuOpened = false;

	/**
	 * This constructor leaves viewPager and contentListFragment null; only the two-argument
	 * constructor sets them.
	 */
	public SideMenuFragment(){
	}

	public SideMenuFragment(FileActionFragment contentsListFragment, ViewPager viewPager)
	{
		this.viewPager = viewPager;
		this.contentListFragment = contentsListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("");
		// The layout goes to BaseFragment's setContentView here. The views inside it are looked up
		// later in initViews, through the activity rather than through this fragment.
		setContentView(R.layout.webhard_sidemenu);
	}

	public void setProgressWidth(int width)
	{
		progressWidth = width;
	}

	@Override
	public void onDestroy() {
		// The pending disk info request is cancelled while its handle still exists, and only then
		// are the fields dropped. faxSmsStatus is nulled here, which is why onGetFaxSmsStatus
		// checks it for null before writing. releaseViews runs last, after every reference is
		// cleared.
		super.onDestroy();
		if(diskInfoNetwork != null)
			diskInfoNetwork.cancel();
		listMenuItems = null;
		contentsFactory = null;
		faxSmsStatus = null;
		diskInfoNetwork = null;
		clickListener = null;
		contentsResult = null;
		contentListFragment = null;
		searchList = null;
		searchName = null;
		releaseViews();
	}


	/**
	 * Clears the search drawable's callback, then hands each held view, plus the views from
	 * BaseFragment's getters, to BaseActivity.unbindView, and ends with an explicit System.gc
	 * request. The view fields are set by initViews and viewPager by the two-argument constructor,
	 * so before those run these calls receive null.
	 */
	private void releaseViews(){
		if(searchIcon != null) searchIcon.setCallback(null);
		BaseActivity.unbindView(viewPager);
		BaseActivity.unbindView(searcherText);
		BaseActivity.unbindView(progressBar);
		BaseActivity.unbindView(mypageButton);
		BaseActivity.unbindView(logoutButton);
		BaseActivity.unbindView(webhardMenu);
		BaseActivity.unbindView(backuphardMenu);
		BaseActivity.unbindView(webhardDownloadBox);
		BaseActivity.unbindView(funcLowMenus);
		BaseActivity.unbindView(latestLowMenus);
		BaseActivity.unbindView(titleLayout);
		BaseActivity.unbindView(funcLayout);
		BaseActivity.unbindView(eventLayout);
		BaseActivity.unbindView(noticeLayout);
		BaseActivity.unbindView(guideLayout);
		BaseActivity.unbindView(privacyLayout);
		BaseActivity.unbindView(settingLayout);
		BaseActivity.unbindView(wallLayout);
		BaseActivity.unbindView(faxLayout);
		BaseActivity.unbindView(latestWebhardLayout);
		BaseActivity.unbindView(smsLayout);
		BaseActivity.unbindView(dataSizeText);
		BaseActivity.unbindView(totalSizeText);
		BaseActivity.unbindView(titleText);
		BaseActivity.unbindView(searchIconView);
		BaseActivity.unbindView(btnLatest);
		BaseActivity.unbindView(imgFunc);
		BaseActivity.unbindView(btnFax);
		BaseActivity.unbindView(arrowLatestWebhard);
		BaseActivity.unbindView(arrowFunc);
		BaseActivity.unbindView(arrowEvent);
		BaseActivity.unbindView(btnDownloadBox);
		BaseActivity.unbindView(btnSms);
		BaseActivity.unbindView(arrowNotice);
		BaseActivity.unbindView(arrowGuide);
		BaseActivity.unbindView(arrowPrivacy);
		BaseActivity.unbindView(imgSettingArrow);
		BaseActivity.unbindView(funcBottomLine);
		BaseActivity.unbindView(latestBottomLine);
		BaseActivity.unbindView(imgEvent);
		BaseActivity.unbindView(imgNotice);
		BaseActivity.unbindView(imgGuide);
		BaseActivity.unbindView(imgSetting);
		BaseActivity.unbindView(imgDownloadBox);
		BaseActivity.unbindView(imgLatest);
		BaseActivity.unbindView(imgWall);
		BaseActivity.unbindView(getView());
		BaseActivity.unbindView(getActionMenu());
		BaseActivity.unbindView(getContextual());
		BaseActivity.unbindView(getEventFlipper());
		BaseActivity.unbindView(getMainView());
		BaseActivity.unbindView(getOverlapAreaView());
		BaseActivity.unbindView(getOverlapView());
		BaseActivity.unbindView(getPathAreaView());
		BaseActivity.unbindView(getPathView());
		BaseActivity.unbindView(getTitleView());
		System.gc();
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the search label and disk usage are refreshed each time the
		// menu comes back. setDiskInfo sends a new request on each call.
		super.onResume();
		Log.d("");

		updateSearchButtonText();
		setDiskInfo();
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreatedView() {
		super.onCreatedView();	
		Log.d("");
		// Login permission 3 makes the backuphard contents the source for later disk info
		// requests; any other permission uses the default contents. The same value 3 hides the
		// func row in initListeners.
		if(getLoginResult().getLoginPermission() == 3){
			contents = getBackuphardContents();
		} else {
			contents = getContents();
		}
		// initViews must run before initListeners, which attaches listeners to the views it found.
		// It must also run before the disk info response is drawn, since drawing writes to
		// progressBar and the two size texts.
		this.initViews();
		this.initListeners();
		setDiskInfo();
		Log.d("WHSideMenuFragment start!!!!!");
	}


	/////////////////////////////////////////////////////////////
	// 현재 로그인되어 있는 아이디를 검색 어디에 표시 해준다.
	////////////////////////////////////////////////////////////
	private void updateSearchButtonText() {
		// Logged-out download-box mode always shows the plain label. Any exception from setText is
		// logged, not thrown.
		if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
			try {
				searcherText.setText("Search");
			} catch (Exception e) {
				Log.e("onError: " + e);
				e.printStackTrace();
			}
		} else {
			// Unlike updateSearchText, which uses the login id, this labels search with the
			// backuphard sub id in upper case. When the backuphard contents or its sub id is null,
			// the label is left as it was.
			if(getBackuphardContents() != null && getBackuphardContents().getSubId() != null)
			{
				try {
					searcherText.setText(getBackuphardContents().getSubId().toUpperCase() + "의 Search");
				} catch (Exception e) {
					Log.e("onError: " + e);
					e.printStackTrace();
				}
			}			
		}
	}

	/**
	 * Does nothing while contents is null. The returned handle replaces diskInfoNetwork so that
	 * onDestroy can cancel the latest request. The result comes back through
	 * contentsListener.onGetDiskInfo.
	 */
	public void setDiskInfo()
	{
		if (contents != null){
			diskInfoNetwork = contents.getDiskInfo(contentsListener);
		}
	}

	public void setSearchEditStatus(int listMode)
	{
		// Only LIST_MODE_DOWNLOAD_FILE_BOX disables search; every other list mode re-enables it.
		// The disabled colour is the same grey with a partial alpha in its ARGB value, and the
		// icon gets alpha 76 of 255 instead of 179.
		if(listMode == WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX){//search 가 안되야 하는 상태
			try {
				searcherText.setEnabled(false);
				searcherText.setTextColor(Color.parseColor("#4C848484"));
				// setSearchIcon changes the alpha of the single shared searchIcon drawable, which
				// is then set again as the icon view's background so the new alpha shows.
				setSearchIcon(76);
				searchIconView.setBackgroundDrawable(getSearchIcon());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {//search 가 되야 하는 상태
			try {
				searcherText.setEnabled(true);
				searcherText.setTextColor(Color.parseColor("#848484"));
				setSearchIcon(179);
				searchIconView.setBackgroundDrawable(getSearchIcon());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Plain holders for search state that other callers read back. onDestroy clears the list and
	 * the name but leaves the two counts as they are.
	 */
	public void setSearchList(
			ArrayList<WHGetSearchListDataSet.SearchedFile> searchList) {
		this.searchList = searchList;		
	}

	public ArrayList<WHGetSearchListDataSet.SearchedFile> getSearchList() {
		return this.searchList;
	}	
	
	public void setSearchName(String searchName) {
		this.searchName = searchName;		
	}

	public String getSearchName() {
		return this.searchName;
	}

	public void setSearchWebCount(int count){
		searchWebCount = count;
	}
	public int getSearchWebCount(){
		return searchWebCount;
	}
	public void setSearchBackCount(int count){
		searchBackCount = count;
	}
	public int getSearchBackCount(){
		return searchBackCount;
	}

	private void updateSearchText(){

		// A null searcherText skips everything. When the login result or its id is null, the plain
		// label is used. initViews calls this once, right after searcherText is looked up.
		if(searcherText != null){
			if(getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT){
				searcherText.setText("Search");
			} else {
				if (getLoginResult() != null && getLoginResult().getLoginId() != null) {
					searcherText.setText(getLoginResult().getLoginId() + "의 Search");
				} else {
					searcherText.setText("Search");
				}
			}
		}
	}

	public Drawable getSearchIcon()
	{
		return searchIcon;
	}

	/**
	 * Requires initViews to have loaded searchIcon. The alpha uses Drawable's 0 to 255 range.
	 */
	public void setSearchIcon(int alpha)
	{
		searchIcon.setAlpha(alpha);
	}

	///////////////////////////////////////////////////////////////// 
	// 사이드 메뉴의 뷰들을 초기화 해준다.
	/////////////////////////////////////////////////////////////////
	private void initViews() {
		// Every lookup goes through the activity, not this fragment's own view, so these ids must
		// exist in the activity's current view hierarchy.
		titleLayout = (RelativeLayout)getWHActivity().findViewById(R.id.sidemenu_title_layout);
		titleText = (TextView)getWHActivity().findViewById(R.id.sidemenu_title_text);
		mypageButton = (Button)getWHActivity().findViewById(R.id.sidemenu_mypage_btn);
		logoutButton = (Button)getWHActivity().findViewById(R.id.sidmenu_logout_btn);
		dataSizeText = (TextView)getWHActivity().findViewById(R.id.side_menu_mypage_data_size);
		totalSizeText = (TextView)getWHActivity().findViewById(R.id.side_menu_mypage_total_size);
		progressBar = (ProgressBar)getWHActivity().findViewById(R.id.side_menu_progress);
		searcherText = (TextView)getWHActivity().findViewById(R.id.sidemenu_searcher);
		updateSearchText();
		searchIconView = getWHActivity().findViewById(R.id.sidemenu_search_icon);
		webhardMenu = (LinearLayout)getWHActivity().findViewById(R.id.sidemenu_webhard);
		backuphardMenu = (LinearLayout)getWHActivity().findViewById(R.id.sidemenu_backuphard);
		webhardDownloadBox= (LinearLayout) getWHActivity().findViewById(R.id.sidemenu_webhard_download_box);
		btnLatest = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_btn_lastest);
		arrowFunc = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_btn_func);
		funcBottomLine = getWHActivity().findViewById(R.id.sidemenu_list_btn_func_bottom_line);
		latestBottomLine = getWHActivity().findViewById(R.id.sidemenu_list_btn_lastest_bottom_line);
		funcLayout = (RelativeLayout)getWHActivity().findViewById(R.id.sidemenu_list_func);
		eventLayout = (RelativeLayout)getWHActivity().findViewById(R.id.sidemenu_list_event);
		noticeLayout = (RelativeLayout)getWHActivity().findViewById(R.id.sidemenu_list_notice);
		guideLayout = (RelativeLayout)getWHActivity().findViewById(R.id.sidemenu_list_guide);
		privacyLayout = (RelativeLayout)getWHActivity().findViewById(R.id.sidemenu_list_privacy);
		settingLayout = (RelativeLayout)getWHActivity().findViewById(R.id.sidemenu_list_setting);
		wallLayout = (RelativeLayout)getWHActivity().findViewById(R.id.sidemenu_list_wall);
		faxLayout = (RelativeLayout)getWHActivity().findViewById(R.id.sidemenu_list_fax);
		smsLayout = (RelativeLayout)getWHActivity().findViewById(R.id.sidemenu_list_sms);
		funcLowMenus = (LinearLayout)getWHActivity().findViewById(R.id.sidemenulist_func_lowmenus);
		latestLowMenus = (LinearLayout)getWHActivity().findViewById(R.id.sidemenulist_lastest_lowmenus);
		latestWebhardLayout = (RelativeLayout)getWHActivity().findViewById(R.id.sidemenu_list_lastest_webhard);
		imgWall = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_btn_wall);
		btnFax = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_btn_fax);
		arrowLatestWebhard = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_btn_lastest_webhard);
		btnSms = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_btn_sms);
		arrowEvent = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_btn_event);
		arrowNotice = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_btn_notice);
		arrowGuide = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_btn_guide);
		arrowPrivacy = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_btn_privacy);
		imgSettingArrow = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_btn_setting);
		btnDownloadBox = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_btn_download_box);	
		imgLatest = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_img_lastest);	
		imgDownloadBox = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_img_download_box);	
		imgFunc = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_img_func);	
		imgEvent = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_img_event);	
		imgNotice = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_img_notice);	
		imgGuide = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_img_guide);	
		imgSetting = (ImageView)getWHActivity().findViewById(R.id.sidemenu_list_img_setting);
		// Loaded once here and shared by setSearchIcon, getSearchIcon and releaseViews.
		searchIcon = getResources().getDrawable(R.drawable.ic_search_default);

		ViewGroup smsAddOns = (ViewGroup)getWHActivity().findViewById(R.id.sidemenulist_add_ons_sms);
		ViewGroup faxAddOns = (ViewGroup)getWHActivity().findViewById(R.id.sidemenulist_add_ons_fax);

		// Logged-out download-box mode hides the title image area, the mypage and logout buttons
		// and the storage figures. It shows the login-none text, disables search and dims the
		// search icon to alpha 76.
		if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
			((LinearLayout)getWHActivity().findViewById(R.id.sidemenu_title_image_area)).setVisibility(View.GONE);
			webhardMenu.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
			titleText.setText("로그인");
			mypageButton.setVisibility(View.GONE);
			logoutButton.setVisibility(View.GONE);
			dataSizeText.setVisibility(View.GONE);
			totalSizeText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			TextView loginNoneText = (TextView)getWHActivity().findViewById(R.id.login_none_text);
			searcherText.setEnabled(false);
			loginNoneText.setVisibility(View.VISIBLE);
			setSearchIcon(76);
			searchIconView.setBackgroundDrawable(getSearchIcon());
		} else {
			// Three logged-in cases: a backuphard-only login hides the webhard row, a COWORK or
			// SMARTWARE service type hides the backuphard row, and any other shows the webhard
			// row. The title shows the login id only when getContents is non-null.
			if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
				webhardMenu.setVisibility(View.GONE);
				if (getContents() != null) {
					Log.d("this.getLoginResult().getUserName() : " + getLoginResult().getLoginId());
					titleLayout.setVisibility(View.VISIBLE);
					titleText.setText(getLoginResult().getLoginId());
				}
			} else if ( ( getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.COWORK  ) || ( getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.SMARTWARE) ) {
				this.backuphardMenu.setVisibility(View.GONE);
				if (getContents() != null) {
					Log.d("this.getLoginResult().getUserName() : " + getLoginResult().getLoginId());
					titleLayout.setVisibility(View.VISIBLE);
					titleText.setText(getLoginResult().getLoginId());
				}
			} else {
				webhardMenu.setVisibility(View.VISIBLE);
				if (getContents() != null) {
					Log.d("this.getLoginResult().getUserName() : " + getLoginResult().getLoginId());
					titleLayout.setVisibility(View.VISIBLE);
					titleText.setText(getLoginResult().getLoginId());
				}
			}		 
		}

		// Guest status is checked after the login-type branches, so it hides the backuphard row
		// even when a branch above left it visible. The SMS and fax add-on groups follow the guest
		// flag in both directions.
		if(getContentsFactory() != null && getContentsFactory().isGuestUser()){
			this.backuphardMenu.setVisibility(View.GONE);
			searcherText.setVisibility(View.GONE);

			smsAddOns.setVisibility(View.GONE);
			faxAddOns.setVisibility(View.GONE);					
		} else {
			smsAddOns.setVisibility(View.VISIBLE);
			faxAddOns.setVisibility(View.VISIBLE);
		}

		// Creating the managers here gives showLogoutDialog the transfer state it checks before
		// choosing its message.
		this.uploadManager = DownloadUploadManagerClient.createUploadManager(getWHActivity(), uploadTransferListener);
		this.downloadManager = DownloadUploadManagerClient.createDownloadManager(getWHActivity(), downloadTransferListener);
	}

	
	
	private void initListeners() {
		// Rows that navigate use the touch listener, which acts on ACTION_UP and returns true. The
		// search field, the two storage menus, the download box and the logout and mypage buttons
		// use the click listener instead.
		Log.d("setEvent");

		SideMenuClickListener sideMenuClickListener = new SideMenuClickListener();
		// searcherText gets both listeners. Its touch branch does not consume the event, so the
		// click listener still fires and opens search.
		searcherText.setLongClickable(false);
		searcherText.setOnClickListener(sideMenuClickListener);
		webhardMenu.setOnClickListener(sideMenuClickListener);
		backuphardMenu.setOnClickListener(sideMenuClickListener);
		webhardDownloadBox.setOnClickListener(sideMenuClickListener);
		logoutButton.setOnClickListener(sideMenuClickListener);
		// Only a master id gets a working mypage button. For every other user type the button is
		// hidden and gets no listener.
		if(getProperties().getUserType() == AppPreferences.USER_TYPE_MASTER_ID){
			mypageButton.setOnClickListener(sideMenuClickListener);		
		} else {
			mypageButton.setVisibility(View.GONE);
		}

		SideMenuTouchListener sideMenuTouchListener = new SideMenuTouchListener();
		searcherText.setOnTouchListener(sideMenuTouchListener);
		funcLayout.setOnTouchListener(sideMenuTouchListener);
		eventLayout.setOnTouchListener(sideMenuTouchListener);
		noticeLayout.setOnTouchListener(sideMenuTouchListener);
		guideLayout.setOnTouchListener(sideMenuTouchListener);
		privacyLayout.setOnTouchListener(sideMenuTouchListener);
		settingLayout.setOnTouchListener(sideMenuTouchListener);
		latestWebhardLayout.setOnTouchListener(sideMenuTouchListener);

		// Guests get the wall row but lose fax and SMS. For other users, login permission 3 hides
		// the func row and leaves wall, fax and SMS without listeners. Any other permission wires
		// all three.
		if(getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID){ //userType 이 3인 사용자
			wallLayout.setOnTouchListener(sideMenuTouchListener);
			faxLayout.setVisibility(View.GONE);
			smsLayout.setVisibility(View.GONE);
		} else {
			if(WHLoginResultDataSet.getInstance().getLoginPermission() == 3){
				funcLayout.setVisibility(View.GONE);
			} else {
				wallLayout.setOnTouchListener(sideMenuTouchListener);
				faxLayout.setOnTouchListener(sideMenuTouchListener);
				smsLayout.setOnTouchListener(sideMenuTouchListener);
			}
		}

		// Requested last. faxSmsStatus is filled asynchronously, and its flags stay false until a
		// success event arrives.
		setFaxSmsStatus();
	}

	public void setFaxSmsStatus()
	{
		// Skips the request when getContents is null. It always asks the default contents rather
		// than the contents field, and keeps no handle for cancelling.
		if (getContents() != null){
			getContents().getFaxSmsStatus(contentsListener);
		}
	}

	private void updateDiskInfo(WHGetDiskInfoDataSet dataset) {
		// Both sizes are divided by 1024 before display. For example, currentUse 1536 and
		// totalStorage 10240 give 1.5 and 10, so the bar is 1 of max 10, the percent is 15, and
		// the texts read "1.5MB (15%)" and "10MB".
		float currentSize = (float) dataset.getCurrentUse();
		int totalSize = dataset.getTotalStorage();
		float currentSizeMb = 0;
		int totalSizeMb = 0;

		// A current value at or below 1024 is rounded to the nearest whole number after dividing,
		// so 600 becomes 1 and 400 becomes 0. Above 1024 the fraction is kept.
		if (currentSize > 1024)										// 현재 사용량을 MB로 변환하기 위해 1024로 나눈다.
			currentSizeMb = currentSize / 1024;
		else
			currentSizeMb = Math.round(currentSize / 1024);

		// totalSize is an int, so the quotient is already whole before rounding. Any total under
		// 1024 becomes 0, and exactly 1024 becomes 1.
		if (totalSize > 1024)
			totalSizeMb = totalSize / 1024;
		else
			totalSizeMb = Math.round(totalSize / 1024);

		float percent = (currentSizeMb / totalSizeMb) * 100;
		// The int cast truncates, so 12.9 percent is shown as 12%.
		String percentStr = " (" + Integer.toString((int)percent) + "%)";
		// Keeps one decimal place: 1.234 times 10 is 12.34, which rounds to 12, and dividing by
		// 10f gives 1.2.
		float currentSizeMbRounded = Math.round(currentSizeMb * 10) / 10f;		// 소숫점 아래 한자리만 나오게 나누기

		// The bar works in whole MB. Its max is totalSizeMb, and its progress is the current MB
		// truncated, so 1.5 draws as 1.
		progressBar.setMax(totalSizeMb);	
		progressBar.setProgress((int)currentSizeMb);

		dataSizeText.setText(Float.toString(currentSizeMbRounded) + "MB" + percentStr);
		totalSizeText.setText(Integer.toString(totalSizeMb) + "MB");
	}

	public void makeDialog() {
		// Shows a one-button notice with a fixed message; a new builder is created on each call.
		WebhardDialogBuilder noticeDialog = new WebhardDialogBuilder(getActivity());
		noticeDialog.setMessage("아직 이 기능은 만들어지지 않았습니다.");
		noticeDialog.setOneButton(R.string.dialog_ok);
		noticeDialog.show();
	}

	///////////////////////// Content를 받기위해 등록되는 Listener이다. ///////////////////
	private WHOnContentsListener contentsListener = new WHOnContentsListener()
	{
		@Override
		public void onGetDiskInfo(int eventType, WHGetDiskInfoDataSet dataSet) 
		{
			super.onGetDiskInfo(eventType, dataSet);
			if (eventType == 1) 
			{
				Log.d("EVENT_TYPE_SUCCESS");
				Log.d("currentsize:" + (int) dataSet.getCurrentUse());
				Log.d("totalsize:" + dataSet.getTotalStorage());
				// This only stores the dataset; diskInfoTimer's onTimeout does the drawing.
				// Storing it before the kick means the timeout finds the new values.
				diskInfo = dataSet;
				if(diskInfoTimer != null) diskInfoTimer.kick();
			} else {
				Log.e("onGetDiskInfo error... eventType :" + eventType);
			}
		}

		@Override
		public void onGetFaxSmsStatus(int eventType, WHGetFaxSmsStatusDataSet dataSet) {
			Log.d("[ContentsListener] onGetFaxSmsStatus is called!!, eventType:"+eventType);
			if (eventType == 1) {
				Log.d("Fax:"+dataSet.isFaxStatus());
				Log.d("Sms:"+dataSet.isSmsStatus());
				Log.d("Master:"+dataSet.isMasterId());
				// faxSmsStatus is null after onDestroy, so a response that arrives late is dropped
				// instead of written.
				if (faxSmsStatus != null) {
					faxSmsStatus.setFax(dataSet.isFaxStatus());
					faxSmsStatus.setSms(dataSet.isSmsStatus());
					faxSmsStatus.setMaster(dataSet.isMasterId());
				}
			} else if (eventType == 0) {
				Log.d("[ContentsListener] onGetFaxSmsStatus is called!!, dataset.getErrorMessage():"+dataSet.getErrorMessage());
			}
			else {
				Log.d("[ContentsListener] onGetFaxSmsStatus is called!!, cancel");
			}
		}
	};

	/**
	 * Callback from BackupHardAuthController. On success it switches contents to backuphard and forwards the
	 * backuphard click to the outer listener, the step the click handler skips while auth is
	 * pending. On failure the given message is shown as a long toast.
	 */
	private BackupHardAuthController.Listener backupListener = new BackupHardAuthController.Listener() {
		@Override
		public void onGotoBackupHard() {
			contents = getBackuphardContents();
			// clickListener is called without a null check here, so setListener must already have
			// run.
			clickListener.onClick(backuphardMenu);
		}

		@Override
		public void onFail(String msg) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Created with the fragment and written only by onGetFaxSmsStatus. The fax and SMS rows read
	 * it on ACTION_UP to choose between opening their screen and showing a notice worded for a
	 * master or an ordinary user.
	 */
	private FaxSmsStatus faxSmsStatus = new FaxSmsStatus();
	/**
	 * All three flags start false. Until a successful status reply arrives, the fax and SMS rows
	 * therefore show the not-available notice.
	 */
	public class FaxSmsStatus {
		private boolean master = false;
		private boolean fax = false;
		private boolean sms = false;
		public boolean isMaster() {
			return master;
		}
		public void setMaster(boolean master) {
			this.master = master;
		}
		public boolean isFax() {
			return fax;
		}
		public void setFax(boolean fax) {
			this.fax = fax;
		}
		public boolean isSms() {
			return sms;
		}
		public void setSms(boolean sms) {
			this.sms = sms;
		}
	}

	/**
	 * Handle of the latest request from setDiskInfo, kept so onDestroy can cancel it.
	 */
	WHNetwork diskInfoNetwork = null;
	private WHContentsResult contentsResult = null;
	/**
	 * Set only by the two-argument constructor and cleared in onDestroy.
	 */
	FileActionFragment contentListFragment = null;
	
	//=============================================================================================
	// 사이드 메뉴 리스너들//
	//=============================================================================================
	View.OnClickListener clickListener = null;
	/**
	 * The outer listener receives the webhardMenu, backuphardMenu or webhardDownloadBox view that
	 * was clicked. It is used without a null check, so it must be set before any of those rows can
	 * be tapped.
	 */
	public void setListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Routes each click by comparing the view against the held fields. A view that matches none of
	 * them does nothing.
	 */
	class SideMenuClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v == searcherText){
				if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
					showLoginOrNoticeDialog(v);
				} else {
					// Starts SearchActivity with an empty query, for a result under request code
					// MainActivity.REQUEST_CODE_SEARCH.
					Intent goSearchActivity = new Intent(getActivity(), SearchActivity.class);
					goSearchActivity.putExtra("SEARCH_QUERY", "");
					startActivityForResult(goSearchActivity, MainActivity.REQUEST_CODE_SEARCH);
				}
			} 
			else if(v == webhardMenu) {
				// contents switches to the default source before any check. Even a denied tap
				// therefore makes later setDiskInfo calls use webhard data.
				contents = getContents();
				// A null side menu brings up the login prompt. Otherwise the side menu's webhard
				// flag decides between forwarding the click and showing a notice.
				if (getSideMenu() != null) {
					if (getSideMenu().getWebhard()) {
						clickListener.onClick(webhardMenu);  
					} else {
						showLoginOrNoticeDialog(v);
					}
				}else {
					showLoginDialog();
				}
			} 
			else if(v == backuphardMenu) {	
				// A new controller is built on every tap. Its isNeedBkAuth result decides whether
				// authentication has to run before the storage opens.
				final BackupHardAuthController backupAuth = new BackupHardAuthController(getActivity(),getBackuphardContents(),
						getProperties(), getLoginResult().getLoginId(), backupListener);
				// contents switches to backuphard here only when access is allowed and no auth is
				// needed. When auth is needed, the switch happens later, in
				// backupListener.onGotoBackupHard.
				if (getLoginResult().isPossibleBackupHard() && !backupAuth.isNeedBkAuth()) {
					contents = getBackuphardContents();
				}	        
				if (getSideMenu() != null) {
					Log.d("getSideMenu().getBackuphard():"+getSideMenu().getBackuphard());
					Log.d("getProperties().getUserType():"+getProperties().getUserType());
					// The checks run in order. If access is not allowed, a notice is shown. If
					// auth is needed, the controller starts and reports through backupListener. If
					// the backuphard flag is set and the user is a master or user id, the click is
					// forwarded. Everything else gets a notice.
					if (!getLoginResult().isPossibleBackupHard()) {
						showLoginOrNoticeDialog(v);
					} else if (backupAuth.isNeedBkAuth()) {
						backupAuth.start();
					} else if (getSideMenu().getBackuphard() &&
							(getProperties().getUserType() == AppPreferences.USER_TYPE_MASTER_ID || getProperties().getUserType() == AppPreferences.USER_TYPE_USER_ID)) {
						clickListener.onClick(backuphardMenu);
					} else {
						showLoginOrNoticeDialog(v);
					}
				}else {
					showLoginDialog();
				}
			} 
			else if(v == webhardDownloadBox){
				clickListener.onClick(webhardDownloadBox); 
			}
			else if(v == mypageButton) {
				// Logged-out mode prompts for login. A backuphard-only login opens openMyPageAlt,
				// and every other login opens openMyPage.
				if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
					showLoginOrNoticeDialog(v);
				} else {
					if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
						WebhardNavigator.openMyPageAlt(getActivity());
					} else {
						WebhardNavigator.openMyPage(getActivity());
					}
				}
			} 
			else if(v == logoutButton) {
				showLogoutDialog();
			} 
		}
	}	


	/**
	 * Draws pressed and released looks by hand. ACTION_DOWN sets the pressed colour and icons,
	 * ACTION_CANCEL restores them, and ACTION_UP restores them and then runs the row's action.
	 * Every row branch except the search field returns true, which consumes the gesture.
	 */
	class SideMenuTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if(v == searcherText){
				// Only the colours change here. Opening search is left to the click listener,
				// because this branch does not consume the event.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					searcherText.setTextColor(Color.parseColor("#ffffff"));
					searchIconView.setBackgroundResource(R.drawable.ic_search_pressed);
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					searcherText.setTextColor(Color.parseColor("#848484"));
					searchIconView.setBackgroundResource(R.drawable.ic_search_default);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					searcherText.setTextColor(Color.parseColor("#848484"));
					searchIconView.setBackgroundResource(R.drawable.ic_search_default);
				}
			}else if(v == funcLayout){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					funcLayout.setBackgroundColor(Color.parseColor("#60678f"));
					imgFunc.setBackgroundResource(R.drawable.ic_menu_func_pressed);
					// On ACTION_DOWN the pressed arrow follows the current state: up when the
					// sub-menu is open, down when it is closed.
					if(funcMenuOpened){
						arrowFunc.setBackgroundResource(R.drawable.ic_menu_arrow_up_pressed);
					}else{
						arrowFunc.setBackgroundResource(R.drawable.ic_menu_arrow_dwn_pressed);
					}
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					funcLayout.setBackgroundColor(Color.parseColor("#393939"));
					imgFunc.setBackgroundResource(R.drawable.ic_menu_func_default);	

					// The toggle happens only on ACTION_UP, so a cancelled gesture leaves the
					// sub-menu as it was. Opening also hides the row's bottom line, and closing
					// shows it again.
					funcMenuOpened = !funcMenuOpened;
					if(funcMenuOpened){
						funcLowMenus.setVisibility(View.VISIBLE);
						arrowFunc.setBackgroundResource(R.drawable.ic_menu_arrow_up_default);
						funcBottomLine.setVisibility(View.GONE);
					}else{
						arrowFunc.setBackgroundResource(R.drawable.ic_menu_arrow_dwn_default);
						funcLowMenus.setVisibility(View.GONE);
						funcBottomLine.setVisibility(View.VISIBLE);
					}
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					funcLayout.setBackgroundColor(Color.parseColor("#393939"));
					imgFunc.setBackgroundResource(R.drawable.ic_menu_func_default);
					if(funcMenuOpened){
						arrowFunc.setBackgroundResource(R.drawable.ic_menu_arrow_up_default);
					}else{
						arrowFunc.setBackgroundResource(R.drawable.ic_menu_arrow_dwn_default);
					}
				}
				return true;
			}else if(v == eventLayout){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					eventLayout.setBackgroundColor(Color.parseColor("#60678f"));
					imgEvent.setBackgroundResource(R.drawable.ic_menu_event_pressed);
					arrowEvent.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);			
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					eventLayout.setBackgroundColor(Color.parseColor("#393939"));
					imgEvent.setBackgroundResource(R.drawable.ic_menu_event_default);
					arrowEvent.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);	
					// The action runs on any ACTION_UP this row receives. In logged-out mode it
					// prompts for login instead of opening the event screen.
					if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
						showLoginOrNoticeDialog(v);
					} else {
						WebhardNavigator.openEvent(getActivity(),EVENT_VIEW_MAIN);
					}

				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					eventLayout.setBackgroundColor(Color.parseColor("#393939"));
					imgEvent.setBackgroundResource(R.drawable.ic_menu_event_default);
					arrowEvent.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);	
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){
					eventLayout.setBackgroundColor(Color.parseColor("#4f5576"));
					imgEvent.setBackgroundResource(R.drawable.ic_menu_event_pressed);
					arrowEvent.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				}
				return true;
			}else if(v == noticeLayout){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					noticeLayout.setBackgroundColor(Color.parseColor("#60678f"));
					imgNotice.setBackgroundResource(R.drawable.ic_menu_notice_pressed);
					arrowNotice.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);			
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					noticeLayout.setBackgroundColor(Color.parseColor("#393939"));	
					imgNotice.setBackgroundResource(R.drawable.ic_menu_notice_default);
					arrowNotice.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);	
					if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
						showLoginOrNoticeDialog(v);
					} else {
						WebhardNavigator.openNoticeList(getActivity());
					}
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					noticeLayout.setBackgroundColor(Color.parseColor("#393939"));
					imgNotice.setBackgroundResource(R.drawable.ic_menu_notice_default);
					arrowNotice.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);	
				}
				return true;
			}else if(v == guideLayout){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					guideLayout.setBackgroundColor(Color.parseColor("#60678f"));
					imgGuide.setBackgroundResource(R.drawable.ic_menu_guide_pressed);
					arrowGuide.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					guideLayout.setBackgroundColor(Color.parseColor("#393939"));
					imgGuide.setBackgroundResource(R.drawable.ic_menu_guide_default);
					arrowGuide.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);
					if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
						showLoginOrNoticeDialog(v);
					} else {
						WebhardNavigator.openGuideList(getActivity());
					}

				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					guideLayout.setBackgroundColor(Color.parseColor("#393939"));	
					imgGuide.setBackgroundResource(R.drawable.ic_menu_guide_default);
					arrowGuide.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);
				}
				return true;
			}else if(v == privacyLayout){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					privacyLayout.setBackgroundColor(Color.parseColor("#60678f"));
					arrowPrivacy.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					privacyLayout.setBackgroundColor(Color.parseColor("#393939"));
					arrowPrivacy.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);
					if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
						showLoginOrNoticeDialog(v);
					} else {
						// Opens the terms page in whichever app handles ACTION_VIEW for that URI.
						Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/support/mobile-terms-of-user-info")); 
						startActivity(webIntent);	
					}

				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					privacyLayout.setBackgroundColor(Color.parseColor("#393939"));
					arrowPrivacy.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);
				}
				return true;
			}else if(v == settingLayout){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					settingLayout.setBackgroundColor(Color.parseColor("#60678f"));
					imgSetting.setBackgroundResource(R.drawable.ic_menu_settings_pressed);
					imgSettingArrow.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);		
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					settingLayout.setBackgroundColor(Color.parseColor("#393939"));
					imgSetting.setBackgroundResource(R.drawable.ic_menu_settings_default);
					imgSettingArrow.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);	
					if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
						showLoginOrNoticeDialog(v);
					} else {
						// Settings opens only for logged-in modes; logged-out mode goes to the
						// login prompt above.
						Intent settingIntent = new Intent(getActivity(), SettingLayoutActivity.class);
						startActivity(settingIntent);
					}
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					settingLayout.setBackgroundColor(Color.parseColor("#393939"));
					imgSetting.setBackgroundResource(R.drawable.ic_menu_settings_default);
					imgSettingArrow.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);
				}
				return true;
			}
			else if(v == wallLayout){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					wallLayout.setBackgroundColor(Color.parseColor("#60678f"));
					imgWall.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					// The wall, fax, SMS and latest rows rest on the darker #2b2b2b with the sub
					// arrow, unlike the upper rows.
					wallLayout.setBackgroundColor(Color.parseColor("#2b2b2b"));
					imgWall.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);
					// A null side menu prompts for login. The webhard flag opens the project list.
					// Otherwise showLoginOrNoticeDialog explains the refusal for wallLayout.
					if (getSideMenu() == null) {
						showLoginDialog();
					} else if (getSideMenu().getWebhard()) {
						WebhardNavigator.openProjectList(getActivity());
					} else {
						showLoginOrNoticeDialog(v);
					}
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					wallLayout.setBackgroundColor(Color.parseColor("#2b2b2b"));
					imgWall.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);
				}
				return true;
			}
			else if(v == faxLayout){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					faxLayout.setBackgroundColor(Color.parseColor("#60678f"));
					btnFax.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					faxLayout.setBackgroundColor(Color.parseColor("#2b2b2b"));
					btnFax.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);
					if (getSideMenu() == null) {
						showLoginDialog();
					} else if (getSideMenu().getWebhard() && getProperties().getUserType() != AppPreferences.USER_TYPE_GUEST_ID) {
						if (faxSmsStatus.isFax()) {
							WebhardNavigator.openFax(getActivity());
						} else {
							String msg = "";
							// The master flag only picks which suffix string follows the user
							// name.
							if (faxSmsStatus.isMaster()) 
								msg = getLoginResult().getUserName()+getResources().getString(R.string.str_master_faxstatus);
							else
								msg = getLoginResult().getUserName()+getResources().getString(R.string.str_user_faxstatus);
							WebhardDialogBuilder noticeDialog = new WebhardDialogBuilder(getActivity());
							noticeDialog.setMessage(msg);
							noticeDialog.setOneButton(R.string.dialog_ok);
							noticeDialog.show();						
						}
					} else {
						showLoginOrNoticeDialog(v);
					}
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					faxLayout.setBackgroundColor(Color.parseColor("#2b2b2b"));
					btnFax.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);
				}
				return true;
			}
			else if(v == smsLayout){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					smsLayout.setBackgroundColor(Color.parseColor("#60678f"));
					btnSms.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					smsLayout.setBackgroundColor(Color.parseColor("#2b2b2b"));
					btnSms.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);	
					if (getSideMenu() == null) {
						showLoginDialog();
					} else if (getSideMenu().getWebhard() && getProperties().getUserType() != AppPreferences.USER_TYPE_GUEST_ID) {
						if (faxSmsStatus.isSms()) {
							WebhardNavigator.openSms(getActivity());
						} else {
							String msg = "";
							if (faxSmsStatus.isMaster())
								msg = getLoginResult().getUserName()+getResources().getString(R.string.str_master_smsstatus);
							else
								msg = getLoginResult().getUserName()+getResources().getString(R.string.str_user_smsstatus);
							WebhardDialogBuilder noticeDialog = new WebhardDialogBuilder(getActivity());
							noticeDialog.setMessage(msg);
							noticeDialog.setOneButton(R.string.dialog_ok);
							noticeDialog.show();	
						}
					} else {
						showLoginOrNoticeDialog(v);
					}
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					smsLayout.setBackgroundColor(Color.parseColor("#2b2b2b"));
					btnSms.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);
				}
				return true;
			}else if(v == latestWebhardLayout){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					latestWebhardLayout.setBackgroundColor(Color.parseColor("#60678f"));
					arrowLatestWebhard.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					latestWebhardLayout.setBackgroundColor(Color.parseColor("#2b2b2b"));
					arrowLatestWebhard.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);
					if (getSideMenu() == null) {
						showLoginDialog();
					} else if (getSideMenu().getWebhard() && getProperties().getUserType() != AppPreferences.USER_TYPE_GUEST_ID) {
						WebhardNavigator.openLatest(getActivity());
					} else {
						showLoginOrNoticeDialog(v);
					}
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					latestWebhardLayout.setBackgroundColor(Color.parseColor("#2b2b2b"));
					arrowLatestWebhard.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);
				}
				return true;
			}
			// Views with no branch here, including searcherText, return false so that their other
			// listeners still run.
			return false;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////	
	private WebhardDialogBuilder logoutDialog;	
	private ImageView btnDownloadBox;
	/**
	 * Tab name passed to LoginActivity. showLoginOrNoticeDialog sets it to Backuphard or Webhard
	 * in logged-out mode, and showLoginDialog reuses whatever value was last set.
	 */
	private String loginTabName		= "Webhard";
	private ArrayList<WHGetSearchListDataSet.SearchedFile> searchList = null;
	private String					searchName			= null;
	private int						searchWebCount		= 0;
	private int						searchBackCount		= 0;
	private WHContents contents = null;
	private WHGetDiskInfoDataSet diskInfo = null;
	/**
	 * Disk usage drawing is deferred to this timer. onGetDiskInfo stores diskInfo and kicks the
	 * timer, and onTimeout draws only when diskInfo is non-null. The 300 is passed to
	 * TimeoutTimer's constructor as is.
	 */
	private TimeoutTimer diskInfoTimer = new TimeoutTimer(300){
		@Override
		protected void onTimeout() {
			if(diskInfo != null)	updateDiskInfo(diskInfo);	
		}
	};
	
	/**
	 * Handles the two-button login prompt. Only the boolean callback acts; the string callback has
	 * an empty body.
	 */
	public class LocalLoginDialogListener implements DialogResultListener {

		@Override
		public void onDialogPositiveStringClick(String result) {
		}

		/**
		 * 로그인 창이 만들어지면 Webhard로로그인 여부를 셋팅 해 주는 함수이다.
		 */
		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			// A true result replaces the current activity with LoginActivity, opened on the tab
			// named by loginTabName.
			if(result) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("LoginTabInfo", loginTabName);
				startActivity(intent);
				getActivity().finish();
			}
		}

	}


	/**
	 * Logged-out mode always gets the two-button login prompt with a null title, and only the
	 * backuphard row selects the Backuphard tab. Logged-in mode picks a title and message by view
	 * and login type for a one-button notice. Views without a branch, and searcherText, whose
	 * inner check cannot pass here, leave both strings null.
	 */
	private void showLoginOrNoticeDialog(View v) {

		String dialogTitle = null;
		String dialogMessage = null;
		if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
			if (v == backuphardMenu) {
				loginTabName = "Backuphard";
			} else {
				loginTabName = "Webhard";
			}
			WebhardDialogBuilder loginDialog = new WebhardDialogBuilder(getActivity());
			loginDialog.setTitle(dialogTitle);
			loginDialog.setMessage(getResources().getString(R.string.dialog_noti_login));
			loginDialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
			loginDialog.setMakeDialogListener(new LocalLoginDialogListener());
			loginDialog.show();
		} else {
			if(v ==  searcherText){
				if(getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
					dialogTitle = null;
					dialogMessage = getResources().getString(R.string.dialog_noti_login);
				}
			}
			else if(v == webhardMenu) {
				if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD){
					dialogTitle = "메뉴를 사용 할 수 없는 사용자입니다.";
					dialogMessage = "관리자에게 문의 하세요.";
				} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
					dialogTitle = "웹하드™ 사용자가 아닙니다.";
					dialogMessage = "웹하드™ 홈페이지(www.service.example)에서 신청 후 이용 가능 합니다.";
				} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT){
					dialogTitle = null;
					dialogMessage = getResources().getString(R.string.dialog_noti_login);
				} else {
					dialogTitle = "메뉴를 사용 할 수 없는 사용자입니다.";
					dialogMessage = "관리자에게 문의 하세요.";
				}
			} else if(v == backuphardMenu) {
				if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD ||
						getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD){
					// Backuphard reasons are tried in order: not allowed with user type 2, then
					// login permission 4, then 5, then a general invalid-user message. A guest,
					// user type 3, overrides whichever of these was chosen.
					if (!WHLoginResultDataSet.getInstance().isPossibleBackupHard() && getProperties().getUserType() == 2) {
						dialogMessage = getLoginResult().getId() + getResources().getString(R.string.invalid_backuphard_userid);
					} else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 4) {
						dialogTitle = getResources().getString(R.string.invalid_free_expired_user);
						dialogMessage = getResources().getString(R.string.invalid_free_expired_message);
					} else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 5) {
						dialogTitle = getResources().getString(R.string.invalid_subscribed_expired_user);
						dialogMessage = getResources().getString(R.string.invalid_subscribed_expired_message);		
					} else {
						dialogTitle = getResources().getString(R.string.invalid_backuphard_user);
						dialogMessage = getResources().getString(R.string.invalid_user_message);
					}		
					if(getProperties().getUserType() == 3){		//userType 이 3인 사용자 guest
						dialogTitle = "사용권한 없음";
						dialogMessage = "GuestID는 백업하드를 사용할 수 없습니다.";
					}
				} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT){
					dialogTitle = null;
					dialogMessage = getResources().getString(R.string.dialog_noti_login);
				} 
				else {
					dialogTitle = "메뉴를 사용 할 수 없는 사용자입니다.";
					dialogMessage = "관리자에게 문의 하세요.";
				}	
			} else if(v == wallLayout) {
				if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD){
					dialogTitle = "메뉴를 사용 할 수 없는 사용자입니다.";
					dialogMessage = "관리자에게 문의 하세요.";
				} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
					dialogTitle = "메뉴를 사용 할 수 없는 사용자입니다.";
					dialogMessage = "백업하드 단독 사용자는 게시판 메뉴를 사용 할 수 없습니다.";
				} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT){
					dialogTitle = null;
					dialogMessage = getResources().getString(R.string.dialog_noti_login);
				} else {
					dialogTitle = "메뉴를 사용 할 수 없는 사용자입니다.";
					dialogMessage = "관리자에게 문의 하세요.";
				}
			} else if(v == faxLayout) {
				if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD){
					dialogTitle = "메뉴를 사용 할 수 없는 사용자입니다.";
					dialogMessage = "관리자에게 문의 하세요.";
				} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
					dialogTitle = "메뉴를 사용 할 수 없는 사용자입니다.";
					dialogMessage = "백업하드 단독 사용자는 FAX 메뉴를 사용 할 수 없습니다.";
				} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT){
					dialogTitle = null;
					dialogMessage = getResources().getString(R.string.dialog_noti_login);
				} else {
					dialogTitle = "메뉴를 사용 할 수 없는 사용자입니다.";
					dialogMessage = "관리자에게 문의 하세요.";
				}
				// The guest override runs after the login-type choice, so guests always see this
				// fax message.
				if(getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID){	//userType 이 3인 사용자guest
					dialogTitle = "FAX 사용권한 없음";
					dialogMessage = "이용하실 수 없는 사용자 입니다.";
				}		
			} else if(v == smsLayout) {
				if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD){
					dialogTitle = "메뉴를 사용 할 수 없는 사용자입니다.";
					dialogMessage = "관리자에게 문의 하세요.";
				} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
					dialogTitle = "메뉴를 사용 할 수 없는 사용자입니다.";
					dialogMessage = "백업하드 단독 사용자는 SMS 메뉴를 사용 할 수 없습니다.";
				} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT){
					dialogTitle = null;
					dialogMessage = getResources().getString(R.string.dialog_noti_login);
				} else {
					dialogTitle = "메뉴를 사용 할 수 없는 사용자입니다.";
					dialogMessage = "관리자에게 문의 하세요.";
				}
				// Same override for SMS: guests always see this message, whatever the login type
				// chose.
				if(getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID){		//userType 이 3인 사용자 guest
					dialogTitle = "SMS 사용권한 없음";
					dialogMessage = "이용하실 수 없는 사용자 입니다.";
				}
			}
			Log.d("title:"+dialogTitle);
			Log.d("msg:"+dialogMessage);
			WebhardDialogBuilder noticeDialog = new WebhardDialogBuilder(getActivity());
			noticeDialog.setTitle(dialogTitle);
			noticeDialog.setMessage(dialogMessage);
			noticeDialog.setOneButton(R.string.dialog_ok);
			noticeDialog.show();
		}
	}

	
	private void showLogoutDialog() {
		// Both branches build the same confirm and cancel buttons. Only the message differs: the
		// transfer warning is used when either manager is RUNNING or PAUSE. The confirm action is
		// attached through setNegativeButton, and cancel through setPositiveButton.
		if (uploadManager.getState() == FileManagerState.STATE.RUNNING
				|| uploadManager.getState() == FileManagerState.STATE.PAUSE
				|| downloadManager.getState() == FileManagerState.STATE.RUNNING
				|| downloadManager.getState() == FileManagerState.STATE.PAUSE) {
			logoutDialog = new WebhardDialogBuilder(getWHActivity());
			logoutDialog.setMessage(R.string.dialog_filemanager_logout);
			logoutDialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// On confirm, the steps run in order. End the contents session and the
					// activity session, and blank the stored id, password and transfer id. Clear
					// and unbind both managers, then hide both transfer notifications. Turn off
					// auto login, restart MainActivity with SETTINGS_LOGOUT, and finish this
					// activity.
					getContentsFactory().logout();
					getWHActivity().getSessionManager().unSetSession();
					getProperties().setLoginId("");
					getProperties().setLoginPassword("");
					getProperties().setUpDownloadId("");

					uploadManager.dbclear();
					downloadManager.dbclear();
					// 노티및 파일매니져 초기화하고 초기 화면으로 이동합니다.
					if (uploadManager != null) {
						uploadManager.unbind();
					}
					if (downloadManager != null) {
						downloadManager.unbind();
					}
					TransferNotification.createUpload(getWHActivity()).hide();
					TransferNotification.createDownload(getWHActivity()).hide();
					getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE); // Auto Login은 끕니다.
					Log.d("setAutoLogin() :"+getProperties().getAutoLogin());
					Intent intent = new Intent(getWHActivity(), MainActivity.class);
					intent.putExtra("SETTINGS_LOGOUT", true);
					// CLEAR_TOP together with SINGLE_TOP removes activities above an existing
					// MainActivity in the task and reuses that instance instead of stacking a new
					// one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					getWHActivity().finish();
				}
			}).setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

		} else {
			logoutDialog = new WebhardDialogBuilder(getWHActivity());
			logoutDialog.setMessage(R.string.dialog_confirm_logout);
			logoutDialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Same logout steps as the transfer-warning branch above; only the dialog
					// message differed.
					getContentsFactory().logout();
					getWHActivity().getSessionManager().unSetSession();
					getProperties().setLoginId("");
					getProperties().setLoginPassword("");
					getProperties().setUpDownloadId("");
					uploadManager.dbclear();
					downloadManager.dbclear();
					// 노티및 파일매니져 초기화하고 초기 화면으로 이동합니다.
					if (uploadManager != null) {
						uploadManager.unbind();
					}
					if (downloadManager != null) {
						downloadManager.unbind();
					}
					TransferNotification.createUpload(getWHActivity()).hide();
					TransferNotification.createDownload(getWHActivity()).hide();
					getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE); // Auto Login은 끕니다.
					Log.d("setAutoLogin() :"+getProperties().getAutoLogin());
					Intent intent = new Intent(getWHActivity(), MainActivity.class);
					intent.putExtra("SETTINGS_LOGOUT", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					getWHActivity().finish();
				}
			}).setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		logoutDialog.show();
	}

	/**
	 * Unlike the logged-out path of showLoginOrNoticeDialog, this does not set loginTabName, so
	 * the login tab is whichever was set last.
	 */
	private void showLoginDialog() {
		WebhardDialogBuilder dlg = new WebhardDialogBuilder(getActivity());
		dlg.setMessage(getResources().getString(R.string.dialog_noti_login));
		dlg.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dlg.setMakeDialogListener(new LocalLoginDialogListener());
		dlg.show();
	}

	private void launchWebhardGroup() {
		// A result of 0 from getApplicationState is the case in which the group app is launched; any
		// other result offers the store page.
		if(WebhardUtils.getApplicationState(getActivity(), WEBHARDGROUP_PkgName) == 0) {
			PackageManager pm = getActivity().getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(WEBHARDGROUP_PkgName);
			// When the package manager returns no launch intent, nothing happens and no dialog
			// appears.
			if(intent != null) {
				intent.putExtra("setlogin", true);
				intent.putExtra("id", getProperties().getLoginId());
				final String pass = getProperties().getLoginPassword();
				// The stored password goes through WebhardUtils.buildEncryptionPassword before it
				// is placed in the extras; the id is passed as stored.
				intent.putExtra("pwd", WebhardUtils.buildEncryptionPassword(pass));			
				startActivity(intent);
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.webhard_group_install_title))
			.setMessage(getString(R.string.webhard_group_install_msg))
			.setNegativeButton(getString(R.string.dialog_install), 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// When openMarketPage returns false, a short failure toast is shown. The
					// dialog is cancelled in either case.
					if(!WebhardUtils.openMarketPage(getActivity(), WEBHARDGROUP_PkgName)) {
						Toast.makeText(getActivity(), getString(R.string.webhard_group_install_fail), Toast.LENGTH_SHORT).show();
					}
					if(dialog != null) dialog.cancel();
				}
			})
			.setPositiveButton(getString(R.string.dialog_cancle), 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if(dialog != null) dialog.cancel();
				}
			})
			.setCancelable(true)
			.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							if(dialog != null) dialog.cancel();
						}
					})
			.create();
			builder.show();
		}
	}

	/**
	 * On bind this listener only logs the download manager's state. onCompleted and onUpdated
	 * defer to the adapter, while onPause replaces it with an empty body.
	 */
	private WebhardTransferAdapter downloadTransferListener = new WebhardTransferAdapter() {

		@Override
		public void onBind() {
			Log.e("다운로드 Bind 호출!");
			Log.e("다운로드 상태  " + downloadManager.getState());
		}

		@Override
		public void onCompleted(int error) {
			super.onCompleted(error);
		}

		@Override
		public void onPause() {

		}

		@Override
		public void onUpdated() {
			super.onUpdated();
		}

	};

	private WebhardTransferAdapter uploadTransferListener = new WebhardTransferAdapter() {

		@Override
		public void onBind() {
			// Calls super before logging. It reads uploadManager, which initViews assigns when it
			// creates this manager.
			super.onBind();
			Log.e("업로드 상태  " + uploadManager.getState());
			Log.e("업로드 Bind 호출!");
		}

		@Override
		public void onCompleted(int error) {
			super.onCompleted(error);
		}

		@Override
		public void onUpdated() {
			super.onUpdated();
		}

	};

}

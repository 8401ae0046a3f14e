/*
 * Builds and drives the side menu: it finds the menu's views in the hosting activity, shows or
 * hides entries by login type, user type, login permission and guest status, and turns taps into
 * navigation, dialogs or logout. onCreatedView picks the current contents object, then runs
 * getLayouts, setEvent and setDiskInfo in that order, since setEvent wires listeners onto the
 * views getLayouts found. Disk usage and fax/SMS flags arrive asynchronously through
 * mContentsListener and are kept in mDiskInfo and mFaxSmsStatus for the progress bar and the
 * fax/SMS rows. Webhard, backuphard and download-box selections go to the listener given through
 * setListener, and onDestroy cancels the pending disk request and unbinds every view.
 */
package lg.webhard.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.dataset.WHSideMenuViewData;
import lg.webhard.controller.listener.WHFileManagerListenerBase;
import lg.webhard.model.WHProperties;
import lg.webhard.model.WHProperties.LOGIN_TYPE;
import lg.webhard.model.WHTimeout;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHContentsResult;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetDiskInfoDataSet;
import lg.webhard.model.dataset.WHGetFaxSmsStatusDataSet;
import lg.webhard.model.dataset.WHGetSearchListDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.downloadUploadManager.WHFileManager;
import lg.webhard.model.downloadUploadManager.WHFileManagerDownload;
import lg.webhard.model.downloadUploadManager.WHFileManagerUpload;
import lg.webhard.model.downloadUploadManager.service.WHFileManagerState;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.Utils;
import lg.webhard.utils.ViewUnbindHelper;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;

/**
 * The webhard, backuphard and download-box clicks call mSideMenuEvent without a null check, so
 * setListener must have been called before those entries can be tapped.
 */
public class WHSideMenuFragment extends WHFragment {

	/**
	 * Package that goWebhardGroup launches with the stored login, or offers to install when it is
	 * not present.
	 */
	private final static String WEBHARDGROUP_PkgName = "com.lg.webhardgroup";
	/**
	 * Package that goUplusBriefingApp launches, or offers to install when it is not present.
	 */
	private final static String UPLUSBRIEFING_PkgName = "com.lguplus.briefing";
	/**
	 * Passed to WHRegisterWebViewActivity.startEvent when the event row is released, in place of a
	 * specific event id.
	 */
	public final static int EVENT_VIEW_MAIN = -100;
	private TextView mSearchedit;
	private ProgressBar mProgressBar;
	private Drawable mSearchIcon;
	private View mSideSearchView;
	/**
	 * The two lowmenus areas are the collapsible groups under the function and lastest rows; only
	 * the function area is toggled by the touch listener.
	 */
	private LinearLayout mSideMenuWebhard, mSideMenuFuncArea, mSideMenuLastestArea, mSideMenuWebhardDownloadBox;
	/**
	 * Public because it is the view handed to mSideMenuEvent.onClick, so the receiver can tell a
	 * backuphard selection by identity.
	 */
	public LinearLayout mSideMenuBackuphard;

	private RelativeLayout mSideMenuTitleArea;
	private TextView mSideMenuTilteText;
	private Button mSideMenuMypageBtn;
	private Button mSideMenuLogoutBtn;
	private TextView mCurruntSize;
	private TextView mTotalSize;
	private WHMakeDialog mSettingDialog;

	private WHFileManagerDownload mDownloadManager = null;
	private WHFileManagerUpload mUploadManager = null;

	private RelativeLayout mSideMenuFuncList, mSideMenuUplusBriefingList, mSideMenuEventList, mSideMenuNoticeList,
			mSideMenuGuideList, mSideMenuPrivacyList, mSideMenuSettingList, mSideMenuBoardList, mSideMenuFAXList,
			mSideMenuLastestWebhardList, mSideMenuSMSList;
	private	ImageView  mDownArrowImg, mDownArrowLastestImg, mBoardArrowImg,
			mFaxArrowImg, mLastestWebhardArrowImg, mSmsArrowImg, mEventArrowImg, mUPlusBriefingArrowImg, mWebhardDownloadBoxArrowImg, mNotiArrowImg,
			mGuideArrowImg, mPrivacyArrowImg, mSettingArrowImg, mLastestImg,
			mUPlusBriefingImg, mWebhardDownloadBoxImg, mFuncImg, mEventImg, mNotiImg, mGuideImg, mSettingImg;
	private View mBottomLineImg, mBottomLineLastestImg;

	private int mProgressWidth = 0;

	/**
	 * Only the two-argument constructor sets this; here it is used just to release its references
	 * in sideMenuViewUnbind.
	 */
	private ViewPager mPager;

	ArrayList<WHSideMenuViewData> mSideData = null;
	WHContentFactory mContentFactory = null;
	/**
	 * Expanded state of the function group; flipped on each ACTION_UP of mSideMenuFuncList and
	 * read on DOWN and CANCEL to pick the up or down arrow image.
	 */
	private boolean isFuncEnable = false;
	private boolean isLastestEnable = false;

	/**
	 * Starts with every flag false and is filled only by a successful onGetFaxSmsStatus, so until
	 * that reply arrives the fax and SMS rows behave as if the service were off.
	 */
	private FaxSmsStatus mFaxSmsStatus = new FaxSmsStatus();

	private WHContentsResult mGetListResult = null;

	/**
	 * Receives the forwarded webhard, backuphard and download-box selections; null until
	 * setListener and cleared again in onDestroy.
	 */
	View.OnClickListener mSideMenuEvent = null;

	/**
	 * Handle of the most recent getDiskInfo request, kept only so onDestroy can cancel a reply
	 * that has not yet arrived.
	 */
	WHNetwork mNetWork = null;
	WHContentListFragment mContentList = null;
	/**
	 * Login tab the login screen opens on when LocalLoginDialogListener fires; showAlertWindows
	 * sets it to "Backuphard" only for the backuphard entry, and otherwise it stays or becomes
	 * "Webhard".
	 */
	private String mSendLoginTabInfo = "Webhard";

	// For Search List
	private ArrayList<WHGetSearchListDataSet.SearchedFile> mSearchList = null;
	private String mSearchName = null;
	/**
	 * Held here for other screens to read back; mSearchCount is the webhard result count and
	 * mBkSearchCount the backuphard one.
	 */
	private int mSearchCount = 0;     // 웹하드 리스트 건수
	private int mBkSearchCount = 0;

	/**
	 * Request code used when WHSearchActivity is started for a result from the search field.
	 */
	private static final int RC_SEARCH = 100;

    /* DiskInfo (Current, Total size) for side menu */
    private WHContents mCurrentContents = null;
    /**
     * Latest successful disk-info reply, painted by mListFlagTimeout rather than at the moment it
     * arrives.
     */
    private WHGetDiskInfoDataSet mDiskInfo = null;
    /**
     * Each successful disk-info reply kicks this timeout, and its onTimeout paints whatever
     * dataset is stored at that moment, so a reply is drawn through the timeout and not inside the
     * network callback.
     */
    private WHTimeout mListFlagTimeout = new WHTimeout(300) {
        @Override
        protected void onTimeout() {
            if(mDiskInfo != null){
                getHardSizePaint(mDiskInfo);
            }
        }
    };

	/**
	 * Shared callback for both requests this fragment makes: getDiskInfo from setDiskInfo and
	 * getFaxSmsStatus from setFaxSmsStatus.
	 */
	private WHOnContentsListener mContentsListener = new WHOnContentsListener() {

        @Override
        public void onGetDiskInfo(int eventType, WHGetDiskInfoDataSet dataSet){
			super.onGetDiskInfo(eventType, dataSet);
			// eventType 1 is the success case; any other value is logged and leaves the previously
			// shown sizes untouched.
			if (eventType == 1) {
				Log.d("EVENT_TYPE_SUCCESS");
				Log.d("currentsize:" + (int) dataSet.getCurrentUse());
				Log.d("totalsize:" + dataSet.getTotalStorage());

                // The dataset is stored before the kick so that onTimeout always finds the newest
                // reply in mDiskInfo.
                mDiskInfo = dataSet;
                if(mListFlagTimeout != null){
                    mListFlagTimeout.kick();
                }

			} else {
				Log.e("onGetDiskInfo error... eventType :" + eventType);
			}
		}

		@Override
		public void onGetFaxSmsStatus(int eventType, final WHGetFaxSmsStatusDataSet dataSet) {
			Log.d("[ContentsListener] onGetFaxSmsStatus is called!!, eventType:" + eventType);
			// onDestroy sets mFaxSmsStatus to null, so a reply that lands after destruction is
			// dropped here instead of being written.
			if (mFaxSmsStatus == null) return;
			if (eventType == 1) {
				Log.d("Fax:" + dataSet.isFaxStatus());
				Log.d("Sms:" + dataSet.isSmsStatus());
				Log.d("Master:" + dataSet.isMasterId());

				mFaxSmsStatus.setFax(dataSet.isFaxStatus());
				mFaxSmsStatus.setSms(dataSet.isSmsStatus());
				mFaxSmsStatus.setMaster(dataSet.isMasterId());
			} else if (eventType == 0) {
				Log.d("[ContentsListener] onGetFaxSmsStatus is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
			} else {
				Log.d("[ContentsListener] onGetFaxSmsStatus is called!!, cancel");
			}
		}

	};

	/**
	 * Android recreates fragments through the public no-argument constructor; an instance made
	 * this way has no pager and no parent list fragment.
	 */
	public WHSideMenuFragment() {

	}

	/**
	 * Keeps the parent list fragment and the pager; the pager is later only released in
	 * sideMenuViewUnbind.
	 */
	public WHSideMenuFragment(WHContentListFragment parent, ViewPager p) {
		mPager = p;
		mContentList = parent;
	}

	/**
	 * Called by WHBackupHardAuth once the extra backuphard authentication started from the click
	 * listener has finished.
	 */
	private WHBackupHardAuth.Listener BackupHardAuthListener = new WHBackupHardAuth.Listener() {
		@Override
		public void onGotoBackupHard() {
			mCurrentContents = getBackuphardContents();
			// After a successful authentication the backuphard contents become current and the
			// selection is forwarded exactly as a direct tap on the backuphard entry would be.
			mSideMenuEvent.onClick(mSideMenuBackuphard);
		}

		@Override
		public void onFail(String msg) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webhard_sidemenu);
	}

	public void setProgressWidth(int width) {
		mProgressWidth = width;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mNetWork != null) mNetWork.cancel();
		mSideData = null;
		mContentFactory = null;
		// Clearing this makes onGetFaxSmsStatus return early for any late reply.
		mFaxSmsStatus = null;
		mNetWork = null;
		mSideMenuEvent = null;
		mGetListResult = null;
		mContentList = null;
		mSearchList = null;
		mSearchName = null;
		// Views are unbound last, after every data reference has been dropped.
		sideMenuViewUnbind();
	}

	 /**
	  * Releases each view reference this fragment holds, then the base-class views, and finally
	  * asks the runtime for a garbage collection.
	  */
	 private void sideMenuViewUnbind() {
		
        if (mSearchIcon != null) {
        	// A drawable keeps a callback to the view it is drawn into; clearing it stops
        	// mSearchIcon from holding that view after destruction.
        	mSearchIcon.setCallback(null);     
        }
		// sideMenu
		ViewUnbindHelper.unbindReferences(mPager);
		ViewUnbindHelper.unbindReferences(mSearchedit);
		ViewUnbindHelper.unbindReferences(mProgressBar);
		ViewUnbindHelper.unbindReferences(mSideMenuMypageBtn);
		ViewUnbindHelper.unbindReferences(mSideMenuLogoutBtn);
		ViewUnbindHelper.unbindReferences(mSideMenuWebhard);
		ViewUnbindHelper.unbindReferences(mSideMenuBackuphard);
		ViewUnbindHelper.unbindReferences(mSideMenuWebhardDownloadBox);
		ViewUnbindHelper.unbindReferences(mSideMenuFuncArea);
		ViewUnbindHelper.unbindReferences(mSideMenuLastestArea);
		ViewUnbindHelper.unbindReferences(mSideMenuTitleArea);
		ViewUnbindHelper.unbindReferences(mSideMenuFuncList);
		ViewUnbindHelper.unbindReferences(mSideMenuUplusBriefingList);
		ViewUnbindHelper.unbindReferences(mSideMenuEventList);
		ViewUnbindHelper.unbindReferences(mSideMenuNoticeList);
		ViewUnbindHelper.unbindReferences(mSideMenuGuideList);
		ViewUnbindHelper.unbindReferences(mSideMenuPrivacyList);
		ViewUnbindHelper.unbindReferences(mSideMenuSettingList);
		ViewUnbindHelper.unbindReferences(mSideMenuBoardList);
		ViewUnbindHelper.unbindReferences(mSideMenuFAXList);
		ViewUnbindHelper.unbindReferences(mSideMenuLastestWebhardList);
		ViewUnbindHelper.unbindReferences(mSideMenuSMSList);
		ViewUnbindHelper.unbindReferences(mCurruntSize);
		ViewUnbindHelper.unbindReferences(mTotalSize);
		ViewUnbindHelper.unbindReferences(mSideMenuTilteText);
		ViewUnbindHelper.unbindReferences(mSideSearchView);
		ViewUnbindHelper.unbindReferences(mDownArrowImg);
		ViewUnbindHelper.unbindReferences(mDownArrowLastestImg);
		ViewUnbindHelper.unbindReferences(mBoardArrowImg);
		ViewUnbindHelper.unbindReferences(mFaxArrowImg);
		ViewUnbindHelper.unbindReferences(mLastestWebhardArrowImg);
		ViewUnbindHelper.unbindReferences(mSmsArrowImg);
		ViewUnbindHelper.unbindReferences(mEventArrowImg);
		ViewUnbindHelper.unbindReferences(mUPlusBriefingArrowImg);
		ViewUnbindHelper.unbindReferences(mWebhardDownloadBoxArrowImg);
		ViewUnbindHelper.unbindReferences(mNotiArrowImg);
		ViewUnbindHelper.unbindReferences(mGuideArrowImg);
		ViewUnbindHelper.unbindReferences(mPrivacyArrowImg);
		ViewUnbindHelper.unbindReferences(mSettingArrowImg);
		ViewUnbindHelper.unbindReferences(mBottomLineImg);
		ViewUnbindHelper.unbindReferences(mBottomLineLastestImg);
		ViewUnbindHelper.unbindReferences(mSettingImg);
		ViewUnbindHelper.unbindReferences(mGuideImg);
		ViewUnbindHelper.unbindReferences(mNotiImg);
		ViewUnbindHelper.unbindReferences(mEventImg);
		ViewUnbindHelper.unbindReferences(mUPlusBriefingImg);
		ViewUnbindHelper.unbindReferences(mWebhardDownloadBoxImg);
		ViewUnbindHelper.unbindReferences(mLastestImg);
		ViewUnbindHelper.unbindReferences(mFuncImg);
		
		// These views belong to the base fragment; they are released here too, so the whole screen
		// is let go in one pass.
		ViewUnbindHelper.unbindReferences(getView());
		ViewUnbindHelper.unbindReferences(getActionMenu());
		ViewUnbindHelper.unbindReferences(getContextual());
		ViewUnbindHelper.unbindReferences(getEventFlipper());
		ViewUnbindHelper.unbindReferences(getMainView());
		ViewUnbindHelper.unbindReferences(getOverlapAreaView());
		ViewUnbindHelper.unbindReferences(getOverlapView());
		ViewUnbindHelper.unbindReferences(getPathAreaView());
		ViewUnbindHelper.unbindReferences(getPathView());
		ViewUnbindHelper.unbindReferences(getTitleView());
		
		// Only a request to the runtime; whether and when a collection actually runs is up to the
		// VM.
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		setIdState();

        setDiskInfo();
	}

	@Override
	protected void onCreatedView() {
		super.onCreatedView();

		// Permission 3 starts the menu on the backuphard contents, so the first disk-usage request
		// is made against backuphard; any other value starts on the webhard contents.
		if (getLoginResult().getLoginPermission() == 3) {
			mCurrentContents = getBackuphardContents();
		} else {
			mCurrentContents = getContents();
		}

		// getLayouts must run first: setEvent attaches listeners to the views it assigns, and
		// setDiskInfo paints into mProgressBar and the size labels.
		getLayouts();
		setEvent();
        setDiskInfo();

		Log.d("WHSideMenuFragment start!!!!!");

	}

	/**
	 * When logged in, this replaces the label that setmSearchEdit set with the backuphard sub id
	 * in upper case followed by "의 Search"; with no backuphard contents or no sub id, the earlier
	 * label stays.
	 */
	private void setIdState() {
		/** 로그인 아이디에 따른 검색창 적용 */
		if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
			mSearchedit.setText("Search");
		} else {
			// 백업하드용 텍스트 설정
			if (getBackuphardContents() != null && getBackuphardContents().getSubId() != null) {
				mSearchedit.setText(getBackuphardContents().getSubId().toUpperCase() + "의 " + "Search");
			}
		}
	}

    /**
     * Starts an asynchronous disk-usage request for whichever contents object is current; the
     * answer arrives in mContentsListener.onGetDiskInfo, and with no current contents nothing is
     * requested.
     */
    public void setDiskInfo(){

        if(mCurrentContents != null) {
            // Replacing mNetWork means onDestroy can only cancel the newest request; an older one
            // still running keeps its callback.
            mNetWork = mCurrentContents.getDiskInfo(mContentsListener);
        }
    }

	/*
	 * 웹 검색 / 백업하드 폴더 검색 에 따른 디자인 상태
	 */
	public void setSearchEditStatus(int searchtype) {

		// Type 0 disables the field and dims it: the text colour's alpha byte 0x4C and the icon
		// alpha 76 are both 76 of 255, about 30 percent, while any other type uses the full-alpha
		// grey and icon alpha 179, about 70 percent.
		if (searchtype == 0) {
			mSearchedit.setEnabled(false);
			mSearchedit.setTextColor(Color.parseColor("#4C848484"));
			setSearchIcon(76);
			mSideSearchView.setBackgroundDrawable(getSearchIcon());
		} else {
			mSearchedit.setEnabled(true);
			mSearchedit.setTextColor(Color.parseColor("#848484"));
			setSearchIcon(179);
			mSideSearchView.setBackgroundDrawable(getSearchIcon());
		}

	}

	/**
	 * These accessors only hold search state for other code to read back; nothing in this class
	 * reads them.
	 */
	public void setSearchList(ArrayList<WHGetSearchListDataSet.SearchedFile> list) {
		mSearchList = list;
	}

	public ArrayList<WHGetSearchListDataSet.SearchedFile> getSearchList() {
		return mSearchList;
	}

	public void setSearchName(String name) {
		mSearchName = name;
	}

	public String getSearchName() {
		return mSearchName;
	}

	public void setSearchWebCount(int searchcount) {
		mSearchCount = searchcount;
	}

	public int getSearchWebCount() {
		return mSearchCount;
	}

	public void setSearchBackCount(int searchcount) {
		mBkSearchCount = searchcount;
	}

	public int getSearchBackCount() {
		return mBkSearchCount;
	}

	/**
	 * Sets the initial label of the search field from the login id, falling back to plain "Search"
	 * when logged out or when no login id is known; it does nothing before mSearchedit has been
	 * found.
	 */
	private void setmSearchEdit() {
		if (mSearchedit == null)
			return;

		if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
			mSearchedit.setText("Search");
		} else {
			// Example: a login id of "kim" gives the label "kim의 Search".
			if (getLoginResult() != null && getLoginResult().getLoginId() != null) {
				mSearchedit.setText(getLoginResult().getLoginId() + "의 " + "Search");
			} else {
				mSearchedit.setText("Search");
			}
		}
	}

	public Drawable getSearchIcon() {
		return mSearchIcon;
	}

	/**
	 * mSearchIcon is only loaded in getLayouts, so this must not be called before that; the value
	 * is a Drawable alpha from 0 (transparent) to 255 (opaque).
	 */
	public void setSearchIcon(int search) {
		mSearchIcon.setAlpha(search);
	}

	/**
	 * Looks every menu view up, sets which entries and labels are visible for the current login,
	 * and creates the upload and download managers that logOut later queries.
	 */
	private void getLayouts() {
		// Lookups go through the hosting activity, not this fragment's own view, so the side-menu
		// layout must be part of the activity's hierarchy.
		mSideMenuTitleArea = (RelativeLayout) getWHActivity().findViewById(R.id.sidemenu_title_layout);
		mSideMenuTilteText = (TextView) getWHActivity().findViewById(R.id.sidemenu_title_text);
		mSideMenuMypageBtn = (Button) getWHActivity().findViewById(R.id.sidemenu_mypage_btn);
		mSideMenuLogoutBtn = (Button) getWHActivity().findViewById(R.id.sidmenu_logout_btn);
		mCurruntSize = (TextView) getWHActivity().findViewById(R.id.side_menu_mypage_data_size);
		mTotalSize = (TextView) getWHActivity().findViewById(R.id.side_menu_mypage_total_size);
		mProgressBar = (ProgressBar) getWHActivity().findViewById(R.id.side_menu_progress);
		mSearchedit = (TextView) getWHActivity().findViewById(R.id.sidemenu_searcher);
		// Called straight after mSearchedit is found, since setmSearchEdit returns early while
		// that field is still null.
		setmSearchEdit();

		mSideSearchView = (View) getWHActivity().findViewById(R.id.sidemenu_search_icon);

		mSideMenuWebhard = (LinearLayout) getWHActivity().findViewById(R.id.sidemenu_webhard);
		mSideMenuBackuphard = (LinearLayout) getWHActivity().findViewById(R.id.sidemenu_backuphard);
		mSideMenuWebhardDownloadBox = (LinearLayout) getWHActivity().findViewById(R.id.sidemenu_webhard_download_box);

		mDownArrowLastestImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_lastest);
		mDownArrowImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_func);
		mBottomLineImg = (View) getWHActivity().findViewById(R.id.sidemenu_list_btn_func_bottom_line);
		mBottomLineLastestImg = (View) getWHActivity().findViewById(R.id.sidemenu_list_btn_lastest_bottom_line);
		mSideMenuUplusBriefingList = (RelativeLayout) getWHActivity().findViewById(R.id.sidemenu_list_uplusbriefing);
		mSideMenuFuncList = (RelativeLayout) getWHActivity().findViewById(R.id.sidemenu_list_func);
		mSideMenuEventList = (RelativeLayout) getWHActivity().findViewById(R.id.sidemenu_list_event);
		mSideMenuNoticeList = (RelativeLayout) getWHActivity().findViewById(R.id.sidemenu_list_notice);
		mSideMenuGuideList = (RelativeLayout) getWHActivity().findViewById(R.id.sidemenu_list_guide);
		mSideMenuPrivacyList = (RelativeLayout) getWHActivity().findViewById(R.id.sidemenu_list_privacy);
		mSideMenuSettingList = (RelativeLayout) getWHActivity().findViewById(R.id.sidemenu_list_setting);
		mSideMenuBoardList = (RelativeLayout) getWHActivity().findViewById(R.id.sidemenu_list_wall);
		mSideMenuFAXList = (RelativeLayout) getWHActivity().findViewById(R.id.sidemenu_list_fax);
		mSideMenuSMSList = (RelativeLayout) getWHActivity().findViewById(R.id.sidemenu_list_sms);
        mSideMenuFuncArea = (LinearLayout) getWHActivity().findViewById(R.id.sidemenulist_func_lowmenus);
        mSideMenuLastestArea = (LinearLayout) getWHActivity().findViewById(R.id.sidemenulist_lastest_lowmenus);
		mSideMenuLastestWebhardList = (RelativeLayout) getWHActivity().findViewById(R.id.sidemenu_list_lastest_webhard);
		
		mBoardArrowImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_wall);
		mFaxArrowImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_fax);
		mLastestWebhardArrowImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_lastest_webhard);
		mSmsArrowImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_sms);
		mEventArrowImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_event);
		mNotiArrowImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_notice);
		mGuideArrowImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_guide);
		mPrivacyArrowImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_privacy);
		mSettingArrowImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_setting);
		mUPlusBriefingArrowImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_uplusbriefing);
		mWebhardDownloadBoxArrowImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_btn_download_box);

		mLastestImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_img_lastest);
		mUPlusBriefingImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_img_uplusbriefing);
		mWebhardDownloadBoxImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_img_download_box);

		mFuncImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_img_func);
		mEventImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_img_event);
		mNotiImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_img_notice);
		mGuideImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_img_guide);
		mSettingImg = (ImageView) getWHActivity().findViewById(R.id.sidemenu_list_img_setting);

		// Loaded before the branch below, whose logged-out case calls setSearchIcon and would
		// otherwise hit a null drawable.
		mSearchIcon = getResources().getDrawable(R.drawable.ic_search_default);

		final ViewGroup fax_addons = (ViewGroup) getWHActivity().findViewById(R.id.sidemenulist_add_ons_fax);
		final ViewGroup sms_addons = (ViewGroup) getWHActivity().findViewById(R.id.sidemenulist_add_ons_sms);

		// Exactly one branch applies: logged out hides account info and disables search,
		// backuphard-only login hides the webhard entry, cowork or smartware service hides the
		// backuphard entry, and every other login shows the webhard entry.
		if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
			((LinearLayout) getWHActivity().findViewById(R.id.sidemenu_title_image_area)).setVisibility(View.GONE);
			mSideMenuWebhard.setVisibility(View.VISIBLE);
			mSideMenuTitleArea.setVisibility(View.VISIBLE);
			mSideMenuTilteText.setText("로그인");
			mSideMenuMypageBtn.setVisibility(View.GONE);
			mSideMenuLogoutBtn.setVisibility(View.GONE);
			mCurruntSize.setVisibility(View.GONE);
			mTotalSize.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			TextView LoginNoneText = (TextView) getWHActivity().findViewById(R.id.login_none_text);
			mSearchedit.setEnabled(false);
			LoginNoneText.setVisibility(View.VISIBLE);
			setSearchIcon(76);
			mSideSearchView.setBackgroundDrawable(getSearchIcon());

		} else if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
			mSideMenuWebhard.setVisibility(View.GONE);
			if (getContents() != null) {
				Log.d("this.getLoginResult().getUserName() : " + getLoginResult().getLoginId());
				mSideMenuTitleArea.setVisibility(View.VISIBLE);
				mSideMenuTilteText.setText(getLoginResult().getLoginId());
			}
		} else if (getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.COWORK
				|| getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.SMARTWARE) {
			// The login id is shown as the title only when webhard contents exist; otherwise the
			// title area keeps its layout defaults.
			mSideMenuBackuphard.setVisibility(View.GONE);
			if (getContents() != null) {
				Log.d("this.getLoginResult().getUserName() : " + getLoginResult().getLoginId());
				mSideMenuTitleArea.setVisibility(View.VISIBLE);
				mSideMenuTilteText.setText(getLoginResult().getLoginId());
			}
		} else {
			mSideMenuWebhard.setVisibility(View.VISIBLE);
			if (getContents() != null) {
				Log.d("this.getLoginResult().getUserName() : " + getLoginResult().getLoginId());
				mSideMenuTitleArea.setVisibility(View.VISIBLE);
				mSideMenuTilteText.setText(getLoginResult().getLoginId());
			}
		}

		// A guest loses the backuphard entry, the search field and the fax and SMS add-on groups;
		// every other user has both add-on groups made visible.
		if (getContentsFactory() != null && getContentsFactory().isGuestUser()) {
			mSideMenuBackuphard.setVisibility(View.GONE);
			mSearchedit.setVisibility(View.GONE);

			sms_addons.setVisibility(View.GONE);
			fax_addons.setVisibility(View.GONE);
		} else {
			sms_addons.setVisibility(View.VISIBLE);
			fax_addons.setVisibility(View.VISIBLE);
		}

		// Both managers are created here only, so logOut, which reads their state and clears their
		// databases, depends on getLayouts having already run.
		mUploadManager = WHFileManager.newUploadManager(getWHActivity(), mUploadListener);
		mDownloadManager = WHFileManager.newDownloadManager(getWHActivity(), mDownloadListener);
	}

	/**
	 * Attaches click handling to the entries that act on a single tap and touch handling to the
	 * list rows that draw their own pressed state, then asks for the fax/SMS flags.
	 */
	private void setEvent() {
		Log.d("setEvent");

		SideMenuClickListener mSideMenuClickListener = new SideMenuClickListener();
		
		// Long press is turned off so that only a plain tap on the search field reaches
		// SideMenuClickListener.
		mSearchedit.setLongClickable(false);

		mSearchedit.setOnClickListener(mSideMenuClickListener);
		mSideMenuWebhard.setOnClickListener(mSideMenuClickListener);
		mSideMenuBackuphard.setOnClickListener(mSideMenuClickListener);
		mSideMenuWebhardDownloadBox.setOnClickListener(mSideMenuClickListener);
		mSideMenuLogoutBtn.setOnClickListener(mSideMenuClickListener);
		// Only user type 1 gets a working my-page button; for every other type the button is
		// hidden.
		if (getProperties().getUserType() == 1) {
			mSideMenuMypageBtn.setOnClickListener(mSideMenuClickListener);
		} else {
			mSideMenuMypageBtn.setVisibility(View.GONE);
		}
		// A single touch listener instance serves every row; it tells them apart by comparing the
		// touched view with the stored fields.
		SideMenuTouchListener mSideTouchListener = new SideMenuTouchListener();
		mSearchedit.setOnTouchListener(mSideTouchListener);
		mSideMenuUplusBriefingList.setOnTouchListener(mSideTouchListener);
		mSideMenuFuncList.setOnTouchListener(mSideTouchListener);
		mSideMenuEventList.setOnTouchListener(mSideTouchListener);
		mSideMenuNoticeList.setOnTouchListener(mSideTouchListener);
		mSideMenuGuideList.setOnTouchListener(mSideTouchListener);
		mSideMenuPrivacyList.setOnTouchListener(mSideTouchListener);
		mSideMenuSettingList.setOnTouchListener(mSideTouchListener);
		mSideMenuLastestWebhardList.setOnTouchListener(mSideTouchListener);

		// User type 3 gets the board row but has fax and SMS hidden; for other types, login
		// permission 3 hides the function group, and otherwise board, fax and SMS all respond to
		// touch.
		if (getProperties().getUserType() == 3) {
			mSideMenuBoardList.setOnTouchListener(mSideTouchListener);

			mSideMenuFAXList.setVisibility(View.GONE);
			mSideMenuSMSList.setVisibility(View.GONE);

		} else {
			// In the permission 3 case board, fax and SMS receive no touch listener at all.
			if (WHLoginResultDataSet.getInstance().getLoginPermission() == 3) {
				mSideMenuFuncList.setVisibility(View.GONE);
			} else {
				mSideMenuBoardList.setOnTouchListener(mSideTouchListener);
				mSideMenuFAXList.setOnTouchListener(mSideTouchListener);
				mSideMenuSMSList.setOnTouchListener(mSideTouchListener);
			}
		}

		// The flags are requested once the rows exist, and the reply fills mFaxSmsStatus for the
		// fax and SMS rows.
		setFaxSmsStatus();
	}

	/**
	 * Without current webhard contents no request is made, and the fax and SMS flags stay false.
	 */
	public void setFaxSmsStatus() {
		if (getContents() != null) {
			getContents().getFaxSmsStatus(mContentsListener);
		}
	}

	/*
	 * 용량 계산
	 */
	private void getHardSizePaint(WHGetDiskInfoDataSet dataSet) {

		// Converts the reported usage and capacity to the MB values shown. Example: current 5120
		// and total 102400 become 5.0 and 100, the percent is 5, and the labels read "5.0MB (5%)"
		// and "100MB".
		float dataSize = (float) dataSet.getCurrentUse();
		int totalSize = dataSet.getTotalStorage();

		String percentStr = "";
		if (dataSize > 1024) {
			dataSize = dataSize / 1024;
		} else {
			// Values of 1024 or less are rounded to a whole number: 600 gives 600/1024 = 0.59,
			// rounded to 1, while 400 gives 0.39, rounded to 0.
			dataSize = Math.round(dataSize / 1024);
		}
		// totalSize is an int, so this is integer division and drops the remainder: 150000 becomes
		// 146.
		if (totalSize > 1024) {
			totalSize = totalSize / 1024;
		} else {
			totalSize = Math.round(totalSize / 1024);
		}
		// The percentage is cut to an int when formatted, so 4.9 shows as 4.
		float dataPercent = dataSize / totalSize * 100;
		percentStr = " (" + Integer.toString((int) dataPercent) + "%)";
		// Keeps one decimal for the label: 5.37 becomes round(53.7) = 54, then 5.4.
		float slideDataSize = Math.round(dataSize * 10) / 10f;
		// The progress bar works in the same whole-MB units as the total, with the used size cut
		// to an int.
		mProgressBar.setMax(totalSize);
		mProgressBar.setProgress((int) dataSize);

		mCurruntSize.setText(Float.toString(slideDataSize) + "MB" + percentStr);
		mTotalSize.setText(Integer.toString(totalSize) + "MB");
	}

	/**
	 * Shows a one-button notice with a fixed message; nothing in this class calls it.
	 */
	public void makeDialog() {
		final WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setMessage("아직 이 기능은 만들어지지 않았습니다.");
		dialog.setOneButton(R.string.dialog_ok);
		dialog.show();
	}

	/**
	 * Receiver for the webhard, backuphard and download-box selections; this class calls its
	 * onClick with the selected view itself as the argument.
	 */
	public void setListener(View.OnClickListener listener) {
		mSideMenuEvent = listener;
	}

	/**
	 * Picks a title and message from the tapped view and the login and user types, then shows them
	 * in a one-button dialog; while logged out it shows a two-button login prompt instead and
	 * returns early.
	 */
	private void showAlertWindows(View v) {
		String msg = null;
		String title = null;

		// Checked before the view branches, so for a logged-out user every view ends here and the
		// later login-type checks never see that login type.
		if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {

			// Remembers which tab the login screen should open on if the user confirms.
			if (v == mSideMenuBackuphard) {
				mSendLoginTabInfo = "Backuphard";
			} else {
				mSendLoginTabInfo = "Webhard";
			}

			WHMakeDialog dialog = new WHMakeDialog(getActivity());
			dialog.setTitle(null);
			dialog.setMessage(getResources().getString(R.string.dialog_noti_login));
			dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
			dialog.setMakeDialogListener(new LocalLoginDialogListener());
			dialog.show();
			// Returns so that the one-button dialog at the end is not shown as well.
			return;

		} else if (v == mSearchedit) {
			// The search field produces a dialog with neither title nor message.
			title = null;
			msg = null;
		} else if (v == mSideMenuWebhard) {

			if (getProperties().getLoginType() == LOGIN_TYPE.WEBHARD) {
				// 권한 없는 사용자
				title = "메뉴를 사용 할 수 없는 사용자입니다.";
				msg = "관리자에게 문의 하세요.";
			} else if (getProperties().getLoginType() == LOGIN_TYPE.BACKUPHARD) {
				// 사용자 구분
				title = "웹하드™ 사용자가 아닙니다.";
				msg = "웹하드™ 홈페이지(www.filehost.example)에서 신청 후 이용 가능 합니다.";

			} else if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {

				msg = getResources().getString(R.string.dialog_noti_login);
			} else {
				title = "메뉴를 사용 할 수 없는 사용자입니다.";
				msg = "관리자에게 문의 하세요.";
			}

		} else if (v == mSideMenuBackuphard) {

			// For a webhard or backuphard login the checks run in order: no backuphard right for
			// user type 2, then permission 4, then permission 5, then a general message for every
			// other case.
			if (getProperties().getLoginType() == LOGIN_TYPE.WEBHARD || getProperties().getLoginType() == LOGIN_TYPE.BACKUPHARD) {
				// The message starts with the user's id taken from the login result, with the
				// resource text appended.
				if (!WHLoginResultDataSet.getInstance().isPossibleBackupHard() && getProperties().getUserType() == 2) {
					title = null;
					msg = getLoginResult().getId()+getResources().getString(R.string.invalid_backuphard_userid);
				} else if (WHLoginResultDataSet.getInstance().getLoginPermission() == 4) {
					title = getResources().getString(R.string.invalid_free_expired_user);
					msg = getResources().getString(R.string.invalid_free_expired_message);
				} else if (WHLoginResultDataSet.getInstance().getLoginPermission() == 5) {
					title = getResources().getString(R.string.invalid_subscribed_expired_user);
					msg = getResources().getString(R.string.invalid_subscribed_expired_message);
				} else {
					title = getResources().getString(R.string.invalid_backuphard_user);
					msg = getResources().getString(R.string.invalid_user_message);
				}

				// Applied after the checks above, so a type 3 user always gets this message
				// whatever the permission.
				if (getProperties().getUserType() == 3) {
					title = "사용권한 없음";
					msg = "GuestID는 " + "백업하드를 사용할 수 없습니다.";
				}

			} else if (getProperties().getLoginType() == LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
				title = null;
				msg = getResources().getString(R.string.dialog_noti_login);

			} else {
				title = "메뉴를 사용 할 수 없는 사용자입니다.";
				msg = "관리자에게 문의 하세요.";
			}

		} else if (v == mSideMenuBoardList) {

			if (getProperties().getLoginType() == LOGIN_TYPE.WEBHARD) {
				// 권한 없는 사용자
				title = "메뉴를 사용 할 수 없는 사용자입니다.";
				msg = "관리자에게 문의 하세요.";
			} else if (getProperties().getLoginType() == LOGIN_TYPE.BACKUPHARD) {
				// 사용자 구분
				title = "메뉴를 사용 할 수 없는 사용자입니다.";
				msg = "백업하드 단독 사용자는 게시판 메뉴를 사용 할 수 없습니다.";

			} else if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {

				msg = getResources().getString(R.string.dialog_noti_login);
			} else {
				title = "메뉴를 사용 할 수 없는 사용자입니다.";
				msg = "관리자에게 문의 하세요.";
			}

		} else if (v == mSideMenuFAXList) {

			if (getProperties().getLoginType() == LOGIN_TYPE.WEBHARD) {
				// 권한 없는 사용자
				title = "메뉴를 사용 할 수 없는 사용자입니다.";
				msg = "관리자에게 문의 하세요.";
			} else if (getProperties().getLoginType() == LOGIN_TYPE.BACKUPHARD) {
				// 사용자 구분
				title = "메뉴를 사용 할 수 없는 사용자입니다.";
				msg = "백업하드 단독 사용자는 FAX 메뉴를 사용 할 수 없습니다.";

			} else if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {

				msg = getResources().getString(R.string.dialog_noti_login);
			} else {
				// 사용자 구분
				title = "메뉴를 사용 할 수 없는 사용자입니다.";
				msg = "관리자에게 문의 하세요.";
			}

			// As for backuphard, user type 3 overrides whichever message the login type chose.
			if (getProperties().getUserType() == 3) {
				title = "FAX 사용권한 없음";
				msg = "이용하실 수 없는 사용자 입니다.";
			}

		} else if (v == mSideMenuSMSList) {

			if (getProperties().getLoginType() == LOGIN_TYPE.WEBHARD) {
				// 권한 없는 사용자
				title = "메뉴를 사용 할 수 없는 사용자입니다.";
				msg = "관리자에게 문의 하세요.";
			} else if (getProperties().getLoginType() == LOGIN_TYPE.BACKUPHARD) {
				// 사용자 구분
				title = "메뉴를 사용 할 수 없는 사용자입니다.";
				msg = "백업하드 단독 사용자는 SMS 메뉴를 사용 할 수 없습니다.";

			} else if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {

				msg = getResources().getString(R.string.dialog_noti_login);
			} else {
				// 사용자 구분
				title = "메뉴를 사용 할 수 없는 사용자입니다.";
				msg = "관리자에게 문의 하세요.";
			}

			if (getProperties().getUserType() == 3) {
				title = "SMS 사용권한 없음";
				msg = "이용하실 수 없는 사용자 입니다.";
			}

		}

		// A view matching none of the branches reaches here with title and message both null and
		// still gets a dialog.
		Log.d("title:" + title);
		Log.d("msg:" + msg);
		final WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setOneButton(R.string.dialog_ok);
		dialog.show();

	}

	/**
	 * Asks for confirmation before logging out; the wording differs only by whether either file
	 * manager is running or paused, and the confirmed action is the same in both cases.
	 */
	private void logOut() {

		// Both managers are checked for RUNNING and PAUSE, so a transfer that is merely paused
		// still selects the file-manager warning.
		if (mUploadManager.getState() != WHFileManagerState.STATE.RUNNING
				&& mUploadManager.getState() != WHFileManagerState.STATE.PAUSE
				&& mDownloadManager.getState() != WHFileManagerState.STATE.RUNNING
				&& mDownloadManager.getState() != WHFileManagerState.STATE.PAUSE) {
			mSettingDialog = new WHMakeDialog(getWHActivity());
			mSettingDialog.setMessage(R.string.dialog_confirm_logout);
			// The confirming action sits in the negative-button slot with the OK label, and cancel
			// is in the positive slot with the cancel label.
			mSettingDialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Logs out on the contents factory, ends the session, then blanks the stored
					// id, password and up/download id.
					getContentsFactory().logout();

					getWHActivity().getSessionManager().unSetSession();
					getProperties().setLoginId("");
					getProperties().setLoginPassword("");
					getProperties().setUpDownloadId("");
					// Both transfer databases are cleared and both managers unbound before the
					// notifications are hidden.
					mUploadManager.dbclear();
					mDownloadManager.dbclear();
					if (mUploadManager != null)
						mUploadManager.unbind();
					if (mDownloadManager != null)
						mDownloadManager.unbind();

					WHNotificationCenter.newUploadNoti(getWHActivity()).hide();
					WHNotificationCenter.newDownloadNoti(getWHActivity()).hide();

					// Auto login is switched off so the next start does not sign in again with the
					// cleared credentials.
					getProperties().setAutoLogin(0);
					Log.d("setAutoLogin() :" + getProperties().getAutoLogin());

					Intent intent = new Intent(getWHActivity(), WHMainActivity.class);
					intent.putExtra("SETTINGS_LOGOUT", true);
					// CLEAR_TOP with SINGLE_TOP removes every activity above an existing
					// WHMainActivity and hands it this intent instead of creating a new instance;
					// the SETTINGS_LOGOUT extra marks the arrival as a logout.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					getWHActivity().finish();

				}
			}).setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});

		} else {

			// Same logout steps as above, reached when an upload or download is running or paused;
			// only the warning text differs.
			mSettingDialog = new WHMakeDialog(getWHActivity());
			mSettingDialog.setMessage(R.string.dialog_filemanager_logout);
			mSettingDialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					getContentsFactory().logout();

					getWHActivity().getSessionManager().unSetSession();
					getProperties().setLoginId("");
					getProperties().setLoginPassword("");
					getProperties().setUpDownloadId("");
					
					mUploadManager.dbclear();
					mDownloadManager.dbclear();
					if (mUploadManager != null)
						mUploadManager.unbind();
					if (mDownloadManager != null)
						mDownloadManager.unbind();

					WHNotificationCenter.newUploadNoti(getWHActivity()).hide();
					WHNotificationCenter.newDownloadNoti(getWHActivity()).hide();

					getProperties().setAutoLogin(0);
					Log.d("setAutoLogin() :" + getProperties().getAutoLogin());

					Intent intent = new Intent(getWHActivity(), WHMainActivity.class);
					intent.putExtra("SETTINGS_LOGOUT", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					getWHActivity().finish();

				}
			}).setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});

		}

		// Each call builds a new dialog and stores it in mSettingDialog before showing it.
		mSettingDialog.show();
	}
	
	/**
	 * Used when the side-menu permissions are missing: shows the login prompt, which opens the
	 * login screen on the tab last stored in mSendLoginTabInfo.
	 */
	private void exceptionLogout(){
		
		final WHMakeDialog dialog = new WHMakeDialog(getActivity());			
		dialog.setMessage(getResources().getString(R.string.dialog_noti_login));
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new LocalLoginDialogListener());
		dialog.show();
	}

	/**
	 * Shared by the login prompts in showAlertWindows and exceptionLogout.
	 */
	public class LocalLoginDialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean isOverwritePositiveBooleanClick) {
			// Only a true value opens the login screen; the current activity is then finished, so
			// backing out of login does not return to it.
			if (isOverwritePositiveBooleanClick) {
				Intent intent = new Intent(getActivity(), WHLoginActivity.class);
				intent.putExtra("LoginTabInfo", mSendLoginTabInfo);
				startActivity(intent);
				getActivity().finish();
			}
		}

		/**
		 * The string callback is not used by these prompts and does nothing.
		 */
		@Override
		public void onDialogPositiveStringClick(String str) {

		}

	}

	/**
	 * Handles single taps: search, the three content entries, my page and logout.
	 */
	class SideMenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (v == mSearchedit) {

				if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
					showAlertWindows(v);
				} else {
					// A logged-in tap opens the search screen with an empty query; a logged-out
					// tap gets the login prompt instead.
					final Intent intent = new Intent(getActivity(), WHSearchActivity.class);
					intent.putExtra("SEARCH_QUERY", "");
					startActivityForResult(intent, RC_SEARCH);
				}

			} else if (v == mSideMenuWebhard) {
				// The webhard contents become current before the permission check, so the next
				// setDiskInfo asks about webhard even if the entry is then refused.
				mCurrentContents = getContents();
				if (getSideMenu() != null) {
					if (getSideMenu().getWebhard()) {
						mSideMenuEvent.onClick(mSideMenuWebhard);
					} else {
						showAlertWindows(v);
					}
				}
				else {
					exceptionLogout();
				}

			} else if (v == mSideMenuBackuphard) {
				// The auth helper is built on every tap, and its isNeedBkAuth answer decides both
				// the contents switch and the branch below.
				WHBackupHardAuth auth = new WHBackupHardAuth(getActivity(), getBackuphardContents(), getProperties(),
						getLoginResult().getLoginId(), BackupHardAuthListener);

				// Contents switch to backuphard at once only when backuphard is allowed and no
				// extra authentication is needed; otherwise the switch waits for
				// BackupHardAuthListener.onGotoBackupHard.
				if (getLoginResult().isPossibleBackupHard()) {
					if (!auth.isNeedBkAuth()) {
						mCurrentContents = getBackuphardContents();
					}
				}

				if (getSideMenu() != null) {
					Log.d("getSideMenu().getBackuphard():" + getSideMenu().getBackuphard());
					Log.d("getProperties().getUserType():" + getProperties().getUserType());

					// Order matters: no backuphard right gives an alert, a needed authentication
					// starts it, a permitted user of type 1 or 2 is forwarded, and every other
					// case gets an alert.
					if (!getLoginResult().isPossibleBackupHard()) {
						showAlertWindows(v);
					} else if (auth.isNeedBkAuth()) {
						// On success the helper calls BackupHardAuthListener, which switches
						// contents and forwards the selection; on failure it shows a toast.
						auth.start();
					} else if (getSideMenu().getBackuphard()
							&& (getProperties().getUserType() == 1 || getProperties().getUserType() == 2)) {
							mSideMenuEvent.onClick(mSideMenuBackuphard);
					} else {
						showAlertWindows(v);
					}
				}
				else {
					exceptionLogout();
				}

			} else if (v == mSideMenuWebhardDownloadBox) {
				// The download box is forwarded without any permission or login check.
				mSideMenuEvent.onClick(mSideMenuWebhardDownloadBox);

			} else if (v == mSideMenuMypageBtn) {

				// Logged out gets the login prompt, a backuphard-only login opens the backuphard
				// my-page, and every other login opens the standard my-page.
				if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {

					showAlertWindows(v);

				} else if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {

					WHRegisterWebViewActivity.startMyPageBk(getActivity());

				} else {

					WHRegisterWebViewActivity.startMyPage(getActivity());
				}

			} else if (v == mSideMenuLogoutBtn) {
				logOut();
			}
		}
	}

	/**
	 * Holds the fax, SMS and master flags from the last successful status reply; the fax and SMS
	 * rows read them to choose between opening the service and showing why it is off.
	 */
	public class FaxSmsStatus {
		private boolean isFax = false;
		private boolean isSms = false;
		private boolean isMaster = false;

		/**
		 * isMaster is not set here but also starts false from its field initializer.
		 */
		public FaxSmsStatus() {
			this.isFax = false;
			this.isSms = false;
		}

		public boolean isMaster() {
			return isMaster;
		}

		public void setMaster(boolean isMaster) {
			this.isMaster = isMaster;
		}

		public boolean isFax() {
			return isFax;
		}

		public void setFax(boolean isFax) {
			this.isFax = isFax;
		}

		public boolean isSms() {
			return isSms;
		}

		public void setSms(boolean isSms) {
			this.isSms = isSms;
		}
	}

	/**
	 * Draws the pressed and released look of each row by hand and acts on ACTION_UP; every row
	 * branch returns true, so its touch events are consumed here.
	 */
	class SideMenuTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// The search branch returns false, so after its colours change the event still reaches
			// the view's own handling and its click listener opens search.
			if (v == mSearchedit) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSearchedit.setTextColor(Color.parseColor("#ffffff"));
					mSideSearchView.setBackgroundResource(R.drawable.ic_search_pressed);
				} else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
					mSearchedit.setTextColor(Color.parseColor("#848484"));
					mSideSearchView.setBackgroundResource(R.drawable.ic_search_default);
					
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSearchedit.setTextColor(Color.parseColor("#848484"));
					mSideSearchView.setBackgroundResource(R.drawable.ic_search_default);

				} 

			} else if (v == mSideMenuFuncList) {
				// DOWN highlights the row and picks the up or down arrow from the current expanded
				// state; CANCEL restores the normal look without toggling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSideMenuFuncList.setBackgroundColor(Color.parseColor("#60678f"));
					mFuncImg.setBackgroundResource(R.drawable.ic_menu_func_pressed);
					if (isFuncEnable) {
						mDownArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_up_pressed);
					} else {
						mDownArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_dwn_pressed);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mSideMenuFuncList.setBackgroundColor(Color.parseColor("#393939"));
					mFuncImg.setBackgroundResource(R.drawable.ic_menu_func_default);
					if (isFuncEnable) {
						mDownArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_up_default);
					} else {
						mDownArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_dwn_default);
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSideMenuFuncList.setBackgroundColor(Color.parseColor("#393939"));
					mFuncImg.setBackgroundResource(R.drawable.ic_menu_func_default);

					// The toggle happens only on UP, so a cancelled touch leaves the group as it
					// was; the bottom line is hidden while the group is open.
					isFuncEnable = !isFuncEnable;
					if (isFuncEnable) {
						mSideMenuFuncArea.setVisibility(View.VISIBLE);
						mDownArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_up_default);
						mBottomLineImg.setVisibility(View.GONE);
					} else {
						mDownArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_dwn_default);
						mSideMenuFuncArea.setVisibility(View.GONE);
						mBottomLineImg.setVisibility(View.VISIBLE);
					}

				}
				// Consumed even for actions not handled above, such as MOVE.
				return true;
			} else if (v == mSideMenuEventList) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSideMenuEventList.setBackgroundColor(Color.parseColor("#60678f"));
					mEventImg.setBackgroundResource(R.drawable.ic_menu_event_pressed);
					mEventArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mSideMenuEventList.setBackgroundColor(Color.parseColor("#393939"));
					mEventImg.setBackgroundResource(R.drawable.ic_menu_event_default);
					mEventArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSideMenuEventList.setBackgroundColor(Color.parseColor("#393939"));
					mEventImg.setBackgroundResource(R.drawable.ic_menu_event_default);
					mEventArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);

					// A logged-out user gets the login prompt, otherwise the event page opens with
					// EVENT_VIEW_MAIN.
					if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
						showAlertWindows(v);
					} else {
						WHRegisterWebViewActivity.startEvent(getActivity(), EVENT_VIEW_MAIN);
					}

				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					
					// MOVE draws a second, slightly different pressed colour; only this row and
					// the briefing row react to MOVE.
					mSideMenuEventList.setBackgroundColor(Color.parseColor("#4f5576"));
					mEventImg.setBackgroundResource(R.drawable.ic_menu_event_pressed);
					mEventArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				}

				return true;

			} else if (v == mSideMenuNoticeList) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSideMenuNoticeList.setBackgroundColor(Color.parseColor("#60678f"));
					mNotiImg.setBackgroundResource(R.drawable.ic_menu_notice_pressed);
					mNotiArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mSideMenuNoticeList.setBackgroundColor(Color.parseColor("#393939"));
					mNotiImg.setBackgroundResource(R.drawable.ic_menu_notice_default);
					mNotiArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSideMenuNoticeList.setBackgroundColor(Color.parseColor("#393939"));
					mNotiImg.setBackgroundResource(R.drawable.ic_menu_notice_default);
					mNotiArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);

					if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
						showAlertWindows(v);
					} else {
						WHRegisterWebViewActivity.startNoticeList(getActivity());
					}
				
				}
				return true;

			} else if (v == mSideMenuGuideList) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSideMenuGuideList.setBackgroundColor(Color.parseColor("#60678f"));
					mGuideImg.setBackgroundResource(R.drawable.ic_menu_guide_pressed);
					mGuideArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mSideMenuGuideList.setBackgroundColor(Color.parseColor("#393939"));
					mGuideImg.setBackgroundResource(R.drawable.ic_menu_guide_default);
					mGuideArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSideMenuGuideList.setBackgroundColor(Color.parseColor("#393939"));
					mGuideImg.setBackgroundResource(R.drawable.ic_menu_guide_default);
					mGuideArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);

					if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
						showAlertWindows(v);
					} else {
						WHRegisterWebViewActivity.startGuideList(getActivity());
					}

				}
				return true;

			} else if (v == mSideMenuPrivacyList) {
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSideMenuPrivacyList.setBackgroundColor(Color.parseColor("#60678f"));
					mPrivacyArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mSideMenuPrivacyList.setBackgroundColor(Color.parseColor("#393939"));
					mPrivacyArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSideMenuPrivacyList.setBackgroundColor(Color.parseColor("#393939"));
					mPrivacyArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);

					if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
						showAlertWindows(v);
					} else {
						// Opens a fixed web address with ACTION_VIEW, so whichever installed app
						// handles that link shows the page.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.carrier.example/com/lins/lins/RetrieveCoUserInfo.hpi"));
						startActivity(intent);
					}
				
				}
				return true;

			} else if (v == mSideMenuSettingList) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSideMenuSettingList.setBackgroundColor(Color.parseColor("#60678f"));
					mSettingImg.setBackgroundResource(R.drawable.ic_menu_settings_pressed);
					mSettingArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mSideMenuSettingList.setBackgroundColor(Color.parseColor("#393939"));
					mSettingImg.setBackgroundResource(R.drawable.ic_menu_settings_default);
					mSettingArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);
				}  else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSideMenuSettingList.setBackgroundColor(Color.parseColor("#393939"));
					mSettingImg.setBackgroundResource(R.drawable.ic_menu_settings_default);
					mSettingArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);

					if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
						showAlertWindows(v);
					} else {
						final Intent intent = new Intent(getActivity(), WHSettingLayoutActivity.class);
						startActivity(intent);
					}
				
				}
					return true;

			} else if (v == mSideMenuBoardList) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSideMenuBoardList.setBackgroundColor(Color.parseColor("#60678f"));
					mBoardArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					// The sub-rows under the function group return to #2b2b2b with the sub arrow,
					// unlike the #393939 top-level rows.
					mSideMenuBoardList.setBackgroundColor(Color.parseColor("#2b2b2b"));
					mBoardArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);
				}   else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSideMenuBoardList.setBackgroundColor(Color.parseColor("#2b2b2b"));
					mBoardArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);

					// With no side-menu permissions the user gets the login prompt; otherwise the
					// board needs webhard permission.
					if (getSideMenu() == null) {
						exceptionLogout();
					} else if (getSideMenu().getWebhard()) {
						WHRegisterWebViewActivity.startBoard(getActivity());
					} else {
						showAlertWindows(v);
					}
				}

				return true;
			} else if (v == mSideMenuFAXList) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSideMenuFAXList.setBackgroundColor(Color.parseColor("#60678f"));
					mFaxArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mSideMenuFAXList.setBackgroundColor(Color.parseColor("#2b2b2b"));
					mFaxArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSideMenuFAXList.setBackgroundColor(Color.parseColor("#2b2b2b"));
					mFaxArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);

					// Fax needs webhard permission and a user type other than 3; then the fax flag
					// either opens fax or shows a message that starts with the user's name and
					// differs for master and non-master users.
					if (getSideMenu() == null) {
						exceptionLogout();
					} else if (getSideMenu().getWebhard() && getProperties().getUserType() != 3) {
						if (mFaxSmsStatus.isFax()) {
							WHRegisterWebViewActivity.startFax(getActivity());
						} else {
							String msg = "";
							if (mFaxSmsStatus.isMaster()) {
								msg = getLoginResult().getUserName() + getResources().getString(R.string.str_master_faxstatus);
							} else {
								msg = getLoginResult().getUserName() + getResources().getString(R.string.str_user_faxstatus);
							}

							final WHMakeDialog dialog = new WHMakeDialog(getActivity());
							dialog.setMessage(msg);
							dialog.setOneButton(R.string.dialog_ok);
							dialog.show();
						}
					} else {
						showAlertWindows(v);
					}
				}

				return true;

			} else if (v == mSideMenuSMSList) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSideMenuSMSList.setBackgroundColor(Color.parseColor("#60678f"));
					mSmsArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mSideMenuSMSList.setBackgroundColor(Color.parseColor("#2b2b2b"));
					mSmsArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSideMenuSMSList.setBackgroundColor(Color.parseColor("#2b2b2b"));
					mSmsArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);

					if (getSideMenu() == null) {
						exceptionLogout();
					} else if (getSideMenu().getWebhard() && getProperties().getUserType() != 3) {
						// Same rules as the fax row, using the SMS flag and the SMS message texts.
						if (mFaxSmsStatus.isSms()) {
							WHRegisterWebViewActivity.startSms(getActivity());
						} else {
							String msg = "";
							if (mFaxSmsStatus.isMaster()) {
								msg = getLoginResult().getUserName() + getResources().getString(R.string.str_master_smsstatus);
							} else {
								msg = getLoginResult().getUserName() + getResources().getString(R.string.str_user_smsstatus);
							}

							final WHMakeDialog dialog = new WHMakeDialog(getActivity());
							dialog.setMessage(msg);
							dialog.setOneButton(R.string.dialog_ok);
							dialog.show();
						}
					} else {
						showAlertWindows(v);
					}

				}

				return true;

			} else if (v == mSideMenuUplusBriefingList) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSideMenuUplusBriefingList.setBackgroundColor(Color.parseColor("#60678f"));
					mUPlusBriefingImg.setBackgroundResource(R.drawable.ic_menu_uplusbriefing_pressd);
					mUPlusBriefingArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mSideMenuUplusBriefingList.setBackgroundColor(Color.parseColor("#393939"));
					mUPlusBriefingImg.setBackgroundResource(R.drawable.ic_menu_uplusbriefing_default);
					mUPlusBriefingArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSideMenuUplusBriefingList.setBackgroundColor(Color.parseColor("#393939"));
					mUPlusBriefingImg.setBackgroundResource(R.drawable.ic_menu_uplusbriefing_default);
					mUPlusBriefingArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_default);

					if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
						showAlertWindows(v);
					} else {
						// A logged-out tap gets the login prompt instead of opening the briefing
						// app.
						goUplusBriefingApp();
					}

				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					mSideMenuUplusBriefingList.setBackgroundColor(Color.parseColor("#4f5576"));
					mUPlusBriefingImg.setBackgroundResource(R.drawable.ic_menu_uplusbriefing_pressd);
					mUPlusBriefingArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);

				}

				return true;

			} else if (v == mSideMenuLastestWebhardList) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSideMenuLastestWebhardList.setBackgroundColor(Color.parseColor("#60678f"));
					mLastestWebhardArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mSideMenuLastestWebhardList.setBackgroundColor(Color.parseColor("#2b2b2b"));
					mLastestWebhardArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSideMenuLastestWebhardList.setBackgroundColor(Color.parseColor("#2b2b2b"));
					mLastestWebhardArrowImg.setBackgroundResource(R.drawable.ic_menu_arrow_right_sub);

					if (getSideMenu() == null) {
						exceptionLogout();
					} else if (getSideMenu().getWebhard() && getProperties().getUserType() != 3) {
						WHRegisterWebViewActivity.startLastest(getActivity());
					} else {
						showAlertWindows(v);
					}
				}
				return true;

			}
			// Views without a branch here, such as the search field, return false and keep their
			// own touch handling.
			return false;
		}

	}

	// File manager listeners
	private WHFileManagerListenerBase mDownloadListener = new WHFileManagerListenerBase() {

		// Download callbacks only pass updates and completion on to the base class and log on
		// bind; they drive no view in this fragment.
		@Override
		public void onUpdated() {
			super.onUpdated();
		}

		@Override
		public void onCompleted(int reason) {
			super.onCompleted(reason);
		}

        @Override
        public void onBind() {

            Log.e( "다운로드 Bind 호출!");
            Log.e( "다운로드 상태  " + mDownloadManager.getState() );
        }

        // Overridden with an empty body, so the base class's onPause is not run for download
        // pauses.
        @Override
		public void onPause() {
		}

	};

	private WHFileManagerListenerBase mUploadListener = new WHFileManagerListenerBase() {

	
		// Upload callbacks likewise pass through to the base class; onBind only logs the manager
		// state.
		@Override
		public void onBind() {
			super.onBind();
			Log.e("업로드 상태  " + mUploadManager.getState());
			Log.e("업로드 Bind 호출!");
		}
		@Override
		public void onCompleted(int reason) {
			super.onCompleted(reason);
		}

		@Override
		public void onUpdated() {
			super.onUpdated();
		}

	};

	/**
	 * Starts the app named by UPLUSBRIEFING_PkgName when Utils reports it installed, with 0
	 * meaning installed; otherwise offers to install it.
	 */
	private void goUplusBriefingApp() {

		if (Utils.isPackageInstalled(getActivity(), UPLUSBRIEFING_PkgName) == 0) {

			// Application is installed!
			final Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(UPLUSBRIEFING_PkgName);
			startActivity(intent);

		} else {
			// Application is not installed!

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			// The install action is in the negative slot and cancel in the positive slot;
			// back-press cancelling is allowed too.
			builder.setTitle(getString(R.string.uplus_briefing_install_title))
					.setMessage(getString(R.string.uplus_briefing_install_msg))
					.setNegativeButton(getString(R.string.dialog_install),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {

									// A false return means the install page could not be opened,
									// and a short toast says so.
									if (Utils.startInstallUtilAppAndroidMarket(getActivity(), UPLUSBRIEFING_PkgName) == false) {
										Toast.makeText(getActivity(),
												getString(R.string.uplus_briefing_install_fail),
												Toast.LENGTH_SHORT).show();
									}

									if (dialog != null) {
										dialog.cancel();
									}
								}
							})
					.setPositiveButton(getString(R.string.dialog_cancle),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									if (dialog != null) {
										dialog.cancel();
									}
								}
							}).setCancelable(true)
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									if (dialog != null) {
										dialog.cancel();
									}
								}
							}).create();

			// The dialog is shown through the builder, which makes a fresh dialog for display.
			builder.show();
		}

	}

	/**
	 * Starts the app named by WEBHARDGROUP_PkgName with the stored login passed along as extras,
	 * or offers to install it when absent; nothing in this class calls it.
	 */
	private void goWebhardGroup() {

		if (Utils.isPackageInstalled(getActivity(), WEBHARDGROUP_PkgName) == 0) {

			// Application is installed: launch it with the current login
			final Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(WEBHARDGROUP_PkgName);
			// The launch intent is only used when the package manager returns one.
			if (intent != null) {
				intent.putExtra("setlogin", true);
				intent.putExtra("id", getProperties().getLoginId());
				// The receiving app gets the login id as stored and the password passed through
				// Utils.passwordEncryption, along with a setlogin flag.
				intent.putExtra("pwd", Utils.passwordEncryption(getProperties().getLoginPassword()));
				startActivity(intent);
			}

		} else {
			// Application is not installed!

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			// Same install prompt as goUplusBriefingApp, using the webhard group texts and package
			// name.
			builder.setTitle(getString(R.string.webhard_group_install_title))
					.setMessage(getString(R.string.webhard_group_install_msg))
					.setNegativeButton(getString(R.string.dialog_install),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {

									if (Utils.startInstallUtilAppAndroidMarket(getActivity(), WEBHARDGROUP_PkgName) == false) {
										Toast.makeText(getActivity(),
												getString(R.string.webhard_group_install_fail),
												Toast.LENGTH_SHORT).show();
									}

									if (dialog != null) {
										dialog.cancel();
									}
								}
							})
					.setPositiveButton(getString(R.string.dialog_cancle),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									if (dialog != null) {
										dialog.cancel();
									}
								}
							}).setCancelable(true)
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									if (dialog != null) {
										dialog.cancel();
									}
								}
							}).create();

			builder.show();
		}

	}
	
}

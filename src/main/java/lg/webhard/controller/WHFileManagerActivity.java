/*
 * Shows the upload queue and the download queue on one screen, with one tab, one list and one
 * cancel/pause option menu visible at a time. getLayouts creates both managers, each with its own
 * listener. Each listener's onBind picks the starting tab through setStateCheck. Each onUpdated
 * refreshes the shared list adapter, re-enables or disables the option buttons and re-syncs the
 * pause button. Each direction keeps two flags, a running-label flag and a cancel flag, which the
 * touch handlers, the listeners and setOptionMenuChange all read and write, so they must stay in
 * step with the manager state.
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
import lg.webhard.controller.listener.WHFileManagerListenerBase;
import lg.webhard.model.downloadUploadManager.WHDownUploadListItem;
import lg.webhard.model.downloadUploadManager.WHFileManager;
import lg.webhard.model.downloadUploadManager.WHFileManagerDownload;
import lg.webhard.model.downloadUploadManager.WHFileManagerUpload;
import lg.webhard.model.downloadUploadManager.service.WHFileManagerState;
import lg.webhard.model.sessionManager.WHSessionManager;
import lg.webhard.utils.ViewUnbindHelper;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.view.WHTitleCategoryListener;

public class WHFileManagerActivity extends WHActivity
{
    /**
     * Shared by both listeners. The first onUpdated that sees its manager RUNNING while this is 0
     * resets that direction's pause button and increments it. Nothing here decrements it, so that
     * reset runs at most once per activity instance across both directions together.
     */
    private int mCount;
    /**
     * Whole-number percentage written only by the download listener's onUpdated.
     */
    private int mTotalRate;
    private WHFileManagerDownload mDownloadManager = null;
    private WHFileManagerUpload mUploadManager = null;
    private WHFileManagerUpDownloadListAdapter mUpDownloadAdapter;
    /**
     * 11 while the upload tab is shown and 12 while the download tab is shown; the default of 11
     * matches the upload tab.
     */
    private int mUpDownLoadCheck = 11;

    private LinearLayout mTabAreaLayout, mUploadTabLayout, mDownloadTabLayout, mOptionMenuAreaLayout, mUploadTab, mDownloadTab,
            mUploadOptionMenuLayout, mDownloadOptionMenuLayout, mUploadOptionMenu, mDownloadOptionMenu;
    private ImageView mUploadPauseImg, mDownloadPauseImg;
    private RelativeLayout mUploadCancelLayout, mUploadPauseLayout, mDownloadCancelLayout, mDownloadPauseLayout;
    private TextView mUploadCancelText, mDownloadCancelText, mUploadPauseText, mDownloadPauseText;
    private View mDownloadPauseDimView, mUploadCancelDimView, mUploadPauseDimView, mDownloadCancelDimView, mDummyView;
    private ListView mDownloadListView, mUploadListView;
    /**
     * Holds UPLOAD (21) or DOWNLOAD (22) and is set each time a tab builds a new adapter.
     */
    private int mStateFlag;
    /**
     * True while the download pause button shows the pause action, so the next press pauses. False
     * while it shows the resume action, so the next press resumes.
     */
    private boolean mDownloadFlag = true;
    /**
     * Same meaning as mDownloadFlag, for the upload pause button.
     */
    private boolean mUploadFlag = true;
    /**
     * Gates notifyDataSetChanged in both listeners' updateList; nothing in this class sets it to
     * false.
     */
    private boolean mScrollCheck = true;
    /**
     * Set only when an upload cancel press itself paused the uploads. It lets the dialog's decline
     * button resume only what that press paused, and lets setOptionMenuChange tell that pause
     * apart from an ordinary pause.
     */
    private boolean mUploadCancelFlag = false;
    private boolean mDownloadCancelFlag = false;
    /**
     * Read from the launching intent's extra in onCreate. When it stays NONE, setStateCheck picks
     * the tab from the two manager states instead.
     */
    private INTENT_REQ_MODE mIntentReqMode = INTENT_REQ_MODE.NONE;

    public int getTotalRate()
    {
        return mTotalRate;
    }

    public void setTotalRate(int mTotalRate)
    {
        this.mTotalRate = mTotalRate;
    }

    public int getUpDownLoadCheck()
    {
        return mUpDownLoadCheck;
    }

    public void setUpDownLoadCheck(int mUpDownLoadCheck)
    {
        this.mUpDownLoadCheck = mUpDownLoadCheck;
    }

    private static final int CATEGORY_IMG = 1;
    private static final int CLOSE_IMG = 2;
    private static final int ARROW_IMG = 3;
    private static final int UPLOAD = 21;
    private static final int DOWNLOAD = 22;
    private static final int FILE_UPLOAD = 11;
    private static final int FILE_DOWNLOAD = 12;
    private static final int PAUSE = 23;
    
    /**
     * Tab requested by the launching intent.
     */
    private enum INTENT_REQ_MODE
    {
        NONE, UPLOAD, DOWNLOAD
    }

    /**
     * Launches without a mode extra, so a newly created instance picks its tab from the manager
     * states. The reorder flag brings an existing instance forward instead of stacking a new one.
     */
    public static void start(Context context)
    {
        Intent i = new Intent(context, WHFileManagerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(i);
    }

    public static void startDownload(Context context)
    {
        context.startActivity(newIntentForDownloadStart(context));
    }

    public static void startUpload(Context context)
    {
        context.startActivity(newIntentForUploadStart(context));
    }

    /**
     * The mode string must match the literal compared in onCreate exactly, or the activity falls
     * back to NONE.
     */
    static Intent newIntentForDownloadStart(Context context)
    {
        Intent i = new Intent(context, WHFileManagerActivity.class);
        i.putExtra("INTENT_EXTRA_MODE", "INTENT_EXTRA_DOWNLOAD_MODE");
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    /**
     * Same as the download variant, with the upload mode string that onCreate maps to
     * INTENT_REQ_MODE.UPLOAD.
     */
    static Intent newIntentForUploadStart(Context context)
    {
        Intent i = new Intent(context, WHFileManagerActivity.class);
        i.putExtra("INTENT_EXTRA_MODE", "INTENT_EXTRA_UPLOAD_MODE");
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Enter animation for this screen; finish applies the matching exit animation.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);

        setContentView(R.layout.file_manager_layout);
        // The mode is read only here, at creation. Without extras, or with an unrecognised mode
        // string, the mode ends up NONE.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            String mode = getIntent().getExtras().getString("INTENT_EXTRA_MODE");
            if ("INTENT_EXTRA_DOWNLOAD_MODE".equals(mode))
            {
                mIntentReqMode = INTENT_REQ_MODE.DOWNLOAD;
            }
            else if ("INTENT_EXTRA_UPLOAD_MODE".equals(mode))
            {
                mIntentReqMode = INTENT_REQ_MODE.UPLOAD;
            }
            else
            {
                mIntentReqMode = INTENT_REQ_MODE.NONE;
            }
        }
        // getLayouts must run first, because setEvent and setListBackgroundColor attach handlers
        // to the tab and option views it looks up.
        getLayouts();
        setEvent();

        setListBackgroundColor();
    }

    @Override
    protected void onDestroy()
    {
        // Every view field is passed to the helper before super.onDestroy runs.
        ViewUnbindHelper.unbindReferences(mUploadCancelLayout);
        ViewUnbindHelper.unbindReferences(mUploadPauseLayout);
        ViewUnbindHelper.unbindReferences(mDownloadCancelLayout);
        ViewUnbindHelper.unbindReferences(mDownloadPauseLayout);

        ViewUnbindHelper.unbindReferences(mUploadOptionMenuLayout);
        ViewUnbindHelper.unbindReferences(mDownloadOptionMenuLayout);
        ViewUnbindHelper.unbindReferences(mTabAreaLayout);
        ViewUnbindHelper.unbindReferences(mUploadTabLayout);
        ViewUnbindHelper.unbindReferences(mDownloadTabLayout);
        ViewUnbindHelper.unbindReferences(mDownloadTab);
        ViewUnbindHelper.unbindReferences(mUploadTab);
        ViewUnbindHelper.unbindReferences(mOptionMenuAreaLayout);
        ViewUnbindHelper.unbindReferences(mUploadOptionMenu);
        ViewUnbindHelper.unbindReferences(mDownloadOptionMenu);
        ViewUnbindHelper.unbindReferences(mUploadListView);
        ViewUnbindHelper.unbindReferences(mDownloadListView);
        ViewUnbindHelper.unbindReferences(mDummyView);
        ViewUnbindHelper.unbindReferences(mUploadPauseImg);
        ViewUnbindHelper.unbindReferences(mDownloadPauseImg);

        ViewUnbindHelper.unbindReferences(mUploadCancelText);
        ViewUnbindHelper.unbindReferences(mDownloadCancelText);
        ViewUnbindHelper.unbindReferences(mUploadPauseText);
        ViewUnbindHelper.unbindReferences(mDownloadPauseText);
        ViewUnbindHelper.unbindReferences(mUploadCancelDimView);
        ViewUnbindHelper.unbindReferences(mUploadPauseDimView);
        ViewUnbindHelper.unbindReferences(mDownloadCancelDimView);
        ViewUnbindHelper.unbindReferences(mDownloadPauseDimView);

        super.onDestroy();
    }

    @Override
    public void finish()
    {
        // Sent on every finish, including the cancel-confirm and no-session paths.
        sendBroadcast(new Intent("lg.webhard.controller.Explorer.FINISH"));
        super.finish();
        // Called after super.finish so that it replaces the closing transition with the top
        // animations.
        overridePendingTransition(R.anim.top_in, R.anim.top_out);
    }

    /**
     * Configures the title bar, finds the fixed tab and option-menu containers, inflates the
     * swappable tab and menu layouts, and then creates both managers.
     */
    public void getLayouts()
    {
        setTitle("파일 매니저");
        getTitleView().setTitleText("파일 매니저");
        getTitleView().setRightDropBtnVisible(false);
        getTitleView().setRightFileDeleteBtnVisible(true);
        getTitleView().setRightSendMailBtnVisible(false);
        getTitleView().setLeftBtnImg(CLOSE_IMG);
        // The title's right button starts disabled; the listener callbacks enable it once
        // completed items exist.
        getTitleView().setCCDeleteBtnNotEnable();
        // The title listener's right button clears completed items from both managers.
        getTitleView().setTitleListener(new FileManagerCompleteDelBtn());

        mTabAreaLayout = (LinearLayout) findViewById(R.id.tab_area);
        mOptionMenuAreaLayout = (LinearLayout) findViewById(R.id.up_down_option_menu_layout);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so the mode switches can add them to and remove them from
        // mTabAreaLayout.
        mUploadTabLayout = (LinearLayout) inflater.inflate(R.layout.upload_tab_layout, null);
        mDownloadTabLayout = (LinearLayout) inflater.inflate(R.layout.downlaod_tab_layout, null);

        // The download tab button is found inside the upload tab layout, and the upload tab button
        // inside the download one. While one layout is shown, its inactive tab button therefore
        // switches to the other direction.
        mDownloadTab = (LinearLayout) mUploadTabLayout.findViewById(R.id.download_tab_btn);
        mUploadTab = (LinearLayout) mDownloadTabLayout.findViewById(R.id.upload_tab_btn);

        // The option menus are also inflated detached and swapped into mOptionMenuAreaLayout by
        // the mode switches.
        mUploadOptionMenu = (LinearLayout) inflater.inflate(R.layout.filemanager_upload_option_menu, null);
        mDownloadOptionMenu = (LinearLayout) inflater.inflate(R.layout.filemanager_download_option_menu, null);

        mUploadOptionMenuLayout = (LinearLayout) mUploadOptionMenu.findViewById(R.id.upload_option_layout);
        mUploadCancelLayout = (RelativeLayout) mUploadOptionMenu.findViewById(R.id.filemanager_upload_cancel_bg);
        mUploadPauseLayout = (RelativeLayout) mUploadOptionMenu.findViewById(R.id.filemanager_upload_pause_bg);

        mUploadPauseImg = (ImageView) mUploadOptionMenu.findViewById(R.id.filemanager_upload_pause);

        mUploadPauseText = (TextView) mUploadOptionMenu.findViewById(R.id.filemanager_upload_pause_text);
        mUploadCancelText = (TextView) mUploadOptionMenu.findViewById(R.id.upload_cancel_text);
        mUploadCancelDimView = (View) mUploadOptionMenu.findViewById(R.id.upload_cancel_dimView);
        mUploadPauseDimView = (View) mUploadOptionMenu.findViewById(R.id.upload_pause_dimView);

        mDownloadOptionMenuLayout = (LinearLayout) mDownloadOptionMenu.findViewById(R.id.download_option_layout);
        mDownloadCancelLayout = (RelativeLayout) mDownloadOptionMenu.findViewById(R.id.filemanager_download_cancel_bg);
        mDownloadPauseLayout = (RelativeLayout) mDownloadOptionMenu.findViewById(R.id.filemanager_download_pause_bg);

        mDownloadPauseImg = (ImageView) mDownloadOptionMenu.findViewById(R.id.filemanager_download_pause);

        mDownloadPauseText = (TextView) mDownloadOptionMenu.findViewById(R.id.filemanager_download_pause_text);
        mDownloadCancelText = (TextView) mDownloadOptionMenu.findViewById(R.id.download_cancel_text);
        mDownloadCancelDimView = (View) mDownloadOptionMenu.findViewById(R.id.download_cancel_dimView);
        mDownloadPauseDimView = (View) mDownloadOptionMenu.findViewById(R.id.download_pause_dimView);
        mDownloadListView = (ListView) findViewById(R.id.download_listview);
        mUploadListView = (ListView) findViewById(R.id.upload_listview);

        // The listener fields are instance initializers, so they are already set by the time
        // onCreate calls this.
        mUploadManager = WHFileManager.newUploadManager(this, mUploadListener);
        mDownloadManager = WHFileManager.newDownloadManager(this, mDownloadListener);
    }

    /**
     * Download callbacks. They keep the list, the total rate, the title's right button and the
     * download option menu in step with the download manager.
     */
    private WHFileManagerListenerBase mDownloadListener = new WHFileManagerListenerBase()
    {

        @Override
        public void onUpdated()
        {
            super.onUpdated();
            updateList();

            // Scales a fraction to a percent and truncates it. For example, 0.456 becomes 45.6 and
            // is cast to 45.
            int result = (int) (mDownloadManager.getTotalRate() * 100f);
            setTotalRate(result);

            // On the first RUNNING update while mCount is 0, puts the pause icon and label back
            // and sets the flag to true, so the next press pauses.
            if (mDownloadManager.getState() == WHFileManagerState.STATE.RUNNING && mCount == 0)
            {
                mDownloadPauseImg.setBackgroundResource(R.drawable.ic_menu_pause);
                mDownloadPauseText.setText("일시중지");
                mDownloadFlag = true;
                mCount++;
            }

            // Enables the title button only when a completed item exists and at least one item is
            // still ING or WAIT. Once every item has finished, this update does not enable it;
            // onCompleted covers that case.
            if (mDownloadManager.isExistCompletedItem() == true)
            {
                if (null != mDownloadManager.getList())
                {
                    int size = mDownloadManager.getList().size();
                    boolean isExistDown = false;

                    for (WHDownUploadListItem item : mDownloadManager.getList())
                    {
                        if (item.getState() == WHDownUploadListItem.STATE.ING
                                || item.getState() == WHDownUploadListItem.STATE.WAIT)
                        {
                            isExistDown = true;
                            break;
                        }
                    }

                    if (isExistDown)
                    {
                        // 완료 버튼 활성화
                        getTitleView().setCCDeleteBtnEnable();
                    }
                }

            }
            // With both lists empty, btnDisable turns the title button off. enableCheck then gates
            // the option buttons, and setOptionMenuChange re-syncs the pause labels.
            btnDisable();
            enableCheck();
            setOptionMenuChange();
        }

        @Override
        public void onCompleted(int result)
        {
            super.onCompleted(result);
            if (mDownloadManager.isExistCompletedItem())
            {
                getTitleView().setCCDeleteBtnEnable();
            }
            // Disables the download cancel and pause buttons when the batch completes, whichever
            // tab is shown.
            disableDownloadOptionMenu();
        }

        @Override
        public void onPause()
        {
            // Only refreshes the list and leaves the flags and labels unchanged.
            if (mUpDownloadAdapter != null)
            {
                mUpDownloadAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onBind()
        {
            // setStateCheck picks the tab and builds the adapter, so mUpDownloadAdapter is
            // non-null for the updateList call below.
            setStateCheck();
            enableCheck();

            // Stores the login id in the properties only when both the properties and the login
            // result are available.
            if (getProperties() != null && getLoginResult() != null)
            {
                getProperties().setUpDownloadId(getLoginResult().getLoginId());
            }

            if (mDownloadManager.isExistCompletedItem())
            {
                getTitleView().setCCDeleteBtnEnable();
            }
            updateList();
        }

        // The null check covers updates that arrive before any tab has built an adapter.
        public void updateList()
        {
            if (mUpDownloadAdapter != null && mScrollCheck == true)
            {
                mUpDownloadAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Upload callbacks. They have the same shape as the download ones, but onUpdated enables the
     * title button whenever completed items exist and does not touch mTotalRate, and onBind does
     * not call enableCheck.
     */
    private WHFileManagerListenerBase mUploadListener = new WHFileManagerListenerBase()
    {

        @Override
        public void onBind()
        {
            super.onBind();

            setStateCheck();

            if (getProperties() != null && getLoginResult() != null)
            {
                getProperties().setUpDownloadId(getLoginResult().getLoginId());
            }

            if (mUploadManager.isExistCompletedItem() == true)
            {
                getTitleView().setCCDeleteBtnEnable();
            }
            updateList();
        }

        @Override
        public void onCompleted(int result)
        {
            super.onCompleted(result);
            if (mUploadManager.isExistCompletedItem() == true)
            {
                getTitleView().setCCDeleteBtnEnable();
            }
            // Disables the upload cancel and pause buttons once the batch completes.
            disableUploadOptionMenu();
            updateList();

        }

        @Override
        public void onUpdated()
        {
            super.onUpdated();
            updateList();
            if (mUploadManager.getState() == WHFileManagerState.STATE.RUNNING && mCount == 0)
            {
                mUploadPauseImg.setBackgroundResource(R.drawable.ic_menu_pause);
                mUploadPauseText.setText("일시중지");
                mUploadFlag = true;
                mCount++;
            }

            if (mUploadManager.isExistCompletedItem() == true)
            {
                getTitleView().setCCDeleteBtnEnable();
            }
            btnDisable();
            enableCheck();
            setOptionMenuChange();
        }

        public void updateList()
        {
            if (mUpDownloadAdapter != null && mScrollCheck == true)
            {
                mUpDownloadAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Chooses the tab. An intent mode forces its tab. Under NONE, the download tab is chosen only
     * when uploads are INIT or FINISH and downloads are RUNNING or PAUSE. For example, uploads
     * FINISH with downloads PAUSE shows download, and both RUNNING shows upload. Both listeners'
     * onBind call this, and each call builds a new adapter.
     */
    private void setStateCheck()
    {
        if (mIntentReqMode == INTENT_REQ_MODE.NONE)
        {
            if ((mUploadManager.getState() == WHFileManagerState.STATE.INIT || mUploadManager.getState() == WHFileManagerState.STATE.FINISH)
                    && (mDownloadManager.getState() == WHFileManagerState.STATE.RUNNING || mDownloadManager.getState() == WHFileManagerState.STATE.PAUSE))
            {
                setDownloadMode();
            }
            else
            {
                setUploadMode();
            }
        }
        else if (mIntentReqMode == INTENT_REQ_MODE.DOWNLOAD)
        {
            setDownloadMode();
        }
        else
        {
            setUploadMode();
        }

        // Always safe to dereference here, because both mode methods assign a new adapter before
        // returning.
        mUpDownloadAdapter.notifyDataSetChanged();
    }

    /**
     * Enables a direction's option menu only while its state is not INIT, CANCEL or FINISH and its
     * list is non-empty. For example, PAUSE with 3 items is enabled, while RUNNING with 0 items is
     * disabled.
     */
    private void enableCheck()
    {
        if (mUploadManager.getState() != WHFileManagerState.STATE.INIT
                && mUploadManager.getState() != WHFileManagerState.STATE.CANCEL
                && mUploadManager.getState() != WHFileManagerState.STATE.FINISH && mUploadManager.getCount() != 0)
        {
            enableUploadOptionMenu();
        }
        else
        {
            disableUploadOptionMenu();
        }

        if (mDownloadManager.getState() != WHFileManagerState.STATE.INIT
                && mDownloadManager.getState() != WHFileManagerState.STATE.CANCEL
                && mDownloadManager.getState() != WHFileManagerState.STATE.FINISH && mDownloadManager.getCount() != 0)
        {
            enableDownloadOptionMenu();
        }
        else
        {
            disableDownloadOptionMenu();
        }
    }

    /**
     * Swaps in the upload tab and menu, sets the check value to 11, re-syncs the pause labels,
     * shows the upload list, and binds a fresh adapter built on the upload manager.
     */
    private void setUploadMode()
    {
        mTabAreaLayout.removeAllViews();
        mTabAreaLayout.addView(mUploadTabLayout);
        mOptionMenuAreaLayout.removeAllViews();
        mOptionMenuAreaLayout.addView(mUploadOptionMenu);
        mUpDownLoadCheck = 11;
        setOptionMenuChange();

        mUploadListView.setVisibility(View.VISIBLE);
        mDownloadListView.setVisibility(View.GONE);

        mUpDownloadAdapter = new WHFileManagerUpDownloadListAdapter(this, mUploadManager, UPLOAD);
        setStateFlag(UPLOAD);
        mUploadListView.setAdapter(mUpDownloadAdapter);
    }

    /**
     * Mirror of setUploadMode for downloads; sets the check value to 12 and binds a fresh adapter
     * built on the download manager.
     */
    private void setDownloadMode()
    {
        mTabAreaLayout.removeAllViews();
        mTabAreaLayout.addView(mDownloadTabLayout);
        mOptionMenuAreaLayout.removeAllViews();
        mOptionMenuAreaLayout.addView(mDownloadOptionMenu);
        mUpDownLoadCheck = 12;
        setOptionMenuChange();

        mUploadListView.setVisibility(View.GONE);
        mDownloadListView.setVisibility(View.VISIBLE);

        mUpDownloadAdapter = new WHFileManagerUpDownloadListAdapter(this, mDownloadManager, DOWNLOAD);
        setStateFlag(DOWNLOAD);
        mDownloadListView.setAdapter(mUpDownloadAdapter);
    }

    /**
     * When a direction is PAUSE and its cancel flag is false, the button shows resume and the flag
     * becomes false. The second branch is reached only when the cancel flag is true and the list
     * is empty, and it restores the pause label with the flag true. In any other state the labels
     * stay as they are.
     */
    private void setOptionMenuChange()
    {

        if (mUploadManager.getState() == WHFileManagerState.STATE.PAUSE && mUploadCancelFlag == false)
        {
            mUploadPauseImg.setBackgroundResource(R.drawable.ic_menu_upload);
            mUploadPauseText.setText("다시올리기");
            mUploadFlag = false;
        }
        else if (mUploadManager.getState() == WHFileManagerState.STATE.PAUSE && mUploadManager.getCount() == 0)
        {
            mUploadPauseImg.setBackgroundResource(R.drawable.ic_menu_pause);
            mUploadPauseText.setText("일시중지");
            mUploadFlag = true;
        }

        if (mDownloadManager.getState() == WHFileManagerState.STATE.PAUSE && mDownloadCancelFlag == false)
        {
            mDownloadPauseImg.setBackgroundResource(R.drawable.ic_menu_download);
            mDownloadPauseText.setText("다시받기");
            mDownloadFlag = false;
        }
        else if (mDownloadManager.getState() == WHFileManagerState.STATE.PAUSE && mDownloadManager.getCount() == 0)
        {
            mDownloadPauseImg.setBackgroundResource(R.drawable.ic_menu_pause);
            mDownloadPauseText.setText("일시중지");
            mDownloadFlag = true;
        }
    }

    /**
     * Hides the dim overlays and re-enables both buttons. Only the upload version also resets the
     * pause background to the base colour.
     */
    private void enableUploadOptionMenu()
    {
        mUploadCancelDimView.setVisibility(View.GONE);
        mUploadCancelLayout.setEnabled(true);
        mUploadCancelLayout.setFocusable(true);

        mUploadPauseDimView.setVisibility(View.GONE);
        mUploadPauseLayout.setBackgroundColor(Color.parseColor("#4c4c4c"));
        mUploadPauseLayout.setEnabled(true);
        mUploadPauseLayout.setFocusable(true);
    }

    private void enableDownloadOptionMenu()
    {
        mDownloadCancelDimView.setVisibility(View.GONE);
        mDownloadCancelLayout.setEnabled(true);
        mDownloadCancelLayout.setFocusable(true);

        mDownloadPauseDimView.setVisibility(View.GONE);
        mDownloadPauseLayout.setEnabled(true);
        mDownloadPauseLayout.setFocusable(true);
    }

    /**
     * Android calls a view's OnTouchListener only while the view is enabled, so disabling these
     * layouts also stops the cancel and pause touch handlers below.
     */
    private void disableUploadOptionMenu()
    {
        mUploadCancelLayout.setBackgroundColor(Color.parseColor("#4c4c4c"));
        mUploadCancelDimView.setVisibility(View.VISIBLE);
        mUploadCancelLayout.setEnabled(false);
        mUploadCancelLayout.setFocusable(false);

        mUploadPauseLayout.setBackgroundColor(Color.parseColor("#4c4c4c"));
        mUploadPauseDimView.setVisibility(View.VISIBLE);
        mUploadPauseLayout.setEnabled(false);
        mUploadPauseLayout.setFocusable(false);
    }

    private void disableDownloadOptionMenu()
    {
        mDownloadCancelLayout.setBackgroundColor(Color.parseColor("#4c4c4c"));
        mDownloadCancelDimView.setVisibility(View.VISIBLE);
        mDownloadCancelLayout.setEnabled(false);
        mDownloadCancelLayout.setFocusable(false);

        mDownloadPauseLayout.setBackgroundColor(Color.parseColor("#4c4c4c"));
        mDownloadPauseDimView.setVisibility(View.VISIBLE);
        mDownloadPauseLayout.setEnabled(false);
        mDownloadPauseLayout.setFocusable(false);
    }

    /**
     * Attaches the four option-button touch handlers. Each one acts on ACTION_DOWN, changes the
     * background colour on UP and MOVE, and returns true to consume the whole gesture.
     */
    private void setListBackgroundColor()
    {
        mUploadCancelLayout.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Cancel acts on the press itself rather than on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    int count = 0;
                    // Pauses the uploads before counting and asking. The cancel flag records that
                    // this press did the pausing, so a later decline knows to resume.
                    if (mUploadManager.getState() != WHFileManagerState.STATE.PAUSE)
                    {
                        mUploadManager.pause();
                        mUploadPauseImg.setBackgroundResource(R.drawable.ic_menu_upload);
                        mUploadPauseText.setText("다시올리기");
                        mUploadCancelFlag = true;
                        mUploadFlag = false;
                    }

                    // Counts items in ING, WAIT or PAUSE state. For example, a list of 5 with 2
                    // ING, 1 PAUSE and 2 in other states gives 3, and that number appears in the
                    // dialog message.
                    for (int i = 0; i < mUploadManager.getCount(); i++)
                    {
                        if (mUploadManager.getList().get(i).getState() == WHDownUploadListItem.STATE.ING
                                || mUploadManager.getList().get(i).getState() == WHDownUploadListItem.STATE.WAIT
                                || mUploadManager.getList().get(i).getState() == WHDownUploadListItem.STATE.PAUSE)
                        {
                            count++;
                        }
                    }

                    mUploadCancelLayout.setBackgroundColor(Color.parseColor("#60678f"));
                    // With nothing pending, any remaining items are cleared at once and no dialog
                    // is shown.
                    if (count == 0)
                    {
                        if (mUploadManager.getCount() != 0)
                        {
                            mUploadManager.clear();
                        }
                    }
                    else
                    {
                        new WHMakeDialog(WHFileManagerActivity.this);
                        WHMakeDialog dialog = new WHMakeDialog(WHFileManagerActivity.this);
                        dialog.setMessage(count + "개의 올리기 대기 파일이\n있습니다. 취소하시겠습니까?");
                        // The positive button carries the dialog_no string and declines the
                        // cancel. It resumes only if this press did the pausing; uploads the user
                        // had already paused stay paused.
                        dialog.setPositiveButton(R.string.dialog_no, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                if (mUploadCancelFlag == true)
                                {
                                    mUploadCancelFlag = false;
                                    mUploadManager.resume();
                                    mUploadPauseImg.setBackgroundResource(R.drawable.ic_menu_pause);
                                    mUploadPauseText.setText("일시중지");
                                    mUploadFlag = true;
                                }
                            }
                        }).setNegativeButton(R.string.dialog_yes, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // Confirming clears the whole upload list, shows a toast and
                                // closes the screen.
                                mUploadManager.clear();
                                Toast.makeText(WHFileManagerActivity.this, "올리기가 취소되었습니다.", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        });
                        dialog.show();
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Release restores the base colour; MOVE shows an intermediate colour.
                    mUploadCancelLayout.setBackgroundColor(Color.parseColor("#4c4c4c"));
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    mUploadCancelLayout.setBackgroundColor(Color.parseColor("#4f5576"));
                }

                return true;
            }
        });
        mUploadPauseLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mUploadPauseLayout.setBackgroundColor(Color.parseColor("#60678f"));

                    // With an empty list, only the label is reset and the manager is not touched.
                    if (mUploadManager.getCount() == 0)
                    {
                        mUploadPauseText.setText("일시중지");
                    }
                    else
                    {
                        // Toggles on mUploadFlag. Every branch sets the icon, the label and the
                        // flag together, so they stay consistent.
                        if (mUploadFlag == true)
                        {
                            mUploadManager.pause();
                            mUploadPauseImg.setBackgroundResource(R.drawable.ic_menu_upload);
                            mUploadPauseText.setText("다시올리기");
                            mUploadFlag = false;
                        }
                        else
                        {
                            mUploadManager.resume();
                            mUploadPauseImg.setBackgroundResource(R.drawable.ic_menu_pause);
                            mUploadPauseText.setText("일시중지");
                            mUploadFlag = true;
                        }
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    mUploadPauseLayout.setBackgroundColor(Color.parseColor("#4c4c4c"));
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    mUploadPauseLayout.setBackgroundColor(Color.parseColor("#4f5576"));
                }

                return true;
            }
        });
        // Download counterpart of the upload cancel handler, using mDownloadCancelFlag and the
        // download labels.
        mDownloadCancelLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    int count = 0;
                    // Pausing first means the dialog's decline button can resume exactly what this
                    // press stopped.
                    if (mDownloadManager.getState() != WHFileManagerState.STATE.PAUSE)
                    {
                        mDownloadManager.pause();
                        mDownloadPauseImg.setBackgroundResource(R.drawable.ic_menu_download);
                        mDownloadPauseText.setText("다시받기");
                        mDownloadCancelFlag = true;
                        mDownloadFlag = false;
                    }

                    // Counts ING, WAIT and PAUSE downloads for the dialog. When there are none,
                    // the list is cleared without asking.
                    for (int i = 0; i < mDownloadManager.getCount(); i++)
                    {
                        if (mDownloadManager.getList().get(i).getState() == WHDownUploadListItem.STATE.ING
                                || mDownloadManager.getList().get(i).getState() == WHDownUploadListItem.STATE.WAIT
                                || mDownloadManager.getList().get(i).getState() == WHDownUploadListItem.STATE.PAUSE)
                        {
                            count++;
                        }
                    }

                    mDownloadCancelLayout.setBackgroundColor(Color.parseColor("#60678f"));
                    if (count == 0)
                    {
                        if (mDownloadManager.getCount() != 0)
                        {
                            mDownloadManager.clear();
                        }
                    }
                    else
                    {
                        new WHMakeDialog(WHFileManagerActivity.this);
                        WHMakeDialog dialog = new WHMakeDialog(WHFileManagerActivity.this);
                        dialog.setMessage(count + "개의 내리기 대기 파일이\n있습니다. 취소하시겠습니까?");
                        dialog.setPositiveButton(R.string.dialog_no, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // Resumes downloads only if this cancel press paused them.
                                if (mDownloadCancelFlag == true)
                                {
                                    mDownloadCancelFlag = false;
                                    mDownloadManager.resume();
                                    mDownloadPauseImg.setBackgroundResource(R.drawable.ic_menu_pause);
                                    mDownloadPauseText.setText("일시중지");
                                    mDownloadFlag = true;
                                }
                            }
                        }).setNegativeButton(R.string.dialog_yes, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // Confirming clears every download, shows a toast and closes the
                                // screen.
                                mDownloadManager.clear();
                                Toast.makeText(WHFileManagerActivity.this, "내리기가 취소되었습니다.", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        });
                        dialog.show();
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    mDownloadCancelLayout.setBackgroundColor(Color.parseColor("#4c4c4c"));
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    mDownloadCancelLayout.setBackgroundColor(Color.parseColor("#4f5576"));
                }

                return true;
            }
        });
        mDownloadPauseLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mDownloadPauseLayout.setBackgroundColor(Color.parseColor("#60678f"));
                    // Empty list: only resets the label. Otherwise mDownloadFlag decides whether
                    // this press pauses or resumes.
                    if (mDownloadManager.getCount() == 0)
                    {
                        mDownloadPauseText.setText("일시중지");
                    }
                    else
                    {
                        if (mDownloadFlag == true)
                        {
                            mDownloadManager.pause();
                            mDownloadPauseImg.setBackgroundResource(R.drawable.ic_menu_download);
                            mDownloadPauseText.setText("다시받기");
                            mDownloadFlag = false;
                        }
                        else
                        {
                            mDownloadManager.resume();
                            mDownloadPauseImg.setBackgroundResource(R.drawable.ic_menu_pause);
                            mDownloadPauseText.setText("일시중지");
                            mDownloadFlag = true;
                        }
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    mDownloadPauseLayout.setBackgroundColor(Color.parseColor("#4c4c4c"));
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    mDownloadPauseLayout.setBackgroundColor(Color.parseColor("#4f5576"));
                }
                return true;
            }
        });
    }

    /**
     * Only ever disables the title button, and only when both lists are empty; enabling is left to
     * the listeners.
     */
    private void btnDisable()
    {
        if (mUploadManager.getCount() == 0 && mDownloadManager.getCount() == 0)
        {
            getTitleView().setCCDeleteBtnNotEnable();
        }
    }

    /**
     * Tab handlers that rebind the list like setUploadMode and setDownloadMode. Unlike those
     * methods, they do not call setOptionMenuChange, so the pause labels keep whatever was last
     * set.
     */
    private void setEvent()
    {
        mDownloadTab.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                mTabAreaLayout.removeAllViews();
                mTabAreaLayout.addView(mDownloadTabLayout);
                mOptionMenuAreaLayout.removeAllViews();
                mOptionMenuAreaLayout.addView(mDownloadOptionMenu);
                mUpDownLoadCheck = 12;

                // Looks up the download list again by the same id that getLayouts used.
                mDownloadListView = (ListView) findViewById(R.id.download_listview);

                mUploadListView.setVisibility(View.GONE);
                mDownloadListView.setVisibility(View.VISIBLE);

                mUpDownloadAdapter = new WHFileManagerUpDownloadListAdapter(WHFileManagerActivity.this, mDownloadManager,
                        DOWNLOAD);
                setStateFlag(DOWNLOAD);
                mDownloadListView.setAdapter(mUpDownloadAdapter);
                // Forces an immediate redraw of the newly bound list.
                mUpDownloadAdapter.notifyDataSetChanged();
            }
        });
        mUploadTab.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                mTabAreaLayout.removeAllViews();
                mTabAreaLayout.addView(mUploadTabLayout);
                mOptionMenuAreaLayout.removeAllViews();
                mOptionMenuAreaLayout.addView(mUploadOptionMenu);
                mUpDownLoadCheck = 11;
                mUploadListView.setVisibility(View.VISIBLE);
                mDownloadListView.setVisibility(View.GONE);

                mUpDownloadAdapter = new WHFileManagerUpDownloadListAdapter(WHFileManagerActivity.this, mUploadManager,
                        UPLOAD);
                setStateFlag(UPLOAD);
                mUploadListView.setAdapter(mUpDownloadAdapter);
                mUpDownloadAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Closes the screen when there is no session manager or it has no file-server session. The
     * upload and download notifications are hidden first.
     */
    @Override
    protected void onBindedToSessionManager(WHSessionManager sessionManagerBindedTo)
    {
        if (sessionManagerBindedTo == null
                || (sessionManagerBindedTo != null && sessionManagerBindedTo.getSessionOfFileServer() == null))
        {
            WHNotificationCenter.newUploadNoti(WHFileManagerActivity.this).hide();
            WHNotificationCenter.newDownloadNoti(WHFileManagerActivity.this).hide();
            finish();
            Toast.makeText(WHFileManagerActivity.this, "로그인 후 다시 시도 해주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Title-bar handler. The left button acts as back, the right button clears completed items in
     * both directions, and the other two callbacks do nothing.
     */
    private class FileManagerCompleteDelBtn implements WHTitleCategoryListener
    {

        @Override
        public void onLeftBtnEvent()
        {
            onBackPressed();
        }

        @Override
        public void onRightBtnEvent()
        {
            // Both lists are cleared in one press, regardless of which tab is shown.
            mDownloadManager.clearCompletedItem();
            mUploadManager.clearCompletedItem();
        }

        @Override
        public void onFileManagerBtnEvent()
        {
        }

        @Override
        public void onSelectAllBtnEvent()
        {
        }

    }

    /**
     * Returns UPLOAD or DOWNLOAD for the tab whose adapter was built last, or 0 before any tab is
     * chosen.
     */
    public int getStateFlag()
    {
        return mStateFlag;
    }

    public void setStateFlag(int mStateFlag)
    {
        this.mStateFlag = mStateFlag;
    }
}

/*
 * Runs the main screen as a two-page pager: a side menu on page 0 and, on page 1, either the file
 * list fragment or the stream list fragment, swapped through fragmentChangeListener. onCreate
 * builds the pager, registers a receiver for the exit broadcast that showFatalError sends, and
 * creates the upload and download managers; onDestroy undoes these steps. When the system
 * recreates the activity with saved state, it starts a fresh copy of itself with that state copied
 * into intent extras, and the fresh onCreate rebuilds the list fragment's path and mode from them.
 * Search results come back through onActivityResult to the side menu and list fragment, and
 * logoutAndClearData deletes preview files, logs out and stops the session and transfer services.
 */
package lg.webhard.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.valdafen.library.util.Log;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.dataset.IntentConstants;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.WebhardTransferAdapter;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.dataset.WHGetSearchListDataSet;
import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.SameNameResolver;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.model.downloadUploadManager.service.UploadService;
import lg.webhard.model.downloadUploadManager.service.DownloadService;
import lg.webhard.model.downloadUploadManager.service.FileManagerState;
import lg.webhard.model.protocols.WHAppPreviewFiles;
import lg.webhard.model.protocols.WHGetFile;
import lg.webhard.model.sessionManager.SessionManagerService2;
import lg.webhard.utils.PermissionUtils;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.controller.BaseActivity;
import lg.webhard.view.WHTitleCategoryListener;
import lg.webhard.view.WHViewPager;

/**
 * Owns the pager, both list fragments and the transfer managers, and routes key, back, search and
 * side-menu events to whichever list fragment is live.
 */
public class MainActivity extends WebhardHostActivity {
    /**
     * createDownloadFolder appends this to a storage directory path, so it needs both its leading
     * and its trailing slash.
     */
    private static final String DOWNLOAD_FOLDER_NAME = "/Webhard/";
    /**
     * These three values equal Activity.RESULT_CANCELED, RESULT_OK and RESULT_FIRST_USER;
     * onActivityResult compares resultCode with REQUEST_RESULT_OK.
     */
    public static final int REQUEST_RESULT_CANCELED = 0;
    public static final int REQUEST_RESULT_OK = -1;
    public static final int REQUEST_RESULT_FIRST_USER = 1;
    /**
     * onBackPressed starts SearchActivity with this code, but onActivityResult does not check it
     * and treats any other OK result as a search result.
     */
    public static final int REQUEST_CODE_SEARCH = 100;

    /**
     * The side menu sits at position 0, left of the list page; getPageWidth makes it 90% wide.
     */
    private final static int PAGER_SIDE_MENU_PAGE = 0;
    private final static int PAGER_LIST_PAGE = 1;

    /**
     * Static so showFatalError can reach the current instance, and weak so the activity
     * can still be collected. Set in onCreate and cleared in onDestroy.
     */
    private static WeakReference<Context> activityRef;

    /**
     * Holds the list from the last search result and is handed to the side menu; a cancelled
     * result clears it.
     */
    private ArrayList<WHGetSearchListDataSet.SearchedFile> searchedFiles = null;

    private PagerAdapter pagerAdapter = null;
    private WHViewPager pager;

    /**
     * Both managers come from DownloadUploadManagerClient in onCreate and are cleared and unbound
     * in onDestroy; makeEndDialog reads both states.
     */
    private SameNameResolver downloadManager = null;
    private UploadReadyManager uploadManager = null;

    /**
     * Set by the setContentView overrides; the cast requires the layout root to be a ViewGroup.
     */
    private ViewGroup contentRoot = null;
    /**
     * Each call to onPhotoSwitchFragment nulls one of contentListFragment and streamFragment,
     * leaving only the chosen one set.
     */
    private SideMenuFragment sideMenuFragment = null;
    private FileActionFragment contentListFragment = null;
    private StreamListFragment streamFragment = null;

    /**
     * Path taken from the intent extras and passed to whichever list fragment is created first.
     */
    private ArrayList<String> filePaths = null;
    /**
     * -1 means no saved mode, and getContentListFragment then skips setPath.
     */
    private int currentListMode = -1;
    private boolean startGuideShown = false;

    /**
     * One-shot flag from the intent: getContentListFragment applies it to a new fragment and
     * resets it to false.
     */
    private boolean contentListMode = false;

    /**
     * Each key serves both as a Bundle key in onSaveInstanceState and as an intent extra key when
     * onCreate restarts the activity.
     */
    private final String streamModeKey = "STREAM_MODE";
    private final String contentListModeKey = "CONTENT_LIST_MODE";
    private final String contentFilePathKey = "CONTENT_FILE_PATH";
    private final String currentListModeKey = "CURRENT_LIST_MODE";
    private final String showStreamFolderKey = "SHOW_STREAM_FOLDER";

    /**
     * Message 0, posted from onCreate, shows the list page; message 1, posted from
     * onConfigurationChanged, starts a zero-distance fake drag; message 2, posted on every scroll
     * callback, ends a fake drag that is in progress. onDestroy removes only message 0, so a
     * pending 1 or 2 can still arrive with pager null; the catch absorbs the resulting exception.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // With contentListFragment or pager null, case 0 has no break and falls
                    // through into case 1.
                    case 0:
                        if (contentListFragment != null && pager != null) {
                            pager.setCurrentItem(PAGER_LIST_PAGE);
                            pager.findFocus();
                            break;
                        }
                    // fakeDragBy(0) moves nothing; the drag stays open until a message 2 calls
                    // endFakeDrag.
                    case 1:
                        if (!pager.isFakeDragging()) {
                            pager.beginFakeDrag();
                            pager.fakeDragBy(0);
                            break;
                        }
                        break;
                    case 2:
                        if (pager.isFakeDragging()) {
                            pager.endFakeDrag();
                            break;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception ignored) {
            }

            // Runs for every message, after the switch.
            super.handleMessage(msg);
        }
    };

    /**
     * Static, so one dialog can be pending across instances; a non-null value blocks new dialogs
     * until a button handler resets it to null.
     */
    public static WebhardDialogBuilder sessionTimeoutDialog;

    /**
     * Builds the connection-closed dialog only when none is pending and activityRef still points
     * to a live instance; the dialog is built on that instance.
     */
    private BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            if (sessionTimeoutDialog == null)
                if (activityRef != null)
                    if (activityRef.get() != null) {
                        sessionTimeoutDialog = new WebhardDialogBuilder(activityRef.get());
                        // Both callbacks clear stored credentials when auto-login is off, log out,
                        // open LoginActivity and finish; they differ only in the boolean extra
                        // name passed to LoginActivity.
                        sessionTimeoutDialog.setMakeDialogListener(new DialogResultListener() {
                            @Override
                            public void onDialogPositiveStringClick(String query) {
                                sessionTimeoutDialog = null;
                                if (getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_NONE) {
                                    getProperties().setLoginId("");
                                    getProperties().setLoginPassword("");
                                }
                                logoutAndClearData();
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        LoginActivity.class);
                                intent.putExtra("SESSIONTIMEOUT", true);
                                startActivity(intent);
                                finish();

                            }
                            @Override
                            public void onDialogPositiveBooleanClick(boolean isPositive) {
                                sessionTimeoutDialog = null;
                                if (getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_NONE) {
                                    getProperties().setLoginId("");
                                    getProperties().setLoginPassword("");
                                }
                                logoutAndClearData();
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        LoginActivity.class);
                                intent.putExtra("SESSIONTIMEOUT_LOGOUT", true);
                                startActivity(intent);
                                finish();

                            }
                        });
                        // Non-cancelable, so the dialog closes only through its single button,
                        // which always runs the logout path.
                        sessionTimeoutDialog.setCancelable(false);
                        sessionTimeoutDialog.setTitle("접속 종료");
                        // The extra holds an ordinal sent by showFatalError; an unknown
                        // value maps to CONNECTION_ERROR.
                        ServiceFatalError fatalError = ServiceFatalError.valueOf(intent.getExtras().getInt("ELSE_TEXT"));
                        // valueOf(int) always returns one of the three values, so exactly one of
                        // these branches sets the message.
                        if (fatalError == ServiceFatalError.CONNECTION_ERROR) {
                            sessionTimeoutDialog.setMessage("연결이 종료되었습니다.\n재 로그인 후 이용 가능합니다.");
                        } else if (fatalError == ServiceFatalError.NETWORK_ERROR) {
                            sessionTimeoutDialog
                                    .setMessage("일시적인 네트워크 문제로 연결이 종료됩니다. 다시 로그인해주세요.");
                        } else if (fatalError == ServiceFatalError.SESSION_MISSING_ERROR) {
                            sessionTimeoutDialog
                                    .setMessage("연결 허용갯수를 초과하였습니다. 기존 접속을 끊고 잠시후에 접속하세요.");
                        }
                        sessionTimeoutDialog.setOneButton(R.string.dialog_ok);
                        sessionTimeoutDialog.show();

                    }
        }
    };

    /**
     * Only onBind adds behaviour, logging the manager state; onPause overrides the adapter method
     * with an empty body.
     */
    private WebhardTransferAdapter downloadListener = new WebhardTransferAdapter() {
        @Override
        public void onUpdated() {
            super.onUpdated();
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onCompleted(int err) {
            super.onCompleted(err);
        }

        @Override
        public void onBind() {
            Log.e("다운로드 Bind 호출!");
            Log.e("다운로드 상태  " + (downloadManager != null ? downloadManager.getState() : ""));
        }

    };

    /**
     * Logs the state on bind only when uploadManager has already been assigned.
     */
    private WebhardTransferAdapter uploadListener = new WebhardTransferAdapter() {
        @Override
        public void onBind() {
            super.onBind();
            if (uploadManager != null) {
                Log.e("업로드 상태  " + uploadManager.getState());
                Log.e("업로드 Bind 호출!");
            }
        }

        @Override
        public void onCompleted(int err) {
            super.onCompleted(err);
        }

        @Override
        public void onUpdated() {
            super.onUpdated();
        }
    };

    /**
     * Type 0 selects the file list fragment and type 1 the stream fragment; other values only
     * record the type. fragmentType tells destroyItem which fragment kind to keep, and
     * notifyDataSetChanged makes getItemPosition return POSITION_NONE for the old list page so it
     * is rebuilt.
     */
    public WHMainFragmentChangeListener fragmentChangeListener = new WHMainFragmentChangeListener() {
        @Override
        public void onPhotoSwitchFragment(int fragmentType) {
            // Recorded before the swap so destroyItem, run during the following
            // notifyDataSetChanged, removes the outgoing fragment kind.
            pagerAdapter.fragmentType = fragmentType;
            switch (fragmentType) {
                case 0:
                    // getContentListFragment reuses an existing fragment, so switching back keeps
                    // its path and mode.
                    pagerAdapter.listFragment = getContentListFragment();
                    if (contentListFragment != null) {
                        contentListFragment.setContentListMode(true);

                        startGuideShown = false;
                    }

                    streamFragment = null;
                    break;
                case 1:
                    pagerAdapter.listFragment = getStreamFragment();
                    contentListFragment = null;
                    break;
                default:
                    break;
            }
            // runOnUiThread runs the update at once on the UI thread and otherwise posts it, so
            // callers on any thread reach the adapter on the UI thread.
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    pagerAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Inflates here and passes the view on, so the View overload records contentRoot for layouts
     * given by resource id as well.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater infaltor = LayoutInflater.from(this);
        View rootView = infaltor.inflate(layoutResID, null);
        setContentView((ViewGroup) rootView);
    }

    @Override
    public void setContentView(View v) {
        super.setContentView(v);
        contentRoot = (ViewGroup) v;
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        contentRoot = (ViewGroup) v;
    }

    /**
     * Sets up the pager, receiver and managers, then reads the intent extras that the saved-state
     * restart below, or another caller, supplies.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("onCreate()");
        setContentView(R.layout.webhard_main_layout);

        // Set before the restart branch; onDestroy clears it only while it still points to this
        // instance.
        activityRef = new WeakReference<Context>(this);

        contentListFragment = null;
        streamFragment = null;

        // On recreation, the five saved values are copied into a new intent and a fresh instance
        // replaces this one. For example, saved path [a, b], mode 2 and content-list mode true
        // reach the new onCreate, whose getContentListFragment calls setPath(filePaths, 2) and
        // setContentListMode(true). The return leaves the pager, receiver and managers of this
        // instance unset.
        if (savedInstanceState != null) {
            boolean isStreamMode = savedInstanceState.getBoolean(streamModeKey, false);
            boolean isContentListMode = savedInstanceState
                    .getBoolean(contentListModeKey, false);
            boolean isShowStreamFoler = savedInstanceState.getBoolean(showStreamFolderKey, false);
            ArrayList<String> savedPath = savedInstanceState
                    .getStringArrayList(contentFilePathKey);
            int savedListMode = savedInstanceState.getInt(currentListModeKey, -1);

            Intent intent = new Intent(MainActivity.this, MainActivity.class);

            intent.putExtra(streamModeKey, isStreamMode);
            intent.putExtra(contentFilePathKey, savedPath);
            intent.putExtra(contentListModeKey, isContentListMode);
            intent.putExtra(currentListModeKey, savedListMode);
            intent.putExtra(showStreamFolderKey, isShowStreamFoler);

            Log.d("isStreamMode: " + isStreamMode);
            Log.d("savedPath: " + savedPath);
            Log.d("contentListMode: " + isContentListMode);
            Log.d("savedListMode: " + savedListMode);
            Log.d("isShowStreamFoler: " + isShowStreamFoler);

            startActivity(intent);
            finish();

            return;
        }

        // Created before the adapter because getItem(0) returns this instance.
        if (sideMenuFragment == null)
            sideMenuFragment = new SideMenuFragment();


        // The adapter must exist before setAdapter, and its getItem reads the fragment fields of
        // this activity.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pager = (WHViewPager) this.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Selecting the side menu refreshes its disk and fax/SMS status, copies the list mode into
        // its search field state and closes any open menu of the list fragments.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == PAGER_SIDE_MENU_PAGE) {
                    sideMenuFragment.setDiskInfo();
                    sideMenuFragment.setFaxSmsStatus();
                    if (contentListFragment != null) {
                        sideMenuFragment.setSearchEditStatus(contentListFragment.getCurrentMode());
                        contentListFragment.closeMenu();
                    }
                    if (streamFragment != null) {
                        streamFragment.closeMenu();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Each scroll callback posts message 2, which ends a fake drag started by message
                // 1 after a configuration change.
                handler.sendEmptyMessageDelayed(2, 10);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Side-menu clicks go through the same listener the file list fragment uses for its
        // start-menu buttons.
        sideMenuFragment.setListener(new setBackToToplistener());
        // The receiver is registered as not exported, and showFatalError sets this app's package
        // on the broadcast so it is delivered here.
        IntentFilter intentFilter = new IntentFilter("ACTION_LGWEBHARD_EXIT");
        ContextCompat.registerReceiver(this, sessionTimeoutReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Delivered 10 ms later, after the pager has its adapter, to move to the list page.
        handler.sendEmptyMessageDelayed(0, 10);


        // Both managers are created with listeners that log when the underlying service binds.
        uploadManager = DownloadUploadManagerClient.createUploadManager(MainActivity.this, uploadListener);
        downloadManager = DownloadUploadManagerClient.createDownloadManager(MainActivity.this, downloadListener);

        // Without extras, filePaths stays null, currentListMode -1 and contentListMode false, so
        // the list fragment starts with no path.
        if (getIntent() != null) {
            if (filePaths != null)
                filePaths.clear();


            filePaths = getIntent().getStringArrayListExtra(contentFilePathKey);
            currentListMode = getIntent().getIntExtra(currentListModeKey, -1);
            contentListMode = getIntent().getBooleanExtra(contentListModeKey, false);

            boolean isShowStreamFoler = getIntent().getBooleanExtra(showStreamFolderKey, false);

            // Only turns the preference on; a false extra leaves it unchanged.
            if (isShowStreamFoler) {
                getProperties().setShowStreamFolder(true);
            }

            // Switches to the stream fragment before the adapter first asks for the list page, so
            // getItem returns the stream fragment.
            if (getIntent().getBooleanExtra(streamModeKey, false)) {
                fragmentChangeListener.onPhotoSwitchFragment(1);
            }

            // Rebuilds the list page from the fields just read.
            runOnUiThread(new Runnable() {
                public void run() {

                    pagerAdapter.notifyDataSetChanged();
                }
            });
        }

        // Opens on the list page, with the side menu to its left.
        pager.setCurrentItem(PAGER_LIST_PAGE);
    }

    /**
     * Recomputes the usable width and passes it to whichever list fragment is live; the stream
     * fragment also receives the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("onConfigurationChanged");

        // On API 30 and up, the width is the window bounds minus left and right system-bar insets;
        // for example 2400 px bounds with a 120 px left inset gives 2280. Older versions use
        // Display.getWidth.
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            android.graphics.Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars());
            width = windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            Display dis = getWindowManager().getDefaultDisplay();
            width = dis.getWidth();
        }

        if (contentListFragment != null)
            contentListFragment.configurationChangedData(width);
        else if (streamFragment != null)
            streamFragment.configurationChangedData(width, newConfig.orientation);

        // Starts the zero-distance fake drag that message 2 ends on the next scroll callback.
        handler.sendEmptyMessageDelayed(1, 10);

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Same width calculation as onConfigurationChanged, applied only to the file list fragment;
     * onResume calls it on every resume.
     */
    private void updateDisplayWidth() {
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            android.graphics.Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars());
            width = windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            Display dis = getWindowManager().getDefaultDisplay();
            width = dis.getWidth();
        }

        if (contentListFragment != null) {
            Log.d("displayWidth: " + width);
            contentListFragment.configurationChangedData(width);
        }
    }

    /**
     * Clears and unbinds both managers, hides both transfer notifications, unregisters the
     * receiver and drops the fragment, adapter and listener references.
     */
    @Override
    protected void onDestroy() {
        Log.d("");

        // dbclear runs before unbind for each manager; the null checks cover the restart path in
        // onCreate, which never creates them.
        if (uploadManager != null) {
            uploadManager.dbclear();
            uploadManager.unbind();
            uploadManager = null;
        }
        if (downloadManager != null) {
            downloadManager.dbclear();
            downloadManager.unbind();
            downloadManager = null;
        }


        // Hides both transfer notifications, whatever state the transfers are in.
        TransferNotification.createUpload(MainActivity.this).hide();
        TransferNotification.createDownload(MainActivity.this).hide();

        // After the restart path in onCreate the receiver was never registered, so
        // unregisterReceiver throws; the catch prints it and continues.
        try {
            unregisterReceiver(sessionTimeoutReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        sessionTimeoutReceiver = null;

        // Only message 0 is removed; messages 1 and 2 may still be queued.
        if (handler != null)
            handler.removeMessages(0);
        handler = null;

        pager = null;
        // clear sets the page count to 0 before notifying, so destroyItem skips its own fragment
        // removal during teardown.
        if (pagerAdapter != null) {
            pagerAdapter.clear();
            pagerAdapter = null;
        }


        // Releases views under the decor view through the base activity helper.
        BaseActivity.unbindView(getWindow().getDecorView());

        if (searchedFiles != null) {
            searchedFiles.clear();
            searchedFiles = null;
        }

        contentListFragment = null;

        // filePaths is cleared and nulled only when it has entries; an empty list keeps its
        // reference.
        if (filePaths != null) {
            if (filePaths.size() > 0) {
                filePaths.clear();
                filePaths = null;
            }
        }

        sideMenuFragment = null;
        // The identity check keeps a newer instance's reference, for example the one started by
        // the restart path, whose onCreate can run before this onDestroy.
        if (activityRef != null && activityRef.get() == this) activityRef = null;
        contentRoot = null;
        downloadListener = null;
        uploadListener = null;

        System.gc();

        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("onResume()");
        // Passing 0 and 0 turns off the transition animation when the screen comes back.
        overridePendingTransition(0, 0);

        updateDisplayWidth();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Only the SETTINGS_LOGOUT extra acts here; getIntent is not updated, so the extras read in
     * onCreate stay as they were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A true value logs out, opens LoginActivity and finishes this instance.
        boolean isFinish = intent.getBooleanExtra("SETTINGS_LOGOUT", false);

        Log.d("finish WHMainActivity by intent.....finish:" + isFinish);

        if (isFinish) {
            logoutAndClearData();
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * The menu key on the list page slides to the side menu; the event is always passed on to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_MENU)) {
            if (pager.getCurrentItem() == PAGER_LIST_PAGE) {
                Log.d("onKeyDown");
                pager.setCurrentItem(PAGER_SIDE_MENU_PAGE, true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checked in order: a stored search list reopens SearchActivity with its results, the
     * side-menu page returns to the list, and otherwise the live list fragment handles the key.
     */
    @Override
    public void onBackPressed() {
        Log.d("MainActivity back key!!");


        // A non-null search list means the user came from search results, so back returns there
        // with the query and counts restored.
        if (sideMenuFragment.getSearchList() != null) {
            Intent i = new Intent(MainActivity.this, SearchActivity.class);
            i.putExtra("SEARCH_LIST", sideMenuFragment.getSearchList());
            i.putExtra("SEARCH_QUERY", sideMenuFragment.getSearchName());
            i.putExtra("SEARCH_WEB_COUNT", sideMenuFragment.getSearchWebCount());
            i.putExtra("SEARCH_BACK_COUNT", sideMenuFragment.getSearchBackCount());
            startActivityForResult(i, REQUEST_CODE_SEARCH);
        } else if (pager.getCurrentItem() == PAGER_SIDE_MENU_PAGE) {
            pager.setCurrentItem(PAGER_LIST_PAGE, true);
        } else if (contentListFragment != null) {
            // The fragment returns a code and this activity acts on it.
            int result = contentListFragment.onBackPressed();
            Log.d("result: " + result);

            // Codes from FileActionFragment.onBackPressed: -1 and 3 need nothing more here, 0
            // asks to exit, 1 closes, and 2 goes to the login screen.
            switch (result) {
                case -1:
                    Log.d("backpress");
                    break;
                case 0:
                    makeEndDialog();
                    break;
                case 1:
                    finish();
                    break;
                case 2:
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                    finish();
                    break;
                case 3:
                    Log.d("Guide layout VISIBLE");
                    break;
                default:
                    break;
            }
        } else if (streamFragment != null) {
            // The stream fragment handles back by itself, with no code returned.
            streamFragment.onBackPressed();

        }


    }

    /**
     * Asks before exiting, with a different message when any transfer is running or paused; both
     * OK handlers clear stored credentials and the transfer id when auto-login is off, log out and
     * finish.
     */
    public void makeEndDialog() {
        // Reads the states of both managers, so both must already be set, as onCreate does.
        if (uploadManager.getState() == FileManagerState.STATE.RUNNING || uploadManager.getState() == FileManagerState.STATE.PAUSE || downloadManager.getState() == FileManagerState.STATE.RUNNING || downloadManager.getState() == FileManagerState.STATE.PAUSE) {
            final WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
            dialog.setMessage(R.string.dialog_confirm_finish);
            // OK sits on the builder's negative button and cancel on its positive button.
            dialog.setNegativeButton(R.string.dialog_ok,
                    new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_NONE) {
                                getProperties().setLoginId("");
                                getProperties().setLoginPassword("");
                                getProperties().setUpDownloadId("");
                            }
                            logoutAndClearData();
                            finish();
                        }
                    }).setPositiveButton(R.string.dialog_cancle,
                    new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 전송중일때
                        }
                    });
            dialog.show();
        } else {

            // No transfer is active, so the plain exit message is used.
            final WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
            dialog.setMessage("웹하드™를 종료 하시겠습니까?");
            dialog.setNegativeButton(R.string.dialog_ok,
                    new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_NONE) {
                                getProperties().setLoginId("");
                                getProperties().setLoginPassword("");
                                getProperties().setUpDownloadId("");
                            }
                            logoutAndClearData();
                            finish();
                        }
                    }).setPositiveButton(R.string.dialog_cancle,
                    new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialog.show();
        }
    }

    /**
     * Page 0 is always the side menu; page 1 is whatever listFragment holds, and destroyItem
     * removes a replaced list fragment so it is not reattached.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Two pages until clear sets this to 0 during onDestroy.
         */
        int pageCount = 2;
        /**
         * Filled lazily by getItem or replaced by onPhotoSwitchFragment.
         */
        public Fragment listFragment;
        /**
         * 0 keeps a FileActionFragment and 1 keeps a StreamListFragment when destroyItem runs.
         */
        public int fragmentType = 0;

        public PagerAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists under the position's tag,
         * which is why destroyItem removes outgoing list fragments.
         */
        @Override
        public Fragment getItem(int position) {
            Log.e("pager  position = " + position);
            if (position == PAGER_SIDE_MENU_PAGE)
                return sideMenuFragment;
            else {
                // Falls back to the file list fragment when no switch has filled listFragment.
                if (listFragment == null) {
                    Log.d("mListFragment == null");
                    listFragment = getContentListFragment();
                }
                return listFragment;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * The side menu takes 90% of the pager width, so 10% of the list page stays visible beside
         * it.
         */
        @Override
        public float getPageWidth(int position) {
            if (position == PAGER_SIDE_MENU_PAGE)
                return 0.9f;
            return 1f;
        }

        /**
         * POSITION_NONE for every list fragment makes each notifyDataSetChanged rebuild page 1,
         * while the side menu stays in place.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object instanceof SideMenuFragment)
                return POSITION_UNCHANGED;
            else
                return POSITION_NONE;
        }

        /**
         * With a count of 0, the pager drops both pages on the next update.
         */
        public void clear() {
            pageCount = 0;
            this.notifyDataSetChanged();
        }

        /**
         * FragmentPagerAdapter only detaches a destroyed fragment and would reattach it by tag;
         * removing a list fragment of the other kind makes the next instantiateItem call getItem,
         * which returns the new listFragment.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {

            super.destroyItem(container, position, object);

            boolean remove = false;

            // The side menu is never removed; a list fragment is removed when it does not match
            // fragmentType, so after a switch to type 1 an outgoing FileActionFragment is removed.
            if (!(object instanceof SideMenuFragment))
                if (fragmentType == 1) {
                    if (!(object instanceof StreamListFragment))
                        remove = true;
                } else {
                    if (!(object instanceof FileActionFragment))
                        remove = true;
                }

            if (remove) {
                // With 2 pages, positions 0 and 1 pass; after clear the count is 0, so position 1
                // fails and no removal runs.
                if (position <= getCount()) {
                    FragmentTransaction trans = ((Fragment) object)
                            .getFragmentManager().beginTransaction();
                    trans.remove((Fragment) object);
                    trans.commitNow();
                }
            }
        }
    }

    /**
     * Creates the file list fragment once and applies the restored path, mode and content-list
     * flag only at creation; later calls return the same instance until a switch to stream mode
     * nulls it.
     */
    private FileActionFragment getContentListFragment() {
        if (contentListFragment == null) {
            Log.d("mContentList == null");
            contentListFragment = new FileActionFragment();

            // The path is applied only with a saved mode, since setPath takes both.
            if (currentListMode > -1)
                contentListFragment.setPath(filePaths, currentListMode);
            // Reset after use so a fragment created later starts without the restored flag.
            if (contentListMode) {
                contentListFragment.setContentListMode(contentListMode);
                contentListMode = false;

            }

            // Lets the fragment request a switch to stream mode, and registers the title-button
            // and menu-click listeners.
            contentListFragment.setChangeListListener(fragmentChangeListener);

            contentListFragment.setListener(new TitleBtnEventPagerMove());
            contentListFragment.setListener(new setBackToToplistener());

        }
        return contentListFragment;
    }

    /**
     * Creates the stream fragment once, passing filePaths when present.
     */
    private StreamListFragment getStreamFragment() {
        if (streamFragment == null) {
            streamFragment = new StreamListFragment();
            if (filePaths != null)
                streamFragment.setPath(filePaths);

            streamFragment.setChangeListListener(fragmentChangeListener);
            streamFragment.setListener(new TitleBtnEventPagerMove());
        }
        return streamFragment;
    }

    /**
     * Builds the folder under the public Downloads directory on API 30 and up, or under the
     * external storage root before that; for example dirName "/Webhard/" gives a path ending in
     * Download/Webhard/. An existing folder is left as it is, and the mkdirs result is not
     * checked.
     */
    private void createDownloadFolder(String dirName) {
        Log.d("dirName: " + dirName);
        File actionDir = null;
        // Environment.getExternalStoragePublicDirectory is used from API 30 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            actionDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + dirName);
        } else {
            actionDir = new File(Environment.getExternalStorageDirectory().toString() + dirName);
        }
        if (!actionDir.exists())
            actionDir.mkdirs();
    }

    // Asks the running activity to show the connection-closed dialog
    public static void showFatalError(ServiceFatalError fatalError) {
        // Does nothing when no live instance is registered.
        if (activityRef != null && activityRef.get() != null) {
            Intent intent = new Intent("ACTION_LGWEBHARD_EXIT");
            // The package restricts delivery to this app's receivers, which matches the
            // not-exported registration in onCreate.
            intent.setPackage("lg.webhard");
            // The ordinal is sent as an int and decoded by ServiceFatalError.valueOf(int); for
            // example NETWORK_ERROR is sent as 1.
            intent.putExtra("ELSE_TEXT", fatalError.ordinal());
            activityRef.get().sendBroadcast(intent);
        }
    }

    /**
     * Forwards document-tree and stream-move results to the live fragment, then handles permission
     * codes, and treats any other OK result as a search result.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Log.d("WHMainActivity onActivityResult()");
        Log.d("requestCode: " + requestCode + ", resultCode: " + resultCode);

        // When the matching fragment is null, the code falls through to the branches below.
        if (requestCode == IntentConstants.REQUEST_OPEN_TREE) {
            if (contentListFragment != null) {
                contentListFragment.onActivityResult(requestCode, resultCode, intent);
                return;
            }
        }

        if (requestCode == StreamListFragment.MOVE_STREAM_RESULT) {
            if (streamFragment != null) {
                streamFragment.onActivityResult(requestCode, resultCode, intent);
                return;
            }
        }

        // A cancelled permission request finishes the activity; an essential-permission denial
        // opens the app settings.
        if (requestCode == permissionRequestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else if (resultCode == StorageSettingsUtils.RESULT_ESSENTIAL_PERMISSION_DENIED) {
                goWebhardSettings();
            }
        } else if (requestCode == StorageSettingsUtils.REQ_CODE_APP_SETTING) {
            // Returning from the app settings with storage permission still missing opens the
            // settings again; otherwise the activity finishes.
            if (!PermissionUtils.checkStoragePermissions(this)) {
                goWebhardSettings();
            } else {
                finish();
            }
        } else if (resultCode == REQUEST_RESULT_OK) {
            // Missing extras default to event 0, counts 0 and mode 0.
            int searchEvent = intent.getIntExtra("SEARCH_EVENT", 0);
            Serializable searchListExtra = intent.getSerializableExtra("SEARCH_LIST");

            String searchQuery = intent.getStringExtra("SEARCH_QUERY");
            int searchWebCount = intent.getIntExtra("SEARCH_WEB_COUNT", 0);
            int searchBackCount = intent.getIntExtra("SEARCH_BACK_COUNT", 0);

            int serachMode = intent.getIntExtra("SEARCH_MODE", 0);

            String searchPath = "";
            String searchName = "";
            if (searchListExtra != null) {
                // The cast assumes SearchActivity put an ArrayList of SearchedFile under
                // SEARCH_LIST.
                searchedFiles = (ArrayList<WHGetSearchListDataSet.SearchedFile>) searchListExtra;

                if (intent.getStringExtra("SEARCH_PATH") != null) {
                    searchPath = intent.getStringExtra("SEARCH_PATH");
                } else {
                    searchPath = null;
                }

                if (intent.getStringExtra("SEARCH_NAME") != null) {
                    searchName = intent.getStringExtra("SEARCH_NAME");
                } else {
                    searchName = null;
                }
            } else {
                searchedFiles = null;
            }

            // Event 0 clears the search and shows the side menu, event 1 opens the folder of a
            // chosen result, and event 2 lists the searchPath folder itself.
            switch (searchEvent) {
                // Clearing the side menu's list also stops onBackPressed from reopening search.
                case 0:
                    sideMenuFragment.setSearchList(null);

                    if (contentListFragment != null)
                        contentListFragment.setSearchFileName(null);

                    pager.setCurrentItem(PAGER_SIDE_MENU_PAGE, true);
                    break;
                // Stores the results on the side menu so back can reopen them, then lists the
                // result's folder.
                case 1:
                    pager.setCurrentItem(PAGER_LIST_PAGE, true);
                    sideMenuFragment.setSearchList(searchedFiles);
                    sideMenuFragment.setSearchName(searchQuery);
                    sideMenuFragment.setSearchWebCount(searchWebCount);
                    sideMenuFragment.setSearchBackCount(searchBackCount);

                    if (contentListFragment != null) {
                        contentListFragment.setStartGuideVisiblity(View.GONE);

                        contentListFragment.setSearchFileName(searchName);
                        // Joins path and name with one slash; for example "/docs/" or "/docs" with
                        // "a.txt" both give "/docs/a.txt".
                        contentListFragment.setSearchFilePath(((searchPath != null) && searchPath.endsWith("/"))
                                ? searchPath + searchName : searchPath + "/" + searchName);

                        try {
                            if ((searchPath != null) && searchPath.endsWith("/")) {
                                contentListFragment.getList(searchPath + searchName, serachMode);
                            } else {
                                contentListFragment.getList(searchPath + "/" + searchName, serachMode);
                            }
                        } catch (NullPointerException e) {
                            Log.e("endsWith NullPointerException");
                        }
                    }
                    break;
                // Like event 1, but the path is used as given, with no name appended.
                case 2:
                    pager.setCurrentItem(PAGER_LIST_PAGE, true);

                    if (contentListFragment != null)
                        contentListFragment.setStartGuideVisiblity(View.GONE);

                    sideMenuFragment.setSearchList(searchedFiles);
                    sideMenuFragment.setSearchName(searchQuery);
                    sideMenuFragment.setSearchWebCount(searchWebCount);
                    sideMenuFragment.setSearchBackCount(searchBackCount);

                    if (contentListFragment != null) {
                        contentListFragment.setSearchFileName(searchName);
                        contentListFragment.setSearchFilePath(searchPath);

                        contentListFragment.getList(searchPath, serachMode);
                    }
                    break;
                default:
                    break;
            }

            Log.d("SEARCH_PATH:" + searchPath);
            Log.d("SEARCH_NAME:" + searchName);

        } else {
            // A cancelled search discards both this list and the side menu's list, emptying the
            // latter and then dropping it.
            if (searchedFiles != null)
                searchedFiles.clear();
            searchedFiles = null;

            if (sideMenuFragment.getSearchList() != null) {
                sideMenuFragment.getSearchList().clear();
                sideMenuFragment.setSearchList(null);
            }
            searchedFiles = null;
        }
    }

    /**
     * Sent across the exit broadcast by ordinal; a constant added here also needs a branch in
     * valueOf(int), or it decodes as CONNECTION_ERROR.
     */
    public enum ServiceFatalError {
        CONNECTION_ERROR, NETWORK_ERROR, SESSION_MISSING_ERROR;

        ServiceFatalError() {

        }

        /**
         * Overload beside the built-in valueOf(String), matching ordinals one by one.
         */
        public static ServiceFatalError valueOf(int id) {
            if (CONNECTION_ERROR.ordinal() == id)
                return CONNECTION_ERROR;
            if (NETWORK_ERROR.ordinal() == id)
                return NETWORK_ERROR;
            if (SESSION_MISSING_ERROR.ordinal() == id)
                return SESSION_MISSING_ERROR;
            // Any unknown id, such as 7 or -1, decodes as CONNECTION_ERROR.
            return CONNECTION_ERROR;
        }
    }

    /**
     * Gives the list fragments' title bar a right button that toggles between the side menu and
     * the list page; the other buttons do nothing here.
     */
    private class TitleBtnEventPagerMove implements WHTitleCategoryListener {

        @Override
        public void onRightBtnEvent() {
            Log.d("mPager.getCurrentItem(): " + pager.getCurrentItem());
            if (pager.getCurrentItem() != PAGER_SIDE_MENU_PAGE)
                pager.setCurrentItem(PAGER_SIDE_MENU_PAGE, true);
            else
                pager.setCurrentItem(PAGER_LIST_PAGE, true);
        }

        @Override
        public void onSelectAllBtnEvent() {

        }

        @Override
        public void onLeftBtnEvent() {

        }

        @Override
        public void onFileManagerBtnEvent() {

        }
    }

    /**
     * Handles side-menu and start-menu clicks: with the file list live, it picks the list mode by
     * view id; without it, any click switches back to the file list fragment.
     */
    class setBackToToplistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Clicks on other view ids do nothing while the file list is live.
            if (contentListFragment != null) {
                if (viewId == R.id.sidemenu_webhard || viewId == R.id.base_layout_startmenu_webhard) {// 웹하드 파일함
                    Log.d("sidemenu_webhard");
                    pager.setCurrentItem(PAGER_LIST_PAGE, true);
                    contentListFragment.setStartGuideVisiblity(View.GONE);
                    startGuideShown = false;

                    contentListFragment.setCurrentMode(WebhardPathData.LIST_MODE_WEBHARD);
                } else if (viewId == R.id.sidemenu_webhard_download_box) { // 다운로드 파일함
                    // Makes sure the download folder exists before showing the download box.
                    Log.d("sidemenu_downloadfilebox");
                    createDownloadFolder(DOWNLOAD_FOLDER_NAME);
                    pager.setCurrentItem(PAGER_LIST_PAGE, true);
                    startGuideShown = false;

                    // On API 30 and up, the download box needs a chosen document tree; a stored
                    // choice is reused, otherwise the system picker opens and its result reaches
                    // the file list fragment through onActivityResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // A stored choice sets the home path to the default tree and opens the
                        // download box at once.
                        if (getProperties().isSelectedDownloadFolder()) {
                            Log.d("exist default download folder permission");

                            contentListFragment.currentFolder.setHomePath(WebhardPathData.DEFAULT_OPEN_TREE);
                            contentListFragment.setStartGuideVisiblity(View.GONE);
                            contentListFragment.setCurrentMode(WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX);

                        } else {
                            Log.d("start ACTION_OPEN_DOCUMENT_TREE");

                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                            // Passes the default tree as the picker's initial location when
                            // DocumentFile can wrap it.
                            DocumentFile documentFolder = DocumentFile.fromTreeUri(MainActivity.this, Uri.parse(WebhardPathData.DEFAULT_OPEN_TREE));
                            if (documentFolder != null) {
                                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, documentFolder.getUri());
                            }
                            // Requests read and write access to the chosen tree.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivityForResult(intent, IntentConstants.REQUEST_OPEN_TREE);
                        }
                    } else {
                        contentListFragment.setStartGuideVisiblity(View.GONE);
                        contentListFragment.setCurrentMode(WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX);
                    }

                } else if (viewId == R.id.sidemenu_backuphard || viewId == R.id.base_layout_startmenu_backuphard) { // 백업하드
                    Log.d("sidemenu_backuphard");
                    pager.setCurrentItem(PAGER_LIST_PAGE, true);
                    contentListFragment.setStartGuideVisiblity(View.GONE);
                    startGuideShown = false;
                    contentListFragment.setCurrentMode(WebhardPathData.LIST_MODE_BACKUPHARD);
                }
            } else {
                // Stream mode was live, so any click switches back to the file list fragment
                // before showing the list page.
                fragmentChangeListener.onPhotoSwitchFragment(0);
                pager.setCurrentItem(PAGER_LIST_PAGE, true);
            }
        }
    }

    /**
     * Implemented by this activity and passed to both list fragments so they can request a switch
     * between list kinds.
     */
    public interface WHMainFragmentChangeListener {
        public void onPhotoSwitchFragment(int fragmentType);
    }

    /**
     * Writes the values that onCreate's restart path copies into intent extras; stream mode saves
     * only its path.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stream mode is saved as true whenever a stream fragment exists.
        outState.putBoolean(streamModeKey, streamFragment != null);

        if (contentListFragment != null) {
            // Content-list mode is saved as the inverse of the start guide's visibility.
            outState.putBoolean(contentListModeKey, !contentListFragment.getStartGuideVisible());
            outState.putBoolean(showStreamFolderKey, getProperties().isShowSreamFolder());
            outState.putStringArrayList(contentFilePathKey, contentListFragment.getPath());
            outState.putInt(currentListModeKey, contentListFragment.getCurrentMode());
        } else if (streamFragment != null) {
            outState.putStringArrayList(contentFilePathKey,
                    streamFragment.getPath());
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Deletes preview files, logs out unless already logged out, marks the stored login as logged
     * out and stops the session, upload and download services.
     */
    private void logoutAndClearData() {
        try {

            // Failures while deleting preview files are printed and do not stop the logout steps
            // below.
            WHContents contents = getLocalContents();
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(WHGetFile.STORAGE_FOLDER_APP_PREVIEW_PATH);
            contents.delete(null, paths, null, true);

            WHAppPreviewFiles.getInstance();
            WHAppPreviewFiles.setProperties(getProperties());
            WHAppPreviewFiles.getInstance().delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The server logout is skipped when the login type already shows a logout, and that type
        // is then set, so a second call does not log out again.
        if (getProperties() != null) {
            if (getProperties().getLoginType() != AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT)
                getContentsFactory().logout();
            getProperties().setUserType(AppPreferences.USER_TYPE_LOGOUT);
            getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
        }

        // Stops the session service and both transfer services by explicit intent.
        Intent serviceIntent = new Intent(MainActivity.this, SessionManagerService2.class);
        stopService(serviceIntent);
        serviceIntent = new Intent(MainActivity.this, UploadService.class);
        stopService(serviceIntent);
        serviceIntent = new Intent(MainActivity.this, DownloadService.class);
        stopService(serviceIntent);

        // Also stops the session manager held by the base activity, when one exists.
        if (getSessionManager() != null)
            getSessionManager().stopService();
    }
}

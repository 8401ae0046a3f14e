/*
 * Test screen that lists seven stream operations and sends each one to the server on demand.
 * onCreate sets up preferences once per process, turns on cookie syncing, fills the shared items
 * list behind the ListView and then takes the content factory. Tapping a row's button passes the
 * row's position to onClickAdapterEvent, which reads that row's itemId and sends the matching
 * request through the factory's backuphard contents. Every reply comes back to contentsListener,
 * which only logs it. Cookie syncing runs while the screen is resumed and is stopped in onPause.
 */
package lg.webhard.controller.test;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valdafen.library.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lg.webhard.R;
import lg.webhard.controller.BaseActivity;
import lg.webhard.controller.adapter.ViewCacheUtil;
import lg.webhard.controller.test.adapter.BaseItemAdapter;
import lg.webhard.controller.test.adapter.FileInfo;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHCreateStreamFolderDataSet;
import lg.webhard.model.dataset.WHDeleteStreamFileDataSet;
import lg.webhard.model.dataset.WHGetStreamActiveDataSet;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet;
import lg.webhard.model.dataset.WHGetStreamFolderListDataSet;
import lg.webhard.model.dataset.WHMoveStreamFileDataSet;
import lg.webhard.model.dataset.WHRenameStreamFileDataSet;
import lg.webhard.model.protocols.WHNetwork;

public class StreamContentsActivity extends BaseActivity {
    /**
     * Item ids for the seven rows; onClickAdapterEvent switches on these, so a row's FileInfo must
     * carry one of them for a tap to send anything.
     */
    private static final int LT_GET_STREAM_ACTIVE = 1;
    private static final int LT_GET_STREAM_FILE_LIST = 2;
    private static final int LT_CREATE_STREAM_FOLDER = 3;
    private static final int LT_RENAME_STREAM_FILE = 4;
    private static final int LT_GET_STREAM_FOLDER_LIST = 5;
    private static final int LT_MOVE_STREAM_FILE = 6;
    private static final int LT_DELETE_STREAM_FILE = 7;
    private static int counter = 0;
    private Context context;
    private ListView listView;
    private boolean loading = false;
    private boolean refreshing = false;
    private boolean selectionMode = false;
    private Button actionButton = null;
    private TextView titleView = null;
    private WHContentFactory contentFactory = null;
    private WHContents contents = null;
    private WHContents backupContents = null;
    private CookieManager cookieManager = null;
    /**
     * Static, so it outlives the activity: the setup in onCreate, including setting the network
     * app version, runs only on the first creation in the process.
     */
    private static AppPreferences appInfo = null;

    private static boolean initialized = false;
    private boolean busy = false;

    /**
     * Shared by the adapter and the click handler; a row's position is used directly as an index
     * into this list.
     */
    private ArrayList<FileInfo> items = new ArrayList<>();
    private WHTAdapter adapter = null;

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping sync here and restarting it in onResume pairs with the startSync issued in
        // onCreate.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wht_contents_activity);
        context = this;
        if(appInfo == null) {
            appInfo = new AppPreferences(this);
            WHNetwork.setAppVersion(AppPreferences.getVersionName());
        }

        // createInstance must run before CookieSyncManager.getInstance, which throws otherwise;
        // onPause and onResume rely on it having been done here.
        CookieSyncManager.createInstance(this);
        cookieManager = CookieManager.getInstance();
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().startSync();
        // initItems needs the content view set above, because it looks up the ListView by id.
        initItems();
        contentFactory = getContentsFactory();
    }

    private void initItems() {
        // Clearing first means a repeat call rebuilds the same seven rows rather than appending
        // duplicates.
        items.clear();

        items.add(new FileInfo(LT_GET_STREAM_ACTIVE, "GetStreamActive", true, true));
        items.add(new FileInfo(LT_GET_STREAM_FILE_LIST, "GetStreamFileList", true, true));
        items.add(new FileInfo(LT_CREATE_STREAM_FOLDER, "CreateStreamFolder", true, true));
        items.add(new FileInfo(LT_RENAME_STREAM_FILE, "RenameStreamFile", true, true));
        items.add(new FileInfo(LT_GET_STREAM_FOLDER_LIST, "GetStreamFolderList", true, true));
        items.add(new FileInfo(LT_MOVE_STREAM_FILE, "MoveStreamFile", true, true));
        items.add(new FileInfo(LT_DELETE_STREAM_FILE, "DeleteStreamFile", true, true));

        listView = (ListView)findViewById(R.id.wht_listview);
        // No event listener is passed to the adapter; row taps reach onClickAdapterEvent through
        // the button listener set in getViewAdapter.
        adapter = new WHTAdapter(context, R.layout.whtlist_item, items, null);
        listView.setAdapter(adapter);
    }

    private void pause(long time){
        // An interrupt ends the sleep early; it is printed and swallowed, so the caller returns
        // with the thread's interrupt flag cleared.
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the replies to every request sent from onClickAdapterEvent; each callback first
     * hands the result to the superclass, then writes it to the debug log.
     */
    private WHOnContentsListener contentsListener = new WHOnContentsListener() {

        @Override
        public void onGetStreamActive(int eventType, WHGetStreamActiveDataSet dataset) {
            super.onGetStreamActive(eventType, dataset);
            Log.d("eventType:" + eventType);
            // The stream-folder flag is logged before the success check, so it is read even from a
            // failed reply.
            Log.d("isShowStreamFolder:" + dataset.isShowStreamFolder());

            if(!dataset.isSuccess()) {
                Log.d("dataset.getErrorMessage():" + dataset.getErrorMessage());
            }
        }

        @Override
        public void onGetStreamFileList(int eventType, WHGetStreamFileListDataSet dataset) {
            super.onGetStreamFileList(eventType, dataset);
            Log.d("eventType:" + eventType);
            Log.d("dataset:" + dataset);
            Log.d("dataset.isSuccess():" + dataset.isSuccess());

            // Unlike most of the other replies, this one has no error branch; it logs each
            // returned file in order, whatever isSuccess says.
            for (WHGetStreamFileListDataSet.StreamFile streamFile : dataset.getFiles()) {
                Log.d("file : " + streamFile.toString());
            }
        }

        @Override
        public void onCreateStreamFolder(int eventType, WHCreateStreamFolderDataSet dataset) {
            super.onCreateStreamFolder(eventType, dataset);
            Log.d("eventType:" + eventType);
            Log.d("dataset:" + dataset);
            Log.d("dataset.isSuccess():" + dataset.isSuccess());

            if(!dataset.isSuccess()) {
                Log.d("dataset.getErrorMessage():" + dataset.getErrorMessage());
            }
        }

        @Override
        public void onRenameStreamFile(int eventType, WHRenameStreamFileDataSet dataset) {
            super.onRenameStreamFile(eventType, dataset);
            Log.d("eventType:" + eventType);
            Log.d("dataset:" + dataset);
            Log.d("dataset.isSuccess():" + dataset.isSuccess());

            if(!dataset.isSuccess()) {
                Log.d("dataset.getErrorMessage():" + dataset.getErrorMessage());
            }
        }

        @Override
        public void onGetStreamFolderList(int eventType, WHGetStreamFolderListDataSet dataset) {
            super.onGetStreamFolderList(eventType, dataset);
            Log.d("eventType:" + eventType);
            Log.d("dataset:" + dataset);
            Log.d("dataset.isSuccess():" + dataset.isSuccess());

            // Folders are logged one per line; the loop variable holds a StreamFolder despite its
            // name.
            for (WHGetStreamFolderListDataSet.StreamFolder streamFile : dataset.getList()) {
                Log.d("folder : " + streamFile.toString());
            }
        }

        @Override
        public void onMoveStreamFile(int eventType, WHMoveStreamFileDataSet dataset) {
            super.onMoveStreamFile(eventType, dataset);
            Log.d("eventType:" + eventType);
            Log.d("dataset:" + dataset);
            Log.d("dataset.isSuccess():" + dataset.isSuccess());

            if(!dataset.isSuccess()) {
                Log.d("dataset.getErrorMessage():" + dataset.getErrorMessage());
            }
        }

        @Override
        public void onDeleteStreamFile(int eventType, WHDeleteStreamFileDataSet dataset) {
            super.onDeleteStreamFile(eventType, dataset);
            Log.d("eventType:" + eventType);
            Log.d("dataset:" + dataset);
            Log.d("dataset.isSuccess():" + dataset.isSuccess());

            if(!dataset.isSuccess()) {
                Log.d("dataset.getErrorMessage():" + dataset.getErrorMessage());
            }
        }
    };

    public void onClickAdapterEvent(int position) {
        // The position comes from the row whose button was tapped, and that row's itemId, not its
        // position, decides which request is sent.
        FileInfo info = items.get(position);
        Log.d("info :" + info.toString());
        switch (info.itemId) {
            case LT_GET_STREAM_ACTIVE:
                Log.d("GetStreamActive");

                // Each case sends its request only when the factory already has contents;
                // otherwise the tap is logged and nothing else happens.
                if (contentFactory.getContents() != null) {
                    contentFactory.getBackuphardContents().getStreamActive(contentsListener);
                }
                break;
            case LT_GET_STREAM_FILE_LIST:
                Log.d("GetStreamFileList");

                if (contentFactory.getContents() != null) {
                    // The file list is requested with fixed string arguments, among them date and
                    // DESC.
                    contentFactory.getBackuphardContents().getStreamFileList(contentsListener, "", "date", "DESC", "20", "1");
                }
                break;
            case LT_CREATE_STREAM_FOLDER:
                Log.d("CreateStreamFolder");

                if (contentFactory.getContents() != null) {
                    // The folder name is the current local time in the pattern yyyyMMdd_HHmmss,
                    // with the 24-hour hour.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    contentFactory.getBackuphardContents().createStreamFolder(contentsListener, "", timeStamp);
                }
                break;
            case LT_RENAME_STREAM_FILE:
                Log.d("RenameStreamFile");

                if (contentFactory.getContents() != null) {
                    // The new name is the current time formatted as a timestamp and passed as the
                    // third argument.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date());
                    contentFactory.getBackuphardContents().renameStreamFile(contentsListener, "", "", timeStamp, "");
                }
                break;
            case LT_GET_STREAM_FOLDER_LIST:
                Log.d("GetStreamFolderList");

                if (contentFactory.getContents() != null) {
                    contentFactory.getBackuphardContents().getStreamFolderList(contentsListener, "");
                }
                break;
            case LT_MOVE_STREAM_FILE:
                Log.d("MoveStreamFile");

                if (contentFactory.getContents() != null) {
                    // Both key lists are built in step with one entry each, so they always have
                    // the same length when handed to the move request.
                    ArrayList<String> streamKeyList = new ArrayList<>();
                    ArrayList<String> contentKeyList = new ArrayList<>();
                    streamKeyList.add("");
                    contentKeyList.add("");
                    contentFactory.getBackuphardContents().moveStreamFile(contentsListener, streamKeyList, "", contentKeyList);
                }
                break;
            case LT_DELETE_STREAM_FILE:
                Log.d("DeleteStreamFile");

                if (contentFactory.getContents() != null) {
                    // As for the move request, the stream and content key lists each carry exactly
                    // one entry.
                    ArrayList<String> streamKeyList = new ArrayList<>();
                    ArrayList<String> contentKeyList = new ArrayList<>();
                    streamKeyList.add("");
                    contentKeyList.add("");
                    contentFactory.getBackuphardContents().deleteStreamFile(contentsListener, streamKeyList, contentKeyList);
                }
                break;
            default:
                break;
        }
    }

    public class WHTAdapter extends BaseItemAdapter<FileInfo> {
        public WHTAdapter(Context context, int resourceId, ArrayList list, OnAdapterEvent eventListener) {
            super(context, resourceId, list, eventListener);
        }

        /**
         * Reads from the activity's items list rather than the list given to the constructor; both
         * are the same object here, because initItems passes items.
         */
        @Override
        public View getViewAdapter(int position, View convertView, ViewGroup viewGroup) {
            // A recycled row is reused as it is; a new row is inflated from the item layout only
            // when convertView is null.
            View viewRow = convertView;
            Log.d("position : " + position + ", items.size():" + items.size());
            FileInfo infoset = items.get(position);
            Log.d("infoset : " + infoset.toString());
            if (convertView == null) {
                viewRow = LayoutInflater.from(context).inflate(R.layout.whtlist_item, viewGroup, false);
            }

            TextView filename = (TextView) ViewCacheUtil.findCachedView(viewRow, R.id.item_name);
            Button infoplayBtn = (Button) ViewCacheUtil.findCachedView(viewRow, R.id.btn_left);
            filename.setText(infoset.itemName);
            // A new listener is set on every bind, so a recycled row's button reports its current
            // position rather than the one the row was first built for.
            infoplayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAdapterEvent(position);
                }
            });

            return viewRow;
        }
    }
}

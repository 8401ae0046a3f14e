/*
 * Test screen that fires the backup-hard stream operations against the server and logs their
 * results. onCreate sets up the shared WHProperties and the cookie sync, fills a ListView with
 * seven labelled rows, and gets the content factory from the base activity. Each row's button
 * passes its list position to onClickAdapterEvent. That method looks up the row's mId and issues
 * the matching request through the factory's backup-hard contents. Each request names
 * mOnContentsListener, whose callbacks log the event type, the success flag, any error message,
 * and the returned files or folders.
 */
package lg.webhard.controller.test;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.Iterator;

import lg.webhard.R;
import lg.webhard.controller.WHActivity;
import lg.webhard.controller.adapter.WHAdapterUtil;
import lg.webhard.controller.test.adapter.WHTBaseAdapter;
import lg.webhard.controller.test.adapter.WHTListViewDataSet;
import lg.webhard.model.WHProperties;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHCreateStreamFolderDataSet;
import lg.webhard.model.dataset.WHDeleteStreamFileDataSet;
import lg.webhard.model.dataset.WHGetStreamActiveDataSet;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet.StreamFile;
import lg.webhard.model.dataset.WHGetStreamFolderListDataSet;
import lg.webhard.model.dataset.WHGetStreamFolderListDataSet.StreamFolder;
import lg.webhard.model.dataset.WHMoveStreamFileDataSet;
import lg.webhard.model.dataset.WHRenameStreamFileDataSet;
import lg.webhard.model.protocols.WHNetwork;

public class WHTContentsActivity extends WHActivity {
	private boolean mlogincheck = false;
	private boolean mKeepAlive = false;
	private boolean mCopyFileList = false;
	private Button mbtnSelect = null;
	private TextView mtxtIdName = null;
	/**
	 * Static, so it outlives this activity instance and is built only on the first onCreate in the
	 * process.
	 */
	private static WHProperties mProperties;
	private Context mContext;
	private WHContentFactory mContentFactory = null;
	private WHContents mComtent = null;
	private WHContents mOtherContent = null;
	private android.webkit.CookieManager mCookirManager = null;
	private boolean mIsBackupHard = false;
	private static boolean checkContentFactory = false;
	/**
	 * Backing data for the ListView; its entries' mId values 1 to 7 are what the switch in
	 * onClickAdapterEvent dispatches on.
	 */
	private ArrayList<WHTListViewDataSet> mWHTListViewDataSetList = new ArrayList<WHTListViewDataSet>();
	private WHTAdapter mAdapter = null;
	private static int selectIdItem = 0;
	private ListView mMyListview;

	/**
	 * Receives the results of the requests made in onClickAdapterEvent; each callback first calls
	 * the super implementation and then only writes log lines.
	 */
	private WHOnContentsListener mOnContentsListener = new WHOnContentsListener() {
		/**
		 * getStreamActive.
		 * 
		 * {@inheritDoc}
		 * 
		 * @param eventType
		 *            eventType
		 * @param dataset
		 *            dataset
		 */
		@Override
		public void onGetStreamActive(int eventType,
				WHGetStreamActiveDataSet dataset) {
			super.onGetStreamActive(eventType, dataset);
			Log.d("eventType:" + eventType);
			Log.d("isShowStreamFolder:" + dataset.isShowStreamFolder());
			// Only failures log the error message; a successful result logs just the lines above.
			if (!dataset.isSuccess()) {
				Log.d("dataset.getErrorMessage():" + dataset.getErrorMessage());
			}
		}

		/**
		 * getStreamFileList.
		 * 
		 * {@inheritDoc}
		 * 
		 * @param eventType
		 *            eventType
		 * @param dataset
		 *            dataset
		 */
		@Override
		public void onGetStreamFileList(int eventType,
				WHGetStreamFileListDataSet dataset) {
			super.onGetStreamFileList(eventType, dataset);
			Log.d("eventType:" + eventType);
			Log.d("dataset:" + dataset);
			Log.d("dataset.isSuccess():" + dataset.isSuccess());
			// Walks every returned StreamFile and logs its toString(), so an empty result produces
			// no per-file lines.
			ArrayList<StreamFile> files = dataset.getFiles();
			Iterator<StreamFile> it = files.iterator();
			while (it.hasNext()) {
				StreamFile file = it.next();
				Log.d("file : " + file.toString());
			}

		}

		/**
		 * createStreamFolder.
		 * 
		 * {@inheritDoc}
		 * 
		 * @param eventType
		 *            eventType
		 * @param dataset
		 *            dataset
		 */
		@Override
		public void onCreateStreamFolder(int eventType,
				WHCreateStreamFolderDataSet dataset) {
			super.onCreateStreamFolder(eventType, dataset);
			Log.d("eventType:" + eventType);
			Log.d("dataset:" + dataset);
			Log.d("dataset.isSuccess():" + dataset.isSuccess());
			if (!dataset.isSuccess()) {
				Log.d("dataset.getErrorMessage():" + dataset.getErrorMessage());
			}
		}

		/**
		 * renameStreamFile.
		 * 
		 * {@inheritDoc}
		 * 
		 * @param eventType
		 *            eventType
		 * @param dataset
		 *            dataset
		 */
		@Override
		public void onRenameStreamFile(int eventType,
				WHRenameStreamFileDataSet dataset) {
			super.onRenameStreamFile(eventType, dataset);
			Log.d("eventType:" + eventType);
			Log.d("dataset:" + dataset);
			Log.d("dataset.isSuccess():" + dataset.isSuccess());
			if (!dataset.isSuccess()) {
				Log.d("dataset.getErrorMessage():" + dataset.getErrorMessage());
			}

		}

		/**
		 * getStreamFolderList.
		 * 
		 * {@inheritDoc}
		 * 
		 * @param eventType
		 *            eventType
		 * @param dataset
		 *            dataset
		 */
		@Override
		public void onGetStreamFolderList(int eventType,
				WHGetStreamFolderListDataSet dataset) {
			super.onGetStreamFolderList(eventType, dataset);
			Log.d("eventType:" + eventType);
			Log.d("dataset:" + dataset);
			Log.d("dataset.isSuccess():" + dataset.isSuccess());
			// Same pattern as the file list, with one log line per StreamFolder.
			ArrayList<StreamFolder> list = dataset.getList();
			Iterator<StreamFolder> it = list.iterator();
			while (it.hasNext()) {
				StreamFolder info = it.next();
				Log.d("folder : " + info.toString());
			}
		}

		/**
		 * moveStreamFile.
		 * 
		 * {@inheritDoc}
		 * 
		 * @param eventType
		 *            eventType
		 * @param dataset
		 *            dataset
		 */
		@Override
		public void onMoveStreamFile(int eventType,
				WHMoveStreamFileDataSet dataset) {
			super.onMoveStreamFile(eventType, dataset);
			Log.d("eventType:" + eventType);
			Log.d("dataset:" + dataset);
			Log.d("dataset.isSuccess():" + dataset.isSuccess());
			if (!dataset.isSuccess()) {
				Log.d("dataset.getErrorMessage():" + dataset.getErrorMessage());
			}
		}

		/**
		 * deleteStreamFile.
		 * 
		 * {@inheritDoc}
		 * 
		 * @param eventType
		 *            eventType
		 * @param dataset
		 *            dataset
		 */
		@Override
		public void onDeleteStreamFile(int eventType,
				WHDeleteStreamFileDataSet dataset) {
			super.onDeleteStreamFile(eventType, dataset);
			Log.d("eventType:" + eventType);
			Log.d("dataset:" + dataset);
			Log.d("dataset.isSuccess():" + dataset.isSuccess());
			if (!dataset.isSuccess()) {
				Log.d("dataset.getErrorMessage():" + dataset.getErrorMessage());
			}
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so cookie syncing runs only while the activity is in the
		// foreground.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Safe to call getInstance() here because onCreate, which calls createInstance(this),
		// always runs before the first onResume.
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wht_contents_activity);
		mContext = this;
		// Guarded on the static field, so the app version is pushed to WHNetwork once, not on
		// every re-creation of this screen.
		if (mProperties == null) {
			mProperties = new WHProperties(this);
			WHNetwork.setAppVersion(WHProperties.getAppVersion());
		}
		// The sync manager must be created before getInstance() is used below and in onResume.
		CookieSyncManager.createInstance(this);
		mCookirManager = android.webkit.CookieManager.getInstance();

		// Cookies are accepted before any request is made, so session cookies returned by the
		// server are kept for the later calls.
		android.webkit.CookieManager.getInstance().setAcceptCookie(true);
		CookieSyncManager.getInstance().startSync();
		initButtons();
		// Assigned after the list is built, but still inside onCreate, so the factory exists
		// before any row can be tapped.
		mContentFactory = getContentsFactory();
	}

	private void initButtons() {
		// Clearing first keeps the list from holding duplicate rows if this method runs again.
		mWHTListViewDataSetList.clear();
		mWHTListViewDataSetList.add(new WHTListViewDataSet(1,
				"GetStreamActive", true, true));
		mWHTListViewDataSetList.add(new WHTListViewDataSet(2,
				"GetStreamFileList", true, true));
		mWHTListViewDataSetList.add(new WHTListViewDataSet(3,
				"CreateStreamFolder", true, true));
		mWHTListViewDataSetList.add(new WHTListViewDataSet(4,
				"RenameStreamFile", true, true));
		mWHTListViewDataSetList.add(new WHTListViewDataSet(5,
				"GetStreamFolderList", true, true));
		mWHTListViewDataSetList.add(new WHTListViewDataSet(6,
				"MoveStreamFile", true, true));
		mWHTListViewDataSetList.add(new WHTListViewDataSet(7,
				"DeleteStreamFile", true, true));
		mMyListview = (ListView) findViewById(R.id.wht_listview);
		// The adapter gets the same list object as its item list and a null OnAdapterEvent; clicks
		// reach onClickAdapterEvent directly through this subclass instead.
		mAdapter = new WHTAdapter<WHTListViewDataSet>(mContext,
				R.layout.whtlist_item, mWHTListViewDataSetList, null);
		mMyListview.setAdapter(mAdapter);
	}

	/**
	 * Blocks the calling thread for the given number of milliseconds; an interruption prints its
	 * stack trace and the method returns early.
	 */
	private void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner adapter that renders each row as a name label plus a button, and sends button taps to
	 * the enclosing activity.
	 */
	public class WHTAdapter<T> extends WHTBaseAdapter<T> {
		public WHTAdapter(Context context, int layout,
				ArrayList<T> itemList, @SuppressWarnings("rawtypes") WHTBaseAdapter.OnAdapterEvent onAdapterEvent) {
			super(context, layout, itemList, onAdapterEvent);
		}

		@Override
		public View getViewAdapter(final int position, View convertView,
				ViewGroup parent) {
			Log.d("position : " + position + ", mItemList.size():"
					+ mItemList.size());
			// Reads from the activity's list rather than mItemList; the two are the same list,
			// since that list was passed to the constructor.
			WHTListViewDataSet infoset = mWHTListViewDataSetList.get(position);
			Log.d("infoset : " + infoset.toString());
			View view;
			// A recycled convertView is reused as is; only a new row is inflated from
			// whtlist_item.
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.whtlist_item, parent, false);
			} else {
				view = convertView;
			}
			TextView textviewName = (TextView) WHAdapterUtil.getAdapterView(
					view, R.id.item_name);
			Button btnLeft = (Button) WHAdapterUtil.getAdapterView(view,
					R.id.btn_left);
			textviewName.setText(infoset.mName);
			// The listener is replaced on every bind, so a recycled view always reports its
			// current position and never a stale one.
			btnLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickAdapterEvent(position);
				}
			});

			return view;
		}
	}

	/**
	 * The argument is a list position, not an id: position 0 is looked up, gives mId 1 and runs
	 * GetStreamActive, and position 6 gives mId 7 and runs DeleteStreamFile.
	 */
	public void onClickAdapterEvent(int id) {
		WHTListViewDataSet infoset = mWHTListViewDataSetList.get(id);
		Log.d("info :" + infoset.toString());
		switch (infoset.mId) {
		case 1:
			Log.d("GetStreamActive");
			// Each case sends its request only when getContents() is non-null; otherwise the click
			// just logs the row and the operation name.
			if (mContentFactory.getContents() != null) {
				mContentFactory.getBackuphardContents().getStreamActive(mOnContentsListener);
			}
			break;
		case 2:
			Log.d("GetStreamFileList");
			if (mContentFactory.getContents() != null) {
				// All arguments are passed as strings, including the two numeric ones, "20" and
				// "1".
				mContentFactory.getBackuphardContents().getStreamFileList(mOnContentsListener, "", "date", "DESC", "20", "1");
			}
			break;
		case 3:
			Log.d("CreateStreamFolder");
			if (mContentFactory.getContents() != null) {
				// Folder name built from the current time with a 24-hour clock in yyyyMMdd_HHmmss
				// form, so consecutive taps in different seconds create distinct names.
				SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd_HHmmss");
				String time = sdfNow.format(new Date());
				mContentFactory.getBackuphardContents().createStreamFolder(mOnContentsListener, "", time);
			}
			break;
		case 4:
			Log.d("RenameStreamFile");
			if (mContentFactory.getContents() != null) {
				// Lowercase hh is a 12-hour clock, so a time of 13:05:09 renders its time part as
				// 010509, unlike the HH used for folder creation.
				SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd_hhmmss");
				String time = sdfNow.format(new Date());
				mContentFactory.getBackuphardContents().renameStreamFile(mOnContentsListener, "", "", time, "");
			}
			break;
		case 5:
			Log.d("GetStreamFolderList");
			if (mContentFactory.getContents() != null) {
				mContentFactory.getBackuphardContents().getStreamFolderList(mOnContentsListener, "");
			}
			break;
		case 6:
			Log.d("MoveStreamFile");
			if (mContentFactory.getContents() != null) {
				// The source and target lists each hold a single empty entry, so one move is
				// requested.
				ArrayList<String> sourcePaths = new ArrayList<String>();
				ArrayList<String> targetPaths = new ArrayList<String>();
				sourcePaths.add("");
				targetPaths.add("");
				mContentFactory.getBackuphardContents().moveStreamFile(mOnContentsListener, sourcePaths, "", targetPaths);
			}
			break;
		case 7:
			Log.d("DeleteStreamFile");
			if (mContentFactory.getContents() != null) {
				// The two lists are filled in parallel, each with one empty entry, so the request
				// carries one path and one matching folder flag.
				ArrayList<String> streamPaths = new ArrayList<String>();
				ArrayList<String> isFolderYns = new ArrayList<String>();
				streamPaths.add("");
				isFolderYns.add("");
				mContentFactory.getBackuphardContents().deleteStreamFile(mOnContentsListener, streamPaths, isFolderYns);
			}
			break;
		}
	}
}

/*
 * Shows one media bucket's photos or videos in a four-column grid and uploads the checked ones to
 * the path and alias received through show. onCreate reads the extras, sets up the title bar and
 * grid, creates an image or video adapter and runs LoadDataTask, whose onPostExecute wires the
 * check listener and attaches the adapter. Checked items gather in mMediaData. The title's right
 * button sums their sizes, asks for confirmation and queues one transfer record per item with the
 * upload manager, whose progress appears in the title bar. onDestroy releases the task, adapter,
 * grid and receiver.
 */
package lg.webhard.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.album.adapter.MediaFileListAdapter;
import lg.webhard.album.image.ImageLoaderWrapper;
import lg.webhard.album.model.MediaData;
import lg.webhard.album.model.MediaDataList;
import lg.webhard.album.view.MediaFileItemView;
import lg.webhard.controller.listener.WHFileManagerListenerBase;
import lg.webhard.model.WHProperties;
import lg.webhard.model.downloadUploadManager.WHFileManager;
import lg.webhard.model.downloadUploadManager.WHFileManagerUpload;
import lg.webhard.model.downloadUploadManager.WHUpDownloadData;
import lg.webhard.utils.Utils;
import lg.webhard.utils.ViewUnbindHelper;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHTitleCategoryListener;
import lg.webhard.view.WHtemView;

public class WHMediaFileActivity extends WHActivity {
	private GridView mGridView = null;
	private MediaFileListAdapter mAdapter = null;
	private String mTitleText = null;
	private String mBucketId = null;
	private String mUploadPath = null;
	private String mAlias = null;
	private int mMode = 0;
	private int mImageSize = 0;
	private int mImagePixelSize = 0;
	/**
	 * Created at construction and run once by onCreate. An AsyncTask can execute only once, so
	 * onConfigurationChanged replaces it with a fresh instance.
	 */
	private LoadDataTask mLoadDataTask = new LoadDataTask();
	private MediaDataList.MediaType mMediaType = MediaDataList.MediaType.image;
	/**
	 * Holds the checked items in the order they were last checked. It is set to null by onDestroy,
	 * which makes the upload button do nothing.
	 */
	private ArrayList<MediaData> mMediaData = null;
	private WHFileManagerUpload mUploadManager = null;
	private WHMakeProgress mProgressDialog = null;
	/**
	 * True means the next select-all press selects everything, and false means it clears the
	 * selection. setSelectBtn and mSelectBtnHandler keep it in step with the button text.
	 */
	private boolean mFlagSelectBtn = true;
	
	/**
	 * Closes this screen when the action registered in registerFinishedReceiver is broadcast, so a
	 * broadcast from elsewhere can dismiss it.
	 */
	public BroadcastReceiver mFinishedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			WHMediaFileActivity.this.finish();
		}
	};
	
	/**
	 * Packs the arguments into the extras that parsingIntentExtra reads back. The media type
	 * travels as one of two marker strings rather than as the enum.
	 */
	public static void show(Context context, MediaDataList.MediaType type,String title, String bucketId, String path, String alias, int mode){
		Intent intent = new Intent(context,WHMediaFileActivity.class);
		intent.putExtra("INTENT_TITLE", title);
		intent.putExtra("INTENT_BUCKET_ID", bucketId);
		if(type == MediaDataList.MediaType.image){
			intent.putExtra("INTENT_TYPE", "INTENT_TYPE_IMAGE");
		}else{
			intent.putExtra("INTENT_TYPE", "INTENT_TYPE_VIDEO");
		}
		intent.putExtra("INTENT_PATH", path);
		intent.putExtra("INTENT_ALIAS", alias);
		intent.putExtra("INTENT_MODE", mode);
		context.startActivity(intent);
	}
	
	private void parsingIntentExtra(Intent intent){
		if(intent != null){
			mTitleText = intent.getStringExtra("INTENT_TITLE");
			mBucketId = intent.getStringExtra("INTENT_BUCKET_ID");
			String type = intent.getStringExtra("INTENT_TYPE");
			mUploadPath = intent.getStringExtra("INTENT_PATH");
			mAlias = intent.getStringExtra("INTENT_ALIAS");
			// A missing mode defaults to 1, and any type string other than the video marker falls
			// back to image.
			mMode = intent.getIntExtra("INTENT_MODE", 1);
			if("INTENT_TYPE_VIDEO".equals(type)){
				mMediaType = MediaDataList.MediaType.video;
			}else{
				mMediaType = MediaDataList.MediaType.image;
			}
		}
		// The list is created only when still null, so a repeated parse keeps the current
		// selection.
		if(mMediaData == null){
			mMediaData = new ArrayList<MediaData>();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parsingIntentExtra(getIntent());
		setContentView(R.layout.media_file_list_activity);
		registerFinishedReceiver();
		mProgressDialog = new WHMakeProgress(this);
		setTitle();
		getLayout();
		mUploadManager = WHFileManager.newUploadManager(this,mUploadListener);
		
		if(mMediaType == MediaDataList.MediaType.video){
			mAdapter = MediaFileListAdapter.newOfVideo(this, mBucketId);
		}else{
			mAdapter = MediaFileListAdapter.newOfImage(this, mBucketId);
		}
		
		// The adapter has to exist before this, since the task uses mAdapter directly.
		if(mLoadDataTask != null){
			mLoadDataTask.execute();
		}
	}
	
	private void registerFinishedReceiver(){
		IntentFilter filter = new IntentFilter("lg.webhard.controller.MediaFile.FINISH");
		this.registerReceiver(mFinishedReceiver, filter);
	}
	
	private void unregisterFinishedReceiver(){
		unregisterReceiver(mFinishedReceiver);
	}
	
	@Override
	public void finish(){
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("WHMediaFileActivity Destroy");
		// The task is cancelled before mAdapter is cleared, because a cancelled AsyncTask skips
		// onPostExecute, which would otherwise dereference the nulled adapter.
		if(mLoadDataTask != null){
			mLoadDataTask.cancel(true);
			mLoadDataTask = null;
		}
		mMediaData = null;
		mUploadListener = null;
		progressDismiss();
		mProgressDialog = null;
		mAdapter.recycle();
		mAdapter.mediaFileDataClear();
		mAdapter.setListener(null);
		mAdapter = null;
		ViewUnbindHelper.unbindReferences(mGridView);
		mGridView = null;
		getTitleView().setTitleListener(null);
		ImageLoaderWrapper.clearAllStack();
		// Pairs with registerFinishedReceiver in onCreate. Unregistering a receiver that was never
		// registered throws, so the two calls must stay together.
		unregisterFinishedReceiver();
		System.gc();
	}
	
	private void setTitle() {
		setTitle(mTitleText);
		getTitleView().setTitleVisible(true);
		getTitleView().setTitleText(mTitleText);
		getTitleView().setTitleHiddenVisible(true);
		getTitleView().setRightDropBtnVisible(false);
		getTitleView().setSendMailBtnNotEnable();
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(true);
		getTitleView().setSelectAllBtnVisible(true);
		setTitleEnable(true);
		getOverlapView().setOverLapViewVisible(false);
		getTitleView().setRightBtnChangeText("올리기");
		getTitleView().setFileManagerLayoutVisible(false);
		getTitleView().setLeftBtnImg(2);
		getTitleView().setTitleListener(new TitleBtnEvent());
	}

	private class TitleBtnEvent implements WHTitleCategoryListener{
		@Override
		public void onFileManagerBtnEvent() {}

		@Override
		public void onLeftBtnEvent() {
			WHMediaFileActivity.this.finish();
		}

		@Override
		public void onRightBtnEvent() {
			// mMediaData is null only after onDestroy, so a late press does nothing.
			if(mMediaData != null){
				uploadStart();
			}
		}
		

		@Override
		public void onSelectAllBtnEvent() {
			setSelectBtn();
		}
	}
	
	private void getLayout() {
		mGridView = (GridView)findViewById(R.id.mediaFileListActivity_gridView);
		// Four columns, each less a 4-pixel margin. A 1080-pixel-wide display gives 1080/4 - 4 =
		// 266 pixels per column, which is then converted to dp for the adapter's image size.
		mImagePixelSize = (getWindowManager().getDefaultDisplay().getWidth()/ 4) - 4;
		mImageSize = WHtemView.dpFromPixel(mImagePixelSize);
		mGridView.setColumnWidth(mImagePixelSize);
	}
	
	/**
	 * Configures the adapter and attaches it to the grid in onPostExecute on the UI thread.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			progressShow();
			super.onPreExecute();
		}
		
		/**
		 * No background work is done here. The task only defers adapter setup to onPostExecute on
		 * the UI thread, with the progress dialog shown around it.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		private void configureAdapter() {
			mAdapter.setImageSize(mImageSize);
			mAdapter.setImagePixelSize(mImagePixelSize);
			mAdapter.setListener(new MediaFileItemView.Listener() {
				
				@Override
				public void onClickGoParent(MediaData data) {
					WHMediaFileActivity.this.finish();
				}

				@Override
				public void onChangeChecked(MediaData data, boolean isChecked) {
					try{
						if(isChecked){
							// Removing first keeps each item in the list at most once and moves a
							// re-checked item to the end.
							mMediaData.remove(data);
							mMediaData.add(data);
						}else{
							mMediaData.remove(data);
						}
						// Compares against one less than the adapter count. With 21 adapter
						// entries, checking a twentieth item sends 0 and turns the button into
						// clear-all mode; any other count sends 1.
						if((mAdapter.getCount() - 1) == mMediaData.size()){
							mSelectBtnHandler.sendEmptyMessage(0);
						}else{
							mSelectBtnHandler.sendEmptyMessage(1);
						}
						
						// The upload button is enabled only while at least one item is checked.
						if(mMediaData.size() > 0){
							getTitleView().setSendMailBtnEnable();
						}else {
							getTitleView().setSendMailBtnNotEnable();
						}
					}catch (Exception e) {
						
					}
				}
			});
			Log.d("Media count : " + mAdapter.getCount());
		}
		
		@Override
		protected void onPostExecute(Void result) {
			configureAdapter();
			mGridView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			progressDismiss();
			super.onPostExecute(result);
		}
	}
	
	private void progressDismiss() {
		if(mProgressDialog != null) {
			try{
				mProgressDialog.dismiss();
			}catch(Exception e){e.printStackTrace();}
		}
	}
	
	private void progressShow() {
		if(mProgressDialog != null) {
			try{
				mProgressDialog.show();
			}catch(Exception e){e.printStackTrace();}
		}
	}
	
	/**
	 * Message 0 switches the select-all button to clear mode and message 1 switches it back to
	 * select mode, updating both the text and mFlagSelectBtn.
	 */
	private Handler mSelectBtnHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 0:
				getTitleView().setSelectAllBtnChangeText(false);
				mFlagSelectBtn = false;
				break;
			case 1:
				getTitleView().setSelectAllBtnChangeText(true);
				mFlagSelectBtn = true;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Both branches pass the current flag to the adapter and then invert it. With the flag true
	 * every item is selected and the button switches to clear-all; with it false every item is
	 * cleared.
	 */
	private void setSelectBtn() {
		if(mFlagSelectBtn){
			mAdapter.setAllSelecte(mFlagSelectBtn);
			mAdapter.notifyDataSetChanged();
			mFlagSelectBtn = !mFlagSelectBtn;
			getTitleView().setSelectAllBtnChangeText(mFlagSelectBtn);
		}else {
			mAdapter.setAllSelecte(mFlagSelectBtn);
			mAdapter.notifyDataSetChanged();
			mFlagSelectBtn = !mFlagSelectBtn;
			getTitleView().setSelectAllBtnChangeText(mFlagSelectBtn);
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Cancels any run in progress and starts a new task so the adapter gets the recalculated
		// sizes, which use the same width formula as getLayout.
		if(mLoadDataTask != null){
			mLoadDataTask.cancel(true);
		}
		mImagePixelSize = (getWindowManager().getDefaultDisplay().getWidth()/ 4) - 4;
		mImageSize = WHtemView.dpFromPixel(mImagePixelSize);
		mGridView.setColumnWidth(mImagePixelSize);
		mLoadDataTask = new LoadDataTask();
		mLoadDataTask.execute();
		super.onConfigurationChanged(newConfig);
	}
	
	private void uploadStart(){
		ArrayList<String> filesize = new ArrayList<String>();
		long totalfilesize = 0 ;
		for(MediaData data : mMediaData){
			filesize.add(Long.toString(data.getSize()));
			totalfilesize += data.getSize();
			Log.d("totalfilesize = " + totalfilesize);
		}
		
		WHMakeDialog dialog = new WHMakeDialog(WHMediaFileActivity.this);
		dialog.setTitle("올리기");
		// 1073741824 bytes is 1024^3, so a selection totalling 1.5 GB gets the message that warns
		// of long upload times.
		if(totalfilesize<1073741824L /*1024*1024*1024*/){
			//upload under 1GB
			dialog.setMessage(mMediaData.size()+"개의 파일이 선택되었습니다.\n파일을 올리시겠습니까?");
		}else{
			//upload over 1GB
			dialog.setMessage(mMediaData.size()+"개의 파일이 선택되었습니다.\n1GB 이상일 경우, 단말 및 네트워크 환경에 따라 파일 업로드 시간이 오래 걸릴 수 있습니다.\n파일을 올리시겠습니까?");
		}
		
		
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new UploadDialogListener());
		dialog.show();
	}
	class UploadDialogListener implements WHMakeDialogListener{

		@Override
		public void onDialogPositiveBooleanClick(boolean booleanFlag) {
			// Only a positive answer queues uploads. Each item keeps its display name and size, is
			// read from its data path, and goes to mUploadPath joined with that name.
			if(booleanFlag){
				ArrayList<WHUpDownloadData> list = new ArrayList<WHUpDownloadData>();
				for(MediaData data : mMediaData){
					WHUpDownloadData updata = newUpdownloadData();
					updata.setFileName(data.getDisplayName());
					updata.setSrcFileName(data.getData());
					updata.setDestFileName(Utils.addPathName(mUploadPath, data.getDisplayName()));
					updata.setAlias(mAlias);
					updata.setSize(data.getSize());
					list.add(updata);
				}
				mUploadManager.addReady(list,false);
			}
		}
		@Override
		public void onDialogPositiveStringClick(String data) { }
	}
	
	private WHFileManagerListenerBase mUploadListener = new WHFileManagerListenerBase(){
		@Override
		public void onUpdated() {
			// The manager's total rate is scaled to a whole percent by truncation, so 0.456
			// becomes 45.
			int rate = (int)(mUploadManager.getTotalRate() * 100.f);
			getTitleView().setFileManagerTotalUploadRate(rate);
		}

		@Override
		public void onCompleted(int result) {
			super.onCompleted(result);
			// Completion forces the indicator to 100 regardless of the last reported rate.
			getTitleView().setFileManagerTotalUploadRate(100);
		}
	};
	
	/**
	 * Builds an empty transfer record for the current account. User type 3 is marked as guest;
	 * mode 2 targets the backup contents with repository 1, and any other mode targets the regular
	 * contents with repository 0.
	 */
	private WHUpDownloadData newUpdownloadData(){
		WHUpDownloadData data = new WHUpDownloadData(this);
		if(getProperties().getUserType() == 3){
			data.setGuest("GUEST");
		}
		if(mMode == 2){
			data.setContents(getBackuphardContents());
			data.setRepository(1);
			data.setSubId(getBackuphardContents().getSubId());
		}else{
			data.setContents(getContents());
			data.setRepository(0);
			data.setSubId(getContents().getSubId());
		}
		// A BACKUPHARD login overrides the mode choice above and always targets the backup
		// contents with repository 1.
		if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD){
			data.setContents(getBackuphardContents());
			data.setRepository(1);
			data.setSubId(getBackuphardContents().getSubId());
		}
		return data;
	}
}

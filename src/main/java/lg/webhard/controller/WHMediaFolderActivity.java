/*
 * Lists photo or video folders and opens WHMediaFileActivity for the tapped folder, forwarding its
 * title and bucket id along with the upload path, alias and mode this screen received. onCreate
 * parses the extras, then ImageFolderLoadTask builds the adapter off the UI thread and attaches it
 * to the list in onPostExecute, with a progress dialog shown meanwhile. The screen slides in from
 * the bottom, leaves with the top animation, and closes on its finish broadcast or the back
 * button.
 */
package lg.webhard.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import lg.webhard.R;
import lg.webhard.album.adapter.MediaFoldeListAdapter;
import lg.webhard.album.model.MediaDataList;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHTitleCategoryListener;

public class WHMediaFolderActivity extends WHActivity {
	private MediaFoldeListAdapter mAdapter = null;
	private MediaDataList.MediaType mMediaType = MediaDataList.MediaType.image;
	private String mTitle = null;
	private String mPath = null;
	private String mAlias = null;
	private int mMode = 0;
	private WHMakeProgress mProgressDialog = null;
	
	public BroadcastReceiver mFinishedReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			WHMediaFolderActivity.this.finish();
		}
	};
	
	public static void show(Context ctx, MediaDataList.MediaType type, String path, String alias, int mode){
		Intent intent = new Intent(ctx,WHMediaFolderActivity.class);
		
		if(type == MediaDataList.MediaType.video){
			intent.putExtra("INTENT_TYPE", "INTENT_TYPE_VIDEO");
		}else{
			intent.putExtra("INTENT_TYPE", "INTENT_TYPE_IMAGE");
		}
		intent.putExtra("INTENT_PATH", path);
		intent.putExtra("INTENT_ALIAS", alias);
		intent.putExtra("INTENT_MODE", mode);
		ctx.startActivity(intent);
	}
	
	private void parsingIntent(Intent intent){
		// Reads the extras packed by show; any type marker other than video is treated as image.
		String data = intent.getStringExtra("INTENT_TYPE");
		mPath = intent.getStringExtra("INTENT_PATH");
		mAlias = intent.getStringExtra("INTENT_ALIAS");
		// Mode defaults to 1 when absent. The type marker also picks the screen title, video album
		// or photo album.
		mMode = intent.getIntExtra("INTENT_MODE", 1);
		if("INTENT_TYPE_VIDEO".equals(data)){
			mMediaType  = MediaDataList.MediaType.video;
			mTitle = "동영상앨범";
		}else{
			mMediaType = MediaDataList.MediaType.image;
			mTitle = "사진앨범";
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		setContentView(R.layout.media_folder_list_activity);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerFinishedReceiver();
		mProgressDialog = new WHMakeProgress(this);
		parsingIntent(getIntent());
		// Runs after parsingIntent because the task reads mMediaType to choose the adapter kind.
		new ImageFolderLoadTask().execute();
		setTitle();
	}
	
	private void registerFinishedReceiver(){
		IntentFilter filter = new IntentFilter("lg.webhard.controller.MediaFolder.FINISH");
		this.registerReceiver(mFinishedReceiver, filter);
	}
	
	private void unregisterFinishedReceiver(){
		this.unregisterReceiver(mFinishedReceiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterFinishedReceiver();
	}
	
	@Override
	public void finish(){
		super.finish();
		// Called after super.finish so the closing animation replaces the default transition.
		overridePendingTransition(R.anim.top_in, R.anim.top_out);
	}
	
	private void setTitle(){
		setTitle(mTitle);
		
		getTitleView().setTitleVisible(true);
		getTitleView().setTitleText(mTitle);
		getTitleView().setRightDropBtnVisible(false);
		getTitleView().setSendMailBtnNotEnable();
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(true);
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
			WHMediaFolderActivity.this.finish();
		}

		@Override
		public void onRightBtnEvent() {}

		@Override
		public void onSelectAllBtnEvent() {}
		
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
	 * Only called from onPostExecute, after the task has created mAdapter; called earlier it would
	 * attach null.
	 */
	private void getLayout(){
		ListView listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(mAdapter);
	}
	
	private class ImageFolderLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			progressShow();
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			if(mMediaType == MediaDataList.MediaType.video){
				mAdapter = MediaFoldeListAdapter.newVideoAdapter(WHMediaFolderActivity.this);
			}else{
				mAdapter = MediaFoldeListAdapter.newImageAdapter(WHMediaFolderActivity.this);
			}
			mAdapter.setListener(new MediaFoldeListAdapter.Listener() {
				
				@Override
				public void onClick(MediaFoldeListAdapter adapter,MediaDataList.MediaType type,
						 String title, String bucketId) {
					// Forwards this screen's path, alias and mode unchanged, so uploads started
					// from the file grid go to the same destination.
					WHMediaFileActivity.show(WHMediaFolderActivity.this, type,title, bucketId,mPath,mAlias,mMode);
				}
			});
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			getLayout();
			progressDismiss();
			super.onPostExecute(result);
		}
		
	}
}

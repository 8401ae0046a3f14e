/*
 * Shows the image or video folder list for the media type, target path, alias and mode passed as
 * intent extras, which parseIntent copies into fields before anything else reads them. onCreate
 * then starts ImageFolderLoadTask, which builds the adapter, and onPostExecute binds it to the
 * ListView and hides the progress dialog. Picking a folder opens MediaFileListActivity with those
 * same path, alias and mode values. The activity closes from the title's left button or from a
 * FINISH broadcast, whose receiver lives from onCreate to onDestroy.
 */
package lg.webhard.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import lg.webhard.R;
import lg.webhard.album.adapter.MediaFoldeListAdapter;
import lg.webhard.album.model.MediaSource.MediaType;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WorkerTask;
import lg.webhard.view.WHTitleCategoryListener;
import lg.webhard.view.WHTitleLayout;

public class MediaFolderListActivity extends BaseActivity {

	private MediaFoldeListAdapter adapter = null;
	private MediaType mediaType = MediaType.image;
	private String title = null;
	
	private String path = null; // intent.getStringExtra("INTENT_PATH") 값
	private String alias = null; //intent.getStringExtra("INTENT_ALIAS") 값
	private int mode = 0;
	
	private WHMakeProgress progress = null;
	
	/**
	 * Any type other than video, including null, is sent as the image extra, so parseIntent always
	 * sees one of its two known values.
	 */
	public static void startFolderList(Context context, MediaType type, String path, String alias, int mode) {
		Intent intent = new Intent(context, MediaFolderListActivity.class);
		if (type == MediaType.video) {
			intent.putExtra("INTENT_TYPE", "INTENT_TYPE_VIDEO");
		} else {
			intent.putExtra("INTENT_TYPE", "INTENT_TYPE_IMAGE");
		}
		intent.putExtra("INTENT_PATH", path);
		intent.putExtra("INTENT_ALIAS", alias);
		intent.putExtra("INTENT_MODE", mode);
		context.startActivity(intent);
	}
	
	/**
	 * A missing or unknown type falls back to image; the title set here is what initTitle shows,
	 * so this must run before initTitle.
	 */
	private void parseIntent(Intent intent) {
		String type = intent.getStringExtra("INTENT_TYPE");
		path = intent.getStringExtra("INTENT_PATH");
		alias = intent.getStringExtra("INTENT_ALIAS");
		// Callers that omit the mode extra get WebhardPathData.LIST_MODE_WEBHARD.
		mode = intent.getIntExtra("INTENT_MODE", WebhardPathData.LIST_MODE_WEBHARD);
		
		if ("INTENT_TYPE_VIDEO".equals(type)) {
			mediaType = MediaType.video;
			title = "동영상앨범";
		} else {
			mediaType = MediaType.image;
			title = "사진앨범";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		setContentView(R.layout.media_folder_list_activity);
		
		// Paired with unregisterFinishReceiver in onDestroy; unregistering a receiver that was
		// never registered makes Android throw IllegalArgumentException.
		registerFinishReceiver();
		progress = new WHMakeProgress(MediaFolderListActivity.this);
		// Must come before the task starts, because doInBackground picks the adapter from
		// mediaType.
		parseIntent(getIntent());
		new ImageFolderLoadTask().execute();
		
		initTitle();
		
	}

	private void registerFinishReceiver() {
		// Any broadcast with this action closes the activity through finishReceiver.
		IntentFilter filter = new IntentFilter("lg.webhard.controller.MediaFolder.FINISH");
		registerReceiver(finishReceiver, filter);
	}
	
	private void unregisterFinishReceiver() {
		unregisterReceiver(finishReceiver);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterFinishReceiver();
	}

	@Override
	public void finish() {
		// Both the close button and the FINISH broadcast go through here, so every exit plays the
		// top animations.
		super.finish();
		overridePendingTransition(R.anim.top_in, R.anim.top_out);
	}
	
	private void initTitle() {
		setTitle(title);
		getTitleView().setTitleVisible(true);
		getTitleView().setTitleText(title);
		getTitleView().setRightDropBtnVisible(false);
		getTitleView().setSendMailBtnNotEnable();
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(true);
		setTitleEnable(true);
		getOverlapView().setOverLapViewVisible(false);
		getTitleView().setRightBtnChangeText("올리기");
		getTitleView().setFileManagerLayoutVisible(false);
		getTitleView().setLeftBtnImg(WHTitleLayout.CLOSE_IMG);
		getTitleView().setTitleListener(new TitleBtnEvent());
	}
	
	private class TitleBtnEvent implements WHTitleCategoryListener {

		public void onLeftBtnEvent() {
			MediaFolderListActivity.this.finish();
		}

		public void onRightBtnEvent() {

		}

		public void onSelectAllBtnEvent() {

		}

		public void onFileManagerBtnEvent() {

		}
	}
	
	/**
	 * Errors from the dialog, such as dismissing after its window is gone, are printed and ignored
	 * so closing continues.
	 */
	private void dismissProgress() {
		if (progress != null) {
			try {
				progress.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void showProgress() {
		if (progress != null) {
			try {
				progress.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class ImageFolderLoadTask extends WorkerTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			showProgress();
			super.onPreExecute();
		}
		
		
		@Override	
		protected Void doInBackground(Void... params) {
			
			// The adapter field stays null until this step ends, so bindAdapter is only called
			// from onPostExecute.
			if (mediaType == MediaType.video) {
				adapter = MediaFoldeListAdapter.createVideoAdapter(MediaFolderListActivity.this);
			} else {
				adapter = MediaFoldeListAdapter.createImageAdapter(MediaFolderListActivity.this);
			}
			
			// The listener passes on the chosen media and folder plus this activity's path, alias
			// and mode.
			adapter.setListener(new MediaFoldeListAdapter.Listener() {
				
				@Override
				public void onClick(MediaFoldeListAdapter adapter, MediaType type,
						String media, String folder) {
					// 선택한 폴더의 파일 리스트 화면으로 이동
					MediaFileListActivity.start(MediaFolderListActivity.this, type, media, folder, path, alias, mode);
				}
			});
			
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Void result) {
			// The list is bound before the progress dialog is hidden, so the dialog covers the
			// list until it has its adapter.
			bindAdapter();
			dismissProgress();
			super.onPostExecute(result);
		}
	}
	
	private void bindAdapter() {
		ListView list = (ListView)findViewById(R.id.listView);
		list.setAdapter(adapter);
	}
	
	/**
	 * Set when the object is built, so it already exists when onCreate registers it.
	 */
	public BroadcastReceiver finishReceiver= new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			MediaFolderListActivity.this.finish();
		}
	};
}

/*
 * Shows a notice popup: start() asks the contents layer for notification data, and the listener
 * decides whether to show it. Text notices open a dialog at once, while other notices first fetch
 * an image on a background AsyncTask, show it in a dialog, and rescale it to the dialog width when
 * a WHTimeout fires. The link URL from the latest data set is kept in one field that every
 * dialog's click listener reads. cancel() stops a pending download and drops the contents
 * reference.
 */
package lg.webhard.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;

import com.valdafen.library.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

import lg.webhard.model.WHProperties;
import lg.webhard.model.WHTimeout;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHNotiPopupDataSet;
import lg.webhard.utils.WHMakeDialog;

public class WHNotificationPopup {

	private DownloadNoticeImageTask			mDownloadNoticeImageTask = null;
	private WHContents						mContents = null;
	/**
	 * The context is held weakly, so every method that needs it first checks for a cleared
	 * reference and then silently does nothing.
	 */
	private WeakReference<Context>			mContext = null;
	private WHProperties					mProperties = null;
	/**
	 * Shared by all LinkClickEventListener instances, so each click opens the URL carried by the
	 * most recent event type 1 data set, not necessarily the one its dialog was built from.
	 */
	private String 							mLinkUrl = null;
	
	public WHNotificationPopup(Context context, WHContents whContents) {
		mContext = new WeakReference<Context>(context);
		mContents = whContents;
		mProperties = new WHProperties(context);
	}

	/**
	 * Request notification data
	 */
	public void start() {
		mContents.getNotification(mContentslListener);
	}
	
	/**
	 * Cancel the image download and release the contents
	 */
	public void cancel() {
		// cancel(true) may interrupt the download thread, and a cancelled AsyncTask does not call
		// onPostExecute, so no image dialog appears afterwards.
		if (mDownloadNoticeImageTask != null)
			mDownloadNoticeImageTask.cancel(true);

		if (mContents != null)
			mContents = null;
	}
	
	private WHOnContentsListener mContentslListener = new WHOnContentsListener() {

		@Override
		public void onNotiPopup(int eventType, WHNotiPopupDataSet dataset){
			super.onNotiPopup(eventType, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}

			Log.d("onGetNoticeInfo eventType : " + eventType);
			// Only event type 1 is handled; other types and a null data set show nothing. The
			// popup appears when either property check returns true.
			if (eventType == 1) {
				mLinkUrl = dataset.getLinkUrl();
				if (mProperties.isNewNoticePopup(dataset) || mProperties.getNoticePopup()) {
					// Text content goes straight to a dialog; any other content type downloads its
					// image first.
					if (dataset.getContentType() == WHNotiPopupDataSet.Type.Text) {
						setNotiPopup(dataset);
					} else {
						downloadNoticeImageTaskInit(dataset);
					}
				}
			}
		}
	};
	
	//공지 텍스트 팝업
	private void setNotiPopup(final WHNotiPopupDataSet dataset) {
		if(mContext == null || mContext.get() == null){
			return;
		}
		WHMakeDialog notice = new WHMakeDialog(mContext.get());
		notice.showNoticeDialog(dataset.getContentType(), dataset.getNotificationText(),
				null, new LinkClickEventListener());
		notice.show();
	}
	
	private void downloadNoticeImageTaskInit(WHNotiPopupDataSet dataset) {
		// Only one download runs at a time: starting a new one cancels the previous task, so that
		// task's dialog never opens.
		if (mDownloadNoticeImageTask != null) {
			mDownloadNoticeImageTask.cancel(true);
		}
		mDownloadNoticeImageTask = new DownloadNoticeImageTask(dataset);
		// The arguments are ignored, because doInBackground reads the URL taken from the data set
		// in the constructor.
		mDownloadNoticeImageTask.execute(null, null, null);
	}
	
	//공지사항 다운로드
	public class DownloadNoticeImageTask extends AsyncTask<Void, Void, Bitmap> {
		private String 			mURL = null;
		private Bitmap 			mBitmap = null;
		private WHMakeDialog 	mNotice = null;
		private WHNotiPopupDataSet mDataset = null;
		
		/**
		 * When the timeout fires after kick(), the shown bitmap is rescaled to the dialog width
		 * while keeping its aspect ratio. For example, a 400x800 image (ratio 2.0) in a
		 * 600-pixel-wide dialog becomes 600x1200. Failures are only printed.
		 */
		private WHTimeout mBitmapTimeout = new WHTimeout(500) {
			@Override
			protected void onTimeout() {
				if (mBitmap != null) {
					try {
						float ratio = (float) mBitmap.getHeight() / (float) mBitmap.getWidth();
						Bitmap b = Bitmap.createScaledBitmap(mBitmap,
								mNotice.getNoticeDialogWidth(), (int) (mNotice.getNoticeDialogWidth() * ratio), true);
						mNotice.setNoticeDialogImage(b);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Log.e("notice Bitmap null");
				}
			}
		};
		
		public DownloadNoticeImageTask(WHNotiPopupDataSet dataset) {
			mURL = dataset.getImageUrl();
			mDataset = dataset;
		}
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			InputStream is = null;
			try {
				// Any failure (bad URL, network or decoding) is logged and yields null, which
				// onPostExecute treats as show nothing. BitmapFactory.decodeStream also returns
				// null for data it cannot decode.
				URL url = new URL(mURL);
				URLConnection conn = url.openConnection();
				conn.connect();
				is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				bitmap = BitmapFactory.decodeStream(bis);
				bis.close();
				is.close();
			} catch (Exception e) {
				Log.e("notice image download error : " + e.getMessage());
			} finally {
				// Closes the raw stream on the error path as well; a second close after success is
				// harmless.
				if (is != null) {
					try {
						is.close();
					} catch (Exception ignored) {
					}
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// BadTokenException is thrown when the dialog's window can no longer be attached, for
			// example when the activity finished during the download.
			if (result != null) {
				try {
					setNotiPopup(mDataset, result);
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
		
		//공지 팝업
		private void setNotiPopup(WHNotiPopupDataSet dataset, Bitmap bitmap) {
			if(mContext == null || mContext.get() == null){
				return;
			}
			mNotice = new WHMakeDialog(mContext.get());
			try {
				mNotice.showNoticeDialog(WHNotiPopupDataSet.Type.Image, dataset.getNotificationText(),
						bitmap, new LinkClickEventListener());
				// mBitmap is set only after showNoticeDialog succeeds, so the timeout rescales the
				// same image the dialog is showing.
				mBitmap = bitmap;
				mBitmapTimeout.kick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//공지 팝업 이벤트
	class LinkClickEventListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			Log.d("Link Event getLinkURL : " + mLinkUrl);
			// The URL is parsed with android.net.Uri and serialised again before it is handed to
			// the web view activity.
			Uri uri = Uri.parse(mLinkUrl);
			
			if(mContext == null || mContext.get() == null){
				return;
			}
			
			WHRegisterWebViewActivity.startNotiLink(mContext.get(), uri.toString());
		}
	}
}

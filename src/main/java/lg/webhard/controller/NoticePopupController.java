/*
 * Fetches a notice through WHContents and shows it as a text or image dialog. start() requests the
 * notice, and the result arrives in contentsListener. On a success event that listener stores the
 * link URL. When preferences report a new notice or the popup setting is on, it either shows a
 * text dialog or starts DownloadNoticeImageTask. That task downloads the bitmap in the background,
 * shows the dialog, then kicks a timer that rescales the image to the dialog width. The context is
 * held weakly, and each dialog step returns early once it is gone.
 */
package lg.webhard.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.valdafen.library.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

import lg.webhard.model.AppPreferences;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHNotiPopupDataSet;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.utils.WorkerTask;
import lg.webhard.utils.WebhardDialogBuilder;

/**  
 * 공지사항 popup controller.
 */
public class NoticePopupController {
	
    /**
     * 이미지 다운로드할 Task
     */
	private DownloadNoticeImageTask	imageTask = null;

	/**
	 * 공지 조회용 contents
	 */
	private WHContents contents = null;

    /**
     * context 레퍼런스.
     */
    private WeakReference<Context> contextRef = null;


	/**
	 * linkUrl is shared by every LinkClickEventListener, so all open notice dialogs use the link
	 * from the latest eventType 1 response.
	 */
	private AppPreferences properties = null;
    private String linkUrl = null;

    /**
     * Only a weak reference to the context is kept; AppPreferences is built from it straight away.
     */
    public NoticePopupController(Context context, WHContents contents) {
        this.contextRef = new WeakReference<Context>(context);
        this.contents = contents;
        properties = new AppPreferences(context);
    }

    /**
     * 공지사항 팝업 start
     */
    public void start() {
        // cancel() sets contents to null, so start must not be called after cancel.
        this.contents.getNotification(contentsListener);
    }

    /**
     * 공지사항 팝업 cancel
     */
    public void cancel() {
        // Asks any pending image download to stop and drops the contents reference; dialogs
        // already shown stay open.
        if(this.imageTask != null)
            this.imageTask.cancel(true);

        if(this.contents != null)
            this.contents = null;
    }

    private WHOnContentsListener contentsListener = new WHOnContentsListener() {
        @Override
        public void onNotiPopup(int eventType, WHNotiPopupDataSet dataSet) {
            super.onNotiPopup(eventType, dataSet);

			// A null dataSet is logged and ignored, so linkUrl keeps its previous value.
			if(dataSet == null) {
				Log.e("dataset null");
				return;
			}

            Log.d("onGetNoticeInfo eventType : " + eventType);
			// Only eventType 1 shows a notice; other types are only logged.
			if (eventType == WHNetworkListener.EVENT_TYPE_SUCCESS) {
                linkUrl = dataSet.getLinkUrl();
                // 새 공지이거나 공지 팝업 설정이 켜져 있으면 띄운다.
				if(properties.isNewNoticePopup(dataSet) || properties.getNoticePopup()) {
					// Only the Text type is shown directly; any other content type goes through
					// the image download path.
					if (dataSet.getContentType() == WHNotiPopupDataSet.Type.Text)
						showTextNotice(dataSet);
					else
						startImageDownload(dataSet);
				}
			}
        }
    };

    /**
     * Notice dialog (text type)
     * @param dataSet WHNotiPopupDataSet
     */
    private void showTextNotice(WHNotiPopupDataSet dataSet) {
        if(contextRef == null || contextRef.get() == null)
            return;
        WebhardDialogBuilder builder = new WebhardDialogBuilder(contextRef.get());

        builder.showNoticeDialog(dataSet.getContentType(),
                dataSet.getNotificationText(), null, new LinkClickEventListener());
    }

    private void startImageDownload(WHNotiPopupDataSet dataSet) {
        // Only one download runs at a time: a newer notice cancels the older task before replacing
        // it.
        if(this.imageTask != null)
            this.imageTask.cancel(true);

        this.imageTask = new DownloadNoticeImageTask(dataSet);
        // The three null parameters are never read; doInBackground uses only imageUrl from the
        // constructor.
        this.imageTask.execute(new Void[]{null, null, null});
    }

    /**
     * 이미지 다운로드 task
     */
    public class DownloadNoticeImageTask extends WorkerTask {

        private String imageUrl 					= null;
        private Bitmap image 						= null;
        private WebhardDialogBuilder noticeDialog 	= null;
        private WHNotiPopupDataSet popupData 		= null;

        public DownloadNoticeImageTask(WHNotiPopupDataSet dataSet) {
            this.imageUrl = dataSet.getImageUrl();
            this.popupData = dataSet;
        }

        /**
         * The raw Object overrides forward to the typed overloads below by casting, so a null
         * result reaches onPostExecute(Bitmap) as null.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return doInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((Bitmap) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns null on any exception, including a bad URL or network failure, and also when
         * BitmapFactory cannot decode the stream; the finally block closes the stream again on
         * every path.
         */
        protected Bitmap doInBackground(Void... params) {
            InputStream is = null;
            try {
                URL url = new URL(imageUrl);
                URLConnection conn = url.openConnection();
                conn.connect();

                is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                Bitmap bm = BitmapFactory.decodeStream(bis);
                bis.close();
                is.close();

                return bm;
            } catch (Exception e) {
                Log.e("notice image download error : " + e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return null;
        }

        /**
         * A null bitmap shows nothing. A BadTokenException, raised when the dialog's window is no
         * longer valid, is caught here so the task still finishes.
         */
        protected void onPostExecute(Bitmap result) {
            if(result != null){
				try{
	                showImageNotice(popupData, result);
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				}
			}
            super.onPostExecute(result);
        }

        /**
         * Notice dialog (image type)
         * @param dataSet WHNotiPopupDataSet
         * @param bitmap downloaded images
         */
        private void showImageNotice(WHNotiPopupDataSet dataSet, Bitmap bitmap) {
            // If the context is gone, no dialog is built and the resize timer is never kicked.
            if(contextRef == null || contextRef.get() == null)
                return;

            noticeDialog = new WebhardDialogBuilder(contextRef.get());
			try {
				noticeDialog.showNoticeDialog(WHNotiPopupDataSet.Type.Image,
						dataSet.getNotificationText(), bitmap, new LinkClickEventListener());

				// image is set before kick() so that onTimeout finds the bitmap to rescale.
				image = bitmap;
				timeoutTimer.kick();
			} catch (WindowManager.BadTokenException e) {
				// BadTokenException is rethrown so that onPostExecute handles it; any other
				// failure is only printed.
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
			}
        }


        // dialog 폭에 맞춰 이미지 크기를 조정한다.
        private TimeoutTimer timeoutTimer = new TimeoutTimer(500) {
            @Override
            protected void onTimeout() {
                if(image != null) {
                    try {
                        // The height is kept proportional to the dialog width: an 800x600 image in
                        // a 400-wide dialog gives a ratio of 0.75 and a 400x300 bitmap.
                        float ratio = (float) image.getHeight() / (float) image.getWidth();
                        Bitmap resizeImage = Bitmap.createScaledBitmap(image, noticeDialog.getNoticeDialogWidth(),
                                (int) (noticeDialog.getNoticeDialogWidth() * ratio), true);

                        noticeDialog.setNoticeDialogImage(resizeImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                    Log.e("notice Bitmap null");
            }
        };
    }

	/**
	 * Reads the shared linkUrl when clicked, not when the dialog was built. A null or empty link
	 * only logs and opens nothing.
	 */
	class LinkClickEventListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Log.d("Link Event getLinkURL : " + linkUrl);
			if(TextUtils.isEmpty(linkUrl)) {
				Log.i("Link Event getLinkURL is null ");
				return;
			}

			// The link is parsed as a Uri, then passed on as a string to WebhardNavigator with the
			// still-live context.
			Uri uri = Uri.parse(linkUrl);

			if(contextRef == null || contextRef.get() == null)
				return;
			WebhardNavigator.openNoticeLink(contextRef.get(), uri.toString());
		}
	}
}

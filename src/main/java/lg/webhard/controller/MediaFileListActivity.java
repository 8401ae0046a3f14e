/*
 * A screen that shows the photos or videos of one media bucket in a four-column grid, lets the
 * user tick items, and queues the ticked files for upload to the webhard or backuphard store.
 * Startup is two-stage: ImageFileLoadTask builds the adapter off the UI thread, and its completion
 * runs LoadDataTask, which sizes the adapter, attaches its checkbox listener and binds it to the
 * grid. The item listener keeps selectedFiles and the title bar's select-all and send buttons in
 * step through selectHandler. Confirming the upload dialog turns each selected item into a
 * TransferItem for the upload manager, whose progress updates the title bar.
 */
package lg.webhard.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.GridView;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.album.adapter.MediaFileListAdapter;
import lg.webhard.album.image.ImageUtils;
import lg.webhard.album.model.MediaItem;
import lg.webhard.album.model.MediaSource;
import lg.webhard.album.view.MediaFileItemView;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.WebhardTransferAdapter;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.downloadUploadManager.TransferItem;
import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WorkerTask;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.controller.BaseActivity;
import lg.webhard.view.WHTitleCategoryListener;
import lg.webhard.view.WHTitleLayout;
import lg.webhard.view.WHtemView;

public class MediaFileListActivity extends BaseActivity {

    private GridView gridView = null;
    private MediaFileListAdapter mediaAdapter = null;
    private String title = null;
    private String bucketId = null;
    private String path = null;
    private String alias = null;
    private int mode = 0;
    private int imageSize = 0;
    private int imagePixelSize = 0;
    /**
     * Created up front so ImageFileLoadTask can run it once the adapter exists; onDestroy cancels
     * and nulls it, and onConfigurationChanged replaces it with a fresh instance.
     */
    private LoadDataTask loadTask = new LoadDataTask();
    /**
     * Set only after the adapter has been built, so a configuration change before that point does
     * not run LoadDataTask against a null adapter.
     */
    private boolean adapterReady = false;
    private MediaSource.MediaType mediaType = MediaSource.MediaType.image;
    /**
     * Ordered list of checked items with no duplicates; the confirm dialog and the upload requests
     * both read it.
     */
    private ArrayList<MediaItem> selectedFiles = null;
    private UploadReadyManager uploadManager = null;
    private WHMakeProgress progressDialog = null;
    /**
     * Tells toggleSelectAll which way to go: true means the next press selects everything, false
     * means it clears the selection.
     */
    private boolean allSelected = true;

    /**
     * Any broadcast with the FINISH action closes this screen; it is registered in onCreate and
     * unregistered in onDestroy, and that pairing must stay because unregistering a receiver that
     * was never registered throws.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Any media type other than image is sent as the video marker, so only the two type strings
     * ever reach parseIntent.
     */
    public static void start(Context context, MediaSource.MediaType mediaType, String title, String bucketId,
                             String path, String alias, int mode) {
        Intent intent = new Intent(context, MediaFileListActivity.class);
        intent.putExtra("INTENT_TITLE", title);
        intent.putExtra("INTENT_BUCKET_ID", bucketId);

        if (mediaType == MediaSource.MediaType.image) {
            intent.putExtra("INTENT_TYPE", "INTENT_TYPE_IMAGE");
        } else {
            intent.putExtra("INTENT_TYPE", "INTENT_TYPE_VIDEO");
        }
        intent.putExtra("INTENT_PATH", path);
        intent.putExtra("INTENT_ALIAS", alias);
        intent.putExtra("INTENT_MODE", mode);
        context.startActivity(intent);
    }

    /**
     * Reads back the extras written by start; a missing or unknown type string falls back to
     * image, and a missing mode falls back to the webhard list mode.
     */
    private void parseIntent(Intent intent) {

        if (intent != null) {
            title = intent.getStringExtra("INTENT_TITLE");
            bucketId = intent.getStringExtra("INTENT_BUCKET_ID");

            String type = intent.getStringExtra("INTENT_TYPE");
            path = intent.getStringExtra("INTENT_PATH");
            alias = intent.getStringExtra("INTENT_ALIAS");
            mode = intent.getIntExtra("INTENT_MODE", WebhardPathData.LIST_MODE_WEBHARD);

            if ("INTENT_TYPE_VIDEO".equals(type)) {
                mediaType = MediaSource.MediaType.video;
            } else {
                mediaType = MediaSource.MediaType.image;
            }
        }

        // Keeps an existing list rather than replacing it, so the checked items survive if this is
        // called again.
        if (selectedFiles == null) {
            selectedFiles = new ArrayList<>();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initTitle and the load task, which read the title, bucketId and
        // mediaType set here.
        parseIntent(getIntent());
        setContentView(R.layout.media_file_list_activity);
        registerFinishReceiver();

        progressDialog = new WHMakeProgress(this);
        initTitle();
        initGridLayout();

        // Upload progress reaches uploadProgressListener, which reads the total rate back from
        // this same manager.
        uploadManager = DownloadUploadManagerClient.createUploadManager(this, uploadProgressListener);

        // Starts the two-stage load; LoadDataTask is run only from this task's completion.
        new ImageFileLoadTask().execute();
    }

    private void registerFinishReceiver() {
        IntentFilter finishFilter = new IntentFilter("lg.webhard.controller.MediaFile.FINISH");
        this.registerReceiver(finishReceiver, finishFilter);
    }

    private void unregisterFinishReceiver() {
        this.unregisterReceiver(finishReceiver);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.valdafen.library.util.Log.e("WHMediaFileActivity Destroy");

        // Cancelling and nulling loadTask also means an ImageFileLoadTask that finishes after
        // destruction skips its null-checked execute.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        selectedFiles = null;
        uploadProgressListener = null;
        // Dismiss runs before the field is nulled; after that, showProgress and dismissProgress do
        // nothing.
        dismissProgress();
        progressDialog = null;
        if (mediaAdapter != null) {
            mediaAdapter.recycle();
            mediaAdapter.mediaFileDataClear();
            mediaAdapter.setListener(null);
            mediaAdapter = null;
        }

        BaseActivity.unbindView(gridView);
        gridView = null;
        getTitleView().setTitleListener(null);

        ImageUtils.clearAllStacks();
        unregisterFinishReceiver();
        System.gc();
    }

    /**
     * Its background step is empty; the real work happens in onPostExecute on the UI thread, once
     * the adapter already exists.
     */
    private class LoadDataTask extends WorkerTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            showProgress();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The adapter is configured and given its listener on the UI thread, then attached to
            // the grid.
            mediaAdapter.setImageSize(imageSize);
            mediaAdapter.setImagePixelSize(imagePixelSize);
            mediaAdapter.setListener(new MediaFileItemView.Listener() {

                @Override
                public void onChangeChecked(MediaItem item, boolean isChecked) {

                    try {
                        if (isChecked) {
                            // Removing before adding keeps the list free of duplicates when the
                            // same item is reported as checked twice.
                            selectedFiles.remove(item);
                            selectedFiles.add(item);
                        } else {
                            selectedFiles.remove(item);
                        }
                        // A full selection is taken to be the adapter count minus one; with 11
                        // adapter entries, 10 checked items send message 0 and 9 send message 1.
                        if ((mediaAdapter.getCount()-1) == selectedFiles.size())
                            selectHandler.sendEmptyMessage(0);
                        else
                            selectHandler.sendEmptyMessage(1);

                        // The send button is enabled only while at least one item is checked.
                        if (selectedFiles.size() > 0)
                            getTitleView().setSendMailBtnEnable();
                        else
                            getTitleView().setSendMailBtnNotEnable();

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onClickGoParent(MediaItem item) {
                    finish();
                }
            });

            // From here the adapter must already carry its sizes and listener, because binding it
            // to the grid makes the grid draw with them.
            Log.d("Media count : " + mediaAdapter.getCount());
            gridView.setAdapter(mediaAdapter);
            mediaAdapter.notifyDataSetChanged();

            dismissProgress();
            super.onPostExecute(result);
        }

    }

    /**
     * The bucket query runs in doInBackground, while showing and dismissing the progress dialog
     * stays on the UI thread.
     */
    private class ImageFileLoadTask extends WorkerTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            if (mediaType == MediaSource.MediaType.video) {
                Log.d("Start query db for video");
            } else {
                Log.d("Start query db for image");
            }
            showProgress();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mediaType == MediaSource.MediaType.video) {
                mediaAdapter = MediaFileListAdapter.createVideoAdapter(MediaFileListActivity.this, bucketId);
            } else {
                mediaAdapter = MediaFileListAdapter.createImageAdapter(MediaFileListActivity.this, bucketId);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mediaType == MediaSource.MediaType.video) {
                Log.d("Complete query db for video");
            } else {
                Log.d("Complete query db for image");
            }

            // The flag is raised before LoadDataTask runs, so a later configuration change knows
            // it can safely rebuild the binding.
            adapterReady = true;
            if (loadTask != null) {
                loadTask.execute();
            }
            dismissProgress();
            super.onPostExecute(result);
        }

    }

    // 0: every item is selected, 1: not every item is selected
    private Handler selectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Message 0 flips the button to its clear-selection form and sets allSelected false;
            // message 1 restores select-all and sets it true.
            switch (msg.what) {

                case 0:

                    getTitleView().setSelectAllBtnChangeText(false);
                    allSelected = false;
                    break;
                case 1:
                    getTitleView().setSelectAllBtnChangeText(true);
                    allSelected = true;
                    break;


            }
            super.handleMessage(msg);

        };
    };

    /**
     * The right button opens the upload confirmation, the left button closes the screen, and the
     * select-all button toggles every item.
     */
    private class TitleBtnEvent implements WHTitleCategoryListener {

        @Override
        public void onRightBtnEvent() {
            if (selectedFiles != null)
                showUploadConfirm();
        }

        @Override
        public void onLeftBtnEvent() {
            finish();
        }

        @Override
        public void onFileManagerBtnEvent() {

        }

        @Override
        public void onSelectAllBtnEvent() {
            toggleSelectAll();
        }

    }

    private void initTitle() {

        // The same title text is applied both to the activity and to the custom title bar.
        setTitle(title);
        getTitleView().setTitleVisible(true);
        getTitleView().setTitleText(title);

        getTitleView().setTitleHiddenVisible(true);
        getTitleView().setRightDropBtnVisible(false);
        // The send button starts disabled and is enabled by the item listener once something is
        // checked.
        getTitleView().setSendMailBtnNotEnable();
        getTitleView().setRightFileDeleteBtnVisible(false);
        getTitleView().setRightSendMailBtnVisible(true);
        getTitleView().setSelectAllBtnVisible(true);

        setTitleEnable(true);

        getOverlapView().setOverLapViewVisible(false);

        // The right button is relabelled as the upload action, the same wording used as the
        // confirm dialog's title.
        getTitleView().setRightBtnChangeText("올리기");
        getTitleView().setFileManagerLayoutVisible(false);
        getTitleView().setLeftBtnImg(WHTitleLayout.CLOSE_IMG);
        getTitleView().setTitleListener(new TitleBtnEvent());
    }

    @SuppressWarnings("deprecation")
    private void initGridLayout() {

        int screenWidth;

        // From API 30 the width is the window bounds minus the left and right system bar insets;
        // older releases fall back to the deprecated display width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();

            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            screenWidth = metrics.getBounds().width() - insets.left - insets.right;
        }
        else {
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        }
        gridView = (GridView) findViewById(R.id.mediaFileListActivity_gridView);
        // four columns per row
        imageSize = (screenWidth / 4) - 4;
        // The pixel value is kept for the grid's column width, while imageSize is converted and
        // handed to the adapter. For a 1080 px width: 1080 / 4 = 270, minus 4 gives 266 px per
        // column.
        imagePixelSize = imageSize;
        imageSize = WHtemView.dpFromPixel(imageSize);
        gridView.setColumnWidth(imagePixelSize);

    }

    /**
     * Any exception from the dialog is printed and swallowed, so a call made while the window is
     * closing does not crash the screen.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both branches pass the current flag to the adapter and then invert it. With allSelected
     * true, every item is selected and the button switches to its clear-selection text; the next
     * press clears them.
     */
    private void toggleSelectAll() {

        if (allSelected) {
            mediaAdapter.setAllSelecte(allSelected);
            mediaAdapter.notifyDataSetChanged();
            allSelected = !allSelected;
            getTitleView().setSelectAllBtnChangeText(allSelected);
        } else {
            mediaAdapter.setAllSelecte(allSelected);
            mediaAdapter.notifyDataSetChanged();

            allSelected = !allSelected;

            getTitleView().setSelectAllBtnChangeText(allSelected);
        }
    }

    private WebhardTransferAdapter uploadProgressListener = new WebhardTransferAdapter() {
        @Override
        public void onUpdated() {

            // The manager's fractional rate is scaled to a whole percent by truncation, so 0.456
            // becomes 45; completion forces 100.
            int totalRate = (int) (uploadManager.getTotalRate() * 100);
            getTitleView().setFileManagerTotalUploadRate(totalRate);
        }

        @Override
        public void onCompleted(int result) {
            super.onCompleted(result);
            getTitleView().setFileManagerTotalUploadRate(100);
        }

    };

    /**
     * Sizes are summed as longs across the selected items, so large totals do not overflow an int.
     */
    private void showUploadConfirm() {
        ArrayList<String> fileSizes = new ArrayList<String>();
        long filesize = 0;
        long totalfilesize = 0;

        for (MediaItem item : selectedFiles) {
            fileSizes.add(Long.toString(item.getSize()));
            filesize = item.getSize();
            totalfilesize = totalfilesize + filesize;
            Log.d("totalfilesize = " + totalfilesize);
        }


        WebhardDialogBuilder builder = new WebhardDialogBuilder(this);
        builder.setTitle("올리기");

        // The threshold is 1,073,741,824 bytes; at or above it the message adds a warning that the
        // upload may take a long time.
        if (totalfilesize < 1024 * 1024 * 1024) {
            builder.setMessage(selectedFiles.size() + "개의 파일이 선택되었습니다.\n파일을 올리시겠습니까?");
        } else {
            builder.setMessage(selectedFiles.size() + "개의 파일이 선택되었습니다.\n1GB 이상일 경우, 단말 및 네트워크 환경에 따라 파일 업로드 시간이 오래 걸릴 수 있습니다.\n파일을 올리시겠습니까?");
        }
        builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
        builder.setMakeDialogListener(new UploadDialogListener());
        builder.show();
    }

    /**
     * Called once per selected file, so each upload gets its own request object holding the same
     * destination settings.
     */
    private TransferItem createUploadRequest() {

        TransferItem req = new TransferItem(this);

        if (getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID) {
            req.setGuest("GUEST");
        }

        // Backuphard list mode targets repository 1 with the backuphard contents; any other mode
        // targets repository 0 with the regular contents.
        if (mode == WebhardPathData.LIST_MODE_BACKUPHARD) {
            req.setContents(getBackuphardContents());
            req.setRepository(1);
            req.setSubId(getBackuphardContents().getSubId());
        } else {
            req.setContents(getContents());
            req.setRepository(0);
            req.setSubId(getContents().getSubId());
        }

        // A backuphard login overrides the choice above, so webhard mode still ends up on
        // repository 1 for such a user.
        if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
            req.setContents(getBackuphardContents());
            req.setRepository(1);
            req.setSubId(getBackuphardContents().getSubId());
        }

        return req;
    }

    class UploadDialogListener implements DialogResultListener {
        @Override
        public void onDialogPositiveBooleanClick(boolean value) {

            if (value) {
                ArrayList<TransferItem> list = new ArrayList<>();

                // Each request's destination is the current folder path joined with the item's
                // display name, and every request carries the same alias.
                for (MediaItem selectedItem : selectedFiles) {

                    TransferItem item = createUploadRequest();
                    item.setFileName(selectedItem.getDisplayName());
                    item.setSrcFileName(selectedItem.getData());
                    item.setDestFileName(WebhardUtils.combinePath(path, selectedItem.getDisplayName()));
                    item.setAlias(alias);
                    item.setSize(selectedItem.getSize());

                    list.add(item);
                }
                // The whole batch goes to the upload manager in a single call, after every
                // selected item has been converted.
                uploadManager.addReady(list, false);
            }

        }

        @Override
        public void onDialogPositiveStringClick(String text) {

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A pending bind is cancelled before the sizes change, so it cannot apply stale column
        // sizes.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        int screenWidth;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();

            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            screenWidth = metrics.getBounds().width() - insets.left - insets.right;
        }
        else {
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        }

        // Same width-to-column calculation as initGridLayout, rerun because rotation changes the
        // window width.
        imageSize = (screenWidth / 4) - 4;
        imagePixelSize = imageSize;
        imageSize = WHtemView.dpFromPixel(imageSize);
        gridView.setColumnWidth(imagePixelSize);

        // A new task replaces the cancelled one; it runs only once the adapter exists, and
        // otherwise ImageFileLoadTask's completion will run it.
        loadTask = new LoadDataTask();
        if (adapterReady) {
            loadTask.execute();
        }
        super.onConfigurationChanged(newConfig);
    }
}

/*
 * Test screen that drives two DownloadUploadManagerClient instances from buttons on one layout:
 * one for downloads and one for uploads. A toggle picks which manager the shared buttons act on,
 * and checked means download. Each manager reports through its own WebhardTransferAdapter. Those
 * callbacks redraw the shared status text for the selected queue and update the per-direction
 * total-rate labels. Both managers are created in onCreate and unbound in onDestroy, and onCreate
 * also collects the paths of plain files in the public DCIM/Camera folder into cameraFilePaths.
 */
package lg.webhard.controller.test;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valdafen.library.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lg.webhard.R;
import lg.webhard.controller.BaseActivity;
import lg.webhard.controller.listener.WebhardTransferAdapter;
import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.WHFileManagerListener;
import lg.webhard.model.downloadUploadManager.DownUploadListItem;
import lg.webhard.utils.WorkerTask;

/**
 * 파일 업다운로드 관련 API 테스트 Activity
 */
public class DownloadUploadManagerActivity extends BaseActivity {

    
 	/**
 	 * Adds an updateList callback on top of WHFileManagerListener.
 	 */
 	interface ManagerListener extends WHFileManagerListener {
		void updateList();
	}
 	
 	/**
 	 * Queue positions per direction; onClickClear resets the matching one to zero when it empties
 	 * that queue.
 	 */
 	private int downloadCursor = 0;
 	private int uploadCursor = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_down_upload_manager);
        // downloadListener and uploadListener are field initializers, so they already hold their
        // adapters when onCreate passes them to the managers here.
        downloadManager = DownloadUploadManagerClient.createDownloadManager(this, downloadListener);
        uploadManager = DownloadUploadManagerClient.createUploadManager(this, uploadListener);
        // The listeners' refresh methods read upOrDownToggle and the text views, which stay null
        // until this call assigns them.
        initViews();
        
        
        // Builds the camera folder path under the public DCIM directory.
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
        File file = new File(dirPath);
        // listFiles returns null when the folder is missing or is not a directory, so the loop
        // runs only when the folder could be listed.
        if(file.listFiles()!=null)
        {
        	for(File f : file.listFiles()){
        		// Subfolders are skipped and not searched, so only files directly inside Camera
        		// are collected.
        		if(!f.isDirectory()){
        			cameraFilePaths.add(f.getPath());
        			Log.d(f.getPath());
        		}
        	}
        }
    }
    
    private EditText statusText = null;
    private DownloadUploadManagerClient downloadManager = null;
    private DownloadUploadManagerClient uploadManager = null;
    private ToggleButton upOrDownToggle = null;
    private TextView downTotalRateView = null;
    private TextView upTotalRateView = null;
    private String cameraDirPath = "/mnt/sdcard/DCIM/Camera";
    private String[] sampleFileNames = new String[] { 
    		"/응답하라 1997 장래희망.E07.120814.HDTV.H264.720p-WITH.mp4"
    		,"/20121103155852_얼굴 예뻐지는 법 제1탄.mp4"
    		,"/20121130_111028.mp4"
    		,"/webhard_20121128.apk"
    		,"/SmartLearning_01.01.01.apk"
    		,"/LTE원어민회화_IconPreload_1.0.0.apk"
    		,"/CAM00095.jpg"
    		,"/CAM00094.jpg"
    		,"/CAM00106.jpg.webhard__"
    };
    
    /**
     * Filled once in onCreate with the full paths of the files found in the camera folder.
     */
    private ArrayList<String> cameraFilePaths = new ArrayList<String>();
    
    private int[] sampleFileSizes = new int[] { 768985482, 31304947, 1742641, 5338902,210221,3031041,2424536,1441792,6224959};

    private void initViews() {
        statusText = (EditText) findViewById(R.id.test_downupload_editText1);

        upOrDownToggle = (ToggleButton) findViewById(R.id.testFileManager_upOrDown);
        upOrDownToggle.setTextOn("download");
        upOrDownToggle.setTextOff("upload");

        // Starts in download mode; this is set before the change listener is attached, so the
        // initial check does not trigger a list refresh.
        upOrDownToggle.setChecked(true);

        upOrDownToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching direction redraws the shared status text with the newly selected
                // queue, since each update method writes that text only in its own mode.
                if (isChecked) {
                    updateDownloadList();
                } else {
                    updateUploadList();
                }
            }
        });

        downTotalRateView = (TextView) findViewById(R.id.testFileManager_downTotalRate);
        upTotalRateView = (TextView) findViewById(R.id.testFileManager_upTotalRate);

    }

    @Override
    protected void onDestroy() {
        // Both managers are unbound before super.onDestroy, and a manager that is null is skipped.
        if (uploadManager != null) {
            uploadManager.unbind();
        }
        if (downloadManager != null) {
            downloadManager.unbind();
        }
        super.onDestroy();
    }

    /**
     * 업다운로드 시작
     * @param view
     */
    public void onClickStart(View view) {
    	if (isDownloadMode()) {
            downloadManager.start();
        } else {
            uploadManager.start();
        }
    }

    /**
     * 작업 중지..
     * @param view
     */
    public void onClickStop(View view) {
    	if (isDownloadMode()) {
            downloadManager.stop();
        } else {
            uploadManager.stop();
        }
    }



    public void onClickPause(View view) {
        if (isDownloadMode()) {
            downloadManager.pause();
        } else {
            uploadManager.pause();
        }
    }

    public void onClickResume(View view) {
        if (isDownloadMode()) {
            downloadManager.resume();
        } else {
            uploadManager.resume();
        }
    }

    /**
     * Clears the queue chosen by the toggle and resets that direction's cursor to zero.
     */
    public void onClickClear(View view){
    	if(isDownloadMode()){
    		downloadManager.clear();
    		downloadCursor = 0;
    	}else{
    		uploadManager.clear();
    		uploadCursor = 0;
    	}
    }
    
    
    public void onClickAdd(View view){

    }
    
    
    /**
     * In download mode only, queues the root folder "/" of the WEBHARD repository for download; in
     * upload mode the click does nothing.
     */
    public void onClickDir(View view){
    	if(isDownloadMode()){
    		if(downloadManager != null){
    			downloadManager.addDir("/", null, DownloadUploadManagerClient.Repository.WEBHARD);
    		}
    	}
    }
    
    /**
     * Cancels the item at index 0 of the selected queue, identified by its source file name;
     * nothing happens if no item comes back or the item has no name.
     */
    public void onClickCancel(View view){
    	if(isDownloadMode()){
    		DownUploadListItem item = downloadManager.getWithIndex(0);
    		if(item != null){
    			if(item.getSrcFileName() != null){
                    downloadManager.cancel(item.getSrcFileName());
                }
    		}
    	}else{
    		DownUploadListItem item = uploadManager.getWithIndex(0);
    		if(item != null){
    			if(item.getSrcFileName() != null){
                    uploadManager.cancel(item.getSrcFileName());
                }
    		}
    	}
    }
    
    /**
     * Removes finished entries from the queue chosen by the toggle.
     */
    public void onClickCc(View view){
    	if(isDownloadMode()){
    		downloadManager.clearCompletedItem();
    	}else{
    		uploadManager.clearCompletedItem();
    	}
    }
    
    /**
     * Download mode only: calls getList inside a WorkerTask's doInBackground and drops the
     * returned list.
     */
    public void onClickCheck1(View view) {
        if (isDownloadMode()) {
            new WorkerTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    downloadManager.getList();
                    return null;
                }

            }.execute();
        }
    }

    /**
     * Download callbacks: bind, update and completion all end in updateDownloadList, while a
     * failed bind writes a message into the download rate label instead.
     */
    private WebhardTransferAdapter downloadListener = new WebhardTransferAdapter() {
        @Override
        public void onBind() {
            updateDownloadList();
        }

        @Override
        public void onUpdated() {
            super.onUpdated();
            updateDownloadList();
        }

        @Override
        public void onCompleted(int remainSize) {
            super.onCompleted(remainSize);
            Log.d("mDownloadListener onCompleted");
            // updateDownloadList runs right after and rewrites this same label with the total
            // rate.
            downTotalRateView.setText("완료");
            updateDownloadList();
        }

        @Override
        public void onFailBind() {
            Log.d("bind 실패");
            downTotalRateView.setText("서비스 바인드 실패");
        }
    };

    /**
     * Upload callbacks follow the download ones but override no bind-failure handler and log
     * nothing.
     */
    private WebhardTransferAdapter uploadListener = new WebhardTransferAdapter() {
        @Override
        public void onBind() {
            updateUploadList();
        }

        @Override
        public void onUpdated() {
            updateUploadList();
        }

        @Override
        public void onCompleted(int remainSize) {
            super.onCompleted(remainSize);
            updateUploadList();
        }
    };

    /**
     * A checked toggle means download mode, and unchecked means upload mode.
     */
    private boolean isDownloadMode() {
        if (upOrDownToggle.isChecked()) {
            return true;
        }
        return false;
    }

    /**
     * These four handlers act on one fixed direction whatever the toggle shows, and the Stop
     * variants pause rather than stop.
     */
    public void onClickDownStop(View view) {
        if (downloadManager != null) {
            downloadManager.pause();
        }
    }

    public void onClickUpStop(View view) {
        if (uploadManager != null) {
            uploadManager.pause();
        }
    }

    public void onClickUpResume(View view) {
        if (uploadManager != null) {
            uploadManager.resume();
        }
    }

    public void onClickDownResume(View view) {
        if (downloadManager != null) {
            downloadManager.resume();
        }
    }

    /**
     * Writes one line per queued item under a "--download" heading; an item /a.mp4 with progress
     * 40 and size 1742641 gives "/a.mp4 40 1742641 " followed by its state. The list is written
     * only in download mode, but the "D:" rate label is refreshed in both modes.
     */
    public void updateDownloadList() {
        if (downloadManager != null) {
            if (isDownloadMode()) {
                List<DownUploadListItem> list = downloadManager.getList();
                String result = "--download\n";
                for (DownUploadListItem d : list) {
                    result += d.getSrcFileName() + " " + d.getProgress() + " " + d.getSize() + " " + d.getState() + "\n";
                }
                statusText.setText(result);
            }
        }
        if (downloadManager != null) {
            Log.d("Download total rate " + downloadManager.getTotalRate());
            downTotalRateView.setText("D:" + downloadManager.getTotalRate() );
        }
    }

    /**
     * Works like updateDownloadList for uploads, but each line holds only progress and state, and
     * a null list leaves just the "--upload " heading.
     */
    public void updateUploadList() {
        if (uploadManager != null) {
            if (!isDownloadMode()) {
                List<DownUploadListItem> list = uploadManager.getList();
                String result = "--upload \n";
                if(list != null){
                	for (DownUploadListItem d : list) {
                		result += d.getProgress() + " " + d.getState() +"\n";
                	}
                }
                statusText.setText(result);
            }
        }
        if (uploadManager != null) {
            upTotalRateView.setText("U:" + uploadManager.getTotalRate() );
        }
    }
}

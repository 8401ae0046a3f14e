/*
 * Test screen that drives one download manager and one upload manager from buttons, with a toggle
 * choosing which of the two most buttons act on. onCreate creates each manager with its own
 * listener. When a manager reports bind, updates or completion, the listener rebuilds the
 * on-screen text from that manager's current list and total rate. The public onClick handlers take
 * a View and send start, stop, pause, resume, clear and cancel to the manager the toggle selects.
 * Both managers are unbound in onDestroy before the superclass teardown.
 */
package lg.webhard.controller.test;

import android.os.AsyncTask;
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
import lg.webhard.controller.WHActivity;
import lg.webhard.controller.listener.WHFileManagerListenerBase;
import lg.webhard.model.downloadUploadManager.WHDownUploadListItem;
import lg.webhard.model.downloadUploadManager.WHFileManager;
import lg.webhard.model.downloadUploadManager.WHFileManagerListener;

public class TestDownUpLoadManagerActivity extends WHActivity {

    private int mDownloadCount = 0;
    private int mUploadCount = 0;

    private EditText mEditText = null;
    private WHFileManager mDownloadManager = null;
    private WHFileManager mUploadManager = null;
    private ToggleButton mToggleButton = null;
    private TextView mDownloadTotalRate = null;
    private TextView mUploadTotalRate = null;
    private String mSrcPath = "/mnt/sdcard/DCIM/Camera";

    private String[] mTestFiles = {
            "/응답하라 1997 장래희망.E07.120814.HDTV.H264.720p-WITH.mp4",
            "/20121103155852_얼굴 예뻐지는 법 제1탄.mp4", "/20121130_111028.mp4",
            "/webhard_20121128.apk", "/SmartLearning_01.01.01.apk",
            "/LTE원어민회화_IconPreload_1.0.0.apk", "/CAM00095.jpg",
            "/CAM00094.jpg", "/CAM00106.jpg.webhard__"};
    /**
     * Filled in onCreate with the path of every regular file in the public DCIM/Camera directory,
     * and stays empty if that directory cannot be listed.
     */
    private ArrayList<String> mUploadFiles = new ArrayList<String>();

    private int mTestFileSize[] = {768985482, 31304947, 1742641, 5338902,
            210221, 3031041, 2424536, 1441792, 6224959

    };

    /**
     * Each download event refreshes through updateDownloadList. That method rewrites the list text
     * only in download mode, but it updates the download rate label whenever the manager exists.
     */
    private WHFileManagerListenerBase mDownloadListener = new WHFileManagerListenerBase() {
        @Override
        public void onBind() {
            // Refreshes as soon as binding succeeds; no super call is needed here because the base
            // body is empty.
            updateDownloadList();
        }

        @Override
        public void onUpdated() {
            super.onUpdated();
            updateDownloadList();
        }

        @Override
        public void onCompleted(int id) {
            super.onCompleted(id);
            Log.d("mDownloadListener onCompleted");
            mDownloadTotalRate.setText("완료");
            updateDownloadList();
        }

        @Override
        public void onFailBind() {
            // A failed bind does not refresh the list; only the download rate label changes, to
            // show the failure text.
            Log.d("bind 실패");
            mDownloadTotalRate.setText("서비스 바인드 실패");
        }

    };

    /**
     * Upload callbacks mirror the download ones but do not override onFailBind, so a failed bind
     * reaches the empty base method and nothing on screen changes.
     */
    private WHFileManagerListenerBase mUploadListener = new WHFileManagerListenerBase() {
        @Override
        public void onBind() {

            updateUploadList();
        }

        @Override
        public void onUpdated() {
            updateUploadList();
        }

        @Override
        public void onCompleted(int id) {
            super.onCompleted(id);
            updateUploadList();
        }

    };

    interface ManagerListener extends WHFileManagerListener {
        void updateList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before getLayouts runs, because its findViewById lookups
        // return views from this layout.
        setContentView(R.layout.test_down_upload_manager);

        // Each factory call receives this activity and the listener that will get that manager's
        // events.
        mDownloadManager = WHFileManager.newDownloadManager(this,
                mDownloadListener);
        mUploadManager = WHFileManager.newUploadManager(this, mUploadListener);

        getLayouts();

        // Builds the camera folder path from the platform's public DCIM directory, for example the
        // DCIM path followed by "/Camera".
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString()
                + "/Camera";
        File srcDir = new File(path);
        // listFiles returns null when the path is not a readable directory, and this check keeps
        // the loop from iterating over null.
        if (srcDir.listFiles() != null) {
            for (File f : srcDir.listFiles()) {
                // Only plain files are collected; subdirectories are skipped and not descended
                // into.
                if (!f.isDirectory()) {
                    mUploadFiles.add(f.getPath());
                    Log.d(f.getPath());
                }
            }
        }

    }

    private void getLayouts() {
        mEditText = (EditText) findViewById(R.id.test_downupload_editText1);
        mToggleButton = (ToggleButton) findViewById(R.id.testFileManager_upOrDown);
        mToggleButton.setTextOn("download");
        mToggleButton.setTextOff("upload");
        // Starts in download mode. setChecked runs before the change listener is attached, so this
        // initial state triggers no refresh.
        mToggleButton.setChecked(true);
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                // Switching modes at once redraws the shared text box with the newly selected
                // manager's list.
                if (on)
                    updateDownloadList();
                else
                    updateUploadList();
            }
        });
        mDownloadTotalRate = (TextView) findViewById(R.id.testFileManager_downTotalRate);
        mUploadTotalRate = (TextView) findViewById(R.id.testFileManager_upTotalRate);
    }

    @Override
    protected void onDestroy() {
        // Unbinding both managers releases their connections before the activity is torn down; the
        // null checks allow for a manager that was never created.
        if (mUploadManager != null)
            mUploadManager.unbind();
        if (mDownloadManager != null)
            mDownloadManager.unbind();
        super.onDestroy();
    }

    /**
     * Like the other mode-dependent handlers, this reads the toggle at click time, so the same
     * button controls whichever manager is currently selected.
     */
    public void onClickStart(View v) {
        if (isDownloadMode())
            mDownloadManager.start();
        else
            mUploadManager.start();

    }

    public void onClickStop(View v) {
        if (isDownloadMode())
            mDownloadManager.stop();
        else
            mUploadManager.stop();
    }

    public void onClickPause(View v) {
        if (isDownloadMode())
            mDownloadManager.pause();
        else
            mUploadManager.pause();

    }

    public void onClickResume(View v) {
        if (isDownloadMode())
            mDownloadManager.resume();
        else
            mUploadManager.resume();

    }

    public void onClickClear(View v) {
        if (isDownloadMode()) {
            mDownloadManager.clear();
            mDownloadCount = 0;
        }

        else {
            mUploadManager.clear();
            mUploadCount = 0;
        }

    }

    public void onClickAdd(View v) {
    }

    /**
     * A directory add is issued only in download mode, and in upload mode the click does nothing.
     * The call passes "/" with a null second argument and the WEBHARD repository.
     */
    public void onClickDir(View v) {
        if (isDownloadMode())
            if (mDownloadManager != null) {
                mDownloadManager.addDir("/", null,
                        WHFileManager.Repository.WEBHARD);
            }
    }

    /**
     * Cancels only the first item in the selected manager's list, identified by its source file
     * name; nothing happens if that item or its name is null.
     */
    public void onClickCancel(View v) {
        if (isDownloadMode()) {
            WHDownUploadListItem item = (mDownloadManager
                    .getWithIndex(0));
            if (item != null && item.getSrcFileName() != null)
                mDownloadManager.cancel(item.getSrcFileName());
        } else {
            WHDownUploadListItem item = (mUploadManager
                    .getWithIndex(0));
            if (item != null && item.getSrcFileName() != null)
                mUploadManager.cancel(item.getSrcFileName());

        }
    }

    public void onClickCc(View v) {
        if (isDownloadMode())
            mDownloadManager.clearCompletedItem();
        else
            mUploadManager.clearCompletedItem();
    }

    public void onClickCheck1(View v) {

        if (this.isDownloadMode()) {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    List<WHDownUploadListItem> list = mDownloadManager
                            .getList();

                    return null;
                }

            };
            task.execute();
        }

    }

    /**
     * A checked toggle, labelled "download", means download mode; an unchecked toggle means upload
     * mode.
     */
    private boolean isDownloadMode() {
        if (mToggleButton.isChecked())
            return true;
        else
            return false;
    }

    /**
     * This handler and the three below act on a fixed manager whatever the toggle says, and the
     * two Stop variants call pause.
     */
    public void onClickDownStop(View v) {
        if (mDownloadManager != null)
            mDownloadManager.pause();
    }

    public void onClickUpStop(View v) {
        if (mUploadManager != null)
            mUploadManager.pause();
    }

    public void onClickUpResume(View v) {
        if (mUploadManager != null)
            mUploadManager.resume();
    }

    public void onClickDownResume(View v) {
        if (mDownloadManager != null)
            mDownloadManager.resume();
    }

    /**
     * Builds one line per item as name, progress, size and state separated by spaces. For example,
     * an item "a.jpg" with progress 50 and size 1200 yields "a.jpg 50 1200 " followed by its
     * state.
     */
    public void updateDownloadList() {
        {
            // Both managers share the text box, so it is written only while download mode is
            // active; the rate label belongs to downloads alone and is updated in either mode.
            if (mDownloadManager != null && isDownloadMode()) {
                String msg = "--download\n";
                for (WHDownUploadListItem item : mDownloadManager.getList()) {
                    msg += item.getSrcFileName() + " " + item.getProgress()
                            + " " + item.getSize() + " " + item.getState()
                            + "\n";
                }

                mEditText.setText(msg);
            }
            if (mDownloadManager != null) {
                Log.d("Download total rate " + mDownloadManager.getTotalRate());
                mDownloadTotalRate.setText("D:" + mDownloadManager.getTotalRate());
            }
        }
    }

    public void updateUploadList() {
        {
            // Upload lines leave out name and size and give only progress and state. A null list
            // leaves just the header line in the text box.
            if (mUploadManager != null && !isDownloadMode()) {
                String msg = "--upload \n";
                List<WHDownUploadListItem> list = mUploadManager.getList();
                if (list != null) {
                    for (WHDownUploadListItem item : list) {
                        msg += item.getProgress() + " " + item.getState()
                                + "\n";
                    }
                }
                mEditText.setText(msg);
            }
            if (mUploadManager != null)
                mUploadTotalRate.setText("U:" + mUploadManager.getTotalRate());
        }
    }

}

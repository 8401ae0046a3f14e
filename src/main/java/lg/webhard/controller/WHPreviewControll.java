/*
 * Opens a webhard item in an external viewer app. setPreview is the entry point: a local item goes
 * straight to startPreview, while a remote item is requested through WHContents with a progress
 * dialog. The WHOnContentsListener callbacks then either launch the viewer on the downloaded path
 * or cancel the transfer and close the dialogs. mTempFilePath, mMimeType, mProgress and the
 * dialogs are shared across these steps, so setPreview must run before any callback or cancel.
 * Toasts, error dialogs and progress updates are posted through Handlers bound to the thread that
 * created the object.
 */
package lg.webhard.controller;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import lg.webhard.R;
import lg.webhard.controller.dataset.WHContentListdata;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHDataSet;
import lg.webhard.model.dataset.WHFileInfoDataSet;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.Utils;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeProgress;

public class WHPreviewControll {

    private WHContents mContents = null;
    private WHMakeProgress mProgress = null;
    /**
     * Source of the path, name and extension used to build mTempFilePath and pick the MIME type.
     */
    private WHContentListdata mItem = null;
    private WHNetwork mNetwork = null;

    // 기타변수
    private int mCurrentListMode = 1;
    /**
     * Set only by checkType; while it is null or empty, the view intent carries no type and the
     * resolver infers one from the URI.
     */
    private String mMimeType = null;
    /**
     * First holds the remote path used for the request and for cancelling; after a successful
     * download it holds the local file path handed to the viewer.
     */
    private String mTempFilePath = null;
    private String mAlias = null;
    private WHContentFactory.LOGIN_CONTENT_TYPE mContentType = null;
    /**
     * Total byte count from setPreview, used as the denominator for every progress percentage.
     */
    private long mFileSize = 0;

    // ProgressBar
    private AlertDialog mProgressBarDialog = null;
    private ProgressBar mProgressBar = null;
    private TextView mProgressRText = null;
    private TextView mProgressLText = null;

    private Thread mBackgroundProgressBar = null;
    private Context mContext = null;

    /**
     * Handler() with no Looper binds to the constructing thread's Looper, so the controller must
     * be built on a thread that has one; msg.obj is the boxed byte count sent by startProgressBar.
     */
    private Handler mProgressBarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long size = (long) msg.obj;
            setPercentProgressBar(size, mFileSize);
        }
    };

    /**
     * Receives the toasts that showToast posts with a delay.
     */
    private Handler mToastHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            String text = (String) msg.obj;
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    };


    private WHOnContentsListener mContentsListener = new WHOnContentsListener() {

        @Override
        public void onAppPreview(int eventType, String aFilePath) {
            super.onAppPreview(eventType, aFilePath);

            // Runs before the event is examined so the spinner and progress dialog close whatever
            // the outcome.
            dialogDismiss();

            if (eventType == 1) {
                if (aFilePath == null) {
                    Log.d("onAppPreview Fail....fileName null");
                    showToast("미리보기에 실패 하였습니다.");

                    getFileCancel();

                    if (mProgressBarDialog != null) {
                        mProgressBarDialog.cancel();
                    }

                } else {
                    Log.d("fileName : " + aFilePath);
                    // The downloaded local path replaces the remote one, so the existence check
                    // and the viewer both use the local copy.
                    mTempFilePath = aFilePath;
                    readFileFromSDcard(mTempFilePath);
                    previewStart();
                }

            } else if (eventType == 6) {
                // The log labels this event as a missing file; the transfer is cancelled and the
                // progress dialog closed.
                Log.d("onAppPreview Fail....eventType : " + eventType);
                showToast("존재하지 않는 파일입니다.");
                getFileCancel();

                if (mProgressBarDialog != null) {
                    mProgressBarDialog.cancel();
                }

            } else if (eventType == 2) {
                // A cancel event only asks the server to cancel; no toast is shown.
                Log.d("onAppPreview cancel....eventType : " + eventType);
                getFileCancel();

            } else if (eventType == 7) {
                Log.d("onAppPreview busy....eventType : " + eventType);
                showToast("동시 다운로드 수가 많아 미리보기에 실패했습니다. 잠시 후 다시 시도해주세요.");
                getFileCancel();

                if (mProgressBarDialog != null) {
                    mProgressBarDialog.cancel();
                }

            } else if (eventType == 8) {
                // A timeout only logs here; onGetFile shows the toast and cancels for event 8.
                Log.d("onAppPreview timeout....eventType : " + eventType);
            } else {
                Log.d("onAppPreview Fail....eventType : " + eventType);
                showToast("미리보기에 실패 하였습니다.");
                getFileCancel();

                if (mProgressBarDialog != null) {
                    mProgressBarDialog.cancel();
                }
            }
        }

        @Override
        public void onGetFile(int eventType, String aFilePath, long aFileSize) {

            // Event 3 carries the running byte count; once the progress dialog is no longer
            // showing, for example after being dismissed with back, the transfer is cancelled
            // instead of updated.
            if (eventType == 3) {
                if (mProgressBarDialog.isShowing()) {
                    startProgressBar(aFileSize);
                } else {
                    getFileCancel();

                    if (mProgressBarDialog != null) {
                        mProgressBarDialog.cancel();
                    }
                }
            }

            // Every event except 1 and 3 cancels the transfer and closes the progress dialog; the
            // timeout 8 also shows the failure toast.
            if (eventType != 1 && eventType != 3 && eventType != 8) {
                getFileCancel();

                if (mProgressBarDialog != null) {
                    mProgressBarDialog.cancel();
                }
            } else if (eventType == 8) {
                Log.d("onGetFile timeout....eventType : " + eventType);
                showToast("미리보기에 실패 하였습니다.");
                getFileCancel();

                if (mProgressBarDialog != null) {
                    mProgressBarDialog.cancel();
                }

            }
        }

        @Override
        public void onGetFileCancel(int aType, WHDataSet aDataSet) {
            // Only logs; cleanup has already happened where the cancel was requested.
            Log.d("onGetFileCancel eventType :" + aType);
        }

        @Override
        public void onFileInfo(int aType, WHFileInfoDataSet aDataSet) {
            super.onFileInfo(aType, aDataSet);

            dialogDismiss();

            // A null dataset returns after the dialogs have already been dismissed above.
            if (null == aDataSet) {
                Log.e("dataset null");
                return;
            }

            // Type 1 builds the info dialog from the dataset; type 0 shows the dataset's error
            // message as a toast; any other type is only logged.
            if (1 == aType) {
                Log.d("dataset.getFileSize() : " + aDataSet.getFileSize());
                Log.d("dataset.getTouchDate() : " + aDataSet.getTouchDate());
                Log.d("dataset.getCreateDate() : " + aDataSet.getCreateDate());
                Log.d("dataset.getDownloadCount() : " + aDataSet.getDownloadCount());
                WHMakeDialog dialog = new WHMakeDialog(
                        mContext);
                dialog.setTitle("정보 보기");
                dialog.setInfoContent(aDataSet.isTaget(), aDataSet.getFileName(), aDataSet.getFileSize(), aDataSet
                        .getCreateDate(), aDataSet.getTouchDate(), aDataSet.getDownloadCount(), aDataSet
                        .getSubFolder(), aDataSet.getFileCount());
                dialog.show();

            } else if (0 == aType) {
                showToast(aDataSet.getErrorMessage());
            } else {
                Log.d("[ContentsListener] onGetList is called!!, cancel");
            }
        }
    };

    /**
     * Turns the "found" and "support" keys into the not-found and unsupported-format dialogs;
     * msg.what is not read, and any exception from building or showing a dialog is printed and
     * dropped.
     */
    private Handler mShowDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String type = (String) msg.obj;
            try {
                if ("found".equals(type)) {
                    dialogNotFound();
                } else if ("support".equals(type)) {
                    dialogNotSupport();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Only stores its arguments; nothing is requested until setPreview is called.
     */
    WHPreviewControll(Context aContext, int aCurrentListMode,
                      WHContentListdata aItem, WHContents aContents, String aAlias,
                      WHContentFactory.LOGIN_CONTENT_TYPE aContentType) {
        this.mContext = aContext;
        this.mCurrentListMode = aCurrentListMode;
        this.mItem = aItem;
        this.mContents = aContents;
        this.mAlias = aAlias;
        this.mContentType = aContentType;
    }

    /**
     * Creates mProgress on every call, which getFileCancel and the network requests rely on. Mode
     * 2 only shows a toast, mode 0 treats the item as a file already on the device, and every
     * other mode downloads it first.
     */
    public void setPreview(long aFileSize) {
        mProgress = new WHMakeProgress(mContext);
        mFileSize = aFileSize;
        if (mCurrentListMode == 2) {
            showToast("백업하드에서는 미리보기를 지원하지 않습니다. 다운로드 후 이용하세요.");
        } else if (mCurrentListMode == 0) {
            // Avoids a double slash at the root: path "/" and name "a.txt" give "/a.txt", while
            // "/docs" gives "/docs/a.txt".
            if ("/".equals(mItem.getPath())) {
                mTempFilePath = mItem.getPath() + mItem.getName();
            } else {
                mTempFilePath = mItem.getPath() + "/" + mItem.getName();
            }
            readFileFromSDcard(mTempFilePath);
            previewStart();
        } else {
            // larger than 10MB
            if (aFileSize / 1024L > 10240L) {
                showToast("10MB이상의 파일은 네트워크 환경에 따라 지연될 수 있습니다.");
            }

            if (mItem.getPath().endsWith("/")) {
                mTempFilePath = mItem.getPath() + mItem.getName();
            } else {
                mTempFilePath = mItem.getPath() + "/" + mItem.getName();
            }

            // The progress dialog is created before the request so its views exist when onGetFile
            // starts reporting progress.
            setProgressBar();
            mNetwork = mContents.getAppPreview(mContentsListener, mTempFilePath, mAlias, mFileSize, 0);
            // Registering the request with mProgress lets it be tracked alongside the spinner.
            mProgress.addNetwork(mNetwork);
        }
    }

    /**
     * Sends a cancel for mTempFilePath; it needs mProgress, so it may only run after setPreview.
     */
    private void getFileCancel() {
        mNetwork = mContents.getFilecancel(mContentsListener, mTempFilePath);
        mProgress.addNetwork(mNetwork);
    }

    /**
     * Each call inflates a fresh layout and replaces the progress views and the dialog held in the
     * fields; touching outside the dialog does not close it.
     */
    private void setProgressBar() {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(mContext);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final View layout = inflater.inflate(R.layout.webhard_dialog_progress_bar,
                null);

        mProgressBar = (ProgressBar) layout.findViewById(R.id.progress_loading_dialog);
        mProgressBar.setSecondaryProgress(0);

        mProgressRText = (TextView) layout.findViewById(R.id.total_size);
        mProgressLText = (TextView) layout.findViewById(R.id.transfer_size);

        mProgressLText.setText("0%");
        mProgressRText.setText("0/100");

        layout.setPadding(15, 15, 15, 15);
        builder.setView(layout);

        mProgressBarDialog = builder.create();
        mProgressBarDialog.setCanceledOnTouchOutside(false);
        mProgressBarDialog.show();
    }

    /**
     * Does nothing unless both values are positive. Example: 512 of 2048 bytes gives 25.0, shown
     * as "25%" and "25/100"; a count above the total is clamped to 100.
     */
    public void setPercentProgressBar(long progressBytes, long totalBytes) {

        Log.d("sang  progressBytes : " + progressBytes + "  totalBytes : " + totalBytes);
        if (progressBytes > 0 && totalBytes > 0) {

            double progress = (float) progressBytes / (float) totalBytes * 100.0;
            int temp = (int) progress;

            if (temp <= 0) {
                temp = 0;
            } else if (temp >= 100) {
                temp = 100;
            }

            String percent = Integer.toString(temp);

            mProgressBar.setProgress(temp);
            mProgressLText.setText(percent + "%");
            mProgressRText.setText(percent + "/100");
        }
    }

    /**
     * Synchronized because it toggles shared state. A call with no thread pending starts one that
     * posts the bytes and sleeps 100 ms; the next call interrupts that thread, clears the field
     * and posts directly, so the two paths alternate.
     */
    private synchronized void startProgressBar(final long bytes) {

        if (mBackgroundProgressBar == null) {

            mBackgroundProgressBar = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Message msg = new Message();
                        msg.obj = bytes;
                        mProgressBarHandler.sendMessage(msg);

                        Thread.sleep(100);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            });
            mBackgroundProgressBar.start();

        } else {
            mBackgroundProgressBar.interrupt();
            mBackgroundProgressBar = null;

            Message msg = new Message();
            msg.obj = bytes;
            mProgressBarHandler.sendMessage(msg);
        }

    }

    /**
     * The extension is lowercased and looked up in Android's MimeTypeMap first, falling back to
     * Utils; if the lookup throws, mMimeType keeps its previous value.
     */
    public void checkType() {

        // mime Type 변경
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        try {
            if (mime.hasExtension(mItem.getFileTypeForSort().toLowerCase())) {
                mMimeType = mime.getMimeTypeFromExtension(mItem.getFileTypeForSort().toLowerCase());
            } else {
                mMimeType = Utils.getMimeTypeFromExtension(mItem.getFileTypeForSort().toLowerCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the file exists, the MIME type is resolved; otherwise the not-found dialog is posted
     * through mShowDialog.
     */
    private void readFileFromSDcard(String path) {
        if (new File(path).exists()) {
            checkType();
        } else {
            Message msg = new Message();
            msg.what = 100;
            msg.obj = "found";
            mShowDialog.sendMessage(msg);
        }
    }

    public void previewStart() {
        startPreview(mMimeType, mTempFilePath);
    }

    /**
     * Goes through mToastHandler with a 200 ms delay, so the toast appears on the handler's thread
     * even when the caller runs elsewhere.
     */
    private void showToast(String msg) {
        Message message = new Message();
        message.what = 10;
        message.obj = msg;
        mToastHandler.sendMessageDelayed(message, 200);
    }

    /**
     * Prefixes the message with the item name in brackets.
     */
    public void log(String msg) {
        Log.d("[" + mItem.getName() + "]" + msg);
    }

    @SuppressWarnings("unused")
    private void dialogPreviewFail(String errorCode) {
        WHMakeDialog dialog = new WHMakeDialog(
                mContext);
        dialog.setTitle("파일 연결 불가");
        dialog.setMessage(errorCode);
        dialog.setOneButton(R.string.dialog_ok);
        dialog.show();
    }

    private void dialogNotFound() {
        WHMakeDialog dialog = new WHMakeDialog(
                mContext);
        dialog.setMessage("파일을 찾을 수 없습니다.");
        dialog.setOneButton(R.string.dialog_ok);
        dialog.show();
    }

    private void dialogNotSupport() {
        WHMakeDialog dialog = new WHMakeDialog(
                mContext);
        dialog.setTitle("파일 연결 불가");
        dialog.setMessage("지원하지 않는 파일 양식입니다");
        dialog.setOneButton(R.string.dialog_ok);
        dialog.show();
    }

    /**
     * Closes both the request spinner and the percentage dialog, whichever exist.
     */
    private void dialogDismiss() {

        if (mProgress != null) {
            mProgress.dismiss();
        }

        if (mProgressBarDialog != null) {
            mProgressBarDialog.dismiss();
        }
    }

    /**
     * Asks the media scanner to index the file, then launches ACTION_VIEW in a new task. An
     * unresolved intent posts the unsupported-format dialog, while read or copy errors are only
     * printed.
     */
    private void startPreview(String type, String filepath) {
        Log.d("filePath :  " + filepath);
        Uri uri = null;
        if (filepath.startsWith("/")) {
            uri = Uri.parse("file://" + filepath);    //in case that filepath is started with '/'
        } else {
            uri = Uri.parse("file://" + filepath);    //in case that filepath is not started with '/'
        }

        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(uri);
        mContext.sendBroadcast(scanFileIntent);

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri newUri = Uri.fromFile(new File(filepath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File newFile = new File(mContext.getFilesDir(), Utils.getFileName(filepath));
            try {
                Utils.copy(new FileInputStream(filepath), newFile);
                newUri = FileProvider.getUriForFile(mContext, "lg.webhard.fileprovider", newFile);
                if (TextUtils.isEmpty(type)) {
                    intent.setData(newUri);
                } else {
                    intent.setDataAndType(newUri, type);
                }
                // Read and write permission is granted on the content URI to every package whose
                // activity can handle the intent, so whichever viewer the user picks can open it.
                List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    mContext.grantUriPermission(packageName, newUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                mContext.startActivity(intent);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                Message msg = new Message();
                msg.what = 100;
                msg.obj = "support";
                mShowDialog.sendMessage(msg);
                e.printStackTrace();
            }
        } else {
            if (TextUtils.isEmpty(type)) {
                intent.setData(newUri);
            } else {
                intent.setDataAndType(newUri, type);
            }
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Message msg = new Message();
                msg.what = 100;
                msg.obj = "support";
                mShowDialog.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }
}

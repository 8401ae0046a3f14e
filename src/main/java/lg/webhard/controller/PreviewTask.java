/*
 * Opens a selected file in another app for preview, after making sure a local copy of it exists.
 * setPreview picks a route by source type: backup-hard items only get a toast, download-box items
 * are checked on the device at once, and other items are fetched through contents.getAppPreview
 * while a percentage dialog shows progress. The shared contentsListener receives the fetch
 * callbacks, updates or closes that dialog, and on success hands the returned local path to
 * resolveFilePath and previewStart. openWithApp then copies the file into app storage where
 * needed, shares it through a FileProvider URI and starts an ACTION_VIEW activity, with failures
 * reported through Handler messages that show dialogs or toasts.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import lg.webhard.R;
import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHDataSet;
import lg.webhard.model.dataset.WHFileInfoDataSet;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.utils.SafFileUtils;

/**
 * Preview controller for the selected file.
 */
public class PreviewTask {

    /**
     * Holds one of the WebhardPathData list modes; setPreview checks for the backup-hard and
     * download-box modes and treats every other value as a webhard item to fetch.
     */
    private int sourceType = WebhardPathData.LIST_MODE_WEBHARD;
    private WHContents contents = null;
    /**
     * Created anew in each setPreview call; every network request started here is registered with
     * it, and dismissDialogs dismisses it.
     */
    private WHMakeProgress progress = null;
    private ContentListItem file = null;
    /**
     * Holds the most recent request, either the preview fetch or a cancel; each new request
     * replaces it.
     */
    private WHNetwork network = null;

    /**
     * Set by checkType; if no lookup succeeds it stays null, and the intent then carries data but
     * no type.
     */
    private String mimeType = null;
    /**
     * Starts as the path built by setPreview, which is also what cancelFetch sends; after a
     * successful fetch it is replaced by the local path from the server callback.
     */
    private String filePath = null;
    private String token = null;

    private WHContentFactory.LOGIN_CONTENT_TYPE contentType = null;
    /**
     * Expected byte count given to setPreview; used for the 10 MB warning and as the total for
     * percentages.
     */
    private long fileSize = 0;

    /**
     * Built only by showProgressDialog, so it stays null for download-box previews.
     */
    private AlertDialog loadingDialog = null;
    private ProgressBar progressBar = null;
    private TextView totalSizeText = null;
    private TextView transferSizeText = null;
    /**
     * updateProgress switches this between null and a running relay thread on each call.
     */
    private Thread progressThread = null;

    private Context context = null;

    /**
     * Only stores the inputs; nothing runs until setPreview. The Handler fields are built during
     * construction on the calling thread's Looper, so the task must be created on a thread that
     * has one, normally the UI thread.
     */
    PreviewTask(Context context, int sourceType, ContentListItem file, WHContents contents,
                String token, WHContentFactory.LOGIN_CONTENT_TYPE contentType) {
        this.context = context;
        this.sourceType = sourceType;
        this.file = file;
        this.contents = contents;
        this.token = token;
        this.contentType = contentType;
    }

    /**
     * Entry point. fileSize matters only in the webhard branch; the other branches just store it.
     */
    public void setPreview(long fileSize) {
        progress = new WHMakeProgress(context);
        this.fileSize = fileSize;

        if (this.sourceType == WebhardPathData.LIST_MODE_BACKUPHARD) {
            showToast("백업하드에서는 미리보기를 지원하지 않습니다. 다운로드 후 이용하세요.");
        } else if (this.sourceType == WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX) {
            // A root folder already ends in the separator, so the name is appended directly: path
            // "/" and name "a.pdf" give "/a.pdf".
            if ("/".equals(file.getPath())) {
                filePath = file.getPath() + file.getName();
            } else if (this.file.getPath().startsWith("content")) {
                // Content URI paths take the separator in encoded form; URLEncoder turns "/" into
                // "%2F", so the name follows the path after "%2F" instead of a plain slash.
                try {
                    filePath = file.getPath() + URLEncoder.encode("/", "UTF-8") + file.getName();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                filePath = file.getPath() + "/" + file.getName();
            }

            // Download-box files are already on the device, so there is no network request and no
            // progress dialog; resolveFilePath sets mimeType and previewStart opens the file.
            resolveFilePath(filePath);
            previewStart();
        } else {
            // Integer division gives whole kilobytes, and the toast needs more than 10240 of them,
            // so it starts at 10,486,784 bytes (10241 × 1024). A file of exactly 10,485,760 bytes
            // gives 10240 and shows no toast.
            if ((this.fileSize / 1024) > (1024 * 10))
                showToast("10MB이상의 파일은 네트워크 환경에 따라 지연될 수 있습니다.");

            // Avoids a doubled slash: "/docs/" plus "a.txt" and "/docs" plus "a.txt" both give
            // "/docs/a.txt".
            if (this.file.getPath().endsWith("/"))
                filePath = file.getPath() + file.getName();
            else
                filePath = file.getPath() + "/" + file.getName();

            // The dialog must exist before the request starts, because onGetFile reads
            // loadingDialog without a null check when progress arrives.
            showProgressDialog();
            // Results come back through contentsListener: byte counts in onGetFile and the final
            // local path in onAppPreview.
            network = contents.getAppPreview(contentsListener, filePath, token, fileSize, 0);
            progress.addNetwork(network);
        }

    }

    /**
     * Sends a cancel for the current filePath; its reply reaches onGetFileCancel, which only logs
     * it. The new request replaces network.
     */
    private void cancelFetch() {
        network = contents.getFilecancel(contentsListener, filePath);
        progress.addNetwork(network);
    }

    /**
     * Receives byte counts from updateProgress and applies them on this Handler's thread, the one
     * that built the task, so the progress views are changed there.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            long bytes = (long) msg.obj;
            setPercentProgressBar(bytes, fileSize);
        }
    };

    /**
     * Inflates the progress layout and keeps its three views in fields for setPercentProgressBar.
     * Touching outside does not close it; only dismissDialogs or the listener's cancel calls do.
     */
    private void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.webhard_dialog_progress_bar, null);
        progressBar = content.findViewById(R.id.progress_loading_dialog);
        progressBar.setSecondaryProgress(0);
        totalSizeText = content.findViewById(R.id.total_size);
        transferSizeText = content.findViewById(R.id.transfer_size);
        transferSizeText.setText("0%");
        totalSizeText.setText("0/100");

        content.setPadding(15, 15, 15, 15);
        builder.setView(content);
        loadingDialog = builder.create();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Does nothing when either value is zero or negative, so the bar keeps its last state.
     * Example: 3,000 of 12,000 bytes gives ratio 0.25 and 25, shown as "25%" and "25/100"; a count
     * above the total, such as 13,000 of 12,000, is capped at 100.
     */
    public void setPercentProgressBar(long transfered, long total) {
        Log.d("trace  progressBytes : " + transfered + "  totalBytes : " + total);

        if (transfered > 0 && total > 0) {
            // The float cast avoids long integer division, which would give 0 for every partial
            // transfer.
            double ratio = (float) transfered / total;
            int percentProgress = (int) (ratio * 100.0);

            if (percentProgress <= 0)
                percentProgress = 0;
            else if (percentProgress >= 100)
                percentProgress = 100;

            final String percent = Integer.toString(percentProgress);

            progressBar.setProgress(percentProgress);
            transferSizeText.setText(percent + "%");
            totalSizeText.setText(percent + "/100");
        }
    }

    /**
     * Alternates on each call: with no thread stored it starts one that posts the byte count and
     * then sleeps 100 ms; on the next call it interrupts that thread, clears the field and posts
     * the count directly. So odd calls go through a thread and even calls go straight to the
     * handler, and both routes send the count to progressHandler. Synchronized so concurrent
     * callbacks see one progressThread value.
     */
    private synchronized void updateProgress(final long bytes) {
        if (progressThread == null) {
            progressThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        Message msg = new Message();
                        msg.obj = bytes;
                        progressHandler.sendMessage(msg);
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt from the next updateProgress call ends up here; the message
                        // was already sent before the sleep began.
                        e.printStackTrace();
                    }
                }
            });
            progressThread.start();
        } else {
            progressThread.interrupt();
            progressThread = null;

            Message msg = new Message();
            msg.obj = bytes;
            progressHandler.sendMessage(msg);
        }
    }

    /**
     * One listener for every request made here: the preview fetch, cancels and file info.
     */
    private WHOnContentsListener contentsListener = new WHOnContentsListener() {

        @Override
        public void onAppPreview(int event, String result) {
            // Both the progress tracker and the loading dialog are dismissed before the branches,
            // so every outcome below starts with them closed.
            super.onAppPreview(event, result);
            dismissDialogs();

            if (event == WHNetworkListener.EVENT_TYPE_SUCCESS) {
                // A success with no path counts as a failure: toast, cancel request and dialog
                // cancelled.
                if (result == null) {
                    Log.d("onAppPreview Fail....fileName null");
                    showToast("미리보기에 실패 하였습니다.");
                    cancelFetch();
                    if (loadingDialog != null)
                        loadingDialog.cancel();
                } else {
                    Log.d("fileName : " + result);
                    // The callback gives the local location of the fetched file; from here on
                    // filePath points at that copy instead of the remote path.
                    filePath = result;
                    resolveFilePath(filePath);
                    previewStart();
                }
            } else if (event == WHNetworkListener.EVENT_TYPE_ERROR_NOT_EXIST) {
                Log.d("onAppPreview Fail....eventType : " + event);
                showToast("존재하지 않는 파일입니다.");
                cancelFetch();
                if (loadingDialog != null)
                    loadingDialog.cancel();
            } else if (event == WHNetworkListener.EVENT_TYPE_CANCEL) {
                Log.d("onAppPreview cancel....eventType : " + event);
                cancelFetch();
            } else if (event == WHNetworkListener.EVENT_TYPE_ERROR_BUSY) {
                Log.d("onAppPreview busy....eventType : " + event);
                showToast("동시 다운로드 수가 많아 미리보기에 실패했습니다. 잠시 후 다시 시도해주세요.");
                cancelFetch();
                if (loadingDialog != null)
                    loadingDialog.cancel();
            } else if (event == WHNetworkListener.EVENT_TYPE_SOCKET_TIMEOUT) {
                Log.d("onAppPreview timeout....eventType : " + event);
            } else {
                Log.d("onAppPreview Fail....eventType : " + event);
                showToast("미리보기에 실패 하였습니다.");
                cancelFetch();
                if (loadingDialog != null)
                    loadingDialog.cancel();
            }
        }

        @Override
        public void onGetFile(int event, String fileName, long resultSize) {
            // Progress counts only while the dialog is visible; once it has been closed, the next
            // progress event cancels the transfer instead. resultSize is taken as the bytes
            // received so far.
            if (event == WHNetworkListener.EVENT_TYPE_PROGRESS) {
                if (loadingDialog.isShowing())
                    updateProgress(resultSize);
                else {
                    cancelFetch();
                    if (loadingDialog != null)
                        loadingDialog.cancel();
                }
            }
            // Events 1 and 3 keep the transfer going. Every other event cancels it and closes the
            // dialog; the timeout 8 also shows the failure toast.
            if (event != WHNetworkListener.EVENT_TYPE_SUCCESS && event != WHNetworkListener.EVENT_TYPE_PROGRESS && event != WHNetworkListener.EVENT_TYPE_SOCKET_TIMEOUT) {
                cancelFetch();
                if (loadingDialog != null)
                    loadingDialog.cancel();
            } else if (event == WHNetworkListener.EVENT_TYPE_SOCKET_TIMEOUT) {
                Log.d("onGetFile timeout....eventType : " + event);
                showToast("미리보기에 실패 하였습니다.");
                cancelFetch();
                if (loadingDialog != null)
                    loadingDialog.cancel();
            }
        }

        @Override
        public void onGetFileCancel(int eventType, WHDataSet dataSet) {
            Log.d("onGetFileCancel eventType :" + eventType);
        }


        @Override
        public void onFileInfo(int event, WHFileInfoDataSet dataSet) {
            // Dialogs are dismissed first, so even a null dataSet leaves none open.
            super.onFileInfo(event, dataSet);
            dismissDialogs();

            if (dataSet == null) {
                Log.e("dataset null");
                return;
            }

            if (event == WHNetworkListener.EVENT_TYPE_SUCCESS) {
                Log.d("dataset.getFileSize() : " + dataSet.getFileSize());
                Log.d("dataset.getTouchDate() : " + dataSet.getTouchDate());
                Log.d("dataset.getCreateDate() : " + dataSet.getCreateDate());
                Log.d("dataset.getDownloadCount() : " + dataSet.getDownloadCount());

                // On success the details go into an info dialog; the log lines above only trace
                // the values.
                WebhardDialogBuilder infoDialog = new WebhardDialogBuilder(context);
                infoDialog.setTitle("정보 보기");
                infoDialog.setInfoContent(dataSet.isTaget(), dataSet.getFileName(), dataSet.getFileSize(),
                        dataSet.getCreateDate(), dataSet.getTouchDate(), dataSet.getDownloadCount(), dataSet.getSubFolder(), dataSet.getFileCount());
                infoDialog.show();


            } else if (event == WHNetworkListener.EVENT_TYPE_FAIL) {
                // On failure the dataset's own error message becomes the toast text.
                showToast(dataSet.getErrorMessage());
            } else {
                Log.d("[ContentsListener] onGetList is called!!, cancel");
            }
        }
    };

    /**
     * Looks up the MIME type by the lowercased extension, first in MimeTypeMap, then in WebhardUtils.
     * If an exception occurs, mimeType keeps its previous value (null at first), and the intent is
     * then sent without a type.
     */
    public void checkType() {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        try {
            // The sort file type serves as the extension key, lowercased so "PDF" and "pdf" find
            // the same entry.
            if (mimeTypeMap.hasExtension(file.getFileTypeForSort().toLowerCase()))
                mimeType = mimeTypeMap.getMimeTypeFromExtension(file.getFileTypeForSort().toLowerCase());
            else {
                // Fallback for extensions MimeTypeMap does not know; its result, null included,
                // replaces mimeType.
                mimeType = WebhardUtils.getMimeType(file.getFileTypeForSort().toLowerCase());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // "found": file is missing, "support": no app can open the file
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only msg.obj picks the dialog; msg.what, 100 at every sender, is not read, and any
            // other string does nothing.
            String type = (String) msg.obj;
            try {
                if ("found".equals(type)) {
                    showNotFound();
                } else if ("support".equals(type)) {
                    showUnsupportedFormat();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Checks that the file exists and, if it does, sets mimeType through checkType. On Android 11
     * (R) and later a path starting with "content" is checked through the storage access
     * framework, otherwise as a plain File. A missing file posts "found", which brings up the
     * not-found dialog. At both call sites the parameter holds the same value as the filePath
     * field it shadows.
     */
    private void resolveFilePath(String filePath) {
        Log.d("filePath: " + filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && filePath.startsWith("content")) {
            resolveContentUri(filePath);
        } else {
            File file = new File(filePath);

            if (file.exists()) {
                checkType();
            } else {
                Message msg = new Message();
                msg.what = 100;
                msg.obj = "found";
                resultHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Looks the content URI up inside the tree from SafFileUtils.getTreeUri. If no document comes
     * back, nothing is posted and mimeType is unchanged; only a document that is found but does
     * not exist leads to the not-found dialog.
     */
    private void resolveContentUri(String filePath) {
        Uri treeUri = SafFileUtils.getTreeUri(context);
        Uri contentUri = Uri.parse(filePath);
        DocumentFile file = SafFileUtils.findDocumentFile(context, treeUri, contentUri);

        if (file != null) {
            if (file.exists()) {
                checkType();
            } else {
                Message msg = new Message();
                msg.what = 100;
                msg.obj = "found";
                resultHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Uses whatever mimeType and filePath hold at this moment, so resolveFilePath, and through it
     * checkType, has to run first.
     */
    public void previewStart() {
        openWithApp(mimeType, filePath);
    }

    /**
     * Shows toasts on this Handler's thread, so showToast can be called from network callbacks.
     */
    private Handler toastHandler = new Handler() {
        public void handleMessage(Message msg) {
            String text = (String) msg.obj;
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Queues the toast to appear 200 ms later; what = 10 is not read by the handler.
     */
    private void showToast(String message) {
        Message msg = new Message();
        msg.what = 10;
        msg.obj = message;
        toastHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Prefixes debug output with the file name in brackets.
     */
    public void log(String text) {
        Log.d("[" + file.getName() + "]" + text);
    }

    /**
     * Titled error dialog with the given text and one OK button.
     */
    private void showOpenError(String text) {

        WebhardDialogBuilder dialog = new WebhardDialogBuilder(context);
        dialog.setTitle("파일 연결 불가");
        dialog.setMessage(text);
        dialog.setOneButton(R.string.dialog_ok);
        dialog.show();
    }

    private void showNotFound() {

        WebhardDialogBuilder dialog = new WebhardDialogBuilder(context);
        dialog.setMessage("파일을 찾을 수 없습니다.");
        dialog.setOneButton(R.string.dialog_ok);
        dialog.show();
    }

    private void showUnsupportedFormat() {
        WebhardDialogBuilder dialog = new WebhardDialogBuilder(context);
        dialog.setTitle("파일 연결 불가");
        dialog.setMessage("지원하지 않는 파일 양식입니다");
        dialog.setOneButton(R.string.dialog_ok);
        dialog.show();
    }

    /**
     * loadingDialog is null for download-box previews, hence the check.
     */
    private void dismissDialogs() {
        if (progress != null)
            progress.dismiss();

        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    private void openWithApp(String mime, String path) {
        String filePath = path;
        Log.d("filePath :  " + filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && filePath.startsWith("content")) {
            filePath = SafFileUtils.getPathFromUri(context, Uri.parse(filePath));
        }

        Uri fileUri;
        if (filePath.startsWith("/")) {
            fileUri = Uri.parse("file://" + filePath);
        } else {
            fileUri = Uri.parse("file://" + filePath);
        }

        // Asks the media scanner to index the file at fileUri before it is opened.
        Intent scanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFile.setData(fileUri);
        context.sendBroadcast(scanFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Used only in the pre-N branch; the newer branches share a FileProvider URI instead.
        final Uri file = Uri.fromFile(new File(filePath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith("content")) {
            openViaTreeUri(mime, path, intent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Copy into app storage so it can be shared through the FileProvider
                File copyFile = new File(context.getFilesDir(), WebhardUtils.getLastPathSegment(path));
                FileInputStream in = null;
                try {
                    in = new FileInputStream(path);
                    WebhardUtils.copyStreamToFile(in, copyFile);

                    // getUriForFile turns the copy into a content URI only if the provider
                    // registered under this authority covers the files directory.
                    Uri uri = FileProvider.getUriForFile(context, "lg.webhard.fileprovider", copyFile);
                    // With no type the viewer is chosen from the data URI alone.
                    if (TextUtils.isEmpty(mime)) {
                        intent.setData(uri);
                    } else {
                        intent.setDataAndType(uri, mime);
                    }

                    // Read and write grants go to every activity that can handle the intent, so
                    // whichever one the user picks can open the provider URI.
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    context.startActivity(intent);
                } catch (FileNotFoundException e) {
                    // A missing source or a failed copy is only logged; the user sees no message.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    // No app accepts this file or type, so the unsupported-format dialog is shown
                    // through resultHandler.
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = "support";
                    resultHandler.sendMessage(msg);
                    e.printStackTrace();
                } finally {
                    // The stream is closed on every way out of the try, the caught failures
                    // included.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (TextUtils.isEmpty(mime)) {
                    intent.setData(file);
                } else {
                    intent.setDataAndType(file, mime);
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = "support";
                    resultHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the document behind a content URI into the app files directory under the name
     * SafFileUtils takes from the path, then opens the copy through the FileProvider with the same
     * grants as openWithApp. If the document is not found in the tree, nothing is opened and no
     * message is shown.
     */
    private void openViaTreeUri(String mime, String path, final Intent intent) {
        // The tree URI is read from AppPreferences here, while resolveContentUri gets it from
        // SafFileUtils.getTreeUri.
        final Uri treeUri = Uri.parse(new AppPreferences(context).getTreeUri());
        final Uri contentUri = Uri.parse(path);
        final String fileName = SafFileUtils.getFileNameFromUri(path);
        final File copyFile = new File(context.getFilesDir(), fileName);

        Log.d("treeUri: " + treeUri);
        Log.d("file path: " + path);
        Log.d("file name: " + fileName);
        DocumentFile file = SafFileUtils.findDocumentFile(context, treeUri, contentUri);

        if (file != null) {
            Log.d("Name of upload file: " + file.getName());
            Log.d("file name: " + file.getName());
            Log.d("file.canRead(): " + file.canRead());

            FileInputStream in = null;
            try {
                in = (FileInputStream) context.getContentResolver().openInputStream(file.getUri());
                WebhardUtils.copyStreamToFile(in, copyFile);

                Uri providerUri = FileProvider.getUriForFile(context, "lg.webhard.fileprovider", copyFile);
                if (TextUtils.isEmpty(mime)) {
                    intent.setData(providerUri);
                } else {
                    intent.setDataAndType(providerUri, mime);
                }

                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, providerUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                context.startActivity(intent);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                // Same unsupported-format dialog as in openWithApp when no app can handle the
                // intent.
                Message msg = new Message();
                msg.what = 100;
                msg.obj = "support";
                resultHandler.sendMessage(msg);
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}

/*
 * Shows a dialog asking whether to resume an interrupted upload or download. The MODE extra
 * selects which WHFileManager is created, and only that one is non-null. Confirming resumes the
 * transfer and opens WHFileManagerActivity; the other button clears the saved transfer. Either
 * choice finishes the activity.
 */
package lg.webhard.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import lg.webhard.R;
import lg.webhard.model.downloadUploadManager.WHFileManager;
import lg.webhard.model.downloadUploadManager.WHFileManagerDownload;
import lg.webhard.model.downloadUploadManager.WHFileManagerUpload;
import lg.webhard.utils.WHMakeDialog;

public class WHRelayDownUploadDialogActivity extends Activity {

    /**
     * Intent extra key and values; any value other than UPLOAD is treated as download.
     */
    private static String MODE = "MODE";
    private static String DOWNLOAD = "DOWNLOAD";
    private static String UPLOAD = "UPLOAD";

    private WHMakeDialog mDialog = null;
    private WHFileManagerUpload mUploadFileManager = null;
    private WHFileManagerDownload mDownloadFileManager = null;
    private Intent mStartFileManagerIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any content is added, because requestWindowFeature fails once content
        // exists.
        setTransrateBackground();

        // Read without a null check, so the activity has to be launched through the helpers that
        // put MODE.
        String mode = getIntent().getExtras().getString(MODE);

        mDialog = new WHMakeDialog(WHRelayDownUploadDialogActivity.this);

        if (mode.equals(UPLOAD)) {
            mDialog.setMessage("이전에 올리기 중인 파일이 있습니다.\n이어서 올리시겠습니까?");
            mUploadFileManager = WHFileManager.newUploadManager(this, null);
            mStartFileManagerIntent = WHFileManagerActivity.newIntentForUploadStart(this);
        } else {
            mDialog.setMessage("이전에 내리기 중인 파일이 있습니다.\n이어서 내리시겠습니까?");
            mDownloadFileManager = WHFileManager.newDownloadManager(this, null);
            mStartFileManagerIntent = WHFileManagerActivity.newIntentForDownloadStart(this);
        }

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WHRelayDownUploadDialogActivity.this.clear();
                WHRelayDownUploadDialogActivity.this.finish();
            }
        }).setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                WHRelayDownUploadDialogActivity.this.clear();
                finish();
            }
        }).setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The relay is started before finishing, and the file manager screen is launched
                // from the same activity's context.
                WHRelayDownUploadDialogActivity.this.startRelay();
                WHRelayDownUploadDialogActivity.this.finish();
                WHRelayDownUploadDialogActivity.this.startActivity(mStartFileManagerIntent);
            }
        });

        AlertDialog ad = mDialog.create();
        // Back and outside touches do not dismiss the dialog, so one of the two buttons must be
        // chosen.
        ad.setCancelable(false);
        ad.show();
    }

    /**
     * Null checks are needed because only the manager for the chosen mode exists.
     */
    private void clear() {
        if (mUploadFileManager != null) {
            mUploadFileManager.clear();
        }
        if (mDownloadFileManager != null) {
            mDownloadFileManager.clear();
        }
    }

    private void startRelay() {
        if (mUploadFileManager != null) {
            mUploadFileManager.startRelay();
        }
        if (mDownloadFileManager != null) {
            mDownloadFileManager.startRelay();
        }
    }

    private void setTransrateBackground() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Colour 0 is fully transparent, so only the dialog is visible over whatever lies behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * NEW_TASK allows starting from a non-Activity context, and the screen is kept out of the
     * recents list.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, WHRelayDownUploadDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getStartIntentForUpload(Context context) {
        Intent intent = getStartIntent(context);
        intent.putExtra(MODE, UPLOAD);
        return intent;
    }

    public static Intent getStartIntentDownload(Context context) {
        Intent intent = getStartIntent(context);
        intent.putExtra(MODE, DOWNLOAD);
        return intent;
    }
}

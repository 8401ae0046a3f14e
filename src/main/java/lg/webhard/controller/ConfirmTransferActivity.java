/*
 * Shows a transparent, title-less screen holding only a dialog that asks whether to resume an
 * interrupted upload or download. The MODE extra written by createUploadIntent or
 * createDownloadIntent picks the transfer manager to create and the FileManagerActivity intent
 * that follows. Declining clears the saved transfer and finishes. Accepting resumes the relay,
 * finishes and opens the file manager in the matching mode.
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
import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.SameNameResolver;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.utils.WebhardDialogBuilder;

/**
 * 이전에 진행 중이던 올리기/내리기 작업을 이어서 할지 사용자에게 묻는다.
 *
 */
public class ConfirmTransferActivity extends Activity {
	private static String MODE_DOWNLOAD = "DOWNLOAD";
	private static String MODE_UPLOAD = "UPLOAD";
	private static String EXTRA_MODE = "MODE";
	
	/**
	 * Per instance only one of uploader and downloader is set; the other stays null, and
	 * cancelTransfers and startTransfers rely on that.
	 */
	private WebhardDialogBuilder dialog = null;
	private UploadReadyManager uploader = null;
	private SameNameResolver downloader = null;
	private Intent nextIntent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before any content is added, so the window is set up
		// before the dialog is built.
		setupWindow();
		
		// Must be started through createUploadIntent or createDownloadIntent; without the MODE
		// extra, the extras or mode is null here.
		String mode = getIntent().getExtras().getString(EXTRA_MODE);
		
		dialog = new WebhardDialogBuilder(this);
		// Only the upload string is tested, so any other mode value, including a missing
		// MODE_DOWNLOAD, falls into the download branch.
		if(mode.equals(MODE_UPLOAD)) {
			dialog.setMessage("이전에 올리기 중인 파일이 있습니다.\n이어서 올리시겠습니까?");
			uploader = DownloadUploadManagerClient.createUploadManager(this, null);
			nextIntent = FileManagerActivity.createUploadIntent(this);
		}
		else {
			dialog.setMessage("이전에 내리기 중인 파일이 있습니다.\n이어서 내리시겠습니까?");
			downloader = DownloadUploadManagerClient.createDownloadManager(this, null);
			nextIntent = FileManagerActivity.createDownloadIntent(this);
		}
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelTransfers();
				
				ConfirmTransferActivity.this.finish();
			}
		})
		.setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelTransfers();
				
				ConfirmTransferActivity.this.finish();
			}
		})
		.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				startTransfers();
				
				ConfirmTransferActivity.this.finish();
				// nextIntent was chosen in onCreate to match the mode, so the file manager opens
				// on the upload or download view.
				startActivity(nextIntent);
			}
		});
		AlertDialog alertDialog = dialog.create();
		// Not cancelable means back presses and outside touches don't dismiss the dialog, so the
		// user's choice goes through the two buttons.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * The null checks let one method serve both modes without knowing which one was started.
	 */
	private void cancelTransfers() {
		if(uploader != null) {
			uploader.clear();
		}
		if(downloader != null) {
			downloader.clear();
		}
	}

	private void startTransfers() {
		if(uploader != null) {
			uploader.startRelay();
		}
		if(downloader != null) {
			downloader.startRelay();
		}
	}
	
	/**
	 * Keeps the screen on while the question is shown, and the transparent background leaves only
	 * the dialog visible over whatever was on screen.
	 */
	private void setupWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a non-activity context, and
	 * FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps this prompt out of the recent-apps list.
	 */
	public static Intent createBaseIntent(Context context) {
		Intent baseIntent = new Intent(context, ConfirmTransferActivity.class);
		baseIntent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				);
		
		return baseIntent;
	}
	
	public static Intent createUploadIntent(Context context) {
		Intent confirmIntent = createBaseIntent(context);
		confirmIntent.putExtra(EXTRA_MODE, MODE_UPLOAD);

		return confirmIntent;
	}
	
	public static Intent createDownloadIntent(Context context) {
		Intent confirmIntent = createBaseIntent(context);
		confirmIntent.putExtra(EXTRA_MODE, MODE_DOWNLOAD);
		
		return confirmIntent;
	}

}

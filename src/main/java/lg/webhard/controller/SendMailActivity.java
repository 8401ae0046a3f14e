/*
 * Composes and sends a mail that carries files handed in through the launching intent. onCreate
 * turns the "filelist" paths and the "filesizelist" sizes into attachFiles and builds a list
 * header holding the To, Cc, Bcc, title and body fields. Addresses can be typed or picked from
 * contacts. A picked contact's display name goes into the field, and its email address is kept in
 * contactAddressMap. The title bar's send button runs validateAndSend, which turns names back into
 * addresses through joinAddresses, checks them with validateAddresses, then calls sendBigMail. The
 * server answers later through contentsListener, which closes the screen on success or shows a
 * failure toast.
 */
package lg.webhard.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.valdafen.library.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lg.webhard.R;
import lg.webhard.controller.listener.OnFileCountListener;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHSendBigmailDataSet;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.view.WHTitleCategoryListener;

/**
 * Screen state lives in fields shared by the touch listeners, the contact-pick result handler and
 * the send path, so initTitleAndViews must fill the view fields before any of those run.
 */
public class SendMailActivity extends BaseActivity {

	/**
	 * Maps a contact display name, as written into an address field by onActivityResult, to that
	 * contact's email address. joinAddresses swaps each matching name for its address at send
	 * time. Picking two contacts with the same display name keeps only the later address.
	 */
	Map<String, String> contactAddressMap;

	/**
	 * Comma-joined address strings for To, Cc and Bcc, set by validateAndSend and passed unchanged
	 * to validateAddresses and the send call. The matching arrays are only scratch space for
	 * splitting a field's text in onActivityResult.
	 */
	private String receiverAddress;
	private String[] receiverAddresses;
	private String ccAddress;
	private String[] ccAddresses;
	private String bccAddress;
	private String[] bccAddresses;
	private TextView attachFileCountText;
	private ListView attachFileList;

	private EditText titleEdit;

	private EditText contentEdit;
	private SendFileList attachFiles;
	private Button attachFileButton;

	private Button bccAddButton;
	private ImageView bccAddImg;

	private Button ccAddButton;
	private ImageView ccAddImg;

	private Button receiverAddButton;
	private ImageView receiverAddImg;
	private WHSendMailListAdapter sendMailAdapter;

	private ImageView attachFileAddImg;
	private View headerView;
	private InputMethodManager inputMethodManager;
	private RelativeLayout receiverLayout;
	private RelativeLayout ccLayout;
	private RelativeLayout bccLayout;
	private RelativeLayout titleLayout;
	private MultiAutoCompleteTextView receiverEdit;
	private MultiAutoCompleteTextView ccEdit;
	private MultiAutoCompleteTextView bccEdit;
	private View dummyView01;
	private View dummyView02;
	private View dummyView03;
	private View dummyView04;


	private Context context;
	private String lastEmail = null;
	private String contactName = null;
	/**
	 * Overwritten for each attached path in addAttachFiles, so filePath ends up holding the
	 * directory of the last entry, and that one directory is what getAttachDirPath returns.
	 */
	private String fileName = null;
	private String filePath = null;
	/**
	 * Scratch buffer used by onActivityResult to rebuild a field's text before a picked name is
	 * appended.
	 */
	private String addressBuffer = null;
	/**
	 * Request codes that tell onActivityResult which field should receive the picked contact.
	 */
	private static final int RESULT_CONTACTS_RECEIVER = 10;
	private static final int RESULT_CONTACTS_CC = 11;
	private static final int RESULT_CONTACTS_BCC = 12;
	/**
	 * Rebuilt by createPickContactIntent before each launch, so it is null until the first
	 * add-button press or permission grant.
	 */
	private Intent pickContactIntent = null;

	// 대량 메일 보내기 관련
	public WHMakeProgress progress = null;
	Cursor cursor = null;
	Cursor contactCursor = null;
	/**
	 * Reused for each item built in addAttachFiles. Each loop pass assigns a fresh FileItem before
	 * it is added to the list.
	 */
	FileItem attachFileItem;

	/**
	 * The two choices offered by the attach dialog. DialogListener acts on the choice at index 0
	 * only.
	 */
	private String[] attachMenuItems;

	/**
	 * Image codes for the title bar. CLOSE_IMG is the one passed to setLeftBtnImg.
	 */
	private static final int CATEGORY_IMG = 1;
	private static final int CLOSE_IMG = 2;
	private static final int ARROW_IMG = 3;

	/**
	 * Handle returned by getContents().sendBigMail. It is registered with progress, and a null
	 * value is treated as an immediate send failure.
	 */
	WHNetwork sendNetwork = null;

	/**
	 * The order of steps matters here. initTitleAndViews must run before addAttachFiles, because
	 * updateAttachFileCount writes into attachFileCountText. The adapter must be built after
	 * attachFiles exists. The header view is added to the list before the adapter is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		setContentView(R.layout.send_mail_layout);

		progress = getProgress();
		context = this;

		contactAddressMap = new HashMap<String, String>();

		attachFileList = (ListView) findViewById(R.id.send_mail_attach_file_list);

		initTitleAndViews();

		Intent resultIntent = getIntent();

		// The two extras are parallel lists: entry i of the sizes list belongs to path i of the
		// file list.
		ArrayList<String> attachFileArray = resultIntent
				.getStringArrayListExtra("filelist");
		ArrayList<String> attachFileSizeArray = resultIntent
				.getStringArrayListExtra("filesizelist");
		addAttachFiles(attachFileArray, attachFileSizeArray);
		sendMailAdapter = new WHSendMailListAdapter(context, attachFiles);
		// The adapter calls this listener when the user removes an attachment, and the listener
		// keeps the count label in step with the list.
		sendMailAdapter
				.setListener(new SendMailActivity.AttachFileCountListener());
		attachFileList.addHeaderView(headerView);
		attachFileList.setAdapter(sendMailAdapter);
		// Cached here for the field touch listeners, which force the soft keyboard open on
		// touch-up.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		initPlaceholder();

		setTouchListeners();
	}

/**
 * Rebuilds the attachment label from the current list. An empty list shows the label alone.
 * Otherwise the label adds the count and the total size, taken from bytes and divided by 1024 into
 * KB, or divided again into MB once it reaches 1024 KB, with one decimal. For example, 512000
 * bytes gives 500.0KB and 3145728 bytes gives 3072 KB, which is shown as 3.0MB.
 */
private void updateAttachFileCount()
	{
		String humanizeFileSize = null;
		if (attachFiles.size() == 0) {
			attachFileCountText.setText("\ucca8\ubd80\ud30c\uc77c ");

		} else {
			float totalsize = attachFiles.getTotalSize();
			DecimalFormat decimalFormat = new DecimalFormat("0.0");
			float floatSize = (totalsize / 1024);
			// The comparison is made on the KB value, so the switch to MB happens at exactly
			// 1,048,576 bytes.
			if (floatSize >= 1024) {
				humanizeFileSize = decimalFormat
						.format((floatSize / 1024)) + "MB";
			} else {
				humanizeFileSize = decimalFormat.format(floatSize) + "KB";
			}

			attachFileCountText.setText("\ucca8\ubd80\ud30c\uc77c  (" + attachFiles.size()
					+ "\uac1c " + humanizeFileSize + ")");
		}
	}


/**
 * Although the method is called addFileCount, it removes the given item from attachFiles and then
 * refreshes the label.
 */
private class AttachFileCountListener implements OnFileCountListener {

	@Override
	public void addFileCount(FileItem item) {
		attachFiles.remove(item);
		updateAttachFileCount();
	}
}

/**
 * Creates a fresh attachFiles list and fills it only when the sizes list is non-null. In that case
 * the path list must be non-null too, and the sizes list must have at least as many entries. Each
 * path is split at its last '/'. For example, "/a/b/c.txt" gives separator 4, name "c.txt" and
 * directory "/a/b". When the sizes list is null, the list stays empty and the label keeps its
 * layout text.
 */
private void addAttachFiles(ArrayList<String> attachFileArray,
		ArrayList<String> attachFileSizeArray) {
	attachFiles = new SendFileList();
	if (attachFileSizeArray != null) {
		for (int i = 0; i < attachFileArray.size(); i++) {
			attachFileItem = new FileItem();
			int separator = attachFileArray.get(i).lastIndexOf("/");
			fileName = attachFileArray.get(i).substring(separator + 1,
					attachFileArray.get(i).length());
			filePath = attachFileArray.get(i).substring(0, separator);
			attachFileItem.setIconType(fileName, false);
			attachFileItem.setFileName(fileName);
			attachFileItem.setFileSize(attachFileSizeArray.get(i));
			attachFiles.add(attachFileItem);

		}
		// Called once after the loop, so the label reflects the whole batch.
		updateAttachFileCount();

	}
}

/**
 * Returns the directory that addAttachFiles left in filePath, after passing it through
 * WebhardUtils.ensureTrailingSlash. It is read only by sendBigMail.
 */
private String getAttachDirPath() {
	return WebhardUtils.ensureTrailingSlash(filePath);


}

// Nothing to set up here
private void initPlaceholder() {
}

/**
 * Sets up the title bar so the only right-hand button is send mail, which starts disabled until
 * receiverTextWatcher sees an edit. Every field and button is then looked up inside headerView
 * rather than the activity layout, because the header is inflated on its own and attached to the
 * list later in onCreate.
 */
private void initTitleAndViews() {
	setTitle("\uba54\uc77c\ubcf4\ub0b4\uae30");

	getTitleView().setTitleText("\uba54\uc77c\ubcf4\ub0b4\uae30");
	getTitleView().setRightDropBtnVisible(false);
	getTitleView().setRightFileDeleteBtnVisible(false);
	getTitleView().setRightSendMailBtnVisible(true);
	getTitleView().setLeftBtnImg(CLOSE_IMG);
	getTitleView().setSendMailBtnNotEnable();
	getTitleView().setTitleListener(new SendMailTitleBtnEvent());

	headerView = getLayoutInflater().inflate(
			R.layout.send_mail_header_layout, null);
	receiverLayout = (RelativeLayout) headerView
			.findViewById(R.id.send_mail_receiver_layout);
	ccLayout = (RelativeLayout) headerView
			.findViewById(R.id.send_mail_cc_layout);
	bccLayout = (RelativeLayout) headerView
			.findViewById(R.id.send_mail_bcc_layout);
	titleLayout = (RelativeLayout) headerView
			.findViewById(R.id.send_mail_title_layout);


	receiverEdit = (MultiAutoCompleteTextView) headerView
			.findViewById(R.id.send_mail_receiver);
	ccEdit = (MultiAutoCompleteTextView) headerView
			.findViewById(R.id.send_mail_cc);
	bccEdit = (MultiAutoCompleteTextView) headerView
			.findViewById(R.id.send_mail_bcc);
	titleEdit = (EditText) headerView
			.findViewById(R.id.send_mail_title);
	contentEdit = (EditText) headerView
			.findViewById(R.id.send_mail_cotent);
	attachFileCountText = (TextView) headerView
			.findViewById(R.id.send_mail_attch_file);
	dummyView01 = headerView.findViewById(R.id.dummy_view_01);
	dummyView02 = headerView.findViewById(R.id.dummy_view_02);
	dummyView03 = headerView.findViewById(R.id.dummy_view_03);
	dummyView04 = headerView.findViewById(R.id.dummy_view_04);

	receiverAddButton = (Button) headerView
			.findViewById(R.id.send_mail_receiver_add_btn);
	ccAddButton = (Button) headerView
			.findViewById(R.id.send_mail_cc_add_btn);
	bccAddButton = (Button) headerView
			.findViewById(R.id.send_mail_bcc_add_btn);
	receiverAddImg = (ImageView) headerView
			.findViewById(R.id.send_mail_receiver_add_img);
	ccAddImg = (ImageView) headerView
			.findViewById(R.id.send_mail_cc_add_img);
	bccAddImg = (ImageView) headerView
			.findViewById(R.id.send_mail_bcc_add_img);
	attachFileButton = (Button) headerView
			.findViewById(R.id.send_mail_attch_file_btn);
	attachFileAddImg = (ImageView) headerView
			.findViewById(R.id.send_mail_attach_file_add_img);

	// Only the To field carries the watcher, so typing into Cc or Bcc alone does not enable the
	// send button.
	receiverEdit.addTextChangedListener(receiverTextWatcher);

	attachMenuItems = new String[] { "\uc6f9\ud558\ub4dc\u2122",
			"\ubc31\uc5c5\ud558\ub4dc" };
}

/**
 * Shown when READ_CONTACTS is missing and no rationale is due. One button asks for the permission
 * with request code 2, which onRequestPermissionsResult handles. The other button closes the whole
 * screen.
 */
private void showContactsPermissionDialog() {
	WebhardDialogBuilder dialogBuilder = new WebhardDialogBuilder(this);
	dialogBuilder.setMessage(getResources().getString(
			R.string.dialog_request_contacts));
	dialogBuilder.setNegativeButton(R.string.dialog_request_permission,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 연락처 권한 요청
					ActivityCompat.requestPermissions(SendMailActivity.this,
							new String[]{android.Manifest.permission.READ_CONTACTS},
							2);
				}
			}).setPositiveButton(R.string.dialog_app_finish,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
	dialogBuilder.show();
}

/**
 * Shown when the platform says a rationale is due. One button sends the user to the settings
 * through goWebhardSettings. The other button only dismisses the dialog and leaves the screen
 * open, unlike showContactsPermissionDialog.
 */
private void showContactsSettingsDialog() {
	WebhardDialogBuilder dialogBuilder = new WebhardDialogBuilder(this);
	dialogBuilder.setMessage(getResources().getString(
			R.string.dialog_request_contacts));
	dialogBuilder.setNegativeButton(R.string.dialog_request_permission,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 설정 이동
					goWebhardSettings();
				}
			}).setPositiveButton(R.string.dialog_app_finish,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
	dialogBuilder.show();
}

/**
 * Every text field follows the same pattern. On touch-down it shows only its own add button and
 * image, where it has one, and highlights its row. On touch-up it clears the highlight, takes
 * focus, forces the keyboard open and puts the cursor at the end. On cancel it whitens all rows.
 * The add buttons' own listeners run the contact picker or the attach dialog on touch-down.
 */
private void setTouchListeners() {
	receiverEdit.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				receiverAddButton.setVisibility(View.VISIBLE);
				receiverAddImg.setVisibility(View.VISIBLE);
				ccAddButton.setVisibility(View.GONE);
				ccAddImg.setVisibility(View.GONE);
				bccAddButton.setVisibility(View.GONE);
				bccAddImg.setVisibility(View.GONE);

				// The same colour marks the pressed row and its divider view. "#ffffff" returns
				// them to the resting state.
				receiverLayout.setBackgroundColor(Color.parseColor("#b8bedb"));
				dummyView01.setBackgroundColor(Color.parseColor("#b8bedb"));

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				receiverLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				dummyView01.setBackgroundColor(Color.parseColor("#ffffff"));

				receiverEdit.requestFocus();
				inputMethodManager.showSoftInput(receiverEdit,
						InputMethodManager.SHOW_FORCED);
				receiverEdit.setSelection(receiverEdit.getText().length());

			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				receiverLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				dummyView01.setBackgroundColor(Color.parseColor("#ffffff"));

				ccLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				bccLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			// Returning false lets the field keep its normal touch handling, such as cursor
			// placement and text selection, after this highlighting.
			return false;
		}
	});

	ccEdit.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				receiverAddButton.setVisibility(View.GONE);
				receiverAddImg.setVisibility(View.GONE);
				ccAddButton.setVisibility(View.VISIBLE);
				ccAddImg.setVisibility(View.VISIBLE);
				bccAddButton.setVisibility(View.GONE);
				bccAddImg.setVisibility(View.GONE);

				ccLayout.setBackgroundColor(Color.parseColor("#b8bedb"));
				dummyView02.setBackgroundColor(Color.parseColor("#b8bedb"));

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				ccLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				dummyView02.setBackgroundColor(Color.parseColor("#ffffff"));

				ccEdit.requestFocus();
				inputMethodManager.showSoftInput(ccEdit,
						InputMethodManager.SHOW_FORCED);
				ccEdit.setSelection(ccEdit.getText().length());
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

				ccLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				dummyView02.setBackgroundColor(Color.parseColor("#ffffff"));

				receiverLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				bccLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			return false;
		}
	});

	bccEdit.setOnTouchListener(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				receiverAddButton.setVisibility(View.GONE);
				receiverAddImg.setVisibility(View.GONE);
				ccAddButton.setVisibility(View.GONE);
				ccAddImg.setVisibility(View.GONE);
				bccAddButton.setVisibility(View.VISIBLE);
				bccAddImg.setVisibility(View.VISIBLE);

				bccLayout.setBackgroundColor(Color.parseColor("#b8bedb"));
				dummyView03.setBackgroundColor(Color.parseColor("#b8bedb"));

			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				bccLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				dummyView03.setBackgroundColor(Color.parseColor("#ffffff"));

				bccEdit.requestFocus();
				inputMethodManager.showSoftInput(bccEdit,
						InputMethodManager.SHOW_FORCED);
				bccEdit.setSelection(bccEdit.getText().length());
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

				bccLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				dummyView03.setBackgroundColor(Color.parseColor("#ffffff"));

				ccLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				receiverLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			return false;
		}
	});

	titleEdit.setOnTouchListener(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				receiverAddButton.setVisibility(View.GONE);
				receiverAddImg.setVisibility(View.GONE);
				ccAddButton.setVisibility(View.GONE);
				ccAddImg.setVisibility(View.GONE);
				bccAddButton.setVisibility(View.GONE);
				bccAddImg.setVisibility(View.GONE);

				titleLayout.setBackgroundColor(Color.parseColor("#b8bedb"));
				dummyView04.setBackgroundColor(Color.parseColor("#b8bedb"));

			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				dummyView04.setBackgroundColor(Color.parseColor("#ffffff"));

				titleEdit.requestFocus();
				inputMethodManager.showSoftInput(titleEdit,
						InputMethodManager.SHOW_FORCED);
				titleEdit.setSelection(titleEdit.getText().length());
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

				titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				dummyView04.setBackgroundColor(Color.parseColor("#ffffff"));

				ccLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				receiverLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				bccLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			return false;
		}
	});

	// The body field has no add button or highlighted row, so touch-down only hides every add
	// button.
	contentEdit.setOnTouchListener(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				receiverAddButton.setVisibility(View.GONE);
				receiverAddImg.setVisibility(View.GONE);
				ccAddButton.setVisibility(View.GONE);
				ccAddImg.setVisibility(View.GONE);
				bccAddButton.setVisibility(View.GONE);
				bccAddImg.setVisibility(View.GONE);

			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				contentEdit.requestFocus();
				inputMethodManager.showSoftInput(contentEdit,
						InputMethodManager.SHOW_FORCED);
				contentEdit.setSelection(contentEdit.getText().length());
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

				ccLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				receiverLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				bccLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			return false;
		}
	});

	// The add buttons are made visible only by touching their own field, which normally gives that
	// field focus. The isFocused check stops the picker from opening otherwise. Without
	// READ_CONTACTS, shouldShowRequestPermissionRationale picks which dialog is shown. The button
	// images cycle from pressed on down, to selected on move, to default on up or cancel.
	receiverAddButton.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				createPickContactIntent();
				if (receiverEdit.isFocused()) {
					if (checkAppPermission(getApplicationContext(), android.Manifest.permission.READ_CONTACTS)) {
						startActivityForResult(pickContactIntent,
								RESULT_CONTACTS_RECEIVER);
					} else {
						if (ActivityCompat.shouldShowRequestPermissionRationale(SendMailActivity.this, android.Manifest.permission.READ_CONTACTS) == true) {
							showContactsSettingsDialog();
						} else {
							showContactsPermissionDialog();
						}
					}
				}
				receiverAddImg
						.setBackgroundResource(R.drawable.ic_btn_add_pressed);
				receiverAddButton
						.setBackgroundResource(R.drawable.btn_list_small_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				receiverAddImg
						.setBackgroundResource(R.drawable.ic_btn_add_default);
				receiverAddButton
						.setBackgroundResource(R.drawable.btn_list_small_default);
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				receiverAddImg
						.setBackgroundResource(R.drawable.ic_btn_add_default);
				receiverAddButton
						.setBackgroundResource(R.drawable.btn_list_small_default);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				receiverAddImg
						.setBackgroundResource(R.drawable.ic_btn_add_pressed);
				receiverAddButton
						.setBackgroundResource(R.drawable.btn_list_small_selected);
			}
			// Returning true consumes the whole gesture. The action therefore fires on touch-down
			// here, and no click event follows.
			return true;
		}
	});

	// Works like the To add button, but launches the picker directly with RESULT_CONTACTS_CC when
	// ccEdit has focus, with no permission branch.
	ccAddButton.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				createPickContactIntent();
				if (ccEdit.isFocused()) {
					startActivityForResult(pickContactIntent,
							RESULT_CONTACTS_CC);
				}
				ccAddImg.setBackgroundResource(R.drawable.ic_btn_add_pressed);
				ccAddButton
						.setBackgroundResource(R.drawable.btn_list_small_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				ccAddImg.setBackgroundResource(R.drawable.ic_btn_add_default);
				ccAddButton
						.setBackgroundResource(R.drawable.btn_list_small_default);
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				ccAddImg.setBackgroundResource(R.drawable.ic_btn_add_default);
				ccAddButton
						.setBackgroundResource(R.drawable.btn_list_small_default);

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				ccAddImg.setBackgroundResource(R.drawable.ic_btn_add_pressed);
				ccAddButton
						.setBackgroundResource(R.drawable.btn_list_small_selected);
			}
			return true;
		}

	});

	// Works the same way as the Cc add button, launching the picker with RESULT_CONTACTS_BCC when
	// bccEdit has focus.
	bccAddButton.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				createPickContactIntent();
				if (bccEdit.isFocused()) {
					startActivityForResult(pickContactIntent,
							RESULT_CONTACTS_BCC);
				}
				bccAddImg.setBackgroundResource(R.drawable.ic_btn_add_pressed);
				bccAddButton
						.setBackgroundResource(R.drawable.btn_list_small_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				bccAddImg.setBackgroundResource(R.drawable.ic_btn_add_default);
				bccAddButton
						.setBackgroundResource(R.drawable.btn_list_small_default);

			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				bccAddImg.setBackgroundResource(R.drawable.ic_btn_add_default);
				bccAddButton
						.setBackgroundResource(R.drawable.btn_list_small_default);

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				bccAddImg.setBackgroundResource(R.drawable.ic_btn_add_pressed);
				bccAddButton
						.setBackgroundResource(R.drawable.btn_list_small_selected);
			}
			return true;
		}
	});

	// On touch-down this opens the attach-source dialog built from attachMenuItems. DialogListener
	// receives the chosen index.
	attachFileButton.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				WebhardDialogBuilder dialogBuilder = new WebhardDialogBuilder(
						context);
				dialogBuilder.setTitle("\ucca8\ubd80 \ud30c\uc77c \ucd94\uac00");
				dialogBuilder.setList(attachMenuItems);
				dialogBuilder
						.setItems(attachMenuItems, new DialogListener());
				dialogBuilder.show();
				attachFileButton
						.setBackgroundResource(R.drawable.btn_list_small_pressed);
				attachFileAddImg
						.setBackgroundResource(R.drawable.ic_btn_add_pressed);

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				attachFileButton
						.setBackgroundResource(R.drawable.btn_list_small_default);
				attachFileAddImg
						.setBackgroundResource(R.drawable.ic_btn_add_default);

			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				attachFileButton
						.setBackgroundResource(R.drawable.btn_list_small_default);
				attachFileAddImg
						.setBackgroundResource(R.drawable.ic_btn_add_default);

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				attachFileAddImg.setBackgroundResource(R.drawable.ic_btn_add_pressed);
				attachFileButton
						.setBackgroundResource(R.drawable.btn_list_small_selected);
			}
			return true;
		}
	});

}

/**
 * Choice 0 shows a long toast. Any other index does nothing.
 */
private class DialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				Toast.makeText(context, "\uc6f9\ud558\ub4dc\u2122\ud074\ub9ad", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}
}

/**
 * Handles only request code 2, the code sent by showContactsPermissionDialog. A grant opens the
 * picker straight away with RESULT_CONTACTS_RECEIVER, so the contact lands in the To field
 * whichever field was active. A denial closes the screen. Other codes fall through and nothing
 * happens.
 */
@Override
public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	switch (requestCode) {
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				createPickContactIntent();
				startActivityForResult(pickContactIntent, RESULT_CONTACTS_RECEIVER);
			} else {
				finish();
			}
			return;
		}
	}
}

/**
 * Both title buttons hide the keyboard first. The right button then tries to send, and the left
 * one behaves like the back key. The file-manager and select-all events are left empty on this
 * screen.
 */
private class SendMailTitleBtnEvent implements WHTitleCategoryListener {
	@Override
	public void onRightBtnEvent() {
		hideKeyboard();
		validateAndSend();
	}

	@Override
	public void onLeftBtnEvent() {
		hideKeyboard();
		onBackPressed();
	}

	@Override
	public void onFileManagerBtnEvent() {

	}

	@Override
	public void onSelectAllBtnEvent() {

	}
}

/**
 * Any change to the To text enables send, including a change that empties the field. Only
 * initTitleAndViews disables the button, so after the first edit it stays enabled, and
 * validateAndSend rejects an empty set of recipients.
 */
TextWatcher receiverTextWatcher = new TextWatcher() {


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		getTitleView().setSendMailBtnEnable();

	}
};

/**
 * Picks from the contacts email data table. The returned URI therefore points at a single email
 * row, whose display_name and data1 columns onActivityResult reads as the name and the address.
 */
private void createPickContactIntent() {
	pickContactIntent = new Intent(Intent.ACTION_PICK,
			ContactsContract.CommonDataKinds.Email.CONTENT_URI);
}

/**
 * The keyboard is hidden before the lifecycle call passes to the superclass, both here and in
 * onStop.
 */
@Override
protected void onPause() {

	hideKeyboard();
	super.onPause();
}

@Override
protected void onStop() {

	hideKeyboard();
	super.onStop();
}

/**
 * Asks the input method to hide for the window token of each of the five fields, so the keyboard
 * closes whichever field last opened it.
 */
private void hideKeyboard() {
	InputMethodManager keyboardManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	keyboardManager.hideSoftInputFromWindow(receiverEdit.getWindowToken(), 0);
	keyboardManager.hideSoftInputFromWindow(ccEdit.getWindowToken(), 0);
	keyboardManager.hideSoftInputFromWindow(bccEdit.getWindowToken(), 0);
	keyboardManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
	keyboardManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
}

/**
 * Checks run in a fixed order: at least one of To, Cc or Bcc is non-empty, then the title, then
 * the body, then at least one attachment. The first failing check shows its toast and nothing is
 * sent. When all four pass, the fields are joined into address strings and validated, and only
 * then is the progress dialog shown and sendBigMail called.
 */
private void validateAndSend() {
	if (receiverEdit.getText().length() == 0
			&& ccEdit.getText().length() == 0
			&& bccEdit.getText().length() == 0) {
		Toast.makeText(context, "\ubc1b\ub294 \uc0ac\ub78c\uc744 \uc785\ub825\ud574\uc8fc\uc138\uc694!",
				Toast.LENGTH_LONG).show();
	} else if (titleEdit.getText().toString().length() == 0) {
		Toast.makeText(context, "\uc81c\ubaa9\uc744 \uc785\ub825 \ud574 \uc8fc\uc138\uc694",
				Toast.LENGTH_LONG).show();

	} else if (contentEdit.getText().toString().length() == 0) {
		Toast.makeText(context, "\ub0b4\uc6a9\uc744 \uc785\ub825 \ud574 \uc8fc\uc138\uc694",
				Toast.LENGTH_LONG).show();
	} else if (attachFiles.size() <= 0) {
		Toast.makeText(context, "\ucca8\ubd80\ud30c\uc77c\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_LONG).show();
	} else {
		receiverAddress = joinAddresses(receiverEdit.getText()
				.toString());
		ccAddress = joinAddresses(ccEdit.getText().toString());
		bccAddress = joinAddresses(bccEdit.getText().toString());
		if (receiverAddress != null || ccAddress != null
				|| bccAddress != null) {
			if(!validateAddresses()) {
				Toast.makeText(this.context, this.context.getString(R.string.message_compose_error_invalid_email), Toast.LENGTH_LONG).show();
			}else{
				progress.show();
				sendBigMail();
			}
		}
	}
}
/**
 * Sends nothing when getContents() returns null or attachFiles yields no server paths. Otherwise
 * it passes the three joined address strings, the single directory from getAttachDirPath, the path
 * list, the title and the body to sendBigMail. A null network handle counts as an immediate
 * failure: the progress dialog is dismissed and the failure toast is shown.
 */
private void sendBigMail() {

	if (getContents() != null) {
		// These server paths are sent together with the single directory from getAttachDirPath.
		ArrayList<String> selectedList = attachFiles.getSendFiles();
		// Debug output comparing the raw directory with the form that is actually sent.
		Log.e("Mail mPath : " + filePath);
		Log.e("Mail getCurrentPath() : " + getAttachDirPath());
		if (selectedList.size() > 0) {
			sendNetwork = getContents().sendBigMail(contentsListener,
					receiverAddress, ccAddress, bccAddress,
					getAttachDirPath(), selectedList,
					titleEdit.getText().toString(),
					contentEdit.getText().toString());
			progress.addNetwork(sendNetwork);
			if (sendNetwork == null) {
				progress.dismiss();
				showSendFailed();
			}
		}
	}
}

/**
 * Called once the send request finishes. On EVENT_TYPE_SUCCESS it shows a confirmation toast and
 * closes the screen. Every other result code shows the failure toast and keeps the form so the
 * user can retry. The progress dialog is dismissed in every branch.
 */
private WHOnContentsListener contentsListener = new WHOnContentsListener() {
	@Override
	public void onSendBigMail(int result,
							  WHSendBigmailDataSet bigmailDataSet) {
		super.onSendBigMail(result, bigmailDataSet);

		Log.d("[ContentsListener] onAppPreview is called!!, eventType:"
				+ result);
		if (result == WHNetworkListener.EVENT_TYPE_SUCCESS) {
			Toast.makeText(SendMailActivity.this.context,
					R.string.toast_send_main, Toast.LENGTH_LONG).show();

			finish();
		} else if(result == WHNetworkListener.EVENT_TYPE_FAIL) {
			showSendFailed();
		}else {
			showSendFailed();
		}
		progress.dismiss();
	}
};

/**
 * Splits on commas without trimming, swaps each part found in contactAddressMap for its address,
 * and adds a comma after every part, the last one included. Because parts are not trimmed, "
 * Sales" with a leading space does not match the key "Sales". A null input returns null. An empty
 * string splits to one empty part and returns ",".
 */
private String joinAddresses(String addresses) {
	String joined = null;
	if (addresses != null) {
		String[] addressList = addresses.toString().split(",");
		for (int i = 0; i < addressList.length; i++) {
			String address = null;
			if (contactAddressMap.get(addressList[i]) != null) {
				address = contactAddressMap.get(addressList[i]);
			} else {
				address = addressList[i];
			}
			if (joined == null) {
				joined = address + ",";
			} else {
				joined += address + ",";
			}
		}
	}
	return joined;
}

/**
 * Short toast with a fixed failure message. It is shared by the null-handle path in sendBigMail
 * and the non-success results in contentsListener.
 */
private void showSendFailed() {
	int duration = Toast.LENGTH_SHORT;
	Toast toast = Toast.makeText(this, "\uba54\uc77c \ubcf4\ub0b4\uae30\uc5d0 \uc2e4\ud328 \ud588\uc2b5\ub2c8\ub2e4.",
			duration);
	toast.show();
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {
		case RESULT_CONTACTS_RECEIVER: {
			Uri result = null;
			if (data != null) {
				try {
					result = data.getData();
					contactCursor = context.getContentResolver().query(
							result, new String[]{"display_name",
									"data1"}, null, null, null);
					while (contactCursor.moveToNext()) {
						contactName = contactCursor
								.getString(contactCursor
										.getColumnIndex("display_name"));
						lastEmail = contactCursor.getString(contactCursor
								.getColumnIndex("data1"));
						contactAddressMap.put(contactName, lastEmail);
						receiverAddresses = receiverEdit.getText()
								.toString().split(",");

						// An empty field splits to a single empty string, so the field is simply
						// set to the name, with no leading comma.
						if (receiverAddresses[0].isEmpty()) {
							receiverAddresses[0] = contactName;

							receiverEdit.setText(contactName);
						} else {
							for (int k = 0; k < receiverAddresses.length; k++) {
								// addressBuffer is null only on the first pick. After each use it
								// is reset to an empty string, and appending to "" gives the same
								// text as starting from null.
								if (addressBuffer == null) {
									addressBuffer = receiverAddresses[k] + ",";
								} else {
									addressBuffer += receiverAddresses[k] + ",";
								}
							}
							addressBuffer += contactName;
							receiverEdit.setText(addressBuffer);
							receiverEdit.setSelection(receiverEdit.getText()
									.length());
							addressBuffer = "";

						}

					}
				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					if (contactCursor != null) {
						contactCursor.close();
						contactCursor = null;
					}
				}

			}
			break;
		}


		/* ccAddress */
		case RESULT_CONTACTS_CC: {
			Uri result = null;
			if (data != null) {
				result = data.getData();
				contactCursor = context.getContentResolver().query(
						result, new String[]{"display_name",
								"data1"}, null, null, null);
				try {
					while (contactCursor.moveToNext()) {
						contactName = contactCursor
								.getString(contactCursor
										.getColumnIndex("display_name"));
						lastEmail = contactCursor.getString(contactCursor
								.getColumnIndex("data1"));
						contactAddressMap.put(contactName, lastEmail);
						ccAddresses = ccEdit.getText().toString()
								.split(",");

						if (ccAddresses[0].isEmpty()) {
							ccAddresses[0] = contactName;

							ccEdit.setText(contactName);
						} else {
							for (int k = 0; k < ccAddresses.length; k++) {
								if (addressBuffer == null) {
									addressBuffer = ccAddresses[k] + ",";
								} else {
									addressBuffer += ccAddresses[k] + ",";
								}
							}
							addressBuffer += contactName;
							ccEdit.setText(addressBuffer);
							addressBuffer = "";

						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					if (contactCursor != null) {
						contactCursor.close();
						contactCursor = null;
					}
				}
			}

			break;
		}
		case RESULT_CONTACTS_BCC: {
			if (data != null) {
				Uri result;
				result = data.getData();
				contactCursor = context.getContentResolver().query(
						result, new String[]{"display_name",
								"data1"}, null, null, null);
				try {
					while (contactCursor.moveToNext()) {
						contactName = contactCursor
								.getString(contactCursor
										.getColumnIndex("display_name"));
						lastEmail = contactCursor.getString(contactCursor
								.getColumnIndex("data1"));
						contactAddressMap.put(contactName, lastEmail);
						bccAddresses = bccEdit.getText().toString()
								.split(",");

						if (bccAddresses[0].isEmpty()) {
							bccAddresses[0] = contactName;
							bccEdit.setText(bccAddresses[0]);
						} else {
							for (int k = 0; k < bccAddresses.length; k++) {
								if (addressBuffer == null) {
									addressBuffer = bccAddresses[k] + ",";
								} else {
									addressBuffer += bccAddresses[k] + ",";
								}
							}
							addressBuffer += contactName;
							bccEdit.setText(addressBuffer);
							addressBuffer = "";

						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					if (contactCursor != null) {
						contactCursor.close();
						contactCursor = null;
					}
				}
			}

			break;
		}
	}

}

private boolean isValidEmail(String address) {
	boolean result = false;
	int addressLength = address.length();
	int atIndex = address.indexOf('@');
	int atLastIndex = address.lastIndexOf('@');
	int dotSecond = address.indexOf('.', atLastIndex + 1);
	int dotLastIndex = address.lastIndexOf('.');
	if (atIndex > 0 && atIndex == atLastIndex && atLastIndex + 1 < dotSecond
			&& dotSecond <= dotLastIndex && dotLastIndex < addressLength - 1) {
		result = true;
	}
	return result;
}
/**
 * Splits the text into RFC 822 tokens and returns null as soon as a token with a non-empty address
 * fails isValidEmail. Tokens whose address is empty are kept without a check. A null or empty
 * input gives an empty array rather than null, so it counts as valid.
 */
private Rfc822Token[] parseAddresses(String addresses) {
	ArrayList<Rfc822Token> validTokens = new ArrayList<Rfc822Token>();
	if (addresses != null && addresses.length() > 0) {
		Rfc822Token tokens[] = Rfc822Tokenizer.tokenize(addresses);
		for (Rfc822Token token : tokens) {
			String address = token.getAddress();
			if (!TextUtils.isEmpty(address)) {
				if( !isValidEmail(address) ) {
					return null;
				}
			}
			validTokens.add(token);
		}
	}
	return validTokens.toArray(new Rfc822Token[0]);
}

/**
 * Checks To, Cc and Bcc in that order, and at the first field that parseAddresses rejects it shows
 * the invalid-address toast and returns false. All three strings must be non-null because trim is
 * called on each. validateAndSend guarantees this, since joinAddresses always returns at least
 * ",".
 */
private boolean validateAddresses() {
	boolean valid = true;
	String fields[] = { this.receiverAddress, this.ccAddress, this.bccAddress };
	for (String field : fields) {
		Rfc822Token tokens[] = parseAddresses(field.trim());
		if (tokens == null) {
			Toast.makeText(this.context, R.string.message_compose_error_invalid_email, Toast.LENGTH_LONG).show();
			valid = false;
			break;
		}
		String tokenString = "";
		for (Rfc822Token token : tokens) {
			tokenString += ((TextUtils.isEmpty(tokenString)) ? "" : ", ")
					+ token.getAddress();
		}
	}
	return valid;	
	
}

/**
 * Trims the input and hands it to EmailAddressParser.parse. The input must be non-null, since trim
 * is called on it first.
 */
private EmailAddressParser[] splitAddresses(String addresses) {
	return EmailAddressParser.parse(addresses.trim());
}
}

/*
 * Builds the app's AlertDialogs by inflating a layout into this builder and wiring its buttons to
 * a WHMakeDialogListener. Most setters only call setView and set buttons, and the caller then
 * creates and shows the dialog; text results go to onDialogPositiveStringClick and yes/no results
 * to onDialogPositiveBooleanClick. The last results are also stored in static fields that
 * getString and getBoolean read. The notice popup and the backup-hard citation popup differ: they
 * create and show the dialog themselves, keep it in mPopupDialog, and track their checkbox state
 * with touch listeners. goWebhardGroup is a static helper that either launches a companion package
 * or offers to install it.
 */
package lg.webhard.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import lg.webhard.R;
import lg.webhard.controller.WHBackupHardAuth;
import lg.webhard.model.WHProperties;
import lg.webhard.model.dataset.WHNotiPopupDataSet;

/**
 * Each content setter calls setView, so on one builder only the last setter's view is used; button
 * setters likewise replace the same negative and positive slots.
 */
public class WHMakeDialog extends android.app.AlertDialog.Builder {

	private static final String WEBHARDGROUP_PkgName = "com.lg.webhardgroup";
	public WHMakeDialogListener mDialogListener;
	/**
	 * Static, so every instance shares it; setTwoButton resets it to false and its negative-slot
	 * button sets it to true.
	 */
	private static Boolean mButtonResult = false;
	/**
	 * Static and overwritten by every text-returning click on any instance, so getString returns
	 * the most recent value from whichever dialog reported last.
	 */
	private static String mStringResult = null;

	private EditText mInputString;
	private EditText mContentEditText_Email;
	private EditText mContentEditText_Phone;
	private EditText mContentEditText_SmartPhone;

	/**
	 * Held weakly so the builder does not keep the Context alive on its own; getDialogContext
	 * returns whatever the reference still holds.
	 */
	private WeakReference<Context> mContext;
	private LayoutInflater mInflater;

	private String mText = null;

	private boolean mFlag = false;

	/**
	 * Set by setInputString when the prompt is the create-folder string, and read by its confirm
	 * handler to substitute the hint for an empty name.
	 */
	boolean isMkdir = false;

	private ImageButton mDeleteBtn = null;
	
	private final int EDITTEXT_MAX_BYTE = 65;
	
    /**
     * Created on the first rejected input and reused for later ones, so repeated rejections call
     * show on one Toast.
     */
    Toast mToast = null;

	/**
	 * Shared by setInputString and setPassWordInputString; it sees each inserted chunk, typed or
	 * pasted, before it reaches the field.
	 */
	private InputFilter mFiltermPossibleWord = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Compiled on each call and tested against the whole source, not just the start..end
			// range.
			Pattern ps = Pattern
					.compile("[\\$\\￦\\`\\'\\/\\^\\*\\<\\>\\:\\;\\&\\|\\?\\\"\\\\]");
			// A chunk is rejected when it contains any of the listed characters, so a paste that
			// mixes letters with them is dropped too. The halfwidth won sign U+20A9 is separate
			// from the fullwidth ￦ in the pattern, and it rejects the chunk wherever it appears.
			// Returning "" drops the inserted text; returning null keeps it unchanged.
			if (ps.matcher(source).find() || source.toString().contains(String.valueOf('\u20A9'))) {
				// An empty insertion has nothing to strip, so it returns "" without showing the
				// toast.
				if (source == "" || start == end) {
					return "";
				}
				if (mToast == null) {
					mToast = Toast.makeText(
							getDialogContext(),
							"특수문자 ` ' \" : ; | & / < > ^ * ￦ ? $ \\ 는 사용할 수 없습니다.",
							Toast.LENGTH_SHORT);
				}
				mToast.show();
				return "";
			}
			return null;
		}
	};
	
	public EditText getInputString() {
		return mInputString;
	}

	public void setInputString(EditText inputString) {
		this.mInputString = inputString;
	}

	/**
	 * Requires mInputString to be set first, by setInputString(EditText) or setInputString(int,
	 * String, int, int); otherwise mInputString is null.
	 */
	public void setHintText(String str) {
		mInputString.setHint(str);
	}

	public void setMakeDialogListener(WHMakeDialogListener l) {
		mDialogListener = l;
	}

	private Context getDialogContext() {
		return mContext.get();
	}

	/**
	 * The inflater comes from the same Context, so every layout here is inflated with that
	 * Context's theme.
	 */
	public WHMakeDialog(Context context) {
		super(context);
		mContext = new WeakReference<Context>(context);
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Reuses the two-content layout and only fills the main text view; the sub text view keeps
	 * whatever the layout defines.
	 */
	public void setOneContent(String mainContent) {
		View view = mInflater.inflate(R.layout.webhard_dialog_two_content_layout, null);
		TextView mainContentTextView = (TextView)view.findViewById(R.id.dialog_maincontent);
		mainContentTextView.setText(mainContent);
		// Padding is in pixels, 10 on each side, and every layout here uses the same value.
		view.setPadding(10, 10, 10, 10);
		super.setView(view);
	}

	public void setTwoContent(String mainContent, String subContent) {
		View view = mInflater.inflate(
				R.layout.webhard_dialog_two_content_layout, null);
		TextView mainContentTextView = (TextView) view
				.findViewById(R.id.dialog_maincontent);
		TextView subContentTextView = (TextView) view.findViewById(R.id.dialog_subcontent);
		mainContentTextView.setText(mainContent);
		subContentTextView.setText(subContent);
		view.setPadding(10, 10, 10, 10);
		super.setView(view);
	}

	/**
	 * size, regDate, lastModifyDate and downloadNumber must be non-null because equals is called
	 * on them; the subfolder and file counts may be null, since TextUtils.isEmpty treats null as
	 * empty.
	 */
	public void setInfoContent(boolean isName, String name, String size,
			String regDate, String lastModifyDate, String downloadNumber,
			String numberOfSubfolder, String numberOfFile){
		View view = mInflater.inflate(R.layout.webhard_dialog_info_layout, null);
		TextView filenameTextView = (TextView) view.findViewById(R.id.dialog_filename);
		TextView filesizeTextView = (TextView) view.findViewById(R.id.dialog_filesize);
		TextView fileregDateTextView = (TextView) view.findViewById(R.id.dialog_register_date);
		TextView modifyDateTextView = (TextView) view.findViewById(R.id.dialog_latest_date);
		TextView downloadNumberTextView = (TextView) view.findViewById(R.id.dialog_download_number);
		TextView contentNameTextView = (TextView) view.findViewById(R.id.dialog_name);
		LinearLayout regLinearLayout = (LinearLayout) view.findViewById(R.id.dialog_resister_layout);
		LinearLayout modLinearLayout = (LinearLayout) view.findViewById(R.id.dialog_latestmodify_layout);
		LinearLayout downLinearLayout = (LinearLayout) view.findViewById(R.id.dialog_downloadnumber_layout);
		
		TextView numberOfSubfolderTextView = (TextView) view.findViewById(R.id.dialog_subfolder_number);
		TextView numberOfFileTextView = (TextView) view.findViewById(R.id.dialog_file_number);
		
		LinearLayout numberOfSubfolderLinearLayout = (LinearLayout) view.findViewById(R.id.dialog_subfoldernumber_layout);
		LinearLayout numberOfFileLinearLayout = (LinearLayout) view.findViewById(R.id.dialog_filenumber_layout);
		
		// isName swaps the label to dialog_filename, and it also decides at the download step
		// whether the download row can appear at all.
		if (isName) {
			contentNameTextView.setText(R.string.dialog_filename);
		}

		filenameTextView.setText(name);
		
		// An empty size still shows a row: "" becomes "0 KB", while "120" becomes "120 KB".
		if(size.equals("")){
			size = "0";
		}
		filesizeTextView.setText(new StringBuilder().append(size).append(" KB")
				.toString());

		// An empty date hides its whole row instead of showing a blank value; the modified date
		// below follows the same rule.
		if (regDate.equals("")) {
			regLinearLayout.setVisibility(View.GONE);
		} else {
			regLinearLayout.setVisibility(View.VISIBLE);
			fileregDateTextView.setText(regDate);
		}

		if (lastModifyDate.equals("")) {
			modLinearLayout.setVisibility(View.GONE);
		} else {
			modLinearLayout.setVisibility(View.VISIBLE);
			modifyDateTextView.setText(lastModifyDate);
		}

		// The literal "gone" hides the download row, and so does a non-name item; otherwise ""
		// shows "0 회" and "7" shows "7 회".
		if (downloadNumber.equals("gone") || !isName) {
			downLinearLayout.setVisibility(View.GONE);
		} else {
			downLinearLayout.setVisibility(View.VISIBLE);
			if(downloadNumber.equals("")){
				downloadNumber="0";
			}
			downloadNumberTextView.setText(new StringBuilder().append(downloadNumber)
					.append(" 회").toString());
		}

		// A null or empty count hides the row; "3" is shown as "3 개".
		if (TextUtils.isEmpty(numberOfSubfolder)) {
			numberOfSubfolderLinearLayout.setVisibility(View.GONE);
		} else {
			numberOfSubfolderLinearLayout.setVisibility(View.VISIBLE);
			if(numberOfSubfolder.isEmpty()){  
				numberOfSubfolder="0";
			}
			numberOfSubfolderTextView.setText(new StringBuilder().append(numberOfSubfolder)
					.append(" 개").toString());

		}
		
		if (TextUtils.isEmpty(numberOfFile)) {
			numberOfFileLinearLayout.setVisibility(View.GONE);
		} else {
			numberOfFileLinearLayout.setVisibility(View.VISIBLE);
			if(numberOfFile.isEmpty()){
				numberOfFile="0";
			}
			numberOfFileTextView.setText(new StringBuilder().append(numberOfFile)
					.append(" 개").toString());
		}

		view.setPadding(10, 10, 10, 10);
		super.setView(view);
	}

	/**
	 * The resId1 button sits in the negative slot but acts as confirm: it reads the typed text as
	 * a string, without parsing it to an int, and reports it through the string callback. The
	 * resId2 button only closes the dialog.
	 */
	public AlertDialog.Builder setInputInt(
			int availableszie,
			int resId1,
			int resId2
		) {
		View view = mInflater.inflate(
				R.layout.webhard_dialog_singleinput_int_layout, null);

		TextView sizeTextView = (TextView) view
				.findViewById(R.id.dialog_singleinput_availableszie);
		final EditText inputInt = (EditText) view
				.findViewById(R.id.dialog_singleinput_assignsize);

		// availableszie is shown as a label only; 500 gives "500 MB", and the method never checks
		// the typed value against it.
		sizeTextView.setText(availableszie + " MB");
		view.setPadding(10, 10, 10, 10);

		super.setView(view);
		super.setNegativeButton(resId1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mStringResult = inputInt.getText().toString();

				dialog.dismiss();
				if (mDialogListener != null) {
					mDialogListener.onDialogPositiveStringClick(mStringResult);
				}
			}
		});

		super.setPositiveButton(resId2, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Returns this so the caller can chain create or show directly.
		return this;
	}

	/**
	 * Builds a single-line prompt whose label, hint, input type and filter depend on resId1. The
	 * resId2 button (negative slot) confirms with the text, and the resId3 button reports false
	 * through the boolean callback.
	 */
	public void setInputString(int resId1, String str, int resId2, int resId3) {
		View view = mInflater.inflate(
				R.layout.webhard_dialog_singleinput_layout, null);
		TextView gubunText = (TextView) view
				.findViewById(R.id.dialog_singleinput_textview);
		
		mInputString = (EditText) view
				.findViewById(R.id.dialog_singleinput_eidttext);
		
		mInputString.addTextChangedListener(new EditTextWatcher(getDialogContext(), mInputString, 65));
		
		// setFilters replaces the whole array, so the password branches below swap this character
		// filter for Utils.mFilterAlphabetNum instead of adding to it.
		mInputString.setFilters(new InputFilter[]{mFiltermPossibleWord});
		
		mDeleteBtn = (ImageButton) view.findViewById(R.id.dialog_singleinput_delete_btn);

		mDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInputString.setText("");
			}
		});

		gubunText.setText(resId1);

		// The create-folder prompt presets the hint that the confirm handler falls back to when
		// the field is left empty.
		if (resId1 == R.string.dialog_create_folder) {
			mInputString.setHint("새폴더01");
			isMkdir = true;
		} else if (resId1 == R.string.dialog_input_newpassword) {
			mInputString.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			mInputString.setFilters(new InputFilter[]{Utils.mFilterAlphabetNum});
			mInputString.setTransformationMethod(new PasswordTransformationMethod());
			isMkdir = false;
		}else if (resId1 == R.string.dialog_input_repassword) {
			mInputString.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			mInputString.setFilters(new InputFilter[]{Utils.mFilterAlphabetNum});
			mInputString.setTransformationMethod(new PasswordTransformationMethod());
			isMkdir = false;
		} else {
			isMkdir = false;
		}

		
		// Handler() binds to the calling thread's Looper, and the setter runs before the caller's
		// show, so the 80 ms delay lets the request reach a field that is already on screen.
		Handler showKeyboardHandler = new Handler();
		showKeyboardHandler.postDelayed(new Runnable(){
			public void run(){
				InputMethodManager imm = (InputMethodManager)getDialogContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.showSoftInput(mInputString, 0);
			}
		}, 80);

		if (str != null) {
			// Truncation counts UTF-16 chars, so a 70-char preset keeps its first 64 chars.
			int max= 64;
			
			if (str.length() > max){
	            str = str.substring(0, max);
	        }
			// TextView applies its input filters to setText as well, so the preset name passes
			// through the character filter set above. A preset containing any listed character is
			// dropped and triggers the toast.
			mInputString.setText(str);
			// Puts the cursor after the preset text, so typing appends to it.
			mInputString.setSelection(mInputString.getText().length());
		}
        
		view.setPadding(10, 10, 10, 10);
		super.setView(view);
		super.setNegativeButton(resId2, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mStringResult = mInputString.getText().toString();
				
				if (mDialogListener != null) {
					
					// an empty folder name falls back to the hint
					if(isMkdir && ((mStringResult == null)||mStringResult.equals(""))){
						mStringResult = "새폴더01";
						// The hint is set to "새폴더01" in the create-folder branch, but setHintText
						// may replace it; for example, after setHintText("Docs") an empty field
						// reports "Docs".
						if(mInputString.getHint() !=null){
							mStringResult =  mInputString.getHint().toString();
						}
				    }
					mDialogListener.onDialogPositiveStringClick(mStringResult);
				
				}
					
				
			
			}
		});

		// Reports false, so the listener can tell this cancel apart from a confirm, which arrives
		// through the string callback.
		super.setPositiveButton(resId3, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				mDialogListener.onDialogPositiveBooleanClick(false);
			}
		});
	}

	/**
	 * Builds a masked single-line input labelled with str and prefilled with inputText. The resId2
	 * button (negative slot) reports the text, and resId3 reports false.
	 */
	public void setPassWordInputString(String str, String inputText, int resId2,
			int resId3) {

		View view = mInflater.inflate(
				R.layout.webhard_dialog_singleinput_layout, null);
		TextView gubunText = (TextView) view
				.findViewById(R.id.dialog_singleinput_textview);
		
		mDeleteBtn = (ImageButton) view.findViewById(R.id.dialog_singleinput_delete_btn);

		gubunText.setText(str);

		final EditText inputString = (EditText) view
				.findViewById(R.id.dialog_singleinput_eidttext);
		inputString
				.setTransformationMethod(new PasswordTransformationMethod());
		// The password transformation masks the visible text, while the input type flag tells the
		// keyboard to treat the field as a password.
		inputString.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		
		mDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputString.setText("");
			}
		});
		
		Handler showKeyboardHandler = new Handler();
		showKeyboardHandler.postDelayed(new Runnable(){
			public void run(){
				InputMethodManager imm = (InputMethodManager)getDialogContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.showSoftInput(inputString, 0);
			}
		}, 50);

		// The preset is applied before the filters are installed at the end of this method, so
		// prefilled text is not checked; only later input is filtered.
		if (inputText != null) {
			inputString.setText(inputText);

			int position = inputText.length();
			// The cursor is capped at 2000; a 2500-char preset puts it at 2000 instead of the end.
			if (position > 2000)
				position = 2000;
			inputString.setSelection(position, position);
		}
		
		inputString.setFilters(new InputFilter[]{mFiltermPossibleWord});

		view.setPadding(10, 10, 10, 10);
		super.setView(view);
		super.setNegativeButton(resId2, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mStringResult = inputString.getText().toString();

				if (mDialogListener != null) {
					mDialogListener.onDialogPositiveStringClick(mStringResult);
				}
			}
		});
		super.setPositiveButton(resId3, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialogListener.onDialogPositiveBooleanClick(false);
			}
		});
	}

	/**
	 * Shows two message strings above an ID field. The resId3 button (negative slot) reports the
	 * typed ID through the string callback, and resId4 only closes the dialog.
	 */
	public void setInputId(int resId, int resId2, int resId3, int resId4) {
		
		View view = mInflater.inflate(R.layout.webhard_dialog_singleinput_id_layout, null);
		TextView dupNotiTextView = (TextView)view.findViewById(R.id.dialog_id_duplicate_noti);
		TextView dupInfoTextView = (TextView)view.findViewById(R.id.dialog_id_duplicate_info);
		final EditText inputIdEditText = (EditText)view.findViewById(R.id.dialog_id_confirm);
		
		dupNotiTextView.setText(resId);
		dupInfoTextView.setText(resId2);
		
		view.setPadding(10, 10, 10, 10);
		setView(view);
		setNegativeButton(resId3, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				mStringResult = inputIdEditText.getText().toString();
				if (mDialogListener != null) {
					mDialogListener.onDialogPositiveStringClick(mStringResult);
				}
			}
		});
		
		setPositiveButton(resId4, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}
	
	/**
	 * Holds three fields whose references stay in instance fields. The confirm handler reads them
	 * when clicked, so later reuse of this builder replaces them.
	 */
	public void setMultipleInput(int resId1, int resId2) {
		
		View view = mInflater.inflate(R.layout.webhard_dialog_multipleinput_layout, null);
		view.setPadding(10, 10, 10, 10);
		setView(view);
		
		mContentEditText_Email = (EditText)view.findViewById(R.id.dialog_multiple_email);
		mContentEditText_Phone = (EditText)view.findViewById(R.id.dialog_multiple_phone);
		mContentEditText_SmartPhone = (EditText)view.findViewById(R.id.dialog_multiple_smartphone);
		
		super.setNegativeButton(resId1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				CharSequence mContentEditText_Email_String = mContentEditText_Email.getText();
				CharSequence mContentEditText_Phone_String = mContentEditText_Phone.getText();
				CharSequence mContentEditText_SmartPhone_String =  mContentEditText_SmartPhone.getText();
				
				mStringResult = mContentEditText_Email.getText() + "/" + mContentEditText_Phone.getText() + "/" + mContentEditText_SmartPhone.getText();
				
				if (mDialogListener != null) {
					mDialogListener.onDialogPositiveStringClick(mStringResult);
				}
			} 
		});
		
		super.setPositiveButton(resId2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	/**
	 * A tap on a row reports that row's text. items is captured by the click handler, so it must
	 * stay unchanged while the dialog is open.
	 */
	public void setList(final CharSequence[] items) {
		super.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				mStringResult = items[arg1].toString();
				if (mDialogListener != null) {
					mDialogListener.onDialogPositiveStringClick(mStringResult);
				}
			}
		});
	}

	public void setRadioButton(final CharSequence[] items, int positiveResId, int negativeResId) {
		// -1 starts with no row checked, and tapping a row only moves the check mark; nothing is
		// reported until the confirm button.
		super.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

			}
		}).setNegativeButton(positiveResId, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// the button id is not a list position; read the checked row
				int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
				// With no row checked the list returns -1, so confirm ends without a callback, and
				// getString keeps its previous value.
				if (checked < 0 || checked >= items.length) {
					return;
				}
				mStringResult = items[checked].toString();

				if (mDialogListener != null) {
					mDialogListener.onDialogPositiveStringClick(mStringResult);
				}
			}
		}).setPositiveButton(negativeResId, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Reports true so that a single-button dialog uses the same boolean callback as the two-button
	 * form.
	 */
	public void setOneButton(int resId) {
		super.setPositiveButton(resId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mDialogListener != null) {
					mDialogListener.onDialogPositiveBooleanClick(true);
				}
			}
		});
	}
	
	public void setTwoButton(int resId1, int resId2) {
		mButtonResult = false;

		// The resId1 button (negative slot) reports true, and the resId2 button reports the shared
		// static value, which is false after the reset above unless another instance has since set
		// it to true.
		super.setNegativeButton(resId1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mButtonResult = true;
						if (mDialogListener != null) {
							mDialogListener
									.onDialogPositiveBooleanClick(mButtonResult);
						}
					}
				}).setPositiveButton(resId2,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mDialogListener != null) {
							mDialogListener
									.onDialogPositiveBooleanClick(mButtonResult);
						}
					}
				});
	}
	/**
	 * Shows a text or image notice and creates and shows the dialog itself. Taps on the text or
	 * image go to l through LinkClickEventListener, and the two touch-driven buttons handle the
	 * do-not-show checkbox and closing.
	 */
	public void showNoticeDialog(WHNotiPopupDataSet.Type type, String str, Bitmap b, View.OnClickListener l) {
		View v = mInflater.inflate(R.layout.webhard_dialog_notice_layout, null);
		mLinkEventListener = l;
		if (type == WHNotiPopupDataSet.Type.Text) {
			TextView text = (TextView) v.findViewById(R.id.notice_text);
			text.setVisibility(View.VISIBLE);
			text.setOnClickListener(new LinkClickEventListener());
			text.setText(str);
		} else {
			mImgview = (ImageView) v.findViewById(R.id.notice_image);
			mImgview.setVisibility(View.VISIBLE);
			mImgview.setOnClickListener(new LinkClickEventListener());
			mImgview.setImageBitmap(b);
		}

		// This area toggles isNotiPopupFlag and persists it on each release; the checkbox image
		// lives in mNotiPopupCheckbox.
		mNoticeBtn = (RelativeLayout) v.findViewById(R.id.notice_btn);
		mNoticeBtn.setOnTouchListener(new NotiPopupEventListener());

		mCloseBtn = (RelativeLayout) v.findViewById(R.id.notice_close_btn);
		mCloseBtn2 = (View) v.findViewById(R.id.notice_close_btn2);
		mCloseBtn.setOnTouchListener(new PopupCloseListener());
		
		mNotiPopupCheckbox = (ImageView) v.findViewById(R.id.notice_check);
		// An exception from create or show is printed and the method returns without a visible
		// dialog, leaving mPopupDialog as it was before the failing call.
		try {
			mPopupDialog = super.setView(v).create();
			mPopupDialog.show();
			// The dismiss listener is attached after show; it only acts when the image branch set
			// mImgview.
			mPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				  public void onDismiss(DialogInterface dialog) {					  
					   if (mImgview != null) {
						   recycleBitmap(mImgview);
					   }
				      }
				 });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only valid after an image notice has been shown, since mImgview is set only there; before
	 * layout, getWidth and getHeight return 0.
	 */
	public int getNoticeDialogWidth() {
		return mImgview.getWidth();
	}

	public int getNoticeDialogHeight() {
		return mImgview.getHeight();
	}

	public void setNoticeDialogImage(Bitmap image) {
		mImgview.setImageBitmap(image);
	}
	
	
	private ImageView mPwdelete = null;
	private EditText mPwEdit  = null;
	private RelativeLayout mCloseBtn = null;
	private RelativeLayout mCitationCheckarea = null;
	private RelativeLayout mNoticeBtn = null;
	private ImageView mImgview = null;
	private View.OnClickListener mLinkEventListener = null;
	/**
	 * Keeps the delete icon visible only while the password field has focus, whatever the text;
	 * MyTextWatcher calls it on each change.
	 */
	private void visibleDeleteBtn() {
		if (mPwEdit.isFocused()) {
			mPwdelete.setVisibility(View.VISIBLE);
		} else {
			mPwdelete.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Shows a password prompt with a toggle checkbox and creates and shows the dialog itself. OK
	 * and the keyboard Done action both pass the text and isBackupCitationFlag to listener.onOk
	 * and then dismiss; cancel dismisses without calling it.
	 */
	public void backuphardCitationDialog(final WHBackupHardAuth.PopupListener listener) {
		
        View v = mInflater.inflate(R.layout.webhard_dialog_backuphard_citation_layout, null);

        mPwEdit = (EditText) v.findViewById(R.id.citation_pw_edit);
        mPwdelete = (ImageView) v.findViewById(R.id.citation_pw_delete_btn);
        
        mPwEdit.setFilters(new InputFilter[]{Utils.mFilterHangulInhibition});
        
        mPwEdit.addTextChangedListener(new MyTextWatcher());        
       

        // A click reveals the delete icon at once, even on an empty field.
        mPwEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPwdelete.setVisibility(View.VISIBLE);
			}
		});
        
        
        mPwdelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPwEdit.setText("");
				mPwdelete.setVisibility(View.INVISIBLE);
			}
		});

        mCitationCheckarea = (RelativeLayout) v.findViewById(R.id.citation_pw_check_area);
        
        mCitationCheck = (ImageView) v.findViewById(R.id.citation_pw_check);
        
        mCitationCheckarea.setOnTouchListener(new BackuphardCitationListener());
        
        View citation_cancle = (Button) v.findViewById(R.id.citation_cancle);
        citation_cancle.setOnClickListener(new PopupCloseListener2());
        View passwordOkButton  = (Button) v.findViewById(R.id.citation_ok);
        // mPopupDialog is cleared after dismiss, so a later OK, Done or cancel on the same
        // instance does nothing further.
        passwordOkButton.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				listener.onOk(mPwEdit.getText().toString(), isBackupCitationFlag);
				if ( mPopupDialog != null ) {
					mPopupDialog.dismiss();
					mPopupDialog = null;
				}
			}
		});
        
        // Done submits like OK; every other action also returns true, so it is consumed and the
        // keyboard takes no default step.
        mPwEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if( actionId == EditorInfo.IME_ACTION_DONE ){
					listener.onOk(mPwEdit.getText().toString(), isBackupCitationFlag);
					if ( mPopupDialog != null ) {
						mPopupDialog.dismiss();
						mPopupDialog = null;
					}
					return true;
				}
				return true;
			}
        });
        
		// Created only after every listener is attached; the handlers above read mPopupDialog when
		// they fire, and by then it holds this dialog.
		mPopupDialog = super.setView(v).create();
		mPopupDialog.show();
		
		Handler showKeyboardHandler = new Handler();
		// Posted after show, with the same 80 ms delay as setInputString, so the field is already
		// on screen when the keyboard is requested.
		showKeyboardHandler.postDelayed(new Runnable(){
			public void run(){
				InputMethodManager imm = (InputMethodManager)getDialogContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.showSoftInput(mPwEdit,0);
			}
		}, 80);
	}
	
	/**
	 * Only onTextChanged acts: on each edit it refreshes the delete icon by focus, so clearing the
	 * text does not hide the icon while the field keeps focus.
	 */
	class MyTextWatcher implements TextWatcher{

		
		@Override
		public void afterTextChanged(Editable arg0) {
			
		}


		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}


		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			visibleDeleteBtn();
		}
		
	}
	
	 /**
	  * ACTION_DOWN shows the pressed image; the flag it manages is what OK and Done pass to
	  * listener.onOk.
	  */
	 class BackuphardCitationListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mCitationCheck.setBackgroundResource(R.drawable.btn_check_all_pressed);
			} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
				// Only ACTION_UP toggles the flag; a cancelled touch just restores the checkbox
				// image. Returning true consumes the whole gesture.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					isBackupCitationFlag = !(isBackupCitationFlag);
				}
				if(isBackupCitationFlag){
					mCitationCheck.setBackgroundResource(R.drawable.btn_check_all_selected);
				}else{
					mCitationCheck.setBackgroundResource(R.drawable.btn_check_all_default);
				}
				
			}
			return true;
		}
	}
	/**
	 * Closes the citation popup without calling listener.onOk.
	 */
	class PopupCloseListener2 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if ( mPopupDialog != null ) {
				mPopupDialog.dismiss();
				mPopupDialog = null;
			}
		}
	}
	/**
	 * On release, and also on a cancelled touch, it persists isNotiPopupFlag and closes the
	 * notice; a new WHProperties is built for each touch event.
	 */
	class PopupCloseListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			WHProperties prop = new WHProperties(getDialogContext());
			if (event.getAction() == MotionEvent.ACTION_DOWN) { 
				mCloseBtn.setBackgroundResource(R.drawable.btn_popup_pressed);
				mCloseBtn2.setBackgroundResource(R.drawable.ic_popup_close_pressed);
			} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
				mCloseBtn.setBackgroundResource(R.drawable.btn_popup_selected);
				
				if ( mPopupDialog != null ) {
					prop.setNotiPopup(isNotiPopupFlag);
					mPopupDialog.dismiss();
					mPopupDialog = null;
				}
			}
			return true;
		}
	}
	/**
	 * The image is picked from the old flag before it is flipped: false shows the selected image,
	 * then the flag becomes true and is saved at once.
	 */
	class NotiPopupEventListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			WHProperties prop = new WHProperties(getDialogContext());
			if (event.getAction() == MotionEvent.ACTION_DOWN) { 
				mNotiPopupCheckbox.setBackgroundResource(R.drawable.btn_check_all_pressed);
			} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
				if(!isNotiPopupFlag){
					mNotiPopupCheckbox.setBackgroundResource(R.drawable.btn_check_all_selected);
				}else{
					mNotiPopupCheckbox.setBackgroundResource(R.drawable.btn_check_all_default);
				}
				isNotiPopupFlag = !(isNotiPopupFlag);
				prop.setNotiPopup(isNotiPopupFlag);
			}
			return true;
		}
	}
	
	/**
	 * Forwards the click to the listener given to showNoticeDialog, and does nothing when that
	 * listener was null.
	 */
	class LinkClickEventListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if ( mLinkEventListener != null )
				mLinkEventListener.onClick(v);
		}
		
	}
	private void recycleBitmap(ImageView iv) {
	}

	/**
	 * Returns the static text result, so it can come from another instance's dialog, and is null
	 * if nothing has reported yet.
	 */
	public String getString() {
		return mStringResult;
	}

	public boolean getBoolean() {
		return mButtonResult;
	}
	
	
	/**
	 * When Utils.isPackageInstalled returns 0, it launches the package with setlogin, the id and
	 * the password passed through Utils.passwordEncryption. Any other value shows an install
	 * prompt instead.
	 */
	public static void goWebhardGroup(final Activity activity, String id, String pwd) {
		if(0 == Utils.isPackageInstalled(activity, WEBHARDGROUP_PkgName)) {
			Intent webhardGroupApp = activity.getPackageManager().getLaunchIntentForPackage(WEBHARDGROUP_PkgName);
			webhardGroupApp.putExtra("setlogin", true);
			webhardGroupApp.putExtra("id", id);
			webhardGroupApp.putExtra("pwd", Utils.passwordEncryption(pwd));
			activity.startActivity(webhardGroupApp);
		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getResources().getString(R.string.webhard_group_install_title));
			builder.setMessage(activity.getResources().getString(R.string.webhard_group_install_msg));
			builder.setNegativeButton(activity.getResources().getString(R.string.dialog_install), new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A false return shows a failure toast; the prompt is cancelled either way.
					if(!Utils.startInstallUtilAppAndroidMarket(activity.getApplicationContext(), WHMakeDialog.WEBHARDGROUP_PkgName)) {
							Toast.makeText(activity, activity.getResources().getString(R.string.webhard_group_install_fail), Toast.LENGTH_SHORT).show();
					}
					if(dialog != null) dialog.cancel();
				}
			});
			
			builder.setPositiveButton(activity.getResources().getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(dialog != null) dialog.cancel();
				}
			});
			// Lets the back key or an outside touch close the install prompt as a cancel.
			builder.setCancelable(true);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if(dialog != null) dialog.cancel();
				}			
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}
	
	/**
	 * Starts false for each instance and is not read back from WHProperties, so the first toggle
	 * always sets it to true.
	 */
	private boolean isNotiPopupFlag = false;
	private boolean isBackupCitationFlag = false;
	/**
	 * Set only by the notice and citation popups; their close paths dismiss it and reset it to
	 * null.
	 */
	private AlertDialog mPopupDialog = null;
	private ImageView mNotiPopupCheckbox = null;
	private View mCloseBtn2 = null;
	private ImageView mCitationCheck = null;
}

/*
 * Builds the app's alert dialogs on top of AlertDialog.Builder: each set* method inflates a
 * layout, installs it as this builder's view and wires buttons whose clicks store the input in the
 * static resultString or lastBoolean and forward it to the DialogResultListener. The caller sets
 * the listener, calls one set* method, then creates and shows the dialog. The exceptions are
 * showNoticeDialog and backuphardCitationDialog, which create and show the dialog themselves and
 * keep it in the dialog field; their touch and click listeners later dismiss it and set the field
 * to null. Because the result fields are static, getString and getBoolean return whatever any
 * builder instance stored last. The context is held weakly and is used for the soft keyboard,
 * toasts and AppPreferences. A static helper either launches another installed package with login
 * extras or shows a dialog that offers to open its market page.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lg.webhard.R;
import lg.webhard.controller.BackupHardAuthController;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.dataset.WHNotiPopupDataSet;

/**
 * Each set* method returns with this builder configured, so the caller still calls create and
 * show, apart from the two methods that show their own dialog.
 */
public class WebhardDialogBuilder extends AlertDialog.Builder {
	/**
	 * Static, so every builder instance shares it and the latest click anywhere overwrites it; it
	 * stays null until some button or item click stores a value.
	 */
	private static String resultString = null;
	/**
	 * Static like resultString; setTwoButton resets it to false and only that method's negative
	 * button sets it to true.
	 */
	private static Boolean lastBoolean = false;
	
	/**
	 * Created once in the constructor from the given context and reused by every layout-building
	 * method.
	 */
	private LayoutInflater inflater;
	private EditText emailInput;
	private EditText phoneInput;
	private EditText smartphoneInput;
	/**
	 * Set by setInputString(int, ...) or setInputString(EditText) and null before that, so
	 * getInputString and setHintText depend on one of them having run first.
	 */
	private EditText inputString;
	private String cachedText = null;
	public DialogResultListener listener;
	private boolean pendingFlag = false;
	/**
	 * True only after setInputString(int, ...) is called with the create-folder string; it makes
	 * that method's confirm click report the hint when the field is empty.
	 */
	boolean isCreateFolder = false;
	private ImageButton deleteButton = null;
	/**
	 * A weak reference keeps the builder from holding the context alive; getStoredContext returns
	 * null once the context has been collected, and the delayed keyboard runnables and toast
	 * creation call it later.
	 */
	private WeakReference<Context> contextRef;
	/**
	 * Handed to InputLengthWatcher as its limit in setInputString(int, ...).
	 */
	private final int maxLength= 65;
	
	public EditText getInputString() {
		return inputString;
	}

	/**
	 * Lets a caller supply the field that setHintText and getInputString act on without inflating
	 * the single-input layout.
	 */
	public void setInputString(EditText inputString) {
		this.inputString = inputString;
	}

	/**
	 * Acts on whichever EditText the inputString field currently holds, so a hint set after
	 * setInputString(int, ...) replaces the default hint there and is also what an empty
	 * create-folder confirm reports.
	 */
	public void setHintText(String text) {
		inputString.setHint(text);
	}

	public void setMakeDialogListener(DialogResultListener listener){
		this.listener = listener;
	}
	
	
	private Context getStoredContext(){
		return contextRef.get();
	}
	
	public WebhardDialogBuilder(Context context) {
		super(context);
		contextRef = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Reuses the two-content layout and fills only the main text; the sub text view keeps whatever
	 * the layout defines.
	 */
	public void setOneContent(String content){
		View layout = inflater.inflate(R.layout.webhard_dialog_two_content_layout, null);
		TextView mainContent = (TextView)layout.findViewById(R.id.dialog_maincontent);
		mainContent.setText(content);
		// Padding is given in pixels, ten on each side, the same in every layout built here.
		layout.setPadding(10,10,10,10);
		super.setView(layout);
		
	}
	
	public void setTwoContent(String main, String sub){
		View layout = inflater.inflate(R.layout.webhard_dialog_two_content_layout, null);
		TextView mainContent = (TextView)layout.findViewById(R.id.dialog_maincontent);
		TextView subContent = (TextView)layout.findViewById(R.id.dialog_subcontent);
		mainContent.setText(main);
		subContent.setText(sub);
		layout.setPadding(10,10,10,10);
		super.setView(layout);
		
	}
	
	
	/**
	 * filesize, registerdate, latestmodifydate and downloadnumber must be non-null, because
	 * equals() is called on them. subfoldernumber and filenumber may be null.
	 */
	public void setInfoContent(boolean setNameLabel, String name, String filesize, String registerdate, String latestmodifydate, String downloadnumber, String subfoldernumber, String filenumber){
		View layout = inflater.inflate(R.layout.webhard_dialog_info_layout, null);
		TextView filenameTV = (TextView)layout.findViewById(R.id.dialog_filename);
		TextView filesizeTV = (TextView)layout.findViewById(R.id.dialog_filesize);
		TextView registerDateTV = (TextView)layout.findViewById(R.id.dialog_register_date);
		TextView latestmodifyDateTV = (TextView)layout.findViewById(R.id.dialog_latest_date);
		TextView downloadnumberTV = (TextView)layout.findViewById(R.id.dialog_download_number);
		TextView fileNameTextV = (TextView)layout.findViewById(R.id.dialog_name);
		LinearLayout registerLL = (LinearLayout)layout.findViewById(R.id.dialog_resister_layout);
		LinearLayout latestDateLL = (LinearLayout)layout.findViewById(R.id.dialog_latestmodify_layout);
		LinearLayout downloadLL = (LinearLayout)layout.findViewById(R.id.dialog_downloadnumber_layout);
		TextView subfolderNumber = (TextView)layout.findViewById(R.id.dialog_subfolder_number);
		TextView fileNumber = (TextView)layout.findViewById(R.id.dialog_file_number);
		LinearLayout folderNumLL = (LinearLayout)layout.findViewById(R.id.dialog_subfoldernumber_layout);
		LinearLayout fileNumLL = (LinearLayout)layout.findViewById(R.id.dialog_filenumber_layout);
		if(setNameLabel)fileNameTextV.setText(R.string.dialog_filename);
		filenameTV.setText(name);
		// An empty size shows as zero; for example "" gives "0 KB" and "12" gives "12 KB".
		String filsize_v = filesize;
		if (filsize_v.equals("")) filsize_v = "0";
		filesizeTV.setText(filsize_v+" KB");
		// An empty date hides its whole row instead of showing a blank value.
		if (registerdate.equals("")) {
			registerLL.setVisibility(View.GONE);
		} else {
			registerLL.setVisibility(View.VISIBLE);
			registerDateTV.setText(registerdate);
		}
		if (latestmodifydate.equals("")) {
			latestDateLL.setVisibility(View.GONE);
		} else {
			latestDateLL.setVisibility(View.VISIBLE);
			latestmodifyDateTV.setText(latestmodifydate);
		}
		// The literal "gone" or setNameLabel false hides the download row; otherwise an empty
		// count shows as 0, for example "" gives "0 회".
		if (downloadnumber.equals("gone") || !setNameLabel) {
			downloadLL.setVisibility(View.GONE);
		} else {			
			downloadLL.setVisibility(View.VISIBLE);
			
			String downloadnumber_v = downloadnumber;
			if (downloadnumber_v.equals("")) downloadnumber_v = "0";
			downloadnumberTV.setText(downloadnumber_v + " 회");
		}
		
		// TextUtils.isEmpty treats null and "" alike, so either one hides the row; any other value
		// is shown with the 개 suffix.
		if (TextUtils.isEmpty(subfoldernumber)){
			folderNumLL.setVisibility(View.GONE);
		} else {
			folderNumLL.setVisibility(View.VISIBLE);
			String number = subfoldernumber.isEmpty() ? "0" : subfoldernumber;
			subfolderNumber.setText(number + " 개");
		}
		
		if (TextUtils.isEmpty(filenumber)){
			fileNumLL.setVisibility(View.GONE);
		} else {
			fileNumLL.setVisibility(View.VISIBLE);
			String number = filenumber.isEmpty() ? "0" : filenumber;
			fileNumber.setText(number + " 개");
		}
		
		layout.setPadding(10, 10, 10, 10);
		super.setView(layout);
	}
	
	/**
	 * Shows the available size in MB and reads the number typed into assignInput; the negative
	 * button dismisses the dialog and reports the raw text, while the positive button has an empty
	 * handler, so that button only closes the dialog.
	 */
	public AlertDialog.Builder setInputInt(int query, int nega, int posi){
		View layout = inflater.inflate(R.layout.webhard_dialog_singleinput_int_layout, null);
		TextView titleTV = (TextView) layout.findViewById(R.id.dialog_singleinput_availableszie);
		final EditText assignInput = (EditText) layout.findViewById(R.id.dialog_singleinput_assignsize);
		
		// For example, a query of 500 shows "500 MB".
		titleTV.setText(query +" MB");
		
		layout.setPadding(10,10,10,10);
		super.setView(layout);
		
		super.setNegativeButton(nega, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The text is passed on unparsed, so empty input is reported as "" and any
				// non-numeric content reaches the listener as is.
				resultString = assignInput.getText().toString();
				dialog.dismiss();
				if (listener != null)
				{
					listener.onDialogPositiveStringClick(resultString);
				}
			}
		});
		super.setPositiveButton(posi, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		return this;
	}
	
	/**
	 * Builds a single-line text input whose title is the string resource query; the same value
	 * also picks a mode: create-folder sets a default hint, and the two password queries switch to
	 * masked input with a different filter.
	 */
	public void setInputString(int query, String text, int nega, int posi){
		View layout = inflater.inflate(R.layout.webhard_dialog_singleinput_layout, null);
		TextView titleTV = (TextView) layout.findViewById(R.id.dialog_singleinput_textview);
		inputString = (EditText) layout.findViewById(R.id.dialog_singleinput_eidttext);
		
		// The watcher receives the context, this field and maxLength of 65.
		inputString.addTextChangedListener(
										new InputLengthWatcher(getStoredContext(), inputString, maxLength));
		
		// For the two password queries this array is replaced below, because setFilters swaps the
		// whole array rather than adding to it.
		inputString.setFilters(new InputFilter[]{specialCharFilter});
		
		deleteButton = (ImageButton)layout.findViewById(R.id.dialog_singleinput_delete_btn);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputString.setText("");	
			}
		});
		
		// The query is used as a string resource id here and is also compared against resource ids
		// below to choose the mode.
		titleTV.setText(query);
		if (query == R.string.dialog_create_folder) {
			inputString.setHint("새폴더01");
			isCreateFolder = true;
		}
		else if(query == R.string.dialog_input_newpassword) {
			inputString.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Replaces specialCharFilter, so only WebhardUtils.alphanumericOnlyFilter applies in
			// password mode; the repassword branch below does the same.
			inputString.setFilters(new InputFilter[]{WebhardUtils.alphanumericOnlyFilter});
			inputString.setTransformationMethod(new PasswordTransformationMethod());
			isCreateFolder = false;
		}else if(query == R.string.dialog_input_repassword) {
			inputString.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			inputString.setFilters(new InputFilter[]{WebhardUtils.alphanumericOnlyFilter});
			inputString.setTransformationMethod(new PasswordTransformationMethod());
			isCreateFolder = false;
		}
		else isCreateFolder = false;
		
		//보여질 다이얼로그에 포커스를 가져오기 위해 딜레이를 준다.
		Handler handler = new Handler();
		// new Handler() binds to the calling thread's Looper, so this runs on that thread 80 ms
		// later, when getStoredContext is expected to still return a context.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) getStoredContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(inputString, 0);
			}
		}, 80);
		
		// Null text leaves the field empty, with the create-folder hint visible when that mode is
		// set.
		if( text != null )
		{
			// Preset text is cut to its first 64 characters, so a 70-character name keeps 64
			// before it passes through the filters.
			if( text.length() > 64 )
				text = text.substring(0, 64);
				
			// setText runs through the filters set above, so a preset text holding a forbidden
			// character is dropped here too.
			inputString.setText(text);
			// cursor 위치를 text 끝으로 이동.
			inputString.setSelection(inputString.getText().length());
		}
		layout.setPadding(10, 10, 10, 10);
		super.setView(layout);
		
		// The negative button is the confirm action in this method: it reports the text through
		// onDialogPositiveStringClick, while the positive button reports false through
		// onDialogPositiveBooleanClick.
		super.setNegativeButton(nega, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				resultString = inputString.getText().toString();
				if (listener != null) {
					// In create-folder mode empty input falls back to the current hint, which is
					// the default name unless setHintText changed it, and to the same literal if
					// the hint is null.
					if (isCreateFolder && (resultString == null || resultString.equals("") ))
					{
						resultString = "새폴더01";
						if (null != inputString.getHint())
							resultString = inputString.getHint().toString();
					}
					listener.onDialogPositiveStringClick(resultString);
				}
			}
		});
		super.setPositiveButton(posi, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onDialogPositiveBooleanClick(false);
			}
		});
	}
	
	/**
	 * Works like setInputString(int, ...) but takes a literal title, always masks the text, has no
	 * length watcher and keeps specialCharFilter as its only filter.
	 */
	public void setPassWordInputString(String query, String text, int nega, int posi){
		View layout = inflater.inflate(R.layout.webhard_dialog_singleinput_layout, null);
		TextView titleTV = (TextView) layout.findViewById(R.id.dialog_singleinput_textview);
		deleteButton = (ImageButton)layout.findViewById(R.id.dialog_singleinput_delete_btn);
		titleTV.setText(query);
		// This local variable shadows the inputString field, so getInputString and setHintText do
		// not reach the field built here.
		final EditText inputString = (EditText) layout.findViewById(R.id.dialog_singleinput_eidttext);
		inputString.setTransformationMethod(new PasswordTransformationMethod());
		inputString.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputString.setText("");	
			}
		});
		
		// Uses a 50 ms delay here, against 80 ms in the other input dialogs.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) getStoredContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(inputString, 0);
			}
		}, 50);

		if( text != null ) {			
			// The text is set before the filter is installed further down, so preset text goes in
			// unfiltered and is not shortened.
			inputString.setText(text);
			// cursor 위치를 text 끝으로 이동.
			int length = text.length();
			// The cursor is placed at the end of the text, capped at 2000; for a 10-character text
			// it goes to 10.
			if( length > 2000 )
				length = 2000;				
			inputString.setSelection(length, length);
		}
		inputString.setFilters(new InputFilter[]{specialCharFilter});
		layout.setPadding(10, 10, 10, 10);
		super.setView(layout);
		
		super.setNegativeButton(nega, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				resultString = inputString.getText().toString();
				if (listener != null) listener.onDialogPositiveStringClick(resultString);
			}
		});
		super.setPositiveButton(posi, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onDialogPositiveBooleanClick(false);
			}
		});
	}
	
	/**
	 * Shows two resource texts above an ID field; the negative button reports the typed ID and the
	 * positive button only closes.
	 */
	public void setInputId(int dup_noti, int dup_info, int nega, int posi){
		View layout = inflater.inflate(R.layout.webhard_dialog_singleinput_id_layout, null);
		TextView noti = (TextView)layout.findViewById(R.id.dialog_id_duplicate_noti);
		TextView info = (TextView)layout.findViewById(R.id.dialog_id_duplicate_info);
		final EditText idInput = (EditText) layout.findViewById(R.id.dialog_id_confirm);
		noti.setText(dup_noti);
		info.setText(dup_info);
		layout.setPadding(10, 10, 10, 10);
		// Calls this.setView rather than super.setView; the class does not override it, so both
		// reach the builder's own method.
		this.setView(layout);
		
		this.setNegativeButton(nega, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				resultString = idInput.getText().toString();
				if (listener != null) listener.onDialogPositiveStringClick(resultString);
			}
		});
		this.setPositiveButton(posi, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}
	
	/**
	 * The three fields are kept in instance fields; the negative button joins their text with '/',
	 * so "a", "" and "c" give "a//c", and an all-empty form gives "//".
	 */
	public void setMultipleInput(int nega, int posi){
		View layout = inflater.inflate(R.layout.webhard_dialog_multipleinput_layout, null);
		layout.setPadding(10, 10, 10, 10);
		this.setView(layout);
		emailInput = (EditText)layout.findViewById(R.id.dialog_multiple_email);
		phoneInput = (EditText)layout.findViewById(R.id.dialog_multiple_phone);
		smartphoneInput = (EditText)layout.findViewById(R.id.dialog_multiple_smartphone);
		
		super.setNegativeButton(nega, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				emailInput.getText();
				phoneInput.getText();
				smartphoneInput.getText();
				resultString = emailInput.getText()+"/"+phoneInput.getText()+"/"+smartphoneInput.getText();
				if (listener != null) listener.onDialogPositiveStringClick(resultString);
			}
		});
		super.setPositiveButton(posi, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}
	
	/**
	 * Each tapped item stores its text and reports it; the list holds no checked state.
	 */
	public void setList(final CharSequence[] list){
		super.setItems(list, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Here which is the tapped index, so list[which] is the chosen entry.
				resultString = list[which].toString();
				if (listener != null) listener.onDialogPositiveStringClick(resultString);
			}
		});
	}
	
	public void setRadioButton(final CharSequence[] list, int nega, int posi){
        // A checked index of -1 starts with no item selected; item clicks only move the check
        // mark, and the result is read when the negative button is pressed.
        super.setSingleChoiceItems(list, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
            .setNegativeButton(nega, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    // which는 버튼 값이므로 선택된 항목 위치를 사용한다.
                    int checked = ((AlertDialog) di).getListView().getCheckedItemPosition();
                    // With nothing checked the negative button reports nothing and leaves
                    // resultString as it was.
                    if (checked < 0) return;
                    resultString = list[checked].toString();
                    if (listener != null) listener.onDialogPositiveStringClick(resultString);
                }
            })
            .setPositiveButton(posi, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    // The positive button only dismisses and reports nothing to the listener.
                    di.dismiss();
                }
            });
	}
	
	/**
	 * A single button that reports true, with no view or input attached.
	 */
	public void setOneButton(int posi){
		super.setPositiveButton(posi, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) listener.onDialogPositiveBooleanClick(true);
			}
		});
	}
	
	/**
	 * The negative button reports true and the positive one reports lastBoolean as it is at click
	 * time, which is false after this reset unless a negative click has set it since.
	 */
	public void setTwoButton(int nega, int posi){
		lastBoolean = false;
		super.setNegativeButton(nega, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				lastBoolean = true;
				if (listener != null) listener.onDialogPositiveBooleanClick(lastBoolean);
			}
		}).setPositiveButton(posi, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) listener.onDialogPositiveBooleanClick(lastBoolean);
			}
		});
	}
	
	/**
	 * Flipped by each release or cancel on the notice check area and written to AppPreferences on
	 * that touch and again on close.
	 */
	private boolean noticeChecked = false;
	/**
	 * Flipped only by a touch release on the citation check area and passed to PopupListener.onOk
	 * with the password.
	 */
	private boolean citationChecked = false;
	private ImageView	noticeCheckImage = null;
	private ImageView   citationCheckImage = null;
	private ImageView   citationDeleteButton = null;
	private EditText 	citationPasswordInput = null;
	private RelativeLayout noticeCloseButton = null;
	private RelativeLayout	citationCheckArea = null;
	private RelativeLayout noticeButton = null;
	private View			closeIconView = null;
	private ImageView 		noticeImage = null;
	/**
	 * The dialog created by showNoticeDialog or backuphardCitationDialog; the close, ok and cancel
	 * handlers dismiss it and set it to null, so a second close touch does nothing.
	 */
	private AlertDialog		dialog = null;
	/**
	 * Stored so LinkClickEventListener can forward clicks on the notice text or image to it.
	 */
	private View.OnClickListener	noticeClickListener = null;
	
	/**
	 * Unlike the set* methods, this creates and shows the dialog itself. The Text type fills the
	 * text view; any other type fills the image view and keeps it in noticeImage for the size
	 * getters and setNoticeDialogImage.
	 */
	public void showNoticeDialog(WHNotiPopupDataSet.Type type, String text, Bitmap bitmap, final View.OnClickListener noticeClickListener)
    {
		View layout = inflater.inflate(R.layout.webhard_dialog_notice_layout, null);
		this.noticeClickListener = noticeClickListener; 
		
		if ( type == WHNotiPopupDataSet.Type.Text ){
			TextView noticeText = (TextView)layout.findViewById(R.id.notice_text);
			noticeText.setVisibility(View.VISIBLE);
			noticeText.setOnClickListener(new LinkClickEventListener());
			noticeText.setText(text);
		}
		else{
			noticeImage = (ImageView)layout.findViewById(R.id.notice_image);
			noticeImage.setVisibility(View.VISIBLE);
			noticeImage.setOnClickListener(new LinkClickEventListener());
			noticeImage.setImageBitmap(bitmap);
		}
		
		//==========================================================================
		// 광고성 팝업창, 닫기버튼 리스너.
		//==========================================================================
		noticeButton = (RelativeLayout)layout.findViewById(R.id.notice_btn);
		// These touch listeners return true, which consumes the press so the same listener also
		// receives the later release or cancel events.
		noticeButton.setOnTouchListener(new NotiPopupEventListener());
		
		noticeCloseButton = (RelativeLayout)layout.findViewById(R.id.notice_close_btn);
		closeIconView = layout.findViewById(R.id.notice_close_btn2);
		noticeCloseButton.setOnTouchListener(new PopupCloseListener());
		noticeCheckImage = (ImageView)layout.findViewById(R.id.notice_check);

		// Any exception from create, show or the listener setup is printed, and the method returns
		// normally.
		try {
			dialog = super.setView(layout).create();
			dialog.show();
			
			// Set after show; the image hook runs only if an earlier call filled noticeImage,
			// which only a non-Text notice does.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if ( noticeImage != null ) {
						onNoticeImageDismiss(noticeImage);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
			
    }
	
	/**
	 * noticeImage is set only by a non-Text notice, and getWidth returns 0 until the view has been
	 * laid out.
	 */
	public int getNoticeDialogWidth(){
		return noticeImage.getWidth();
	}
	
	public int getNoticeDialogHeight(){
		return noticeImage.getHeight();
	}
	
	public void setNoticeDialogImage( Bitmap bitmap ){
		noticeImage.setImageBitmap(bitmap);
	}
	
	private void onNoticeImageDismiss(ImageView view){
	}
	
	/**
	 * Reads noticeClickListener at click time, so the listener last passed to showNoticeDialog
	 * receives the click.
	 */
	class LinkClickEventListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view) {
			if ( noticeClickListener != null ) 
				noticeClickListener.onClick(view);
		}
	}
	
	/**
	 * A press shows the pressed image; a release or a cancel both flip noticeChecked and store it,
	 * unlike the citation check, which flips only on release.
	 */
	class NotiPopupEventListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AppPreferences prefs = new AppPreferences(getStoredContext());
			if ( event.getAction() == MotionEvent.ACTION_DOWN ){
				noticeCheckImage.setBackgroundResource(R.drawable.btn_check_all_pressed);
			}
			else if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
				// The image is picked from the value before the flip, so "not checked" shows the
				// selected image that matches the new state.
				if ( !noticeChecked )
					noticeCheckImage.setBackgroundResource(R.drawable.btn_check_all_selected);
				else
					noticeCheckImage.setBackgroundResource(R.drawable.btn_check_all_default);
				
				// Stores the flag as shown after this tap. For example, the first tap makes
				// noticeChecked true and stores true.
				noticeChecked = !noticeChecked;
				prefs.setNotiPopup(noticeChecked);
			}
			return true;
		}
	}
	
	class PopupCloseListener implements View.OnTouchListener{
		//==========================================================================
		// 광고성 팝업창, 닫기 리스너.
		//==========================================================================
		@Override
		public boolean onTouch(View pView, MotionEvent event) {
			AppPreferences prefs = new AppPreferences(getStoredContext());
			if ( event.getAction() == MotionEvent.ACTION_DOWN ){
				noticeCloseButton.setBackgroundResource(R.drawable.btn_popup_pressed);
				closeIconView.setBackgroundResource(R.drawable.ic_popup_close_pressed);
			}
			else if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
				noticeCloseButton.setBackgroundResource(R.drawable.btn_popup_selected);
				// Once the dialog has been dismissed, later releases only reset the background and
				// store nothing.
				if ( dialog == null ) return true;
									
				// Stores the flag again on close, so the preference holds the current check state
				// even without a toggle on this showing.
				prefs.setNotiPopup(noticeChecked);
				
				dialog.dismiss();
				dialog = null;
			}
			return true;
		}
	}
	
	/**
	 * Creates and shows a password dialog with a check toggle; both the ok button and the IME done
	 * action call l.onOk with the typed password and citationChecked, then dismiss, while cancel
	 * dismisses without calling l.
	 */
	public void backuphardCitationDialog(final BackupHardAuthController.PopupListener l){
		View layout = inflater.inflate(R.layout.webhard_dialog_backuphard_citation_layout, null);

		citationPasswordInput = (EditText)layout.findViewById(R.id.citation_pw_edit);
		citationDeleteButton = (ImageView)layout.findViewById(R.id.citation_pw_delete_btn);
		// Only WebhardUtils.koreanBlockFilter applies to this field; specialCharFilter is not
		// installed here.
		citationPasswordInput.setFilters(new InputFilter[]{WebhardUtils.koreanBlockFilter});
		// After each text change the delete icon follows focus, through
		// updateDeleteButtonVisibility.
		citationPasswordInput.addTextChangedListener(new DeleteButtonVisibilityWatcher());
		citationPasswordInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				citationDeleteButton.setVisibility(View.VISIBLE);
			}
		});
		citationDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				citationPasswordInput.setText("");
				// setText("") above fires the watcher, which shows the icon while the field is
				// focused; setting INVISIBLE afterwards overrides that result.
				citationDeleteButton.setVisibility(View.INVISIBLE);
			}
		});

		citationCheckArea = (RelativeLayout)layout.findViewById(R.id.citation_pw_check_area);
		citationCheckImage = (ImageView)layout.findViewById(R.id.citation_pw_check);
		citationCheckArea.setOnTouchListener(new BackuphardCitationListener());
		
		Button cancel = (Button)layout.findViewById(R.id.citation_cancle);
		Button ok = (Button)layout.findViewById(R.id.citation_ok);
		cancel.setOnClickListener(new CitationCancelListener());
		ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				l.onOk(citationPasswordInput.getText().toString(), citationChecked);
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}								
		});		
		
		citationPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the done action submits, but returning true consumes every editor action,
				// so others are swallowed without effect.
				if( actionId == EditorInfo.IME_ACTION_DONE) {					
					l.onOk(citationPasswordInput.getText().toString(), citationChecked);
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
				}
				return true;
			}
		});
		
		// Kept in the dialog field so the ok, done and cancel handlers can dismiss it and clear
		// the field.
		dialog = super.setView(layout).create();
		dialog.show();
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) getStoredContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(citationPasswordInput, 0);
			}
		}, 80);
	}
	
	/**
	 * The delete icon follows focus, not whether the text is empty, so a focused empty field still
	 * shows it.
	 */
	private void updateDeleteButtonVisibility() {
		if ( citationPasswordInput.isFocused() )
			citationDeleteButton.setVisibility(View.VISIBLE);
		else
			citationDeleteButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * A press shows the pressed image; the later release or cancel sets the image from
	 * citationChecked.
	 */
	class BackuphardCitationListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View pView, MotionEvent event) {
			if ( event.getAction() == MotionEvent.ACTION_DOWN ){
				citationCheckImage.setBackgroundResource(R.drawable.btn_check_all_pressed);
			}
			else if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
				// Only a release flips the flag; a cancelled touch just restores the image.
				if( event.getAction() == MotionEvent.ACTION_UP )
					citationChecked = !citationChecked;
				
				if( citationChecked ){
					citationCheckImage.setBackgroundResource( R.drawable.btn_check_all_selected );
				}
				else{
					citationCheckImage.setBackgroundResource( R.drawable.btn_check_all_default );
				}
			}
			return true;
		}
	}
	
	/**
	 * Dismisses without calling the PopupListener, so cancelling reports nothing to the caller.
	 */
	class CitationCancelListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if ( dialog == null ) return;
			
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * Only onTextChanged does work; the other two callbacks have empty bodies.
	 */
	class DeleteButtonVisibilityWatcher implements TextWatcher
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateDeleteButtonVisibility();
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
	}
	
	// 특수문자 입력 방지 필터
    Toast mToast = null; 
	
	/**
	 * Rejects a typed or pasted chunk when any character is in the listed set, or when it
	 * contains '₩'. Typing "*" alone is dropped, and pasting "a*b" is dropped whole.
	 */
	InputFilter specialCharFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// The pattern is compiled again on each filter call; the '₩' sign is checked
			// separately below.
			String specialCharRegex = "[\\$\\￦\\`\\'\\/\\^\\*\\<\\>\\:\\;\\&\\|\\?\\\"\\\\]";
			Pattern p = Pattern.compile(specialCharRegex);
			Matcher matcher = p.matcher(source);
			
			// Per the InputFilter contract, returning "" drops the whole incoming chunk and
			// returning null keeps it unchanged.
			if ( matcher.find() || source.toString().contains(String.valueOf('₩'))) {
				if( source != "" && start != end ){
					// The toast is created once per builder and shown again on each later
					// rejection.
					if ( mToast == null )
						mToast = Toast.makeText(getStoredContext(), "특수문자 ` ' \" : ; | & / < > ^ * ￦ ? $ \\ 는 사용할 수 없습니다.", Toast.LENGTH_SHORT);
							
					mToast.show();  
				}
				return "";
			}
			return null;
		}
	};
	
	/**
	 * Returns the static value, so it holds the last result from any builder instance, or null if
	 * no click has stored one.
	 */
	public String getString(){
		return resultString;
	}
	
	public boolean getBoolean(){
		return lastBoolean;
	}
	
	private static final String WEBHARDGROUP_PkgName = "com.lg.webhardgroup";
	
	/**
	 * When the package is installed it is launched with setlogin true, the id and the password
	 * passed through WebhardUtils.buildEncryptionPassword; otherwise a cancelable dialog offers to
	 * install it.
	 */
	public static void loginToWebhardGroup(final Activity activity, String id, String pwd){
		if( WebhardUtils.getApplicationState(activity, WEBHARDGROUP_PkgName) == WebhardUtils.INSTALLED_APPLICATION ){// 설치되어있을때
			Intent i = activity.getPackageManager().getLaunchIntentForPackage(WEBHARDGROUP_PkgName);
			i.putExtra("setlogin", true);
			i.putExtra("id", id);
			i.putExtra("pwd", WebhardUtils.buildEncryptionPassword(pwd));
			activity.startActivity(i);
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getResources().getString(R.string.webhard_group_install_title))
					.setMessage(activity.getResources().getString(R.string.webhard_group_install_msg))
				   .setNegativeButton(activity.getResources().getString(R.string.dialog_install), new DialogInterface.OnClickListener() {
			                // The negative button is the install action: it opens the market page
			                // with the application context, shows a toast if that returns false,
			                // then cancels the dialog.
			                public void onClick(DialogInterface dialog, int which) {	
			                	
			                	if( !WebhardUtils.openMarketPage(activity.getApplicationContext(), WEBHARDGROUP_PkgName) ){
									Toast.makeText(activity, activity.getResources().getString(R.string.webhard_group_install_fail), Toast.LENGTH_SHORT).show();
			                	}
			                	
			                	if( dialog != null )
			                		dialog.cancel();
			           }
			})
			.setPositiveButton(activity.getResources().getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
			                // The positive button is the cancel action and only cancels the
			                // dialog.
			                public void onClick(DialogInterface dialog, int which) {
			                	if( dialog != null )
			                		dialog.cancel();
			           }
			})
			.setCancelable(true)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if( dialog != null )
						dialog.cancel();
				}
			});
			
			// Built from a plain AlertDialog.Builder, so none of this class's listener or static
			// result fields take part.
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
		
	}
}

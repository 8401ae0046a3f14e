/*
 * Test screen that opens one sample dialog per button, covering the layouts that WHMakeDialog and
 * WHMakeProgress can build. onCreate binds each Button from the layout and attaches an anonymous
 * click listener. Each listener creates a new WHMakeDialog for this activity, applies a mix of
 * title, message, content, input, list or button setters, and calls show() last. Handlers that
 * need to react to a choice register the private dialogListener through setMakeDialogListener. No
 * state is shared between clicks except the arrayItem array, which the list and radio dialogs both
 * read.
 */
package lg.webhard.controller.test;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;

import lg.webhard.R;
import lg.webhard.controller.WHActivity;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;
import lg.webhard.utils.WHMakeProgress;

/**
 * Activity that only wires the test buttons to dialog builders; all of its work happens in
 * onCreate.
 */
public class WHDialogTestActivity extends WHActivity {
	Button mDialog_Content_OneButton, mDialog_Content_Info_OneButton,
			mDialog_Content_TwoButton,
			mDialog_Title_Content_OneButton, mDialog_Title_Content_TwoButton,
			mDialog_TwoContent_OneButton,
			mDialog_Title_TwoContent_OneButton,
			mDialog_Title_Input_IdConfirm_TwoButton,
			mDialog_Title_Input_TwoButton, mDialog_Title_Input_Int_TwoButton,
			mDialog_Title_Multiple_Input_TwoButton, mDialog_Title_List,
			mDialog_Title_RadioBox_TwoButton,
			mProgressBar, mProgressDialog, mProgressDialog_end;
	/**
	 * The fields from here to mReturnResult are never assigned or read in this activity.
	 */
	ProgressBar m_ProgressReceive;
	AlertDialog.Builder mDial;
	String mReturnResult;
	/**
	 * Item labels shared by the list dialog and the single-choice radio dialog, filled once in
	 * onCreate.
	 */
	String[] arrayItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or every lookup returns null
		// and the setOnClickListener calls would throw.
		super.setContentView(R.layout.webhard_testpage_dialog);
		
		mDialog_Content_OneButton = (Button)findViewById(R.id.dialog_C_One_btn);
		mDialog_Content_Info_OneButton = (Button)findViewById(R.id.dialog_InfoC_One_btn);
		mDialog_Content_TwoButton = (Button)findViewById(R.id.dialog_C_Two_btn);
		
		mDialog_Title_Content_OneButton = (Button)findViewById(R.id.dialog_TC_One_btn);
		mDialog_Title_Content_TwoButton = (Button)findViewById(R.id.dialog_TC_Two_btn);
		
		
		mDialog_TwoContent_OneButton = (Button)findViewById(R.id.dialog_TwoC_One_btn);
		mDialog_Title_TwoContent_OneButton = (Button)findViewById(R.id.dialog_Title_TwoC_One_btn);
		
		mDialog_Title_Input_IdConfirm_TwoButton = (Button)findViewById(R.id.dialog_TI_IdConfirm_Two_btn);
		mDialog_Title_Input_TwoButton = (Button)findViewById(R.id.dialog_TI_Two_btn);
		mDialog_Title_Input_Int_TwoButton = (Button) findViewById(R.id.dialog_TI_int_Two_btn);
		mDialog_Title_Multiple_Input_TwoButton = (Button)findViewById(R.id.dialog_TMultipleI_Two_btn);
		
		mDialog_Title_List = (Button)findViewById(R.id.dialog_List_btn);
		mDialog_Title_RadioBox_TwoButton = (Button)findViewById(R.id.dialog_TB_Two_btn);
		
		mProgressBar = (Button)findViewById(R.id.progressBar_btn);
		mProgressDialog = (Button)findViewById(R.id.progressDialog_btn);
		mProgressDialog_end = (Button) findViewById(R.id.progressDialog_end_btn);
 
		// Four entries, so both the list dialog and the radio dialog show four rows in this order.
		arrayItem = new String[] { "one", "two", "three", "four" };
		
		// Every handler builds a fresh WHMakeDialog on each click, so settings from one test never
		// carry over to the next or to another button.
		mDialog_Content_OneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setMessage("no title, content,  one button");
				whmake.setOneButton(R.string.dialog_ok);
				whmake.show();
			}
		});
		
		mDialog_Content_Info_OneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setTitle("no title, content,  one button");
				
				// The boolean and seven string arguments are placeholder sample values passed
				// straight to the builder; the two empty strings fill the last two slots.
				whmake.setInfoContent(false, "name", "1000", "2012.12.12", "2013.01.01", "1000", "", "");
				whmake.setOneButton(R.string.dialog_ok);
				whmake.show();
			}
		});
		
		mDialog_Content_TwoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				// Dialogs with two buttons, an input field, a list or radio items attach
				// dialogListener, so the builder has a WHMakeDialogListener to report the result
				// to; the one-button message dialogs leave it unset.
				whmake.setMakeDialogListener(new dialogListener());
				whmake.setMessage("no title, content, one button");
				whmake.setTwoButton(R.string.dialog_cancle, R.string.dialog_ok);
				whmake.show();
			}
		});
		
		
		mDialog_Title_TwoContent_OneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setTitle("title");
				whmake.setTwoContent("maincontent", "subcontent");
				whmake.setOneButton(R.string.dialog_ok);
				whmake.show();
			}
		});
		
		mDialog_TwoContent_OneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setTwoContent("maincontent", "subcontent");
				whmake.setOneButton(R.string.dialog_ok);
				whmake.show();
			}
		});
		
		mDialog_Title_Content_OneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setTitle("title");
				whmake.setMessage("content");
				whmake.setOneButton(R.string.dialog_ok);
				whmake.show();
			}
		});
		
		mDialog_Title_Content_TwoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setMakeDialogListener(new dialogListener());
				whmake.setTitle("title&content");
				whmake.setMessage("content title twobutton");
				whmake.setTwoButton(R.string.dialog_cancle, R.string.dialog_ok);
				whmake.show();
			}
		});

		mDialog_Title_Input_TwoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setMakeDialogListener(new dialogListener());
				whmake.setTitle("싱글inputTest");
				// Shows a single text input whose hint comes from a string resource and whose
				// editor starts with the given text, plus cancel and OK buttons.
				whmake.setInputString(R.string.dialog_input_filename, "초기에디터셋팅값", R.string.dialog_cancle, R.string.dialog_ok);
				whmake.show();
			}
		});

		mDialog_Title_Input_IdConfirm_TwoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setTitle("id중복 확인");
				whmake.setMakeDialogListener(new dialogListener());
				// All four arguments here are string resource ids: two texts for the duplicate-id
				// check and the cancel and duplicate-check button labels.
				whmake.setInputId(R.string.dialog_duplicate_noti, R.string.dialog_duplicate_info, R.string.dialog_cancle, R.string.dialog_duplicate);
				whmake.show();
			}
		});

		mDialog_Title_Input_Int_TwoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setTitle("input assing size");
				// The int 5000 is handed to the builder together with the two button labels; the
				// listener is set after this call, the reverse of the order used in most other
				// handlers.
				whmake.setInputInt(5000, R.string.dialog_cancle, R.string.dialog_ok);
				whmake.setMakeDialogListener(new dialogListener());
				
				whmake.show();
			}
		});
		
		mDialog_Title_Multiple_Input_TwoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setTitle("멀티플입력");
				whmake.setMultipleInput(R.string.dialog_cancle, R.string.dialog_ok);
				whmake.setMakeDialogListener(new dialogListener());
				whmake.show();
			}
		});
		
		mDialog_Title_List.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setTitle("titleList");
				// Passes the shared four-item array, so the list shows rows for one, two, three
				// and four.
				whmake.setList(arrayItem);
				whmake.setMakeDialogListener(new dialogListener());
				whmake.show();
			}
		});

		mDialog_Title_RadioBox_TwoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setTitle("singchoice");
				whmake.setMakeDialogListener(new dialogListener());
				// Uses the same arrayItem as the list test, but with cancel and OK buttons so that
				// a choice can be confirmed.
				whmake.setRadioButton(arrayItem, R.string.dialog_cancle, R.string.dialog_ok);
				whmake.show();
			}
		});
		
		mProgressBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		
		mProgressDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// WHMakeProgress is created and shown without any further setup; nothing in this
				// activity keeps a reference to it afterwards.
				WHMakeProgress whmake = new WHMakeProgress(WHDialogTestActivity.this);
				whmake.show();
			}
		});
		
		mProgressDialog_end.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Although the button is labelled as the progress-end test, this handler builds an
				// ordinary two-content dialog with one OK button.
				WHMakeDialog whmake = new WHMakeDialog(WHDialogTestActivity.this);
				whmake.setTwoContent("메인", "보조");
				whmake.setOneButton(R.string.dialog_ok);
				whmake.setMakeDialogListener(new dialogListener());
				whmake.show();
			}
		});
	}

	/**
	 * Shared callback object for the dialogs above, receiving either a string result or a boolean
	 * result; both callbacks leave the value they get unused.
	 */
	private class dialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveStringClick(String name) {
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean name) {
			
		}
	}

}

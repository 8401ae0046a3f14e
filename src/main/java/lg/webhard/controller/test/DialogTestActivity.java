/*
 * Builds a manual test screen in which each button opens one kind of app dialog through
 * WebhardDialogBuilder or WHMakeProgress, so its layout can be checked on a device. onCreate binds
 * every button from the layout, then gives each its own click handler. Each handler creates a
 * fresh builder, fills in title, content and buttons, and calls show. Dialogs with two buttons,
 * input fields or choices get a dialogListener. The shared items array feeds both the list and the
 * single-choice tests.
 */
package lg.webhard.controller.test;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import lg.webhard.R;
import lg.webhard.controller.BaseActivity;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;

public class DialogTestActivity extends BaseActivity {
	Button btnCOne;
	Button btnCTwo;
	Button btnTcOne;
	Button btnTcTwo;
	Button btnTwoCOne;
	Button btnTitleTwoCOne;
	Button btnTiIdConfirmTwo;
	Button btnTiTwo;
	Button btnTiIntTwo;
	Button btnTMultipleITwo;
	Button btnList;
	Button btnTbTwo;
	Button btnInfoCOne;
	Button btnProgressDialog;
	Button btnProgressDialogEnd;

	Button btnProgressBar;
	String defaultValue;
	String[] items;

	ProgressBar progressBar;
	AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which would otherwise find
		// no views and leave the fields null.
		super.setContentView(R.layout.webhard_testpage_dialog);
		btnCOne = (Button) findViewById(R.id.dialog_C_One_btn);
		btnInfoCOne = (Button) findViewById(R.id.dialog_InfoC_One_btn);
		btnCTwo = (Button) findViewById(R.id.dialog_C_Two_btn);
		btnTcOne = (Button) findViewById(R.id.dialog_TC_One_btn);
		btnTcTwo = (Button) findViewById(R.id.dialog_TC_Two_btn);
		btnTwoCOne = (Button) findViewById(R.id.dialog_TwoC_One_btn);
		btnTitleTwoCOne = (Button) findViewById(R.id.dialog_Title_TwoC_One_btn);
		btnTiIdConfirmTwo = (Button) findViewById(R.id.dialog_TI_IdConfirm_Two_btn);
		btnTiTwo = (Button) findViewById(R.id.dialog_TI_Two_btn);
		btnTiIntTwo = (Button) findViewById(R.id.dialog_TI_int_Two_btn);
		btnTMultipleITwo = (Button) findViewById(R.id.dialog_TMultipleI_Two_btn);
		btnList = (Button) findViewById(R.id.dialog_List_btn);
		btnTbTwo = (Button) findViewById(R.id.dialog_TB_Two_btn);

		btnProgressBar = (Button) findViewById(R.id.progressBar_btn);
		btnProgressDialog = (Button) findViewById(R.id.progressDialog_btn);
		btnProgressDialogEnd = (Button) findViewById(R.id.progressDialog_end_btn);
		// Set once here and read by the list and radio-button handlers at click time, so both
		// dialogs show the same four entries.
		items = new String[] { "one", "two", "three", "four" };

		btnCOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new builder per click means no title, content or listener carries over from
				// one test dialog to the next.
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setMessage("no title, content,  one button");
				mBuilder.setOneButton(R.string.dialog_ok);
				mBuilder.show();
			}
		});
		btnInfoCOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setTitle("no title, content,  one button");

				mBuilder.setInfoContent(false, "name", "1000", "2012.12.12",
						"2013.01.01", "1000", "", "");
				mBuilder.setOneButton(R.string.dialog_ok);
				mBuilder.show();
			}
		});
		btnCTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				// Two-button dialogs get a listener so the positive choice has somewhere to
				// report. The one-button cases above register none.
				mBuilder.setMakeDialogListener(new dialogListener());
				mBuilder.setMessage("no title, content, one button");
				// The cancel string resource is passed first and the OK resource second. The
				// single-button cases pass only the OK resource.
				mBuilder.setTwoButton(R.string.dialog_cancle, R.string.dialog_ok);
				mBuilder.show();
			}
		});
		btnTitleTwoCOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setTitle("title");
				// Pairs a title with two-part content. btnTwoCOne below shows the same content
				// without a title, so the two cases differ only in the title.
				mBuilder.setTwoContent("maincontent", "subcontent");
				mBuilder.setOneButton(R.string.dialog_ok);
				mBuilder.show();
			}
		});
		btnTwoCOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setTwoContent("maincontent", "subcontent");
				mBuilder.setOneButton(R.string.dialog_ok);
				mBuilder.show();
			}
		});
		btnTcOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setTitle("title");
				mBuilder.setMessage("content");
				mBuilder.setOneButton(R.string.dialog_ok);
				mBuilder.show();
			}
		});
		btnTcTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setMakeDialogListener(new dialogListener());
				mBuilder.setTitle("title&content");
				mBuilder.setMessage("content title twobutton");
				mBuilder.setTwoButton(R.string.dialog_cancle, R.string.dialog_ok);
				mBuilder.show();
			} 
		});
		btnTiTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setMakeDialogListener(new dialogListener());
				mBuilder.setTitle("싱글inputTest");
				// Arguments are a label resource, the starting text for the edit field, then the
				// negative and positive button resources.
				mBuilder.setInputString(R.string.dialog_input_filename,
						"초기에디터셋팅값",R.string.dialog_cancle, R.string.dialog_ok);
				mBuilder.show();
			}
		});
		btnTiIdConfirmTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setTitle("id중복 확인");
				mBuilder.setMakeDialogListener(new dialogListener());
				// Takes four string resources: two for the notice and info text, then the cancel
				// and duplicate-check button labels.
				mBuilder.setInputId(R.string.dialog_duplicate_noti,
						R.string.dialog_duplicate_info,
						R.string.dialog_cancle,
						R.string.dialog_duplicate);
				mBuilder.show();
			}
		});
		btnTiIntTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setTitle("input assing size");
				// An int value followed by the usual cancel and OK resources. Here the listener is
				// set after the content, unlike the string-input case above.
				mBuilder.setInputInt(5000, R.string.dialog_cancle, R.string.dialog_ok);
				mBuilder.setMakeDialogListener(new dialogListener());
				mBuilder.show();
			}
		});
		btnTMultipleITwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setTitle("멀티플입력");
				// Only the two button resources are passed. The builder supplies whatever input
				// fields this mode shows.
				mBuilder.setMultipleInput(R.string.dialog_cancle, R.string.dialog_ok);
				mBuilder.setMakeDialogListener(new dialogListener());
				mBuilder.show();
			}
		});
		btnList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setTitle("titleList");
				// Passes the items array itself, so the list shows "one" to "four" in array order,
				// and no button resources are given.
				mBuilder.setList(items);
				mBuilder.setMakeDialogListener(new dialogListener());
				mBuilder.show();
			}
		});
		btnTbTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setTitle("singchoice");
				mBuilder.setMakeDialogListener(new dialogListener());
				// The same items array as the list test, here with cancel and OK buttons, so a
				// choice can be confirmed or dropped.
				mBuilder.setRadioButton( items,R.string.dialog_cancle, R.string.dialog_ok);
				mBuilder.show();
			}
		});
		btnProgressBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		btnProgressDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog is created and shown without storing a reference, so no code
				// in this class can dismiss it later.
				new WHMakeProgress(DialogTestActivity.this).show();
			}
		});
		btnProgressDialogEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a one-button dialog with two-part content, like btnTwoCOne, but also
				// registers a dialogListener.
				WebhardDialogBuilder mBuilder = new WebhardDialogBuilder(
						DialogTestActivity.this);
				mBuilder.setTwoContent("메인","보조");
				mBuilder.setOneButton(R.string.dialog_ok);
				mBuilder.setMakeDialogListener(new dialogListener());
				mBuilder.show();
			}
		});
	}

	// Test listener that ignores the dialog results.
	private class dialogListener implements DialogResultListener {

		/**
		 * Called with the text form of a positive result, such as entered input; the boolean form
		 * comes through the next method.
		 */
		@Override
		public void onDialogPositiveStringClick(String result) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {

		}
	}
}

/*
 * Lets the user change the login password in a popup without a title bar. onClick validates the
 * three fields in a fixed order, shows a toast and clears fields on the first failure, and only
 * then sends the change request and shows a progress dialog. The response listener saves the new
 * password and finishes with RESULT_OK when the reply contains "OK"; otherwise it shows the server
 * message and clears all fields. onDestroy logs the user out and wipes stored credentials unless a
 * successful reply was recorded in mResponseMessage.
 */
package lg.webhard.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import lg.webhard.R;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHConfirmPasswordChangeDataSet;
import lg.webhard.utils.WHMakeProgress;

public class WHPassWordChangePopupActivity extends WHActivity implements View.OnClickListener{
	/**
	 * Compared against the untrimmed length of the new password, so "Abc1234 " (7 characters plus
	 * a space, length 8) passes this check.
	 */
	private final int MIN_PASSWORD_LENGTH = 8;
	private EditText mCurrentPwEdit = null;
	private EditText mNewPwEdit = null;
	private EditText mNewPwConfirmEdit = null;
	private LinearLayout mConfirmBtnLayout = null;
	
	/**
	 * Current password passed in by the caller through the "password" extra. It is used only to
	 * reject a new password equal to it.
	 */
	private String mCurrentPw = null;
	private String mUserId = null;
	/**
	 * Non-empty only after a reply that counted as success; onDestroy uses it to decide whether to
	 * log out.
	 */
	private String mResponseMessage = null;
	
	private WHMakeProgress mProgressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password_change_popup_layout);
		
		mProgressDialog = new WHMakeProgress(this);
		// Forces the soft keyboard open as soon as the popup is created.
		softKeybordShow();
		
		setLayout();
	}
	
	/**
	 * set layout
	 */
	private void setLayout() {
		mConfirmBtnLayout = (LinearLayout) findViewById(R.id.confirm_btn_layout);
		mCurrentPwEdit = (EditText) findViewById(R.id.current_pw_edit);
		mNewPwEdit = (EditText) findViewById(R.id.new_pw_edit);
		mNewPwConfirmEdit = (EditText) findViewById(R.id.new_pw_confirm_edit);
		
		mCurrentPw = getIntent().getStringExtra("password");
		mUserId = getIntent().getStringExtra("userid");
		
		mConfirmBtnLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Checks run in order and stop at the first failure: current password present, new
		// password present, new password differs from the stored one (ignoring case and
		// surrounding spaces), at least 8 characters, both a letter and a digit, confirmation
		// present, confirmation equal. For example, stored "abc12345" with new "ABC12345" is
		// rejected as the same password.
		case R.id.confirm_btn_layout:
			if(TextUtils.isEmpty(mCurrentPwEdit.getText().toString().trim())){
				Toast.makeText(this, R.string.empty_current_password, Toast.LENGTH_SHORT).show();	
			}
			else if(TextUtils.isEmpty(mNewPwEdit.getText().toString().trim())){
				Toast.makeText(this, R.string.empty_new_password, Toast.LENGTH_SHORT).show();	
			}		
			else if(!TextUtils.isEmpty(mCurrentPw) && mCurrentPw.equalsIgnoreCase(mNewPwEdit.getText().toString().trim())){
				Toast.makeText(this, R.string.same_password, Toast.LENGTH_SHORT).show();
				mNewPwEdit.setText("");
				mNewPwConfirmEdit.setText("");
			}
			else if(mNewPwEdit.getText().toString().length() < MIN_PASSWORD_LENGTH){
				Toast.makeText(this, R.string.eight_more_password, Toast.LENGTH_SHORT).show();
				mNewPwEdit.setText("");
				mNewPwConfirmEdit.setText("");
			}
			else if(mixPasswordCheck(mNewPwEdit.getText().toString())){
				Toast.makeText(this, R.string.mix_password, Toast.LENGTH_SHORT).show();	
				mNewPwEdit.setText("");
				mNewPwConfirmEdit.setText("");
			}
			else if(TextUtils.isEmpty(mNewPwConfirmEdit.getText().toString().trim())){
				Toast.makeText(this, R.string.empty_new_confirm_password, Toast.LENGTH_SHORT).show();	
			}
			else if(!mNewPwEdit.getText().toString().equals(mNewPwConfirmEdit.getText().toString())){
				Toast.makeText(this, R.string.wrong_password, Toast.LENGTH_SHORT).show();	
				mNewPwConfirmEdit.setText("");
			}
			else {
				// Sends the current password the user typed, not the one from the intent; the
				// result arrives in mContentsListener.
				getContentsFactory().getContents().setPasswordChange(mContentsListener, mUserId, mCurrentPwEdit.getText().toString(),
						mNewPwEdit.getText().toString(),mNewPwConfirmEdit.getText().toString());
				progressShow();
				softKeybordDismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		softKeybordDismiss();
	}
	
	/**
	 * 영문혼합 패스워드
	 * @param password
	 * @return true if the password lacks letters or digits
	 */
	private boolean mixPasswordCheck(String password) {
		// Returns true (the check fails) for empty input or when letters or digits are missing:
		// "abcdefgh" gives true, while "abc12345" gives false. Only ASCII letters and digits
		// count; other characters are ignored.
		boolean check = true;
		
		if (TextUtils.isEmpty(password)) {
			return check;
		}
		
		boolean alpha=false;
		boolean digit=false;

		for(int i=0; i<password.length(); i++){
			char tmp = password.charAt(i);
			if( ('a'<=tmp && tmp<='z') || ('A'<=tmp && tmp<='Z') )
				alpha=true;
			else if('0'<=tmp&&tmp<='9'){
				digit=true;
			}
		}
		if(alpha==true && digit==true){
			check = false;
		}
		
		return check;
	}
	 
	private WHOnContentsListener mContentsListener = new WHOnContentsListener(){

		@Override
		public void onConfirmPasswordChange(int status,
				WHConfirmPasswordChangeDataSet d) {
			super.onConfirmPasswordChange(status, d);

			if (d == null) {
				return;
			}
			
			String message = null;
			// Removes every "ERR|" marker, so only the message text is shown or tested.
			if (d.getErrorMessage().contains("ERR|")) {
				message = d.getErrorMessage().replace("ERR|", "");
			} else {
				message = d.getErrorMessage();
			}

			mResponseMessage = message;
			
			if (!TextUtils.isEmpty(message)) {
				// Any message containing "OK" counts as success. The typed new password is stored
				// as the login password, and mResponseMessage stays set, so onDestroy keeps the
				// login.
				if (message.contains("OK")) {
					getProperties().setLoginPassword(
							mNewPwEdit.getText().toString());
					// SET RESULT CODE
					WHPassWordChangePopupActivity.this.setResult(Activity.RESULT_OK);

					progressDismiss();
					WHPassWordChangePopupActivity.this.finish();
				} else {
					Toast.makeText(WHPassWordChangePopupActivity.this, message, Toast.LENGTH_SHORT).show();
					mCurrentPwEdit.setText("");
					mNewPwEdit.setText("");
					mNewPwConfirmEdit.setText("");
					// Clearing this means that leaving the popup after a failed attempt still logs
					// the user out.
					mResponseMessage = null;
					progressDismiss();
				}
			} else {
				// An empty message only dismisses the progress dialog and leaves the popup open
				// for another try; mResponseMessage is then empty too.
				progressDismiss();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs when the popup closes without a successful change: the session is logged out, the
		// stored id, password and transfer id are cleared, and auto login is switched off.
		if (TextUtils.isEmpty(mResponseMessage)) {
			getContentsFactory().logout();
			getProperties().setLoginId("");
			getProperties().setLoginPassword("");
			getProperties().setUpDownloadId("");
			getProperties().setAutoLogin(0);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The keyboard is forced open again after a configuration change.
		softKeybordShow();
	}

	/**
	 * 가상 키보드 노출
	 */
	private void softKeybordShow() {
		InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 가상 키보드 제거
	 */
	private void softKeybordDismiss() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard using each of the three fields' window tokens in turn.
		imm.hideSoftInputFromWindow(mCurrentPwEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mNewPwEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mNewPwConfirmEdit.getWindowToken(), 0);
	}
	
	/**
	 * Dismiss progress
	 */
	private void progressDismiss() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Show progress
	 */
	private void progressShow() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
	}
}

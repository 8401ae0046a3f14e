/*
 * Runs a password-change dialog: it checks the three fields on the device, then sends the change
 * request with a callback listener. The reply text arrives in that listener, which decides whether
 * the change worked. The listener stores a successful reply in changeReply. When the activity is
 * destroyed without one, onDestroy logs the user out and clears the stored credentials. A progress
 * indicator is shown while the request runs and dismissed when a reply comes back.
 */
package lg.webhard.controller;

import android.app.Activity;
import android.content.Context;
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
import lg.webhard.model.AppPreferences;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHConfirmPasswordChangeDataSet;
import lg.webhard.utils.WHMakeProgress;

/**
 *
 * 패스워드 변경 액티비티
 *
 */
public class PasswordChangeActivity extends BaseActivity 
		implements View.OnClickListener {
	
	private final int minPasswordLength = 8;
	private EditText currentPasswordEdit = null;
	private EditText newPasswordEdit = null;
	private EditText newPasswordConfirmEdit = null;
	private LinearLayout confirmButtonLayout = null;
	/**
	 * The current password and user id come from the launching intent's "password" and "userid"
	 * extras.
	 */
	private String originalPassword = null;
	private String userId = null;
	/**
	 * Holds the reply only after a successful change; onDestroy reads it to decide whether to log
	 * out.
	 */
	private String changeReply = null;
	
	private WHMakeProgress progress = null;

	/**
	 *	onCreate
	 *
	 *	@param 	: Bundle savedInstanceState
	 *	@return : void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password_change_popup_layout);
		
		progress = new WHMakeProgress(this);
		
		showKeyboard();
		initViews();
	}

	/**
	 *
	 * 뷰 초기화
	 *
	 *	@param 	: void
	 *	@return : void
	 */
	private void initViews() {
		confirmButtonLayout = (LinearLayout) findViewById(R.id.confirm_btn_layout);
		currentPasswordEdit = (EditText) findViewById(R.id.current_pw_edit);
		newPasswordEdit = (EditText) findViewById(R.id.new_pw_edit);
		newPasswordConfirmEdit = (EditText) findViewById(R.id.new_pw_confirm_edit);
		originalPassword = getIntent().getStringExtra("password");
		userId = getIntent().getStringExtra("userid");
		confirmButtonLayout.setOnClickListener(this);
	}

	/**
	 * 
	 * PasswordChange 콜백
	 *
	 */
	private WHOnContentsListener passwordChangeListener = new WHOnContentsListener() {

		@Override
		public void onConfirmPasswordChange(int eventType,
				WHConfirmPasswordChangeDataSet dataSet) {
			// A null data set is ignored here.
			super.onConfirmPasswordChange(eventType, dataSet);
			 if (dataSet == null) {
				return;
			}
			String result = null;
			 // The reply is carried in the error-message field. Every "ERR|" is stripped, so
			 // "ERR|some text" becomes "some text", and that text is shown as a toast.
			 if (dataSet.getErrorMessage().contains("ERR|")) {
				result = dataSet.getErrorMessage().replace("ERR|", "");
			} else {
				result = dataSet.getErrorMessage();
			}
			changeReply = result;
			if (!TextUtils.isEmpty(result)) {
				// A reply containing "OK" stores the new password in preferences, returns
				// RESULT_OK and closes the dialog. Any other non-empty reply clears all three
				// fields and resets changeReply, so onDestroy will still log out if the user
				// leaves.
				if (result.contains("OK")) {
					getProperties().setLoginPassword(
							newPasswordEdit.getText().toString());
					setResult(Activity.RESULT_OK);
					dismissProgress();
					finish();
				} else {
					Toast.makeText(PasswordChangeActivity.this,
							result, Toast.LENGTH_SHORT).show();
					currentPasswordEdit.setText("");
					newPasswordEdit.setText("");
					newPasswordConfirmEdit.setText("");
					changeReply = null;
					dismissProgress();
				}
			} else {
				dismissProgress();
			}
		}

	};

	/**
	 *
	 * 버튼 클릭 리스너
	 *
	 *	@param 	: View v
	 *	@return : void
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.confirm_btn_layout:
			 // Checks run in a fixed order, and only the first failure is reported. The order is
			 // current password empty, new password empty, new password equal to the original
			 // ignoring case and surrounding spaces, length under 8, missing a letter or digit,
			 // confirmation empty, and confirmation not matching. For example, "abc123" fails on
			 // length and "abcdefgh" fails on the letter-and-digit check.
			 if (TextUtils.isEmpty(currentPasswordEdit.getText().toString().trim())) {
				Toast.makeText(PasswordChangeActivity.this,
						R.string.empty_current_password,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(newPasswordEdit.getText().toString().trim())) {
				Toast.makeText(PasswordChangeActivity.this,
						R.string.empty_new_password,
						Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.isEmpty(originalPassword) && originalPassword.equalsIgnoreCase(newPasswordEdit.getText().toString().trim())) {
				Toast.makeText(PasswordChangeActivity.this,
						R.string.same_password,
						Toast.LENGTH_SHORT).show();
				newPasswordEdit.setText("");
				newPasswordConfirmEdit.setText("");
			} else if (newPasswordEdit.getText().toString().length() < minPasswordLength) {
				Toast.makeText(PasswordChangeActivity.this,
						R.string.eight_more_password,
						Toast.LENGTH_SHORT).show();
				newPasswordEdit.setText("");
				newPasswordConfirmEdit.setText("");
			} else if (isMissingLetterOrDigit(newPasswordEdit.getText().toString())) {
				Toast.makeText(PasswordChangeActivity.this,
						R.string.mix_password,
						Toast.LENGTH_SHORT).show();
				newPasswordEdit.setText("");
				newPasswordConfirmEdit.setText("");
			} else if (TextUtils.isEmpty(newPasswordConfirmEdit.getText().toString().trim())) {
				Toast.makeText(PasswordChangeActivity.this,
						R.string.empty_new_confirm_password,
						Toast.LENGTH_SHORT).show();
			} else if (!newPasswordEdit.getText().toString().equals(newPasswordConfirmEdit.getText().toString())) {
				Toast.makeText(PasswordChangeActivity.this,
						R.string.wrong_password,
						Toast.LENGTH_SHORT).show();
				newPasswordConfirmEdit.setText("");
			} else {
				 // The request goes out only when every check passes. The progress indicator stays
				 // up until the listener dismisses it.
				 getContentsFactory().getContents().setPasswordChange(passwordChangeListener, userId,
						currentPasswordEdit.getText().toString(),
						newPasswordEdit.getText().toString(),
						newPasswordConfirmEdit.getText().toString());
				showProgress();
				hideKeyboard();
			}
		}
	}

	 @Override
	 protected void onPause() {
		 super.onPause();
		 hideKeyboard();
	 }
	
	/**
	 * 패스워드에 문자와 숫자가 있는지 판별.
	 * @param pw 패스워드 string.
	 * @return true 문자 혼합 아님 false 문자혼합.
	 */
	private boolean isMissingLetterOrDigit(String pw) {
		if(!TextUtils.isEmpty(pw)) {
			int digitCount = 0;
			int letterCount = 0;
			for(int i = 0; i < pw.length(); i++) {
				char ch = pw.charAt(i);
				if('a' <= ch && ch <= 'z' || 'A' <= ch && ch <= 'Z') {
					letterCount++;
				}else if('0' <= ch && ch <='9') {
					digitCount++;
				}
			}
			if(letterCount > 0 && digitCount > 0) {
				return false;
			}
			return true;
		}

		return true;
	}
	

	/**
	 *	onDestroy
	 *
	 *	@param 	: void
	 *	@return : void
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Every exit without a successful reply, whether cancelled, failed or empty, logs out. It
		 // also resets the login id, password, up/download id and auto-login setting.
		 if (TextUtils.isEmpty(changeReply)) {
			 getContentsFactory().logout();
			getProperties().setLoginId("");
			getProperties().setLoginPassword("");
			getProperties().setUpDownloadId("");
			getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE);
		}
	}
	
	
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
		 // The soft keyboard is requested again after a configuration change such as a rotation.
		 showKeyboard();
	 }
	 
	/**
	 * 소프트키보드 보여지게 하기
	 *
	 */
	 private void showKeyboard() {
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 // Asks the input manager to toggle the soft keyboard with SHOW_FORCED, so it is brought
		 // up without waiting for focus.
		 imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
	 }
	 
	/**
	 * 소프트키보드 사라지게 하기
	 *
	 */
	 private void hideKeyboard() {
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 // Hides the keyboard against each field's window token in turn.
		 imm.hideSoftInputFromWindow(currentPasswordEdit.getWindowToken(), 0);
		 imm.hideSoftInputFromWindow(newPasswordEdit.getWindowToken(), 0);
		 imm.hideSoftInputFromWindow(newPasswordConfirmEdit.getWindowToken(), 0);
	 }
		
	 
	 /**
	 * 진행바 숨기기
	 *
	 */
	 private void dismissProgress() {
		 if(null != progress) {
			 progress.dismiss();
		 }
	 }
	 
	 /**
	 * 진행바 보여주기
	 *
	 */
	 private void showProgress() {
		 if(null != progress) {
			 progress.show();
		 }
	 }
}

package lg.webhard.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 입력 글자 수를 바이트 단위로 제한하는 TextWatcher.
 * 최대 바이트 수를 넘으면 넘친 글자를 잘라내고 사용자에게 알린다.
 */
public class InputLengthWatcher implements TextWatcher {

	private Context context;
	private EditText editText;
	/**
	 * Largest allowed length of the text, in bytes of the platform charset.
	 */
	private int maxByte;
	/**
	 * Set while this watcher trims the text itself, so the nested change is not checked again.
	 */
	private boolean trimming = false;

	public InputLengthWatcher(Context context, EditText editText, int maxByte) {
		this.context = context;
		this.editText = editText;
		this.maxByte = maxByte;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (trimming || s.toString().getBytes().length <= maxByte) {
			return;
		}

		trimming = true;
		// 최대 바이트 이하가 될 때까지 커서 앞(방금 입력한) 글자부터 잘라낸다.
		int end = editText.getSelectionEnd();
		if (end <= 0 || end > s.length()) {
			end = s.length();
		}
		while (end > 0 && s.toString().getBytes().length > maxByte) {
			int from = Character.offsetByCodePoints(s, end, -1);
			s.delete(from, end);
			end = from;
		}
		trimming = false;

		if (context != null) {
			Toast.makeText(context, "최대 입력 길이를 초과하였습니다.", Toast.LENGTH_SHORT).show();
		}
	}
}

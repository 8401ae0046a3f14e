/*
 * Shows the open-source notice screen. It slides in from the bottom, sets up the title bar with
 * only the left button in use, and turns a license URL into a tappable hyperlink. Tapping the left
 * title button closes the screen.
 */
package lg.webhard.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import lg.webhard.R;
import lg.webhard.view.WHTitleCategoryListener;

public class WHOpenSourceActivity extends WHActivity{

	Context mContext;
	TextView mLinkTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Applies the bottom-in and bottom-out animations to the transition into this activity.
		overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		
		setContentView(R.layout.setting_open_source_activity);
		setTitle("\uc624\ud508\uc18c\uc2a4");
		getTitleView().setTitleVisible(true);
		getTitleView().setTitleText("\uc624\ud508\uc18c\uc2a4");
		getTitleView().setRightDropBtnVisible(false);
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(false);
		getTitleView().setLeftBtnImg(1);
		getTitleView().setTitleListener(new TitleBtnEvent());

		mLinkTextView = (TextView) findViewById(R.id.lincese_link);
		// Html.fromHtml yields text with a URL span. Without the LinkMovementMethod below, the
		// text would look like a link but taps would not open it.
		mLinkTextView.setText(Html.fromHtml("<a href=\"http://www.apache.org/licenses\">http://www.apache.org/licenses</a>"));
		mLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the left button acts, by finishing the activity; the other callbacks do nothing.
	 */
	private class TitleBtnEvent implements WHTitleCategoryListener{
		@Override
		public void onLeftBtnEvent() {
			finish();
		}

		@Override
		public void onFileManagerBtnEvent() {

		}

		@Override
		public void onRightBtnEvent() {

		}

		@Override
		public void onSelectAllBtnEvent() {
		}
	}

}

/*
 * Shows the open-source license screen with a title bar whose left button closes it, and a text
 * view holding the Apache license address as a link that can be tapped. The screen slides in with
 * a bottom transition.
 */
package lg.webhard.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import lg.webhard.R;
import lg.webhard.view.WHTitleCategoryListener;
import lg.webhard.view.WHTitleLayout;

public class OpenSourceLicenseActivity extends BaseActivity {
	
	Context context;
	TextView licenseLink;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		overridePendingTransition(R.anim.bottom_in,  R.anim.bottom_out);
		setContentView(R.layout.setting_open_source_activity);
		
		setTitle("오픈소스");
		getTitleView().setTitleVisible(true);
		getTitleView().setTitleText("오픈소스");
		getTitleView().setRightDropBtnVisible(false);
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(false);
		getTitleView().setLeftBtnImg(WHTitleLayout.CATEGORY_IMG);
		getTitleView().setTitleListener(new TitleBtnEvent());
		
		licenseLink = (TextView)findViewById(R.id.lincese_link); 
		// The link is built from HTML so the text becomes a clickable span. Without the
		// LinkMovementMethod set on the next line, taps would not reach that span and the link
		// would not open.
		licenseLink.setText( Html.fromHtml("<a href=\"http://www.apache.org/licenses\">http://www.apache.org/licenses</a>")); 
		licenseLink.setMovementMethod(LinkMovementMethod.getInstance()); 
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Only the left title button does anything here, and it finishes the activity. The other title
	 * callbacks are left empty.
	 */
	private class TitleBtnEvent implements WHTitleCategoryListener {
		public void onLeftBtnEvent() {
			OpenSourceLicenseActivity.this.finish();
		}

		public void onRightBtnEvent() {
		}

		public void onFileManagerBtnEvent() {
		}
		
		@Override
		public void onSelectAllBtnEvent() {
		}

	}
}

/*
 * Backs the share-link popup: onCreate keeps the activity as its context, and showShareLinkPopup
 * builds the share-target labels from string resources.
 */
package lg.webhard.controller;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import lg.webhard.R;

public class WHShareLinkPopupActivity extends WHActivity {
	Context mContext = null;
	
	/**
	 * Package names of the external apps offered as share targets.
	 */
	public final static String KAKAO_PACKAGE_NAME = "com.kakao.talk";
	public final static String GMAIL_PACKAGE_NAME = "com.google.android.gm";
	public final static String BAND_PACKAGE_NAME = "com.nhn.android.band";
	public final static String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext =	this;
	}
	
	public void showShareLinkPopup(final ArrayList<String> mSendLinkVO, final int mShareLinkFlag, final long mUpLoadAbleSize) {
		// The order of this array fixes each option's position in the list, with the clipboard
		// entry last.
		String[] itemsString = new String[]{getResources().getString(R.string.wh_share_link_kakao), 
											getResources().getString(R.string.wh_share_link_message), 
											getResources().getString(R.string.wh_share_link_email),
											getResources().getString(R.string.wh_share_link_gmail), 
											getResources().getString(R.string.wh_share_link_facebook),
											getResources().getString(R.string.wh_share_link_band),
											getResources().getString(R.string.wh_share_link_clipbord)};
	}
}

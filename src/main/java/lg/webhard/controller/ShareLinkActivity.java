/*
 * A BaseActivity subclass that keeps a reference to itself as its context and provides
 * showShareLinkPopup. That method reads the display labels for the share destinations from string
 * resources.
 */
package lg.webhard.controller;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import lg.webhard.R;

public class ShareLinkActivity extends BaseActivity {
	
	/**
	 * Android application package names, exposed as public constants.
	 */
	public static final String KAKAO_PACKAGE_NAME = "com.kakao.talk";
	public static final String BAND_PACKAGE_NAME = "com.nhn.android.band";
	public static final String GMAIL_PACKAGE_NAME = "com.google.android.gm";
	public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
	
	/**
	 * Set to this activity in onCreate; null before then.
	 */
	Context context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
	}

	public void showShareLinkPopup(final ArrayList<String> arrShareFileIds, final int sharePeriod, final long expireTimeMs){
		
		// Each label is resolved through the resources, so it follows the device's current locale.
		String kakaoName = getResources().getString(R.string.wh_share_link_kakao);
		String messageName = getResources().getString(R.string.wh_share_link_message);
		String emailName = getResources().getString(R.string.wh_share_link_email);
		String gmailName = getResources().getString(R.string.wh_share_link_gmail);
		String facebookName = getResources().getString(R.string.wh_share_link_facebook);
		String bandName = getResources().getString(R.string.wh_share_link_band);
		String clipbordName = getResources().getString(R.string.wh_share_link_clipbord);
	}
}

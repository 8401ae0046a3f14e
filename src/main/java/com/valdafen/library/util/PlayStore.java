package com.valdafen.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlayStore {

    private Context mContext = null;

    private String mVersion = null;

    private String mAppVersion = null;

    public PlayStore(final Context context) {
        mContext = context;
    }

    public void Upgrade() {
        Uri uri = Uri.parse("market://details?id=com.lguplus.videoeducaion");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);

        // No FLAG_ACTIVITY_NEW_TASK is set, so the context passed in is expected to be an
        // Activity.
        mContext.startActivity(i);
    }

}

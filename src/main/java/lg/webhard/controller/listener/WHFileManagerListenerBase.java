/*
 * Implements every file manager callback with an empty body, so subclasses such as anonymous
 * listeners override only the events they need, and a super call from an override does nothing.
 */
package lg.webhard.controller.listener;

import android.content.Context;

import lg.webhard.model.downloadUploadManager.WHFileManagerListener;

public abstract class WHFileManagerListenerBase implements WHFileManagerListener {
    @SuppressWarnings("unused")
    private Context mContext = null;

    @Override
    public void onBind() {

    }

    @Override
    public void onFailBind() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart(int id) {
    }

    @Override
    public void onCompleted(int id) {

    }

    @Override
    public void onUpdated() {

    }

}

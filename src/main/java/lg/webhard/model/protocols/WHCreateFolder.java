/*
 * Asks the server to create a folder, at the regular URL or the backup URL depending on which
 * factory built the instance. setRequestData stores the path and alias. doBackground posts them
 * with the cookie that matches the login mode. doPostExecute parses the reply into a
 * WHCreateFolderDataSet, whose isSuccess picks the success or fail event sent to the listener.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.model.dataset.WHCreateFolderDataSet;

/**
 * Create folder Class
 *
 */
public class WHCreateFolder extends WHNetwork {

    static final String[] sParamTable = { "PATH", "ALIAS", };

    private WHCreateFolderDataSet mDataSet;

    private String mFile = null;
    private String mAlias = null;
    private String mUrl;
    /**
     * newCreateFolder leaves this null and newCreateFolderBK sets it to LOGIN_MODE_BACKUPHARD; it
     * chooses the cookie and is passed on to queryHtmlEncoding.
     */
    private String mLoginType;

    protected WHCreateFolder(String url, String loginMode) {
        mUrl = url;
        mLoginType = loginMode;
    }

    public static WHCreateFolder newCreateFolder() {
        return new WHCreateFolder(WHCreateFolderDataSet.Constants.getUrl(), null);
    }

    public static WHCreateFolder newCreateFolderBK() {
        return new WHCreateFolder(WHCreateFolderDataSet.Constants.getUrlBK(), LOGIN_MODE_BACKUPHARD);
    }
    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }

    public WHCreateFolderDataSet getDataSet() {
        return mDataSet;
    }

    /**
     * Returns 3 when PATH is null or empty, otherwise 1. A missing or empty alias is stored as an
     * empty string, so the post data is never given a null alias.
     */
    @Override
    public int setRequestData(WHRequestParam aParam) {
        Log.p("setRequestData()");

        //        PATH
        mFile = (String) aParam.getParam("PATH");
        //        ALIAS
        String tempAlias = (String) aParam.getParam("ALIAS");
        mAlias = TextUtils.isEmpty(tempAlias) ? "" : tempAlias;

        Log.p("folder name:" + mFile);
        Log.p("alias :" + mAlias);

        if (TextUtils.isEmpty(mFile)) {
            return 3;
        }

        return 1;
    }

    protected HashMap<String, Object> getPostDataSet(String aFile) {
        return WHCreateFolderDataSet.Constants.getHashMap(aFile, mAlias);
    }

    @Override
    protected void doBackground() {
        mHashMap = getPostDataSet(mFile);
        // This is a reference comparison, so the backup cookie is used only when mLoginType is the
        // same LOGIN_MODE_BACKUPHARD object that newCreateFolderBK passes in.
        final String cookie = (mLoginType == LOGIN_MODE_BACKUPHARD) ? WHCreateFolderDataSet.Constants
                .getCookieBK() : WHCreateFolderDataSet.Constants.getCookie();
        mResponse_html = queryHtmlEncoding(mUrl, cookie, mHashMap, mLoginType);

        // The shared mHashMap field is emptied once the request returns; only mResponse_html is
        // carried on to doPostExecute.
        mHashMap.clear();

        Log.p("html : " + mResponse_html);
    }

    @Override
    protected void doPostExecute() {
        mDataSet = new WHCreateFolderDataSet(mResponse_html);
        if(mDataSet.isSuccess())
            onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
        else
            onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
    }

    @Override
    protected void doCancelled() {
        onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
    }

    @Override
    protected void dofinalize() {
        Log.p("dofinalize()");
    }

    @Override
    public void onCompleted(int aEventType) {
        Log.p("onCompleted() is called, eventType:" + aEventType);

        if (mOnContentsListener != null) {
            boolean isCancelled = (aEventType == WHNetworkListener.EVENT_TYPE_CANCEL) ? true : false;
            // On cancel the listener receives null instead of the data set.
            mOnContentsListener.onCreateFolder(aEventType, (isCancelled ? null : mDataSet));
        } else {
            Log.e("WHContentsListener is null!!");
            onSendNetworkListener(aEventType);
        }
    }
}

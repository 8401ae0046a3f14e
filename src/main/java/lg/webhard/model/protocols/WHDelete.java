/*
 * Deletes a list of server entries, sending one request per entry, on the regular or backup
 * storage chosen by the factory method. setRequestData loads the entries, the alias and the share
 * flag. doBackground posts each entry with the cookie for the mode and counts the replies that
 * read "Success". doPostExecute builds a WHDeleteDataSet from the last reply and the counts, and
 * its isSuccess picks the event passed on by onCompleted.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import lg.webhard.model.dataset.WHDeleteDataSet;

/**
 * Delete Class
 *
 */
public class WHDelete extends WHNetwork {

    static final String[] sParamTable = { "SRC_NAME", "ALIAS", "REMOVE_SHARE", };

    private WHDeleteDataSet mDataSet;

    private ArrayList<String> mFilelist = null;
    private String mAlias = null;
    private boolean mIsShare = false;
    private int mSuccessCount = 0;
    private int mTotalCount = 0;

    /**
     * Instantiates a new WHDelete class.
     *
     * @param aUrl        Request URL
     * @param aLoginMode  login mode ("PLUS" or "BACKUP_HARD")
     */
    protected WHDelete(String aUrl, String aLoginMode) {
        mUrl = aUrl;
        mLoginMode = aLoginMode;
    }

    /**
     * Instantiates a new WHDelete class for the plus storage.
     */
    public static WHDelete newPlus() {
        return new WHDelete(WHDeleteDataSet.Constants.getUrl(), LOGIN_MODE_PLUS);
    }

    /**
     * Instantiates a new WHDelete class in backup hard.
     */
    public static WHDelete newBackuphard() {
        return new WHDelete(WHDeleteDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
    }

    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }

    public WHDeleteDataSet getDataSet() {
        return mDataSet;
    }

    /**
     * Returns 3 for an empty list and 1 otherwise. SRC_NAME must be present because size() is
     * called on it directly; REMOVE_SHARE is optional and defaults to false.
     */
    @Override
    public int setRequestData(WHRequestParam aParam) {
        Log.p("setRequestData()");

        //        SRC_NAME
        mFilelist = (ArrayList<String>) aParam.getParam("SRC_NAME");
        if (mFilelist.size() <= 0)
            return 3;

        //        ALIAS
        String tempAlias = (String) aParam.getParam("ALIAS");
        mAlias = TextUtils.isEmpty(tempAlias) ? "" : tempAlias;

        //        REMOVE_SHARE
        if (aParam.getParam("REMOVE_SHARE") != null)
            mIsShare = (Boolean) aParam.getParam("REMOVE_SHARE");
        else
            mIsShare = false;


        Log.p("isShare:" + mIsShare);
        Log.p("alias :" + mAlias);

        return 1;
    }

    protected HashMap<String, Object> getPostDataSet(String aFile) {
        // A reference comparison with LOGIN_MODE_BACKUPHARD selects the backup post-data layout;
        // every other mode gets the regular one.
        if (LOGIN_MODE_BACKUPHARD == mLoginMode)
            return WHDeleteDataSet.Constants.getHashMapBk(aFile, mAlias, mIsShare);
        else
            return WHDeleteDataSet.Constants.getHashMap(aFile, mAlias, mIsShare);
    }

    @Override
    protected void doBackground() {
        final String cookie = LOGIN_MODE_BACKUPHARD == mLoginMode ? WHDeleteDataSet.Constants.getCookieBk() : WHDeleteDataSet.Constants.getCookie() ;

        // Each entry's outcome is kept only through the count. For example, three replies of
        // "Success\r\n", any other text, and "Success" give 2/3.
        mTotalCount = mFilelist.size();
        mSuccessCount = 0;

        for (int i = 0; i < mFilelist.size(); i++) {
            HashMap<String, Object> hashMap = getPostDataSet(mFilelist.get(i));
            // Each request overwrites mResponse_html, so only the last reply reaches the data set.
            mResponse_html = queryHtmlEncoding(mUrl, cookie, hashMap, null);

            Log.p("html : " + mResponse_html);

            hashMap.clear();

            // Every "\r\n" is removed before comparing, so a reply of "Success\r\n" still counts
            // as a success.
            if ("Success".equals(mResponse_html.replace("\r\n", "")))
                mSuccessCount++;
        }

        Log.p("Success/Total : " + mSuccessCount + "/" + mTotalCount);
    }

    @Override
    protected void doPostExecute() {
        mDataSet = new WHDeleteDataSet(mResponse_html, mSuccessCount, mTotalCount);
        if (mDataSet.isSuccess()) {
            onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
        } else {
            onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
        }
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
            boolean canceled = (aEventType == WHNetworkListener.EVENT_TYPE_CANCEL) ? true : false;
            // On cancel the listener receives null instead of the data set.
            mOnContentsListener.onDelete(aEventType, (canceled ? null : mDataSet));
        } else {
            Log.e("WHContentsListener is null!!");
            onSendNetworkListener(aEventType);
        }
    }
}

/*
 * Asks the server to create a named folder at a location, sending both values through
 * encodeWithEuckr. doBackground builds the WHCreateStreamFolderDataSet itself as soon as the reply
 * arrives. doPostExecute only checks it to choose the event. Exceptions raised while delivering
 * the result are logged in doPostExecute and dropped in doCancelled, so they do not escape either
 * method.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHCreateStreamFolderDataSet;

/**
 * Stream 폴더 생성
 *
 */
public class WHCreateStreamFolder extends WHNetwork {

    static final String[] sParamTable = { "LOC", "FOLDER_NAME", };

    private WHCreateStreamFolderDataSet mDataSet = null;
    private String mLoc = null;
    private String mFolderName = null;

    public WHCreateStreamFolderDataSet getDataSet() {
        return mDataSet;
    }

    @Override
    protected void doBackground() {

        mResponse_html = queryHtmlEncoding(WHCreateStreamFolderDataSet.Constants.getUrl(),
                WHCreateStreamFolderDataSet.Constants.getCookie(),
                WHCreateStreamFolderDataSet.Constants.getHashMap(encodeWithEuckr(mLoc), encodeWithEuckr(mFolderName)), null);

        Log.p("html : " + mResponse_html);

        // If anything before this line throws, mDataSet stays null, and doPostExecute reports that
        // as a failure.
        mDataSet = new WHCreateStreamFolderDataSet(mResponse_html);
    }

    @Override
    protected void doPostExecute() {
        // A missing data set is reported as a failure, and an exception from the callback is
        // logged.
        try {
            if (mDataSet != null && mDataSet.isSuccess()) {
                onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
            } else {
                onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
            }
    } catch (Exception e) {
            Log.e("doPostExecute() : " + e);
        }
    }

    @Override
    protected void doCancelled() {
        // Any exception from the cancel callback is dropped without being logged.
        try {
        onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
        } catch (Exception e) {

        }
    }

    @Override
    protected void dofinalize() {
        Log.p("dofinalize()");
    }

    @Override
    protected void onCompleted(int aEventType) {

        if (mOnContentsListener != null) {
            boolean canceled = (aEventType == WHNetworkListener.EVENT_TYPE_CANCEL) ? true : false;
            mOnContentsListener.onCreateStreamFolder(aEventType, (canceled ? null : mDataSet));
        } else {
            Log.e("WHContentsListener is null!!");
            // Only the fallback network-listener call is guarded here; an exception from
            // onCreateStreamFolder propagates to the try block of the caller.
            try{

            onSendNetworkListener(aEventType);
            }catch (Exception e) {

            }
        }

    }

    /**
     * Always returns 1. Neither value is checked, so a null LOC or FOLDER_NAME reaches
     * encodeWithEuckr as is.
     */
    @Override
    public int setRequestData(WHRequestParam aParam) {
        mLoc = (String) aParam.getParam("LOC");
        mFolderName = (String) aParam.getParam("FOLDER_NAME");
        return 1;
    }

    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }

}

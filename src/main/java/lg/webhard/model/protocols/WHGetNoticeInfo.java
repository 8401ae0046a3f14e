/*
 * Fetches notice information from a fixed URL chosen by one of two factories and wraps the
 * response in a WHNoticeInfoDataSet. The request takes no parameters. doBackground stores the raw
 * response, and doPostExecute parses it and reports to the contents listener, or to the network
 * listener when none is set.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHNoticeInfoDataSet;

public class WHGetNoticeInfo extends WHNetwork {

    static final String[] sParamTable = {};
    private String mUrl;
    private WHNoticeInfoDataSet mDataSet;

    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }

    /**
     * The constructor is private, so instances come only from newPlus or newCowork, each bound to
     * its own URL.
     */
    private WHGetNoticeInfo(String url) {
        mUrl = url;
    }

    public static WHGetNoticeInfo newPlus() {
        return new WHGetNoticeInfo(WHNoticeInfoDataSet.Constants.getPlusUrl());
    }

    public static WHGetNoticeInfo newCowork() {
        return new WHGetNoticeInfo(WHNoticeInfoDataSet.Constants.getCoworkUrl());
    }

    public WHNoticeInfoDataSet getDataSet() {
        return mDataSet;
    }

    @Override
    public int setRequestData(WHRequestParam rp) {
        return 1;
    }

    @Override
    protected void doBackground() {
        mResponse_html = queryHtmlEncoding(mUrl, null, null, null);
        Log.p("html : " + mResponse_html);
    }

    @Override
    protected void doPostExecute() {
        // Parsing happens here rather than in doBackground, and the event is always
        // EVENT_TYPE_SUCCESS; the parsed result is not checked.
        mDataSet = new WHNoticeInfoDataSet(mResponse_html);
        onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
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
    public void onCompleted(int eventType) {
        Log.p("onCompleted() is called, eventType:" + eventType);

        if (mOnContentsListener != null) {
            mOnContentsListener.onGetNoticeInfo(eventType, eventType == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
        } else {
            Log.e("WHContentsListener is null!!");
            onSendNetworkListener(eventType);
        }
    }
}

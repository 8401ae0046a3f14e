/*
 * Sends a search string to the server and wraps the reply in a WHGetSearchListDataSet.
 * setRequestData must run first to store the text. doBackground then posts it with the search
 * cookie, and doPostExecute parses the response and turns its success flag into the event for the
 * contents listener. One factory serves the regular service and one the backup storage; they
 * differ in URL and login type.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.model.dataset.WHGetSearchListDataSet;

public class WHGetSearchList extends WHNetwork {

    static final String[] sParamTable =
            {
                    "SEARCH_STRING"
            };

    /**
     * Is null for newSearchList and LOGIN_MODE_BACKUPHARD for newSearchListBk; the same value goes
     * both to the query and to the data set parser.
     */
    private String mLoginType = null;       // 백업하드 검색 시 로그인 타입
    private String mSearchText = null;
    private WHGetSearchListDataSet mDataSet;




    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }

    protected WHGetSearchList(String url, String type) {
        mUrl = url;
        mLoginType = type;
    }

    public static WHGetSearchList newSearchList() {
        return new WHGetSearchList(WHGetSearchListDataSet.Constants.getUrl(), null);
    }

    public static WHGetSearchList newSearchListBk() {
        return new WHGetSearchList(WHGetSearchListDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
    }

    public WHGetSearchListDataSet getDataSet() {
        return mDataSet;
    }

    public String getSearchText() {
        return mSearchText;
    }

    @Override
    public int setRequestData(WHRequestParam rp) {

        mSearchText = (String) rp.getParam("SEARCH_STRING");
        Log.p("search:" + mSearchText);

        // Returns 3 for a null or empty search string and 1 otherwise.
        if (TextUtils.isEmpty(mSearchText)) return 3;

        return 1;
    }

    protected HashMap<String, Object> getPostDataSet() {
        return WHGetSearchListDataSet.Constants.getHashMap(mSearchText);
    }

    @Override
    protected void doBackground() {
        mHashMap = getPostDataSet();
        mResponse_html = queryHtmlEncoding(mUrl, WHGetSearchListDataSet.Constants.getCookie(), mHashMap, mLoginType);
        Log.p("html : " + mResponse_html);
    }

    @Override
    protected void doPostExecute() {
        // The data set is parsed on the post-execute step, so doBackground only keeps the raw html
        // in mResponse_html.
        mDataSet = new WHGetSearchListDataSet(mResponse_html, mLoginType);
        onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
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
        Log.p("onCompleted() is called");

        if ( mOnContentsListener != null ) {
            mOnContentsListener.onGetSearchList(eventType, eventType == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
        } else {
            Log.e("WHContentsListener is null!!");
            onSendNetworkListener(eventType);
        }
    }
}

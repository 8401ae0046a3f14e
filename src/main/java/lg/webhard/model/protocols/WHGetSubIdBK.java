/*
 * Queries the backup storage service and wraps the reply in a WHGetSubIdBKDataSet. No request
 * values are needed. doBackground sends the query with a fixed URL and cookie under the backup
 * login mode, and doPostExecute parses the response and reports the data set's success flag to the
 * contents listener or to the network listener.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHGetSubIdBKDataSet;

//backup
public class WHGetSubIdBK extends WHNetwork {

    static final String[] sParamTable ={ };

    private WHGetSubIdBKDataSet mDataSet;


    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }

    public WHGetSubIdBKDataSet getDataSet() {
        return mDataSet;
    }

    @Override
    public int setRequestData(WHRequestParam wp) {
        Log.p("setRequestData()");

        return 1 ;
    }


    @Override
    protected void doBackground() {
        // The post map is null, so only the URL, the cookie and LOGIN_MODE_BACKUPHARD shape the
        // request.
        mResponse_html = queryHtmlEncoding(WHGetSubIdBKDataSet.Constants.getUrl(), WHGetSubIdBKDataSet.Constants.getCookie(), null, LOGIN_MODE_BACKUPHARD);
        Log.p("html : "+mResponse_html);
    }

    @Override
    protected void doPostExecute() {
        // On cancel, onCompleted passes null instead of this data set.
        mDataSet = new WHGetSubIdBKDataSet(mResponse_html);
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

        Log.p("onCompleted() is called, eventType:"+eventType);

        if( mOnContentsListener != null ) {
            mOnContentsListener.onGetSubIdForBK(eventType, eventType == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
        } else {
            Log.e("WHContentsListener is null!!");
            onSendNetworkListener(eventType);
        }
    }
}

/*
 * Requests notice-popup data for a user id. setRequestData requires a non-empty "User" value.
 * doBackground splits the id with getEncPair into two values for the post map, queries, and builds
 * the WHNotiPopupDataSet right there in the background. doPostExecute reports success or failure
 * from that dataset, and exceptions thrown while reporting are swallowed.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.model.dataset.WHNotiPopupDataSet;

public class WHNotiPopup extends WHNetwork
{
	private WHNotiPopupDataSet mDataSet = null;
	private String mId = null;
	static final String[] sParamTable = {"User"};
	
	@Override
	protected void doBackground() 
	{
		// Element 0 and element 1 of the pair become the two arguments of getHashMap, so the pair
		// must have at least two entries.
		String[] idPair = getEncPair(mId);
		HashMap<String, Object> hMap = WHNotiPopupDataSet.getHashMap(idPair[0], idPair[1]);
		
		mResponse_html
		= queryHtmlEncoding(WHNotiPopupDataSet.Constants.getUrl(), 
							WHNotiPopupDataSet.Constants.getCookie(), 
							hMap,
							null);
		
		mDataSet = new WHNotiPopupDataSet(mResponse_html);
		Log.debugSingleLine("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute() 
	{
		try{
			// If the dataset is missing or the listener throws, the exception is swallowed and no
			// event is sent.
			onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS:WHNetworkListener.EVENT_TYPE_FAIL);
		}catch(Exception e) {}
		
	}
	
	@Override
	protected void doCancelled()
	{
		try{
			onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
		}catch(Exception e) {}
	}
	
	@Override
	protected void dofinalize() {
		Log.debugSingleLine("dofinalize()");
	}


	@Override
	protected void onCompleted(int eventType)
	{
		Log.debugSingleLine("onCompleted() is called, eventType:" + eventType);
		
		if (mOnContentsListener != null)
		{
			mOnContentsListener.onNotiPopup(eventType, eventType == WHNetworkListener.EVENT_TYPE_CANCEL ? null : this.mDataSet);
		}
		else
		{
			Log.error("WHContentsListener is null!!");
			try{
				onSendNetworkListener(eventType);
			}catch(Exception e) {}
		}
	}

	@Override
	public int setRequestData(WHRequestParam request)
	{
		mId = (String) request.getParam("User");
		
		// A null or empty id returns 3. Otherwise the request is accepted with 1.
		if(mId == null || mId.length() <= 0)
		{
			return 3;
		}
		
		return 1;
	}

	@Override
	protected String[] getRequestParamtable()
	{
		return sParamTable;
	}

}

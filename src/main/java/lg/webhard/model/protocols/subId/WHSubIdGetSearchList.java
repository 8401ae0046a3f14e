/*
 * Searches a source user's files by text. The parent keeps the search string and runs the request,
 * while this subclass adds the user and targets the sub-ID search URL.
 */
package lg.webhard.model.protocols.subId;

import android.text.TextUtils;

import java.util.HashMap;

import lg.webhard.model.dataset.WHGetSearchListDataSet;
import lg.webhard.model.protocols.WHGetSearchList;
import lg.webhard.model.protocols.WHRequestParam;

public class WHSubIdGetSearchList extends WHGetSearchList {
    static final String[] sParamTable = 
    {
        "SEARCH_STRING", 
        "SRC_USER",
    };
    
    private String mSrcuser = null;
    
    public WHSubIdGetSearchList() {
        super(WHGetSearchListDataSet.Constants.getUrlBkSubId(), LOGIN_MODE_BACKUPHARD);
    }        
    
    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }
    
    @Override
    public int setRequestData(WHRequestParam param) {
    	// Because the user check comes first, a request with no user returns 3 even when the
    	// search string is valid.
    	mSrcuser = (String) param.getParam("SRC_USER");
		
		if(TextUtils.isEmpty(mSrcuser)) {
			return 3;
		}
    	return super.setRequestData(param);
    }
    
    @Override
    protected HashMap<String, Object> getPostDataSet() {
    	// The body pairs the parent's search text with the stored user; if setRequestData has not
    	// succeeded, mSrcuser is null here.
    	return WHGetSearchListDataSet.Constants.getHashMapSubId(getSearchText(), mSrcuser);
    }
}

/*
 * Lists a source user's folder. The parent parses the parameters and this subclass adds the user,
 * who is sent together with the folder name, the subtree flag and the directory mode.
 */
package lg.webhard.model.protocols.subId;

import android.text.TextUtils;

import java.util.HashMap;

import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.protocols.WHGetList;
import lg.webhard.model.protocols.WHRequestParam;

public class WHSubIdGetList extends WHGetList {
    static final String[] sParamTable = 
    {
        "SRC_NAME", 
        "SUBTREE", 
        "SRC_USER",
        "DIR_MODE",
    };
    
	private String mSrcUser = null;
	    
    public WHSubIdGetList() {
        super(WHGetListDataSet.Constants.getListUrlBkSubId(null), LOGIN_MODE_BACKUPHARD);
    }    
    
    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }
    
    @Override
    public int setRequestData(WHRequestParam param) {
    	// The user must be present. Otherwise the method returns 3 and the parent's parsing of
    	// SRC_NAME, SUBTREE and DIR_MODE does not run.
    	mSrcUser = (String) param.getParam("SRC_USER");
		
		if(TextUtils.isEmpty(mSrcUser)) {
			return 3;
		}
    	return super.setRequestData(param);
    }
    
    @Override
    protected HashMap<String, Object> getPostDataSet() {
    	// The folder name, subtree and dir mode come from the parent's getters, and the user comes
    	// from this class.
    	return WHGetListDataSet.Constants.getSubIdListHashMap(getCurrentFolderName(), mSrcUser, getSubtree(), getDirmode());
    }
}

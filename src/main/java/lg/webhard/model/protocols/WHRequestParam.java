/*
 * Holds named request parameters whose allowed keys are fixed at construction from a protocol's
 * param table. setParam ignores unknown names, and getParam returns null for unknown or unset
 * keys.
 */
package lg.webhard.model.protocols;

import java.util.HashMap;

public final class WHRequestParam {

	private HashMap<String, Object> mMap = new HashMap<String, Object>();
	
	public WHRequestParam(String[] paramTable) {
		if(paramTable==null||paramTable.length<=0)	return ;
		for( int i = 0 ; i < paramTable.length ; i++ ) {
			mMap.put(paramTable[i],null);
		}
	}
	
	public void setParam(String name, Object param){
		if(mMap.containsKey(name)) {
			mMap.put(name, param);
		}
	}
	
	public Object getParam(String name) {
		if(mMap.containsKey(name)) {
			return mMap.get(name);
			
		}
		return null;
	}
}

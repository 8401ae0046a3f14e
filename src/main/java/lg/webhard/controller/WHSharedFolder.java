/*
 * Keeps a process-wide map from folder path to that folder's share permission and shared id,
 * reached through a lazily created singleton. put stores or replaces an entry. The getters answer
 * for a path, with defaults for unknown paths, and remove and containsKey manage membership.
 */
package lg.webhard.controller;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHSharedFolder {
	private final static String STR_NOT_FOUND_HASH_KEY = "Not found hask key.";
	private static volatile WHSharedFolder mSelf = null;
	
	private HashMap<String, Object> mMap = null;

	private WHSharedFolder() {
		mMap = new HashMap<String, Object>();
	}

	/**
	 * Double-checked locking: the volatile field lets the unsynchronised first check see a fully
	 * built instance, and the second check inside the lock stops two threads from both creating
	 * one.
	 */
	public static WHSharedFolder getInstance() {
		if (mSelf == null)
			synchronized (WHSharedFolder.class) {
				if (mSelf == null)
					mSelf = new WHSharedFolder();
			}

		return mSelf;
	}

	/**
	 * Rejects an empty path or permission with false, while sharedid may be empty. An existing
	 * path is overwritten after a log line. Example: put("/a", "R", "x") then getPermission("/a")
	 * gives R and getSharedId("/a") gives x.
	 */
	public boolean put(String path, String permission, String sharedid) {

		Log.d("key/permission/sharedid : " + path +"/"+ permission +"/"+ sharedid);
		
		if (TextUtils.isEmpty(permission) || TextUtils.isEmpty(path)) {
			String error = TextUtils.isEmpty(permission) ? "permission" : "shared";
			error += "is empty value";
			Log.e(error);			
			return false;
		}
		
		if (mMap.containsKey(path))
			Log.e("Aleady exists and replace, key:" + path);
	    
		SharedFolderItems items = new SharedFolderItems();	
		items.setPermission(permission);
		items.setSharedId(sharedid);
		mMap.put(path, items);   
	 
		return true;
	}

	/**
	 * Unknown paths default to RW here, while getSharedId returns null for them; put only ever
	 * stores SharedFolderItems, so the casts hold.
	 */
	public String getPermission(String path) {
		if (mMap.containsKey(path)) 
			return ((SharedFolderItems)mMap.get(path)).getPermission();		
		else 
			return "RW";
	}
	
	public String getSharedId(String path) {
		if (mMap.containsKey(path))	
			return ((SharedFolderItems)mMap.get(path)).getSharedId();		
		else 
			return null;	
	}

	
	public void remove(String path) {
		if (mMap.containsKey(path))
			mMap.remove(path);
		
	}
	
	public boolean containsKey(String path) {
		return mMap.containsKey(path);
	}
	
	private class SharedFolderItems {
		private String mPermission = null;
		private String mSharedId = null;
		
		public String getPermission() {
			return mPermission;
		}
		public void setPermission(String mPermission) {
			this.mPermission = mPermission;
		}
		public String getSharedId() {
			return mSharedId;
		}
		public void setSharedId(String mSharedId) {
			this.mSharedId = mSharedId;
		}
	}
}

/*
 * Keeps one process-wide map from a folder path to that folder's sharing permission and shared id.
 * Callers register entries with put, then query permission or id by the same path string. A path
 * that is not registered reads as permission "RW" with no shared id.
 */
package lg.webhard.controller;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class SharedFolderRegistry {
	
	private final static String STR_NOT_FOUND_HASH_KEY = "Not found hask key.";
	
	/**
	 * Volatile, so the double-checked locking in getInstance lets other threads see a fully
	 * constructed instance.
	 */
	private static volatile SharedFolderRegistry instance = null;
	/**
	 * Values are SharedFolderItems, cast back on every read.
	 */
	private HashMap<String, Object> entries = null;
	
	private class SharedFolderItems {
		
		private String permission = null;
		private String sharedId = null;
				
		public String getPermission() {
			return permission;
		}

		public void setPermission(String permission) {
			this.permission = permission;
		}

		public String getSharedId() {
			return sharedId;
		}

		public void setSharedId(String sharedId) {
			this.sharedId = sharedId;
		}

	}
	
	private SharedFolderRegistry() {
		entries = new HashMap<String, Object>();
	}
	
	public static SharedFolderRegistry getInstance() {
		
		if (instance == null) { 
			synchronized (SharedFolderRegistry.class) {
				if (instance == null) {
					instance = new SharedFolderRegistry();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Stores only when both path and permission are non-empty; sharedId may be null or empty. An
	 * existing path is overwritten, and that is only logged. Returns true when stored.
	 */
	public boolean put(String path, String permission, String sharedId) {
		boolean result = false;
		
		Log.d("key/permission/sharedid : " + path + "/" + permission + "/" + sharedId);
		
		if (TextUtils.isEmpty(permission) == false && 
				TextUtils.isEmpty(path) == false) {
			
			if (entries.containsKey(path) == true) {
				// path - unique key
				
				Log.e("Aleady exists and replace, key:" + path);
			}
			
			SharedFolderItems itemEntry = new SharedFolderItems();
			itemEntry.setPermission(permission);
			itemEntry.setSharedId(sharedId);
			
			entries.put(path, itemEntry);
			
			result = true;
		} else {
			// Names "permission" when that is empty; otherwise it was the path that was empty.
			Log.e((TextUtils.isEmpty(permission) ? "permission" : "shared") + "is empty value");
		}
		

		return result;
	}
	
	public String getPermission(String path) {
		
		// Stored permissions are never empty, because put rejects them.
		String permission = "RW"; //none shared
		if (entries.containsKey(path)) {
			SharedFolderItems itemEntry = (SharedFolderItems) entries.get(path);
			permission = itemEntry.getPermission();
		}
		
		return permission;
	}
	
	public String getSharedId(String path) {
		
		// Null both for unknown paths and for entries stored with a null sharedId.
		String sharedId = null;
		if (entries.containsKey(path)) {
			SharedFolderItems itemEntry = (SharedFolderItems) entries.get(path);
			sharedId = itemEntry.getSharedId();
		}

		return sharedId;
	}
	
	public void remove(String path) {
		
		if (entries.containsKey(path)) {
			entries.remove(path);
		}
	}
	
	public boolean containsKey(String path) {
		return entries.containsKey(path);
	}

}

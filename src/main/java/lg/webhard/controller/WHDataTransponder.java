package lg.webhard.controller;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;
import java.util.UUID;

/**
 * Process-wide store of objects under string keys. Each entry keeps a kind and an optional
 * ResultCallback.
 */
public class WHDataTransponder {

	/**
	 * Values are always WHDataTransponderItem, and get and getListener cast on that basis.
	 */
	private HashMap<String, Object> items = null; //key:WHDataTransponderItem

	// Singleton
	private static volatile WHDataTransponder instance;

	private WHDataTransponder() {
		items = new HashMap<String, Object>();
	}

	public static WHDataTransponder getInstance() {
		if (instance == null) {
			synchronized (WHDataTransponder.class) {
				if (instance == null) {
					instance = new WHDataTransponder();
				}
			}
		}
		return instance;
	}

	/**
	 * Key값을 생성한다.
	 * 
	 * @return String
	 */
	public String newKey() {
		// A random UUID, so keys made here are practically unique among stored entries.
		String key = UUID.randomUUID().toString();

		Log.d("new key : " + key);

		return key;
	}

	/**
	 * 해당 Key에 Object Data를 입력한다.
	 * 
	 * @param String
	 * @param Object
	 * @param int
	 * @return boolean
	 */
	public boolean put(String key, Object obj, int kind) {
		Log.d("key : " + key);
		Log.d("obj : " + obj);
		Log.d("kind : " + kind);
		
		// A null object or a null or empty key is rejected with false.
		if (obj == null || TextUtils.isEmpty(key)) {
			Log.e("empty value");
			return false;
		}
		
		// An existing key is never overwritten. The old item stays and false is returned, so
		// callers must remove the key before reusing it.
		if (items.containsKey(key)) {
			return false;
		}
		
		WHDataTransponderItem item;
		item = new WHDataTransponderItem();
		item.setKind(kind);
		item.setObj(obj);

		items.put(key, item);
		return true;
	}

	/**
	 * 해당 Key에 콜백 리스너를 설정하고 Object Data를 입력한다.
	 * 
	 * @param ResultCallback
	 * @param String
	 * @param Object
	 * @param int
	 * @return boolean
	 */
	public boolean put(ResultCallback listener, String key, Object obj,
			int kind) {
		Log.d("key : " + key);
		Log.d("obj : " + obj);
		Log.d("kind : " + kind);
		
		// Same rules as the other put, but a listener is also required.
		if (listener == null || obj == null || TextUtils.isEmpty(key)) {
			Log.e("empty value");
			return false;
		}
		
		if (items.containsKey(key)) {
			return false;
		}
		WHDataTransponderItem item;
		item = new WHDataTransponderItem();
		item.setKind(kind);
		item.setObj(obj);
		item.setListener(listener);

		items.put(key, item);
		return true;
	}

	/**
	 * 해당 Key의 Object Data 값을 가져온다.
	 * 
	 * @param key
	 * @return Object
	 */
	public Object get(String key) {
		// Stored objects are never null, so null here means the key is absent.
		if (items.containsKey(key)) {
			return ((WHDataTransponderItem) items.get(key)).getObj();
		}
		return null;
	}

	/**
	 * 해당 Key의 Object Data 값을 삭제한다.
	 * 
	 * @param key
	 */
	public void remove(String key) {
		if (items.containsKey(key)) {
			items.remove(key);
		}
	}

	/**
	 * 해당 Key 값에 콜백 리스너가 존재하면 반환한다.
	 * 
	 * @param key
	 */
	public ResultCallback getListener(String key) {
		// Returns null for an unknown key and also for entries stored by the three-argument put,
		// which sets no listener.
		if (items.containsKey(key)) {
			Log.d("find listener..");
			return ((WHDataTransponderItem) items.get(key)).getListener();
		} else {
			Log.d("Not find listener..");
		}

		return null;
	}

	public boolean containsKey(String key) {
		return items.containsKey(key);
	}

	private class WHDataTransponderItem {
		private ResultCallback listener = null;
		private Object obj = null;
		private int kind = 0;

		public ResultCallback getListener() {
			return listener;
		}

		public void setListener(ResultCallback listener) {
			this.listener = listener;
		}

		public Object getObj() {
			return obj;
		}

		public void setObj(Object obj) {
			this.obj = obj;
		}

		public int getKind() {
			return kind;
		}

		public void setKind(int kind) {
			this.kind = kind;
		}

	}
}

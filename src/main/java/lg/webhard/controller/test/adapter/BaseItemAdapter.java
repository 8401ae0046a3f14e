/*
 * Base list adapter that answers getCount and getItem from the caller's list and passes view
 * building to the subclass: getView logs the position, then delegates to getViewAdapter.
 */
package lg.webhard.controller.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

public abstract class BaseItemAdapter<T> extends ArrayAdapter<T> {
	
	public static final int TYPE_DELETE = 0;
	public static final int TYPE_REFRESH = 1;
	
	public static final String DUMMY = "dummy";
	
	protected Context context;
	protected int resourceId;
	protected ArrayList<T> items = new ArrayList<T>();
	protected OnAdapterEvent listener;
	
	public BaseItemAdapter(Context context, int resource, ArrayList<T> objects, OnAdapterEvent listener) {
		super(context, resource, objects);
		this.context = context;
		// The caller's list object is kept, not copied, so changes made to it later show through
		// getCount and getItem.
		this.items = objects;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public T getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public void add(T object) {
		// Appends to the kept list only; the list view redraws after notifyDataSetChanged is
		// called.
		items.add(object);
	}
	
	public interface OnAdapterEvent {
		public void OnClickEvent(int index);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("position : " + position);
		return getViewAdapter(position, convertView, parent);
	}
	
	public abstract View getViewAdapter(int position, View convertView, ViewGroup parent);
}

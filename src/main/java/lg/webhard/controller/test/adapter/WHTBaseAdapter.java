/*
 * Backs an ArrayAdapter with its own item list: count, item lookup and add all go to mItemList,
 * and getView logs the position and then hands row building to the subclass's getViewAdapter. The
 * listener takes an int type, with TYPE_DELETE and TYPE_REFRESH defined as its values.
 */
package lg.webhard.controller.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

public abstract class WHTBaseAdapter<T> extends ArrayAdapter<T> {

	protected ArrayList<T> mItemList = new ArrayList<T>();
	protected OnAdapterEvent mOnAdapterEventListener = null;

	public static final String DUMMY = "dummy";
	public static final int TYPE_DELETE = 0;
	public static final int TYPE_REFRESH = 1;

	protected Context mContext;
	protected int mLayout;

	public WHTBaseAdapter(Context context, int layout, ArrayList<T> itemlist, OnAdapterEvent event) {
		super(context, layout, itemlist);
		mContext = context;
		// The caller's list is kept by reference, so later changes to it show up in getCount and
		// getItem.
		mItemList = itemlist;
		mOnAdapterEventListener = event;
	}

	public interface OnAdapterEvent {
		void OnClickEvent(int type);
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public T getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public void add(T t) {
		// Adds only to mItemList and does not call notifyDataSetChanged here.
		mItemList.add(t);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("position : " + position);		
		return getViewAdapter(position, convertView, parent);
	}

	public abstract View getViewAdapter(int position, View convertView, ViewGroup parent);

}

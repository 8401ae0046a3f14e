/*
 * Concrete adapter whose row builder logs the position and list size and then returns the recycled
 * view it was given as is, without inflating or binding any row.
 */
package lg.webhard.controller.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

public class WHTMainAdapter<T> extends WHTBaseAdapter<T> {

	public WHTMainAdapter(Context context, int layout, ArrayList<T> itemlist, OnAdapterEvent event) {
		super(context, layout, itemlist, event);
	}

	@Override
	public View getViewAdapter(int position, View convertView, ViewGroup parent) {
		Log.d("position : " + position + ", mItemList.size():" + mItemList.size());
		return convertView;
	}

}

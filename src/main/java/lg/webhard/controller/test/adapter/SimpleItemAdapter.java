/*
 * Minimal concrete adapter over a raw-typed list: getViewAdapter only logs the position and list
 * size, then returns the recycled convertView unchanged.
 */
package lg.webhard.controller.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

public class SimpleItemAdapter extends BaseItemAdapter {

	public SimpleItemAdapter(Context context, int resource, ArrayList objects,
			OnAdapterEvent listener) {
		super(context, resource, objects, listener);
	}

	@Override
	public View getViewAdapter(int position, View convertView, ViewGroup parent) {
		Log.d("position : " + position + ", mItemList.size():" + items.size());
		return convertView;
	}
	
}

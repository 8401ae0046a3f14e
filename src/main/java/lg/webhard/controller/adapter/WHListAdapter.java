/*
 * Base list adapter over a FileListData of ContentListItem, with a separate search-result list and
 * preferences held for subclasses. Count, item lookup and the checked and menu queries all walk
 * mItems, so setArrayListData must be called before the list asks for its count or items. getView
 * returns null here, so visible rows depend on a subclass overriding it.
 */
package lg.webhard.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.dataset.WHGetSearchListDataSet;

/**
 * @Class Name : WHListAdapter.java
 * 
 */
public class WHListAdapter extends BaseAdapter {			
	
	protected Context mContext;
	protected FileListData mItems = null;
	protected AppPreferences mProperties= null;
	
	
	/**
	 * Only stored and returned by its setter and getter; no other method here reads it.
	 */
	private ArrayList<WHGetSearchListDataSet.SearchedFile> mSearchListData = null;

	
	public WHListAdapter() {}
	
	public WHListAdapter(Context context) {
		mContext = context;
	}
	
	public void setArrayListData(FileListData items) {
		mItems = items;
	}

	public void setSearchListData(ArrayList<WHGetSearchListDataSet.SearchedFile> items) {
		mSearchListData = items;
	}
	
	public ArrayList<WHGetSearchListDataSet.SearchedFile> getSearchListData() {
		return mSearchListData;
	}
	
	/**
	 * Returns true at the first checked item; an empty list gives false.
	 */
	public boolean isListDataChecked() {
		boolean bchecked = false;
	
		for(ContentListItem data: mItems ) {
			if(data.getCheckbox()) {
				bchecked = true;
				return bchecked;
			}
		}		
		return bchecked;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}	
	
	@Override
	public ContentListItem getItem(int position) {
		//TODO 아래 조건이 왜 붙어 있는지 확인이 필요함
		if(mItems.size()>position) {
			return mItems.get(position);		
		}
		return null;
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are inserted or removed before it.
		return position;
	}

	public void setProperties(AppPreferences properties) {
		mProperties = properties;		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		return null;
	}
	
	/**
	 * Returns the name of the first item whose content menu is visible, or null if none is.
	 */
	public String getContentItemName() {
		for(ContentListItem data: mItems ) {
			if(data.getContentMenuVisible()){
				return data.getName();
			}			
		}
		return null;
	}
	
	/**
	 * Builds a new list in the adapter's order holding the checked items themselves; it is empty
	 * when nothing is checked.
	 */
	public ArrayList<ContentListItem> getItemCheckedList() {
		Log.d("getItemCheckedList   start");
		ArrayList<ContentListItem> list = new ArrayList<ContentListItem>();
		for(ContentListItem checked: mItems ) {
			if(checked.getCheckbox()){
				list.add(checked);
			}			
		}
		Log.d("getItemCheckedList   end");
		return list;
	}
}

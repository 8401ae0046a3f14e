/*
 * Wraps a FileListData list as a list adapter and answers questions about its items, such as which
 * ones are checked and which one has its content menu visible. A separate search result list is
 * only stored and handed back. Subclasses supply the views. setArrayListData must be called before
 * any method that reads the items, because the list starts as null.
 */
package lg.webhard.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.dataset.WHGetSearchListDataSet;

public class ContentBaseAdapter extends BaseAdapter {

    protected FileListData itemList = null;
    protected Context context;
    protected AppPreferences properties = null;
    private ArrayList<WHGetSearchListDataSet.SearchedFile> searchList = null;

    public ContentBaseAdapter() {

    }

    public ContentBaseAdapter(Context context) {
        this.context = context;
    }

    public void setArrayListData(FileListData arrayList) {
        this.itemList = arrayList;
    }

    public void setSearchListData(ArrayList<WHGetSearchListDataSet.SearchedFile> arrayList) {
        searchList = arrayList;
    }

    public ArrayList<WHGetSearchListDataSet.SearchedFile> getSearchListData() {
        return searchList;
    }

    /**
     * Stops at the first checked item; an empty list gives false.
     */
    public boolean isListDataChecked() {
        boolean result = false;
        for (ContentListItem s : itemList) {
            if (s.getCheckbox()) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    /**
     * Positions at or past the end give null instead of throwing, so callers such as a subclass's
     * getView must allow for a null item.
     */
    @Override
    public ContentListItem getItem(int position) {
        if (itemList.size() > position) {
            return itemList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    public void setProperties(AppPreferences properties) {
        this.properties = properties;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Returns the name of the first item whose content menu is marked visible, or null if no item
     * is.
     */
    public String getContentItemName() {
        for (ContentListItem s : itemList) {
            if (s.getContentMenuVisible()) {
                return s.getName();
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, keeping the checked items in list order; the adapter's own
     * list is left unchanged.
     */
    public ArrayList<ContentListItem> getItemCheckedList() {
        Log.d("getItemCheckedList   start");

        ArrayList<ContentListItem> checkedItemList = new ArrayList<ContentListItem>();

        for (ContentListItem s : itemList) {
            if (s.getCheckbox()) {
                checkedItemList.add(s);
            }
        }

        Log.d("getItemCheckedList   end");
        return checkedItemList;

    }
}

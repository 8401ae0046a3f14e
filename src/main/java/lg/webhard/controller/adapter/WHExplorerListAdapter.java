/*
 * Creates explorer rows as WHExplorerListItemView in the configured list mode and binds each one
 * to a ContentListItem from the FileListData passed in. When a selection listener is set, each
 * bound row gets an inner listener. That listener clears the flags of the previously checked item,
 * reports whether any item is checked, and sends taps to the file or folder callback depending on
 * file type. Rows are tracked strongly in itemViews and weakly in recycleList; recycleHalf frees
 * the oldest half when row construction runs out of memory. destroy releases everything and nulls
 * the fields, so it must be the last call made on the adapter.
 */
package lg.webhard.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valdafen.library.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.listener.OnContentListener;
import lg.webhard.controller.listener.OnFileSelectListener;
import lg.webhard.controller.listener.OnItemListener;
import lg.webhard.controller.BaseActivity;
import lg.webhard.view.WHExplorerListItemView;

public class WHExplorerListAdapter extends ContentBaseAdapter {

    /**
     * Both hold the most recently checked item. When a different item is checked, the first has
     * its content-menu touch cleared and the second its button flag cleared.
     */
    private ContentListItem previousCheckedItem = null;
    private ContentListItem lastCheckedItem = null;

    private OnItemListener itemListener = null;
    private OnFileSelectListener selectionListener = null;

    /**
     * Used only when a new row is constructed, so changing it does not affect rows that already
     * exist.
     */
    private int listMode = 0;

    private Context context = null;
    private List<WeakReference<View>> recycleList = new ArrayList<WeakReference<View>>();

    private ArrayList<WHExplorerListItemView> itemViews = new ArrayList<WHExplorerListItemView>();

    public WHExplorerListAdapter(Context context, FileListData fileList){
        this.context = context;
        setArrayListData(fileList);
    }

    public void recycle() {
        BaseActivity.unbindView(recycleList);
    }

    public void recycleHalf() {
        // Integer division: with 7 tracked views the 3 oldest are unbound and removed from the
        // front.
        int half = this.recycleList.size()/2;
        BaseActivity.unbindView(
                this.recycleList.subList(0, half));
        for (int i=0; i<half; i++) {
            this.recycleList.remove(0);
        }
    }

    /**
     * Overloads chosen by the argument's static type; each sets its own field, and getView applies
     * each one separately.
     */
    public void setListener(OnItemListener listener) {
        this.itemListener = listener;
    }

    public void setListener(OnFileSelectListener listener) {
        this.selectionListener = listener;
    }

    public void setListmode(int listMode) {
        this.listMode = listMode;
    }

    public void destroy() {
        for (WHExplorerListItemView item : this.itemViews) {
            item.destroy();
            BaseActivity.unbindView(item);
        }
        this.itemViews.clear();

        this.recycle();

        this.itemListener = null;
        this.selectionListener = null;
        this.previousCheckedItem = null;
        this.lastCheckedItem = null;
        // These fields become null, so getView, recycle and recycleHalf must not run after
        // destroy.
        this.context = null;
        this.recycleList = null;
        this.itemViews = null;
        System.gc();
    }

    // item listener
    private class ListItemListener implements OnContentListener {
        @Override
        public void onClickContentMenu(ContentListItem contentItem, int viewId) { }

        @Override
        public void onCheckboxChecked(ContentListItem checkedItem) {
            try {

                // set previous item as unchecked
                if (previousCheckedItem != null && previousCheckedItem != checkedItem) {
                    previousCheckedItem.setContentMenuTouch(false);
                }

                // set items as unchecked when current item is not same as previous item
                if (lastCheckedItem != null && lastCheckedItem != checkedItem) {
                    lastCheckedItem.setButton(false);
                }

                // Both references move to the new item even when it was already the checked one.
                previousCheckedItem = checkedItem;
                lastCheckedItem = checkedItem;

                if (selectionListener != null) {
                    // Reports the checked state of the whole list after this change, not just of
                    // this item.
                    if (isListDataChecked()) {
                        selectionListener.onListChecked(true);
                    } else {
                        selectionListener.onListChecked(false);
                    }
                }

                // notify list data set is changed
                notifyDataSetChanged();
            } catch (Exception e) {
                // Any exception is printed and swallowed, so the callback and the refresh above
                // may be skipped.
                e.printStackTrace();
            }
        }

        @Override
        public void onListSelected(ContentListItem item) {
            if (selectionListener != null) {
                // Any type other than FILE is treated as a folder.
                if (item.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
                    selectionListener.onFileSelected(item);
                } else {
                    selectionListener.onFolderSelected(item);
                }
            }
        }
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                convertView = new WHExplorerListItemView(context, listMode);
            } catch (OutOfMemoryError e) {
                Log.e("WHExplorerListAdapter mRecycleList size:" + this.recycleList.size());
                // size/2 > 0 means at least two tracked views, the least for which recycleHalf
                // frees anything. For example, 3 tracked with 2 visible frees 1 view and retries.
                if (this.recycleList.size() / 2 > 0 && this.recycleList.size() > parent.getChildCount())
                {
                    e.printStackTrace();
                    this.recycleHalf();
                    System.gc();
                    // convertView is still null, so the recursive call tries to construct the row
                    // again.
                    return getView(index, convertView, parent);
                } else {
                    Log.e("WHExplorerListAdapter mRecycleList size:" + this.recycleList.size());
                    throw e;
                }
            }
        }

        ContentListItem item = this.getItem(index);
        if (item != null) {
            WHExplorerListItemView itemView = (WHExplorerListItemView) convertView;
            itemView.setItem(item);

            itemView.setItemLayout();

            if (this.selectionListener != null) {
                // A new ListItemListener is created for each bind, and all instances share the
                // adapter's checked-item fields.
                itemView.setListener(new ListItemListener());
            }

            if (this.itemListener != null) {
                itemView.setListener(this.itemListener);
            };

        }

        // Every returned view is tracked once so recycle() and destroy() can release it later.
        if (!this.itemViews.contains(convertView)) {
            this.recycleList.add(new WeakReference<View>(convertView));
            this.itemViews.add((WHExplorerListItemView)convertView);
        }

        return convertView;
    }
}

/*
 * Adapts a download list to WHFileManagerListItemView rows. The row count and getItem come from
 * the list passed in, but each row's data comes from the manager by the same index, so the list
 * and the manager must list items in the same order.
 */
package lg.webhard.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.DownUploadListItem;
import lg.webhard.view.WHFileManagerListItemView;

public class WHFileManagerDownloadListAdapter extends BaseAdapter {
    private Context                     context;
    private ArrayList<DownUploadListItem>       itemList = new ArrayList<DownUploadListItem>();

    private DownloadUploadManagerClient manager;

    private ImageView icon;
    private TextView label, sizeView, statusView;

    public WHFileManagerDownloadListAdapter(Context context, ArrayList<DownUploadListItem> list, DownloadUploadManagerClient downloadManager){
        this.context    = context;
        this.itemList   = list;
        manager         = downloadManager;
    }

    @Override
    public int getCount() {
        // A null list yields no rows instead of an exception.
        if(itemList == null) return 0;
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        if(itemList == null) return null;
        // Returns the item's source file name, not the item itself.
        return itemList.get(position).getSrcFileName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null)
            convertView = new WHFileManagerListItemView(context);

        // Row data is read from the manager rather than from itemList; when it returns null the
        // recycled view is returned unchanged and keeps its previous content.
        DownUploadListItem item = manager.getWithIndex(position);
        if(item != null)
            ((WHFileManagerListItemView) convertView).setItemLayout(item);

        return convertView;
    }

}

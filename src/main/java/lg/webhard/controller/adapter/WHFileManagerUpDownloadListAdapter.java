/*
 * Adapts the manager's upload or download entries to WHFileManagerListItemView rows. The row count
 * and every item come from the manager by index. Each bound row gets a listener that hands the id
 * it reports to manager.cancel. An index with no item is drawn as an empty placeholder view.
 */
package lg.webhard.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import lg.webhard.controller.listener.OnClickEventListener;
import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.DownUploadListItem;
import lg.webhard.view.WHFileManagerListItemView;

public class WHFileManagerUpDownloadListAdapter extends BaseAdapter {
    private Context context;
    private DownloadUploadManagerClient manager;
    private int mode = 0;

    private static int STATE_CODE_21 = 21;
    private static int STATE_CODE_22 = 22;
    private static int STATE_CODE_23 = 23;

    public WHFileManagerUpDownloadListAdapter(Context context, DownloadUploadManagerClient downloadUploadManagerClient, int mode) {

        this.context    = context;
        this.manager    = downloadUploadManagerClient;
        this.mode       = mode;
    }

    @Override
    public int getCount() {
        // A null manager yields zero rows, so the list view never calls getView in that case.
        if(manager != null)
            return manager.getCount();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
           return manager != null ? manager.getWithIndex(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {

        // Also replaces a plain placeholder View made for a missing item, so only
        // WHFileManagerListItemView instances are cast and bound.
        if(!(convertView instanceof WHFileManagerListItemView))
            convertView = new WHFileManagerListItemView(context);


        DownUploadListItem item = manager.getWithIndex(position);
        if(item != null) {
            // Any exception while binding is printed and the row is still returned, possibly only
            // partly bound.
            try {
                ((WHFileManagerListItemView) convertView).setListener(new UpDownLoadCancelListener());
                ((WHFileManagerListItemView) convertView).setItemLayout(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            // An index the manager cannot resolve gets an empty view instead of a stale recycled
            // row.
            convertView = new View(context);
        }

        return convertView;
    }

    /**
     * Forwards the id received from a row's click to the manager's cancel method.
     */
    private class UpDownLoadCancelListener implements OnClickEventListener{

        @Override
        public void onClikEvent(String id) {
            manager.cancel(id);
        }
    }

}

/*
 * Fills a share-link grid: each cell shows a label from the list and an icon chosen by comparing
 * that label with the share-target string resources. Views are reused through a holder stored in
 * each cell's tag. A label that matches no resource keeps the default icon.
 */
package lg.webhard.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.webhard.R;

public class WHDialogShareLinkPopupAdapter extends ArrayAdapter<String> {

    /**
     * The same list given to the superclass, read directly in getView to get each label.
     */
    private ArrayList<String> itemList;
    private LayoutInflater inflater;
    private android.view.View.OnClickListener listener;
    protected Context context;

    /*
     * constructor
     */
    public WHDialogShareLinkPopupAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.itemList = objects;
        this.inflater = LayoutInflater.from(context);
    }

    // pass listener to adapter.
    public void setListener(android.view.View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds a cell's icon and label views, so a recycled cell skips the findViewById lookups.
     */
    private class ShareLinkViwHolderItem {
        ImageView icon;
        TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //////////////////////////////////////////////// ViewHolder (start)
        ShareLinkViwHolderItem holder = null;

        if (convertView == null) {

            // Inflated without a parent view; the holder is then attached as the tag for later
            // reuse.
            convertView = inflater.inflate(R.layout.wh_dialog_share_linkpopup_gird_item, null);

            holder = new ShareLinkViwHolderItem();

            holder.icon = (ImageView) convertView.findViewById(R.id.dialog_gridlist_item_icon);
            holder.label = (TextView) convertView.findViewById(R.id.dialog_gridlist_item_text);

            convertView.setTag(holder);
        } else {
            holder = (ShareLinkViwHolderItem) convertView.getTag();
        }
        //////////////////////////////////////////////// ViewHolder (end)

        if(itemList == null || itemList.size() <= position || holder == null ) return convertView;

        String itemString = itemList.get(position);
        holder.label.setText(itemString);

        // Default icon for any label that matches none of the resource strings below.
        int backResourceId = R.drawable.wh_kakao_icon;

        // Labels must equal the localized resource text exactly; the first match wins, and a match
        // on the kakao string gives the same icon as the default.
        if(itemString.equals(context.getString(R.string.wh_share_link_kakao))) {
            backResourceId = R.drawable.wh_kakao_icon;
        }
        else if(itemString.equals(context.getString(R.string.wh_share_link_message))) {
            backResourceId = R.drawable.wh_message_icon;
        }
        else if(itemString.equals(context.getString(R.string.wh_share_link_email))) {
            backResourceId = R.drawable.wh_email_icon;
        }
        else if(itemString.equals(context.getString(R.string.wh_share_link_gmail))) {
            backResourceId = R.drawable.wh_gmail_icon;
        }
        else if(itemString.equals(context.getString(R.string.wh_share_link_facebook))) {
            backResourceId = R.drawable.wh_facebook_icon;
        }
        else if(itemString.equals(context.getString(R.string.wh_share_link_band))) {
            backResourceId = R.drawable.wh_band_icon;
        }
        else if(itemString.equals(context.getString(R.string.wh_share_link_clipbord))) {
            backResourceId = R.drawable.wh_clipboard_icon;
        }

        // The icon is set as the view's background, not as its image content.
        holder.icon.setBackgroundResource(backResourceId);

        return convertView;
    }
}

/*
 * Builds and drives a contextual action bar shown while list items are checked: a label shows the
 * selected count, and an icon strip is rebuilt from a list of menu keys. setContextualMenu clears
 * the strip and adds edge spacing chosen by how many keys there are. addContextualMenuIcon then
 * inflates one icon per recognized key, giving each icon its layout resource id as its view id and
 * one shared click listener. On a click, OnContextualListener maps that id back to an
 * OnMenuActionListener callback and passes the adapter's currently checked items. setAdapter and
 * setListener must be called before icons are tapped, and a stream click listener, once set, takes
 * every click instead.
 */
package lg.webhard.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHContentListAdapter;
import lg.webhard.controller.listener.OnMenuActionListener;
import lg.webhard.model.AppPreferences;

public class WHContextualMenuView extends WHtemView {
        private LinearLayout mContextualMenuIconArea;
        private TextView mContextualText;
        private OnMenuActionListener mListener;
        /**
         * When non-null, receives every icon click, and no OnMenuActionListener callback runs.
         */
        private View.OnClickListener mStreamClickListener = null;
        private Context mContext = null;
        private WHContentListAdapter mAdapter = null;
        /**
         * Set by setContextualMenu and read while building icons to choose the upload icon variant
         * for backup-hard logins.
         */
        private AppPreferences mProperties = null;
        
        public WHContextualMenuView(Context context) {
            super(context);
            
            mContext = context;
            
            getItemLayouts();
        }

        private void getItemLayouts(){
            // Because a root is given, inflate returns this view itself, so item is this menu view
            // and the findViewById calls below search the inflated children.
            WHtemView item = (WHtemView) inflate(mContext, R.layout.contextualmenu_bg, this);
            
            // Create a new ID for each item layout
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
                item.setId(View.generateViewId());                        
            }else{
                item.setId(R.layout.contextualmenu_bg);
            }
            
            mContextualText = (TextView) findViewById(R.id.contextualmenu_text);
            mContextualMenuIconArea = (LinearLayout) findViewById(R.id.contextualmenu_bg);
            // Clears any click listener on the icon area; clicks are handled only by the per-icon
            // listeners added later.
            mContextualMenuIconArea.setOnClickListener(null);
        }
        
        public void setTextView(int length){
            // Shows the count followed by the fixed suffix literal; e.g. 3 gives "3개 선택됨".
            mContextualText.setText(length + "개 선택됨");
        }
        
        public void setAdapter(WHContentListAdapter adapter){
            mAdapter = adapter;
        }
        
        /**
         * Inflates the icon without a parent and uses its layout resource id as its view id;
         * OnContextualListener relies on this to tell icons apart.
         */
        private void addIcon(int layout_id, OnContextualListener listener){
            View view = inflate(mContext, layout_id, null);
            view.setId(layout_id);
            view.setOnClickListener(listener);
            mContextualMenuIconArea.addView(view);      
        }
        
        /**
         * Walks the first length keys in order and appends an icon for each recognized key, each
         * followed by addWeightView with its index and the total; unmatched keys add nothing, and
         * "share" adds only the spacing call. All icons share the one listener instance.
         */
        private void addContextualMenuIcon(int length, ArrayList<String> menus){
            OnContextualListener cmlistener = new OnContextualListener();
            String menu = "";
            
            for(int i = 0 ; i < length ; i++){
                menu = menus.get(i);
                
                if(menu.equals("move")){
                    addIcon(R.layout.contextualmenu_move_icon, cmlistener);
                    addWeightView(i, length, mContextualMenuIconArea, mContext);
                }else if(menu.equals("delete")){
                    addIcon(R.layout.contextualmenu_delete_icon, cmlistener);
                    addWeightView(i, length, mContextualMenuIconArea, mContext);
                }else if(menu.equals("copy")){
                    addIcon(R.layout.contextualmenu_copy_icon, cmlistener);
                    addWeightView(i, length, mContextualMenuIconArea, mContext);
                }else if(menu.equals("download")){
                    addIcon(R.layout.contextualmenu_download_icon, cmlistener);
                    addWeightView(i, length, mContextualMenuIconArea, mContext);
                }else if(menu.equals("upload_to_webhard")){
                    // mProperties must already be set, which setContextualMenu does before calling
                    // here; the backup-hard icon layout is handled by the same upload branch in
                    // the click handler.
                    if(mProperties.getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD){
                        addIcon(R.layout.contextualmenu_bkupload_icon, cmlistener);
                    }else {
                        addIcon(R.layout.contextualmenu_upload_icon, cmlistener);
                    }
                    addWeightView(i, length, mContextualMenuIconArea, mContext);
                }else if(menu.equals("mailto")){
                    addIcon(R.layout.contextualmenu_mail_icon, cmlistener);
                    addWeightView(i, length, mContextualMenuIconArea, mContext);
                }else if(menu.equals("sendto")){
                    addIcon(R.layout.contextualmenu_sendto_icon, cmlistener);
                    addWeightView(i, length, mContextualMenuIconArea, mContext);
                }else if(menu.equals("share")){
                    addWeightView(i, length, mContextualMenuIconArea, mContext);
                }
            }
        }
        
        /**
         * Rebuilds the strip from scratch: removeAllViews drops the previous icons and spacers, so
         * repeated calls don't accumulate. Only sizes 1 to 7 are built; any other size, including
         * an empty list, leaves the strip empty.
         */
        public void setContextualMenu(ArrayList<String> menus, AppPreferences properties){
            Log.d("menu:"+Arrays.toString(menus.toArray()));
            
            // Stored before building because the upload_to_webhard branch reads it.
            mProperties = properties;
            
            int menuSize = menus.size();
            int width;
            
            mContextualMenuIconArea.removeAllViews();
            
            switch (menuSize){
                // A single icon is framed by weighted spacers on both sides instead of fixed-width
                // edges.
                case 1:
                    addWeightView(mContextualMenuIconArea, mContext);
                    addContextualMenuIcon(menuSize, menus);
                    addWeightView(mContextualMenuIconArea, mContext);
                    break;
                case 2:
                    width = pixelFromDP(6.6f);
                    addStartEndView(width, mContextualMenuIconArea, mContext);
                    addContextualMenuIcon(menuSize, menus);
                    addStartEndView(width, mContextualMenuIconArea, mContext);
                    break;
                // Three and four icons get the wider 24.2dp edges, while two, five, six and seven
                // get 6.6dp, converted to pixels by the inherited pixelFromDP.
                case 3:
                    width = pixelFromDP(24.2f);
                    addStartEndView(width, mContextualMenuIconArea, mContext);
                    addContextualMenuIcon(menuSize, menus);
                    addStartEndView(width, mContextualMenuIconArea, mContext);
                    break;
                case 4:
                    width = pixelFromDP(24.2f);
                    addStartEndView(width, mContextualMenuIconArea, mContext);
                    addContextualMenuIcon(menuSize, menus);
                    addStartEndView(width, mContextualMenuIconArea, mContext);
                    break;
                case 5:
                    width = pixelFromDP(6.6f);
                    addStartEndView(width, mContextualMenuIconArea, mContext);
                    addContextualMenuIcon(menuSize, menus);
                    addStartEndView(width, mContextualMenuIconArea, mContext);
                    break;
                case 6:
                    width = pixelFromDP(6.6f);
                    addStartEndView(width, mContextualMenuIconArea, mContext);
                    addContextualMenuIcon(menuSize, menus);
                    addStartEndView(width, mContextualMenuIconArea, mContext);
                    break;
                case 7:
                    width = pixelFromDP(6.6f);
                    addStartEndView(width, mContextualMenuIconArea, mContext);
                    addContextualMenuIcon(menuSize, menus);
                    addStartEndView(width, mContextualMenuIconArea, mContext);
                    break;
                default:
                    break;
            }
            
        }
        
        public void setListener(OnMenuActionListener listener){
            mListener = listener;
        }
        
        public void setStreamClickListener(View.OnClickListener listener){
            mStreamClickListener = listener;
        }
        
        /**
         * Dispatches on the clicked view's id, which addIcon set to the icon's layout resource id.
         * Each callback receives the adapter's checked items at the moment of the click, so
         * setAdapter must have been called first. If no OnMenuActionListener is set, the click
         * does nothing.
         */
        class OnContextualListener implements View.OnClickListener{
            
            @Override
            public void onClick(View view) {
                int id = view.getId();
                
                // A stream listener takes precedence: when set, it receives the view and none of
                // the branches below run.
                if (null != mStreamClickListener) {
                    mStreamClickListener.onClick(view);
                }else if(id == R.layout.contextualmenu_delete_icon){
                    if(mListener != null){
                        mListener.onDelete(mAdapter.getItemCheckedList());
                    }
                }else if(id == R.layout.contextualmenu_download_icon){
                    if(mListener != null){
                        // Download also passes the MENU_CONTEXTUAL constant along with the checked
                        // items.
                        mListener.onDownload(mAdapter.getItemCheckedList(), OnMenuActionListener.MENU_CONTEXTUAL);
                    }
                }else if(id == R.layout.contextualmenu_downloadfile_icon){
                    if(mListener != null){
                        mListener.onDownloadFile(mAdapter.getItemCheckedList());
                    }
                }else if(id == R.layout.contextualmenu_mail_icon){
                    if(mListener != null){
                        mListener.onMail(mAdapter.getItemCheckedList());
                    }
                }else if(id == R.layout.contextualmenu_sendto_icon){
                    if(mListener != null){
                        mListener.onSendto(mAdapter.getItemCheckedList());
                    }
                }else if(id == R.layout.contextualmenu_move_icon){
                    if(mListener != null){
                        mListener.onMove(mAdapter.getItemCheckedList());
                    }
                }else if(id == R.layout.contextualmenu_copy_icon){
                    if(mListener != null){
                        mListener.onCopy(mAdapter.getItemCheckedList());
                    }
                }else if(id == R.layout.contextualmenu_upload_icon || id == R.layout.contextualmenu_bkupload_icon){
                    if(mListener != null){
                        mListener.onUpload(mAdapter.getItemCheckedList());
                    }
                }
            }
        }
}

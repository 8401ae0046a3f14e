/*
 * Creates content list rows as WHContentListItemView and binds each one to its ContentListItem,
 * the shared listener, the layout size and local mode. One item is remembered as expanded: the
 * inner toggle listener sets or clears it, and getView reopens that item's menu when its row is
 * bound again. Every row handed out is recorded once, strongly in itemViews and weakly in
 * recycleList, so recycle, recycleHalf and destroy can unbind it later. If building a row throws
 * OutOfMemoryError or InflateException, half of the tracked views are unbound and construction is
 * retried.
 */
package lg.webhard.controller.adapter;

import android.content.Context;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;

import com.valdafen.library.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.controller.listener.OnContentListener;
import lg.webhard.controller.listener.OnListToggleListener;
import lg.webhard.controller.BaseActivity;
import lg.webhard.view.WHContentListItemView;
import lg.webhard.view.WHContextualMenuView;

public class WHContentListAdapter extends ContentBaseAdapter
{
    private OnContentListener           listener                = null;
    private ContentOnOffListener        contentOnOffListener    = null;
    private int                         itemLayoutWidth         = 0;
    private int 						itemLayoutHeight        = 0;
    private boolean						localMode                = false;
    private WHContextualMenuView		contextualMenu            = null;
    private int                         screenWidth                = 0;

    /**
     * Weak references in creation order, so recycleHalf always releases the oldest rows first.
     */
    private List<WeakReference<View>> 	recycleList = new ArrayList<WeakReference<View>>();

    /**
     * Strong references to the same rows, so destroy can still reach rows that have left the list.
     */
    private ArrayList<WHContentListItemView> itemViews = new ArrayList<WHContentListItemView>();

    /**
     * Item whose content menu was last opened through the toggle listener, or null. It is compared
     * by identity in getView and onListON.
     */
    private ContentListItem expandedItem = null;

    protected Context context = null;

    public WHContentListAdapter(Context context)
    {
        this.context = context;

        if ( contentOnOffListener == null )
            contentOnOffListener = new ContentOnOffListener();
    }

    public void setContentListOff()
    {
        // Closes every tracked row's menu and clears each item's button flag, so getView will not
        // reopen them on the next bind.
        contentOnOffListener.onListOFF();
    }

    public void recycle()
    {
        BaseActivity.unbindView(this.recycleList);
    }

    public void recycleHalf()
    {
        // Integer division: with 5 tracked views half is 2, so the two oldest are released; with 1
        // view nothing is released.
        int half = this.recycleList.size()/2;
        BaseActivity.unbindView(this.recycleList.subList(0, half));
        // The subList is backed by recycleList, so it is used for unbinding first and the entries
        // are removed from the front only afterwards.
        for ( int i=0; i<half; i++ ) this.recycleList.remove(0);
    }

    public void setLocalMode( boolean isLocalMode )
    {
        this.localMode = isLocalMode;
    }

    public void setOrientation( int width )
    {
        this.screenWidth = width;
    }

    public void setListener(OnContentListener _listener)
    {
        this.listener = _listener;
    }

    public void setContextualMenu( WHContextualMenuView _contextualMenu )
    {
        this.contextualMenu = _contextualMenu;
        // Gives the menu a back reference to this adapter and starts it hidden.
        this.contextualMenu.setAdapter(this);
        this.contextualMenu.setVisibility(ViewGroup.GONE);
    }

    public void destroy()
    {
        // 리스트에서 빠지면서 리소스 해제 안되는 경우, adpater에서 해제
        for ( WHContentListItemView item : this.itemViews )
        {
            // Each row is destroyed and unbound before the list is cleared; recycle then unbinds
            // whatever recycleList still refers to.
            item.destroy();
            BaseActivity.unbindView(item);
        }
        this.itemViews.clear();

        this.recycle();
        this.listener = null;
        this.contentOnOffListener = null;
        System.gc();
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            try
            {
                // create new content list item view
                convertView = new WHContentListItemView(this.context, this.properties);
            }
            catch ( OutOfMemoryError e )
            {
                Log.e("WHContentListAdapter mRecycleList size:" + this.recycleList.size());

                // Retries only while more than one view is tracked and more are tracked than the
                // parent shows. For example, 10 tracked with 6 children releases 5 and retries,
                // while 6 tracked with 6 children rethrows.
                if ( this.recycleList.size() > 1 && this.recycleList.size() > parent.getChildCount() )
                {
                    e.printStackTrace();
                    this.recycleHalf();
                    System.gc();
                    // convertView is still null here, so the recursive call tries to construct the
                    // row again.
                    return getView(index, convertView, parent);
                }
                else
                {
                    Log.e("WHContentListAdapter mRecycleList size:" + this.recycleList.size());
                    throw e;
                }
            } catch (InflateException ie) {
                ie.printStackTrace();
                // Unlike the memory case, this retries whenever at least two views are tracked,
                // without comparing against the visible child count.
                if ( this.recycleList.size() <= 1 )
                    throw ie;
                this.recycleHalf();
                System.gc();
                return getView(index, convertView, parent);
            }
        }

        ContentListItem item = this.getItem(index);
        if ( item != null )
        {
            WHContentListItemView itemview = (WHContentListItemView) convertView;

            itemview.setItem(item);
            itemview.setContentMenu(this.contentOnOffListener);

            itemview.setItemLayout(this.itemLayoutWidth, this.itemLayoutHeight, this.localMode);

            itemview.setListener(this.listener);

            ContentListItem contentItem = this.expandedItem;
            // A reused row shows its menu only when it is bound to the expanded item; any other
            // row has its menu closed.
            if (contentItem == item) {
                itemview.setContentsMenuList(contentItem.getContentMenu(),
                        this.screenWidth);
                itemview.setContentMenuON();
            }
            else {
                itemview.setContentMenuOff();
            }
            // An item whose button flag is set also gets its menu opened, even when it is not the
            // expanded item.
            if ( item.getButton() ) {

                itemview.setContentsMenuList(item.getContentMenu(), this.screenWidth);
                itemview.setContentMenuON();
            }
        }

        // Each row is added to both tracking lists only the first time it is returned.
        if ( !this.itemViews.contains(convertView) )
        {
            this.itemViews.add((WHContentListItemView)convertView);
            this.recycleList.add(new WeakReference<View>(convertView));
        }

        return convertView;
    }

    private class ContentOnOffListener implements OnListToggleListener
    {
        @Override
        public void onListON(WHContentListItemView view)
        {
            // Works as a toggle. Tapping the expanded item collapses it, and tapping any other
            // item makes that item the expanded one. The previously expanded row closes only when
            // getView binds it again.
            if (expandedItem == view.getItem()) {
                expandedItem = null;

                view.setContentMenuOff();
                view.IsContentMenuVisible(false);
            }
            else {
                expandedItem = view.getItem();

                view.setContentsMenuList(expandedItem.getContentMenu(), screenWidth);
                view.setContentMenuON();

                view.IsContentMenuVisible(true);
            }
        }

        @Override
        public void onListOFF() {
            for (WHContentListItemView item : itemViews) {
                expandedItem = null;

                item.setContentMenuOff();
                item.getItem().setButton(false);
                item.IsContentMenuVisible(false);
            }
        }
    }

    /**
     * Public wrappers around the BaseAdapter change notifications.
     */
    public void setDataSetChanged() {
        notifyDataSetChanged();
    }

    public void setDataSetInvalidated() {
        notifyDataSetInvalidated();
    }
}

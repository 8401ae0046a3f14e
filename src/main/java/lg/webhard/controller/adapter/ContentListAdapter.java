/*
 * Supplies WHContentListItemView rows for a file list, creating a view only when none is passed in
 * and binding it to the item at its position. One toggle listener, shared by every row, records
 * which item has its content menu open, so getView can show that menu again when a row is rebound
 * during scrolling. Each created row is held strongly, for closing menus and for destroy, and
 * weakly, for unbinding. When building a row runs out of memory or fails to inflate, the oldest
 * half of the weakly held rows is unbound and getView is retried. destroy releases every row and
 * both listeners.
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

public class ContentListAdapter extends ContentBaseAdapter {

    private OnContentListener listener = null;
    private ContentOnOffListener contentOnOffListener = null;

    private int itemWidth = 0;
    private int itemHeight = 0;

    private boolean localMode = false;
    private int screenWidth = 0;

    /**
     * Weak references to the created views in creation order, so the oldest come first when
     * recycleHalf trims the list.
     */
    private List<WeakReference<View>> recycleList = new ArrayList<WeakReference<View>>();

    /**
     * Shared by every row. Through openedItem it keeps at most one item marked as having its menu
     * open.
     */
    private class ContentOnOffListener implements OnListToggleListener {
        @Override
        public void onListON(WHContentListItemView item) {

            // Tapping the item whose menu is already open closes it. Tapping any other item opens
            // its menu at the current screen width and makes that item the opened one.
            if (openedItem == item.getItem()) {
                openedItem = null;
                item.setContentMenuOff();
                item.IsContentMenuVisible(false);
            } else {
                openedItem = item.getItem();
                item.setContentsMenuList(openedItem.getContentMenu(),
                        screenWidth);
                item.setContentMenuON();
                item.IsContentMenuVisible(true);
            }
        }

        @Override
        public void onListOFF() {
            // Closes the menu on every created row and clears each item's button flag, so getView
            // does not turn a menu back on when it rebinds the rows.
            for (WHContentListItemView view : itemViews) {
                openedItem = null;
                view.setContentMenuOff();
                view.getItem().setButton(false);
                view.IsContentMenuVisible(false);
            }
        }

    }

    /**
     * Strong references to each view created by getView, walked by onListOFF and destroy.
     */
    private ArrayList<WHContentListItemView> itemViews = new ArrayList<WHContentListItemView>();

    protected Context context;
    private WHContextualMenuView contextualMenu;

    /**
     * Compared by reference in getView, so a reused row shows an open menu only when it is bound
     * to this exact item.
     */
    private ContentListItem openedItem = null;

    public ContentListAdapter(Context context) {
        this.context = context;
        if (contentOnOffListener == null)
            this.contentOnOffListener = new ContentOnOffListener();
    }

    public void setContentListOff() {
        contentOnOffListener.onListOFF();
    }

    public void recycle() {
        BaseActivity.unbindView(recycleList);
    }

    /**
     * Unbinds the oldest half, rounding down, and then drops those entries from the front. With 5
     * entries, 2 are unbound and removed and 3 remain. Unbinding must come first because the
     * sublist is a view of the list and becomes invalid once entries are removed.
     */
    public void recycleHalf() {
        int listNum = recycleList.size() / 2;
        BaseActivity.unbindView(recycleList.subList(0, listNum));
        for (int i = 0; i < listNum; i++) {
            recycleList.remove(0);
        }
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public void setOrientation(int width) {
        this.screenWidth = width;
    }

    public void setListener(OnContentListener listener) {
        this.listener = listener;
    }

    public void setContextualMenu(WHContextualMenuView contMenu) {
        this.contextualMenu = contMenu;
        // The contextual menu starts hidden as soon as it is attached.
        contextualMenu.setVisibility(View.GONE);
    }

    /**
     * setContentListOff must not be called after this, because the shared toggle listener is set
     * to null.
     */
    public void destroy() {
        WHContentListItemView view = null;
        for (int i = 0; i < itemViews.size(); i++) {
            view = itemViews.get(i);
            view.destroy();
            BaseActivity.unbindView(view);
        }
        itemViews.clear();
        recycle();
        listener = null;
        contentOnOffListener = null;
        System.gc();
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        boolean created = (view == null);
        {
            try {

                // A view is created only when none is passed in; either way it is bound to the
                // item for this position.
                if (created)
                    view = new WHContentListItemView(context, properties);

                ContentListItem item = getItem(position);
                if (item != null) {

                    ((WHContentListItemView) view).setItem(item);

                    ((WHContentListItemView) view)
                            .setContentMenu(contentOnOffListener);
                    ((WHContentListItemView) view).setItemLayout(itemWidth,
                            itemHeight, localMode);

                    ((WHContentListItemView) view).setListener(listener);
                    // Restores the open menu when the row is bound to the opened item; any other
                    // item gets its menu closed, which clears state left over from the row's
                    // previous item.
                    if (openedItem == item) {
                        ((WHContentListItemView) view)
                                .setContentsMenuList(
                                        openedItem.getContentMenu(),
                                        screenWidth);
                        ((WHContentListItemView) view).setContentMenuON();
                    } else {
                        ((WHContentListItemView) view).setContentMenuOff();
                    }
                    // An item whose button flag is set also shows its menu, even when it is not
                    // the opened item.
                    if (item.getButton()) {
                        ((WHContentListItemView) view)
                                .setContentsMenuList(item.getContentMenu(),
                                        screenWidth);
                        ((WHContentListItemView) view).setContentMenuON();
                    }
                }
                // Only views created in this call are added to both tracking lists.
                if (created) {
                    itemViews.add((WHContentListItemView) view);
                    recycleList.add(new WeakReference<View>(view));
                }
            } catch (OutOfMemoryError e) {
                Log.e("WHContentListAdapter mRecycleList size:"
                        + recycleList.size());
                // Retries only while at least two tracked views outnumber the parent's children,
                // and each retry halves the list, so repeated failures end in a rethrow. With 40
                // tracked views and 10 children: 40, then 20, then 10, then the error is rethrown.
                if (recycleList.size() > 1 && recycleList.size() > parent.getChildCount()) {
                    e.printStackTrace();
                    recycleHalf();
                    System.gc();
                    // retry with the view that was originally passed in
                    return getView(position, convertView, parent);
                } else {
                    Log.e("WHContentListAdapter mRecycleList size:"
                            + recycleList.size());
                    throw e;
                }
            } catch (InflateException e) {
                e.printStackTrace();
                // Same recovery as for running out of memory: rethrow unless at least two tracked
                // views outnumber the parent's children; otherwise trim half of the tracked views
                // and retry.
                if (recycleList.size() <= 1 || recycleList.size() <= parent.getChildCount())
                    throw e;
                recycleHalf();
                System.gc();
                return getView(position, convertView, parent);
            }
        }
        return view;
    }

}

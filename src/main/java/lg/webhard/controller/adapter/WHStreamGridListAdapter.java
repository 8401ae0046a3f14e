/*
 * Builds and rebinds item views for a content list, and keeps at most one selected item whose
 * content menu is open. getView creates a WHContentListItemView on first use and records it twice:
 * strongly in mViewList and weakly in mRecycleList. If building a view throws OutOfMemoryError or
 * InflateException, the older half of the weak list is unbound and the call is retried. One
 * ContentOnOffListener is shared by every new view; it sets or clears mSelecteData, which getView
 * reads so that a rebound view shows its menu again.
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

public class WHStreamGridListAdapter extends WHListAdapter{
	
	/**
	 * Handed to each newly created item view; destroy clears it.
	 */
	private OnContentListener mContentMenuListener = null;
	/**
	 * Created once and given to every new item view, so a toggle on any view updates the same
	 * mSelecteData.
	 */
	private ContentOnOffListener mContentOnOffListener  = null;
	private WHContextualMenuView mContextualMenu;
	private int mFolderNum = 0;
	private int mFileNum = 0;
	private boolean mLocalMode = false;
	private int mWidth = 0;
	/**
	 * Weak references to each view built by getView, oldest first; recycleHalf trims from the
	 * front.
	 */
	private List<WeakReference<View>>mRecycleList = new ArrayList<WeakReference<View>>();
	/**
	 * Strong references to the same views, used by onListOFF and destroy; recycleHalf leaves this
	 * list as it is.
	 */
	private ArrayList<WHContentListItemView> mViewList = new ArrayList<WHContentListItemView>();
	/**
	 * The item whose menu onListON opened; getView and onListON compare it by reference.
	 */
	private ContentListItem mSelecteData = null;
	protected Context mContext;
	
	public WHStreamGridListAdapter(Context context) {
		mContext = context;
		if (mContentOnOffListener == null) mContentOnOffListener = new ContentOnOffListener();		
	}
	
	public void setContentListOff() {
		mContentOnOffListener.onListOFF();
	}
	
	/**
	 * Unbinds every tracked view but keeps the references in mRecycleList.
	 */
	public void recycle() {
    	BaseActivity.unbindView(mRecycleList);
    }
    
    public void recycleHalf() {
    	// With 7 tracked views recycleIndex is 3, so the three oldest are unbound and then
    	// dropped.
    	int recycleIndex = mRecycleList.size()/2;
    	BaseActivity.unbindView(mRecycleList.subList(0, recycleIndex));
    	// Removal follows unbinding because the subList is a view backed by mRecycleList, which
    	// removing entries would invalidate.
    	for(int i=0;i<recycleIndex;++i) {
    		mRecycleList.remove(0);
    	}
    }
    
    public void setLocalMode(boolean localMode) {
    	mLocalMode = localMode;
    }
    
    public void setOrientation(int width) {
    	// Stores a width, which is passed to setContentsMenuList whenever a menu is opened.
    	mWidth = width;
    }
    
    public void setListener(OnContentListener listener) {
    	mContentMenuListener = listener;
    }
    
    public void setContextualMenu(WHContextualMenuView contextualView) {
    	mContextualMenu = contextualView;
    	// The given view must not be null; it is hidden at once.
    	mContextualMenu.setVisibility(View.GONE);
    }
	
    /**
     * Destroys and unbinds each created view, empties the strong list, unbinds the weakly tracked
     * views, drops both listeners and requests a collection.
     */
    public void destroy() {
    	for(WHContentListItemView view : mViewList) {
    		view.destroy();
    		BaseActivity.unbindView(view);
    	}
    	mViewList.clear();
    	recycle();
    	mContentMenuListener = null;
    	mContentOnOffListener = null;
		System.gc();
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {     
	    WHContentListItemView itemView = null;
	    
	    // New views are built and bound. A supplied convertView is rebound to this position's
	    // item before it is returned.
	    if(convertView == null) {
	    	
	    	try {
			    // if it's not recycled, initialize some attributes		
			    itemView = new WHContentListItemView(mContext, mProperties);
			    
			    ContentListItem data = getItem(position);
			    
			    if(data != null) {
			    	itemView.setItem(data);
			    	// Only new views receive the toggle and content listeners; rebound
			    	// convertViews keep the ones set when they were created.
			    	itemView.setContentMenu(mContentOnOffListener);
			        itemView.setItemLayout(mFolderNum, mFileNum, mLocalMode);
			        itemView.setListener(mContentMenuListener);
			        if(mSelecteData == data) {
			        	itemView.setContentsMenuList(mSelecteData.getContentMenu(), mWidth);
			        	itemView.setContentMenuON();
			        } else {
			        	itemView.setContentMenuOff();
			        }
			        
			        // An item whose button flag is set shows its menu even when it is not the
			        // selection.
			        if (data.getButton() == true) {
					    itemView.setContentsMenuList(data.getContentMenu(), mWidth);
						itemView.setContentMenuON();
					}
			    }    
			    // A view is tracked only after construction and binding have succeeded.
			    mViewList.add(itemView);
			    mRecycleList.add(new WeakReference<View>(itemView));
	    	} catch (OutOfMemoryError e)  {
	    		Log.e("WHContentListAdapter mRecycleList size:"+mRecycleList.size());
	    		// Retries only while at least two views, and more than the parent shows, are
	    		// tracked, so halving can free something. Each retry halves the list again; once
	    		// that no longer holds, the error is rethrown.
	    		if(mRecycleList.size() > 1 && mRecycleList.size() > parent.getChildCount()) {
	    			e.printStackTrace();				
					recycleHalf();
					System.gc();
					return getView(position, null, parent);
				} else {
					Log.e("WHContentListAdapter mRecycleList size:"+mRecycleList.size());
					throw e;
				}
			} catch (InflateException e) {
				e.printStackTrace();
				// Same retry rule as for OutOfMemoryError.
				if(mRecycleList.size() > 1 && mRecycleList.size() > parent.getChildCount()) {
					recycleHalf();
					System.gc();
					return getView(position, null, parent);
				}
				throw e;
			}
	    	return itemView;
	    }
	    // Assumes convertView was created by this adapter.
	    itemView = (WHContentListItemView) convertView;
	    ContentListItem data = getItem(position);
	    if(data != null) {
	    	itemView.setItem(data);
	        itemView.setItemLayout(mFolderNum, mFileNum, mLocalMode);
	        if(mSelecteData == data || data.getButton() == true) {
	        	itemView.setContentsMenuList(data.getContentMenu(), mWidth);
	        	itemView.setContentMenuON();
	        } else {
	        	itemView.setContentMenuOff();
	        }
	    }
	    return convertView;
	}
	
	private class ContentOnOffListener implements OnListToggleListener {
		
		@Override
		public void onListON(WHContentListItemView view) {
		
			// Tapping the selected item closes its menu and clears the selection; tapping another
			// item opens its menu and selects it, without closing the previously selected view.
			if(mSelecteData == view.getItem()) {
				mSelecteData = null;
				view.setContentMenuOff();
				view.IsContentMenuVisible(false);
			} else {
				mSelecteData = view.getItem();
				view.setContentsMenuList(mSelecteData.getContentMenu(), mWidth);
				view.setContentMenuON();
				view.IsContentMenuVisible(true);
			}
		}
		
		@Override
		public void onListOFF() {
			// Closes every created view's menu and clears each item's button flag, so the next
			// getView does not reopen them.
			for(WHContentListItemView view : mViewList) {
				mSelecteData = null;
				view.setContentMenuOff();
				view.getItem().setButton(false);
				view.IsContentMenuVisible(false);
			}
		}
    }
}

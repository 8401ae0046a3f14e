/*
 * Keeps one content item and a listener for a list row. The inner touch listener reports a tap on
 * a content-menu view only when the finger lifts. Until the lift, it stops the parent from
 * stealing the gesture.
 */
package lg.webhard.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import lg.webhard.R;
import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.controller.listener.OnContentListener;

/**
 * Row view that holds one ContentListItem and reports content-menu touches on it to an
 * OnContentListener.
 */
public class WHListItemView extends WHtemView{
	
	public static final String ACTION_CLOSE_CONTENT_MENU = "ACTION_CLOSE_CONTENT_MENU";
	
	public static final String INTENT_EXTRA_OPEN_INDEX = "INTENT_EXTRA_OPEN_INDEX";
	public static final String ACTION_CLOSE_BROADCASTRECEIVER = "ACTION_CLOSE_BROADCASTRECEIVER";
	

	/**
	 * Both stay null until their setters run, and onTouch reports nothing while either is null.
	 */
	protected OnContentListener mListener = null;
	protected ContentListItem mItem = null;

	public WHListItemView(Context context) {
		super(context);
	}
	
	public void setListener(OnContentListener listener){
		mListener = listener;
	}
	
	public void setItem(ContentListItem item){
		mItem = item;
	}
	
	public ContentListItem getItem(){
		return mItem;
	}
	
	
	
	class OnContentsMenuListener implements OnTouchListener{
		public OnContentsMenuListener() {
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// The lift hands touch interception back to the parent and then reports the menu
			// view's id for this row's item.
			if((event.getAction() == MotionEvent.ACTION_UP)){
				getParent().requestDisallowInterceptTouchEvent(false);
				if(mListener != null && mItem != null){
					
					// the backup-upload icon is reported as the plain upload icon
					if(v.getId() == R.layout.content_menu_bkupload_icon) {
						mListener.onClickContentMenu(mItem, R.layout.content_menu_upload_icon);
					} else {
						mListener.onClickContentMenu(mItem, v.getId());
					}
				}
			}else{
				// Down, move and cancel events all keep the parent from intercepting, so a
				// scrolling parent cannot take the gesture before the lift.
				if(WHListItemView.this!=null && WHListItemView.this.getParent()!=null)
					getParent().requestDisallowInterceptTouchEvent(true);
			}
			
			// Every event is consumed so this view keeps receiving the rest of the gesture,
			// including the lift.
			return true;
		}
	}

	
}

/*
 * Feeds SendFileList entries to a list as WHSendMailItemView rows. A cancel tap in a row goes
 * through SetDeleteListener to the OnFileCountListener, and then the list redraws. attachFileData
 * is only stored and returned by this adapter.
 */
package lg.webhard.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import lg.webhard.controller.listener.OnCancelClickListener;
import lg.webhard.controller.listener.OnFileCountListener;

public class WHSendMailListAdapter extends BaseAdapter{
	
	private Context context;
	private SendFileList items;
	private String attachFileData = null;
	private int selectedPosition;
	private OnFileCountListener listener;
	
	public WHSendMailListAdapter(Context context, SendFileList items){
		
		this.context = context;
		this.items = items;
		
	}
	
	public String getAttachFileData(){
		
		return attachFileData;
		
	}
	
	public void setListener(OnFileCountListener listener){
		this.listener = listener;
	}
	
	public void setAttachFileData(String filedata){
		
		attachFileData = filedata;
				
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as a boxed Integer, not the FileItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	private class SetDeleteListener implements OnCancelClickListener{

		@Override
		public void cancelClickEvent(FileItem item) {
			
			if(listener != null){
				listener.addFileCount(item);
			}
			
			// Redraws from the current contents of items, so any change the listener made to them
			// shows up.
			notifyDataSetChanged();
		}
		
	}
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// Recycled rows are reused as they are, so the delete listener is attached once, when the
		// row is created.
		if(view == null){
			view = new WHSendMailItemView(context);	
			((WHSendMailItemView) view).setListener(new SetDeleteListener());
			
		}
		
		FileItem item = getItemAt(position);
		
		// Binding is skipped for null entries.
		if(item	!= null){
			((WHSendMailItemView) view).setItemLayout(item);
		}
				
		return view;
	}

	private FileItem getItemAt(int position) {
		if(items.get(position) != null) return items.get(position);
		else return null;
	}

}

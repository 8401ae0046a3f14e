/*
 * Keeps a navigation stack of content list entries, with the last element as the current list,
 * plus one snapshot of the stack taken before the latest add or delete. Undo swaps the stack with
 * that snapshot, so a second undo brings back what the first one replaced.
 */
package lg.webhard.controller;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.controller.dataset.WHContentListdata;

public class WHStackedContentList {
	
	private ArrayList<WHContentListdata> mStackCurrentListItem = new ArrayList<WHContentListdata>();
	private WHContentListdata mCurrentListItem 				= new WHContentListdata();
	
	private ArrayList<WHContentListdata> mPreviousStack				= new ArrayList<WHContentListdata>();

	
	public WHStackedContentList() {
		Log.d("Create WHStackedContentList()");
	}
	
	/**
	 * Shallow copy: both lists hold the same entry objects.
	 */
	private ArrayList<WHContentListdata> copyStack(ArrayList<WHContentListdata> originList) {
		ArrayList<WHContentListdata> arrContentListdata = new ArrayList<WHContentListdata>(originList);
		return arrContentListdata;
	}
	
	public void add(WHContentListdata WHContentListdata) {
		Log.d("Add ContentListdata");
		
		// The snapshot is taken before the push, so undo returns to the stack without this entry.
		mPreviousStack = copyStack(mStackCurrentListItem);
		mCurrentListItem = WHContentListdata;
		mStackCurrentListItem.add(WHContentListdata);
		
	}
	
	public void delete() {
		Log.d("Delete ContentListdata");
		
		mPreviousStack = copyStack(mStackCurrentListItem);
		
		// The bottom entry is never popped; with one entry, delete only refreshes the snapshot.
		if(mStackCurrentListItem.size()>1) {
			mStackCurrentListItem.remove(mStackCurrentListItem.size()-1);
			mCurrentListItem = mStackCurrentListItem.get(mStackCurrentListItem.size()-1);
		}
		if(mStackCurrentListItem.size()==0) {
			mStackCurrentListItem.add(new WHContentListdata());
		}
		
		
	}
	
	
	public WHContentListdata getCurrentListItem() {
		
		// An empty stack or a null top yields a fresh blank entry, never null.
		if( mStackCurrentListItem.isEmpty() || mStackCurrentListItem.get( mStackCurrentListItem.size()-1 ) == null ) {
			return new WHContentListdata();
		}
		
		return mStackCurrentListItem.get( mStackCurrentListItem.size()-1 );
	}
	
	public void clear() {
		Log.d("Clear ContentListdata");
		
		mStackCurrentListItem.clear();
		mStackCurrentListItem.add(new WHContentListdata());
		
		mCurrentListItem = null;
		mPreviousStack = null;

	}
	
	public void undo() {
		
		ArrayList<WHContentListdata> arrContentListdata = copyStack( mStackCurrentListItem );
				
		// After clear the snapshot is null, so the stack stays as it is and only the snapshot is
		// set.
		if(mPreviousStack!= null) {
			mStackCurrentListItem = copyStack( mPreviousStack );
		}
		
		mPreviousStack = arrContentListdata;
	}
	
	public void initBackupHard(String itemHash){
		Log.d("initBackupHard()");
	
		// The snapshot is left untouched, so undo can still return to the stack from before this
		// reset.
		mStackCurrentListItem.clear();

		
		WHContentListdata whContentListdata = new WHContentListdata();
		whContentListdata.getItem().setSharedId(itemHash);
		
		mStackCurrentListItem.add(whContentListdata);
		
		
	}
	
}

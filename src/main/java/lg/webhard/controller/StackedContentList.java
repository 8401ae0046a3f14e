/*
 * Holds a stack of ContentListItem entries, the last one being the current list, with a one-step
 * undo. add and delete first snapshot the stack into backupItems. undo swaps the stack with that
 * snapshot, so two undos in a row return to the starting state. Copies are shallow, so the entries
 * themselves are shared between stack and snapshot.
 */
package lg.webhard.controller;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.controller.dataset.ContentListItem;

public class StackedContentList {
	
	/**
	 * Written by add and delete and nulled by clear, but getCurrentListItem reads the stack, not
	 * this field.
	 */
	private ContentListItem currentItem = new ContentListItem(); // 현재 목록을(추가,삭제의 수행 이후 남아있는 값) 저장하는 변수
	
	private ArrayList<ContentListItem> items = new ArrayList<ContentListItem>();
	private ArrayList<ContentListItem> backupItems = new ArrayList<ContentListItem>(); // 현재 목록을(추가,삭제의 수행 이전 남아있던 값) 저장하는 변수
	
	public StackedContentList(){
		
		Log.d("Create WHStackedContentList()");
		
	}
	
	private ArrayList<ContentListItem> copyList(ArrayList<ContentListItem> myList){
        return new ArrayList<ContentListItem>(myList);
	}

	public void add(ContentListItem contentListItem){	
		
		Log.d("Add ContentListdata");
		
		backupItems = copyList(this.items);
		currentItem = contentListItem;
		
		items.add(contentListItem);
	
	}
	
	public void delete(){
		
		Log.d("Delete ContentListdata");
		
		backupItems = copyList(this.items);
		// The last remaining entry is never popped: size 3 becomes 2, while size 1 stays 1.
		if(items.size() > 1){
			items.remove(items.size()-1);
			currentItem = items.get(items.size()-1);
		}
		
		// Reached only when the stack was empty beforehand, as straight after construction.
		if(items.size() == 0){
			items.add(new ContentListItem());
		}
		
	}
	
	public ContentListItem getCurrentListItem(){

		// items is empty after construction until add or initBackupHard; a default entry is
		// returned then.
		if(this.items.isEmpty() || this.items.get(this.items.size()-1) == null){
			
			return new ContentListItem();
			
		}else{
			
			return this.items.get(this.items.size()-1);
		}
				
	}
	
	public void clear(){
		
		Log.d("Clear ContentListdata");
		items.clear();
		items.add(new ContentListItem());
		currentItem = null;
		// With no snapshot, the next undo leaves items unchanged and only saves them as the new
		// backup.
		backupItems = null;
		
	}
	
	public void  undo(){
		
		// Example: items [A,B] and backup [A]; undo gives items [A] and backup [A,B], and a second
		// undo gives [A,B] again.
		ArrayList<ContentListItem> bufferItems = copyList(this.items);
		
		if(backupItems != null){
			
			this.items = copyList(backupItems);
			
		}

		backupItems = bufferItems;

	}
	
	/**
	 * Replaces the whole stack with one fresh entry that carries the shared id; backupItems is
	 * left as it was.
	 */
	public void initBackupHard(String share_id){
		Log.d("initBackupHard()");
		
		this.items.clear();
		
		ContentListItem item = new ContentListItem();
		item.getItem().setSharedId(share_id);
		this.items.add(item);
		
	}

}

/*
 * Keeps an ordered list of items that is also indexed by each item's key, so lookups by position
 * and by key stay in step and a key appears at most once. Every add checks the key map first: a
 * known key merges the new data into the stored item through update() and leaves its position
 * alone, while an unknown key goes into both the Vector and the HashMap. All mutators share one
 * lock, so compound operations such as the list merge in update(ESMappingVector) can call the
 * single-item methods while already holding it.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ESMappingVector<T extends ESMappingVectorData> implements Iterable<T> {
	private final String TAG = "ESMappingVector";
	
	private Vector<T>		mVectorItems = null;
	private HashMap<String, T> mMapItems =	null;
	/**
	 * Reentrant, so methods that already hold it can call insert, addLast, remove and indexOf
	 * without blocking themselves.
	 */
	private Lock mLock = new ReentrantLock();

	public ESMappingVector(){
		mVectorItems = new Vector<T>();
		mMapItems = new HashMap<String, T>();
	}

	/**
	 * beforeIndex is used only for a new key; Vector.insertElementAt throws if it is negative or
	 * above size().
	 */
	public void insert(T item, int beforeIndex){
		mLock.lock();
		try {
			T insertItem = mMapItems.get(item.getKey());
			if (insertItem != null) {
				insertItem.update(item);
			} else {
				mVectorItems.insertElementAt(item, beforeIndex);
				mMapItems.put(item.getKey(), item);
			}
		} finally {
			mLock.unlock();
		}
	}

	public void add(T item){
		addLast(item);
	}

	//Vector helper Function
	public void addFirst(T item){
		insert(item, 0);
	}
	
	/**
	 * Each item goes to the front in turn, so the incoming order is reversed: adding [a, b] to [c]
	 * gives [b, a, c].
	 */
	public void addFirst(ESMappingVector<T> listItems){
		mLock.lock();
		try{
			Iterator<T> iter = listItems.iterator();
			while (iter.hasNext()) {
				addFirst(iter.next());
			}
		} finally {
			mLock.unlock();
		}				
	}
	
	public void addLast(T item){
		mLock.lock();
		try {
			T insertItem = mMapItems.get(item.getKey());
			if (insertItem != null) {
				insertItem.update(item);
			} else {
				mVectorItems.add(item);
				mMapItems.put(item.getKey(), item);
			}
		} finally {
			mLock.unlock();
		}
	}

	public void addLast(List<T> listItems) {
		mLock.lock();
		try {
			Iterator<T> iter = listItems.iterator();
			while (iter.hasNext()) {
				addLast(iter.next());
			}
		} finally {
			mLock.unlock();
		}
	}

	public void addLast(ESMappingVector<T> listItems){
		mLock.lock();
		try{
			Iterator<T> iter = listItems.iterator();
			while (iter.hasNext()) {
				addLast(iter.next());
			} 
		} finally {
			mLock.unlock();
		}		
	}
	
	public boolean update(final T updateItem){
		boolean isUpdate = false;
		mLock.lock();
		try {
			T lastTimeItem = mMapItems.get(updateItem.getKey());
			if (lastTimeItem != null) {
				lastTimeItem.update(updateItem);
				isUpdate = true;
			}
		} finally {
			mLock.unlock();
		}
		return isUpdate;
	}
	
	/**
	 * Vector.remove(int) throws for an out-of-range position rather than returning null; the map
	 * entry is dropped by the removed item's key.
	 */
	public T remove(int position){
		T removeItem = null;
		mLock.lock();
		try{
			removeItem = mVectorItems.remove(position);
			if (removeItem != null) {
				mMapItems.remove(removeItem.getKey());
			}
		}finally{
			mLock.unlock();
		}
		return removeItem;
	}

	public T remove(String key){
		T removeItem = null;
		mLock.lock();
		try{
			removeItem = mMapItems.get(key);
			if (removeItem != null) {
				mMapItems.remove(key);
				mVectorItems.remove(removeItem);
			}
		}finally{
			mLock.unlock();
		}
		return removeItem;
	}
	
	public T remove(T item){ //removeElement(Object)이랑 다른 것이다. 좌우지간 있으면 삭제한다.
		T removeItem = null;
		mLock.lock();
		try{
			removeItem = mMapItems.get(item.getKey());
			if (removeItem != null) {
				mMapItems.remove(item.getKey());
				mVectorItems.remove(removeItem);
			}
		}finally{
			mLock.unlock();
		}		
		return removeItem;
	}
	
	public void clear(){
		mLock.lock();
		try {
			mMapItems.clear();
			mVectorItems.clear();			
		} finally{
			mLock.unlock();
		}
	}
	
	/**
	 * The key is looked up first, so this is the position of the stored item with that key, not of
	 * the argument; an unknown key gives -1.
	 */
	public int indexOf(T item){
		int index = -1;
		mLock.lock();
		try{
			T findItem = mMapItems.get(item.getKey());
			index = mVectorItems.indexOf(findItem);
		}finally{
			mLock.unlock();
		}			
		return index;
	}
	
	public T get(int index){
		mLock.lock();
		try{
			return mVectorItems.get(index);
		}catch(Exception e){
			Log.d(TAG, "get Exception location : "+index);
		}finally{
			mLock.unlock();
		}
		return null; 
	}

	public T get(String key){		
		mLock.lock();
		try{
			return mMapItems.get(key);
		}finally{
			mLock.unlock();
		}		
	}

	public int size() {
		mLock.lock();
		try{
			return mVectorItems.size();
		}finally{
			mLock.unlock();
		}		
	}
		
	/**
	 * Reshapes this list to match newMappingVector while keeping stored items that share a key.
	 * For example, current [B,C,D,E] and new [A,B,D,F] give first match B and last match D; A is
	 * inserted at 0 to make [A,B,C,D,E], E is trimmed after D, F is appended, then the walk from B
	 * to D updates B and D and removes C, leaving [A,B,D,F].
	 */
	public void update(ESMappingVector<T> newMappingVector){
		mLock.lock();
		try{
			T firstMachedItem = getStartMachedItem(newMappingVector);
			T lastMachedItem = getEndMachedItem(newMappingVector);

			//기존 mItems 안에 신규 아이템이 하나도 없을 경우
			if(firstMachedItem == null || lastMachedItem == null){
				clear();
				addLast(newMappingVector);
				return ;
			}

			int firstIndex = newMappingVector.indexOf(firstMachedItem);
			int lastIndex = newMappingVector.indexOf(lastMachedItem);

			int firstIndexInItem = indexOf(firstMachedItem);
			int lastIndexInItems = indexOf(lastMachedItem);
			
			//오리지널리스트에 있으며 신규 아이템에 없을 경우 삭제
			if(firstIndex>0){					
				for(int n =0; n<firstIndexInItem; n++){
					remove(0);
				}
			}
			
			//List에 item을 insert
			for(int n=0; n<firstIndex; n++){
				insert(newMappingVector.get(n), n);
			}
			
			//마지막 인덱스로 갱신
			lastIndexInItems = indexOf(lastMachedItem);
			// Drops everything after the last matched item before the new tail is appended.
			if(lastIndex < newMappingVector.size()-1){
				while(lastIndexInItems < size()-1){
					remove(size()-1);
				}					
			}
			
			for(int n=lastIndex+1; n<newMappingVector.size(); n++){
				insert(newMappingVector.get(n), size());
			}

			// The inserts and removals above moved positions, so both are looked up again.
			lastIndexInItems = indexOf(lastMachedItem);	//삭제 다시 갱신
			firstIndexInItem = indexOf(firstMachedItem);
		
			T vectorItem = null;
			T newItem = null;
			for(int n=firstIndexInItem; n<=lastIndexInItems; n++){
				vectorItem = get(n);
				newItem = newMappingVector.get(vectorItem.getKey());
				if (newItem != null) {
					update(newItem);
				} else {
					remove(vectorItem);	//기존 list에는 존재하지만 신규 list에는 존재하지 않으므로 삭제
					lastIndexInItems--;
					// Stepping n back keeps the item that slid into the removed slot from being
					// skipped.
					n--;
				}
			}
		} finally {
			mLock.unlock();
		}
	}
	
	private T getStartMachedItem(ESMappingVector<T> newMappingVector) {
		Iterator<T> iter = newMappingVector.iterator();
		while(iter.hasNext()){
			T item = iter.next();
			T findItem  = get(item.getKey());
			if (findItem != null) {
				return findItem;
			}
		}
		return null;		
	}
	
	/**
	 * Walks to the end and then backward, so the result is the stored item for the last key in
	 * newMappingVector that this list also holds.
	 */
	private T getEndMachedItem(ESMappingVector<T> newMappingVector) {
		ListIterator<T> iter = newMappingVector.listIterator();
		if (iter != null) {
			while (iter.hasNext()) {
				iter.next();	//list의 끝까지 이동
			}
			while (iter.hasPrevious()) {
				T  item = iter.previous();
				if (item != null) {
					T find = get(item.getKey());
					if (find != null) {
						return find;
					}
				}
			}
			
		}
		return null;
	}

	/**
	 * Returns the Vector's own iterator without taking the lock; callers that need a stable walk
	 * can bracket it with lock() and unlock().
	 */
	@Override
	public Iterator<T> iterator() {
		return mVectorItems.iterator();
	}   
	
    public ListIterator<T> listIterator() {
    	return mVectorItems.listIterator();
    }

    public ListIterator<T> listIterator(int index) {
    	return mVectorItems.listIterator(index);
    }
    
    public void log() {
    	Iterator<T> iter = iterator();
    	int index = 0;
    	while (iter.hasNext()) {
    		T test = iter.next();
    		Log.d(TAG, " "+index+"  "+test.log());
    		index++;
    	}
    }
    
    public void lock(){
    	mLock.lock();
    }
    
    public void unlock(){
    	mLock.unlock();
    }
}

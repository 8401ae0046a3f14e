/*
 * Holds the attachments of an outgoing mail, and serializes every access through one
 * ReentrantLock. Callers can iterate a snapshot, read the summed byte size, or collect the file
 * names as a new list.
 */
package lg.webhard.controller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Attachment list in which add, get, remove, size, getTotalSize and getSendFiles each hold a
 * ReentrantLock.
 */
public class WHSendMailDataList implements Iterable <WHSendMailListData> {
	
	private List <WHSendMailListData> mDataList;
	private Lock mLock;
	
	public WHSendMailDataList() {
		mLock = new ReentrantLock();
		mDataList = new ArrayList<WHSendMailListData>();
	}

	/**
	 * Returns an iterator over a copy of the list taken under the lock.
	 */
	@Override
	public Iterator<WHSendMailListData> iterator() {
		mLock.lock();
		try {
			// The copy lets iteration run outside the lock; later add or remove calls do not
			// affect an iterator already returned.
			return new ArrayList<WHSendMailListData>(mDataList).iterator();
		}
		finally {
			mLock.unlock();
		}
	}
	
	public void add(WHSendMailListData item) {
		mLock.lock();
		try {
			mDataList.add(item);
		}
		finally {
			mLock.unlock();
		}
	}
	
	public WHSendMailListData get(int i) {
		mLock.lock();
		try {
			// An index out of range throws IndexOutOfBoundsException, and finally still releases
			// the lock.
			return mDataList.get(i);
		}
		finally {
			mLock.unlock();
		}
	}
	
	public void remove(WHSendMailListData item) {
		mLock.lock();
		try {
			// Removal matches by equals, removes only the first match, and does nothing when the
			// item is absent.
			mDataList.remove(item);
		}
		finally {
			mLock.unlock();
		}
	}
	
	public int size() {
		mLock.lock();
		try {
			return mDataList.size();
		}
		finally {
			mLock.unlock();
		}
	}
	
	public float getTotalSize() {
		mLock.lock();
		try {
			// The longs are added into a float, so once the total passes 16,777,216 it is rounded
			// rather than exact; an unparsable size string throws from getFileSizeInt.
			float total_size = 0;
			for (WHSendMailListData send_mail_list_data : mDataList) {
				total_size += send_mail_list_data.getFileSizeInt();
			}
			return total_size;
		}
		finally {
			mLock.unlock();
		}
	}

	public ArrayList<String> getSendFiles() {
		// The list is built fresh on each call, so the caller may change it without touching
		// mDataList.
		ArrayList<String> mSendFiles = new ArrayList<String>();
		mLock.lock();
		try {
			for (WHSendMailListData data : mDataList) {
				mSendFiles.add(data.getFileName());
			}
		}
		finally {
			mLock.unlock();
		}
		return mSendFiles;
	}

}

/*
 * Keeps the files chosen for sending in a list that several threads can share. A single lock
 * serializes every read and write. It also offers the summed size of the files and the list of
 * their names.
 */
package lg.webhard.controller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SendFileList implements Iterable<FileItem> {
	/**
	 * The lock guards add, get, remove, size, getTotalSize and getSendFiles. iterator() walks a
	 * copy of the items taken under it.
	 */
	private Lock lock = new ReentrantLock();

	private List<FileItem> items = new ArrayList<FileItem>();

	@Override
	public Iterator<FileItem> iterator() {
		lock.lock();
		try {
			// The copy means later adds or removes do not disturb an ongoing walk. Removing
			// through the returned iterator changes only the copy.
			return new ArrayList<FileItem>(items).iterator();
		} finally {
			lock.unlock();
		}
	}

	public void add(FileItem item) {
		lock.lock();
		try {
			items.add(item);
		} finally {
			lock.unlock();
		}
	}

	public FileItem get(int position) {
		lock.lock();
		try {
			// An out-of-range position throws, and the finally block still releases the lock.
			return items.get(position);
		} finally {
			lock.unlock();
		}
	}

	public void remove(FileItem item) {
		lock.lock();
		try {
			items.remove(item);
		} finally {
			lock.unlock();
		}
	}

	public int size() {
		lock.lock();
		try {
			return items.size();
		} finally {
			lock.unlock();
		}
	}

	public float getTotalSize() {
		float totalSize = 0;
		lock.lock();
		try {
			for (FileItem sendFile : items) {
				// Sizes are added as reported by getFileSizeInt into a float; an empty list gives
				// 0.
				totalSize += sendFile.getFileSizeInt();
			}
		} finally {
			lock.unlock();
		}
		return totalSize;
	}
	
	public ArrayList<String> getSendFiles() {
		// Returns a new list of names, so callers can change it without touching the items.
		ArrayList<String> files = new ArrayList<String>();
		lock.lock();
		try {
			for (FileItem sendFile : items) {
				files.add(sendFile.getFileName());
			}
		} finally {
			lock.unlock();
		}
		return files;
	}

}

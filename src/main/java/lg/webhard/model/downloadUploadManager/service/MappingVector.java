/*
 * Keeps an ordered list beside a key-to-item map, so each key is held at most once and lookups by
 * key avoid a scan. Adding an item whose key is already present never inserts a second entry:
 * update is called on the stored item instead, and it keeps its position. The iterators return the
 * raw list without taking guard, so lock() and unlock() let a caller hold guard across a whole
 * loop. update(MappingVector) reconciles the list against a newer snapshot.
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

public class MappingVector<T extends MappingItem> implements Iterable<T> {

	/**
	 * 로깅 태그
	 */
	private final String tag = "ESMappingVector";

	private Vector<T> items = null;
	/**
	 * Maps getKey() to the object held in items; every add and remove changes both structures
	 * together.
	 */
	private HashMap<String, T> keyIndex = null;
	/**
	 * Bulk operations and the lock()/unlock() pair use guard. Being reentrant, it lets the
	 * single-item methods inside re-acquire it. insert and addLast take it as well.
	 */
	private Lock guard = new ReentrantLock();

	public MappingVector() {
		items = new Vector<T>();
		keyIndex = new HashMap<String, T>();

	}

	/**
	 * A new key goes in at location, which must be within 0..size() or insertElementAt throws. A
	 * known key ignores location and merges into the stored item.
	 */
	public void insert(T item, int location) {
		guard.lock();
		try {
			MappingItem find = keyIndex.get(item.getKey());

			if (find == null) {
				items.insertElementAt(item, location);
				keyIndex.put(item.getKey(), item);
			} else {
				find.update(item);
			}
		} finally {
			guard.unlock();
		}
	}

	public void add(T item) {
		addLast(item);
	}

	public void addFirst(T item) {
		insert(item, 0);
	}

	/**
	 * Each item is pushed to the front in turn, so new keys come out reversed: adding A,B,C to an
	 * empty vector gives C,B,A.
	 */
	public void addFirst(MappingVector<T> mappingVector) {
		guard.lock();
		try {
			for (MappingItem item : mappingVector) {
				addFirst((T) item);
			}
		} finally {
			guard.unlock();
		}
	}

	public void addLast(T item) {
		guard.lock();
		try {
			MappingItem find = keyIndex.get(item.getKey());

			if (find == null) {
				items.add(item);
				keyIndex.put(item.getKey(), item);
			} else {
				find.update(item);
			}
		} finally {
			guard.unlock();
		}
	}

	public void addLast(List<T> items) {
		guard.lock();
		try {
			for (T item : items) {
				addLast(item);
			}
		} finally {
			guard.unlock();
		}
	}

	public void addLast(MappingVector<T> mappingVector) {
		guard.lock();
		try {
			for (MappingItem item : mappingVector) {
				addLast((T) item);
			}
		} finally {
			guard.unlock();
		}
	}

	/**
	 * Returns false and changes nothing when the key is unknown.
	 */
	public boolean update(T item) {
		boolean result = false;
		guard.lock();
		try {
			MappingItem find = keyIndex.get(item.getKey());
			if (find != null) {
				find.update(item);
				result = true;
			}
		} finally {
			guard.unlock();
		}
		return result;
	}

	public T remove(int location) {
		MappingItem item = null;
		guard.lock();
		try {
			item = items.remove(location);
			if (item != null) {
				keyIndex.remove(item.getKey());
			}

		} finally {
			guard.unlock();
		}
		return (T) item;
	}

	public T remove(String key) {
		MappingItem item = null;
		guard.lock();
		try {
			item = keyIndex.get(key);
			if (item != null) {
				keyIndex.remove(key);
				items.remove(item);
			}
		} finally {
			guard.unlock();
		}
		return (T) item;
	}

	public T remove(T item) {
		MappingItem mappingItem = null;
		guard.lock();
		try {
			mappingItem = keyIndex.get(item.getKey());
			if (mappingItem != null) {
				keyIndex.remove(item.getKey());
				items.remove(mappingItem);
			}
		} finally {
			guard.unlock();
		}
		return (T) mappingItem;
	}

	public void clear() {
		guard.lock();
		try {
			keyIndex.clear();
			items.clear();
		} finally {
			guard.unlock();
		}
	}

	/**
	 * Matches by key, not by the object passed, and gives -1 when the key is absent.
	 */
	public int indexOf(T item) {
		guard.lock();
		try {
			MappingItem mappingItem = keyIndex.get(item.getKey());
			return items.indexOf(mappingItem);
		} finally {
			guard.unlock();
		}
	}

	/**
	 * An out-of-range index is logged and yields null instead of throwing.
	 */
	public T get(int location) {
		guard.lock();
		try {
			return items.get(location);
		} catch (Exception e) {
			Log.d(tag, "get Exception location : " + location);
			return null;
		} finally {
			guard.unlock();
		}
	}

	public T get(String key) {
		guard.lock();
		try {
			return keyIndex.get(key);
		} finally {
			guard.unlock();
		}
	}

	public int size() {
		guard.lock();
		try {
			return items.size();
		} finally {
			guard.unlock();
		}
	}

	/**
	 * Example: current [A,B,C,D] and new [X,B,D,Y] give anchors B and D. A is dropped and X is put
	 * in front, giving [X,B,C,D]. Y is appended. Inside the B..D span, C is not in the new list
	 * and is removed, which leaves [X,B,D,Y].
	 */
	public void update(MappingVector<T> newItems) {
		guard.lock();
		try {
			// update 가능여부 체크( add / remove 수행할 때, min, max index가 유효한지 체크)
			MappingItem updateItemFirst = findFirstPresent(newItems);
			MappingItem updateItemLast = findLastPresent(newItems);
			// No key in newItems exists here, so nothing anchors the merge; the contents are
			// replaced wholesale, and an empty newItems simply clears them.
			if (updateItemFirst == null || updateItemLast == null) {
				clear();
				for (MappingItem item : newItems) {
					addLast((T) item);
				}
				return;
			}
			// add
			int newFirstPos = newItems.indexOf((T) updateItemFirst);
			int newLastPos = newItems.indexOf((T) updateItemLast);
			int firstPos = indexOf((T) updateItemFirst);
			int lastPos = indexOf((T) updateItemLast);
			// Old leading items are dropped only when newItems has entries ahead of its first
			// anchor; with the anchor at position 0 they stay.
			if (newFirstPos > 0) {
				for (int i = 0; i < firstPos; i++)
					remove(0);
			}
			for (int i = 0; i < newFirstPos; i++)
				insert(newItems.get(i), i);

			// Recomputed because the front removals and insertions shifted positions.
			lastPos = indexOf((T) updateItemLast);
			if (newLastPos < newItems.size() - 1) {
				for (int i = size() - 1; i > lastPos; i--)
					remove(size() - 1);
			}
			for (int i = newLastPos + 1; i < newItems.size(); i++)
				insert(newItems.get(i), size());
			int firstIdx = indexOf((T) updateItemFirst);
			int lastIdx = indexOf((T) updateItemLast);
			// Keys still in newItems are updated in place. Others are removed, and i and lastIdx
			// step back so the item that shifts into slot i is not skipped.
			for (int i = firstIdx; i <= lastIdx; i++) {
				String key = get(i).getKey();
				MappingItem newItem = newItems.get(key);
				if (newItem != null) {
					update((T) newItem);
				} else {
					remove(key);
					i--;
					lastIdx--;
				}
			}
		} finally {
			guard.unlock();
		}
	}

	/**
	 * Returns this vector's stored item, not the one from the argument, so later indexOf calls
	 * find it here.
	 */
	private MappingItem findFirstPresent(MappingVector<T> items) {
		for (MappingItem item1 : items) {
			T t = get(item1.getKey());
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Walks to the end, then backwards, so the match nearest the tail of the argument wins.
	 */
	private MappingItem findLastPresent(MappingVector<T> items) {
		ListIterator<T> iter = items.listIterator();
		if (iter != null) {
			while (iter.hasNext()) {
				iter.next();
			}
			while (iter.hasPrevious()) {
				T t = iter.previous();
				if (t != null) {
					t = get(t.getKey());
					if (t != null)
						return t;
				}
			}
		}
		return null;
	}

	/**
	 * Vector's iterator is fail-fast: changing the vector during a loop throws
	 * ConcurrentModificationException.
	 */
	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}

	public ListIterator<T> listIterator() {
		return items.listIterator();
	}

	public ListIterator<T> listIterator(int location) {
		return items.listIterator(location);
	}

	public void log() {
		Iterator<T> iter = this.iterator();
		int index = 0;

		while (iter.hasNext()) {
			Log.d(tag, " " + index + "  " + iter.next().log());
			index++;
		}
	}

	/**
	 * Must be paired with unlock() on the same thread, since ReentrantLock rejects release by a
	 * thread that doesn't own it.
	 */
	public void lock() {
		guard.lock();
	}

	public void unlock() {
		guard.unlock();
	}

}

/*
 * Provides four comparators that order ContentListItem lists by date, name, size or file type, all
 * sharing one locale-aware Collator. Each places items whose key is null after items that have
 * one. Most break ties by name, while byFileType breaks ties with byDate, so items of one type
 * follow the date order and then the name order.
 */
package lg.webhard.utils;

import java.text.Collator;
import java.util.Comparator;

import lg.webhard.controller.dataset.ContentListItem;

public class FileSortComparators {

	/**
	 * The Collator comes from the default locale, so string order follows that locale's collation
	 * rather than raw character codes.
	 */
	private final Collator collator = Collator.getInstance();
	private final int resultGreater = 1;
	private final int resultLess = -1;
	private final int resultEqual = 0;

	public final Comparator<ContentListItem> byDate =
			new Comparator<ContentListItem>() {
				@Override
				public int compare(ContentListItem file1, ContentListItem file2) {
					// A null date sorts last: when both dates are null the names decide, and when
					// only one is null that item goes after the dated one.
					if (file1.getCompareDate() == null) {
						if (file2.getCompareDate() == null) {
							return collator.compare(file1.getName(), file2.getName());
						}
						return resultGreater;
					}
					if (file2.getCompareDate() == null) {
						return resultLess;
					}
					if (file1.getCompareDate().equals(file2.getCompareDate())) {
						return collator.compare(file1.getName(), file2.getName());
					} else {
						// The arguments are swapped to give descending order, and the date text is
						// compared as a string by the collator. For example, "2021" sorts before
						// "2019".
						return collator.compare(file2.getCompareDate(), file1.getCompareDate());
					}
				}
			};

	public final Comparator<ContentListItem> byName = new Comparator<ContentListItem>() {
		@Override
		public int compare(ContentListItem file1, ContentListItem file2) {
			if (file1.getName() == null) {
				return file2.getName() == null ? resultEqual : resultGreater;
			}
			if (file2.getName() == null) {
				return resultLess;
			}
			return collator.compare(file1.getName(), file2.getName());
		}
	};

	public final Comparator<ContentListItem> bySize = new Comparator<ContentListItem>() {
		@Override
		public int compare(ContentListItem file1, ContentListItem file2) {
			if (file1.getItem().getFileSize() == null) {
				return file2.getItem().getFileSize() == null ? collator.compare(file1.getName(), file2.getName()) : resultGreater;
			}
			if (file2.getItem().getFileSize() == null) {
				return resultLess;
			}
			// Equal size strings tie-break on name before any parsing. Different strings are
			// parsed as longs and the larger size comes first, so "2048" precedes "512". Text that
			// is not a number throws NumberFormatException, and "007" against "7" parses to equal
			// and returns 0.
			if (file1.getItem().getFileSize().equals(file2.getItem().getFileSize())) {
				return collator.compare(file1.getName(), file2.getName());
			} else {
				long size1 = Long.parseLong(file1.getItem().getFileSize());
				long size2 = Long.parseLong(file2.getItem().getFileSize());

				if (size1 > size2) {
					return resultLess;
				} else if (size1 < size2) {
					return resultGreater;
				} else {
					return resultEqual;
				}
			}
		}
	};

	public final Comparator<ContentListItem> byFileType = new Comparator<ContentListItem>() {
		@Override
		public int compare(ContentListItem file1, ContentListItem file2) {
			if(file1.getFileTypeForSort() == null) {
				// When both types are null or the types are equal, the comparison falls through to
				// byDate, which in turn falls back to name.
				return file2.getFileTypeForSort() == null ? byDate.compare(file1, file2) : resultGreater;
			}
			if(file2.getFileTypeForSort() == null) {
				return resultLess;
			}
			
			if(file1.getFileTypeForSort().equals(file2.getFileTypeForSort())) {
				return byDate.compare(file1, file2);
			}
			else {
				return collator.compare(file1.getFileTypeForSort(), file2.getFileTypeForSort());
			}			
		}
	};
}

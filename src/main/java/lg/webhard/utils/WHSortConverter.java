/*
 * Provides four comparators over WHContentListdata: by date (newest first), name (ascending), size
 * (largest first) and type (ascending). All string comparison, date values included, goes through
 * one locale-sensitive Collator, so date order follows how those strings collate. Each comparator
 * puts entries with a null key after non-null ones. Ties in type are ordered by date, newest
 * first.
 */
package lg.webhard.utils;

import java.text.Collator;
import java.util.Comparator;

import lg.webhard.controller.dataset.WHContentListdata;

/**
 * WHSortConverter: 정렬 기능을 전담하는 클래스
 */
public class WHSortConverter {
	/**
	 * Created once per converter and shared by all four comparators.
	 */
	private final Collator mCollator = Collator.getInstance();
	/**
	 * As a compare result, GO_BACK (1) places object1 after object2, GO_FORWARD (-1) places it
	 * before, and GO_CANCLE (0) treats them as equal.
	 */
	private final int GO_BACK = 1;
	private final int GO_FORWARD = -1;
	private final int GO_CANCLE = 0;

	// 날짜 내림차순이 기본이다.
	public final Comparator<WHContentListdata> CompareDateSortr = new Comparator<WHContentListdata>() {
		// A null date sorts last, and equal dates fall back to name ascending; otherwise the
		// arguments are swapped to give descending order.
		@Override
		public int compare(WHContentListdata object1, WHContentListdata object2) {

			if (object1.getCompareDate() == null) {
				return object2.getCompareDate() == null ? GO_CANCLE : GO_BACK;
			}
			if (object2.getCompareDate() == null) {
				return GO_FORWARD;
			}

			/** 값이 같으면 파일명빠른순 대로 */
			if (object1.getCompareDate().equals(object2.getCompareDate())) {
				return mCollator.compare(object1.getName(),
						object2.getName());
			}
			
			// 내림차순
			return mCollator.compare(object2.getCompareDate(),
						object1.getCompareDate());
		}
	};

	/**
	 * Null names sort last, and two nulls compare equal.
	 */
	public final Comparator<WHContentListdata> FileNameSort = new Comparator<WHContentListdata>() {
		@Override
		public int compare(WHContentListdata object1, WHContentListdata object2) {

			if (object1.getName() == null) {
				return object2.getName() == null ? GO_CANCLE : GO_BACK;
			}

			if (object2.getName() == null) {
				return GO_FORWARD;
			}

			/** 오름차순 */
			return mCollator.compare(object1.getName(), object2.getName());

		}
	};
	
	/**
	 * Sizes are numeric strings. Equal strings or two nulls are ordered by name; otherwise both
	 * are parsed with Long.parseLong, so a non-numeric size throws NumberFormatException. Example:
	 * "2048" vs "512" parses to 2048 > 512 and returns -1, which puts the larger file first.
	 */
	public final Comparator<WHContentListdata> FileSizeSort = new Comparator<WHContentListdata>() {
		@Override
		public int compare(WHContentListdata object1, WHContentListdata object2) {

			if (object1.getItem().getFileSize() == null) {
				return object2.getItem().getFileSize() == null ? mCollator.compare(object1.getName(), object2.getName()) : GO_BACK;
			}

			if (object2.getItem().getFileSize() == null) {
				return GO_FORWARD;
			}

			/** 값이 같으면 파일명순 */
			if (object1.getItem().getFileSize().equals(object2.getItem().getFileSize())) {
				return mCollator.compare(object1.getName(),
						object2.getName());
			}
						
			/** 내림차순 */
			long object1Size = Long.parseLong(object1.getItem().getFileSize());
			long object2Size = Long.parseLong(object2.getItem().getFileSize());

			if (object1Size > object2Size) {
				return GO_FORWARD;
			} else if (object1Size < object2Size) {
				return GO_BACK;
			} else {
				return GO_CANCLE;
			}
		}
	};
	
	// 파일 타입순 정렬
	public final Comparator<WHContentListdata> FileTypeSort = new Comparator<WHContentListdata>() {
		// Two null types are ordered by CompareDateSortr, that is, newest first.
		@Override
		public int compare(WHContentListdata object1, WHContentListdata object2) {

			if (object1.getFileTypeForSort() == null) {
				return object2.getFileTypeForSort() == null ? CompareDateSortr.compare(object1, object2) : GO_BACK;
			}

			if (object2.getFileTypeForSort() == null) {
				return GO_FORWARD;
			}

			/** 값이 같으면 수정일순 */
			if (object1.getFileTypeForSort().equals(object2.getFileTypeForSort())) {
				// A null date on either side goes to CompareDateSortr, so it sorts last instead of
				// reaching the collator.
				if (object1.getCompareDate() == null || object2.getCompareDate() == null) {
					return CompareDateSortr.compare(object1, object2);
				}
				return mCollator.compare(object2.getCompareDate(),
						object1.getCompareDate());
			}
			else {
				/** 오름차순 */
				return mCollator.compare(object1.getFileTypeForSort(), object2.getFileTypeForSort());
			}
		}
	};
}

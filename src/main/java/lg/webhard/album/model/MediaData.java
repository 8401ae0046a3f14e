/*
 * Models one media store row, used both for a folder (bucket) entry and for a single image or
 * video file. newBucketListWithCursor turns every row of a cursor into an instance through
 * setImageCursor and then closes that cursor. The folder list also stores a per-bucket file count
 * on each instance.
 */
package lg.webhard.album.model;

import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.List;

import lg.webhard.album.image.data.MediaFileInfo;

public class MediaData extends MediaFileInfo {
	
	public static enum StorageType {
		external,
		internal
	}
	
	/**
	 * Position of the bucket id in both column arrays; the list classes build their bucket filters
	 * from it, so BUCKET_ID must stay first in each.
	 */
	public static final int BUCKET_ID_INDEX = 0;
	
	private static final long serialVersionUID = 1L;
	
	public static final String[] IMAGE_COLUMNS = {
		Media.BUCKET_ID,
		Media._ID,
		Media.DATA,
		Media.DATE_MODIFIED,
		Media.SIZE,
		Media.ORIENTATION,
		Media.LATITUDE,
		Media.LONGITUDE,
		Media.DATE_TAKEN,
		Media.DISPLAY_NAME,
		Media.BUCKET_DISPLAY_NAME
	};
	
	/**
	 * Indexes 0 to 4 match IMAGE_COLUMNS, but later positions differ (no ORIENTATION; adds
	 * RESOLUTION and MINI_THUMB_MAGIC).
	 */
	public static final String[] VIDEO_COLUMNS = {
		MediaStore.Video.Media.BUCKET_ID,
		MediaStore.Video.Media._ID,
		MediaStore.Video.Media.DATA,
		MediaStore.Video.Media.DATE_MODIFIED,
		MediaStore.Video.Media.SIZE,
		MediaStore.Video.Media.LATITUDE,
		MediaStore.Video.Media.LONGITUDE,
		MediaStore.Video.Media.DATE_TAKEN,
		MediaStore.Video.Media.RESOLUTION,
		MediaStore.Video.Media.DISPLAY_NAME,
		MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
		MediaStore.Video.Media.MINI_THUMB_MAGIC
	};
	
	/**
	 * Stays 0 unless setCount is called.
	 */
	private int mCount = 0;
	private StorageType mType = StorageType.internal;
	
	/** 폴더안의 이미지/동영상 파일의 총 갯수를 설정한다. */
	public void setCount(int count) {
		mCount = count;
	}
	
	/** 폴더안의 이미지/동영상 파일의 총 갯수를 반환한다. */
	public int getCount() {
		return mCount;
	}
	
	/** 폴더의 저장공간 유형 */
	public void setStorageType(StorageType type) {
		mType = type;
	}
	
	/** 폴더의 저장공간 유형 */
	public StorageType getStorageType() {
		return mType;
	}
	
	public static List<MediaData> newBucketListWithCursor(Cursor c) {
		List<MediaData> list = new ArrayList<MediaData>();
		
		Log.d("MediaCount = " + (c != null ? c.getCount() : 0));
		
        try {
            // A null or empty cursor yields an empty list, never null.
            if( c != null && c.getCount() > 0 ) {
                c.moveToFirst();
                // A do-while is used because moveToFirst already placed the cursor on the first
                // row.
                do {
                	MediaData mediaData = new MediaData();
                	mediaData.setImageCursor(c);
                	list.add(mediaData);
                } while( c.moveToNext() );
            }
        }
        catch(Exception e) {
        	// An exception stops reading but keeps the instances already added.
        	e.printStackTrace();
        }
        finally {
            if( c != null ) {
            	// The cursor is closed on every path, so the caller must not read it afterwards.
            	c.close();
            }
        }
		
		return list;
	}
}

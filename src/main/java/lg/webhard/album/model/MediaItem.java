/*
 * Converts MediaStore query cursors into lists of MediaItem objects. IMAGE_COLUMNS and
 * VIDEO_COLUMNS are the projections those queries use, and both put the bucket id first.
 * listFromCursor makes one item per row, while listDistinctAlbums keeps only the first row of each
 * bucket. Both methods close the cursor they are given, so the caller cannot read it afterwards.
 */
package lg.webhard.album.model;

import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lg.webhard.album.image.data.MediaData;

/**
 * <p>
 * 이 클래스는 한 아이템에 대한 데이터를 담고 있는 클래스이다.<br />
 * 기본적으로 모든 데이터를 담지 않고, 필요로 한 중요 데이터만 담고 있다.<br />
 * </p>
 * 
 */
public class MediaItem extends MediaData {

    private static final long serialVersionUID = 1L;
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    
    /** DB 조회를 위한 칼럼 명 */
    public static final String[] IMAGE_COLUMNS = {
        Images.ImageColumns.BUCKET_ID,
        Images.ImageColumns._ID,
        Images.ImageColumns.DATA,
        Images.ImageColumns.DATE_MODIFIED,
        Images.ImageColumns.SIZE,
        Images.ImageColumns.ORIENTATION,
        Images.ImageColumns.LATITUDE, 
        Images.ImageColumns.LONGITUDE,
        Images.ImageColumns.DATE_TAKEN,
        Images.ImageColumns.DISPLAY_NAME,
        Images.ImageColumns.BUCKET_DISPLAY_NAME
    };

    /** BUCKET_ID의 INDEX 위치 */
    public static final int BUCKET_ID_INDEX = 0;
    
    /**
     * Like IMAGE_COLUMNS, this list keeps BUCKET_ID at index 0, so BUCKET_ID_INDEX works for both
     * lists. It has no ORIENTATION column and adds RESOLUTION and MINI_THUMB_MAGIC, so the two
     * lists differ from index 5 onward.
     */
    public static final String[] VIDEO_COLUMNS = {
        Video.VideoColumns.BUCKET_ID,
        Video.VideoColumns._ID,
        Video.VideoColumns.DATA,
        Video.VideoColumns.DATE_MODIFIED,
        Video.VideoColumns.SIZE,
        Video.VideoColumns.LATITUDE, 
        Video.VideoColumns.LONGITUDE,
        Video.VideoColumns.DATE_TAKEN,
        Video.VideoColumns.RESOLUTION,
        Video.VideoColumns.DISPLAY_NAME,
        Video.VideoColumns.BUCKET_DISPLAY_NAME,
        Video.VideoColumns.MINI_THUMB_MAGIC
    };

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /** Item 스토리지 위치 종류 */
    public static enum StorageType{
        external,
        internal
    };

    ///////////////////////////////////////////////////////////////////////////////////////////////
    
    private int count = 0;
    /**
     * Stays internal unless setStorageType is called, because neither cursor method sets it.
     */
    private StorageType storageType = StorageType.internal;
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    
    public void setCount(int count){
        this.count = count;
    }
    
    public int getCount(){
        return count;
    }
    
    public void setStorageType(StorageType st){
         storageType = st;
    }
    
    public StorageType getStorageType(){
        return  storageType;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * 결과 Cursor를 MediaItem 아이템 리스트로 변환하는 함수
     * 
     * @param c 조회 결과의 Cursor객체
     * @return MediaItem의 리스트
     */
    public static List<MediaItem> listFromCursor(Cursor c){
        List<MediaItem> res = new ArrayList<MediaItem>();
        // A null cursor is logged as 0 and returns an empty list.
        Log.d("MediaCount = " + (c != null ? c.getCount() : 0));
        if(c != null) {
            try {
                if(c.getCount() > 0) {
                    // A fresh cursor sits before the first row, so it must be moved there first.
                    // The do/while then reads that row and stops when moveToNext returns false.
                    c.moveToFirst();
                    do {
                        MediaItem item = new MediaItem();
                        item.setImageCursor(c);
                        res.add(item);

                    } while(c.moveToNext());
                }
            } catch(Exception e) {
                // An exception while reading rows is only printed. Items built before the failure
                // stay in the returned list.
                e.printStackTrace();
            } finally{
                // The cursor is closed on every path, including after an exception.
                if(c != null) {
                    c.close();
                }
            }
        }
        return res;
    }
    
    /**
     * 결과 Cursor를 버킷(앨범)별 첫 아이템만 담은 MediaItem 리스트로 변환하는 함수
     *
     * @param cursor 조회 결과의 Cursor객체
     * @return MediaItem의 리스트
     */
    public static List<MediaItem> listDistinctAlbums(Cursor cursor){

    	HashMap<String, MediaItem> found_duplicate = new HashMap<String, MediaItem>();
        List<MediaItem> res = new ArrayList<MediaItem>();
        Log.d("Start query db for distinct album");
        Log.d("MediaCount = " + (cursor != null ? cursor.getCount() : 0));
        if(cursor != null) {
            try {
                if(cursor.getCount() > 0) {
                	cursor.moveToFirst();
                	// The column is looked up by the image bucket-id name. If the cursor lacks it,
                	// the exception is caught below and an empty list is returned.
                	int bucket_id_col_idx = cursor.getColumnIndexOrThrow(MediaItem.IMAGE_COLUMNS[MediaItem.BUCKET_ID_INDEX]);
                	String bucket_id;
                	do {
                		bucket_id = cursor.getString(bucket_id_col_idx);
                		// The first row of each bucket wins. For example, rows in buckets A, A, B
                		// give two items, and A's item comes from its first row, so results follow
                		// the cursor's sort order. HashMap accepts a null key, so all rows with a
                		// null bucket id become one item.
                		if(!found_duplicate.containsKey(bucket_id)){
	                        MediaItem item = new MediaItem();
	                        item.setImageCursor(cursor);

	                        res.add(item);
	                        // The stored value is never read. The map only records which buckets
	                        // have been seen.
	                        found_duplicate.put(bucket_id, item);
                		}

                	} while(cursor.moveToNext());
                	Log.d("Complete query db for distinct album");
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally{
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        return res;
    }
}

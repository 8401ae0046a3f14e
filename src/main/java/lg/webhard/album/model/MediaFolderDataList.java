/*
 * Builds one MediaData per media store folder (bucket) for images or videos. For each content URI,
 * newList first queries the distinct bucket ids. updateOfEach then fills each entry from its
 * bucket's lowest-_id row, and setCountOfEach stores the bucket's row count. Each URI therefore
 * costs one query plus two per bucket, so 5 buckets take 11 queries. loadData runs this for the
 * internal URI, keeps those entries only under one condition, and then always appends the external
 * ones, all once in the constructor on the calling thread.
 */
package lg.webhard.album.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaFolderDataList extends MediaDataList {
	public static enum StorageType {
		external,
		internal
	};
	
	
	private List<MediaData> mList = new ArrayList<MediaData>();
	private Uri mInternalUri = null;
	private Uri mExternalUri = null;
	private String mWhere = null;
	private Context mContext = null;
	private String[] mColumns = null;
	
	private MediaFolderDataList(Context context, Uri internalUri, Uri externalUri, String[] columns, String where) {
		mContext = context.getApplicationContext();
		mInternalUri = internalUri;
		mExternalUri = externalUri;
		mColumns = columns;
		mWhere = where;
		loadData();
	}
	
	
	public static MediaFolderDataList newImageDataList(Context context) {
		return new MediaFolderDataList(context, MediaStore.Images.Media.INTERNAL_CONTENT_URI, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaData.IMAGE_COLUMNS, null);
	}
	
	public static MediaFolderDataList newVideoDataList(Context context) {
		return new MediaFolderDataList(context, MediaStore.Video.Media.INTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaData.VIDEO_COLUMNS, "not (_data LIKE '%%.dcf' or _data LIKE '%%.webm')");
	}
	
	public int getCount() {
		return mList.size();
	}
	
	public MediaData get(int position) {
		return mList.get(position);
	}
	
	private void loadData() {		
		mList.clear();
		List<MediaData> list = newList(mInternalUri);
		try {
			if( list != null && list.size() > 0 ) {
				// Internal folders are kept only when the first one's getData() starts with /mnt;
				// if that call throws, for example on a null value, the catch drops the internal
				// folders and loading goes on.
				if( list.get(0).getData().startsWith("/mnt") ) {
					mList.addAll(list);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		// External folders are added without that check.
		mList.addAll(newList(mExternalUri));
	}
	
	private List<MediaData> newList(Uri uri) {
		Cursor c = newBucketListCursor(mContext, uri);
		List<MediaData> list = MediaData.newBucketListWithCursor(c);
		if( c != null ) c.close();
		// Required, because the bucket query returns only the bucket id column, so the cursor
		// given to setImageCursor there carries nothing else.
		updateOfEach(mContext, uri, list);
		setCountOfEach(mContext, uri, list);
		return list;
	}
	
	private Cursor newBucketListCursor(Context context, Uri uri) {
		// The distinct prefix makes the query return each bucket id once.
		String[] columns = new String[] { "distinct " + mColumns[MediaData.BUCKET_ID_INDEX] };
		return context.getContentResolver().query(uri, columns, mWhere, null, MediaStore.Images.Media._ID + " asc");
	}
	
	private Cursor newFolderListCursor(Context context, Uri uri, String bucketId) {
		String where;
		String order;
		
		// With no fixed filter, the image BUCKET_ID name is used; the video list always has a
		// filter and so takes the name from mColumns.
		if( mWhere == null ) {
			where = MediaStore.Images.Media.BUCKET_ID + " = " + bucketId;
		} else {
			where = mWhere + " AND " + mColumns[MediaData.BUCKET_ID_INDEX] + " = " + bucketId;
		}
		// Putting limit 1 after the sort order restricts the result to the bucket's smallest-_id
		// row, which becomes the folder's representative entry.
		order = MediaStore.Images.Media._ID + " asc limit 1";
		
		return context.getContentResolver().query(uri, mColumns, where, null, order);
	}
	
	private void updateOfEach(Context context, Uri uri, List<MediaData> list) {
		Cursor c;
		for( MediaData mediaData : list ) {
			c = newFolderListCursor(context, uri, mediaData.getBucketId());
			
			try {
	            if( c != null && c.getCount() > 0 ) {
	            	c.moveToFirst();
	            	// A bucket whose query fails or returns no rows keeps only what the bucket-id
	            	// pass gave it.
	            	mediaData.setImageCursor(c);
	            }
	        }
	        catch(Exception e) {
	        	// leave this bucket without folder details
	        }
	        finally {
	            if( c != null ) {
	            	c.close();
	            }
	        }
		}
	}
	
	private Cursor newCountCursor(Context context, Uri uri, String bucketId) {
		// The count arrives in column 0 and is filtered by bucket id and the list's where clause.
		String where = mColumns[MediaData.BUCKET_ID_INDEX] + "=" + bucketId;
		if( mWhere != null ) {
			where = mWhere + " AND " + where;
		}
		// For videos in bucket 7, the clause reads not (...) AND bucket_id=7, and the single row
		// holds the count.
		return context.getContentResolver().query(uri, new String[] { "count(*) as count" }, where, null, null);
	}
	
	private void setCountOfEach(Context context, Uri uri, List<MediaData> list) {
		Cursor c;
		for( MediaData mediaData : list ) {
			c = newCountCursor(context, uri, mediaData.getBucketId());
			
			try {
	            if( c != null && c.getCount() > 0 ) {
	            	c.moveToFirst();
	            	
	            	// In this class, this is the only place a folder's count is set.
	            	mediaData.setCount( c.getInt(0) );
	            }
	        }
	        catch(Exception e) {
	        	// leave the count unchanged for this bucket
	        }
	        finally {
	            if( c != null ) {
	            	c.close();
	            }
	        }
		}
	}
}

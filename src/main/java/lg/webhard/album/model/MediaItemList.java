/*
 * Builds one list of media albums for either images or videos from the device media store, loading
 * everything once at construction. The constructor stores the query settings and then calls
 * loadItems, which runs queryItems against the internal and then the external content URI and
 * concatenates the results. queryItems turns a cursor into items through
 * MediaItem.listDistinctAlbums and then gives each item a row count from a separate per-bucket
 * query. The stored selection filters the album query, the count query and the single-image query
 * alike, so counts match what the list shows.
 */
package lg.webhard.album.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MediaItemList extends MediaSource {

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ENUM
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public enum StorageType {
		external,
		internal
	}
	
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// FIELD VALUES
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private List<MediaItem> items		= new ArrayList<MediaItem>();
	private Uri internalUri				= null;
	private Uri externalUri				= null;
	private String selection			= null;
	private Context context				= null;
	private String[] columns			= null;
	
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS..
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private MediaItemList(Context context, Uri internalUri, Uri externalUri, String[] columns
			, String selection) {
		// The application context is kept, not the caller's, so the list does not hold on to an
		// activity.
		this.context		= context.getApplicationContext();
		this.internalUri	= internalUri;
		this.externalUri	= externalUri;
		this.columns		= columns;
		this.selection		= selection;
		// Must come last: loadItems and the queries it runs read context, URIs, columns and
		// selection, which are all set just above.
		loadItems();
	}
	
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// OVERRIDED... & STATICS
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static MediaItemList createImageList(Context context) {
		return new MediaItemList(context
				, MediaStore.Images.Media.INTERNAL_CONTENT_URI
				, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				, MediaItem.IMAGE_COLUMNS
				, null);
	}

	public static MediaItemList createVideoList(Context context) {
		// The extra selection flows into every query this list makes, both album and count
		// queries.
		return new MediaItemList(context
				, MediaStore.Video.Media.INTERNAL_CONTENT_URI
				, MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				, MediaItem.VIDEO_COLUMNS
				, "not (_data LIKE '%%.dcf' or _data LIKE '%%.webm')" ); // .dcf, .webm 파일은 제외
	}

	public int getCount() {
		return items.size();
	}
	
	public MediaItem get(int index) {
		return items.get(index);
	}
	
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// METHODS...
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void loadItems() {
		// Clearing first makes a repeated load replace the list instead of appending to it.
		items.clear();
		Log.d("newList mInternalUri");
		List<MediaItem> newList = queryItems(internalUri);
		try {
			// Internal-store results are kept only when the first item's path begins with "/mnt";
			// otherwise the whole internal list is dropped. A null path makes startsWith throw,
			// and the catch then skips the internal list while external loading still runs.
			if(newList != null 
					&& newList.size() > 0 
					&& newList.get(0).getData().startsWith("/mnt")) {
				items.addAll(newList);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		Log.d("newList mExternalUri");
		// External items follow any internal ones, so indexes used by get start with the internal
		// albums.
		items.addAll(queryItems(externalUri));
	}
	
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// PRIVATE... METHODS
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private List<MediaItem> queryItems(Uri targetUri) {
		Cursor cursor = queryCursor(context, targetUri);
		// The cursor is closed as soon as the list is built; each count in attachCounts then opens
		// its own query.
		List<MediaItem> queryedItems = MediaItem.listDistinctAlbums(cursor);
		if(cursor != null) cursor.close();
		attachCounts(context, targetUri, queryedItems);
		return queryedItems;
	}
	
	private Cursor queryCursor(Context context, Uri uri) {
		ContentResolver resolver = context.getContentResolver();
		
		String orderBy = MediaStore.Images.Media.DATE_ADDED + " desc";
				
		// A null projection asks for every column, and rows come back newest first by date added.
		return resolver.query(uri, null, selection, null, orderBy);
	}
	
	private Cursor queryImageCursor(Context context, Uri uri, String bucketID) {
		ContentResolver resolver = context.getContentResolver();
		String where = selection;
		
		// Without a list selection the bucket-id column is matched directly; with one, the first
		// entry of columns is matched instead and the two conditions are joined with AND.
		if(selection == null) {
			where = MediaStore.Images.ImageColumns.BUCKET_ID + " = " + bucketID; 
		} else {
			where = selection + " AND " + columns[0] + " = " + bucketID;
		}
				
		// Appending "limit 1" to the sort order returns only the row with the lowest _ID in the
		// bucket.
		return resolver.query(uri, columns, where, null, MediaStore.Images.ImageColumns._ID + " asc limit 1");
	}
	
	@SuppressWarnings("unused")
	private void attachImageCursors(Context context, Uri uri, List<MediaItem> items) {
		for(MediaItem m : items) {
			Cursor cursor = queryImageCursor(context, uri, m.getBucketId());
			
			try {
				// Empty or null cursors leave the item without an image cursor, and the cursor is
				// closed either way.
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					m.setImageCursor(cursor);
				}
			} catch(Exception e) {
				// ignore...
			} finally {
				if(cursor != null) cursor.close();
			}
		}
	}
	
	private Cursor queryBucketRows(Context context, Uri uri, String bucketID) {
		ContentResolver resolver = context.getContentResolver();
		// The bucket id is concatenated unquoted, so it must be a numeric string. The list's
		// selection applies too, so the count matches the files the folder lists.
		String where = columns[0] + "=" + bucketID;
		if(selection != null) {
			where = selection + " AND " + where;
		}
				
		return resolver.query(uri, new String[]{MediaStore.Images.ImageColumns.BUCKET_ID}, where, null, null);
	}
	
	/**
	 * Sets each album's count to the number of rows in its bucket that the selection keeps. An
	 * empty or failed query leaves that album's count unchanged, and errors are ignored per album.
	 */
	private void attachCounts(Context context, Uri uri, List<MediaItem> items) {
		for(MediaItem m : items) {
			Cursor cursor = queryBucketRows(context, uri, m.getBucketId());
			
			try {
				// For example, a bucket with 12 rows passing the selection ends up with count 12.
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					m.setCount(cursor.getCount());
				}
			} catch(Exception e) {
				// ignore...
			} finally {
				if(cursor != null) cursor.close();
			}
		}
	}
	
}

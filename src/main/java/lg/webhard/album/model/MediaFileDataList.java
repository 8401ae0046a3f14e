/*
 * Lists the image or video files in the media store, optionally limited to one bucket. The
 * constructor queries the internal content URI and then the external one through
 * newFileListCursor, and keeps all rows as MediaData in one list read by position. Loading happens
 * once, on the calling thread, when a factory method builds the list.
 */
package lg.webhard.album.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaFileDataList extends MediaDataList {
	private List<MediaData> mList = new ArrayList<MediaData>();
	private Uri mInternalUri = null;
	private Uri mExternalUri = null;
	private String mWhere = null;
	private Context mContext = null;
	private String[] mColumns = null;
	private String mBucketId = null;
	
	private MediaFileDataList(Context context, Uri internalUri, Uri externalUri, String[] columns, String where, String bucketId) {
		// Only the application context is kept, so the list does not hold on to an activity.
		mContext = context.getApplicationContext();
		mInternalUri = internalUri;
		mExternalUri = externalUri;
		mColumns = columns;
		mWhere = where;
		mBucketId = bucketId;
		loadData();
	}
	
	public static MediaFileDataList newImageDataList(Context context, String bucketId) {
		return new MediaFileDataList(context, MediaStore.Images.Media.INTERNAL_CONTENT_URI, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaData.IMAGE_COLUMNS, null, bucketId);
	}
	
	public static MediaFileDataList newVideoDataList(Context context, String bucketId) {
		// Videos whose _data ends in .dcf or .webm are left out; images get no fixed filter.
		return new MediaFileDataList(context, MediaStore.Video.Media.INTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaData.VIDEO_COLUMNS, "not (_data LIKE '%%.dcf' or _data LIKE '%%.webm')", bucketId);
	}
	
	public int getCount() {
		return mList.size();
	}
	
	public MediaData get(int position) {
		return mList.get(position);
	}
	
	/**
	 * Empties the list without reloading it, so any later get call fails.
	 */
	public void clearData() {
		mList.clear();
	}
	
	private void loadData() {		
		// Internal rows come first, then external, each group sorted by _data descending.
		mList.clear();
		mList.addAll(getFileDataList(mInternalUri));
		mList.addAll(getFileDataList(mExternalUri));
	}
	
	private List<MediaData> getFileDataList(Uri uri) {
		Cursor c = newFileListCursor(mContext, uri);
		List<MediaData> list = MediaData.newBucketListWithCursor(c);
		if( c != null ) c.close();
		return list;
	}
	
	private Cursor newFileListCursor(Context context, Uri uri) {
		String where = null;
		String[] whereArgs = null;
		
		// A null bucket id means no bucket filter; otherwise the id is bound as an argument and
		// joined onto any fixed filter, e.g. for videos: not (...) AND bucket_id = ?.
		if( mWhere == null ) {
			if( mBucketId != null ) {
				where = mColumns[MediaData.BUCKET_ID_INDEX] + " = ?";
				whereArgs = new String[] { mBucketId };
			}
		} else {
			where = mWhere;
			if( mBucketId != null ) {
				where += " AND " + mColumns[MediaData.BUCKET_ID_INDEX] + " = ?";
				whereArgs = new String[] { mBucketId };
			}
		}
		
		return context.getContentResolver().query(uri, mColumns, where, whereArgs, "_data desc");
	}
}

package lg.webhard.album.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 이 클래스는 미디어 파일들을 data model 형태로 가져오는 역할을 한다.<br />
 * Content Provider를 통해 Filtering을 하여 데이터를 추출한다.<br />
 * </p>
 * 
 */
public class MediaLoader extends MediaSource {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    
    private List<MediaItem> items = new ArrayList<MediaItem>();
    
    /** 내부 저장소 URI */
    private Uri internalUri = null;
    /** 외부 저장소 URI */
    private Uri externalUri = null;
    /** DB 검색 시 WHERE 조건 */
    private String selection = null;
    /** 애플리케이션 컨텍스트 */
    private Context context = null;
    /** SELECT할 DB VIEW의 Column 이름 */
    private String[] projection = null;
    /** 조회할 버킷 ID */
    private String bucketId = null;
    
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private MediaLoader(Context context_, Uri internalUri, Uri externalUri, String[] projection
            , String selection, String bucketId){
        // Only the application context is kept, so the loader does not hold an Activity. All items
        // are queried here in the constructor, on the calling thread.
        context = context_.getApplicationContext();

        this.internalUri = internalUri;
        this.externalUri = externalUri;
        this.projection = projection;
        this.selection = selection;
        this.bucketId = bucketId;

        // Load items
        loadItems();
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    
    public static MediaLoader forImages(Context context_, String bucketId){
        return new MediaLoader(context_, Images.Media.INTERNAL_CONTENT_URI, Images.Media.EXTERNAL_CONTENT_URI, MediaItem.IMAGE_COLUMNS, null, bucketId);
    }
    
    public static MediaLoader forVideos(Context context_, String bucketId){
        // Video rows whose path ends in .dcf or .webm are excluded.
        return new MediaLoader(context_, Video.Media.INTERNAL_CONTENT_URI, Video.Media.EXTERNAL_CONTENT_URI, MediaItem.VIDEO_COLUMNS, "not (_data LIKE '%%.dcf' or _data LIKE '%%.webm')", bucketId);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    
    public int getCount() {
        return items.size();
    }

    public MediaItem get(int index) {
        return items.get(index);
    }

    public void clearData() {
        // Nothing reloads after this, because loadItems runs only from the constructor.
        items.clear();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    
    // Load all the internal/external items
    private void loadItems(){
        // Internal rows come first, then external rows. Each part is sorted by path descending on
        // its own; the two are not merged.
        items.clear();
        // Internal
        items.addAll(queryItems(internalUri));
        // External
        items.addAll(queryItems(externalUri));
    }
    
    /** DB에서 데이터를 조회해서 결과를 반환한다 */
    private List<MediaItem> queryItems(Uri imageUri){
        Cursor cursor = queryCursor(context, imageUri);
        List<MediaItem> res = MediaItem.listFromCursor(cursor);
        if(cursor != null) cursor.close();
        return res;
    }
    
    /** 질의를 생성하여 Content Provider에서 데이터를 가져온다 */
    private Cursor queryCursor(Context context_, Uri imageUri){
    	// The projection's first column is bucket_id for both images and
    	// videos, which is the column filtered on here. Without a bucketId, the base selection is
    	// used unchanged, and a null selection matches every row.
    	String selectionWithBucket = selection;
    	String[] whereArgs = null;
    	if(selection == null){
    		if(bucketId != null) {
    			selectionWithBucket = projection[0] + " = ?";
    			// bucketId is bound as a ? argument rather than concatenated into the SQL.
    			whereArgs = new String[]{bucketId};
    		}
    	}
    	else{
    		if(bucketId != null) {
    			selectionWithBucket = selection + " AND bucket_id = ?";
    			whereArgs = new String[]{bucketId};
    		}
    	}
        return context_.getContentResolver().query(imageUri, projection,
        		selectionWithBucket, whereArgs, "_data desc");
    }
}

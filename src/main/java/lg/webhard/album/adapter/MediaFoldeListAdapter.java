/*
 * Lists media folders from a MediaItemList of images or videos, one row per entry, and reports a
 * row click to the registered Listener with the adapter, media type, bucket name and bucket id.
 * Instances come only from the two factory methods, because the constructor is private. getItem
 * and getItemId return fixed values, so callers receive folder data through the click callback
 * rather than by position.
 */
package lg.webhard.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import lg.webhard.album.model.MediaItem;
import lg.webhard.album.model.MediaItemList;
import lg.webhard.album.model.MediaSource;
import lg.webhard.album.view.MediaFolderListItemView;

public class MediaFoldeListAdapter extends BaseAdapter {

  //-------------------------------------------------------------------------|
  //
  // Field
  //
  //-------------------------------------------------------------------------|
  private MediaItemList folderList  = null;
  private Context       context     = null;
  private Listener      listener    = null;
  private MediaSource.MediaType mediaType   = MediaSource.MediaType.image;

  //-------------------------------------------------------------------------|
    //
    // Constructor
    //
    //-------------------------------------------------------------------------|
  private MediaFoldeListAdapter(
      Context       context,
      MediaItemList folderList,
      MediaSource.MediaType mediaType)
  {
  	this.mediaType  = mediaType;;
    this.folderList = folderList;
    this.context    = context;
  }

  //-------------------------------------------------------------------------|
  //
  // Creator
  //
  //-------------------------------------------------------------------------|
  public static MediaFoldeListAdapter createImageAdapter(Context context) {
    MediaFoldeListAdapter adapter =
      new MediaFoldeListAdapter(
          context,
          MediaItemList.createImageList(context),
          MediaSource.MediaType.image
      );
    return adapter;
  }
  
  public static MediaFoldeListAdapter createVideoAdapter(Context context) {
    MediaFoldeListAdapter adapter =
      new MediaFoldeListAdapter(
          context,
          MediaItemList.createVideoList(context),
          MediaSource.MediaType.video
      );
    return adapter;
  }
  
  //-------------------------------------------------------------------------|
  //
  // Override
  //
  //-------------------------------------------------------------------------|
  @Override
  public int getCount() {
    // The row count equals the folder count, with no extra rows.
    return folderList.getCount();
  }

  @Override
  public Object getItem(int position) {
    // Always null; folder data reaches callers through Listener.onClick instead.
    return null;
  }

  @Override
  public long getItemId(int position) {
    // Every row reports the same id of 0.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MediaFolderListItemView itemView = (MediaFolderListItemView) convertView;
    if ( itemView == null ) {
      itemView = new MediaFolderListItemView(context);
      // The click handler is attached once when the view is created and reads v.getData() at click
      // time, so a reused view reports the folder it currently shows.
      itemView.setListener(new MediaFolderListItemView.Listener() {
        @Override
        public void onClick(MediaFolderListItemView v) {
        	MediaItem data = v.getData();
        	// The outer listener is looked up at click time, so it may be set after views exist;
        	// with none set, clicks are ignored.
        	if(listener !=null)listener.onClick(MediaFoldeListAdapter.this, mediaType, data.getBucketName(), data.getBucketId());
        }
      });
    }
    
    // The media type chosen at creation decides which binding method every row uses.
    if(mediaType== MediaSource.MediaType.image){
    	itemView.setImageData(folderList.get(position));
    }else{
    	itemView.setVideoData(folderList.get(position));
    }
    return itemView;
  }
  
  //-------------------------------------------------------------------------|
    //
    // 개별 Method
    //
    //-------------------------------------------------------------------------|
  @Override
  public void notifyDataSetChanged() {
    // Only delegates to the base implementation.
    super.notifyDataSetChanged();
  }

  /**
   * The body is empty, so the size passed in has no effect on folder rows.
   */
  public void setImageSize(int image_size){
	  
  }
  
  /**
   * 미디어 아이템 버튼 Click Listener 등록
   */
  public void setListener(Listener listener) {
    this.listener = listener;
  }

  //-------------------------------------------------------------------------|
    //
    // Interface
    //
    //-------------------------------------------------------------------------|
  public interface Listener {
    /**
     * p_BucketName and bucketId come from the clicked row's MediaItem; mediaType is the adapter's
     * own type.
     */
    void onClick(MediaFoldeListAdapter adapter, MediaSource.MediaType mediaType, String p_BucketName, String bucketId);
  }
}

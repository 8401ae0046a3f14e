/*
 * Supplies the views for one media bucket from a MediaLoader, with position 0 reserved for a
 * go-to-parent cell, so each data position is shifted down by one. Checked item ids are kept in a
 * map so the check state survives view reuse, and check and go-parent events are forwarded to an
 * outer listener. Each created view is tracked by weak reference so recycle or recycleHalf can
 * unbind it, and getView frees half of them when view creation runs out of memory. The size
 * setters should be called before views are built.
 */
package lg.webhard.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valdafen.library.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lg.webhard.album.model.MediaItem;
import lg.webhard.album.model.MediaLoader;
import lg.webhard.album.model.MediaSource;
import lg.webhard.album.view.MediaFileItemView;
import lg.webhard.controller.BaseActivity;

public class MediaFileListAdapter extends BaseAdapter{
	  //-------------------------------------------------------------------------|
	  //
	  // Field
	  //
	  //-------------------------------------------------------------------------|
	  private MediaLoader mediaFiles = null;
	  private Context         context    = null;
	  private MediaSource.MediaType mediaType  = MediaSource.MediaType.image;
	  private MediaFileItemView.Listener listener   = null;
	  /**
	   * Used as a set keyed by media id: presence of a key means checked, and the empty string
	   * value carries nothing.
	   */
	  private Map<Long, String> checkedIds = new HashMap<Long, String>();
	  /**
	   * Passed on every bind, so a change shows on the next redraw of each row.
	   */
	  private int imageSize = 0;
	  /**
	   * Read only when a new item view is constructed, so a change affects only views created
	   * afterwards.
	   */
	  private int imagePixelSize=0;
	  /**
	   * Weak references let tracking coexist with garbage collection of views the list no longer
	   * holds.
	   */
	  private List<WeakReference<View>> mViewRecycleList = new ArrayList<WeakReference<View>>();
	  //-------------------------------------------------------------------------|
      //
      // Constructor
      //
      //-------------------------------------------------------------------------|
	
	  public MediaFileListAdapter(Context context, MediaLoader mediaFiles, MediaSource.MediaType mediaType) {

	    this.context    = context;
	    this.mediaType  = mediaType;
	    this.mediaFiles = mediaFiles ;
	  }

	  //-------------------------------------------------------------------------|
	  //
	  // Creator
	  //
	  //-------------------------------------------------------------------------|
	  public static MediaFileListAdapter createImageAdapter(Context context, String bucketId) {
	    MediaFileListAdapter adapter =
	      new MediaFileListAdapter(
	        context,
	        MediaLoader.forImages(context,bucketId),
	        MediaSource.MediaType.image
	      );
	    
	    return adapter;
	  }
	  
	  public static MediaFileListAdapter createVideoAdapter(Context context, String bucketId) {
	    MediaFileListAdapter adapter =
	      new MediaFileListAdapter(
	        context,
	        MediaLoader.forVideos(context,bucketId),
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
	    // One extra row for the parent cell, so 10 media items give 11 rows.
	    return mediaFiles.getCount()+1;
	  }

	  @Override
	  public Object getItem(int position) {
	    // Position 3 maps to loader index 2; position 0 would ask for index -1, which getView
	    // avoids by never calling this for row 0.
	    return mediaFiles.get(position-1);
	  }

	  @Override
	  public long getItemId(int position) {
	    // The row position, not the media id, serves as the item id.
	    return position;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		  // The cast relies on every view this adapter returns being a MediaFileItemView.
		  MediaFileItemView itemView = (MediaFileItemView) convertView;
		  if ( itemView == null ) {
			  try {
				  itemView = new MediaFileItemView(context,imagePixelSize);
			  } catch(OutOfMemoryError e) {
				  Log.e("MediaFileListAdapter mRecycleList size:" + mViewRecycleList.size());
				  // If fewer than two views are tracked, or no more than the visible children, there
				  // is nothing spare to free, so the error is rethrown. Otherwise the older half is
				  // recycled, a GC is requested and creation is retried with a null view. This can
				  // repeat until the list shrinks to the child count.
				  if(mViewRecycleList.size() < 2 || mViewRecycleList.size() <= parent.getChildCount()) {
					  Log.e("MediaFileListAdapter mRecycleList size:" + mViewRecycleList.size());
					  throw e;
				  } else {
					  e.printStackTrace();
					  recycleHalf();
					  System.gc();
					  // itemView is still null here, so the retry builds a new view after half the
					  // tracked views were freed.
					  return getView(position,itemView, parent);
				  }
			  }
			  itemView.setListener(new MediaFileItemView.Listener() {
				@Override
				public void onChangeChecked(MediaItem item, boolean isCheck) {
					// The outer listener is notified before the checked map is updated.
					if(listener!=null)listener.onChangeChecked(item, isCheck);
					if(isCheck){
						checkedIds.put(item.getId(), "");
					}else{
						checkedIds.remove(item.getId());
					}
				}
				
				@Override
				public void onClickGoParent(MediaItem item) {
					if(listener!=null)listener.onClickGoParent(item);
				}
			});
			  // Each created view is tracked once; reused views are already in the list.
			  mViewRecycleList.add(new WeakReference<View>(itemView));
		  }
		  
		  if(position == 0){
			  // The parent row shows no media data and no check state.
			  itemView.setMode(MediaFileItemView.Mode.goParent);
		  }else{
			  MediaItem data = (MediaItem) getItem(position);
			  
			  itemView.setMode(MediaFileItemView.Mode.file);
			  
			  if(mediaType == MediaSource.MediaType.image){
			    itemView.setImageData(data, imageSize);
			  } else {
				itemView.setVideoData(data, imageSize);
			  }
			  // A reused view may still carry the previous row's check, so the state is always
			  // reset from the map.
			  if(checkedIds.get(data.getId()) != null){
				  itemView.setCheck(true);
			  }else{
				  itemView.setCheck(false);
			  }
		  }
		  
		  return itemView;
	  }
	  
	  
	  //-------------------------------------------------------------------------|
	    //
	    // 개별 Method
	    //
	    //-------------------------------------------------------------------------|
	  public void mediaFileDataClear(){
		  // Both the loader and the map become null, so the adapter must not be used for counting,
		  // binding or selection after this call.
		  mediaFiles.clearData();
		  mediaFiles=null;
		  checkedIds.clear();
		  checkedIds=null;
	  }
	  
	  public void recycle() {
		    // Unbinds every tracked view but leaves the tracking list itself unchanged.
		    BaseActivity.unbindView(this.mViewRecycleList);
	  }
	  
	  public void recycleHalf() {
		  // 앞쪽 절반의 View 를 Recycle 하고 목록에서 제거
		  int size = this.mViewRecycleList.size();
		  // With 7 tracked views processSize is 3: the first 3 are unbound and removed, leaving 4.
		  int processSize = size / 2 ;
		  // The subList is backed by the list, so it is used before the removals that follow
		  // change the list's structure.
		  BaseActivity.unbindView(this.mViewRecycleList.subList(0, processSize));
		  for(int i = 0 ; i < processSize ; i++){
			  this.mViewRecycleList.remove(0);
		  } 
	  }
	  
	  /**
	   * 미디어 아이템 버튼 Click Listener 등록
	   */
	  public void setListener(MediaFileItemView.Listener listener) {
	    this.listener = listener;
	  }
	  
	  public void setImageSize(int image_size){
		  imageSize = image_size;
	  }
	  
	  public void setImagePixelSize(int image_size){
		  imagePixelSize = image_size;
	  }
	  
	  /**
	   * Updates the map and notifies the listener for every loader item, skipping the parent row;
	   * the listener is called without a null check, so it must be set first.
	   */
	  public void setAllSelecte(boolean p_Select){
		  if(p_Select){
			  // Visible rows show the new check state only when they are next bound.
			  for(int i=0; i<mediaFiles.getCount(); i++){
				  checkedIds.put(mediaFiles.get(i).getId(), "");
				  listener.onChangeChecked(mediaFiles.get(i), true);
			  }
		  }else{
			  for(int i=0; i<mediaFiles.getCount(); i++){
				  checkedIds.remove(mediaFiles.get(i).getId());
				  listener.onChangeChecked(mediaFiles.get(i), false);
			  }
		  }
		  
	  }

}

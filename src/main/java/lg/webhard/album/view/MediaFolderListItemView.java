/*
 * Shows one media folder entry as a label and a thumbnail. The label reads "bucket name(count)",
 * and the thumbnail is handed to ImageUtils.loadImage as a 150x150 request. The request is typed
 * for an image file or a video file, depending on which setter is called. Touches are handled in
 * onTouchEvent rather than through the click listener: a press highlights the row, and a release
 * or cancel restores the default colours. Only a release notifies the registered Listener.
 */
package lg.webhard.album.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lg.webhard.R;
import lg.webhard.album.image.ImageUtils;
import lg.webhard.album.image.data.ImageRequest;
import lg.webhard.album.model.MediaItem;

/**
 * MediaFolderListItemView class
 * 
 * @시그니처 public class MediaFolderListItemView extends FrameLayout
 * 
 * @상속 FrameLayout
 * 
 * @구현인터페이스 없음
 * 
 * @설명
 * 		미디어 폴더(버킷) 목록에서 사용되는 뷰로 하나의 버킷 이름, 개수와 썸네일을 표시한다.
 */
public class MediaFolderListItemView extends FrameLayout {

	/**
	 * Fired from onTouchEvent on ACTION_UP only; a cancelled gesture never reaches it.
	 */
	public interface  Listener {
		/**
		 * 항목이 터치되었을 때(손을 뗐을 때) 호출된다.
		 */
		public void onClick(MediaFolderListItemView view);
	}
	
	private ImageView thumbnail = null;
	private TextView label = null;
	/**
	 * Set by setImageData or setVideoData and returned by getData; null until one of them runs.
	 */
	private MediaItem mediaItem = null;
	private Listener listener = null;

	public MediaFolderListItemView(Context context) {
		super(context);

		init(context);
	}

	public MediaFolderListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public MediaFolderListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}
	
	public void setListener(Listener listener) {
		this.listener  = listener;
	}

	private void init(Context context) {
		// Inflation must come before findViews, because the thumbnail and label ids exist only
		// once the layout is attached to this view.
		inflate(context, R.layout.media_folder_list_item, this);

		findViews();
		setBackgroundColor(Color.parseColor("#ffffff"));
		
		this.setOnClickListener
		(
			new OnClickListener()
			{
				@Override
				public void onClick(View v) { }
			}
		);
	}
	
	private void findViews() 
	{
		this.thumbnail = (ImageView) this.findViewById(R.id.selectUploadListItem_imageView);
		this.label = (TextView) this.findViewById(R.id.selectUploadListItem_textView);
	}
	
	public void setImage() 
	{
	}
	
	public void setImageData(MediaItem item) {
		mediaItem = item;
		// For example, bucket "Camera" with count 12 gives "Camera(12)".
		setText(item.getBucketName() + "(" + item.getCount() + ")");
		ImageRequest request = new ImageRequest(thumbnail, 
				ImageRequest.TYPE_THUMBNAIL_IMAGE_FILE, 
				item.getData(), item.getId(), 150, 150);
		request.setFadeIn(false);
		ImageUtils.loadImage(request);
	}
	
	public void setVideoData(MediaItem item) {
		mediaItem = item;
		setText(item.getBucketName() + "(" + item.getCount() + ")");
		// Differs from setImageData only in the video thumbnail type; the item's data and id
		// identify the source.
		ImageRequest request = new ImageRequest(thumbnail, 
				ImageRequest.TYPE_THUMBNAIL_VIDEO_FILE,
				item.getData(), item.getId(), 150, 150);
		request.setFadeIn(false);
		ImageUtils.loadImage(request);
	}
	
	public MediaItem getData() {
		return mediaItem;
	}
	
	public void setText(String labelText) {
		label.setText(labelText);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		final int action = event.getAction();
		// Masking strips the pointer-index bits, so only the plain action code is compared;
		// secondary-pointer actions fall to the default.
		switch (action & MotionEvent.ACTION_MASK) 
		{
			case MotionEvent.ACTION_DOWN:
				setBackgroundColor(Color.parseColor("#60678f"));
				this.label.setTextColor(Color.parseColor("#ffffff"));
				// Returning true on DOWN makes this view the touch target, so the later UP or
				// CANCEL of the same gesture is delivered here.
				return true;
			// A release fires the listener wherever the finger was lifted, since no bounds check
			// is made.
			case MotionEvent.ACTION_UP:
				setBackgroundColor(Color.parseColor("#ffffff"));
				this.label.setTextColor(Color.parseColor("#444444"));
			
				if (listener != null) {
					listener.onClick(this);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(Color.parseColor("#ffffff"));
				this.label.setTextColor(Color.parseColor("#444444"));
				return (true);
		}
		
		// Moves and any other actions are not consumed here.
		return false;
	}	
}

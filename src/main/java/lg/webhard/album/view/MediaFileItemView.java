/*
 * Shows one cell of a media grid: a thumbnail with a selection checkbox, or, in goParent mode, a
 * cell for moving up to the parent folder. Callers set a Listener, a mode and an item through
 * setImageData or setVideoData. Touch handling draws a pressed highlight and, on release, toggles
 * the checkbox or reports a go-parent tap to the listener. Cell size comes from the size
 * constructor, and static helpers derive a quarter-screen width and height once per process.
 */
package lg.webhard.album.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lg.webhard.R;
import lg.webhard.album.image.ImageUtils;
import lg.webhard.album.image.data.ImageRequest;
import lg.webhard.album.model.MediaItem;

public class MediaFileItemView extends FrameLayout {
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ENUM
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/*
	 * MediaFileItemView는 파일뿐만 아니라 goParent 모드에서 상위 폴더로 이동하는 칸으로도 사용된다.
	 */
	public enum Mode {
		file,
		goParent
	}

	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// INNER CLASSES
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public interface Listener {
		public void onChangeChecked(MediaItem item, boolean checked);
		public void onClickGoParent(MediaItem item);
	}

	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// FIELD VALUES
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private ImageView imageView		= null;
	private ImageView goParentView	= null;
	private CheckBox checkBox		= null;
	private ImageView selectView	= null;
	private MediaItem itemData		= null;
	private Listener listener		= null;
	private Mode mode				= Mode.file;
	/**
	 * Only the size constructor sets this; the other constructors build the cell with 0.
	 */
	private int itemSize			= 0;

	
	
	/**
	 * Shared by every instance and set on first use, so later display changes such as rotation do
	 * not update them.
	 */
	private static int cachedItemWidth	= -1;
	private static int cachedItemHeight	= -1;
	
	
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public MediaFileItemView(Context context, int size) {
		super(context);
		this.itemSize = size;
		init(context);
	}

	public MediaFileItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MediaFileItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// OVERRIDED... METHODS
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Masking keeps only the action code, so multi-touch pointer-index bits do not hide a DOWN
		// or UP.
		switch(e.getAction() & MotionEvent.ACTION_MASK) {
		
		case MotionEvent.ACTION_DOWN:
			selectView.setVisibility(VISIBLE);
			// Consuming DOWN is what makes the view receive the later UP and CANCEL for the same
			// gesture.
			return true;
			
		case MotionEvent.ACTION_CANCEL:
			selectView.setVisibility(INVISIBLE);
			return true;
			
		case MotionEvent.ACTION_UP:
			// A cell without data can only act as the go-parent cell; in file mode a tap on it
			// merely clears the highlight and passes the listener a null item.
			if (getData() == null) {
				selectView.setVisibility(INVISIBLE);
				if(listener != null && mode == Mode.goParent) {
					listener.onClickGoParent(getData());
				}
			} else {
				// A tap on a data cell flips the checkbox, and the listener is given the new
				// state.
				checkBox.setChecked(!checkBox.isChecked());
				if(listener != null) {
					listener.onChangeChecked(getData(), checkBox.isChecked());
				}
				selectView.setVisibility(INVISIBLE);
				
				if(listener != null && mode == Mode.goParent) {
					listener.onClickGoParent(getData());
				}
			}
			
			return true;
		}
		
		// Other actions, such as MOVE, are not consumed, and the pressed highlight stays until UP
		// or CANCEL.
		return false;
	}

	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// PUBLIC... METHODS
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static int getItemWidth(Context context) {
		// Example: a 1080-pixel-wide display gives 1080 / 4 - 4 = 266.
		if(cachedItemWidth == -1) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			cachedItemWidth = (dm.widthPixels / 4) - 4;
		}
		return cachedItemWidth;
	}

	public static int getItemHeight(Context context) {
		if(cachedItemHeight == -1) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Example: a 1920-pixel-tall display gives 1920 / 4 - 4 = 476.
			cachedItemHeight = (dm.heightPixels / 4) - 4;
		}
		return cachedItemHeight;
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	/**
	 * Relies on findViews having run, which every constructor ensures through init.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
		if(mode == Mode.file) {
			goParentView.setVisibility(GONE);
			imageLayout.setVisibility(VISIBLE);
		} else {
			goParentView.setVisibility(VISIBLE);
			// INVISIBLE rather than GONE keeps the image area's space, so goParent cells stay the
			// same size as file cells.
			imageLayout.setVisibility(INVISIBLE);
		}
	}
	
	public void setImageData(MediaItem item, int ordinal) {
		this.itemData = item;
		// The item must be non-null, since its path and id are read here; the image is requested
		// as a 150 by 150 thumbnail.
		ImageRequest request = new ImageRequest(imageView, 
												ImageRequest.TYPE_THUMBNAIL_IMAGE_FILE,
												item.getData(),
												item.getId(),
												150, 150);
		// Fade-in is off, which suits cells that are reused and reloaded while a grid scrolls.
		request.setFadeIn(false);
		ImageUtils.loadImage(request);
	}
	
	public void setVideoData(MediaItem item, int ordinal) {
		this.itemData = item;
		// Video cells request a larger 200 by 200 thumbnail built from the video file.
		ImageRequest request = new ImageRequest(imageView, 
												ImageRequest.TYPE_THUMBNAIL_VIDEO_FILE,
												item.getData(),
												item.getId(),
												200, 200);
		request.setFadeIn(false);
		ImageUtils.loadImage(request);
	}
	
	public MediaItem getData() {
		return itemData;
	}
	
	public void setCheck(boolean check) {
		checkBox.setChecked(check);
	}

	public boolean getCheck() {
		return checkBox.isChecked();
	}
	
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// PRIVATE... METHODS
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void init(final Context context) {
		// The layout is inflated straight into this FrameLayout, so findViews can look up its
		// children on this view.
		inflate(context, R.layout.media_file_list_item_view, this);
		// These are AbsListView parameters, so the cell is meant to sit in a list or grid; a
		// square of itemSize on each side.
		setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
	
		// Must run before the checkbox listener is attached below, since checkBox is null until
		// findViews sets it.
		findViews();
		setBackgroundColor(Color.parseColor("#ffffff"));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if(listener != null) {
					// Fires on every checked change, including changes made through setCheck.
					listener.onChangeChecked(getData(), isChecked);
				}
			}
		});
		
		// 빈 리스너: 뷰를 클릭 가능 상태로 만든다.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
	}
	
	private ViewGroup imageLayout = null;
	
	private void findViews() {
		imageView		= (ImageView)findViewById(R.id.gridIitem_ImageView);
		goParentView	= (ImageView)findViewById(R.id.gridIitem_goParent);
		checkBox		= (CheckBox)findViewById(R.id.gridIitem_checkBox);
		selectView		= (ImageView)findViewById(R.id.gridIitem_selectImageView);
		// Looked up together with the other children, because setMode toggles this layout's
		// visibility.
		imageLayout		= (ViewGroup)findViewById(R.id.gridIitem_ImageViewLayout);
	}
}

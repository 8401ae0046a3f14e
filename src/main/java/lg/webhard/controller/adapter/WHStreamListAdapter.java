/*
 * Supplies rows to a list view showing stream files, either one file per row in list mode or a row
 * of grid cells otherwise. The constructor measures the window once to derive the grid cell size
 * and margin. setOrientation sets the screen width and the column count, which getCount, getView
 * and getCurrentPosition all depend on, so it should be called before rows are built and again
 * after rotation.
 */
package lg.webhard.controller.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lg.webhard.controller.listener.OnStreamFileListener;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet.StreamFile;
import lg.webhard.view.WHContextualMenuView;
import lg.webhard.view.WHStreamGridItemView;
import lg.webhard.view.WHStreamListItemView;

@SuppressWarnings("ALL")
public class WHStreamListAdapter extends BaseAdapter {
	protected Context context;
	private OnStreamFileListener fileListener;
	private WHContextualMenuView contextMenu;
	private boolean listMode = false;
	/**
	 * Last position passed to getView, read by getCurrentPosition.
	 */
	private int position = 0;
	private ArrayList<StreamFile> files = new ArrayList<StreamFile>();
	private int spanSize = 1;
	private int pageOffset = 0;
	private int selectedCount = 0;
	private boolean flagEnabled = false;
	private int itemSize = 0;
	private int itemMargin = 0;

	public WHStreamListAdapter(Context context, OnStreamFileListener listener) {
		super();
		this.context = context;
		this.fileListener = listener;
		// Measured only here, so itemSize and itemMargin stay fixed across later rotations.
		setDivideHeight();
	}

	/***
	 * List or ThumbNail
	 * @param listMode
	 */
	public void setLIstMode(boolean listMode){
		this.listMode = listMode;
	}
	/**
	 * 어댑터에 보여줄 데이터를 설정한다.
	 */
	public void setData(ArrayList<StreamFile> _files) {
		this.files = _files;
	}

	public void clearData() {
		if (files != null) {
			files.clear();
			files = null;
		}
	}

	/**
	 * 아이템 개수
	 * 리스트 타입 일때는 file 개수만큼
	 * 그리드 타입은 줄 수 만큼 (파일 개수 / 열 개수, 올림)
	 */
	@Override
	public int getCount() {
		int count = 0;
		if(files != null) {
			if( listMode ) {
				count = files.size();
			} else {
				// Grid rows round up, e.g. 5 files over 2 columns gives ceil(2.5) = 3 rows, the
				// last holding one file.
				count = (int) Math.ceil((double)files.size()/columnCount);
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stays 2 (portrait) until setOrientation is called.
	 */
	private int columnCount = 2;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		if(listMode) {
			if(convertView == null) {
				convertView = new WHStreamListItemView(context, files.get(position));
			} else if(convertView instanceof WHStreamListItemView == false) {
				convertView = new WHStreamListItemView(context, files.get(position));
			}
			((WHStreamListItemView)convertView).setLayout(files.get(position), fileListener, screenWidth);

		} else {
			int offset = 0;
			if (position > 0) {
				// A row starts at position times columns, e.g. row 2 with 3 columns starts at file
				// 6.
				offset = ( position * columnCount );
			}
			ArrayList<StreamFile> rowFiles = new ArrayList<>();
			for(int i = 0; i < columnCount; i++) {
				// The last row may be short, e.g. 7 files with 3 columns gives row 2 only file 6.
				if (files.size() > offset + i) {
					rowFiles.add(files.get(offset + i));
				}
			}

			if(convertView == null) {
				convertView = new WHStreamGridItemView(context, rowFiles, columnCount, itemSize, itemMargin);
			} else if(convertView instanceof WHStreamGridItemView == false) {
				convertView = new WHStreamGridItemView(context, rowFiles, columnCount, itemSize, itemMargin);
			}
			// The tag holds one holder per grid slot; if its size differs from columnCount, the
			// column count has changed since the view was built, so the slots are rebuilt.
			ArrayList<WHStreamGridItemView.WHStreamItemViewHolder> slotHolders = (ArrayList<WHStreamGridItemView.WHStreamItemViewHolder>)convertView.getTag();
			if(slotHolders!=null){
				if(slotHolders.size() != columnCount) {
					slotHolders = ((WHStreamGridItemView)convertView).setLayoutVIew(convertView, rowFiles, columnCount, itemSize, itemMargin);
				}
			}
			((WHStreamGridItemView)convertView).setLayout(rowFiles, slotHolders, fileListener, screenWidth, columnCount);

		}
		return convertView;
	}

	/**
	 * Zero until setOrientation runs; it is handed to every item view.
	 */
	private int screenWidth = 0;

	public void setOrientation(int screenWidth, int layoutOrientation){
		this.screenWidth = screenWidth;
		if(layoutOrientation == Configuration.ORIENTATION_LANDSCAPE){
			columnCount = 3;
		} else {
			columnCount = 2;
		}
	}

	/**
	 * 이전 리스트에서 호출하면, 현 리스트에서 가장 첫번째 위치에 해당하는 값을 반환
	 * @return
	 */
	public int getCurrentPosition(){
		if(isLandscape()){
			// Converts a row index from the other orientation by going through a file index, e.g.
			// in landscape, row 4 of a 2-column grid is file 8, and 8 / 3 gives row 2, with
			// integer division rounding down.
			return ((position*2)/columnCount);//Grid 모드 일때의 포지션 값
		} else if(isPortrait()){
			// In portrait, row 4 of a 3-column grid is file 12, and 12 / 2 gives row 6.
			return ((position*3)/columnCount);//Grid 모드 일때의 포지션 값
		}
		return position;
	}
	private boolean isLandscape(){
		if(columnCount == 3){
			return true;
		}
		return false;
	}
	private boolean isPortrait(){
		if(columnCount == 2){
			return true;
		}
		return false;
	}

	void setDivideHeight(){
		int layoutWidth;
		int layoutHeight;
		// From API 30, the usable area is the window bounds minus the system bar insets; older
		// versions read the whole display size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			final WindowMetrics metrics = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getCurrentWindowMetrics();
			Insets insets = metrics.getWindowInsets()
					.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

			layoutWidth = metrics.getBounds().width() - insets.left - insets.right;
			layoutHeight = metrics.getBounds().height() - insets.top - insets.bottom;
		} else{
			layoutWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			layoutHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		}

		// Sizes come from the shorter side so cells match in both orientations, e.g. 1080 gives
		// itemSize 480 and itemMargin 36.
		int size = layoutWidth > layoutHeight ? layoutHeight : layoutWidth;
		itemSize = (int) (size / 2.25);
		itemMargin = size / 30;
	}

	private int dpToPixels(Context context, float dp){
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
}

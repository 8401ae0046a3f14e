/*
 * Shows a four-row drop-down of sort choices and tracks which row is selected. Rows react to touch
 * with a pressed look, then commit the choice on release and report it through the listener.
 * setDropListCheck selects a row from code without notifying the listener, and setSortMode
 * relabels or hides rows for different screens. The selected row lives in one static field shared
 * by every instance, and both selection paths finish with setdefaultList so the other labels drop
 * back to the unselected colour.
 */
package lg.webhard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdafen.library.util.Log;

import lg.webhard.R;

/**
 * 
 * Sort 리스트 목록(팝업)
 * 
 *         
 */
public class WHTitleDropListLayout extends FrameLayout {

	/**
	 * Mode codes read by setSortMode; any value outside these four takes the SORT_DEFAULT branch.
	 */
	public static final int SORT_DEFAULT = 0;
	public static final int SORT_STREAM_INIT = 1;
	public static final int SORT_STREAM_DESTORY = 2;
	public static final int SORT_EXPLORER = 3;
	
	/**
	 * The row that is selected; setdefaultList compares each label's row with it to decide which
	 * labels to grey out.
	 */
	private enum SORT_TYPE{
		NEW, NAME, SIZE, TYPE
	}
	
	/**
	 * Static, so every instance of this layout reads and writes the same selection, and it keeps
	 * its value when a new instance is built; starts as NEW.
	 */
	private static SORT_TYPE mCurruntType = SORT_TYPE.NEW;
	
	private RelativeLayout mDropListLayout;

	private RelativeLayout mList_Newest;
	private RelativeLayout mList_sortName;
	private RelativeLayout mList_fileSize;
	private RelativeLayout mList_fileCategory;

	/**
	 * Backgrounds of rows two to four as inflated, kept so touch handlers can restore them after
	 * swapping in a pressed resource.
	 */
	private Drawable mSortNameBg;
	private Drawable mFileSizeBg;
	private Drawable mFileCategoryBg;

	/**
	 * Check marks for rows one to four; each selection path leaves exactly one of them visible.
	 */
	private ImageView 		mCheckImag_01;
	private ImageView 		mCheckImag_02;
	private ImageView 		mCheckImag_03;
	private ImageView 		mCheckImag_04;

	private TextView mSrotDateText;
	private TextView mSortNameText;
	private TextView mSortFileSizeText;
	private TextView mSortFileCategoryText;
	
	private WHOverLapViewListener mListener;
	
	public WHTitleDropListLayout(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Order matters: children must be inflated before getLayouts can find them, and setEvent uses
	 * the fields getLayouts fills.
	 */
	private void init(Context context){
		View.inflate(context, R.layout.common_title_drop_btn_list, this);
		getLayouts();
		setEvent();
	}
	
	
	public void setOverLapListener(WHOverLapViewListener listener){
		mListener = listener;
	}
	
	private void getLayouts(){
		mDropListLayout  = (RelativeLayout)findViewById(R.id.drop_down_list_layout);  
		mList_Newest     = (RelativeLayout)findViewById(R.id.drop_list_01); 
		mList_sortName   = (RelativeLayout)findViewById(R.id.drop_list_02);
		mList_fileSize   = (RelativeLayout)findViewById(R.id.drop_list_03);
		mList_fileCategory = (RelativeLayout)findViewById(R.id.drop_list_04);
		// Read here, before any touch has replaced the backgrounds, so the cached drawables are
		// the layout's originals.
		mSortNameBg = mList_sortName.getBackground();
		mFileSizeBg = mList_fileSize.getBackground();
		mFileCategoryBg = mList_fileCategory.getBackground();

		mCheckImag_01 = (ImageView)findViewById(R.id.drop_list_check_01);
		mCheckImag_02 = (ImageView)findViewById(R.id.drop_list_check_02);
		mCheckImag_03 = (ImageView)findViewById(R.id.drop_list_check_03);
		mCheckImag_04 = (ImageView)findViewById(R.id.drop_list_check_04);
		
		mSrotDateText = (TextView)findViewById(R.id.drop_list_text_01);
		mSortNameText  = (TextView)findViewById(R.id.drop_list_text_02);
		mSortFileSizeText = (TextView)findViewById(R.id.drop_list_text_03);
		mSortFileCategoryText = (TextView)findViewById(R.id.drop_list_text_04);
	}
	
	/**
	 * Shows only the first check mark; mCurruntType and the label colours are left as they were.
	 */
	public void setInit(){
		mCheckImag_01.setVisibility(View.VISIBLE);
		mCheckImag_02.setVisibility(View.GONE);
		mCheckImag_03.setVisibility(View.GONE);
		mCheckImag_04.setVisibility(View.GONE);
	}

	/**
	 * Both overloads change only the inner list layout, not this FrameLayout itself.
	 */
	public void setOverLapViewVisible(boolean Visible){
		if(Visible){
			mDropListLayout.setVisibility(View.VISIBLE);
		}else{
			mDropListLayout.setVisibility(View.GONE);
		}
	}
	
	public void setOverLapViewVisible(int visible){
		mDropListLayout.setVisibility(visible);
	}
	
	public RelativeLayout getDropListLayout(){
		return mDropListLayout;
	}

	/**
	 * Selects a row from code without calling the listener. For example, num 2 sets SIZE, colours
	 * the size label #60678f, shows only the third check, and setdefaultList turns the other three
	 * labels #444444. A num outside 0 to 3 changes nothing.
	 */
	public void setDropListCheck(int num){
		if(num==0){
			mCurruntType = SORT_TYPE.NEW;
			mSrotDateText.setTextColor(Color.parseColor("#60678f"));
			mCheckImag_01.setVisibility(View.VISIBLE);
			mCheckImag_02.setVisibility(View.GONE);
			mCheckImag_03.setVisibility(View.GONE);
			mCheckImag_04.setVisibility(View.GONE);
			setdefaultList();
		}else if(num==1){
			mCurruntType = SORT_TYPE.NAME;
			mSortNameText.setTextColor(Color.parseColor("#60678f"));
			mCheckImag_01.setVisibility(View.GONE);
			mCheckImag_02.setVisibility(View.VISIBLE);
			mCheckImag_03.setVisibility(View.GONE);
			mCheckImag_04.setVisibility(View.GONE);
			setdefaultList();
		}else if(num==2){
			mCurruntType = SORT_TYPE.SIZE;
			mSortFileSizeText.setTextColor(Color.parseColor("#60678f"));
			mCheckImag_01.setVisibility(View.GONE);
			mCheckImag_02.setVisibility(View.GONE);
			mCheckImag_03.setVisibility(View.VISIBLE);
			mCheckImag_04.setVisibility(View.GONE);
			setdefaultList();
		}else if(num==3){
			mCurruntType = SORT_TYPE.TYPE;
			mSortFileCategoryText.setTextColor(Color.parseColor("#60678f"));
			mCheckImag_01.setVisibility(View.GONE);
			mCheckImag_02.setVisibility(View.GONE);
			mCheckImag_03.setVisibility(View.GONE);
			mCheckImag_04.setVisibility(View.VISIBLE);
			setdefaultList();
		}
	}
	
	/**
	 * Greys every label except the selected one; the selected label's colour is set by the caller
	 * beforehand.
	 */
	private void setdefaultList(){
		if(mCurruntType != SORT_TYPE.NEW)
			mSrotDateText.setTextColor(Color.parseColor("#444444"));
		if(mCurruntType != SORT_TYPE.NAME)
			mSortNameText.setTextColor(Color.parseColor("#444444"));
		if(mCurruntType != SORT_TYPE.SIZE)
			mSortFileSizeText.setTextColor(Color.parseColor("#444444"));
		if(mCurruntType != SORT_TYPE.TYPE)
			mSortFileCategoryText.setTextColor(Color.parseColor("#444444"));
	}
	
	/**
	 * Each row follows the same cycle: DOWN shows the pressed background and white text, UP
	 * commits the selection, and CANCEL restores the look without changing the selection. Other
	 * actions such as MOVE are ignored.
	 */
	private void setEvent(){
		mList_Newest.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mList_Newest.setBackgroundResource(R.drawable.bg_droppdn_top_pressed); 					
					mSrotDateText.setTextColor(Color.parseColor("#ffffff"));
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					// The selection changes before setdefaultList runs, so that call greys every
					// row except this one. The first row restores a fixed resource, unlike the
					// others, which restore their cached drawables.
					mCurruntType = SORT_TYPE.NEW;
					mList_Newest.setBackgroundResource(R.drawable.bg_droppdn_top_default); 					
					mSrotDateText.setTextColor(Color.parseColor("#60678f"));
					mCheckImag_01.setVisibility(View.VISIBLE);
					mCheckImag_02.setVisibility(View.GONE);
					mCheckImag_03.setVisibility(View.GONE);
					mCheckImag_04.setVisibility(View.GONE);
					// setOverLapListener must have been called before the first touch. The
					// listener runs before the other labels are greyed.
					mListener.onClickFirstList();
					setdefaultList();
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					// A cancelled touch leaves the selection alone. The label goes back to the
					// selected colour only if this row was already selected.
					mList_Newest.setBackgroundResource(R.drawable.bg_droppdn_top_default); 
					if(mCurruntType == SORT_TYPE.NEW)
						mSrotDateText.setTextColor(Color.parseColor("#60678f"));
					else
						mSrotDateText.setTextColor(Color.parseColor("#444444"));
				}
				// Returning true consumes DOWN, which is what lets this view go on to receive the
				// UP or CANCEL of the same gesture.
				return true;
			}
		});		
		
		mList_sortName.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mSortNameText.setTextColor(Color.parseColor("#ffffff"));
					mList_sortName.setBackgroundResource(R.drawable.bg_droppdn_middle_pressed);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					mCurruntType = SORT_TYPE.NAME;
					// Restores the background cached in getLayouts, so a pressed resource never
					// stays behind after release.
					mList_sortName.setBackgroundDrawable(mSortNameBg);
					mSortNameText.setTextColor(Color.parseColor("#60678f"));
					mCheckImag_01.setVisibility(View.GONE);
					mCheckImag_02.setVisibility(View.VISIBLE);
					mCheckImag_03.setVisibility(View.GONE);
					mCheckImag_04.setVisibility(View.GONE);
					mListener.onClickSecondList();
					setdefaultList();
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					mList_sortName.setBackgroundDrawable(mSortNameBg);
					if(mCurruntType == SORT_TYPE.NAME)
						mSortNameText.setTextColor(Color.parseColor("#60678f"));
					else
						mSortNameText.setTextColor(Color.parseColor("#444444"));
				}
				return true;
			}
		});		
		
		mList_fileSize.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mSortFileSizeText.setTextColor(Color.parseColor("#ffffff"));
					mList_fileSize.setBackgroundResource(R.drawable.bg_droppdn_middle_pressed);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					mCurruntType = SORT_TYPE.SIZE;
					mList_fileSize.setBackgroundDrawable(mFileSizeBg);
					mSortFileSizeText.setTextColor(Color.parseColor("#60678f"));
					mCheckImag_01.setVisibility(View.GONE);
					mCheckImag_02.setVisibility(View.GONE);
					mCheckImag_03.setVisibility(View.VISIBLE);
					mCheckImag_04.setVisibility(View.GONE);
					mListener.onClickThirdList();
					setdefaultList();
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					mList_fileSize.setBackgroundDrawable(mFileSizeBg);
					if(mCurruntType == SORT_TYPE.SIZE)
						mSortFileSizeText.setTextColor(Color.parseColor("#60678f"));
					else
						mSortFileSizeText.setTextColor(Color.parseColor("#444444"));
				}
				return true;
			}
		});		
		
		mList_fileCategory.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mSortFileCategoryText.setTextColor(Color.parseColor("#ffffff"));
					mList_fileCategory.setBackgroundResource(R.drawable.bg_droppdn_bottom_pressed);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					mCurruntType = SORT_TYPE.TYPE; 
					// Same commit as the other rows, for TYPE and the fourth check mark.
					mList_fileCategory.setBackgroundDrawable(mFileCategoryBg);
					mSortFileCategoryText.setTextColor(Color.parseColor("#60678f"));
					mCheckImag_01.setVisibility(View.GONE);
					mCheckImag_02.setVisibility(View.GONE);
					mCheckImag_03.setVisibility(View.GONE);
					mCheckImag_04.setVisibility(View.VISIBLE);
					mListener.onClickForthList();
					setdefaultList();
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					mList_fileCategory.setBackgroundDrawable(mFileCategoryBg);
					if(mCurruntType == SORT_TYPE.TYPE)
						mSortFileCategoryText.setTextColor(Color.parseColor("#60678f"));
					else
						mSortFileCategoryText.setTextColor(Color.parseColor("#444444"));
				}
				return true;
			}
		});		
	}
	
	/**
	 *  ui 레이아웃 변경 
	 */
	public void setSortMode(int mode){
		Log.d("mode:"+mode);
		// Changes only labels and row visibility. The selection, check marks and colours stay as
		// they are, so a previously selected row can end up hidden.
		switch(mode){
		case SORT_STREAM_INIT: 
			mSrotDateText.setText(R.string.wh_sort_by_date);
			mSortNameText.setText(R.string.wh_sort_by_play_time);
			mSortFileSizeText.setText(R.string.wh_sort_by_file_name);
			// The size row is not made visible here, so it stays hidden if SORT_EXPLORER ran
			// before this.
			mList_fileCategory.setVisibility(View.GONE);
			break;
		// Shows the size and category rows again after an earlier mode hid them.
		case SORT_STREAM_DESTORY: 
			mSrotDateText.setText(R.string.wh_sort_by_new);
			mSortNameText.setText(R.string.wh_sort_by_name);
			mSortFileSizeText.setText(R.string.wh_sort_by_file_size);
			mList_fileSize.setVisibility(View.VISIBLE);
			mList_fileCategory.setVisibility(View.VISIBLE);
			break;
		// Leaves only the first two rows. The size and category labels keep whatever text they
		// had.
		case SORT_EXPLORER: 
			mSrotDateText.setText(R.string.wh_sort_by_new);
			mSortNameText.setText(R.string.wh_sort_by_name);
			mList_fileSize.setVisibility(View.GONE);
			mList_fileCategory.setVisibility(View.GONE);
			break;
		// Resets all four labels but not visibility. After SORT_EXPLORER, the size and category
		// rows stay hidden until SORT_STREAM_DESTORY shows them.
		case SORT_DEFAULT:
		default:
			mSrotDateText.setText(R.string.wh_sort_by_new);
			mSortNameText.setText(R.string.wh_sort_by_name);
			mSortFileSizeText.setText(R.string.wh_sort_by_file_size);
			mSortFileCategoryText.setText(R.string.wh_sort_by_file_catogery);
			break;
		}
	  }
}

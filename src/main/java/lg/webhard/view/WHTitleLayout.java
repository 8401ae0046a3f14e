/*
 * Builds the shared title bar by inflating one layout into this FrameLayout, caching its child
 * views, and exposing setters that show, hide, enable, relabel or set progress on them.
 * Construction runs three steps in order: inflation, view lookup, then click wiring, and every
 * setter relies on the cached fields that the lookup fills. Each button tap is forwarded to the
 * single WHTitleCategoryListener given to setTitleListener, if one is set. Several buttons share
 * one callback, so the listener learns the kind of event, not which button raised it.
 */
package lg.webhard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lg.webhard.R;

//타이틀 전용

public class WHTitleLayout extends FrameLayout {
    /**
     * Values accepted by setLeftBtnImg; any other value leaves the left icon unchanged.
     */
    public static final int CATEGORY_IMG = 1;   // 메뉴 아이콘
    public static final int CLOSE_IMG = 2;      // 닫기, 취소 아이콘
    public static final int ARROW_IMG = 3;      // 뒤로가기 아이콘
    
    private LinearLayout mTotalLayout;
    private TextView mTitle;
    private Button mSideBtn;
    private Button mTitleDropBtn;
    private Button mTitleSendMailBtn;
    private Button mTitleExplorerBtn;
    private Button mTitleSelectAllBtn;
    private Button mFileManagerBtn;
    private Button mTitleFileDeleteBtn;
    private RelativeLayout mFileManagerLayout;
    private RelativeLayout mDropDownBtnLayout;
    private ImageView mSideMenuImg;
    private RelativeLayout mSideMenuLeftBtnArea;
    /**
     * Receives every tap; it stays null until setTitleListener is called, and taps before that are
     * dropped.
     */
    private WHTitleCategoryListener mListener;
    private TextView mTitleHidden;
    private TextView mDropBtnTitle;

    /**
     * Total transfer progress for the file manager area, set through
     * setFileManagerTotalDownloadRate and setFileManagerTotalUploadRate.
     */
    private ProgressBar mFileManagerDownloadProgress;
    private ProgressBar mFileManagerUploadProgress;

    public WHTitleLayout(Context context) {
        super(context);
        init(context);
    }

    public WHTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WHTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflation must come first because getLayouts looks up children of the inflated layout, and
     * setEvent must follow getLayouts or the buttons it wires would still be null.
     */
    private void init(Context context) {
        inflate(context, R.layout.common_title_layout, this);
        getLayouts();
        setEvent();
    }

    private void getLayouts() {
        mSideMenuLeftBtnArea = (RelativeLayout) findViewById(R.id.title_side_btn_area);
        mTotalLayout = (LinearLayout) findViewById(R.id.common_title);
        mTitle = (TextView) findViewById(R.id.titlename);
        mTitleHidden = (TextView) findViewById(R.id.title_hidden);
        mSideBtn = (Button) findViewById(R.id.title_side_btn);
        mTitleDropBtn = (Button) findViewById(R.id.title_drop_down_btn);
        mTitleSendMailBtn = (Button) findViewById(R.id.title_send_mail_btn);
        mTitleExplorerBtn = (Button) findViewById(R.id.title_send_explorer_btn);
        mTitleSelectAllBtn = (Button) findViewById(R.id.title_select_all_btn);
        mFileManagerLayout = (RelativeLayout) findViewById(R.id.file_manager_layout);
        mDropBtnTitle = (TextView) findViewById(R.id.title_btn_text);
        mSideMenuImg = (ImageView) findViewById(R.id.side_menu);
        mDropDownBtnLayout = (RelativeLayout) findViewById(R.id.title_drop_down_layout);
        mTitleFileDeleteBtn = (Button) findViewById(R.id.title_file_manage_delet_btn);
        mFileManagerBtn = (Button) findViewById(R.id.file_manager_btn);
        mFileManagerUploadProgress = (ProgressBar) findViewById(R.id.upload_progress_img);
        mFileManagerDownloadProgress = (ProgressBar) findViewById(R.id.download_progress_img);
    }

    /**
     * ProgressBar clamps the rate into the bar's 0..max range, so out-of-range values show as
     * empty or full.
     */
    public void setFileManagerTotalDownloadRate(int rate){
        mFileManagerDownloadProgress.setProgress(rate);
    }
    public void setFileManagerTotalUploadRate(int rate){
        mFileManagerUploadProgress.setProgress(rate);
    }

    public void setTitleListener(WHTitleCategoryListener listener) {
        mListener = listener;
    }

    /**
     * Hides the inner title layout with GONE so it takes no space, while this FrameLayout itself
     * stays visible.
     */
    public void setTitleVisible(boolean isVisible) {
        if (isVisible) {
            mTotalLayout.setVisibility(View.VISIBLE);
        } else {
            mTotalLayout.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    /**
     * The 220 is in raw pixels, not dp, so its physical width varies with screen density. Left,
     * top and bottom padding are set to 0, replacing any padding the layout gave.
     */
    public void setRightPaddingVisible(){
        mTitle.setPadding(0, 0, 220, 0);
    }

    /**
     * Clears all four paddings, including any set in the layout XML.
     */
    public void setRightPaddingGone(){
        mTitle.setPadding(0, 0, 0, 0);
    }
    /**
     * true makes the view INVISIBLE, so it keeps its space without being drawn; false makes it
     * GONE and frees that space.
     */
    public void setTitleHiddenVisible(boolean isVisible) {
        if (isVisible) {
            mTitleHidden.setVisibility(View.INVISIBLE);
        } else {
            mTitleHidden.setVisibility(View.GONE);
        }
    }

    public void setRightDropBtnVisible(boolean isVisible) {
        if (isVisible) {
            mDropDownBtnLayout.setVisibility(View.VISIBLE);
        } else {
            mDropDownBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes a View visibility constant (VISIBLE, INVISIBLE or GONE) straight through, unlike the
     * boolean form, which never chooses INVISIBLE.
     */
    public void setRightDropBtnVisible(int visible) {
            mDropDownBtnLayout.setVisibility(visible);
    }

    /**
     * Maps a code to the drop-down label. Codes 0 to 3 are sort orders and 4 to 7 are actions,
     * both given as fixed Korean text, while 8 to 10 come from string resources; for example, 2
     * shows the file-size sort label. Any other value leaves the current label as it is.
     */
    public void setRightDropBtnTitle(int value) {
        switch (value) {
        case 0: {
            mDropBtnTitle.setText("최신순");
        }
            break;
        case 1: {
            mDropBtnTitle.setText("이름순");
        }
            break;
        case 2: {
            mDropBtnTitle.setText("파일크기순");
        }
            break;
        case 3: {
            mDropBtnTitle.setText("파일종류순");
        }
            break;
        case 4: {
        	mDropBtnTitle.setText("올리기");
        }
        	break;
        case 5: {
    		mDropBtnTitle.setText("이동");
    	}
        	break;
        case 6: {
    		mDropBtnTitle.setText("복사");
    	}
        	break;
        case 7: {
        	mDropBtnTitle.setText("첨부");
        }
        	break;
        case 8: {
            mDropBtnTitle.setText(R.string.wh_sort_by_date);
        }
        	break;
        case 9: {
            mDropBtnTitle.setText(R.string.wh_sort_by_play_time);
        }
        	break;
        case 10: {
            mDropBtnTitle.setText(R.string.wh_sort_by_file_name);
        }
        	break;
        default:
            break;
        }
    }

    public void setFileManagerLayoutVisible(boolean isVisible) {
        if (isVisible) {
            mFileManagerLayout.setVisibility(View.VISIBLE);
        } else {
            mFileManagerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same pass-through of a View visibility constant as the int form of setRightDropBtnVisible.
     */
    public void setFileManagerLayoutVisible(int visible) {
        mFileManagerLayout.setVisibility(visible);
    }

    public void setRightSendMailBtnVisible(boolean isVisible) {
        if (isVisible) {
            mTitleSendMailBtn.setVisibility(View.VISIBLE);
        } else {
            mTitleSendMailBtn.setVisibility(View.GONE);
        }
    }
    
    public void setExplorerBtnVisible(boolean isVisible) {
        if (isVisible) {
        	mTitleExplorerBtn.setVisibility(View.VISIBLE);
        } else {
        	mTitleExplorerBtn.setVisibility(View.GONE);
        }
    }
    
    public void setSelectAllBtnVisible(boolean isVisible) {
        if (isVisible) {
            mTitleSelectAllBtn.setVisibility(View.VISIBLE);
        } else {
            mTitleSelectAllBtn.setVisibility(View.GONE);
        }
    }

    public void setRightFileDeleteBtnVisible(boolean isVisible) {
        if (isVisible) {
            mTitleFileDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            mTitleFileDeleteBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing focusability along with the enabled state keeps the button out of keyboard and
     * D-pad focus order, not just out of tap handling.
     */
    public void setSendMailBtnNotEnable() {
        mTitleSendMailBtn.setFocusable(false);
        mTitleSendMailBtn.setEnabled(false);
    }

    public void setSendMailBtnEnable() {
        mTitleSendMailBtn.setFocusable(true);
        mTitleSendMailBtn.setEnabled(true);
    }

    public void setExplorerBtnNotEnable() {
    	mTitleExplorerBtn.setFocusable(false);
    	mTitleExplorerBtn.setEnabled(false);
    }

    public void setExplorerBtnEnable() {
    	mTitleExplorerBtn.setFocusable(true);
    	mTitleExplorerBtn.setEnabled(true);
    }

    /**
     * Same enable and disable pair as for send-mail, applied to the delete button.
     */
    public void setCCDeleteBtnNotEnable() {
        mTitleFileDeleteBtn.setFocusable(false);
        mTitleFileDeleteBtn.setEnabled(false);
    }

    public void setCCDeleteBtnEnable() {
        mTitleFileDeleteBtn.setFocusable(true);
        mTitleFileDeleteBtn.setEnabled(true);
    }

    /**
     * Relabels the send-mail button only; its tap still reports onRightBtnEvent whatever text it
     * shows.
     */
    public void setRightBtnChangeText(String text) {
        mTitleSendMailBtn.setText(text);
    }
    
    public void setExplorerBtnChangeText(String text) {
    	mTitleExplorerBtn.setText(text);
    }

    /**
     * true shows the select-all string and false the clear-all string; the tap reports
     * onSelectAllBtnEvent either way.
     */
    public void setSelectAllBtnChangeText(boolean isSelectAll) {
        if (isSelectAll) {
            mTitleSelectAllBtn.setText(R.string.str_select_all);
        } else {
            mTitleSelectAllBtn.setText(R.string.str_clear_all);
        }
    }
    
    /**
     * Returns 0 until the view has been laid out, because getWidth is only set after a layout
     * pass.
     */
    public int getLeftBtnAreaWidth() {
    	return mSideMenuLeftBtnArea.getWidth();
    }
    
    /**
     * The icon is applied as the ImageView background, not as its image source.
     */
    public void setLeftBtnImg(int type) {
    	if ( type == CATEGORY_IMG) {
    		mSideMenuImg.setBackgroundResource(R.drawable.ic_title_menu);
    	} else if ( type == CLOSE_IMG) {
    		mSideMenuImg.setBackgroundResource(R.drawable.ic_title_close);
    	} else if ( type == ARROW_IMG) {
    		mSideMenuImg.setBackgroundResource(R.drawable.ic_title_back);
    	}
    }
    
    /**
     * Routing works as follows: the side button calls onLeftBtnEvent; the drop-down, send-mail and
     * delete buttons all call onRightBtnEvent; the explorer and file-manager buttons both call
     * onFileManagerBtnEvent; select-all calls onSelectAllBtnEvent. Each handler reads mListener at
     * tap time, so a listener set after construction still takes effect.
     */
    private void setEvent() {
        mSideBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mListener != null ) {
                    mListener.onLeftBtnEvent();
                }
            }
        });

        mTitleDropBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mListener != null ) {
                    mListener.onRightBtnEvent();
                }
            }
        });

        // Shares onRightBtnEvent with the drop-down and delete buttons, so the callback alone does
        // not say which of them was tapped.
        mTitleSendMailBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mListener != null ) {
                    mListener.onRightBtnEvent();
                }
            }
        });
        
        // Reports onFileManagerBtnEvent, the same callback as mFileManagerBtn below, not a
        // separate explorer event.
        mTitleExplorerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mListener != null ) {
                    mListener.onFileManagerBtnEvent();
                }
            }
        });
        
        mTitleSelectAllBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mListener != null ) {
                    mListener.onSelectAllBtnEvent();
                }
            }
        });

        mTitleFileDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mListener != null ) {
                    mListener.onRightBtnEvent();
                }
            }
        });

        mFileManagerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mListener != null ) {
                    mListener.onFileManagerBtnEvent();
                }
            }
        });
    }
}

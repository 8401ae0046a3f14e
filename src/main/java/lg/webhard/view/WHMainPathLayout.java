/*
 * A path bar shows the current folder path as up to three labels, plus a check-all toggle, a
 * list/grid switch and an account-conversion button. A path string goes into a WebhardPathData
 * split on "/". layoutSetting then shows or hides the label slots for the segment count, and
 * changeLayoutParams fills in their text and widths. The constructor builds the path data,
 * inflates the layout, finds the views and only then attaches listeners, because setEvent uses the
 * views that getLayout stores. Taps leave through a WHMainPathListener for root-path clicks and
 * check-all changes, and through plain click listeners for conversion and list/grid switching.
 */
package lg.webhard.view;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdafen.library.util.Log;

import lg.webhard.R;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.utils.SafFileUtils;

public class WHMainPathLayout extends RelativeLayout {
	private static final String TAG = "WHMainPathLayout";
	
	private RelativeLayout mMainPath_Depth_01;
	private RelativeLayout mMainPath_Depth_02;
	private RelativeLayout mMainPath_Depth_03;
	private RelativeLayout mMainPath_Depth_04;
	private RelativeLayout mMainPath_List_Layout;
	private TextView mMainPath_Text_01;
	private TextView mMainPath_Text_02;
	private TextView mMainPath_Text_03;
	private TextView mMainPath_Text_04;
	private ImageView mListCheckButton;
	
	/**
	 * Passed to the path data as its separator and also used as the root path when a root click
	 * matches no special mode.
	 */
	private String PATH_SEPARATOR = "/";
	
	private static final int MAIN_PATH_DEPTH_0 = 0;
	private static final int MAIN_PATH_DEPTH_1 = 1;
	private static final int MAIN_PATH_DEPTH_2 = 2;
	private static final int MAIN_PATH_DEPTH_3 = 3;
	private static final int MAIN_PATH_DEPTH_4 = 4;
	/**
	 * This field is static, so every instance of this layout shares one checked state.
	 */
	private static boolean mCheckBoxButton = false;
	private WebhardPathData mPathData = null;
	public WHMainPathListener mPathListener;

	private Button mIdConversionBtn;
	private OnClickListener mIdConversionListener;
	

	private LinearLayout mIdStreamChageLayout;
	private Button mIdStramListBtn;
	private Button mIdStramGridBtn;
	private OnClickListener mStreamChangeListener;

	/**
	 * Only the two-argument setPath changes this, and only to 4, 5 or 6; any of those values turns
	 * off the check-all toggling in the touch listener.
	 */
	private int mListMode = 0x00;
	

	public void setPathListener(WHMainPathListener listener){
		mPathListener = listener;
	}
	
	public void setStreamChangeListener(OnClickListener mStreamChangeListener) {
		this.mStreamChangeListener = mStreamChangeListener;
	}

	/**
	 * Writes the mode into the path data, not into mListMode; getListMode reads it back from
	 * there.
	 */
	public void setListMode(int mode) {
		Log.d("mPathData.getCurrentListMode(): "+mPathData.getCurrentListMode());
		mPathData.setCurrentListMode(mode);
	}
	
	public WHMainPathLayout(Context context) {
		super(context);
		// The path data is created before inflation, so every later method can use it without a
		// null check.
		mPathData = new WebhardPathData(PATH_SEPARATOR);
		init(context);
	}
	
	private void init(Context context) {
		View.inflate(context, R.layout.webhard_main_path_layout, this);
		getLayout();
		setEvent();
	}
	
	/**
	 * A null path is ignored. Otherwise the bar redraws for the new segment count and the
	 * check-all toggle is reset to unchecked.
	 */
	public void setPath(String path) {
		if(path == null) return;
		Log.d("path : "+path);
		mPathData.setPath(path);
		layoutSetting(mPathData.count());
		setCheckBoxButton(false);
	}

	public void setPath(String path, int aListMode) {
		if(path == null) return;
		Log.d("path : "+path);
		mPathData.setPath(path);
		layoutSetting(mPathData.count());
		setCheckBoxButton(false);

		// For modes 4 to 6 the checkbox gets a plain check image and the mode is stored, which
		// makes the list layout's touch handler skip all toggling.
		if(aListMode == 4 || aListMode == 5 || aListMode == 6) {
			mListCheckButton.setBackgroundResource(R.drawable.btn_check_default);
			mListMode = aListMode;
		}
	}
	
	/**
	 * This only records the home path in the path data; nothing is redrawn until the next setPath.
	 */
	public void setHomePath(String path) {
		if(path == null) return;
		Log.d("path: "+path);
		mPathData.setHomePath(path);
	}
	
	/**
	 * Stores the state in the shared static field and shows the selected image or the unchecked
	 * check-all image.
	 */
	public void setCheckBoxButton(boolean buttonStatus) {
		mCheckBoxButton = buttonStatus;
		if(buttonStatus)
			mListCheckButton.setBackgroundResource(R.drawable.btn_check_selected);
		else
			mListCheckButton.setBackgroundResource(R.drawable.btn_check_all_default);
	}

	public boolean getCheckBoxButton() {
        return mCheckBoxButton;
    }

    public void getLayout(){
        mMainPath_List_Layout = (RelativeLayout)findViewById(R.id.webhard_main_path_list);

        mMainPath_Depth_01 = (RelativeLayout)findViewById(R.id.webhard_main_path_layout_01);
        mMainPath_Depth_02 = (RelativeLayout)findViewById(R.id.webhard_main_path_layout_02);
        mMainPath_Depth_03 = (RelativeLayout)findViewById(R.id.webhard_main_path_layout_03);
        mMainPath_Depth_04 = (RelativeLayout)findViewById(R.id.webhard_main_path_layout_04);
        
        mMainPath_Text_01 = (TextView)findViewById(R.id.main_path_text_01);
        mMainPath_Text_02 = (TextView)findViewById(R.id.main_path_text_02);
        mMainPath_Text_03 = (TextView)findViewById(R.id.main_path_text_03);
        mMainPath_Text_04 = (TextView)findViewById(R.id.main_path_text_04);

		mListCheckButton = (ImageView)findViewById(R.id.main_path_checkbox);

        mIdConversionBtn = (Button) findViewById(R.id.id_conversion_btn);

        mIdStreamChageLayout = (LinearLayout) findViewById(R.id.id_stream_chage_layout);
        mIdStramListBtn = (Button) findViewById(R.id.id_stram_list_btn);
        mIdStramGridBtn = (Button) findViewById(R.id.id_stram_grid_btn);
        // The grid button starts selected, so the first tap on the list button counts as a change
        // and notifies the stream listener.
        mIdStramGridBtn.setSelected(true);
    }
	
	/**
	 * The slots follow the segment count: at 0 only the first container shows, with no text; at 1
	 * the first label shows; at 2 the first and third show; at 3 or more the first, second and
	 * fourth show. For example, a count of 5 shows "...", segment 3 and segment 4.
	 */
	public void layoutSetting(final int count) {
        Log.d("");
        
        if(count == MAIN_PATH_DEPTH_0) {
        	
        	mMainPath_Depth_01.setVisibility(View.VISIBLE);
        	mMainPath_Depth_02.setVisibility(View.GONE);
        	mMainPath_Depth_03.setVisibility(View.GONE);
        	mMainPath_Depth_04.setVisibility(View.GONE);
        	

        	mMainPath_Text_01.setVisibility(View.GONE);
        	mMainPath_Text_02.setVisibility(View.GONE);
        	mMainPath_Text_03.setVisibility(View.GONE);
        	mMainPath_Text_04.setVisibility(View.GONE);
        	
            
        } else if(count == MAIN_PATH_DEPTH_1) {
        	
        	mMainPath_Depth_01.setVisibility(View.VISIBLE);
        	mMainPath_Depth_02.setVisibility(View.GONE);
        	mMainPath_Depth_03.setVisibility(View.GONE);
        	mMainPath_Depth_04.setVisibility(View.GONE);
        	
        	mMainPath_Text_01.setVisibility(View.VISIBLE);
        	mMainPath_Text_02.setVisibility(View.GONE);
        	mMainPath_Text_03.setVisibility(View.GONE);
        	mMainPath_Text_04.setVisibility(View.GONE);
        	
        } else if(count == MAIN_PATH_DEPTH_2) {
        	
        	mMainPath_Depth_01.setVisibility(View.VISIBLE);
        	mMainPath_Depth_02.setVisibility(View.GONE);
        	mMainPath_Depth_03.setVisibility(View.VISIBLE);
        	mMainPath_Depth_04.setVisibility(View.GONE);
        	
        	mMainPath_Text_01.setVisibility(View.VISIBLE);
        	mMainPath_Text_02.setVisibility(View.GONE);
        	mMainPath_Text_03.setVisibility(View.VISIBLE);
        	mMainPath_Text_04.setVisibility(View.GONE);
        	
        } else if(count >= MAIN_PATH_DEPTH_3) {
        	
        	mMainPath_Depth_01.setVisibility(View.VISIBLE);
        	mMainPath_Depth_02.setVisibility(View.VISIBLE);
        	mMainPath_Depth_03.setVisibility(View.GONE);
        	mMainPath_Depth_04.setVisibility(View.VISIBLE);
        	
        	mMainPath_Text_01.setVisibility(View.VISIBLE);
        	mMainPath_Text_02.setVisibility(View.VISIBLE);
        	mMainPath_Text_03.setVisibility(View.GONE);
        	mMainPath_Text_04.setVisibility(View.VISIBLE);
        	
        }
    	// This must run after the visibility changes, because it fills only the labels that those
    	// changes made visible.
    	changeLayoutParams(count);
    }

	protected void changeLayoutParams(int count) {
		// The first segment's label is its raw name, except that the auto-backup system folder
		// gets a fixed Korean label. A name starting with "content" is parsed as a Uri and shown
		// by its document display name.
		String labelName = "";

		if(mPathData.get(0)!=null){
			if(WebhardPathData.SYSTEM_FOLDER_NAME_AUTOBACKUP.equals(mPathData.get(0))) {
				labelName = "자동백업폴더";
			}else{
				labelName = mPathData.get(0);
			}
			if(mPathData.get(0).startsWith("content")){
				labelName = SafFileUtils.getDisplayName(getContext(), Uri.parse(mPathData.get(0)));
			}
		}else{
			// When the first segment is null, the label stays null.
			labelName = mPathData.get(0);
		}
        // Widths go through TextView.setWidth, so they are pixels. A count of 0 sets no text at
        // all.
        if(count == MAIN_PATH_DEPTH_1) {
            
            mMainPath_Text_01.setWidth(350);
            mMainPath_Text_01.setText(labelName);

            Log.d("mPathData.get(0) : "+mPathData.get(0));
            
        } else if(count == MAIN_PATH_DEPTH_2) {
        	
            mMainPath_Text_01.setWidth(180);
            mMainPath_Text_01.setText(labelName);

            Log.d("mPathData.get(0) : "+mPathData.get(0));
            Log.d("mPathData.get(1): "+mPathData.get(1));

			// The last label is narrower while the list/grid switch is visible, which leaves room
			// for it; setIdConversion controls that visibility.
			if(mIdStreamChageLayout.getVisibility() == View.VISIBLE)
				mMainPath_Text_03.setWidth(180);
			else
				mMainPath_Text_03.setWidth(250);
			
        	mMainPath_Text_03.setText(mPathData.get(1));
        	
        } else if(count >= MAIN_PATH_DEPTH_3) {
            
            // At depth 3 or more, the front of the path collapses to "...", and only the parent
            // and current segments are shown. For a count of 4, that is "...", segment 2 and
            // segment 3.
            mMainPath_Text_01.setWidth(50);
            mMainPath_Text_01.setText("...");
            
            mMainPath_Text_02.setWidth(150);
            mMainPath_Text_02.setText(mPathData.get(mPathData.count()-2));

            Log.d("mPathData.count()-2 : "+mPathData.get(mPathData.count()-2));
            Log.d("mPathData.count()-1 : "+mPathData.get(mPathData.count()-1));
            
            if(mIdStreamChageLayout.getVisibility() == View.VISIBLE)
            	mMainPath_Text_04.setWidth(80);
            else
            	mMainPath_Text_04.setWidth(150);
            
            mMainPath_Text_04.setText(mPathData.get(mPathData.count()-1));
    	}
	}

    private void setEvent() {
        mMainPath_Depth_01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Root-click targets are checked in this order: the download-box mode first, then
                // any guest user in any mode, then explorer mode, and otherwise "/".
                if(mPathListener != null) {
                	Log.d("getListMode() : "+getListMode());
                	if(getListMode() == WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX) {
                		mPathListener.onPathClickListener(WebhardPathData.ROOT_PATH_DOWNLOAD_FILE_BOX);
				
					} else if (WHLoginResultDataSet.getInstance().userType().equals("GUEST")){
						mPathListener.onPathClickListener(WebhardPathData.ROOT_PATH_GUESTID);
                	} else if(getListMode() == WebhardPathData.LIST_MODE_EXPLORER) { 
                		mPathListener.onPathClickListener(WebhardPathData.ROOT_PATH_EXPLORER);
                	} else {
                		mPathListener.onPathClickListener(PATH_SEPARATOR);
                	}
                	
                }
            }
        });
        
        // The whole list layout acts as the check-all button. Down shows the selected image as
        // press feedback, move shows the pressed image, and cancel restores the image for the
        // current state. Up flips the state and reports it to the path listener.
        mMainPath_List_Layout.setOnTouchListener(new OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(mListMode != 4 && mListMode != 5 && mListMode != 6)
						mListCheckButton.setBackgroundResource(R.drawable.btn_check_selected);
				} else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
					if(mListMode != 4 && mListMode != 5 && mListMode != 6) {
						if(mCheckBoxButton)
							mListCheckButton.setBackgroundResource(R.drawable.btn_check_selected);
						else
							mListCheckButton.setBackgroundResource(R.drawable.btn_check_all_default);
					}
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					if(mListMode != 4 && mListMode != 5 && mListMode != 6) {
						if(mCheckBoxButton) {
							mCheckBoxButton = false;
							setCheckBoxButton(mCheckBoxButton);
						} else {
							mCheckBoxButton = true;
							setCheckBoxButton(mCheckBoxButton);
						}
						
						if(mPathListener != null) {
							mPathListener.onListCheckboxChecked(mCheckBoxButton);
						}
					}
				} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
					if(mListMode != 4 && mListMode != 5 && mListMode != 6) {
						mListCheckButton.setBackgroundResource(R.drawable.btn_check_all_pressed);
					}
				}
				
				// Returning true keeps the move, up and cancel events coming to this handler after
				// the down.
				return true;
			}
		});

        /*
         * R.ID.. 마스터권한계정전환
         * */
        mIdConversionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a conversion listener set, the button does nothing.
                if(mIdConversionListener != null) {
                    mIdConversionListener.onClick(v);
                }
            }
        });

        // The list and grid buttons behave as a radio pair. A tap on the selected one does
        // nothing; a tap on the other swaps the selection and calls the stream listener, so one
        // must be set before either button is tapped.
        mIdStramListBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.isSelected()) {

				} else {
					mIdStramListBtn.setSelected(true);
					mIdStramGridBtn.setSelected(false);

					mStreamChangeListener.onClick(v);
				}
			}
		});

        mIdStramGridBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.isSelected()) {

				} else {
					mIdStramListBtn.setSelected(false);
					mIdStramGridBtn.setSelected(true);

					mStreamChangeListener.onClick(v);
				}
			}
		});

    }
    
    /**
     * A MASTER user in backup-hard mode gets the conversion button. Stream mode gets the list/grid
     * switch instead, and every other case hides both. The switch's visibility also sets the label
     * widths the next time changeLayoutParams runs.
     */
    public void setIdConversion(WHLoginResultDataSet loginResultDataSet, int mode) {

        /*
         * R.ID.. 마스터권한계정전환
         * */
        if(loginResultDataSet.userType().equals("MASTER") && mode == WebhardPathData.LIST_MODE_BACKUPHARD) {
            mIdConversionBtn.setVisibility(View.VISIBLE);
            mIdStreamChageLayout.setVisibility(View.GONE);
        } else if(mode == WebhardPathData.LIST_MODE_STREAM) {
        	mIdConversionBtn.setVisibility(View.GONE);
            mIdStreamChageLayout.setVisibility(View.VISIBLE);
        } else {
            mIdConversionBtn.setVisibility(View.GONE);
            mIdStreamChageLayout.setVisibility(View.GONE);
        }
    }
    
    public void setIdConversionListener(OnClickListener listener) {
        mIdConversionListener = listener;
    }

	/**
	 * Sets the same field as setStreamChangeListener.
	 */
	public void setStreamListChangeListener(OnClickListener listener) {
		mStreamChangeListener = listener;
	}

    /**
     * Root path 의 다음 depth path 를 return.
     */
    public String getFirstPath() {
        return mPathData.getPath(1);
    }
    
    /**
     * Reads the entry at index count() minus 1 of the path data.
     */
    public String getLastPath() {
        return mPathData.getPath(mPathData.count()-1);
    }
    
    /**
     * Returns the mode stored in the path data, which setListMode sets; mListMode is a separate
     * field.
     */
    public int getListMode() {
    	return mPathData.getCurrentListMode();
    }
    
}

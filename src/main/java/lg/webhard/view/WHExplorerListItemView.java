/*
 * Renders one file or folder row of the explorer list and turns touches on it into listener
 * callbacks. The constructor inflates the row layout, looks up its child views, attaches touch
 * listeners and applies the mode. setItemLayout then fills the views from the inherited mItem each
 * time the row is bound. Touch handlers paint pressed colours themselves and, on release, post a
 * message to mClickEventHandler, which calls the inherited mListener and/or mSearchListener. The
 * mode given to setListMode decides which areas show and what a tap on a folder does.
 */
package lg.webhard.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lg.webhard.R;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.listener.OnItemListener;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.controller.BaseActivity;

/**
 * <p>
 * 파일 리스트 Item View Class
 * </p>
 * 
 */
public class WHExplorerListItemView extends WHListItemView
{
	/**
	 * Modes for the constructor and setListMode. Only SEARCHE_MODE is stored in mCurruntMode; the
	 * others only change visibility.
	 */
	public static final int SEARCHE_MODE				= 1;
	public static final int FOLDER_EXPLORER_MODE		= 2;
	public static final int CHECK_FOLDER_EXPLORER_MODE	= 3;
	public static final int COPY_MOVE_MODE				= 4;
	
	/**
	 * Second listener, used alongside the inherited mListener: it receives item clicks and the
	 * list-move action, and destroy clears it.
	 */
	private OnItemListener	mSearchListener				= null;
	/**
	 * Stays 0 unless setListMode gets SEARCHE_MODE, so the checks in setEvent and setLayout only
	 * tell search mode apart from every other mode.
	 */
	private int				mCurruntMode				= 0;

	private LinearLayout	mSearchResultArea;
	private TextView		mSearchResultText;

	private LinearLayout	mListBtnArea;
	private ImageView		mRightBtn;

	private ImageView		mFilecheck;
	private RelativeLayout	mCheckArea;

	private RelativeLayout	mCommonList;

	private ImageView		mIcon;
	private TextView		mName;
	private TextView		mDate;
	private TextView		mFileType;
	private TextView		mFileSize;

	public WHExplorerListItemView(Context p_context, int mode)
	{
		super(p_context);
		inflate(p_context, R.layout.webhard_explorer_list, this);
		getItemLayouts();
		setEvent();
		// Must come after getItemLayouts, since every branch of setListMode touches the looked-up
		// views.
		setListMode(mode);
	}
	
	/**
	 * Drops the search listener and passes each looked-up child view to BaseActivity.unbindView;
	 * the inherited mListener is left as it is.
	 */
	public void destroy()
	{
		mSearchListener = null;
		
		BaseActivity.unbindView(mSearchResultArea);
		BaseActivity.unbindView(mSearchResultText);
		BaseActivity.unbindView(mCommonList);
		BaseActivity.unbindView(mCheckArea);
		BaseActivity.unbindView(mListBtnArea);
		BaseActivity.unbindView(mRightBtn);
		BaseActivity.unbindView(mIcon);
		BaseActivity.unbindView(mFilecheck);
		BaseActivity.unbindView(mFileType);
		BaseActivity.unbindView(mName);
		BaseActivity.unbindView(mDate);
		BaseActivity.unbindView(mFileSize);
	}

	/**
	 * An unknown mode matches no case and changes nothing. FOLDER_EXPLORER_MODE and
	 * CHECK_FOLDER_EXPLORER_MODE do the same thing. setLayout later sets mListBtnArea again, and
	 * mCheckArea for rows that are not files or not in search mode, so these are starting values.
	 */
	public void setListMode(int mode)
	{
		switch (mode)
		{
		case SEARCHE_MODE:
		{
			mCurruntMode = SEARCHE_MODE;
			mCheckArea.setVisibility(View.GONE);
			mFilecheck.setVisibility(View.GONE);
		}
			break;
		case FOLDER_EXPLORER_MODE:
		{
			mListBtnArea.setVisibility(View.GONE);
			mCheckArea.setVisibility(View.VISIBLE);
		}
			break;
		case CHECK_FOLDER_EXPLORER_MODE:
		{
			mListBtnArea.setVisibility(View.GONE);
			mCheckArea.setVisibility(View.VISIBLE);
		}
			break;
			
		case COPY_MOVE_MODE:
			mListBtnArea.setVisibility(View.GONE);
			mCheckArea.setVisibility(View.GONE);	
		break;	
		}
	}

	public void setListener(OnItemListener pListener)
	{
		mSearchListener = pListener;
	}

	/**
	 * Each id must exist in webhard_explorer_list; otherwise findViewById returns null and the
	 * later calls on that field throw.
	 */
	private void getItemLayouts()
	{
		// 검색결과가 표시될 Area
		mSearchResultArea = (LinearLayout) findViewById(R.id.search_result_area);
		mSearchResultText = (TextView) findViewById(R.id.search_result_text);

		// Btn Area
		mListBtnArea = (LinearLayout) findViewById(R.id.listbtnarea);
		mRightBtn = (ImageView) findViewById(R.id.btnimg);

		// 전체 List Area
		mFilecheck = (ImageView) findViewById(R.id.filecheck);
		mCheckArea = (RelativeLayout) findViewById(R.id.filecheckarea);

		mCommonList = (RelativeLayout) findViewById(R.id.explorerlist);

		mIcon = (ImageView) findViewById(R.id.fileicon);
		mName = (TextView) findViewById(R.id.filename);
		mDate = (TextView) findViewById(R.id.filedate);
		mFileType = (TextView) findViewById(R.id.filetype);
		mFileSize = (TextView) findViewById(R.id.filesize);
	}

	/**
	 * Message codes for mClickEventHandler; they are only compared among themselves.
	 */
	private final static int	CLICK_LIST_ITEM			= 1;
	private final static int	CLICK_CHECK_BOX			= 2;
	private final static int	CLICK_LIST_RIGHT_BUTTON	= 3;

	private void setEvent()
	{

		// Each listener returns true to consume the gesture, so the view keeps receiving MOVE, UP
		// and CANCEL after its DOWN.
		mCommonList.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View p_view, MotionEvent p_event)
			{
				if (p_event.getAction() == MotionEvent.ACTION_DOWN)
				{
					mCommonList.setBackgroundResource(R.color.list_pressed_color);
					mListBtnArea.setBackgroundResource(R.color.list_pressed_color);
				}
				
				if (p_event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					mCommonList.setBackgroundResource(R.color.list_default_color);
					mListBtnArea.setBackgroundResource(R.color.list_default_color);
				}

				if (p_event.getAction() == MotionEvent.ACTION_UP)
				{
					mCommonList.setBackgroundResource(R.color.list_default_color);
					mListBtnArea.setBackgroundResource(R.color.list_default_color);
					// In search mode a tap on a folder row (extension "fol") is sent as the
					// right-button action, so it reaches onItemListMove instead of onItemClicked;
					// every other tap becomes a list click.
					if ((mCurruntMode == SEARCHE_MODE) && ("fol".equals(mItem.getFileExtension())))
					{
						mClickEventHandler.sendEmptyMessage(CLICK_LIST_RIGHT_BUTTON);
					}
					else
					{
						mClickEventHandler.sendEmptyMessage(CLICK_LIST_ITEM);
					}
				}
				return true;
			}
		});

		mListBtnArea.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View p_view, MotionEvent p_event)
			{

				if (p_event.getAction() == MotionEvent.ACTION_DOWN)
				{
					mListBtnArea.setBackgroundResource(R.color.list_pressed_color);
					mRightBtn.setBackgroundResource(R.drawable.ic_arrow2_right_pressed);
				}

				if (p_event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					mListBtnArea.setBackgroundResource(R.color.list_default_color);
					mRightBtn.setBackgroundResource(R.drawable.ic_arrow2_right_default);
				}

				// A MOVE only clears the area colour and leaves the pressed arrow image until UP
				// or CANCEL.
				if (p_event.getAction() == MotionEvent.ACTION_MOVE)
				{
					mListBtnArea.setBackgroundResource(R.color.list_default_color);
				}

				if (p_event.getAction() == MotionEvent.ACTION_UP)
				{
					mListBtnArea.setBackgroundResource(R.color.list_default_color);
					mRightBtn.setBackgroundResource(R.drawable.ic_arrow2_right_default);
					mClickEventHandler.sendEmptyMessage(CLICK_LIST_RIGHT_BUTTON);
				}
				return true;
			}
		});

		mCheckArea.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View p_view, MotionEvent p_event)
			{
				if (p_event.getAction() == MotionEvent.ACTION_DOWN)
				{
					mFilecheck.setBackgroundResource(R.drawable.btn_check_pressed);
					mCommonList.setBackgroundResource(R.color.list_pressed_color);
				}
				if (p_event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					// Nothing was toggled on CANCEL, so the colours are restored from the item's
					// current checkbox state.
					if (mItem.getCheckbox())
					{
						mFilecheck.setBackgroundResource(R.drawable.btn_check_selected);
						mCommonList.setBackgroundResource(R.color.list_selected_color);
					}
					else
					{
						mFilecheck.setBackgroundResource(R.drawable.btn_check_default);
						mCommonList.setBackgroundResource(R.color.list_default_color);
					}
				}
				if (p_event.getAction() == MotionEvent.ACTION_UP)
				{
					// The flag is flipped before posting, so onCheckboxChecked sees the new value;
					// the check image itself is not redrawn here but in setLayout.
					if (mItem.getCheckbox())
					{
						mItem.setCheckbox(false);
					}
					else
					{
						mItem.setCheckbox(true);
					}
					mClickEventHandler.sendEmptyMessage(CLICK_CHECK_BOX);
				}
				return true;
			}
		});
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created the view, and each callback fires after the touch handler has returned.
	 * CLICK_LIST_ITEM notifies mListener first and then mSearchListener; a null listener is
	 * skipped.
	 */
	private Handler	mClickEventHandler	= new Handler()
											{
												@Override
												public void handleMessage(Message p_msg)
												{
													switch (p_msg.what)
													{
													case CLICK_LIST_ITEM:
														if (mListener != null)
														{
															mListener.onListSelected(mItem);
														}
														if (mSearchListener != null)
														{
															mSearchListener.onItemClicked(mItem);
														}
														break;
													case CLICK_CHECK_BOX:
														if (mListener != null)
														{
															mListener.onCheckboxChecked(mItem);
														}
														break;
													case CLICK_LIST_RIGHT_BUTTON:
														if (mSearchListener != null)
														{
															mSearchListener.onItemListMove(mItem);
														}
														break;
													}
													super.handleMessage(p_msg);
												}
											};

	/**
	 * <p>
	 * 파일 타입 별 디자인
	 * </p>
	 * 
	 */
	private void setIcon()
	{
		// A null extension hides both the type label and the icon; "fol" shows only the icon; any
		// other value also shows the extension text on its type background.
		if (mItem.getFileExtension() == null)
		{
			mFileType.setVisibility(View.GONE);
			mIcon.setVisibility(View.GONE);
		}
		else if (mItem.getFileExtension().equals("fol"))
		{
			mFileType.setVisibility(View.GONE);
			mIcon.setVisibility(View.VISIBLE);
			mIcon.setBackgroundResource(mItem.getIcon());
		}
		else
		{
			mFileType.setVisibility(View.VISIBLE);
			mIcon.setVisibility(View.VISIBLE);
			mFileType.setText(mItem.getFileExtension());
			mFileType.setBackgroundResource(mItem.getFileTypeBackgruond());
			mIcon.setBackgroundResource(mItem.getIcon());
		}
	}

	/**
	 * <p>
	 * 파일 디자인
	 * </p>
	 * 
	 */
	private void setText()
	{
		// Incoming shared folders show their shared title instead of the name, with no search
		// highlighting.
		if (mItem.getItem().getFileType() == FileInfo.FILE_TYPE.SHARE_INCOMMING_FOLDER)
		{
			mName.setText(mItem.getItem().getSharedTitle());
		}
		else
		{
			if (!TextUtils.isEmpty(mItem.getSearchText()))
			{
				SpannableStringBuilder sp = new SpannableStringBuilder(mItem.getName());

				// The match ignores case. For example, the name "Report.pdf" with the search
				// "port" gives begin 2 and end 6, which colours "port". If the search text is not
				// in the name, begin is -1, setSpan throws, the exception is caught and the name
				// is shown without colour.
				int begin = mItem.getName().toLowerCase().indexOf(mItem.getSearchText().toLowerCase());
				int end = begin + mItem.getSearchText().length();

				try
				{
					sp.setSpan(new ForegroundColorSpan(Color.parseColor("#6d8fe5")), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				mName.setText(sp);
			}
			else
			{
				mName.setText(mItem.getName());
			}
		}

		mDate.setText(mItem.getCompareDate());

		// The size is shown only for FILE entries; every other type hides it.
		if (mItem.getItem().getFileType() == FileInfo.FILE_TYPE.FILE)
		{
			mFileSize.setVisibility(View.VISIBLE);
			mFileSize.setText(WebhardUtils.formatFileSize(mItem.getItem().getFileSize()));
		}
		else
		{
			mFileSize.setVisibility(View.GONE);
		}

	}

	private void setLayout()
	{
		if (mItem.getSearchResult())
		{
			mSearchResultArea.setVisibility(View.VISIBLE);
			mSearchResultText.setText(mItem.getSearchResultText());
		}
		else
		{
			mSearchResultArea.setVisibility(View.GONE);
		}

		// The arrow shows only in search mode for rows that are not folders. INVISIBLE, unlike
		// GONE, keeps the space the area takes.
		if (mCurruntMode == SEARCHE_MODE && !"fol".equals(mItem.getFileExtension()))
		{
			mListBtnArea.setVisibility(View.VISIBLE);
		}
		else
		{
			mListBtnArea.setVisibility(View.INVISIBLE);
		}

		// The background follows the item's context-menu flag, which also replaces any pressed
		// colour left from a touch.
		if (!mItem.getContentMenuVisible())
		{
			mCommonList.setBackgroundResource(R.color.list_default_color);
		}
		else
		{
			mCommonList.setBackgroundResource(R.color.list_selected_color);
		}

		if (mItem.getItem().getFileType() != FileInfo.FILE_TYPE.FILE)
		{
			mCheckArea.setVisibility(View.GONE);
		}
		else
		{
			// In search mode a file row's check area keeps the visibility that setListMode gave
			// it.
			if (mCurruntMode != SEARCHE_MODE)
			{
				mCheckArea.setVisibility(View.VISIBLE);
				if (mItem.getCheckbox())
				{
					mFilecheck.setBackgroundResource(R.drawable.btn_check_selected);
				}
				else
				{
					mFilecheck.setBackgroundResource(R.drawable.btn_check_default);
				}
			}

		}
	}

	/**
	 * Every step reads the inherited mItem and overwrites the visibility and text left from the
	 * previously bound item.
	 */
	public void setItemLayout()
	{
		setLayout();
		setIcon();
		setText();
	}
}

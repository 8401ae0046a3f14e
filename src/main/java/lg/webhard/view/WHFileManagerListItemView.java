/*
 * Shows one upload or download entry: its display name, its type icon, a cancel button, and a
 * progress area whose look depends on the transfer state. setItemLayout binds a
 * DownUploadListItem, turns its progress into a clamped percentage, and redraws the state, icon
 * and name. The cancel touch handler later builds a key from that same item and passes it to the
 * OnClickEventListener. setItemLayout must therefore run before the cancel button is touched,
 * since buildTransferKey reads mItem.
 */
package lg.webhard.view;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import lg.webhard.R;
import lg.webhard.controller.FileManagerActivity;
import lg.webhard.controller.listener.OnClickEventListener;
import lg.webhard.model.downloadUploadManager.DownUploadListItem;
import lg.webhard.utils.SafFileUtils;

public class WHFileManagerListItemView extends RelativeLayout
{

	private TextView					mName;
	private TextView					mFileType;
	private TextView					mPercent;
	private TextView					mComplete;
	private ImageView					mIcon;
	private ImageView					mCancelImg;
	private Button						mCancelBtn;
	private ImageView					mCancelBtnImg;
	private RelativeLayout				mCancelBtnLayout;
	private ImageView					mUpDownArrowImg;
	private ProgressBar					mProgressBar;
	/**
	 * Percentage of getProgress over getSize, computed in setItemLayout.
	 */
	private float						mRate;
	/**
	 * Used only for getStateFlag, which is compared against UPLOAD and DOWNLOAD to pick the arrow
	 * image.
	 */
	private FileManagerActivity			mStateCheck;
	private int							mProgressState;
	private String						mFileName;
	private OnClickEventListener		mListener;
	private DownUploadListItem			mItem;
	/**
	 * Flag values matched against mStateCheck.getStateFlag in setLoadingState.
	 */
	private static int					UPLOAD	= 21;
	private static int					DOWNLOAD	= 22;

	public WHFileManagerListItemView(Context p_context)
	{
		super(p_context);
		inflate(p_context, R.layout.filemanager_updownload_list, this);
		getLayouts();
		setEvent();
	}

	private void getLayouts()
	{
		mCancelBtnLayout = (RelativeLayout)findViewById(R.id.cancelbtn_layout);
		mCancelBtnImg = (ImageView)findViewById(R.id.cancelbtn_layout_image);
		mIcon = (ImageView)findViewById(R.id.fileicon);
		mUpDownArrowImg = (ImageView)findViewById(R.id.fileloadstate_img);
		mName = (TextView)findViewById(R.id.filename);
		mPercent = (TextView)findViewById(R.id.filepercent);
		mComplete = (TextView)findViewById(R.id.fileloadstate);
		mFileType = (TextView)findViewById(R.id.filetype);
		mCancelImg = (ImageView)findViewById(R.id.cancel_img);
		mCancelBtn = (Button)findViewById(R.id.cancelbtn);
		mProgressBar = (ProgressBar)findViewById(R.id.fileload_progress_bg);
		mCancelImg.setBackgroundResource(R.drawable.ic_btn_del_default);
		mStateCheck = new FileManagerActivity();
	}

	public void setListener(OnClickEventListener pListener)
	{
		mListener = pListener;
	}

	/**
	 * The key is a repository prefix plus the source name, with a slash inserted when the name
	 * lacks a leading one. For example, webhard with "docs/a.txt" gives "webhard/" + "/" +
	 * "docs/a.txt" = "webhard//docs/a.txt", and "/docs/a.txt" gives the same string. A backup item
	 * with sub id "s1" and name "x" gives "s1@backuphard//x". A null source name throws at
	 * startsWith.
	 */
	private String buildTransferKey(DownUploadListItem item)
	{
		String key;
		if(item.getRepository() == DownUploadListItem.REPOSITORY_WEBHARD)
		{
			key = "webhard/";
		}
		else if(item.getRepository() == DownUploadListItem.REPOSITORY_BACKUPHARD)
		{
			if(item.getSubId() != null)
			{
				key = item.getSubId()+ "@backuphard/";
			}
			else
			{
				key = "backuphard/";
			}
		}
		else
		{
			key = "local/";
		}
		
		if(!item.getSrcFileName().startsWith("/"))
		{
			key = key+"/";
		}
		
		key = key+item.getSrcFileName();
		return key;
	}
	
	private void setEvent()
	{
		mCancelBtnImg.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View p_view, MotionEvent p_event)
			{
				if (p_event.getAction() == MotionEvent.ACTION_DOWN)
				{
					mCancelBtn.setBackgroundResource(R.drawable.btn_list_small_pressed);
					mCancelImg.setBackgroundResource(R.drawable.ic_btn_del_pressed);
				}
				else if (p_event.getAction() == MotionEvent.ACTION_UP)
				{
					// The key is sent and the secondary progress cleared only when a listener is
					// set; the button images reset either way.
					if(mListener != null)
					{
						mListener.onClikEvent(buildTransferKey(mItem));
						mProgressBar.setSecondaryProgress(0);
					}
					mCancelBtn.setBackgroundResource(R.drawable.btn_list_small_default);
					mCancelImg.setBackgroundResource(R.drawable.ic_btn_del_default);
				}
				else if (p_event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					mCancelBtn.setBackgroundResource(R.drawable.btn_list_small_default);
					mCancelImg.setBackgroundResource(R.drawable.ic_btn_del_default);
				}
				else if(p_event.getAction() == MotionEvent.ACTION_MOVE)
				{
					// While the finger moves, the button shows its selected image until UP or
					// CANCEL resets it.
					mCancelBtn.setBackgroundResource(R.drawable.btn_list_small_selected);
					mCancelImg.setBackgroundResource(R.drawable.ic_btn_del_pressed);
				}
				return true;
			}
		});
	}

	private void setIcon()
	{
		// Same rule as the explorer row: a null type hides the label and icon, "fol" shows only
		// the icon, and any other value also shows the type text.
		if (mItem.getFileType(getContext()) == null)
		{
			mFileType.setVisibility(View.GONE);
			mIcon.setVisibility(View.GONE);
		}
		else if (mItem.getFileType(getContext()).equals("fol"))
		{
			mFileType.setVisibility(View.GONE);
			mIcon.setVisibility(View.VISIBLE);
			mIcon.setBackgroundResource(mItem.getIcon());
		}
		else
		{
			mFileType.setVisibility(View.VISIBLE);
			mIcon.setVisibility(View.VISIBLE);
			mFileType.setText(mItem.getFileType(getContext()));
			mFileType.setBackgroundResource(mItem.getFileTypeBackground());
			mIcon.setBackgroundResource(mItem.getIcon());
		}
	}

	private void setTextView()
	{
		if(mItem != null)
		{
			mFileName = mItem.getSrcFileName();
			if(mFileName != null)
			{
				// Turns the stored source into a display name. A document URI resolves through
				// DocumentFile, and a tree URI through SafFileUtils. Anything else keeps the part
				// after the last slash, so "/sdcard/a/b.jpg" becomes "b.jpg". If DocumentFile
				// returns null, the full URI string is shown.
				if (DocumentsContract.isDocumentUri(this.getContext(), Uri.parse(mFileName)))
	    		{
					DocumentFile docFile = DocumentFile.fromSingleUri(this.getContext(), Uri.parse(mFileName));
	    			if(docFile != null)
	    			{
	    				mFileName = docFile.getName();
					}
				}
	    		else if(DocumentsContract.isTreeUri(Uri.parse(mFileName)) == true)
	    		{
	    			mFileName = SafFileUtils.getLastDocFileName2(mFileName);
	    		}
	    		else
	    		{
	    			String temp[] = mFileName.split("/");
	    			mFileName = temp[temp.length-1];
	    		}
			}
			mName.setText(mFileName);
		}
	}

	private void setLoadingState(int p_size, DownUploadListItem.STATE p_state)
	{
		// Resets every view first so that a reused row does not keep the views hidden by an
		// earlier COMPLETE or FAIL state.
		initState();
		
		// Clamped to 0..100: -5 becomes 0 and 150 becomes 100.
		if(p_size <= 0)
		{
			p_size = 0;
		}
		else if (p_size >= 100)
		{
			p_size = 100;
		}
		
		if (p_state == DownUploadListItem.STATE.WAIT)
		{
			// WAIT only changes the label; the bar stays at the 0 set by initState.
			mPercent.setText("대기중");
		}
		else if (p_state == DownUploadListItem.STATE.COMPLETE)
		{
			mPercent.setVisibility(View.GONE);
			mCancelBtnLayout.setVisibility(View.GONE);
			mUpDownArrowImg.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			mComplete.setVisibility(View.VISIBLE);
			mComplete.setText("완료되었습니다.");
		}
		else if (p_state == DownUploadListItem.STATE.PAUSE)
		{
			// PAUSE draws the reached percentage as secondary progress, with the primary progress
			// at 0.
			mPercent.setText("일시 중지 중");
			mUpDownArrowImg.setBackgroundResource(R.drawable.ic_progress_pause);
			mProgressBar.setSecondaryProgress(p_size);
			mProgressBar.setProgress(0);
		}
		else if (p_state == DownUploadListItem.STATE.FAIL)
		{
			mPercent.setVisibility(View.GONE);
			mCancelBtnLayout.setVisibility(View.GONE);
			mUpDownArrowImg.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			mComplete.setVisibility(View.VISIBLE);
			mComplete.setText("실패하였습니다.");
		}
		else if (p_state == DownUploadListItem.STATE.ING)
		{
			// If the flag matches neither value, the arrow keeps whatever background it already
			// had.
			if(mStateCheck.getStateFlag() == UPLOAD)
			{
				mUpDownArrowImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_progress_upload));
			}
			else if (mStateCheck.getStateFlag() == DOWNLOAD)
			{
				mUpDownArrowImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_progress_download));
			}
			mProgressBar.setSecondaryProgress(0);
			mProgressBar.setProgress(p_size);
			mPercent.setText(p_size+"%");
		}
	}

	private void initState()
	{
		mPercent.setVisibility(View.VISIBLE);
		mCancelBtnLayout.setVisibility(View.VISIBLE);
		mUpDownArrowImg.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		mComplete.setVisibility(View.GONE);
		mProgressBar.setProgress(0);
		mProgressBar.setSecondaryProgress(0);
	}
	
	public void setItemLayout(DownUploadListItem p_item)
	{
		this.mItem = p_item;
		// Float division does not throw on a zero size. For example, 512 of 2048 gives 25.0. A
		// positive progress over 0 gives Infinity, which the int cast turns into Integer.MAX_VALUE
		// and setLoadingState clamps to 100. A progress of 0 over 0 gives NaN, which casts to 0.
		mRate = ((float)mItem.getProgress() / (float)mItem.getSize()) * 100;
		setLoadingState((int)mRate, p_item.getState());
		setIcon();
		setTextView();
	}
}

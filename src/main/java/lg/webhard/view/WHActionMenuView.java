/*
 * Builds a collapsible action bar: a toggle button and a hidden menu panel are inflated into this
 * view, and tapping the toggle swaps which one is visible. setActionMenu fills the panel's icon
 * row from a list of action names, choosing spacing by count and wiring each icon to either an
 * internal click handler or an outside stream listener. The internal handler tells actions apart
 * by view ID, which addIcon sets to the icon's layout resource ID. It forwards info, new-folder,
 * reload and upload taps to the OnMenuActionListener, using the path, item and list data supplied
 * earlier through the setters.
 */
package lg.webhard.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.listener.OnMenuActionListener;
import lg.webhard.utils.WebhardUtils;

public class WHActionMenuView extends WHtemView {
	private Context mContext;
	
	private OnMenuActionListener mListener = null;
	private View.OnClickListener mStreamListener = null;
	
	private String mFileName = null;
	private String mFileSize = null;
	private String mFilePath = null;
	
	private ContentListItem mCurrentListItem = null;
	
	private boolean isStreamListMode = false;
	
	private FileListData mListData = null;
	
	private RelativeLayout mActionMenu;
	private ImageButton mActionMenuClose;
	private Button mActionMenuOpen;
	private RelativeLayout mActionButton;
	
	private LinearLayout mActionMenuIconArea;
	
	public WHActionMenuView(Context context) {
		super(context);
		mContext = context;
		getItemLayouts();
		setEvent();
	}
	
	private void getItemLayouts() {
		// With a non-null root, inflate attaches the layout to this view and returns the root, so
		// the cast succeeds and setId applies to this view itself.
		WHtemView actionMenuBtn = (WHtemView) WHActionMenuView.inflate(mContext, R.layout.webhard_expand_action_btn, this);
		// generateViewId exists only from API 17, so older releases fall back to the layout
		// resource ID as the view ID.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			actionMenuBtn.setId(View.generateViewId());
		} else {
			actionMenuBtn.setId(R.layout.webhard_expand_action_btn);
		}
		
		WHtemView actionMenu = (WHtemView) WHActionMenuView.inflate(mContext, R.layout.webhard_expand_action_menu, this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			actionMenu.setId(View.generateViewId());
		} else {
			actionMenu.setId(R.layout.webhard_expand_action_menu);
		}
		
		mActionButton = (RelativeLayout) findViewById(R.id.expand_action_btn_area);
		mActionMenu = (RelativeLayout) findViewById(R.id.expand_action_menu_area);
		
		// The panel starts hidden, so only the toggle button shows until it is tapped.
		mActionMenu.setVisibility(View.INVISIBLE);
		
		mActionMenuClose = (ImageButton) findViewById(R.id.action_menu_close_btn);
		mActionMenuClose.setId(R.id.action_menu_close_btn);
		
		mActionMenuOpen = (Button) findViewById(R.id.expand_action_btn);
		mActionMenuOpen.setId(R.id.expand_action_btn);
		
		mActionMenuIconArea = (LinearLayout) findViewById(R.id.expand_action_menu_iconarea);
		
	}
	
	private void setEvent() {
		// One handler instance serves both toggle controls, and it branches on the clicked view's
		// ID.
		OnActionListener mActionListener = new OnActionListener();
		
		mActionMenuClose.setOnClickListener(mActionListener);
		mActionMenuOpen.setOnClickListener(mActionListener);

	}
	
	public void setListener(OnMenuActionListener listener) {
		mListener = listener;
	}
	
	/**
	 * When set, the move, delete, new-folder and reload icons go to this listener instead of the
	 * internal handler; routing is fixed when setActionMenu builds the icons, so it must be set
	 * before that call.
	 */
	public void setStreamListener(View.OnClickListener listener) {
		mStreamListener = listener;
	}
	
	/**
	 * Path and name are joined by buildFilePath when the info icon is tapped.
	 */
	public void setFilePath(String filepath) {
		mFilePath = filepath;
	}
	
	public void setFileName(String filename) {
		mFileName = filename;
	}
	
	public void setFileSize(String filesize) {
		mFileSize = filesize;
	}
	
	/**
	 * The new-folder branch dereferences this item, so it must be set before that icon is tapped;
	 * reload and upload pass it on as is.
	 */
	public void setCurrentListItem(ContentListItem item) {
		mCurrentListItem = item;
	}
	
	/**
	 * Supplies the existing folder names used to pick a new folder name, and must be set before
	 * the new-folder icon is tapped.
	 */
	public void setListData(FileListData list) {
		mListData = list;
	}
	
	/**
	 * Returns to the collapsed state, the same result as tapping the close button.
	 */
	public void InitActionButton() {
		mActionButton.setVisibility(View.VISIBLE);
		mActionMenu.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Setting the view ID to the layout resource ID is what lets OnActionListener recognise the
	 * icon, since it compares clicked IDs with R.layout constants; inflated with no root, the icon
	 * must be added to the icon row explicitly.
	 */
	private void addIcon(int Layout_ID, OnActionListener actionListener) {
		View iconArea = WHActionMenuView.inflate(mContext, Layout_ID, null);
    	iconArea.setId(Layout_ID);
    	iconArea.setOnClickListener(actionListener);
    	
    	mActionMenuIconArea.addView(iconArea);
	}
	
	private void addIcon(int Layout_ID, View.OnClickListener actionListener) {
		View iconArea = WHActionMenuView.inflate(mContext, Layout_ID, null);
    	iconArea.setId(Layout_ID);
    	iconArea.setOnClickListener(actionListener);
    	
    	mActionMenuIconArea.addView(iconArea);
	}

	/**
	 * Walks the first size entries in order, and null entries or unrecognised names add nothing.
	 * Each added icon is followed by addWeightView with its index and the total count. Only the
	 * four list-editing actions can go to the stream listener; the rest always use the internal
	 * handler, created once per call and shared by all icons built here.
	 */
	private void addActionMenuIcon(int size, ArrayList<String> exList) {
		OnActionListener actionListener = new OnActionListener();
		for(int i=0; i<size; i=i+1) {
			String menuName = exList.get(i);
			if(menuName != null) {
				if(menuName.equals("move")) {
					if(mStreamListener != null) {
						addIcon(R.layout.webhard_action_menu_move, mStreamListener);
						addWeightView(i, size, mActionMenuIconArea, mContext);
					}else {
						addIcon(R.layout.webhard_action_menu_move, actionListener);
						addWeightView(i, size, mActionMenuIconArea, mContext);
					}
				}else if(menuName.equals("delete")) {
					if(mStreamListener != null) {
						addIcon(R.layout.webhard_action_menu_delete, mStreamListener);
						addWeightView(i, size, mActionMenuIconArea, mContext);
					}else {
						addIcon(R.layout.webhard_action_menu_delete, actionListener);
						addWeightView(i, size, mActionMenuIconArea, mContext);
					}
				}else if(menuName.equals("create_folder")) {
					if(mStreamListener != null) {
						addIcon(R.layout.webhard_action_menu_mkdir, mStreamListener);
						addWeightView(i, size, mActionMenuIconArea, mContext);
					}else {
						addIcon(R.layout.webhard_action_menu_mkdir, actionListener);
						addWeightView(i, size, mActionMenuIconArea, mContext);
					}
				}else if(menuName.equals("refresh")) {
					if(mStreamListener != null) {
						addIcon(R.layout.webhard_action_menu_reload, mStreamListener);
						addWeightView(i, size, mActionMenuIconArea, mContext);
					}else {
						addIcon(R.layout.webhard_action_menu_reload, actionListener);
						addWeightView(i, size, mActionMenuIconArea, mContext);
					}
				}else if(menuName.equals("info")) {	
					addIcon(R.layout.webahrd_action_menu_viewinfo, actionListener);
					addWeightView(i, size, mActionMenuIconArea, mContext);
				}else if(menuName.equals("sendto")) {
					addIcon(R.layout.webhard_action_menu_sendto, actionListener);
					addWeightView(i, size, mActionMenuIconArea, mContext);
				}else if(menuName.equals("mailto")) {
					addIcon(R.layout.webhard_action_menu_mailto, actionListener);
					addWeightView(i, size, mActionMenuIconArea, mContext);
				}else if(menuName.equals("download")) {
					addIcon(R.layout.webhard_action_menu_download, actionListener);
					addWeightView(i, size, mActionMenuIconArea, mContext);
				}else if(menuName.equals("upload")) {
					addIcon(R.layout.webhard_action_menu_upload, actionListener);
					addWeightView(i, size, mActionMenuIconArea, mContext);
				}
			}
		}	
	}
	
	/**
	 * Clearing first keeps repeated calls from piling new icons onto the previous set. One icon is
	 * centred between two weight views, while two to five icons get fixed start and end views that
	 * narrow as the count grows (40, 18, 18 and 6.6 dp). Any other count, including zero, leaves
	 * the row empty.
	 */
	public void setActionMenu(ArrayList<String> exList) {
		mActionMenuIconArea.removeAllViews();
		int size = exList.size();
		int padding = 0;
		
		switch(size) {
			case 1:
				addWeightView(mActionMenuIconArea, mContext);
				addActionMenuIcon(size, exList);
				addWeightView(mActionMenuIconArea, mContext); break;
			case 2:
				padding = pixelFromDP(40);
				addStartEndView(padding, mActionMenuIconArea, mContext);
				addActionMenuIcon(size, exList);
				addStartEndView(padding, mActionMenuIconArea, mContext); break;
			case 3:
				padding = pixelFromDP(18);
				addStartEndView(padding, mActionMenuIconArea, mContext);
				addActionMenuIcon(size, exList);
				addStartEndView(padding, mActionMenuIconArea, mContext); break;

			case 4:
				padding = pixelFromDP(18);
				addStartEndView(padding, mActionMenuIconArea, mContext);
				addActionMenuIcon(size, exList);
				addStartEndView(padding, mActionMenuIconArea, mContext); break;

			case 5:
				padding = pixelFromDP(6.6f);
				addStartEndView(padding, mActionMenuIconArea, mContext);
				addActionMenuIcon(size, exList);
				addStartEndView(padding, mActionMenuIconArea, mContext); break;
		}
		
	}
	
	/**
	 * For the name a.txt, path / gives /a.txt, path /docs gives /docs/a.txt, and no path gives
	 * /a.txt; the check on / avoids a double slash.
	 */
	private String buildFilePath() {
		String temppath;
		if(mFilePath != null) {
			if(mFilePath.equals("/")) {
				temppath = mFilePath + mFileName;
			}else {
				temppath = mFilePath + "/" + mFileName;
			}
		}else {
			temppath = "/" + mFileName;
		}
		return temppath;
	}
	
	/**
	 * Shared handler for the toggle controls and the internal icons; icon IDs are layout resource
	 * IDs set by addIcon, not R.id values.
	 */
	class OnActionListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int clickId = v.getId();
			
			if(clickId == R.id.action_menu_close_btn) {
				mActionButton.setVisibility(View.VISIBLE);
				mActionMenu.setVisibility(View.INVISIBLE);
			}else if(clickId == R.id.expand_action_btn) {
				mActionButton.setVisibility(View.INVISIBLE);
				mActionMenu.setVisibility(View.VISIBLE);
			}else if(clickId == R.layout.webahrd_action_menu_viewinfo) {
				if(mListener != null) {
					String mPath = buildFilePath();
					Log.d("path   !!!= "+mPath);
					mListener.onViewInfo(mPath);
				}
			}else if(clickId == R.layout.webhard_action_menu_delete) {
				// no action
			}else if(clickId == R.layout.webhard_action_menu_download) {
				// no action
			}else if(clickId == R.layout.webhard_action_menu_downloadfile) {
				// no action
			}else if(clickId == R.layout.webhard_action_menu_mailto) {
				// no action
			}else if(clickId == R.layout.webhard_action_menu_mkdir) {
				if(mListener != null) {
					Log.d("Action event item.sharedId:"+mCurrentListItem.getItem().getSharedId());
					// The folder list is read, used to derive the new name, and cleared only after
					// onMakeDir returns, so the callback gets its name before the list is emptied.
					ArrayList<String> array = mListData.getFolderList();
					String newFolder = WebhardUtils.makeNewFolderName(array);
					
					mListener.onMakeDir(mCurrentListItem, newFolder);
					if(array != null)
						array.clear();
				}
			}else if(clickId == R.layout.webhard_action_menu_move) {
				// no action
			}else if(clickId == R.layout.webhard_action_menu_reload) {
				if(mListener != null) {
					mListener.onReLoad(mCurrentListItem);
				}
			}else if(clickId == R.layout.webhard_action_menu_upload) {
				if(mListener != null) {
					// The listener takes a list, so the single current item is wrapped in a
					// one-element list.
					ArrayList<ContentListItem> items = new ArrayList<ContentListItem>();
					items.add(mCurrentListItem);
					mListener.onUpload(items);
				}
			}
		}
		
	}

}

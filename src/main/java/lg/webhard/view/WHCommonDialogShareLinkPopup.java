/*
 * Shows a dimmed, translucent dialog whose grid lists the given share-target labels. Tapping a
 * label maps it to a fixed index by comparing it with string resources, reports that index through
 * the OnStreamFileListener and closes the dialog. Tapping the bottom area only closes it.
 * setListener must be called before any grid item is tapped.
 */
package lg.webhard.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHDialogShareLinkPopupAdapter;
import lg.webhard.controller.listener.OnStreamFileListener;

public class WHCommonDialogShareLinkPopup extends Dialog {

	protected Context mContext;
	
	private OnStreamFileListener mItemClickListener;
	
	private LinearLayout mButtons;
	
	private WHDialogShareLinkPopupAdapter mAdapter = null;
	protected LayoutInflater mInflater;
	protected LinearLayout mDialog;
	protected GridView mGridView;
	private ArrayList<String> mList;
	
	public WHCommonDialogShareLinkPopup(Context context, ArrayList<String> list ) {
		// The translucent no-title theme lets the dimmed screen show around the dialog's own
		// layout.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		this.mList = list;
		init();
	}
	
	private void init() {
		// A fresh LayoutParams carries only the dim flag and a half-strength dim amount to the
		// window.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		setContentView(R.layout.wh_share_link_popup_layout);
		
		mInflater = LayoutInflater.from(mContext);
		mDialog = (LinearLayout)findViewById(R.id.common_dialog_all);
		
		mGridView = (GridView)findViewById(R.id.dialog_bodytype_grid_list);
		mButtons = (LinearLayout) findViewById(R.id.bottom_layout);
		
		// The adapter shows the same list that onItemClick reads by position, so a tapped position
		// indexes the label shown.
		mAdapter = new WHDialogShareLinkPopupAdapter(mContext, 0, mList);
		mGridView.setAdapter(mAdapter);
		
		mButtons.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// share target index chosen by the item's label; 0 when no label matches
				int type = 0;
				
				if(mList!=null){
					// Taps beyond the list are ignored. Labels are matched by text, not position,
					// so the index stays the same whatever the list order: with a list of the
					// email and clipboard labels, tapping position 1 yields 6.
					if(mList.size() > position){
						if(mList.get(position).equals(mContext.getResources().getString(R.string.wh_share_link_kakao))){
							type = 0; 
						}else if(mList.get(position).equals(mContext.getResources().getString(R.string.wh_share_link_email))){
							type = 1; 
						}else if(mList.get(position).equals(mContext.getResources().getString(R.string.wh_share_link_gmail))){
							type = 2; 
						}else if(mList.get(position).equals(mContext.getResources().getString(R.string.wh_share_link_facebook))){
							type = 3; 
						}else if(mList.get(position).equals(mContext.getResources().getString(R.string.wh_share_link_band))){
							type = 4; 
						}else if(mList.get(position).equals(mContext.getResources().getString(R.string.wh_share_link_message))){
							type = 5; 
						}else if(mList.get(position).equals(mContext.getResources().getString(R.string.wh_share_link_clipbord))){
							type = 6; 
						}
						mItemClickListener.onShareStreamFile(type);
						dismiss();
					}
				}
			}
			
		});
		
	}
	
	private void setAdaptor(){
		
	}
	
	
	
	private void setClickListener() {

		mButtons.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void setListener(OnStreamFileListener listener) {
		mItemClickListener = listener;
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
	}
}

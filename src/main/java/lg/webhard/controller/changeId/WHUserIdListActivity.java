/*
 * Lists the account IDs the user can switch to and, on a tap, stores the chosen one as the sub ID
 * and closes. onCreate shows a progress dialog, and the adapter's update then requests the sub-ID
 * list. Its callback builds the list from the logged-in ID followed by the returned sub IDs,
 * removes the entry matching the current sub ID, refreshes the rows and dismisses the dialog.
 * getMasterId strips a parenthesised suffix before IDs are compared or stored.
 */
package lg.webhard.controller.changeId;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lg.webhard.R;
import lg.webhard.controller.WHActivity;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.dataset.WHSubIdCheckDataSet;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHTitleCategoryListener;
import lg.webhard.view.WHUserIdListItemView;

public class WHUserIdListActivity extends WHActivity {
	private ListView mListView = null;
	private UserIdListAdapter mAdapter = null;
	private WHMakeProgress mProgressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_id_list_layout);
		// Created before the title and list are set up, so it covers the wait for update's
		// callback.
		mProgressDialog = new WHMakeProgress(WHUserIdListActivity.this);
		progressShow();
		setTitle();
		getLayout();
		initListView();
	}
	
	private void setTitle() {
		setTitleEnable(true);
		getTitleView().setTitleText("ID전환");
		getTitleView().setRightPaddingGone();
		getTitleView().setRightDropBtnVisible(false);
		getTitleView().setFileManagerLayoutVisible(false);
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(false);
		getTitleView().setLeftBtnImg(2);
		getTitleView().setTitleListener(new TitleBtnEvent());
	}
	
	private void getLayout() {
		mListView = (ListView) findViewById(R.id.change_id_list_list);
	}
	
	private void initListView() {
		mAdapter = new UserIdListAdapter();
		mListView.setAdapter(mAdapter);
		mAdapter.update();
	}
	
	private class TitleBtnEvent implements WHTitleCategoryListener {

		@Override
		public void onLeftBtnEvent() {
			// The left title button closes the screen without changing the sub ID.
			finish();
		}

		@Override
		public void onRightBtnEvent() {
		}

		@Override
		public void onFileManagerBtnEvent() {
		}

		@Override
		public void onSelectAllBtnEvent() {
		}
		
	}
	
	private void progressDismiss() {
		if(mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	private void progressShow() {
		if(mProgressDialog != null) {
			mProgressDialog.show();
		}
	}
	/**
	 * mSubIdList stays null until the first callback, so getCount reports 0 until then.
	 */
	private class UserIdListAdapter extends BaseAdapter {
		private List<WHSubIdCheckDataSet.Data> mSubIdList = null;
		
		@Override
		public int getCount() {
			return mSubIdList != null?mSubIdList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return mSubIdList != null?mSubIdList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep the click listener set when they were created; it uses the id
			// passed to onClick, not the row position.
			WHUserIdListItemView view = (WHUserIdListItemView) convertView;
			if(view == null){
				view = new WHUserIdListItemView(getApplicationContext());
				view.setListener(new WHUserIdListItemView.Listener() {
					
					@Override
					public void onClick(String id) {
						// The ID is stored with its parenthesised suffix removed.
						String subId = getMasterId(id);
						getBackuphardContents().setSubId(subId);
						finish();
					}
				});
			}
			WHSubIdCheckDataSet.Data user = mSubIdList.get(position);
			if(user != null) {
				view.setUserId(user.id);
			}
			// No row is marked as current, because update has already removed the current ID from
			// the list.
			view.setIsCurrentId(false);
			return view;
		}

		public void update() {
			getBackuphardContents().getSubId(new WHOnContentsListener(){
				@Override
				public void onSubIdCheck(int result,
						WHSubIdCheckDataSet data) {
					super.onSubIdCheck(result, data);
					// Rebuilt on each callback, so repeated updates do not accumulate entries.
					mSubIdList = new ArrayList<WHSubIdCheckDataSet.Data>();
					
					// The logged-in ID goes first so the user can switch back to it.
					WHSubIdCheckDataSet.Data data1 = new WHSubIdCheckDataSet.Data();
					data1.id = WHLoginResultDataSet.getInstance().getId();
					mSubIdList.add(data1);
					mSubIdList.addAll(data.getSubIdList());
					
					WHSubIdCheckDataSet.Data marked = null;
					String subId = getBackuphardContents().getSubId();
					String userId = getMasterId(subId);
					// IDs are compared case-insensitively after the suffix is removed; if several
					// match, only the last match is removed.
					for(WHSubIdCheckDataSet.Data d : mSubIdList) {
						if(userId == null) {
							continue;
						}
						if(userId.equalsIgnoreCase(d.id)) {
							marked = d;
						}
					}
					if(marked != null) {
						mSubIdList.remove(marked);
					}
					notifyDataSetChanged();
					progressDismiss();
				}

				
			});
		}
		
		/*
		 * user01(4) -> user01
		 */
		public String getMasterId(String userId) {
			// Keeps the text before the first '('; with no '(' the input, including an empty
			// string, is returned as is, and a leading '(' gives an empty string.
			for(int i=0; i<userId.length(); ++i) {
				if(userId.charAt(i) == '(') {
					userId = userId.substring(0,i);
					return userId;
				}
			}
			
			return userId;
		}
	}
}

/*
 * Shows a developer test menu: a list of six labelled entries, each with a button that opens its
 * own test screen. onCreate sets the layout, builds the list and its adapter through initButtons,
 * then fetches the content factory. The inner adapter puts each entry's name on a row and wires
 * the row's button back to onClickAdapterEvent with that row's position. onClickAdapterEvent looks
 * the entry up in the same list the adapter was given and picks the screen to start by the entry's
 * id.
 */
package lg.webhard.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHAdapterUtil;
import lg.webhard.controller.test.TestContentsActivity;
import lg.webhard.controller.test.TestDownUpLoadManagerActivity;
import lg.webhard.controller.test.TestFileManagerStateActivity;
import lg.webhard.controller.test.TestWebView4KaKaoActivity;
import lg.webhard.controller.test.WHDialogTestActivity;
import lg.webhard.controller.test.WHTContentsActivity;
import lg.webhard.controller.test.adapter.WHTBaseAdapter;
import lg.webhard.controller.test.adapter.WHTListViewDataSet;
import lg.webhard.model.contents.WHContentFactory;

public class WHTestPageAcitivity extends WHActivity {

	private WHContentFactory mContentFactory 		= null;
	private ListView mMyListview;
	private Context mContext;

	/**
	 * Shared by the activity and its adapter: positions passed to onClickAdapterEvent index this
	 * list, so its order must match the rows the adapter shows.
	 */
	private ArrayList<WHTListViewDataSet> mWHTListViewDataSetList = new ArrayList<WHTListViewDataSet>();
	private WHTAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wht_contents_activity);
		mContext = this;
		initButtons();
		mContentFactory = getContentsFactory();
	}

	// List item 에 대한 배열은 adapter 에 적용한다.
	private void initButtons() {
		// Clearing first keeps the entries from doubling if initButtons runs again on the same
		// instance.
		mWHTListViewDataSetList.clear();
		mWHTListViewDataSetList.add(new WHTListViewDataSet(1, "state",true,true));
		mWHTListViewDataSetList.add(new WHTListViewDataSet(2, "Protocols",true,true));
		mWHTListViewDataSetList.add(new WHTListViewDataSet(3, "DownUploadManager",true,true));
		mWHTListViewDataSetList.add(new WHTListViewDataSet(4, "웹뷰카카오연동",true,true));
		mWHTListViewDataSetList.add(new WHTListViewDataSet(5, "다이얼로그 테스트",true,true));
		mWHTListViewDataSetList.add(new WHTListViewDataSet(6, "Webhard Streaming Server API Protocol",true,true));
		mMyListview = (ListView)findViewById(R.id.wht_listview);
		// No adapter event listener is given; row clicks reach the activity through the button
		// listener set in getViewAdapter.
		mAdapter = new WHTAdapter(mContext, R.layout.whtlist_item, mWHTListViewDataSetList, null);
		mMyListview.setAdapter(mAdapter);
	}

	// 리스트가 클릭 할때의 동작 위함
	// 해당 리스트의 위치값을 받아와서 객체 생성
	public void onClickAdapterEvent(int position){
		// Position comes from the clicked row, so it is within the list's range as long as the
		// list is not changed after the adapter is built.
		WHTListViewDataSet info = mWHTListViewDataSetList.get(position);

		Log.d("info :"+info.toString());
		
		// Dispatch is by the entry's id, not its position, so reordering the list keeps each label
		// tied to its screen; an id with no case starts nothing.
		switch (info.mId) {
		case 1:
			Log.d("GetStreamActive");
			Intent intent1 = new Intent(this,TestFileManagerStateActivity.class);
			startActivity(intent1);

			break;
		case 2:
			Log.d("Protocols");
			Intent intent = new Intent(this,TestContentsActivity.class);
			startActivity(intent);
			break;
		case 3:
			Log.d("DownUploadManager");
			 
			Intent intent1_1 = new Intent(this,TestDownUpLoadManagerActivity.class);
			startActivity(intent1_1);
			break;
		case 4:
			Log.d("GetStreamActive");
			Intent intent1_11 = new Intent(this,TestWebView4KaKaoActivity.class);
			// The started screen receives a page URL as a string extra under the key
			// "testKaKaourl".
			intent1_11.putExtra("testKaKaourl", "http://events.example/page/event/pop_0924.html");
			startActivity(intent1_11);
			break;
		case 5:
			Log.d("GetStreamActive");
			Intent intent1_111 = new Intent(this,WHDialogTestActivity.class);
			startActivity(intent1_111);
			break;	
		case 6:
			Log.d("GetStreamActive");
			// Case 6 runs on into default, which only breaks, so nothing else happens after this
			// screen starts.
			Intent intent1_22 = new Intent(this,WHTContentsActivity.class);
			startActivity(intent1_22);	
		default:
			break;

		}
	}

	// Adapter 객체 사용위함
	public class WHTAdapter <T> extends WHTBaseAdapter<T> {

		/**
		 * The layout id is handed to the base class, but getViewAdapter inflates whtlist_item
		 * itself regardless of it.
		 */
		public WHTAdapter(Context context, int layout,
				ArrayList<T> item_list, OnAdapterEvent event) {
			super(context, layout, item_list, event);
		}

		@Override
		public View getViewAdapter(final int position, View convertView,ViewGroup parent) {
			TextView item_name;
			Button btn_left;

			Log.d("position : "+position+", mItemList.size():"+mItemList.size());
			// The cast holds only because this activity fills the list with WHTListViewDataSet,
			// whatever T is declared as.
			WHTListViewDataSet info = (WHTListViewDataSet) mItemList.get(position);

			Log.d("infoset : "+info.toString());

			// 최초 실행 시 convertView 가 null 이다.
			// 최초 실행 시에만 convertView 값을 얻어 온다.
			if(convertView ==null){
				//R.layout.whtlist_item -> 쌓아질 아이템 리스트 
				convertView = LayoutInflater.from(mContext).inflate(R.layout.whtlist_item, parent,false);
			}
			// WHAdapterUtil caches the lookup in the row's tag, so a recycled row finds its
			// children without searching again.
			item_name 			= (TextView) WHAdapterUtil.getAdapterView(convertView, R.id.item_name);

			btn_left 			= (Button) WHAdapterUtil.getAdapterView(convertView, R.id.btn_left);

			item_name.setText(info.mName);

			// The listener is replaced on each bind, so a recycled row's button always reports the
			// position it currently shows, not the one it was created for.
			btn_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickAdapterEvent(position);
				}

			});

			return convertView;
		}
	}
}

/*
 * Shows a list of six test entries and opens a test screen when an entry's button is tapped.
 * initItems fills itemList, binds it to the ListView through the inner WHTAdapter, and each row's
 * button calls onClickAdapterEvent with that row's position. That method looks the entry up in the
 * same itemList and picks the screen by the entry's id, not by its position.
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
import lg.webhard.controller.adapter.ViewCacheUtil;
import lg.webhard.controller.test.FileManagerStateActivity;
import lg.webhard.controller.test.ContentsTestActivity;
import lg.webhard.controller.test.adapter.BaseItemAdapter;
import lg.webhard.controller.test.adapter.FileInfo;
import lg.webhard.controller.test.StreamContentsActivity;
import lg.webhard.controller.test.DownloadUploadManagerActivity;
import lg.webhard.controller.test.WebViewActivity;
import lg.webhard.controller.test.DialogTestActivity;
import lg.webhard.model.contents.WHContentFactory;

public class HiddenMenuActivity extends BaseActivity {
    private Context             context;
    private WHContentFactory    contentsFactory = null;
    /**
     * Shared by the adapter, which draws rows from it, and by onClickAdapterEvent, which reads the
     * tapped entry by position, so both must see the same order.
     */
    private ArrayList<FileInfo> itemList = new ArrayList<FileInfo>();
    private ListView listView;
    private HiddenMenuActivity.WHTAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wht_contents_activity);
        context = this;
        // Must run after setContentView, because initItems looks up wht_listview in the inflated
        // layout.
        initItems();
        contentsFactory = getContentsFactory();
    }

    /**
     * Clears the list first, so a second call rebuilds the six entries instead of appending
     * duplicates.
     */
    private void initItems(){
        //initialize
        itemList.clear();
        // The first argument is the id that onClickAdapterEvent switches on, so ids 1 to 6 here
        // must match its cases.
        itemList.add(new FileInfo(1, "state", true, true));
        itemList.add(new FileInfo(2, "Protocols", true, true));
        itemList.add(new FileInfo(3, "DownUploadManager", true, true));
        itemList.add(new FileInfo(4, "웹뷰카카오연동", true, true));
        itemList.add(new FileInfo(5, "다이얼로그 테스트", true, true));
        itemList.add(new FileInfo(6, "Webhard Streaming Server API Protocol", true, true));

        listView = (ListView) findViewById(R.id.wht_listview);
        // No adapter event is passed; clicks reach onClickAdapterEvent directly from the row's
        // button listener instead.
        adapter = new WHTAdapter(context, R.layout.whtlist_item, itemList, null);
        listView.setAdapter(adapter);
    }

    public class WHTAdapter extends BaseItemAdapter<FileInfo>{

        public WHTAdapter(Context con, int layout, ArrayList list, OnAdapterEvent adapterEvent) {
            super(con, layout, list, adapterEvent);
        }

        @Override
        public View getViewAdapter(final int position, View convertView, ViewGroup parent) {
            Log.d("position : " + position + ", items.size():" + items.size());

            FileInfo info = items.get(position);
            Log.d("infoset : " + info.toString());

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.whtlist_item, parent, false);
            }
            TextView itemName = (TextView)ViewCacheUtil.findCachedView(convertView, R.id.item_name);
            // 버튼을 누를시 온 클릭.
            Button itemIcon = (Button) ViewCacheUtil.findCachedView(convertView, R.id.btn_left);
            itemName.setText(info.itemName);

            // The listener is replaced on every bind, so a recycled row reports its new position
            // rather than the one it first showed; only the button, not the whole row, reacts.
            itemIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //밑의 함수 호출
                    onClickAdapterEvent(position);
                }
            });

            return convertView;
        }

    }

    public void onClickAdapterEvent(int position){
        FileInfo info = itemList.get(position);
        Log.d("info :" + info.toString());

        // Switches on the entry's id, so reordering itemList keeps each entry mapped to its
        // screen; any unknown id does nothing.
        switch(info.itemId){
            case 1:     //state
                Log.d("GetStreamActive");
                startActivity(new Intent(this, FileManagerStateActivity.class));
                break;
            case 2:     //Protocols
                Log.d("Protocols");
                startActivity(new Intent(this, ContentsTestActivity.class));
                break;
            case 3:
                Log.d("DownUploadManager");
                startActivity(new Intent(this, DownloadUploadManagerActivity.class));
                break;
            case 4:
                Log.d("GetStreamActive");
                Intent webViewIntent = new Intent(this, WebViewActivity.class);
                // The page address travels as an extra under the key testKaKaourl.
                webViewIntent.putExtra("testKaKaourl", "http://www98.filebox.example/webII/page/event/event_2013/pop_0924.html");
                startActivity(webViewIntent);
                break;
            case 5:
                Log.d("GetStreamActive");
                startActivity(new Intent(this, DialogTestActivity.class));
                break;
            case 6:
                Log.d("GetStreamActive");
                startActivity(new Intent(this, StreamContentsActivity.class));
                break;
            default:
                break;
        }
    }
}

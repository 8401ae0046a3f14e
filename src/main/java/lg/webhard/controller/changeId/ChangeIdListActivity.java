/*
 * Shows a list of the account's selectable IDs and switches the active sub ID to the one the user
 * taps, then closes. onCreate shows a progress dialog, sets up the title bar and list, and asks
 * the adapter to update. The adapter fetches sub IDs asynchronously; the callback builds the list
 * and hides the progress dialog. A tap stores the tapped entry's ID with any parenthesised suffix
 * cut off, then finishes the activity.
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
import lg.webhard.controller.BaseActivity;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.dataset.WHSubIdCheckDataSet;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHTitleCategoryListener;
import lg.webhard.view.WHTitleLayout;
import lg.webhard.view.WHUserIdListItemView;

public class ChangeIdListActivity extends BaseActivity {

    /**
     * Bound to the adapter in setUpList, which findViews must have filled first.
     */
    private ListView userIdListView = null;
    private UserIdListAdapter adapter = null;
    /**
     * Created before showProgress in onCreate; hidden only from the adapter's sub ID callback.
     */
    private WHMakeProgress progress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_id_list_layout);
        progress = new WHMakeProgress(this);
        // Stays visible until onSubIdCheck arrives, so the screen is blocked while the list is
        // empty.
        showProgress();

        setUpTitle();
        findViews();
        // Must run after findViews, because it calls setAdapter on userIdListView.
        setUpList();
    }

    private void setUpTitle(){
        setTitleEnable(true);
        getTitleView().setTitleText("ID전환");
        getTitleView().setRightPaddingGone();
        getTitleView().setRightDropBtnVisible(false);
        getTitleView().setFileManagerLayoutVisible(false);
        getTitleView().setRightFileDeleteBtnVisible(false);
        getTitleView().setRightSendMailBtnVisible(false);
        getTitleView().setLeftBtnImg(WHTitleLayout.CLOSE_IMG);
        getTitleView().setTitleListener(new TitleBtnEvent());
    }

    private void findViews(){
        userIdListView = (ListView) findViewById(R.id.change_id_list_list);
    }

    private void setUpList(){
        adapter = new UserIdListAdapter();
        userIdListView.setAdapter(adapter);
        adapter.update();
    }

    private void hideProgress() {
        if (progress != null)
            progress.dismiss();
    }

    private void showProgress() {
        if (progress != null)
            progress.show();
    }

    /**
     * items stays null until the sub ID callback runs, so until then getCount returns 0 and the
     * list draws nothing.
     */
    private class UserIdListAdapter extends BaseAdapter {

        private List<WHSubIdCheckDataSet.Data> items = null;

        @Override
        public int getCount() {
            if (items != null){
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            if (items != null){
                return items.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the ID, so IDs are not stable across updates.
            return  i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows keep the click listener set when they were created; the listener reads
            // the ID passed by the row, so reuse still reports the right entry.
            WHUserIdListItemView convertView = (WHUserIdListItemView) view;
            if (convertView == null){
                convertView = new WHUserIdListItemView(getApplicationContext());
                convertView.setListener(new WHUserIdListItemView.Listener() {
                    @Override
                    public void onClick(String id) {
                        // For example, a tapped "abc(2)" is stored as "abc".
                        String masterId = getMasterId(id);
                        getBackuphardContents().setSubId(masterId);
                        finish();
                    }
                });
            }
            WHSubIdCheckDataSet.Data data = items.get(i);
            if (data != null){
                convertView.setUserId(data.id);
            }
            // Always false, because update removes the current ID's entry before the list is
            // drawn.
            convertView.setIsCurrentId(false);
            return convertView;
        }

        public void update(){
            getBackuphardContents().getSubId(new WHOnContentsListener(){
                @Override
                public void onSubIdCheck(int recode, WHSubIdCheckDataSet data) {
                    super.onSubIdCheck(recode, data);
                    // A fresh list replaces the old one on every callback, so repeated updates do
                    // not pile up entries.
                    items = new ArrayList<>();

                    //첫번째는 마스터ID
                    WHSubIdCheckDataSet.Data masterId = new WHSubIdCheckDataSet.Data();
                    masterId.id = WHLoginResultDataSet.getInstance().getId();
                    items.add(masterId);
                    items.addAll(data.getSubIdList());
                    // The stored ID is reduced to the same prefix form as the list entries, so
                    // "abc(2)" matches an entry "ABC" (the match ignores case).
                    String currentId = getBackuphardContents().getSubId();
                    String masterCurrentId = getMasterId(currentId);
                    WHSubIdCheckDataSet.Data currentIdEntry = null;
                    // The whole list is scanned, so if several entries match, the last one wins,
                    // and only that one is removed.
                    for (WHSubIdCheckDataSet.Data item: items) {
                        if (masterCurrentId != null && masterCurrentId.equalsIgnoreCase(item.id)){
                            currentIdEntry = item;
                        }
                    }
                    if (currentIdEntry != null)
                        items.remove(currentIdEntry);

                    notifyDataSetChanged();
                    hideProgress();
                }
            });
        }



        /**
         * Returns the text before the first '(', or the ID unchanged if it has none: "user(sub)"
         * gives "user", "user" gives "user".
         */
        public String getMasterId(String id){
            String masterId  = id;
            for (int i = 0; i < id.length(); i++) {
                if (id.charAt(i) == '('){
                    masterId = id.substring(0,i);
                    break;
                }
            }
            return masterId;
        }
    }

    /**
     * Of the title bar events, only the left (close) button does anything.
     */
    private class TitleBtnEvent implements WHTitleCategoryListener {

        @Override
        public void onFileManagerBtnEvent() {

        }

        @Override
        public void onRightBtnEvent() {

        }

        @Override
        public void onLeftBtnEvent() {
            finish();
        }

        @Override
        public void onSelectAllBtnEvent() {

        }
    }
}

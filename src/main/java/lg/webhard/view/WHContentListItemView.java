/*
 * Renders one row of a file or folder list and routes its touches. The two-argument constructor
 * inflates the row layout, caches its child views and installs touch listeners. Callers then call
 * setItemLayout for each bound item, which sets visibility, icon and text from the inherited
 * mItem, and setContentsMenuList, which rebuilds the horizontal strip of action icons. Taps on the
 * row or the check box are posted through mClickEventHandler to the inherited mListener. Taps on
 * the arrow button go to an OnListToggleListener, which opens or closes the menu through
 * setContentMenuON and setContentMenuOff.
 */
package lg.webhard.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import lg.webhard.R;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.OnListToggleListener;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.controller.BaseActivity;

public class WHContentListItemView extends WHListItemView {

    public static final int NORMAL = 0;
    public static final int GROUP = 1;
    private static final int CLICK_LIST_ITEM = 1;
    private static final int CLICK_CHECK_BOX = 2;
    private static final int CLICK_CONTENT_MENU_BUTTON = 3;

    /**
     * Width in dp of one menu icon; addContentMenuIcon multiplies it by the icon count to find the
     * space the icons need, except for seven icons.
     */
    private final float mIconWidth = 57.2f; // icon single width

    private RelativeLayout mWebhardGroupImg;
    private ImageView mIcon;
    private ImageView mCheck;
    private RelativeLayout mCheckArea;
    private ImageView mNewfile;
    private TextView mFileType;
    private TextView mName;
    private TextView mFileSize;
    private TextView mDate;
    private LinearLayout mContentMenuIcon;
    private RelativeLayout mContentMenu;
    private LinearLayout mContentMenuButtonArea;
    private ImageView mContentMenuButton;
    private RelativeLayout mCommonList;

    private HorizontalScrollView mScrollView;
    private ArrayList<String> mContentMenuList = null;
    private boolean mIsSetContentMenu = false;
    private boolean mIsContentMenuVisible = false;
    private boolean mLocalMode = false;
    private boolean mIsSelect =  false; //목록 열렸는지 확인용

    private AppPreferences mProperties = null; // preferences values
    private OnListToggleListener mOnOffListener = null;

    private final int mVertical = 0;
    private final int mHorizontal = 1;

    /**
     * Bound to the looper of the thread that constructs the view, so listener callbacks run after
     * the touch handler has returned and not inside it.
     */
    private Handler mClickEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLICK_LIST_ITEM:
                    if (mListener != null) mListener.onListSelected(mItem);
                    break;
                case CLICK_CHECK_BOX:
                    if (mListener != null) mListener.onCheckboxChecked(mItem);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Skips inflation and leaves every child view field null, so only the other constructor
     * prepares the view for setItemLayout, destroy or the menu methods.
     */
    public WHContentListItemView(Context context) {
        super(context);
    }

    /**
     * Order matters: getItemLayouts needs the inflated layout, and setEvent needs the views that
     * getItemLayouts stores.
     */
    public WHContentListItemView(Context context, AppPreferences properties) {
        super(context);
        this.inflate(context, R.layout.webhard_common_list, this);
        mProperties = properties;
        getItemLayouts();
        setEvent();
    }

    /**
     * Passes each of the fifteen child views cached by getItemLayouts to BaseActivity.unbindView.
     */
    public void destroy() {
        BaseActivity.unbindView(mIcon);
        BaseActivity.unbindView(mCheck);
        BaseActivity.unbindView(mNewfile);
        BaseActivity.unbindView(mContentMenuButton);

        BaseActivity.unbindView(mFileType);
        BaseActivity.unbindView(mName);
        BaseActivity.unbindView(mDate);
        BaseActivity.unbindView(mFileSize);

        BaseActivity.unbindView(mCommonList);
        BaseActivity.unbindView(mContentMenuButtonArea);
        BaseActivity.unbindView(mContentMenu);
        BaseActivity.unbindView(mCheckArea);
        BaseActivity.unbindView(mScrollView);
        BaseActivity.unbindView(mContentMenuIcon);

        BaseActivity.unbindView(mWebhardGroupImg);
    }

    private void getItemLayouts() {
        mIcon = (ImageView) findViewById(R.id.fileicon);
        mFileType = (TextView) findViewById(R.id.filetype);

        mCheckArea = (RelativeLayout) findViewById(R.id.filecheckarea);
        mCheck = (ImageView) findViewById(R.id.filecheck);

        mNewfile = (ImageView) findViewById(R.id.newfile);

        mContentMenuButtonArea = (LinearLayout) findViewById(R.id.commonlistbtn);
        mContentMenuButton = (ImageView) findViewById(R.id.commonbtnimg);

        mName = (TextView) findViewById(R.id.filename);
        mFileSize = (TextView) findViewById(R.id.filesize);
        mDate = (TextView) findViewById(R.id.fileloadstate);
        mCommonList = (RelativeLayout) findViewById(R.id.commonlist);
        mContentMenu = (RelativeLayout) findViewById(R.id.contentmenu);
        mContentMenuIcon = (LinearLayout) findViewById(R.id.content_menu_iconarea);
        mScrollView = (HorizontalScrollView) findViewById(R.id.content_menu_scrollview);
        mWebhardGroupImg = (RelativeLayout) findViewById(R.id.webhard_group_img);
    }


    private void setEvent() {
        // Arrow button: changes the row colour while pressed, restores it on cancel, and on
        // release asks the toggle listener to open or close this row's menu.
        mContentMenuButtonArea.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // For a guest outside local mode, any non-file item returns false, so the touch is
                // not consumed and no feedback or toggle happens; setLayout also hides this button
                // for such items.
                if (WHLoginResultDataSet.getInstance().userType().equals("GUEST")) {
                    if (mItem.getItem().getFileType() != FileInfo.FILE_TYPE.FILE ) {
                        if (!mLocalMode){
                            return false;
                        }
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mItem.getContentMenuVisible()) mCommonList.setBackgroundResource(R.color.list_pressed_color);
                    else mCommonList.setBackgroundResource(R.color.list_pressed_color);
                }
                // On cancel the colour follows mIsContentMenuVisible, as last set through
                // IsContentMenuVisible, and is only restored when an item listener is attached.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (mListener != null) {
                        if (mIsContentMenuVisible) {
                            mCommonList.setBackgroundResource(R.color.list_selected_color);
                            mContentMenuButton.setBackgroundResource(R.drawable.ic_arrow_up_default);
                        } else {
                            mCommonList.setBackgroundResource(R.color.list_default_color);
                            mContentMenuButton.setBackgroundResource(R.drawable.ic_arrow_down_default);
                        }
                    }
                }
                // If this row is already open, the release only closes menus. Otherwise it closes
                // whatever is open and then opens this row, so at most one row stays open through
                // the listener.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mOnOffListener != null) {
                        if (mIsSelect) mOnOffListener.onListOFF();
                        else {
                            mOnOffListener.onListOFF();
                            mOnOffListener.onListON(WHContentListItemView.this);
                        }
                    }
                }
                return true;
            }
        });

        // Check box area: shows pressed drawables on down, restores the stored state on cancel,
        // and toggles the item's check flag on release.
        mCheckArea.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Applies the same guest rule as the arrow button: non-file items in remote mode
                // ignore the touch.
                if (WHLoginResultDataSet.getInstance().userType().equals("GUEST")) {
                    if (mItem.getItem().getFileType() != FileInfo.FILE_TYPE.FILE ) {
                        if (!mLocalMode){
                            return false;
                        }
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCheck.setBackgroundResource(R.drawable.btn_check_pressed);
                    mCommonList.setBackgroundResource(R.color.list_pressed_color);
                }

                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (mItem.getCheckbox()) mCheck.setBackgroundResource(R.drawable.btn_check_selected);
                    else  mCheck.setBackgroundResource(R.drawable.btn_check_default);

                    if (mItem.getContentMenuVisible()) mCommonList.setBackgroundResource(R.color.list_selected_color);
                    else mCommonList.setBackgroundResource(R.color.list_default_color);
                }

                // The order is required. The flag is flipped first, so setLayout draws the new
                // check drawable, and only then is the listener notified; setLayout also resets
                // the row background to the default colour.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mItem.getCheckbox()) mItem.setCheckbox(false);
                    else mItem.setCheckbox(true);
                    mItem.setContentMenuTouch(false);
                    setLayout();
                    mClickEventHandler.sendEmptyMessage(CLICK_CHECK_BOX);
                }

                return true;
            }
        });

        // Row body: every release resets the background and posts CLICK_LIST_ITEM, with no guest
        // check.
        mCommonList.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCommonList.setBackgroundResource(R.color.list_pressed_color);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mCommonList.setBackgroundResource(R.color.list_default_color);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mCommonList.setBackgroundResource(R.color.list_default_color);
                    mClickEventHandler.sendEmptyMessage(CLICK_LIST_ITEM);
                }

                return true;
            }
        });

        // While a finger is on the icon strip, the parent is asked not to intercept, so vertical
        // list scrolling does not steal horizontal swipes. Only ACTION_UP lifts this;
        // ACTION_CANCEL keeps the request. Returning false lets the scroll view still handle the
        // event.
        mScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

    }

    /**
     * Inflates the given layout unattached, uses the layout id as the view id so the shared
     * listener can tell the icons apart, and appends it to the strip.
     */
    private void addIcon(int id, OnContentsMenuListener onMenuTouchListener) {
        View icon = inflate(getContext(), id, null);
        icon.setId(id);
        icon.setOnTouchListener(onMenuTouchListener);
        mContentMenuIcon.addView(icon);
    }

    /**
     * Adds up to menuNum icons in list order and puts a spacer of the computed padding after each
     * icon except the last index. Names that match no case, and null entries, add nothing.
     */
    private void addContentMenuIcon(int menuNum, ArrayList<String> mContentMenuList, float divide, int disWidth) {

        Log.d("menu:"+ Arrays.toString(mContentMenuList.toArray()));
        Log.d("mItem.getItem().getSharedId():"+ mItem.getItem().getSharedId());

        int setWidth = 0;
        OnContentsMenuListener iconLinstener = new OnContentsMenuListener();

        // Seven icons use a fixed 306 dp rather than 7 × 57.2 = 400.4 dp; otherwise, for example,
        // three icons take 171.6 dp.
        float contentMenuWidth = menuNum == 7 ? 306f : mIconWidth * menuNum;
        setWidth = disWidth == 0 ? sDisWitdh : disWidth;

        // The free width is screen width minus icon width minus divide, and divide is the sum of
        // the two outer spacers that setContentMenu adds. It is split over the gaps between icons.
        // Example for three icons: (width − px(171.6) − px(48.4)) / 2. With one icon no inner
        // spacer is ever added, so that value goes unused.
        int padding = menuNum <= 1 ? (setWidth - pixelFromDP(contentMenuWidth) - pixelFromDP(divide)) : ((setWidth - pixelFromDP(contentMenuWidth) - pixelFromDP(divide)) / (menuNum - 1));

        for (int i = 0; i < menuNum; i++) {
            String str = mContentMenuList.get(i);
            if (str == null) continue;

            if (str.equals("rename")) {
                // Files and folders get different rename icons.
                if (mItem.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) this.addIcon(R.layout.content_menu_filerename_icon, iconLinstener);
                else this.addIcon(R.layout.content_menu_foldername_icon, iconLinstener);
                if (menuNum - 1 > i) this.addStartEndView(padding, mContentMenuIcon, getContext());
            }
            else if (str.equals("move")) {
                this.addIcon(R.layout.content_menu_move_icon, iconLinstener);
                if (menuNum - 1 > i) this.addStartEndView(padding, mContentMenuIcon, getContext());
            }
            else if (str.equals("copy")) {
                this.addIcon(R.layout.content_menu_copy_icon, iconLinstener);
                if (menuNum - 1 > i) this.addStartEndView(padding, mContentMenuIcon, getContext());
            }
            else if (str.equals("download")) {
                this.addIcon(R.layout.content_menu_download_icon, iconLinstener);
                if (menuNum - 1 > i) this.addStartEndView(padding, mContentMenuIcon, getContext());
            }
            else if (str.equals("delete")) {
                this.addIcon(R.layout.content_menu_delete_icon, iconLinstener);
                if (menuNum - 1 > i) this.addStartEndView(padding, mContentMenuIcon, getContext());
            }
            else if (str.equals("upload_to_webhard")) {
                // The upload icon layout depends on whether the stored login type is BACKUPHARD.
                this.addIcon(mProperties.getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD ? R.layout.content_menu_bkupload_icon : R.layout.content_menu_upload_icon, iconLinstener);
                if (menuNum - 1 > i) this.addStartEndView(padding, mContentMenuIcon, getContext());
            }
            else if (str.equals("info")) {
                this.addIcon(R.layout.content_menu_info_icon, iconLinstener);
                if (menuNum - 1 > i) this.addStartEndView(padding, mContentMenuIcon, getContext());
            } else if (str.equals("sendto")) {
                // Send-to appears only for items with no shared id. The padding above was still
                // computed from the full menuNum.
                if (mItem.getItem().getSharedId() == null) {
                    this.addIcon(R.layout.content_menu_sendto_icon, iconLinstener);
                    if (menuNum - 1 > i) this.addStartEndView(padding, mContentMenuIcon, getContext());
                }
            }
        }
    }

    /**
     * A null extension hides every icon view. "fol" shows only the folder icon. Any other
     * extension shows the icon plus a text badge with the extension on a type-specific background.
     * The group image is hidden in every branch.
     */
    private void setIcon() {
        if (mItem.getFileExtension() == null) {
            mFileType.setVisibility(GONE);
            mIcon.setVisibility(GONE);
            mWebhardGroupImg.setVisibility(GONE);
        } else if (mItem.getFileExtension().equals("fol")) {
            mFileType.setVisibility(GONE);
            mIcon.setVisibility(VISIBLE);
            mIcon.setBackgroundResource(mItem.getIcon());
            mWebhardGroupImg.setVisibility(GONE);
        
        } else { // file
            mFileType.setVisibility(VISIBLE);
            mIcon.setVisibility(VISIBLE);
            mWebhardGroupImg.setVisibility(GONE);
            mFileType.setText(mItem.getFileExtension());
            mFileType.setBackgroundResource(mItem.getFileTypeBackgruond());
            mIcon.setBackgroundResource(mItem.getIcon());
        }
    }

    private void setText() {
        // Incoming shared folders show their share title instead of the item name.
        if (mItem.getItem().getFileType() == FileInfo.FILE_TYPE.SHARE_INCOMMING_FOLDER) {
            mName.setText(mItem.getItem().getSharedTitle());
        } else {
            if (mItem.getCurrentListMode() == WebhardPathData.LIST_MODE_BACKUPHARD) {
                // In backup mode the automatic backup system folder shows a fixed Korean label
                // instead of its stored name.
                if (mItem.getName().equals(WebhardPathData.SYSTEM_FOLDER_NAME_AUTOBACKUP)){
                    mName.setText("자동백업폴더");
                }else{
                    mName.setText(mItem.getName());
                }
            } else {
                mName.setText(mItem.getName());
            }
        }

        mDate.setText(mItem.getCompareDate());

        // Size is shown only for plain files; folders of any kind hide the field.
        if (mItem.getItem().getFileType() != FileInfo.FILE_TYPE.FILE) {
            mFileSize.setVisibility(GONE);
        } else {
            mFileSize.setVisibility(VISIBLE);
            mFileSize.setText(WebhardUtils.formatFileSize(mItem.getItem().getFileSize()));
        }
    }

    /**
     * Branches are tried in order and the first match wins. INVISIBLE keeps the check box's space
     * so the name column stays aligned, while GONE removes the menu button entirely.
     */
    private void setLayout() {
        mCommonList.setBackgroundResource(R.color.list_default_color);

        // A guest outside local mode can select and open the menu only for files; every other item
        // loses both controls.
        if (WHLoginResultDataSet.getInstance().userType().equals("GUEST") && !mLocalMode){
            if (mItem.getItem().getFileType() == FileInfo.FILE_TYPE.FILE ){
                mCheckArea.setVisibility(VISIBLE);
                mContentMenuButtonArea.setVisibility(VISIBLE);
            }else{
                mCheckArea.setVisibility(GONE);
                mContentMenuButtonArea.setVisibility(GONE);
            }
        }else if(mItem.getCurrentListMode() == WebhardPathData.LIST_MODE_WEBHARD && mItem.getPath().equals("/") && (mItem.getName().equals(WebhardPathData.SYSTEM_FOLDER_NAME_TRASH)||mItem.getName().equals(WebhardPathData.SYSTEM_FOLDER_NAME_GUEST))) {
            mCheckArea.setVisibility(INVISIBLE);
            mContentMenuButtonArea.setVisibility(VISIBLE);
        } else if (mItem.getItem().getFileType() == FileInfo.FILE_TYPE.SHARE_INCOMMING_FOLDER || mItem.getItem().getFileType() == FileInfo.FILE_TYPE.SHARE_OUTGOING_FOLDER || mItem.getItem().getFileType() == FileInfo.FILE_TYPE.VIDEO_STREAM_FOLDER) {
            mCheckArea.setVisibility(INVISIBLE);
            mContentMenuButtonArea.setVisibility(GONE);
        } else if(mItem.getCurrentListMode() == WebhardPathData.LIST_MODE_BACKUPHARD && mItem.getName().equals(WebhardPathData.SYSTEM_FOLDER_NAME_AUTOBACKUP)) {
            mCheckArea.setVisibility(INVISIBLE);
            mContentMenuButtonArea.setVisibility(GONE);
        } else {
            mCheckArea.setVisibility(VISIBLE);
            mContentMenuButtonArea.setVisibility(VISIBLE);
        }

        // The check drawable always reflects the item's stored flag, so a recycled row shows the
        // right state.
        if (mItem.getCheckbox()) {
            mCheck.setBackgroundResource(R.drawable.btn_check_selected);
        } else {
            mCheck.setBackgroundResource(R.drawable.btn_check_default);
        }

        if (mItem.getNewfile()) mNewfile.setVisibility(VISIBLE);
        else mNewfile.setVisibility(GONE);
    }

    /**
     * Sets mIsSelect, which the arrow button's release handler reads to decide whether the next
     * tap closes this row or opens it.
     */
    public void setContentMenuON(){
        mIsSelect = true;
        mCommonList.setBackgroundResource(R.color.list_selected_color);
        mContentMenu.setVisibility(VISIBLE);
        mContentMenuButton.setBackgroundResource(R.drawable.ic_arrow_up_default);
    }

    /**
     * Reverses setContentMenuON: clears the flag, hides the menu panel and turns the arrow back
     * down.
     */
    public void setContentMenuOff(){
        mIsSelect = false;
        mCommonList.setBackgroundResource(R.color.list_default_color);
        mContentMenu.setVisibility(GONE);
        mContentMenuButton.setBackgroundResource(R.drawable.ic_arrow_down_default);
    }

    /**
     * Stores the flag that the arrow button's cancel handler uses to choose the colour to restore.
     */
    public void IsContentMenuVisible(boolean isContentMenuVisible) {
        mIsContentMenuVisible = isContentMenuVisible;
    }

    /**
     * Clearing mIsSetContentMenu before the call forces setContentMenu to rebuild the strip every
     * time a list is given.
     */
    public void setContentsMenuList(ArrayList<String> menuList, int disWidth) {
        mContentMenuList = menuList;
        mIsSetContentMenu = false;
        this.setContentMenu(disWidth);
    }

    /**
     * Clears the strip, then frames the icons with equal outer spacers whose total matches the
     * divide argument: 6 + 6 = 12, 6.6 + 6.6 = 13.2, 24.2 + 24.2 = 48.4 and 35 + 35 = 70 dp. A
     * null list gives −1, and a size of 0 or above 7 matches no case, so the strip is left empty.
     */
    private void setContentMenu(int disWidth) {
        if (!mIsSetContentMenu) {

            mContentMenuIcon.removeAllViews();

            int num = -1;
            if (mContentMenuList != null) num = mContentMenuList.size();

            Log.d("mContentMenuList menu:"+ mContentMenuList);
            Log.d("mItem.getItem().getSharedId():"+ mItem.getItem().getSharedId());

            switch (num) {
                case 7:
                    int padding7 = pixelFromDP(6);
                    this.addStartEndView(padding7, mContentMenuIcon, getContext());
                    this.addContentMenuIcon(7, mContentMenuList, 12f, disWidth);
                    this.addStartEndView(padding7, mContentMenuIcon, getContext());
                    break;

                case 6:
                    int padding6 = pixelFromDP(6);
                    this.addStartEndView(padding6, mContentMenuIcon, getContext());
                    this.addContentMenuIcon(6, mContentMenuList, 12f, disWidth);
                    this.addStartEndView(padding6, mContentMenuIcon, getContext());
                    break;

                case 5:
                    int padding5 = pixelFromDP(6.6f);
                    this.addStartEndView(padding5, mContentMenuIcon, getContext());
                    this.addContentMenuIcon(5, mContentMenuList, 13.2f, disWidth);
                    this.addStartEndView(padding5, mContentMenuIcon, getContext());
                    break;

                case 4:
                    int padding4 = pixelFromDP(24.2f);
                    this.addStartEndView(padding4, mContentMenuIcon, getContext());
                    this.addContentMenuIcon(4, mContentMenuList, 48.4f, disWidth);
                    this.addStartEndView(padding4, mContentMenuIcon, getContext());
                    break;

                case 3:
                    int padding3 = pixelFromDP(24.2f);
                    this.addStartEndView(padding3, mContentMenuIcon, getContext());
                    this.addContentMenuIcon(3, mContentMenuList, 48.4f, disWidth);
                    this.addStartEndView(padding3, mContentMenuIcon, getContext());
                    break;

                case 2:
                    int padding2 = pixelFromDP(35);
                    this.addStartEndView(padding2, mContentMenuIcon, getContext());
                    this.addContentMenuIcon(2, mContentMenuList, 70f, disWidth);
                    this.addStartEndView(padding2, mContentMenuIcon, getContext());
                    break;

                // A single icon is centred. Example: (width − px(57.2)) / 2 on each side, with 0.1
                // dp passed as divide and the resolved width passed on.
                case 1:
                    int setWidth = disWidth == 0 ? sDisWitdh : disWidth;
                    int padding1 = (setWidth - pixelFromDP(57.2f)) / 2;
                    this.addStartEndView(padding1, mContentMenuIcon, getContext());
                    this.addContentMenuIcon(1, mContentMenuList, 0.1f, setWidth);
                    this.addStartEndView(padding1, mContentMenuIcon, getContext());
                    break;
            }
        }
        // Set even when nothing was rebuilt; another call through setContentsMenuList resets it
        // first.
        mIsSetContentMenu = true;
    }

    /**
     * Setter for the toggle listener used on arrow-button release, despite sharing its name with
     * the private menu builder.
     */
    public void setContentMenu(OnListToggleListener l) {
        mOnOffListener = l;
    }

    /**
     * setLayout resets the row background to the default colour, so a selected highlight from
     * setContentMenuON has to be applied again after this call. mLocalMode must be set before
     * setLayout reads it.
     */
    public void setItemLayout(int left, int top, boolean localMode) {
        mLocalMode = localMode;
        setLayout();
        setIcon();
        setText();
    }
}

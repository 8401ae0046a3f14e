/*
 * Builds and fills one row of a streaming-file grid. Each column is a cell inflated from a
 * grid-item layout, with Space views of spaceWidth between cells, and each cell's child views are
 * gathered into a WHStreamItemViewHolder; the holder list is set as the root's tag. setLayout
 * binds StreamFile items to those holders by position, wires click handlers that report through
 * OnStreamFileListener, and draws each cell as a folder or as a file with an async thumbnail. When
 * a bound item has its content menu on, a shared icon strip is rebuilt from the static
 * mContentMenuList and spaced to fit the given width.
 */
package lg.webhard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.listener.OnListToggleListener;
import lg.webhard.controller.listener.OnStreamFileListener;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet;
import lg.webhard.utils.ThumbnailLoader;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.utils.WorkerTask;

/**
 * sDisWitdh, pixelFromDP and addStartEndView are not declared here, so they come from WHtemView or
 * its supertypes.
 */
public class WHStreamGridItemView extends WHtemView{

    private static final int LIST_CLUMN_COUNT = 2;
    private Context mContext;
    /**
     * Shared content-menu strip views, looked up in setLayout; mContentMenuIcon receives the icons
     * and spacers in left-to-right order.
     */
    private RelativeLayout mContentMenu;
    private View mContentMenuLine;
    private LinearLayout mContentMenuIcon;
    private HorizontalScrollView mScrollView;
    /**
     * Guard for setContentMenu: it becomes true after a build, and setContentsMenuList resets it
     * to false so that every call from there rebuilds the strip.
     */
    private boolean mIsSetContentMenu = false;
    private boolean mIsContentMenuVisible = false;
    private boolean mLocalMode = false;
    /**
     * Width of one content-menu icon in dp; n icons count as n × 57.2 dp in the spacing math,
     * except six, which use a fixed 306 dp.
     */
    private final float mIconWidth = 57.2f;
    private boolean mIsSelect = false;
    private int mWith = 0;

    //Content Menu Icons
    public static ArrayList<String> mContentMenuList = new ArrayList<>();
    /**
     * Entry order is the icon order in the strip: folders get three entries and files four.
     * mContentMenuList is static and thus shared by every instance, and it is cleared and refilled
     * from one of these arrays whenever a bound item has its menu on.
     */
    public static String[] mDefaultFolderContentMenuList = new String[] { "rename", "move", "delete" };
    public static String[] mDefaultFileContentMenuList = new String[] { "rename", "move", "share", "delete" };
    /**
     * Items from the latest setLayout call; the click listeners read this field at click time, so
     * a position tag indexes the current list, not the one in use when the listener was made.
     */
    private ArrayList<WHGetStreamFileListDataSet.StreamFile> mItems = null;
    private OnListToggleListener mOnOffListener = null;
    private int mContextMenuItemPos = 0;
    /**
     * Width handed to the strip layout; 0 makes the menu code fall back to sDisWitdh.
     */
    private int mWidth = 0;
    private OnStreamFileListener mStreamListItemListener = null;
    /**
     * Holders of the current cells, either built by setLayoutVIew or passed to setLayout; setEvent
     * walks this list.
     */
    private ArrayList<WHStreamItemViewHolder> mStreamItemViewHolder = null;
    private final int mVertical = 0;
    private final int mHorizontal = 1;
    /**
     * Builds the cells the same way setLayoutVIew does, but keeps the holders only in the tag of
     * the inflated root and not in mStreamItemViewHolder.
     */
    public WHStreamGridItemView(Context context, ArrayList<WHGetStreamFileListDataSet.StreamFile> items, int countColumn, int itemWidth, int spaceWidth) {
        super(context);
        mContext = context;
        final View mainView = inflate(context, R.layout.webhard_video_streaming_grid_list, this);
        ArrayList<WHStreamItemViewHolder> streamItemViewHolderGroup = new ArrayList<>();
        // set column layout
        ViewGroup mainLinearlayout= (ViewGroup) mainView.findViewById(R.id.stream_grid_body_layout);//스트리밍 리스트 메인 레이아웃

        for (int i = 0; i < countColumn; i++) {

            LinearLayout layout = (LinearLayout)inflate(context, R.layout.webhard_video_streaming_grid_item, null);
            WHStreamItemViewHolder streamholder = createStreamItemHolder(layout, i);
            streamItemViewHolderGroup.add(streamholder);

            // A cell is shown only when an item exists for its column: with 3 columns and 2 items
            // the third cell is INVISIBLE rather than GONE, so it still takes itemWidth and the
            // first two keep their places.
            if (items.size() > i) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.INVISIBLE);
            }

            mainLinearlayout.addView(layout);

            // The cell's layout params come from its XML; only the width is replaced with
            // itemWidth.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) streamholder.selfView.getLayoutParams();
            ll.width = itemWidth;
            streamholder.selfView.setLayoutParams(ll);

            RelativeLayout.LayoutParams topSpaceParams = (RelativeLayout.LayoutParams) streamholder.mSpace.getLayoutParams();
            RelativeLayout.LayoutParams bottomSpaceParams = (RelativeLayout.LayoutParams) streamholder.mSpaceBottom.getLayoutParams();
            // Top padding is 80% of the column gap, truncated to an int: spaceWidth 25 gives a top
            // Space of 20 px and a bottom Space of 25 px.
            topSpaceParams.height = (int) (spaceWidth * 0.8);
            bottomSpaceParams.height = spaceWidth;

            streamholder.mSpace.setLayoutParams(topSpaceParams);
            streamholder.mSpaceBottom.setLayoutParams(bottomSpaceParams);

            // Spacers go only between cells, so n columns get n − 1 Space views; with 3 columns
            // the children run cell, space, cell, space, cell.
            if (i < countColumn - 1) {
                // set Space View
                Space space = new Space(mContext);
                space.setLayoutParams(new LinearLayout.LayoutParams(spaceWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                mainLinearlayout.addView(space);
            }
        }
        // The holder list rides on the root's tag so a caller can read it back and pass it to
        // setLayout.
        mainView.setTag(streamItemViewHolderGroup);
    }

    /**
     * Rebuilds the cells inside mainView's body layout and returns their holders, also storing
     * them in mStreamItemViewHolder and in mainView's tag.
     */
    public ArrayList<WHStreamItemViewHolder> setLayoutVIew(View mainView, ArrayList<WHGetStreamFileListDataSet.StreamFile> items, int countColumn, int itemWidth, int spaceWidth){
        ViewGroup mainLinearlayout= (ViewGroup) mainView.findViewById(R.id.stream_grid_body_layout);//스트리밍 리스트 메인 레이아웃
        // Clearing first stops repeated calls from stacking a second set of cells and spacers
        // beside the old ones.
        mainLinearlayout.removeAllViews();
        mStreamItemViewHolder = new ArrayList<>();

        int countTemp = 0;
        for( int i = 0; i < countColumn; i++ ) {

            LinearLayout layout = (LinearLayout)inflate(mContext, R.layout.webhard_video_streaming_grid_item, null);
            WHStreamItemViewHolder streamholder = createStreamItemHolder( layout, i );
            mStreamItemViewHolder.add( streamholder );

            // countTemp rises by one each pass, so it always equals i and the visibility rule
            // matches the constructor's.
            if( items.size() > countTemp ){
                layout.setVisibility(View.VISIBLE);
            }else{
                layout.setVisibility(View.INVISIBLE);
            }

            mainLinearlayout.addView(layout);

            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) streamholder.selfView.getLayoutParams();
            ll.width = itemWidth;
            streamholder.selfView.setLayoutParams(ll);

            RelativeLayout.LayoutParams topSpaceParams = (RelativeLayout.LayoutParams) streamholder.mSpace.getLayoutParams();
            RelativeLayout.LayoutParams bottomSpaceParams = (RelativeLayout.LayoutParams) streamholder.mSpaceBottom.getLayoutParams();
            topSpaceParams.height = (int)(spaceWidth * 0.8);
            bottomSpaceParams.height = spaceWidth;

            streamholder.mSpace.setLayoutParams(topSpaceParams);
            streamholder.mSpaceBottom.setLayoutParams(bottomSpaceParams);

            countTemp++;
            if( i < countColumn-1 ) {
                // set Space View
                Space space = new Space(mContext);
                space.setLayoutParams(new LinearLayout.LayoutParams(spaceWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                mainLinearlayout.addView(space);
            }
        }
        mainView.setTag(mStreamItemViewHolder);
        return mStreamItemViewHolder;
    }

    /**
     * Looks up each child view once by id; a view absent from the layout stays null, and setEvent
     * null-checks only selfView, mCheck and mContentMenuButtonArea.
     */
    private WHStreamItemViewHolder createStreamItemHolder(View root, int childIndex){
        WHStreamItemViewHolder viewHolder = new WHStreamItemViewHolder();
        // mIndex records the column this cell was built for.
        viewHolder.mIndex = childIndex;
        viewHolder.selfView = root;
        viewHolder.mStreamingGridLayout = (LinearLayout) root.findViewById(R.id.streaming_grid_root_layout);
        viewHolder.mSpace = root.findViewById(R.id.space);
        viewHolder.mSpaceBottom = root.findViewById(R.id.space_bottom);
        viewHolder.mFileNameArea = (RelativeLayout) root.findViewById(R.id.file_name_area);
        viewHolder.mFolderNameArea = (RelativeLayout) root.findViewById(R.id.folder_name_area);
        viewHolder.mFileThumbnail = (ImageView) root.findViewById(R.id.file_thumb);
        viewHolder.mFolderIcon = (ImageView) root.findViewById(R.id.folder_thumb);
        viewHolder.mCheck = (ImageView) root.findViewById(R.id.file_check);
        viewHolder.mNewfile = (ImageView) root.findViewById(R.id.new_file_icon);
        viewHolder.mNewfolder = (ImageView) root.findViewById(R.id.new_folder_icon);
        viewHolder.mContentMenuButtonArea = (RelativeLayout) root.findViewById(R.id.streaming_list_btn);
        viewHolder.mContentMenuButton = (ImageView) root.findViewById(R.id.streaming_list_btn_img);
        viewHolder.mFileName = (TextView) root.findViewById(R.id.file_name);
        viewHolder.mFolderName = (TextView) root.findViewById(R.id.folder_name);
        viewHolder.mFolderDateTime = (TextView) root.findViewById(R.id.folder_date_time);
        viewHolder.mFileSize = (TextView) root.findViewById(R.id.file_size);
        viewHolder.mFileDateTime = (TextView) root.findViewById(R.id.file_date_time);
        viewHolder.mPlayTime = (TextView) root.findViewById(R.id.play_time);
        viewHolder.mPlayTimelayout = (LinearLayout) root.findViewById(R.id.file_play_time_layout);
        viewHolder.mPlayTimeTextView = (TextView) root.findViewById(R.id.file_play_time_text_view);
        viewHolder.mContentMenuArrow = (ImageView) root.findViewById(R.id.content_menu_arrow);

        return viewHolder;
    }

    /**
     * 스트리밍 아이템의 각 UI요소와 이벤트를 설정해주는 함수
     * @param items - 스트리밍 파일 정보
     * @param streamItemViewHolder - 각 스트리밍 아이템에 존재하는 스트리밍 아이템 수 만큼의 리스트
     * @param onFileListener - 아이템 이벤트 리스너
     * @param screenWidth - 화면의 너비
     * @param columnCount - 표시할 아이템 수
     */
    public void setLayout( ArrayList<WHGetStreamFileListDataSet.StreamFile> items, ArrayList<WHStreamItemViewHolder> streamItemViewHolder, OnStreamFileListener onFileListener, int screenWidth, int columnCount) {
        mItems = items;
        mWidth = screenWidth;
        // These views are found in this view's own hierarchy, so setLayout must run before
        // setContentMenuON or setContentMenuOff, which use them directly.
        mContentMenu = (RelativeLayout) findViewById(R.id.contentmenu);
        mContentMenuLine = findViewById(R.id.content_menu_line);
        mContentMenuIcon = (LinearLayout) findViewById(R.id.content_menu_iconarea);
        mScrollView = (HorizontalScrollView) findViewById(R.id.content_menu_scrollview);

        mStreamItemViewHolder = streamItemViewHolder;
        mStreamListItemListener = onFileListener;
        // Listeners are wired before the cells are filled, because setFileLayout may build the
        // content strip, whose icon clicks go to mStreamListItemListener set just above.
        setEvent();
        setFileLayout(items, streamItemViewHolder, columnCount);
    }

    /**
     * Tags selfView, the check icon and the menu button of each holder with its list position;
     * each listener reads that tag back to find the StreamFile in mItems.
     */
    private void setEvent() {
        for( int i = 0 ; i < mStreamItemViewHolder.size() ; i++ ){
            WHStreamItemViewHolder holder = mStreamItemViewHolder.get(i);
            if( holder.selfView != null ) {
                holder.selfView.setTag(i); // set position as tag.
                holder.selfView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        int pos = (Integer) view.getTag();
                        // Positions past the end of mItems, such as an INVISIBLE spare cell, are
                        // ignored.
                        if (mItems.size() > pos) {
                            mStreamListItemListener.onListSelected(mItems.get(pos));
                        }
                    }
                });
            }

            if( holder.mCheck != null ) {
                holder.mCheck.setTag( i );
                holder.mCheck.setOnClickListener( new View.OnClickListener() {

                    @Override
                    public void onClick( View view ) {
                        int pos = (Integer) view.getTag();

                        if( mItems.size() > pos ){
                            // The checked flag is flipped on the model first, mirrored into the
                            // icon's activated state, and only then reported, so the listener sees
                            // the new value.
                            boolean checked = !mItems.get( pos ).isChecked();

                            mItems.get( pos ).setChecked( checked );
                            view.setActivated( checked );
                            mStreamListItemListener.onCheckboxChecked(  mItems.get(pos) );
                        }
                    }
                } );
            }

            if( holder.mContentMenuButtonArea != null ) {
                holder.mContentMenuButtonArea.setTag(i);
                holder.mContentMenuButtonArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is told which item's menu to toggle; nothing here flips
                        // isContentMenuOn, so the strip changes only on the next setLayout or
                        // setContentMenuON/Off call.
                        int pos = (Integer) view.getTag();
                        if (mStreamListItemListener != null)
                            mStreamListItemListener.setContentMenuOnOffFIle(mItems.get(pos));
                    }
                });
            }
        }
    }

    /**
     * Inflates one icon layout and appends it to the strip after the preceding spacer or icon, so
     * call order is the on-screen left-to-right order.
     */
    private void addIcon(int id,View.OnClickListener listener) {
        View child = inflate(getContext(), id, null);
        // The view id is set to the layout resource id. contentMenuClickListener therefore hands
        // onClickContentMenu the R.layout id of the tapped icon, and that id is how the action is
        // told apart.
        child.setId(id);
        child.setOnClickListener(listener);
        mContentMenuIcon.addView(child);
    }


    private void setFileLayout(ArrayList<WHGetStreamFileListDataSet.StreamFile> items, ArrayList<WHStreamItemViewHolder> streamItemViewHolders, int columnCount) {
        WHGetStreamFileListDataSet.StreamFile item = null;
        WHStreamItemViewHolder contentMenuVisibleViewHolder = null;
        int thumbIconPx = 0;
        int newPx = 0;
        // Name text is capped at 160 dp, less the width of a visible new-item badge.
        int maxWidth = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 160, mContext.getResources().getDisplayMetrics() );
        boolean isContentMenu = false;

        // columnCount is used here as the number of slots to fill, as the javadoc says. Slots past
        // the end of mItems are made INVISIBLE so the row keeps its column widths.
        for( int i = 0; i < columnCount; i++ ) {
            if( mItems.size() > i ) {
                item = mItems.get( i );

                WHStreamItemViewHolder viewHolder = null;
                // With fewer holders than slots the method returns at the first missing holder, so
                // the later slots and this pass's content-menu step are skipped.
                if (streamItemViewHolders != null && streamItemViewHolders.size() > i) {
                    viewHolder = streamItemViewHolders.get( i );
                } else {
                    return;
                }

                streamItemViewHolders.get(i).selfView.setVisibility(View.VISIBLE);
                viewHolder.mCheck.setActivated( item.isChecked() );

                // Only "N" is drawn as a folder; every other isFile value, null included, takes
                // the file branch.
                if( "N".equals( item.getIsFile() ) ) {
                    //get Folder Name layout
                    viewHolder.mFolderIcon.setVisibility( ImageView.VISIBLE );
                    viewHolder.mFolderNameArea.setVisibility( RelativeLayout.VISIBLE );
                    viewHolder.mFileNameArea.setVisibility(RelativeLayout.INVISIBLE);
                    viewHolder.mFileThumbnail.setVisibility(ImageView.GONE);
                    viewHolder.mFolderIcon.setVisibility(ImageView.VISIBLE);
                    viewHolder.mFileDateTime.setVisibility(TextView.INVISIBLE);
                    viewHolder.mFileSize.setVisibility( TextView.INVISIBLE);
                    viewHolder.mPlayTime.setVisibility( TextView.INVISIBLE );
                    viewHolder.mPlayTimelayout.setVisibility( LinearLayout.GONE );
                    viewHolder.mFolderName.setText(item.getName());
                    viewHolder.mFolderDateTime.setText(WebhardUtils.formatDateTime(item.getTime()));

                    if( "1".equals(item.getIsNew()) ) {
                        viewHolder.mNewfolder.setVisibility(ImageView.VISIBLE);
                        // At density 2 the cap is 320 px, so a folder name with the new badge gets
                        // 320 − 44 = 276 px, and 320 px without it.
                        thumbIconPx = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 22, mContext.getResources().getDisplayMetrics() );
                    } else {
                        viewHolder.mNewfolder.setVisibility(ImageView.GONE);
                        thumbIconPx = 0;
                    }

                    viewHolder.mFolderName.setMaxWidth(maxWidth-thumbIconPx);

                } else {
                    // The normalized duration is shown in both mPlayTime and mPlayTimeTextView.
                    String playTime = WebhardUtils.normalizeDuration( item.getStreamFileTime() );

                    if( viewHolder.mFileNameArea != null ){
                        RelativeLayout.LayoutParams paramFileName = (RelativeLayout.LayoutParams) viewHolder.mFileNameArea.getLayoutParams();
                        // addRule replaces any earlier value for ALIGN_PARENT_LEFT, so rebinding
                        // the same cell does not pile up rules.
                        paramFileName.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        viewHolder.mFileNameArea.setLayoutParams(paramFileName);
                    }
                    viewHolder.mFolderIcon.setVisibility( ImageView.GONE );
                    viewHolder.mFolderNameArea.setVisibility( RelativeLayout.GONE);
                    viewHolder.mFileNameArea.setVisibility(RelativeLayout.VISIBLE);
                    viewHolder.mFileThumbnail.setVisibility(ImageView.VISIBLE);
                    viewHolder.mFileDateTime.setVisibility( TextView.VISIBLE );
                    viewHolder.mFileSize.setVisibility( TextView.VISIBLE );
                    viewHolder.mPlayTime.setVisibility( TextView.VISIBLE );
                    viewHolder.mPlayTimelayout.setVisibility( LinearLayout.VISIBLE );

                    viewHolder.mFileDateTime.setText( WebhardUtils.formatDateTime(item.getStreamFileDate()));
                    viewHolder.mFileSize.setText(item.getFileSize());
                    viewHolder.mPlayTime.setText( playTime );

                    viewHolder.mFileName.setText( item.getStreamFileName() );
                    viewHolder.mPlayTimeTextView.setText( playTime );

                    if( "1".equals( item.getIsNew() ) ) {
                        // Files reserve 15 dp for the badge, so at density 2 the file name is
                        // capped at 320 − 30 = 290 px.
                        newPx = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics() );
                        viewHolder.mNewfile.setVisibility( ImageView.VISIBLE );
                    }else{
                        viewHolder.mNewfile.setVisibility( ImageView.GONE );
                        newPx = 0;
                    }

                    viewHolder.mFileName.setMaxWidth( maxWidth - newPx );

                    // The placeholder goes in before the download starts, so a reused cell never
                    // keeps the previous item's bitmap while loading or when the URL fails the
                    // check.
                    viewHolder.mFileThumbnail.setImageResource(R.drawable.webhard_grid_view_thumbl);
                    imageDownload( item.getThumbnailUrl(), item.getThumbnailSeq(), viewHolder.mFileThumbnail );
                }

                // The pointer arrow is hidden by default; setContentMenuON shows it again for the
                // cell whose menu is on.
                viewHolder.mContentMenuArrow.setVisibility(View.GONE);

                // The static list is rebuilt for this item; if several items have the menu on, the
                // last one processed decides both the list and contentMenuVisibleViewHolder.
                if (item.isContentMenuOn()) {
                    if( mContentMenuList == null ){
                        mContentMenuList = new ArrayList<>();
                    }else{
                        mContentMenuList.clear();
                    }

                    isContentMenu = true;

                    // Here only "Y" gets the four-entry file menu; any other value gets the
                    // three-entry folder menu.
                    if( "Y".equals( item.getIsFile() ) ) {
                        contentMenuVisibleViewHolder = viewHolder;
                        for( String menuName : mDefaultFileContentMenuList ) {
                            mContentMenuList.add(menuName);
                        }
                    } else {
                        contentMenuVisibleViewHolder = viewHolder;
                        for( String menuName : mDefaultFolderContentMenuList ) {
                            mContentMenuList.add(menuName);
                        }
                    }

                    viewHolder.mContentMenuButton.setBackgroundResource(R.drawable.ic_arrow_up_default);
                    isContentMenu = true;
                } else {
                    // Passing isContentMenu means the shared strip is hidden only if no earlier
                    // cell in this row had its menu on; after that, a later cell resets only its
                    // own arrow and selection.
                    setContentMenuOff(viewHolder, isContentMenu);
                    viewHolder.mContentMenuButton.setBackgroundResource(R.drawable.ic_arrow_down_default);
                }

            } else {
                // Spare slots are made INVISIBLE so the row keeps its column widths.
                if (streamItemViewHolders != null && streamItemViewHolders.size() > i) {
                    streamItemViewHolders.get( i ).selfView.setVisibility(View.INVISIBLE);
                }
            }

            // isContentMenu never resets inside the loop, so once a menu-on item is seen,
            // setContentMenuON runs on every later pass and rebuilds the strip each time for the
            // current contentMenuVisibleViewHolder.
            if (isContentMenu) {
                setContentMenuON(contentMenuVisibleViewHolder, isContentMenu);
            }
        }

    }


    /**
     * Marks the holder's cell as selected, with an up arrow and its pointer arrow shown. With bOn
     * it also rebuilds the strip from mContentMenuList, shows it, and hides the divider line.
     */
    public void setContentMenuON(WHStreamItemViewHolder viewHolder, boolean bOn) {
        mIsSelect = true;
        if (viewHolder != null) {
            viewHolder.mContentMenuButton.setBackgroundResource(R.drawable.ic_arrow_up_default);
            viewHolder.mContentMenuArrow.setVisibility(View.VISIBLE);
            viewHolder.mStreamingGridLayout.setSelected(true);
        }
        if (bOn) {
            // mWidth is the screenWidth given to setLayout. When it is 0, the menu code falls back
            // to sDisWitdh.
            setContentsMenuList( mContentMenuList, mWidth);
            mContentMenu.setVisibility(View.VISIBLE);
            mContentMenuLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reverses setContentMenuON for one cell; the strip is hidden and the divider shown only when
     * bOn is false.
     */
    public void setContentMenuOff(WHStreamItemViewHolder viewHolder, boolean bOn) {
        mIsSelect = false;
        if (viewHolder != null) {
            viewHolder.mContentMenuButton.setBackgroundResource(R.drawable.ic_arrow_down_default);
            viewHolder.mStreamingGridLayout.setSelected(false);
            viewHolder.mContentMenuArrow.setVisibility(View.GONE);
        }
        if (!bOn) {
            mContentMenu.setVisibility(View.GONE);
            mContentMenuLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The passed list is adopted only when the static list exists but is empty; from
     * setContentMenuON, menuList is mContentMenuList itself, so nothing changes. Resetting
     * mIsSetContentMenu forces setContentMenu to rebuild.
     */
    public void setContentsMenuList(ArrayList<String> menuList, int width) {
        if( mContentMenuList != null && mContentMenuList.size() < 1 ){
            mContentMenuList = menuList;
        }

        mIsSetContentMenu = false;
        setContentMenu(width);
    }

    /**
     * Clears the strip and lays it out as edge spacer, icons separated by gaps, edge spacer, with
     * edge sizes chosen by entry count. Counts outside 1 to 6, including an empty or null list,
     * leave the strip empty.
     */
    private void setContentMenu(int width) {
        if (!mIsSetContentMenu) {
            mContentMenuIcon.removeAllViews();
            int count = -1;

            if( mContentMenuList != null ) {
                count = mContentMenuList.size();
            }

            switch (count) {
                case 1:
                if( width == 0 ){
                    width = sDisWitdh;
                }
                // A single icon is centred: with width W each edge is (W − pixelFromDP(57.2)) / 2
                // in integer division, and no gap follows the lone icon.
                int startEndPx1 = (width - pixelFromDP(mIconWidth))/2;
                    addStartEndView(startEndPx1, mContentMenuIcon, getContext());
                    addContentMenuIcon(count, mContentMenuList, 0.1f, width);
                    addStartEndView(startEndPx1, mContentMenuIcon, getContext());
                    break;
                case 2:
                    int startEndPx2 = pixelFromDP(35.0f);
                    addStartEndView(startEndPx2, mContentMenuIcon, getContext());
                    addContentMenuIcon(count, mContentMenuList, 70.0f, width);
                    addStartEndView(startEndPx2, mContentMenuIcon, getContext());
                    break;
                case 3:
                    int startEndPx3 = pixelFromDP(24.2f);
                    addStartEndView(startEndPx3, mContentMenuIcon, getContext());
                    addContentMenuIcon(count, mContentMenuList, 48.4f, width);
                    addStartEndView(startEndPx3, mContentMenuIcon, getContext());
                    break;
                case 4:
                    // Four icons use the same 24.2 dp edges as three; only the icon total and the
                    // number of gaps differ inside addContentMenuIcon.
                    int startEndPx4 = pixelFromDP(24.2f);
                    addStartEndView(startEndPx4, mContentMenuIcon, getContext());
                    addContentMenuIcon(count, mContentMenuList, 48.4f, width);
                    addStartEndView(startEndPx4, mContentMenuIcon, getContext());
                    break;
                case 5:
                    int startEndPx5 = pixelFromDP(6.6f);
                    addStartEndView(startEndPx5, mContentMenuIcon, getContext());
                    addContentMenuIcon(count, mContentMenuList, 13.2f, width);
                    addStartEndView(startEndPx5, mContentMenuIcon, getContext());
                    break;
                case 6:
                    int startEndPx6 = pixelFromDP(6.0f);
                    addStartEndView(startEndPx6, mContentMenuIcon, getContext());
                    addContentMenuIcon(count, mContentMenuList, 12.0f, width);
                    addStartEndView(startEndPx6, mContentMenuIcon, getContext());
                    break;
            }
        }
        mIsSetContentMenu = true;
    }

    /**
     * Clearing the tag detaches any task still running for this ImageView. The new task becomes
     * the tag, and onPostExecute applies a bitmap only while the tag is still that task, so a late
     * result from an earlier bind is dropped.
     */
    private void imageDownload( String url, String key, ImageView imageView ){
        imageView.setTag( null );
        boolean isValidateUrl = false;
        if( url != null ) {
            // Any URL containing "http" passes; a null or other URL starts no task, and the
            // placeholder stays.
            if( url.contains( "https" ) || url.contains( "http" ) ){
                isValidateUrl = true;
            }
        }
        if( isValidateUrl ) {
            ImageDownloadTask task = new ImageDownloadTask( url, key, imageView );
            imageView.setTag( task );
            task.execute();
        }
    }

    /**
     * edgeSpaceDp is always twice the edge spacer of the same case (35 and 70, 24.2 and 48.4,
     * 6.6 and 13.2, 6 and 12). It stands for both edge spacers in the gap formula.
     */
    private void addContentMenuIcon(final int count, final ArrayList<String> contentMenuList, float edgeSpaceDp, int width) {
        float menuIconWidth = 0;
        int viewWidth = 0;
        // Reports the tapped icon's id, which addIcon set to its layout id, together with the
        // first item in mItems whose menu is on.
        View.OnClickListener contentMenuClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                if (mStreamListItemListener != null) {
                    for (WHGetStreamFileListDataSet.StreamFile streamFile : mItems) {
                        if( streamFile.isContentMenuOn() ) {
                            mStreamListItemListener.onClickContentMenu(streamFile, view.getId());
                            break;
                        }
                    }
                }
            }
        };

        // Six icons count as a fixed 306 dp instead of 6 × 57.2 = 343.2 dp; other counts use count
        // × 57.2, for example 228.8 dp for four.
        if( count == 6 ) {
            menuIconWidth = 306.0f;
        } else {
            menuIconWidth = mIconWidth * count;
        }

        if( width == 0 ){
            width = sDisWitdh;
        }

        // Setting Between Width
        if( count <= 1 ) {
            viewWidth = width - pixelFromDP(menuIconWidth) - pixelFromDP(edgeSpaceDp);
        } else {
            // Gaps sit only between icons, so the leftover width is split count − 1 ways: for the
            // four-entry file menu, gap = (W − pixelFromDP(228.8) − pixelFromDP(48.4)) / 3.
            viewWidth = (width - pixelFromDP(menuIconWidth) - pixelFromDP(edgeSpaceDp)) / (count-1);
        }

        for (int i = 0; i < count; i++) {
            String menuString = contentMenuList.get(i);
            if (menuString != null) {
                // The rename icon follows the first item whose menu is on: "Y" gives the
                // file-rename layout, and any other value or no such item gives the folder-rename
                // layout.
                if (menuString.equals("rename")) {
                    boolean isFile = false;
                    for (WHGetStreamFileListDataSet.StreamFile streamFile : mItems) {
                        if( streamFile.isContentMenuOn() ) {
                            if( "Y".equals( streamFile.getIsFile() ) ) {
                                isFile = true;
                            }
                            break;
                        }
                    }

                    if( isFile ) {
                        addIcon(R.layout.content_menu_filerename_icon,contentMenuClickListener);
                    } else {
                        addIcon(R.layout.content_menu_foldername_icon,contentMenuClickListener);
                    }

                    // A gap follows every recognized icon except the last; an unrecognized or null
                    // name adds neither an icon nor a gap.
                    if (count - 1 > i) {
                        addStartEndView(viewWidth, mContentMenuIcon, getContext());
                    }
                } else if (menuString.equals("move")) {
                    addIcon(R.layout.content_menu_move_icon,contentMenuClickListener);
                    if (count - 1 > i) {
                        addStartEndView(viewWidth, mContentMenuIcon, getContext());
                    }
                } else if (menuString.equals("delete")) {
                    addIcon(R.layout.content_menu_delete_icon,contentMenuClickListener);
                    if (count - 1 > i) {
                        addStartEndView(viewWidth, mContentMenuIcon, getContext());
                    }
                } else if (menuString.equals("share")) {
                    addIcon(R.layout.content_menu_share_icon,contentMenuClickListener);
                    if (count - 1 > i) {
                        addStartEndView(viewWidth, mContentMenuIcon, getContext());
                    }
                }
            }
        }
    }

    public void setmWith( int with ){
        mWith = with;
    }

    public void destroy(){

    }

    /**
     * Loads one thumbnail for a bound cell and keeps the ImageView so onPostExecute can check that
     * the cell's tag still points at this task.
     */
    private class ImageDownloadTask extends WorkerTask<Void, Void, Bitmap>{

        private String mUrl;
        private String mCacheKey;
        private ImageView mImageView;

        public ImageDownloadTask( String url, String cacheKey, ImageView imageView ){
            mUrl = url;
            mCacheKey = cacheKey;
            mImageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap resultBitmap = null;
            // With no cached thumbnail under the cache key, it is fetched under that key;
            // otherwise the cached copy is loaded by URL, and a null result falls back to
            // fetching.
            if( !ThumbnailLoader.hasCachedThumbnail( mContext, mCacheKey ) ) {
                resultBitmap = ThumbnailLoader.fetchThumbnail( mContext, mUrl, mCacheKey);
            } else {
                resultBitmap = ThumbnailLoader.loadCachedThumbnail( mContext, mUrl);
                if( resultBitmap == null ) {
                    resultBitmap = ThumbnailLoader.fetchThumbnail( mContext, mUrl, mCacheKey);
                }
            }

            return resultBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap leaves the placeholder in place, and the tag check drops results for a
            // cell that was rebound or cleared by imageDownload since this task started.
            if( bitmap != null && mImageView.getTag() == this ) {
                mImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Views of one grid cell, found once in createStreamItemHolder so binding never searches the
     * tree again; selfView is the inflated cell root that carries the position tag and the click
     * listener.
     */
    public class WHStreamItemViewHolder {
        View selfView;
        LinearLayout mStreamingGridLayout;
        View mSpace;
        View mSpaceBottom;
        RelativeLayout mFileNameArea;
        RelativeLayout mFolderNameArea;
        ImageView mFileThumbnail;
        ImageView mFolderIcon;
        ImageView mCheck;
        ImageView mNewfile;
        ImageView mNewfolder;
        RelativeLayout mContentMenuButtonArea;
        ImageView mContentMenuButton;
        TextView mFileName;
        TextView mFolderName;
        TextView mFolderDateTime;
        TextView mFileSize;
        TextView mFileDateTime;
        TextView mPlayTime;
        LinearLayout mPlayTimelayout;
        TextView mPlayTimeTextView;
        ImageView mContentMenuArrow;
        int mIndex = 0;
    }
}

/*
 * Builds one row of a streaming file list, for either a folder or a file, and optionally shows a
 * strip of action icons under it. The constructor only inflates the layout. `setLayout` must run
 * next: it looks up the child views, wires the row, checkbox and menu-button clicks to the
 * `OnStreamFileListener`, and fills the row from the `StreamFile`. For files, the thumbnail loads
 * on a `WorkerTask` through `ThumbnailLoader`, and a tag on the `ImageView` keeps a stale result
 * from landing on a rebound row. When the item's content-menu flag is on, the shared static menu
 * list is refilled and the icons are laid out with spacer views across the given width.
 */
package lg.webhard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.listener.OnListToggleListener;
import lg.webhard.controller.listener.OnStreamFileListener;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet.StreamFile;
import lg.webhard.utils.ThumbnailLoader;
import lg.webhard.controller.BaseActivity;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.utils.WorkerTask;

public class WHStreamListItemView extends WHtemView {

    public static final int NORMAL = 0;
    public static final int GROUP = 1;
    /**
     * Static, so every row shares one list. `setFileLayout` clears and refills it each time it
     * binds a row whose menu is on, and the most recent such bind decides its contents.
     */
    public static ArrayList<String> mContentMenuList = new ArrayList<>();
    private static final int CLICK_LIST_ITEM = 1;
    private static final int CLICK_CHECK_BOX = 2;
    private static final int CLICK_CONTENT_MENU_BUTTON = 3;
    /**
     * Menu keys that `addContentMenuIcon` maps to icon layouts. Files get four entries and folders
     * get three, which picks case 4 or case 3 in `setContentMenu`.
     */
    public static String[] mDefaultContentMenuListForFile = {"rename", "move", "share", "delete"};
    public static String[] mDefaultContentMenuListForFolder = {"rename", "move", "delete"};
    /**
     * Width of one menu icon in dp. It is used to size the icon strip and to center a lone icon.
     */
    private final float mIconWidth = 57.2f;
    private RelativeLayout mContentMenu, mCheckArea;
    private ImageView mCheck, mNewfile;
    private ImageView mFileThumbnail, mFolderIcon;
    private TextView mFileType, mName, mFileSize, mFileDateTime, mPlayTimeTextView, mPlayTime;
    private LinearLayout mContentMenuIcon;
    private RelativeLayout mStreamingList;
    private LinearLayout mPlayTimeLayout;
    private HorizontalScrollView mScrollView;
    private ImageView mContentMenuButton;
    private LinearLayout mContentMenuButtonArea;
    private boolean mIsSelect = false;

    private boolean mIsSetContentMenu = false;
    private boolean mIsContentMenuVisible = false;
    private boolean mLocalMode = false;
    private OnListToggleListener mOnOffListener = null;
    private int mWidth = 0;
    private StreamFile mItem = null;
    private OnStreamFileListener mStreamListItemListener = null;
    private final int mVertical = 0;
    private final int mHorizontal = 1;
    private int mWith = 0;
    private Context mContext;

    /**
     * Child view fields stay null here until `setLayout` calls `getItemLayouts`, so `setLayout`
     * must precede every other method that touches them.
     */
    public WHStreamListItemView(Context context, StreamFile item) {
        super(context);
        mContext = context;
        inflate(context, R.layout.webhard_video_streaming_list_item, this);
        mItem = item;
    }

    /**
     * The order matters: `setEvent` and `setFileLayout` dereference the fields that
     * `getItemLayouts` fills. A width of 0 makes the menu layout fall back to `sDisWitdh`.
     */
    public void setLayout(StreamFile item, OnStreamFileListener listener,
                          int width) {
        mItem = item;
        mWidth = width;
        mStreamListItemListener = listener;
        getItemLayouts();
        setEvent();
        setFileLayout();
    }

    /**
     * Hands every child view looked up by `getItemLayouts` to `BaseActivity.unbindView`, so it
     * should only run after `setLayout`.
     */
    public void destroy() {
        BaseActivity.unbindView(mFileThumbnail);
        BaseActivity.unbindView(mFolderIcon);
        BaseActivity.unbindView(mCheck);
        BaseActivity.unbindView(mNewfile);
        BaseActivity.unbindView(mContentMenuButton);
        BaseActivity.unbindView(mFileType);
        BaseActivity.unbindView(mName);
        BaseActivity.unbindView(mFileDateTime);

        BaseActivity.unbindView(mFileSize);
        BaseActivity.unbindView(mStreamingList);
        BaseActivity.unbindView(mContentMenuButtonArea);
        BaseActivity.unbindView(mContentMenu);
        BaseActivity.unbindView(mCheckArea);
        BaseActivity.unbindView(mScrollView);
        BaseActivity.unbindView(mPlayTimeTextView);
        BaseActivity.unbindView(mPlayTimeLayout);
        BaseActivity.unbindView(mContentMenuIcon);
        BaseActivity.unbindView(mPlayTime);
    }

    private void getItemLayouts() {
        mFileThumbnail = (ImageView) findViewById(R.id.file_thumb);
        mFolderIcon = (ImageView) findViewById(R.id.folder_icon);
        mFileType = (TextView) findViewById(R.id.filetype);
        mCheckArea = (RelativeLayout) findViewById(R.id.file_check_area);
        mCheck = (ImageView) findViewById(R.id.file_check);
        mNewfile = (ImageView) findViewById(R.id.new_file_icon);
        mContentMenuButtonArea = (LinearLayout) findViewById(R.id.streaming_list_btn);
        mContentMenuButton = (ImageView) findViewById(R.id.streaming_list_btn_img);
        mName = (TextView) findViewById(R.id.file_name);
        mFileSize = (TextView) findViewById(R.id.file_size);
        mFileDateTime = (TextView) findViewById(R.id.file_date_time);
        mPlayTime = (TextView) findViewById(R.id.play_time);
        mStreamingList = (RelativeLayout) findViewById(R.id.streaming_list);
        mContentMenu = (RelativeLayout) findViewById(R.id.contentmenu);
        mPlayTimeLayout = (LinearLayout) findViewById(R.id.file_play_time_layout);
        mPlayTimeTextView = (TextView) findViewById(R.id.file_play_time_text_view);
        mContentMenuIcon = (LinearLayout) findViewById(R.id.content_menu_iconarea);
        mScrollView = (HorizontalScrollView) findViewById(R.id.content_menu_scrollview);
    }


    /**
     * The row and checkbox handlers call the listener without a null check, so `setLayout` needs a
     * non-null listener before the user can tap.
     */
    private void setEvent() {
        mCheckArea.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Flips the item's checked state and the check image's activated state together
                // before notifying, so the listener sees the new state.
                boolean check = mItem.isChecked();
                mItem.setChecked(!check);
                mCheck.setActivated(!check);
                mStreamListItemListener.onCheckboxChecked(mItem);
            }
        });
        mStreamingList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mStreamListItemListener.onListSelected(mItem);
            }
        });
        mContentMenuButtonArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mStreamListItemListener.setContentMenuOnOffFIle(mItem);

            }
        });
    }

    /**
     * The layout resource id doubles as the view id. `onClickContentMenu` therefore receives, for
     * example, `R.layout.content_menu_move_icon` to tell which action was tapped.
     */
    private void addIcon(int iconId, OnClickListener listener) {
        View icon = inflate(getContext(), iconId, null);
        icon.setId(iconId);
        icon.setOnClickListener(listener);
        mContentMenuIcon.addView(icon);
    }

    private void setFileLayout() {
        int fileNameMargine = 0;
        // Screen width in pixels. The name may use all of it, or 210dp less when the new-file
        // badge shows: at density 2 on a 1080px screen, that gives 1080 - 420 = 660px.
        final int maxRight = mContext.getResources().getDisplayMetrics().widthPixels;
        mCheck.setActivated(mItem.isChecked());
        // Only `"N"` marks a folder; any other value, null included, takes the file branch, since
        // `"N".equals` tolerates null.
        if ("N".equals(mItem.getIsFile())) {
            // 폴더일때
            mFileThumbnail.setVisibility(View.GONE);
            mFolderIcon.setVisibility(View.VISIBLE);
            mFileSize.setVisibility(View.GONE);
            mPlayTime.setVisibility(View.GONE);
            mName.setText(mItem.getName());
            mFileDateTime.setText(WebhardUtils.formatDateTime(mItem.getTime()));
            mPlayTimeLayout.setVisibility(View.GONE);
        } else {
            // 파일일때
            String duration = WebhardUtils.normalizeDuration(mItem.getStreamFileTime());
            mFileThumbnail.setVisibility(View.VISIBLE);
            mFolderIcon.setVisibility(View.GONE);
            mFileSize.setVisibility(View.VISIBLE);
            mPlayTime.setVisibility(View.VISIBLE);
            mPlayTimeLayout.setVisibility(View.VISIBLE);
            mFileDateTime.setText(WebhardUtils.formatDateTime(mItem.getStreamFileDate()));
            mFileSize.setText(mItem.getFileSize());
            mPlayTime.setText(duration);
            mPlayTimeTextView.setText(duration);
            mName.setText(mItem.getStreamFileName());
            // Sets the placeholder before loading, so a reused row does not keep an earlier item's
            // thumbnail while the download runs or if it yields nothing.
            mFileThumbnail.setImageResource(R.drawable.webhard_grid_view_thumbl);
            imageDownload(mItem.getThumbnailUrl(), mItem.getThumbnailSeq(), mFileThumbnail);
        }

        if ("1".equals(mItem.getIsNew())) {
            mNewfile.setVisibility(View.VISIBLE);
            fileNameMargine = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, mContext.getResources().getDisplayMetrics());
        } else {
            mNewfile.setVisibility(View.GONE);
        }
        mName.setMaxWidth(maxRight - fileNameMargine);

        // With the menu on, the shared list is emptied and refilled with the folder or file keys.
        // It is then laid out and the row is switched to its selected look.
        if (mItem.isContentMenuOn()) {
            if (mContentMenuList == null) {
                mContentMenuList = new ArrayList<>();
            } else if (mContentMenuList.size() > 0) {
                mContentMenuList.clear();
            }

            if ("N".equals(mItem.getIsFile())) {
                for (String str : mDefaultContentMenuListForFolder) {
                    mContentMenuList.add(str);
                }
            } else {
                for (String str : mDefaultContentMenuListForFile) {
                    mContentMenuList.add(str);
                }
            }
            setContentsMenuList(mContentMenuList, mWidth);
            setContentMenuON();
        } else {
            setContentMenuOff();
        }
    }

    /**
     * Marks the row selected, shows the icon strip and turns the toggle arrow up.
     * `setContentMenuOff` undoes each of these.
     */
    public void setContentMenuON() {
        mIsSelect = true;
        mStreamingList.setSelected(true);
        mContentMenu.setVisibility(View.VISIBLE);
        mContentMenuButton.setBackgroundResource(R.drawable.ic_arrow_up_default);
    }

    public void setContentMenuOff() {
        mIsSelect = false;
        mStreamingList.setSelected(false);
        mContentMenu.setVisibility(View.GONE);
        mContentMenuButton.setBackgroundResource(R.drawable.ic_arrow_down_default);
    }

    /**
     * The argument replaces the shared list only when that list is empty. From `setFileLayout` the
     * argument is the shared list itself. Clearing `mIsSetContentMenu` forces `setContentMenu` to
     * rebuild.
     */
    public void setContentsMenuList(ArrayList<String> menuList, int width) {
        if (mContentMenuList != null && mContentMenuList.size() < 1) {
            mContentMenuList = menuList;
        }

        mIsSetContentMenu = false;
        setContentMenu(width);
    }

    /**
     * Rebuilds the strip as an edge spacer, the icons with gaps between them, and another edge
     * spacer. A null list gives count -1, and counts outside 1 to 6 add nothing. The flag is set
     * either way.
     */
    private void setContentMenu(int width) {
        if (!mIsSetContentMenu) {
            mContentMenuIcon.removeAllViews();
            int count = -1;
            if (mContentMenuList != null) {
                count = mContentMenuList.size();
            }

            int dimens = 0;
            switch (count) {
                case 1:
                    // A lone icon is centered: each edge spacer gets half of what is left of the
                    // width after one icon.
                    if (width == 0) {
                        width = sDisWitdh;
                    }
                    dimens = (width - pixelFromDP(mIconWidth)) / 2;
                    addStartEndView(dimens, mContentMenuIcon, getContext());
                    addContentMenuIcon(count, mContentMenuList, 0.1f, width);
                    addStartEndView(dimens, mContentMenuIcon, getContext());

                    break;

                case 2:
                    // Each `needSpaceDP` passed below equals twice the edge spacer (70 = 2 × 35,
                    // 48.4 = 2 × 24.2), so `addContentMenuIcon` can split the remaining width
                    // among the inner gaps.
                    dimens = pixelFromDP(35);
                    addStartEndView(dimens, mContentMenuIcon, getContext());
                    addContentMenuIcon(count, mContentMenuList, 70, width);
                    addStartEndView(dimens, mContentMenuIcon, getContext());

                    break;

                case 3:
                    // Cases 3 and 4 use the same edge spacer and reserve; only the number of icons
                    // differs.
                    dimens = pixelFromDP(24.2f);

                    addStartEndView(dimens, mContentMenuIcon, getContext());
                    addContentMenuIcon(count, mContentMenuList, 48.4f, width);
                    addStartEndView(dimens, mContentMenuIcon, getContext());

                    break;

                case 4:
                    dimens = pixelFromDP(24.2f);

                    addStartEndView(dimens, mContentMenuIcon, getContext());
                    addContentMenuIcon(count, mContentMenuList, 48.4f, width);
                    addStartEndView(dimens, mContentMenuIcon, getContext());

                    break;

                case 5:
                    // Five or six icons leave little room, so the edge spacers shrink to 6.6dp and
                    // 6dp.
                    dimens = pixelFromDP(6.6f);
                    addStartEndView(dimens, mContentMenuIcon, getContext());
                    addContentMenuIcon(count, mContentMenuList, 13.2f, width);
                    addStartEndView(dimens, mContentMenuIcon, getContext());

                    break;
                case 6:
                    dimens = pixelFromDP(6.0f);
                    addStartEndView(dimens, mContentMenuIcon, getContext());
                    addContentMenuIcon(count, mContentMenuList, 12, width);
                    addStartEndView(dimens, mContentMenuIcon, getContext());

                    break;
                default:
                    break;
            }
        }

        mIsSetContentMenu = true;
    }

    public void setContentMenu(OnListToggleListener listener) {
        mOnOffListener = listener;
    }

    /**
     * Clearing the tag first detaches any earlier task on this `ImageView`, whose result then
     * fails the tag check in `onPostExecute`. Only URLs containing `"http"` start a download;
     * others keep the placeholder.
     */
    private void imageDownload(String url, String key, ImageView imageView) {
        imageView.setTag(null);
        if (url != null && (url.contains("https") || url.contains("http"))) {
            ImageDownloadTask task = new ImageDownloadTask(url, key, imageView);
            // The tag is set before `execute`, so the task's own identity check can match once it
            // finishes.
            imageView.setTag(task);
            task.execute();
        }
    }

    /**
     * Loads one thumbnail off the UI thread and applies it only if the `ImageView` still carries
     * this task as its tag.
     */
    private class ImageDownloadTask extends WorkerTask<Void, Void, Bitmap> {
        private ImageView mImageView;
        private String mUrl;
        private String mCacheKey;

        public ImageDownloadTask(String url, String key, ImageView imageView) {
            mUrl = url;
            mCacheKey = key;
            mImageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap thumb;
            // The cache is checked by key. If the cached load returns null, the thumbnail is
            // fetched as though it were not cached.
            if (!ThumbnailLoader.hasCachedThumbnail(mContext, mCacheKey)) {
                thumb = ThumbnailLoader.fetchThumbnail(mContext, mUrl, mCacheKey);
            } else {
                thumb = ThumbnailLoader.loadCachedThumbnail(mContext, mUrl);
                if (thumb == null) {
                    thumb = ThumbnailLoader.fetchThumbnail(mContext, mUrl, mCacheKey);
                }
            }
            return thumb;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // A null result keeps the placeholder already shown, and a task the row was rebound
            // away from sets nothing.
            if (bitmap != null && mImageView.getTag() == this) {
                mImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Adds the icons for the first `count` keys. The gap between neighbours is what remains of
     * `width` after the icons and the reserved edge space, divided by `count - 1`. Example in dp:
     * width 360 with four icons gives 360 - 228.8 - 48.4 = 82.8, so each of the three gaps is
     * 27.6.
     */
    private void addContentMenuIcon(int count, ArrayList<String> list, float needSpaceDP, int width) {
        OnClickListener contentMenuClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row handlers, this checks the listener for null, so taps on a row
                // bound without a listener do nothing.
                if (mStreamListItemListener != null) {
                    mStreamListItemListener.onClickContentMenu(mItem, v.getId());
                }
            }
        };

        float iconSpaceDP = 0;

        // Six icons use a fixed 306dp of icon space instead of 6 × 57.2 = 343.2, leaving positive
        // gaps on narrower widths.
        if (count == 6) {
            iconSpaceDP = 306.0f;
        } else {
            iconSpaceDP = mIconWidth * count;
        }

        if (width == 0) {
            width = sDisWitdh;
        }
        int dimens = 0;

        // With one icon there are no inner gaps, so `dimens` is never used by the loop.
        if (count <= 1) {
            dimens = width - pixelFromDP(iconSpaceDP) - pixelFromDP(needSpaceDP);
        } else {
            dimens = (width - pixelFromDP(iconSpaceDP) - pixelFromDP(needSpaceDP)) / (count - 1);
        }

        for (int i = 0; i < count; i++) {
            String menu = list.get(i);
            // Null or unknown keys add neither an icon nor a gap.
            if (menu == null) {
                continue;
            } else if (menu.equals("rename")) {
                // `"Y"` picks the file-rename icon; any other value picks the folder one.
                if (mItem.getIsFile().equals("Y")) {
                    addIcon(R.layout.content_menu_filerename_icon, contentMenuClickListener);
                } else {
                    addIcon(R.layout.content_menu_foldername_icon, contentMenuClickListener);
                }

                // A gap follows every icon except the last, so the closing edge spacer sits
                // directly after it.
                if (count - 1 > i) {
                    addStartEndView(dimens, mContentMenuIcon, getContext());
                }
            } else if (menu.equals("move")) {
                addIcon(R.layout.content_menu_move_icon, contentMenuClickListener);

                if (count - 1 > i) {
                    addStartEndView(dimens, mContentMenuIcon, getContext());
                }
            } else if (menu.equals("delete")) {
                addIcon(R.layout.content_menu_delete_icon, contentMenuClickListener);

                if (count - 1 > i) {
                    addStartEndView(dimens, mContentMenuIcon, getContext());
                }
            } else if (menu.equals("share")) {
                addIcon(R.layout.content_menu_share_icon, contentMenuClickListener);

                if (count - 1 > i) {
                    addStartEndView(dimens, mContentMenuIcon, getContext());
                }
            }
        }
    }
}

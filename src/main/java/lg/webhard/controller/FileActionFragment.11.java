package lg.webhard.controller;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.dataset.ContentItem;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.OnEventWebViewListener;
import lg.webhard.controller.listener.OnContentListener;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHEventListDataSet;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.WebhardUtils;

/**
 * Handles the per-item content menu, event banner taps and the back-to-top button for the current
 * webhard folder.
 */
public class FileActionFragment extends BaseFragment implements View.OnClickListener {
    private ContentItem selectedItem = new ContentItem();
    private WHMakeProgress progress = null;
    public WebhardPathData currentFolder = null;
    private WHNetwork infoNetwork = null;
    private WHContents contents = null;
    private TimeoutTimer idleTimer;
    private boolean backToTopEnabled = true;
    private WHOnContentsListener contentsListener;

    private class ContentMenuListener implements OnContentListener {

        @Override

        public void onClickContentMenu(ContentItem item, int event) {
            // The item is recorded for every event, including ones that return early or fall
            // through with no matching case.
            selectedItem = item;

            switch (event) {
                case R.layout.content_menu_upload_icon:
                    // List mode 0 with a logged-out download file box cannot upload, so only the
                    // login dialog is shown and nothing is sent.
                    if (currentFolder.getCurrentListMode() == 0
                            && getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
                            showLoginRequiredDialog();
                        return;
                    }
                    upload(item);
                    break;
                case R.layout.content_menu_info_icon:
                    if (item.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
                        // Files pass true,false and every other type passes false,true. The
                        // request is registered with the progress before it is shown.
                        infoNetwork = contents.getFileInfoInfo(contentsListener,
                            currentFolder.getAddFile(item.getItem().getFileName()), null, true, false,
                            item.getItem().getSharedId());
                        progress.addNetwork(infoNetwork);
                    } else {
                        infoNetwork = contents.getFileInfoInfo(contentsListener,
                            currentFolder.getAddFile(item.getItem().getFileName()), null, false, true,
                            item.getItem().getSharedId());
                        progress.addNetwork(infoNetwork);
                    }
                    showProgress();
                    break;
                case R.layout.content_menu_foldername_icon:
                    // Renaming needs "W" in the permission string. Incoming shared folders are
                    // refused even when "W" is present.
                    if (WebhardUtils.isNotInPath(item.getItem().getPermission(), "W")) {

                        showMessage(getResources().getString(R.string.userid_no_permission_rename));
                    } else if (item.getItem().getFileType() == FileInfo.FILE_TYPE.SHARE_INCOMMING_FOLDER) {

                        showMessage(getResources().getString(R.string.userid_no_permission_sharedfolder));
                    } else {
                        makeFolderRenameDailog(item);
                    }
                    break;
                case R.layout.content_menu_filerename_icon:
                    Log.d("item.getSharedPath():" + item.getItem().getSharedPath());

                    if (WebhardUtils.isNotInPath(item.getItem().getPermission(), "W")) {

                        showMessage(getResources().getString(R.string.userid_no_permission_rename));
                    } else {
                        makeFileRenameDailog(item);
                    }
                    break;
                case R.layout.content_menu_copy_icon:
                    // Copying only needs "R", unlike move and delete, which need "RW".
                    if (WebhardUtils.isNotInPath(item.getItem().getPermission(), "R")) {

                        showMessage(getResources().getString(R.string.userid_no_permission_copy));
                    } else {
                        showProgress();
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(item.getName());
                        FragmentActivity activity = getActivity();
                        Intent intent = new Intent(activity, FileExplorerActivity.class);
                        intent.putExtra("Alias", item.getItem().getSharedId());
                        intent.putExtra("command", "copy");
                        intent.putExtra("filelist", list);
                        // The explorer gets mode 3 whenever the current list is in mode 0. Any
                        // other mode is passed through unchanged.
                        if (currentFolder.getCurrentListMode() == 0) {
                            intent.putExtra("CurrentListMode", 3);
                        } else {
                            intent.putExtra("CurrentListMode",
                                currentFolder.getCurrentListMode());
                        }
                        intent.putExtra("path", currentFolder.getFullPath());
                        // Every type except FILE, shared folders included, is sent as "folder".
                        intent.putExtra("filetype", item.getItem().getFileType() != FileInfo.FILE_TYPE.FILE ? "folder" : "file");
                        startActivity(intent);
                    }
                    break;
                case R.layout.content_menu_move_icon:
                    if (WebhardUtils.isNotInPath(item.getItem().getPermission(), "RW")) {

                        showMessage(getResources().getString(R.string.userid_no_permission_move));
                    } else {
                        // only the last path segment decides the result
                        boolean isReserved = false;
                        // A null path leaves isReserved false, so the move goes straight to the
                        // explorer.
                        if (item.getPath() != null) {
                            // String.split drops trailing empty strings, so "a/b/" gives ["a","b"]
                            // and "/a/b" gives ["","a","b"]. In both cases "b" is the segment
                            // checked last.
                            String[] split = item.getPath().split("/");
                            for (int i = 0; i < split.length; i++) {
                                isReserved = WebhardUtils.isReservedSegment(split[i]);
                            }
                        }
                        // A reserved path asks for confirmation in a two-button dialog instead of
                        // opening the explorer. No progress is shown on this branch.
                        if (isReserved) {
                            WebhardDialogBuilder dialog = new WebhardDialogBuilder(getActivity());
                            dialog.setTitle(R.string.str_move);
                            dialog.setMessage(R.string.dialog_webhard_group_move_check);
                            dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
                            dialog.setMakeDialogListener(new WebhardGroupMoveDialogListener());
                            dialog.show();
                        } else {
                            // Progress is shown before the explorer activity starts, matching the
                            // copy branch.
                            showProgress();
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(item.getName());
                            FragmentActivity activity = getActivity();
                            Intent intent = new Intent(activity, FileExplorerActivity.class);
                            intent.putExtra("Alias", item.getItem().getSharedId());
                            intent.putExtra("command", "move");
                            intent.putExtra("filelist", list);
                            intent.putExtra("filetype", item.getItem().getFileType() != FileInfo.FILE_TYPE.FILE ? "folder" : "file");
                            if (currentFolder.getCurrentListMode() == 0) {
                                intent.putExtra("CurrentListMode", 3);
                            } else {
                                intent.putExtra("CurrentListMode",
                                    currentFolder.getCurrentListMode());
                            }
                            intent.putExtra("path", currentFolder.getFullPath());
                            startActivity(intent);
                        }
                    }
                    break;
                case R.layout.content_menu_delete_icon:
                    if (WebhardUtils.isNotInPath(item.getItem().getPermission(), "RW")) {

                        showMessage(getResources().getString(R.string.userid_no_permission_delete));
                    } else {
                        deleteItem(item);
                    }
                    break;
            }
        }
    }

    private class EventFlipperListener implements OnEventWebViewListener {
        @Override
        public void onEventWebView(WHEventListDataSet.Data eventData) {
            // Only the event's seq is handed on to the popup.
            EventPopupHelper.show(getActivity(), eventData.seq);
        }
    }

    class setBackToToplistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The first tap clears the flag, so repeated taps do not call onBackPressed again
            // until the flag is set back to true.
            if (backToTopEnabled) {
                backToTopEnabled = !backToTopEnabled;
                // The idle timer is kicked before navigating back, and only when one exists.
                if (idleTimer != null)
                    idleTimer.kick();
                FileActionFragment.this.onBackPressed();
            }
        }
    }
}

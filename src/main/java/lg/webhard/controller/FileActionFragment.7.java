package lg.webhard.controller;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdafen.library.util.Log;
import java.util.List;
import lg.webhard.controller.adapter.WHContentListAdapter;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.dataset.FileListItem;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.OnContextualMenuListener;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WorkerTask;
import lg.webhard.view.WHMainPathListener;

/**
 * 웹하드 Explorer List Fragment
 */
public class FileActionFragment extends BaseFragment implements View.OnClickListener {

    /** 웹하드 컨텐츠 리스트 정보 */
    private FileListData contentList = new FileListData();
    /** 백업 하드 정보 */
    private BackupHardView backupHardView = new BackupHardView();
    /** Path change event listener */
    private MainPathViewEvent mainPathEvent = new MainPathViewEvent();
    /** Main Progress dialog */
    private WHMakeProgress progress = null;
    /** Current Folder + Path */
    public WebhardPathData currentFolder = null;

    /** 저장소 접근권한 */
    private AuthorityMenuSet authority = null;
    /** 네트워크 서비스 */
    private WHNetwork network = null;
    /** 컨텐츠 서비스 */
    private WHContents contents = null;
    /** 웹하드 컨텐츠 리스트 */
    private WHContentListAdapter listAdapter = null;
    /** 빈 폴더 화면 */
    private LinearLayout emptyLayout = null;
    /** 폴더 개수 화면 */
    private TextView countText = null;
    
    private String lastSearchPath = null;
    
    private WHOnContentsListener contentsListener;

    private class MainPathViewEvent implements WHMainPathListener {
        @Override
        public void onPathClickListener(String path) {
            Log.d("path: " + path);
        }

        @Override
        public void onListCheckboxChecked(boolean isAllCheck) {
            List<FileListItem> listData = contentList.getData();
            // For user type 3 only file entries are toggled and folders are left as they are;
            // other users toggle every checkable item.
            if (getProperties().getUserType() == 3) {
                for (FileListItem item : listData) {
                    if (item.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
                        item.setCheckbox(isAllCheck);
                    }
                }
            } else {
                for (FileListItem item : listData) {
                    if (item.isCheckable()) {
                        item.setCheckbox(isAllCheck);
                    }
                }
            }
            resetMessageHandler();
            refreshListView();
        }
    }

    /**
     * List 파싱을 수행하는 멀티 스레드
     */
    private class ListParsingTask extends WorkerTask {
        
        private String path = null;
        private WHGetListDataSet dataSet = null;

        public ListParsingTask(String path, WHGetListDataSet dataSet) {
            this.path = path;
            this.dataSet = dataSet;
        }

        @Override
        protected void onCancelled() {
            // A cancelled load leaves an empty list rather than a partial one, and closes the
            // progress dialog.
            if (contentList != null) {
                contentList.clear();
            }
            dismissProgress();
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            if (path != null && currentFolder != null) {
                if (getSearchFileName() == null
                        && !path.equals(currentFolder.getUndoPath())) {
                    countItems();
                }
            }
            super.onPreExecute();
        }

        private void countItems() {
            contentList.size();
        }

        @Override
        protected synchronized Void doInBackground(Void... params) {
            // Going back to the home path drops the remembered search path so it is not passed
            // into setData.
            if (currentFolder != null && currentFolder.isHomePath(path)) {
                lastSearchPath = null;
            }
            if (contentList != null) {
                contentList.clear();
            }
            try {
                contentList.setData(dataSet, authority, getProperties(), path, lastSearchPath,
                        getSearchFileName());
            } catch (Exception e) {
                // A parse failure is only logged; onPostExecute still runs and shows counts for
                // whatever the list holds.
                e.printStackTrace();
            }
            return null;
        }

        Handler handler3 = new Handler() {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };

        @Override
        protected void onPostExecute(Void result) {
            // A detached fragment has no activity, so the views are skipped, but the progress
            // dialog is still dismissed below.
            if (getActivity() != null) {
                int folderCount = contentList.getFolderListDataSize();
                int shareFolderCount = contentList.getShareFolderListDataSize();
                int fileCount = contentList.getFileListDataSize();
                // Shared folders are counted as folders: 3 folders plus 2 shared folders with 7
                // files shows "폴더 5개 / 파일 7개".
                showCounts(Integer.toString(folderCount + shareFolderCount),
                        Integer.toString(fileCount));
                if (currentFolder.getCurrentListMode() == 0) {
                    listAdapter.setLocalMode(true);
                } else {
                    listAdapter.setLocalMode(false);
                }
                // The path must be stored before the title and header are updated, because both
                // read it back from currentFolder.
                currentFolder.setPath(path);
                updatePathAndTitle();
                bindHeaderTouch();
                resetMessageHandler();

                // Append a slash, then collapse any doubled one, so the path always ends in
                // exactly one "/": "/a/b" gives "/a/b/", "/a/b/" gives "/a/b/", and "/" stays "/".
                String mergeCurrentPath = (currentFolder.getFullPath() + "/")
                        .replace("//", "/");

                // Only when a searched file lies in the folder just loaded is the message posted,
                // 50 ms later.
                if (getSearchFileName() != null
                        && getSearchFilePath().equals(mergeCurrentPath)) {
                    Message msg = new Message();
                    handler3.sendMessageDelayed(msg, 50);
                }
            }
            dismissProgress();
            super.onPostExecute(result);
        }

        /**
         * Returns the position of the first item named like the searched file, or 0 when nothing
         * matches or the list is empty.
         */
        private int findSearchFileIndex() {
            int index = 0;
            for (FileListItem item : contentList.getData()) {
                if (item.getName().equals(getSearchFileName())) {
                    break;
                }
                index++;
            }
            if (contentList.size() == index) {
                index = 0;
            }
            return index;
        }

        /**
         * 디렉토리 숫자와 파일 수 텍스트 변경
         * 
         * @param dirSize
         * @param fileSize
         */
        private void showCounts(String dirSize, String fileSize) {
            countText.setText("폴더 " + dirSize + "개 " + "/" + " 파일 " + fileSize + "개");
        }

        /**
         * 현재 경로, 타이틀 변경
         */
        private void updatePathAndTitle() {
            getPathView().setPath(path);
            
            String titlePathName = currentFolder.getLastPath();
            // The automatic backup folder is shown under a display name instead of its folder
            // name.
            if (titlePathName.equals(".AUTOBK")) {
                titlePathName = "자동백업폴더";
            }
            getTitleView().setTitleText(titlePathName);
        }

        /**
         * 홈/루트 경로 여부에 따라 빈 폴더 화면과 백업 하드 정보 갱신
         */
        private void bindHeaderTouch() {
            // The home path in a non-zero list mode and the explorer root hide the empty-folder
            // view; the backup hard info is reloaded only for backup-hard logins at home.
            if (currentFolder.getCurrentListMode() != 0
                    && currentFolder.getHomePath().equals(currentFolder.getFullPath())) {
                emptyLayout.setVisibility(View.GONE);
                backupHardView.clear();
                if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
                    backupHardView.initBackupHard(getProperties().getLoginId());
                }
            } else if (currentFolder.getFullPath().equals(WebhardPathData.ROOT_PATH_EXPLORER)) {
                emptyLayout.setVisibility(View.GONE);
                backupHardView.clear();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private final class HandlerExtension extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            // Any request still in flight is cancelled first, so at most one list request is held
            // at a time.
            if (network != null) {
                network.cancel();
                network = null;
            }
            try {
                // Without a path or a login result no request is sent, and the progress dialog is
                // closed instead of being left open.
                if (path != null && getLoginResult() != null) {
                    network = contents.getList(contentsListener, path, buildKey(path),
                            false, false);
                    progress.addNetwork(network);
                } else {
                    dismissProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The dialog is also closed when the request cannot be started.
                dismissProgress();
            }
            super.handleMessage(msg);
        }
    }

    class UploadListener implements OnUploadListener {
        @Override
        public void onUpLoad() {
            upload();
        }
    }

    class ReLoadListener implements OnContextualMenuListener {
        @Override
        public void onReLoad(String path) {
            getList(path);
        }
        
        @Override
        public void onContextualMenuVisible(boolean isVisible) {
            // Showing or hiding the contextual menu always clears the select-all box and unchecks
            // every item.
            getPathView().setCheckBoxButton(false);
            mainPathEvent.onListCheckboxChecked(false);
        }
    }
}

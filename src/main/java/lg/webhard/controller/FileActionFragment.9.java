package lg.webhard.controller;

import android.content.Intent;
import android.view.View;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.dataset.SelectedItem;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.downloadUploadManager.TransferItem;
import lg.webhard.model.downloadUploadManager.SameNameResolver;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.WHMakeProgress;

public class FileActionFragment extends BaseFragment implements View.OnClickListener {
    
    private String listPath;
    private String fileSize;
    private WHMakeProgress progress = null;
    
    private ContentsManager contentsManager = null;
    
    /**
     * Holds the handle of the latest request only. Each new call overwrites it.
     */
    private WHNetwork network = null;
    private WHContents contents = null;
    private SameNameResolver downloadManager = null;
    private String folderId = null;
    private String sharedPath = null;
    /**
     * First password entry awaiting confirmation. It is null when no entry is pending.
     */
    private String pendingPassword;
    private WHOnContentsListener contentsListener;
    
    class CreatePasswordDialogListener implements DialogResultListener {

        @Override
        public void onDialogPositiveBooleanClick(boolean isPositive) {
            if (isPositive) {
                showCreatePasswordDialog();     
            }
            else {
                showMessage(getResources().getString(R.string.toast_create_folder));
                getList( currentFolder.getFullPath() );
            }
            // Clears any half-entered password whichever button was pressed, so a later dialog
            // starts again from the first entry.
            pendingPassword = null;
        }

        @Override
        public void onDialogPositiveStringClick(String val) {
            // Null and empty input is kept apart from real entries. Without a pending first entry
            // it simply reopens the create dialog.
            if (val == null || "".equals(val)) {
                if (pendingPassword != null) {                 
                    // an empty confirmation never matches the first entry
                    if (pendingPassword.equals(val)) {
                        pendingPassword = null;
                        network = contents.setFolderPasswordCreate( contentsListener,
                                currentFolder.getAddFile(contentsManager.folderName), val);
                    }
                    else {
                        showMessage("비밀번호가 틀렸습니다. 다시 입력해 주세요");
                        showConfirmPasswordDialog();
                    }
                }
                else {
                    showCreatePasswordDialog();
                }
            }
            else {                
                //show confirm dialog
                if (pendingPassword == null) {
                    pendingPassword = val;
                    showConfirmPasswordDialog();
                }
                else {
                    if (pendingPassword.equals(val)) {
                        pendingPassword = null;
                        network = contents.setFolderPasswordCreate( contentsListener,
                                currentFolder.getAddFile(contentsManager.folderName), val);
                    }
                    else {
                        showMessage("비밀번호가 틀렸습니다. 다시 입력해 주세요");
                        showConfirmPasswordDialog();
                    }
                }
            }
        }
        
    }
    
    private class FolderUnLockDialogListener implements DialogResultListener {
        @Override
        public void onDialogPositiveBooleanClick(boolean isPositive) {
        }

        @Override
        public void onDialogPositiveStringClick(String val) {
            // Whitespace-only input counts as empty, but the password is sent untrimmed. val must
            // not be null here.
            if(val.trim().getBytes().length <= 0) {
                showMessage("비밀번호를 입력하세요.");
                showFolderUnlockDialog();
            } else {
                showProgress();
                network = contents.setFolderPasswordCheck( contentsListener, folderId, val);
                progress.addNetwork(network);
            }
        }
        
    }
    
    public WebhardPathData currentFolder = null;
    private SelectedItem selectedItem = new SelectedItem();
    
    public class DeleteFileDialogListener implements DialogResultListener {

        @Override
        public void onDialogPositiveBooleanClick(boolean isPositive) {
            if (isPositive) {
                
                String name = selectedItem.getName();
                Log.d("name : " + name);
                
                showProgress();
                
                String fileName = null;
                
                // The root path already ends in "/", so no separator is added. For example, "/" +
                // "a.txt" gives "/a.txt", while "/docs" gives "/docs/a.txt".
                if (currentFolder.getFullPath().equals("/")) {
                    fileName = currentFolder.getFullPath() + name;
                }
                else {
                    fileName = currentFolder.getFullPath() + "/" + name; 
                }
                
                Log.d("fileName : " + fileName);

                ArrayList<String> deleteList = new ArrayList<String>();
                deleteList.add(fileName);
                
                network = contents.delete( contentsListener, deleteList, selectedItem.getItem().getSharedId(), true );
                progress.addNetwork(network);
                getList( currentFolder.getFullPath() );                
            }
        }

        @Override
        public void onDialogPositiveStringClick(String val) {
        }        
    }
    
    private class DownloadDialogListener implements DialogResultListener {
        @Override
        public void onDialogPositiveBooleanClick(boolean isPositive) {
        }

        @Override
        public void onDialogPositiveStringClick(String selectAction) {
            if(selectAction.equals("백업하드에 보관")) {
                // Backup-hard storage needs both the login flag and user type 1 or 2. Otherwise
                // the item is queued as an ordinary transfer to "/".
                if(getLoginResult().isPossibleBackupHard() &&
                            (getProperties().getUserType() == 1 || getProperties().getUserType() == 2)) {
                    Log.d("DownloadDialogListener save backuphard");
                    showProgress();
                        
                    ArrayList<String> downloadList = new ArrayList<String>();
                    downloadList.add(listPath);
                
                    Intent intent = new Intent(getActivity(), FileExplorerActivity.class);
                    intent.putExtra("Alias", SharedFolderRegistry.getInstance().getSharedId(sharedPath));
                
                    // An incoming shared folder is browsed by its own shared path, not by the
                    // folder currently listed.
                    if(selectedItem.getItem().getFileType() == FileInfo.FILE_TYPE.SHARE_INCOMMING_FOLDER) {
                        intent.putExtra("path", selectedItem.getItem().getSharedPath());
                    } else {
                        intent.putExtra("path", currentFolder.getFullPath());
                    }    
                        
                    intent.putExtra("filelist", downloadList);
                    intent.putExtra("command", "getlistbk");
                    intent.putExtra("CurrentListMode", 2);
                    startActivity(intent);  
                } else {
                    if(downloadManager != null) {
                        try {
                            ArrayList<TransferItem> readyList = new ArrayList<TransferItem>();
                            
                            TransferItem item = createUploadItem();
                            item.setAlias(selectedItem.getItem().getSharedId());
                            
                            String fileName = currentFolder.getAddFile(selectedItem.getName());
                            String size = selectedItem.getItem().getFileSize();
                
                            item.setFileName(selectedItem.getName());
                            item.setSrcFileName(fileName);
                            item.setDestFileName("/");
                            // Long.parseLong throws on a non-numeric size. The catch below then
                            // drops the item, and nothing is queued.
                            item.setSize(Long.parseLong(size));
                            readyList.add(item);                                
                
                            downloadManager.addReady(readyList);
                            
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if(selectAction.equals("다운로드")) {
                if (downloadManager != null) {                               
                    try {
                        ArrayList<TransferItem> readyList = new ArrayList<TransferItem>();                        
                        
                        TransferItem item = createUploadItem();
                        item.setAlias(selectedItem.getItem().getSharedId());
                        
                        String fileName = currentFolder.getAddFile(selectedItem.getName());
                        
                        item.setFileName(selectedItem.getName());
                        item.setSrcFileName(fileName);
                        item.setDestFileName(fileName);
                        // This branch takes its size from the fileSize field, not from the
                        // selected item, so that field must be set before this dialog is shown.
                        item.setSize(Long.parseLong(fileSize));            
                        readyList.add(item);
                        
                        downloadManager.addReady(readyList);
                        
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if(selectAction.equals("웹하드로 복구")) {
                // Restore is offered only when the login permission equals 1. Any other value
                // makes this action do nothing.
                if(getLoginResult().getLoginPermission() == 1) {
                    showProgress();
                    
                    ArrayList<String> downloadList = new ArrayList<String>();
                    downloadList.add(listPath);
                     
                    Intent intent = new Intent(getActivity(), FileExplorerActivity.class);
                    intent.putExtra("Alias", SharedFolderRegistry.getInstance().getSharedId(sharedPath));                    
                    intent.putExtra("path", currentFolder.getFullPath());                        
                    intent.putExtra("filelist", downloadList);
                    intent.putExtra("command", "putRestore");
                    intent.putExtra("CurrentListMode", 1);
                    startActivity(intent);
                }
            }
        }        
    }
    
    private class LocalLoginDialogListener implements DialogResultListener {
        @Override
        public void onDialogPositiveBooleanClick(boolean isPositive) {
            if (isPositive) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("SETTINGS_LOGOUT", true); 
                // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and drops the
                // activities above it. The logout extra is then delivered to that instance instead
                // of a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Finishes the hosting activity so that back navigation cannot return to this
                // screen after logout.
                getActivity().finish();
            }                
        }

        @Override
        public void onDialogPositiveStringClick(String val) {
        }
    }
    
}

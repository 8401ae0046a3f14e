/*
 * Uploads queued items to one of two remote stores, the webhard or the backup hard, one item at a
 * time, driven by asynchronous protocol callbacks. A request takes the lock and starts a put-file
 * check. The shared ContentListener then decides whether the file is new, resumable or already
 * present, and checks free disk space against the bytes still to send. Only then does it issue the
 * put-file call. The fields currentItem and offset carry state between these callbacks. Terminal
 * outcomes set the item state, may pause the manager and release the lock, while notification and
 * toast handlers report overall progress from the inherited counters.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import lg.webhard.controller.TransferNotification;
import lg.webhard.controller.dataset.PathListCache;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetDiskInfoDataSet;
import lg.webhard.model.dataset.WHProtocolResponseTagDataSet;
import lg.webhard.model.dataset.WHPutFileCheckDataSet;
import lg.webhard.model.dataset.WHPutFileDataSet;
import lg.webhard.model.downloadUploadManager.DownUploadListItem;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHNetworkListener;

/**
 * Each request passes through checkFile, then onPutFileCheck, then requestDiskInfo and
 * onGetDiskInfo, then upload and onPutFile, with the lock held across the whole chain.
 */
public class WebhardUploadService extends AbstractFileManagerService {
    private WHOnContentsListener contentListener = null;
    /**
     * Pending put-file-check call, kept so onCancel can abort it; onPutFileCheck resets it to null
     * once the answer arrives.
     */
    private WHNetwork checkFileCall = null;
    /**
     * Pending put-file call, kept so onCancel can abort it while data is being sent.
     */
    private WHNetwork putFileCall = null;
    /**
     * Byte position the upload starts from: 0 for a new file or the server's incomplete size for a
     * resumed one. It is set in onPutFileCheck and read in onGetDiskInfo.
     */
    private long offset = 0;
    /**
     * Item being processed, set by requestWebhard or requestBackuphard and read by every listener
     * callback.
     */
    private DownUploadListItem currentItem = null;
    private TransferNotification progressNotifier = null;
    /**
     * On expiry marks the current item FAIL and publishes the change; with no current item it does
     * nothing.
     */
    private TimeoutTimer itemTimer = new TimeoutTimer() {
        @Override
        protected void onTimeout() {
            if (currentItem != null) {
                currentItem.setState(DownUploadListItem.STATE.FAIL);
                changeData();
            }
        }
    };

    public WebhardUploadService(Context c) {
        super(c);
        // The upload notification is created once and hidden until handleNotification shows it
        // with state-specific text.
        progressNotifier = TransferNotification.createUpload(c);
        progressNotifier.hide();
        // A single toast is created here with empty text and reused by handleToast through
        // setText, so repeated reports replace one another rather than queuing.
        toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        // The 10-second session timer kicks itself again after each timeout, so once upload has
        // kicked it, it keeps notifying the session manager every 10 seconds.
        sessionTimer = new TimeoutTimer(10 * 1000) {
            @Override
            protected void onTimeout() {
                notifyToSessionManager();
                sessionTimer.kick();
            }
        };
    }



    @Override
    public void addDir(String fullPath, String dirName, int repository)
            throws RemoteException {
        super.addDir(fullPath, dirName, repository);
    }

    /**
     * The answer arrives in ContentListener.onGetDiskInfo, which compares free space with
     * currentItem and offset.
     */
    private void requestDiskInfo(WHContents contents) {
        contents.getDiskInfo(getContentListener());
    }

    /**
     * Starts the server-side existence check for the item. The result lands in onPutFileCheck
     * through the shared listener.
     */
    private synchronized void checkFile(WHContents contents, DownUploadListItem item) {
        log("checkFile[[");
        // Both early returns leave without calling unlock, so the lock taken by the caller stays
        // held.
        if (item == null) {
            return;
        }
        if (contents == null) {
            return;
        }
        Log.i("WebhardUpload", "##################################################################################################");
        Log.i("WebhardUpload", "파일 업로드 시작");
        Log.i("WebhardUpload", "파일명: "+item.getSrcFileName());
        Log.i("WebhardUpload", "파일타입: "+item.getFileType(getContext()));
        Log.i("WebhardUpload", "--------------------------------------------------------------------------------------------------");
        // The check uses the destination name, alias and sub id, so it looks at the target
        // location and not the local file.
        checkFileCall = contents.putFileCheck(getContentListener(), item.getDestFileName(),
                item.getAlias(), item.getSubId());
        log("checkFile]]");
    }

    /**
     * Sends the file from offset through the given store. A null call handle means the request
     * could not be started, so the item fails at once and the lock is released here because no
     * onPutFile callback will follow.
     */
    private synchronized void upload(WHContents contents, DownUploadListItem item, long offset) {
        log("upload[[");
        if (item == null) {
            return;
        }
        // The offset is narrowed to int for the protocol call.
        putFileCall = contents.putFile(getContentListener(), item.getSrcFileName(),
                item.getDestFileName(), item.getAlias(), (int) offset, null, item.getSubId());
        if (putFileCall == null) {
            log("mPutFileResult fail");
            Log.i("WebhardUpload", "업로드 실패");
            Log.i("WebhardUpload", "##################################################################################################");
            if (item != null) {
                item.setState(DownUploadListItem.STATE.FAIL);
            }
            unlock();
        }
        log("upload]]");
    }

    /**
     * Chooses the store from the item's repository and restarts the session timer before sending,
     * so session keep-alive notifications run while the upload is in progress.
     */
    private synchronized void upload(DownUploadListItem item, long offset) {
        log("upload[[");
        if (item == null) {
            return;
        }

        log("upload session communication timer kick");
        sessionTimer.kick();

        com.valdafen.library.util.Log.d("item.getRepository(): "+item.getRepository());
        // repository 0 is the webhard, any other value the backup hard
        if (item.getRepository() == DownUploadListItem.REPOSITORY_WEBHARD) {
            upload(contentFactory.getWebhardContents(), item, offset);
        } else {
            upload(contentFactory.getBackuphardContents(), item, offset);
        }
        log("upload]]");
    }

    /**
     * Lazily builds one listener that every call of this service shares. All callbacks therefore
     * act on the same currentItem and offset fields.
     */
    protected WHOnContentsListener getContentListener() {
        if (contentListener == null) {
            contentListener = new ContentListener();
        }
        return contentListener;
    }

    /**
     * Receives the asynchronous results of the disk-info, put-file-check and put-file calls and
     * moves the item to its next step or its final state.
     */
    private class ContentListener extends WHOnContentsListener {

        /**
         * The success branch gives the go-ahead only when the remaining space covers the bytes
         * still to send. For example, total 1,000 and used 900 become 1,024,000 and 921,600,
         * leaving 102,400. A 150,000-byte file resumed at offset 50,000 needs 100,000, so the
         * upload proceeds; at offset 0 it would need 150,000 and be refused.
         */
        @Override
        public void onGetDiskInfo(int eventType, WHGetDiskInfoDataSet resultData) {
            super.onGetDiskInfo(eventType, resultData);
            if (eventType == WHNetworkListener.EVENT_TYPE_SUCCESS) {
                long totalSize, currentSize, remainSize;
                // The cast applies before the multiplication, so the product by 1024 is computed
                // in long.
                currentSize = (long) resultData.getCurrentUse() * 1024;
                totalSize = (long) resultData.getTotalStorage() * 1024;
                remainSize = totalSize - currentSize;
                com.valdafen.library.util.Log.d("currentsize : " + currentSize + " totalsize : " + totalSize + " remainSize : "
                        + remainSize);
                com.valdafen.library.util.Log.d("file size : " + currentItem.getSize() + "  mOffset : " + offset);
                if (remainSize >= (currentItem.getSize() - offset)) {
                    upload(currentItem, offset);
                } else {
                    if (currentItem.getRepository() == DownUploadListItem.REPOSITORY_WEBHARD) {
                        showToast("웹하드™ 용량이 부족합니다. 파일정리 후 다시 시도해 주세요.");
                    } else {
                        showToast("백업하드 용량이 부족합니다. 파일정리 후 다시 시도해 주세요.");
                    }
                    // When space is short, any pending calls are cancelled. The item is left ING
                    // unless it was already paused, so it can be resumed later, and the manager is
                    // paused before the lock is released.
                    onCancel();
                    if (currentItem != null) {
                        if (currentItem.getState() != DownUploadListItem.STATE.PAUSE) {
                            currentItem.setState(DownUploadListItem.STATE.ING);
                        }
                    }
                    // A disk-info failure also pauses the manager and keeps the item resumable,
                    // but shows no message.
                    _pause();
                    unlock();
                }
            } else if (eventType == WHNetworkListener.EVENT_TYPE_FAIL) {
                com.valdafen.library.util.Log.d("onGetDiskInfo is called!!, dataset.getErrorMessage():"+resultData.getErrorMessage());
                if (currentItem != null) {
                    if (currentItem.getState() != DownUploadListItem.STATE.PAUSE) {
                        currentItem.setState(DownUploadListItem.STATE.ING);
                    }
                }
                _pause();
                unlock();
            } else {
                // Any other event type, such as a cancel, only restores the item state and
                // releases the lock; the manager is not paused.
                com.valdafen.library.util.Log.d("onGetDiskInfo is called!!, cancel");
                if (currentItem != null) {
                    if (currentItem.getState() != DownUploadListItem.STATE.PAUSE) {
                        currentItem.setState(DownUploadListItem.STATE.ING);
                    }
                }
                unlock();
            }
        }

        /**
         * Sorts the check result into three cases by the two sizes the server reports, where -1
         * means absent. Both -1 means a new upload from 0. An incomplete size of 0 or more means
         * resume from that size. Otherwise an existing complete file is skipped and marked
         * COMPLETE.
         */
        @Override
        public void onPutFileCheck(int eventType, WHPutFileCheckDataSet resultData) {
            super.onPutFileCheck(eventType, resultData);
            log("\tcheckFile onPutFileCheck() " + currentItem.getSrcFileName());
            // Cleared before anything else so a later onCancel does not cancel a call that has
            // already finished.
            checkFileCall = null;
            if (resultData != null && eventType == WHNetworkListener.EVENT_TYPE_SUCCESS) {
                log("\tcheckFile success existFileSize : " + resultData.getExistFileSize());
                log("\tcheckFile success getNotCompleteFileSize : "
                        + resultData.getNotCompleteFileSize());
                // The new and resume branches keep the lock and continue to the disk-space check;
                // only the skip branch and the failure branch release it here.
                if (resultData.getExistFileSize() == -1 && resultData.getNotCompleteFileSize() == -1) {// 신규
                    log("\tcheckFile not exist file");
                    offset = 0;
                    currentItem.setProgress(offset);
                    currentItem.setState(DownUploadListItem.STATE.ING);
                    if (currentItem.getRepository() == DownUploadListItem.REPOSITORY_WEBHARD) {
                        requestDiskInfo(contentFactory.getWebhardContents());
                    } else {
                        requestDiskInfo(contentFactory.getBackuphardContents());
                    }
                } else {// 이어받기 또는 재업로드 체크
                    // With existFileSize 5,000 and incomplete size 2,000, the resume branch wins
                    // and the upload restarts at byte 2,000. The existing file size is used only
                    // in the skip branch.
                    if (resultData.getNotCompleteFileSize() > -1) {// 이어받기
                        log("\tcheckFile Broken file");
                        offset = resultData.getNotCompleteFileSize();
                        currentItem.setProgress(offset);
                        currentItem.setState(DownUploadListItem.STATE.ING);
                        if (currentItem.getRepository() == DownUploadListItem.REPOSITORY_WEBHARD) {
                            requestDiskInfo(contentFactory.getWebhardContents());
                        } else {
                            requestDiskInfo(contentFactory.getBackuphardContents());
                        }
                    } else {// skip
                        // When the file is skipped, the existing server size becomes the item
                        // size, so the item reads as fully transferred without sending any data.
                        offset = resultData.getExistFileSize();
                        log("\tcheckFile already exist file");
                        currentItem.setSize(offset);
                        currentItem.setState(DownUploadListItem.STATE.COMPLETE);
                        unlock();
                    }
                }
            } else {
                log(" checkFile fail");
                Log.i("WebhardUpload", "업로드 실패");
                Log.i("WebhardUpload", "##################################################################################################");
                if (resultData != null) {
                    log(" checkFile error : " + resultData.getErrorMessage());
                }
                if (currentItem != null) {
                    if (currentItem.getState() != DownUploadListItem.STATE.PAUSE) {
                        currentItem.setState(DownUploadListItem.STATE.ING);
                    }
                }
                // A failed check pauses the whole manager rather than failing the item, so the
                // queue stops until it is resumed.
                _pause();
                if (resultData != null) {
                    String message = "";
                    // Known server response tags map to fixed messages; any other tag falls back
                    // to the server's own error text.
                    if (WHProtocolResponseTagDataSet.RESP_TAG_BUSY.equals(resultData.getErrorMessageType())) {
                        message = "동시 업로드수가 초과했습니다.";
                    } else if (WHProtocolResponseTagDataSet.RESP_TAG_INCORRECT_RIGHTS.equals(resultData.getErrorMessageType())) {
                        message = "권한이 없습니다.";
                    } else if (WHProtocolResponseTagDataSet.RESP_TAG_ACCESS_DENIED.equals(resultData.getErrorMessageType())) {
                        message = "이곳에는 올릴 수 없습니다.";
                    } else if (WHProtocolResponseTagDataSet.RESP_TAG_BEING_USED.equals(resultData.getErrorMessageType())) {
                        message = "현재 업로드중인 파일입니다.";
                    } else {
                        message = resultData.getErrorMessage();
                    }
                    showToast(message);
                }
                unlock();
            }
        }

        /**
         * Events fall into two groups. Failure, access denied, busy and being-used mark the item
         * FAIL and let the manager go on. Session timeout, storage full, bad response and network
         * errors keep the item ING and pause the manager so the item can be retried. A paused item
         * keeps its PAUSE state in every failing case.
         */
        @Override
        public void onPutFile(int eventType, WHPutFileDataSet resultData, String srcPath,
                              int progress) {
            // The item is read once into a local so the whole callback works on the same item even
            // if currentItem changes.
            DownUploadListItem item = currentItem;
            // 3 is a progress event; every other event ends the transfer
            if (eventType != WHNetworkListener.EVENT_TYPE_PROGRESS) {
                unlock();
            }
            switch (eventType) {
                case WHNetworkListener.EVENT_TYPE_FAIL: // failure
                    Log.i("WebhardUpload", "업로드 실패");
                    Log.i("WebhardUpload", "##################################################################################################");
                    log("onPutFile\tEVENT_TYPE_FAIL");
                    if (item != null) {
                        if (item.getState() != DownUploadListItem.STATE.PAUSE) {
                            item.setState(DownUploadListItem.STATE.FAIL);
                            changeData();
                        }
                    }
                    break;
                case WHNetworkListener.EVENT_TYPE_SUCCESS: // success
                    Log.i("WebhardUpload", "업로드 성공");
                    Log.i("WebhardUpload", "##################################################################################################");
                    log("onPutFile  EVENT_TYPE_SUCCESS");
                    if (item != null) {
                        item.setState(DownUploadListItem.STATE.COMPLETE);
                        changeData();
                    }
                    break;
                // Progress events only update the item; a WAIT item is promoted to ING by its
                // first progress report.
                case WHNetworkListener.EVENT_TYPE_PROGRESS: // sending
                    if (item != null) {
                        item.setProgress(progress);
                            if (item.getState() == DownUploadListItem.STATE.WAIT) {
                                if (item.getState() != DownUploadListItem.STATE.PAUSE) {
                                    item.setState(DownUploadListItem.STATE.ING);
                                }
                            }
                        changeData();
                    }
                    break;
                case WHNetworkListener.EVENT_TYPE_ERROR_SESSION_TIMEOUT: // session timeout
                    Log.i("WebhardUpload", "업로드 실패");
                    Log.i("WebhardUpload", "##################################################################################################");
                    log("onPutFile\tEVENT_TYPE_ERROR_SESSION_TIMEOUT");
                    if (item != null) {
                        if (item.getState() != DownUploadListItem.STATE.PAUSE) {
                            item.setState(DownUploadListItem.STATE.ING);
                        }
                    }
                    _pause();
                    showToast("서버접속이 끊겨서 올리기 실패 했습니다.");
                    break;
                case WHNetworkListener.EVENT_TYPE_ERROR_SERVER_STORAGE_FULL: // server storage full
                    Log.i("WebhardUpload", "업로드 실패");
                    Log.i("WebhardUpload", "##################################################################################################");
                    log("onPutFile\tEVENT_TYPE_ERROR_SERVER_STORAGE_FULL");
                    if (item != null) {
                        if (item.getState() != DownUploadListItem.STATE.PAUSE) {
                            item.setState(DownUploadListItem.STATE.ING);
                        }
                    }
                    _pause();
                    if (item.getRepository() == DownUploadListItem.REPOSITORY_WEBHARD) {
                        showToast("웹하드™ 용량이 부족합니다. 파일정리 후 다시 시도해 주세요.");
                    } else {
                        showToast("백업하드 용량이 부족합니다. 파일정리 후 다시 시도해 주세요.");
                    }
                    break;
                case WHNetworkListener.EVENT_TYPE_BAD_RESPONSE: // unstable server
                    Log.i("WebhardUpload", "업로드 실패");
                    Log.i("WebhardUpload", "##################################################################################################");
                    if (item != null) {
                        if (item.getState() != DownUploadListItem.STATE.PAUSE) {
                            item.setState(DownUploadListItem.STATE.ING);
                        }
                    }
                    _pause();
                    showToast("서버상태가 불안정합니다.");
                    break;
                case WHNetworkListener.EVENT_TYPE_ERROR_NETWORK: // network problem
                    Log.i("WebhardUpload", "업로드 실패");
                    Log.i("WebhardUpload", "##################################################################################################");
                    if (item != null) {
                        if (item.getState() != DownUploadListItem.STATE.PAUSE) {
                            item.setState(DownUploadListItem.STATE.ING);
                        }
                    }
                    _pause();
                    showToast("네트워크 상태 확인 후 다시 시도 해주시기 바랍니다.");
                    break;
                case WHNetworkListener.EVENT_TYPE_ACCESS_DENIED: // access denied
                    Log.i("WebhardUpload", "업로드 실패");
                    Log.i("WebhardUpload", "##################################################################################################");
                    if (item != null) {
                        if (item.getState() != DownUploadListItem.STATE.PAUSE) {
                            item.setState(DownUploadListItem.STATE.FAIL);
                            changeData();
                        }
                    }
                    showToast("이곳에는 올릴 수 없습니다.");
                    break;
                case WHNetworkListener.EVENT_TYPE_ERROR_BUSY: // too many concurrent uploads
                    Log.i("WebhardUpload", "업로드 실패");
                    Log.i("WebhardUpload", "##################################################################################################");
                    if (item != null) {
                        if (item.getState() != DownUploadListItem.STATE.PAUSE) {
                            item.setState(DownUploadListItem.STATE.FAIL);
                            changeData();
                        }
                    }
                    showToast("동시 업로드수가 초과했습니다.");
                    break;
                case WHNetworkListener.EVENT_TYPE_BEING_USED: // file is being uploaded already
                    Log.i("WebhardUpload", "업로드 실패");
                    Log.i("WebhardUpload", "##################################################################################################");
                    if (item != null) {
                        if (item.getState() != DownUploadListItem.STATE.PAUSE) {
                            item.setState(DownUploadListItem.STATE.FAIL);
                            changeData();
                        }
                    }
                    showToast("현재 업로드중인 파일입니다.");
                    break;
            }
        }
    }

    /**
     * The lock is held from here through the check, disk-info and put steps. The listener releases
     * it when the chain ends or fails.
     */
    @Override
    protected boolean requestWebhard(DownUploadListItem item) {
        lock();
        currentItem = item;
        checkFile(contentFactory.getWebhardContents(), currentItem);
        return false;
    }

    @Override
    protected boolean requestBackuphard(DownUploadListItem item) {
        lock();
        currentItem = item;
        checkFile(contentFactory.getBackuphardContents(), currentItem);
        return false;
    }

    /**
     * Aborts whichever protocol call is still pending; either handle may be null when no such call
     * has been made.
     */
    @Override
    protected void onCancel() {
        if (checkFileCall != null) {
            checkFileCall.cancel();
        }

        if (putFileCall != null) {
            putFileCall.cancel();
        }
    }

    /**
     * Shows the upload notification according to the manager state. Progress is the total rate
     * scaled to percent, so 0.42 becomes 42.
     */
    @Override
    protected void handleNotification() {
        int dummyCount = 0;
        int progress = 0;
        try {
            dummyCount = getDummyCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        String text = "‘웹하드’ " + dummyCount + "개 파일 올리기";
        try {
            progress = (int) (getTotalRate() * 100.0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (_getState() == FileManagerState.STATE.RUNNING) {
            progressNotifier.setProgress(progress).setText(text + " 중...").show();
        } else if (_getState() == FileManagerState.STATE.PAUSE) {
            progressNotifier.setText(text + " (대기중)").show();
        } else if (_getState() == FileManagerState.STATE.FINISH) {
            String message = null;
            // On finish, a summary like "5개 중 3개" for 3 of 5 done is shown only when nothing is
            // still waiting. If no item completed and progress is above zero, the text says the
            // upload was cancelled. If items are still waiting, message stays null.
            if (getDummyCompleteCount() > 0 || progress == 0) {
                if (getDummyWaitCount() == 0) {
                    message = dummyCount + "개 중 " + getDummyCompleteCount() + "개의 올리기가 완료되었습니다.";
                }
            } else {
                message = "올리기가 취소되었습니다.";
            }
            progressNotifier.setText(text).complete(message).show();
        } else if (_getState() == FileManagerState.STATE.CANCEL) {
            progressNotifier.setText("‘웹하드’ 파일 올리기").complete("올리기가 취소되었습니다.").show();
        }
    }

    /**
     * On finish, records each completed file name in the path cache and shows a completion toast
     * only when no item failed. Running and paused states show no toast.
     */
    @Override
    protected void handleToast() {
        try {
            getDummyCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (_getState() == FileManagerState.STATE.RUNNING || _getState() == FileManagerState.STATE.PAUSE) {
            // 구성상 토스트가 들어가지 않음
        } else if (_getState() == FileManagerState.STATE.FINISH) {
            if (getDummyCompleteCount() > 0) {
                MappingVector<DownUploadListItem> items = getCompleteDummyItemList();
                for (DownUploadListItem item : items) {
                    String fileName = "";
                    try {
                        // Takes the part after the last slash as the file name; a name without a
                        // slash is used whole because lastIndexOf returns -1.
                        fileName = item.getDestFileName().substring(item.getDestFileName().lastIndexOf("/")+1, item.getDestFileName().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Path depth decides which cache list gets the name. "/a.txt" splits into 2
                    // parts and counts as root, while "/dir/a.txt" splits into 3 and counts as
                    // current. For items whose guest value is "GUEST", one more level,
                    // "/dir/a.txt", still counts as root.
                    if(item.getDestFileName().split("/").length < 3) {
                        PathListCache.addRootPath(fileName);
                    }
                    else if(item.getGuest().equals("GUEST") && (item.getDestFileName().split("/").length < 4)) {
                        PathListCache.addRootPath(fileName);
                    }
                    else {
                        PathListCache.addCurrentPath(fileName);
                    }
                }
                if (getDummyFailCount() <= 0) {
                    toast.setText(getDummyCompleteCount() + "개 올리기가 완료되었습니다.");
                    toast.show();
                }
            }
        } else if (_getState() == FileManagerState.STATE.CANCEL) {
        }
    }

    /**
     * Uses the upload instance of the ongoing-transfer database, which holds this manager's queued
     * items.
     */
    @Override
    protected OngoingDatabase getDbManager() {
        return OngoingDatabase.getUploadInstance(getContext());
    }

    @Override
    protected String getName() {
        return "Upload manager";
    }
}

/*
 * Drives one upload at a time through three asynchronous steps: a check on whether the destination
 * file exists, a disk-space query, and the put-file transfer. Every server reply arrives in the
 * single shared ContentListener. requestWebhard or requestBackuphard takes the lock and records
 * the item in mHandlingItem. The callbacks read that field and mOffset, choose the next request or
 * stop, and call unlock when handling ends. Retryable failures leave the item in ING and pause the
 * manager, while final outcomes set COMPLETE or FAIL. handleNotification and handleToast turn the
 * manager's state and item counts into the progress notification and the completion toast.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.content.Context;
import android.os.RemoteException;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import lg.webhard.controller.WHNotificationCenter;
import lg.webhard.controller.dataset.WHPathListNameMap;
import lg.webhard.model.WHTimeout;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetDiskInfoDataSet;
import lg.webhard.model.dataset.WHPutFileCheckDataSet;
import lg.webhard.model.dataset.WHPutFileDataSet;
import lg.webhard.model.downloadUploadManager.WHDownUploadListItem;
import lg.webhard.model.protocols.WHNetwork;

/**
 * 웹하드, 백업하드 파일 업로드 서비스
 *
 */
public class IWHFileManagerServiceBinderOfUpload extends IWHFileManagerServiceBinder {
    /**
     * Created lazily by getContentListener and reused for every request, so all replies reach the
     * same callbacks.
     */
    private WHOnContentsListener mContentListener = null;
    /**
     * Handle of the pending existence check, kept so onCancel can cancel it; cleared as soon as
     * onPutFileCheck runs.
     */
    private WHNetwork mCheckFileResult = null;
    /**
     * Handle of the pending transfer, kept so onCancel can cancel it; it is null when putFile
     * fails to start.
     */
    private WHNetwork mPutFileResult = null;
    /**
     * Byte position the transfer resumes from. It is 0 for a new file, the incomplete size when a
     * partial upload is found, or the stored size when the file is already complete.
     */
    private long mOffset = 0;
    /**
     * Item currently being handled, set when a request starts and read by every callback.
     */
    private WHDownUploadListItem mHandlingItem = null;

    private WHNotificationCenter mNotification = null;


    public IWHFileManagerServiceBinderOfUpload(Context context) {
        super(context);

        // The upload notification is created once and stays hidden until handleNotification shows
        // it.
        mNotification = WHNotificationCenter.newUploadNoti(context);
        mNotification.hide();
        // A single toast is created with empty text so that handleToast can set its text and reuse
        // it.
        mToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);

        // Re-kicks itself on each timeout, so once requestUpload first kicks it,
        // notifyToSessionManager keeps repeating at every 10000-unit WHTimeout interval.
        mCommunicationWithSessionManagerTimeout = new WHTimeout(10000) {
            @Override
            protected void onTimeout() {
                notifyToSessionManager();
                //call again
                mCommunicationWithSessionManagerTimeout.kick();
            }
        };
    }

    @Override
    public void addDir(String mainAccount, String alias, int parentSeq) throws RemoteException {
        super.addDir(mainAccount, alias, parentSeq);
    }
    /**
     * On timeout it marks the handled item FAIL and refreshes the list; it changes only the item
     * state and does not release the lock.
     */
    private WHTimeout mWatchDog = new WHTimeout()
    {
        @Override
        protected void onTimeout()
        {
            if(mHandlingItem != null){
                mHandlingItem.setState(WHDownUploadListItem.STATE.FAIL);
                changeData();
            }
        }
    };
    /**
     * The reply arrives in onGetDiskInfo, which decides whether the transfer may start.
     */
    private void requestDiskInfo(WHContents contents){
       contents.getDiskInfo(getContentListener());
    }

    /**
     * 현재 디렉토리에 파일명과 동일한 파일이 있는지 해당 정보를 가져옵니다.
     */
    private synchronized void requestCheckFile(WHContents contents, final WHDownUploadListItem item) {

        // Returns without a request when item or contents is null; otherwise the reply arrives in
        // onPutFileCheck.
        log("checkFile[[");

        if (item == null || contents == null) {
            return;
        }

        mCheckFileResult = contents.putFileCheck(getContentListener(), item.getDestFileName(), item.getAlias(), item.getSubId());

        log("checkFile]]");
    }

    /**
     * 파일을 업로드 합니다.
     */
    private synchronized void requestUpload(WHContents contents, final WHDownUploadListItem item, final long skipByteCount) {

        log("upload[[");

        if (item == null) {
            return;
        }

        // The resume offset is passed as skipByteCount so the server skips bytes it already holds;
        // progress and results arrive in onPutFile.
        mPutFileResult = contents.putFile(getContentListener(), item.getSrcFileName(), item.getDestFileName(), item.getAlias(), (int) skipByteCount, null, item.getSubId());
        // A null handle means the transfer never started, so no onPutFile will release the lock;
        // the item is failed and unlocked here instead.
        if (mPutFileResult == null) {
            log("mPutFileResult fail");
            if (item != null) {
                item.setState(WHDownUploadListItem.STATE.FAIL);
            }
            unlock();
        }

        log("upload]]");
    }

    /**
     * Entry point from onGetDiskInfo once space is confirmed. It starts the repeating
     * session-manager timer and routes by repository: 0 goes to webhard contents and any other
     * value to backuphard contents.
     */
    private synchronized void requestUpload(final WHDownUploadListItem item, final long skipByteCount) {

        log("upload[[");

        if (item == null) {
            return;
        }
        log("upload session communication timer kick");
        mCommunicationWithSessionManagerTimeout.kick();

        // repository 0: webhard, otherwise backuphard
        if (item.getRepository() == 0) {
            requestUpload(mContentFactory.getWebhardContents(), item, skipByteCount);
        } else {
            requestUpload(mContentFactory.getBackuphardContents(), item, skipByteCount);
        }

        log("upload]]");
    }


    protected WHOnContentsListener getContentListener() {
        if (mContentListener == null) {
            mContentListener = new ContentListener();
        }

        return mContentListener;
    }

    /**
     * Single receiver for all server replies. Each callback acts on mHandlingItem and mOffset, so
     * these fields describe one item in flight, held under the lock taken by requestWebhard or
     * requestBackuphard.
     */
    private class ContentListener extends WHOnContentsListener {

        @Override
        public void onGetDiskInfo(int eventType, WHGetDiskInfoDataSet dataset) {
            super.onGetDiskInfo(eventType, dataset);
            // Event 1 carries the usage figures; any other event stops the item without uploading.
            if (eventType == 1) {
                // Usage and total are multiplied by 1024 to compare in bytes. For example, total
                // 5000 and usage 1000 give 4,096,000 bytes free, and a 5,000,000-byte file resumed
                // at offset 1,000,000 needs 4,000,000, so the upload starts.
                long currentsize = (long)dataset.getCurrentUse() * 1024;
                long totalsize = (long)dataset.getTotalStorage() * 1024;
                long remainSize = totalsize - currentsize;
                Log.d("currentsize : " + currentsize + " totalsize : " + totalsize+" remainSize : "+remainSize);
                Log.d("file size : "+mHandlingItem.getSize() +"  mOffset : "+mOffset);
                if (remainSize >= mHandlingItem.getSize() - mOffset ) {
                    requestUpload(mHandlingItem, mOffset);
                }else{
                    // When space is too small, pending requests are cancelled and the item stays
                    // resumable in ING unless already paused. The manager is then paused and the
                    // lock released.
                    if (mHandlingItem.getRepository() == 0) {
                        showToast("웹하드™ 용량이 부족합니다. 파일정리 후 다시 시도해 주세요.");
                    } else {
                        showToast("백업하드 용량이 부족합니다. 파일정리 후 다시 시도해 주세요.");
                    }
                    onCancel();
                    if (mHandlingItem != null && mHandlingItem.getState() != WHDownUploadListItem.STATE.PAUSE) {
                        mHandlingItem.setState(WHDownUploadListItem.STATE.ING);
                    }
                    _pause();
                    unlock();
                }
            } else if (eventType == 0) {
                // A failed query pauses the manager with the item left in ING, unless it is
                // paused, so the upload can be retried.
                Log.d("onGetDiskInfo is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
                if (mHandlingItem != null && mHandlingItem.getState() != WHDownUploadListItem.STATE.PAUSE) {
                    mHandlingItem.setState(WHDownUploadListItem.STATE.ING);
                }
                _pause();
                unlock();
            }else {
                // Any other event ends the step, releasing only the lock.
                Log.d("onGetDiskInfo is called!!, cancel");
                unlock();
            }
        }

        @Override
        public void onPutFileCheck(int eventType, final WHPutFileCheckDataSet dataset) {
            super.onPutFileCheck(eventType, dataset);
            log("	checkFile onPutFileCheck() " + mHandlingItem.getSrcFileName());

            // The check has replied, so there is nothing left for onCancel to cancel.
            mCheckFileResult = null;

            // A missing dataset or any event other than 1 counts as a failed check.
            if (dataset == null || eventType != 1) {
                log(" checkFile fail");
                if (dataset != null) {
                    log(" checkFile error : " + dataset.getErrorMessage());
                }
                if (mHandlingItem != null && mHandlingItem.getState() != WHDownUploadListItem.STATE.PAUSE) {
                    mHandlingItem.setState(WHDownUploadListItem.STATE.ING);
                }
                _pause();

                if(dataset != null) {
                        // Known server error types are replaced by fixed user messages; any other
                        // type shows the server's own message.
                        String errorReson = "";
                        errorReson = dataset.getErrorMessage();
                        if("Busy".equals(dataset.getErrorMessageType())){
                            errorReson = "동시 업로드수가 초과했습니다.";
                        } else if("Incorrect Rights".equals(dataset.getErrorMessageType())){
                            errorReson = "권한이 없습니다.";
                        } else if("Access Denied".equals(dataset.getErrorMessageType())){
                            errorReson = "이곳에는 올릴 수 없습니다.";
                        }else if("Being Used".equals(dataset.getErrorMessageType())){
                            errorReson = "현재 업로드중인 파일입니다.";
                        }else {
                            errorReson = dataset.getErrorMessage();
                        }

                        showToast(errorReson);

                }

                unlock();

            } else {
                log("	checkFile success existFileSize : " + dataset.getExistFileSize());
                log("	checkFile success getNotCompleteFileSize : " + dataset.getNotCompleteFileSize());

                // A size of -1 means nothing is stored. The incomplete size is tested before the
                // complete size, so a partial upload is resumed even when a complete size is also
                // reported.
                if (dataset.getExistFileSize() == -1 && dataset.getNotCompleteFileSize() == -1) {//webhard not exist file
                    log("	checkFile not exist file");

                    mOffset = 0;
                    mHandlingItem.setProgress(0L);
                    mHandlingItem.setState(WHDownUploadListItem.STATE.ING);

                    if (mHandlingItem.getRepository() == 0) {
                        requestDiskInfo(mContentFactory.getWebhardContents());
                    } else {
                        requestDiskInfo(mContentFactory.getBackuphardContents());
                    }
                } else if(dataset.getNotCompleteFileSize() > -1) {//broken 파일이 있을시
                    log("	checkFile Broken file");

                    // Resumes from the server's partial size. For example, 1,000,000 bytes already
                    // stored makes the transfer skip those bytes, and progress starts there.
                    mOffset = dataset.getNotCompleteFileSize();
                    mHandlingItem.setProgress(mOffset);
                    mHandlingItem.setState(WHDownUploadListItem.STATE.ING);

                    if (mHandlingItem.getRepository() == 0) {
                        requestDiskInfo(mContentFactory.getWebhardContents());
                    } else {
                        requestDiskInfo(mContentFactory.getBackuphardContents());
                    }
                } else {//webhard exist file
                    // The file is already present, so the item's size is set to the stored size to
                    // read as fully done, and no transfer is made.
                    mOffset = dataset.getExistFileSize();
                    log("	checkFile already exist file");

                    mHandlingItem.setSize(mOffset);
                    mHandlingItem.setState(WHDownUploadListItem.STATE.COMPLETE);

                    unlock();
                }
            }
        }

        @Override
        public void onPutFile(int eventType, WHPutFileDataSet dataset, String localFileName, int nProgress) {
            // Copied to a local so the whole callback works on one item even if mHandlingItem is
            // reassigned after the lock is released.
            WHDownUploadListItem handlingItem = mHandlingItem;

            // 3: upload in progress
            if (eventType != 3) {
                // Every event except 3 (progress) ends the transfer, so the lock is released
                // before the result is handled.
                unlock();
            }

            switch (eventType) {
                case 1: {
                    log("onPutFile  EVENT_TYPE_SUCCESS");
                    if (handlingItem != null) {
                        handlingItem.setState(WHDownUploadListItem.STATE.COMPLETE);
                        changeData();
                    }
                }
                break;
                case 0: {
                    log("onPutFile	EVENT_TYPE_FAIL");
                    // A failure never overrides a user pause, so a paused item stays paused.
                    if (handlingItem != null && handlingItem.getState() != WHDownUploadListItem.STATE.PAUSE) {
                        handlingItem.setState(WHDownUploadListItem.STATE.FAIL);
                        changeData();
                    }
                }
                break;
                // Storage full, network loss, session timeout and unstable server all leave the
                // item in ING and pause the manager so the upload can resume later.
                case 9: {
                    log("onPutFile	EVENT_TYPE_ERROR_SERVER_STORAGE_FULL");
                    if (handlingItem != null && handlingItem.getState() != WHDownUploadListItem.STATE.PAUSE) {
                        handlingItem.setState(WHDownUploadListItem.STATE.ING);
                    }

                    _pause();

                    if (handlingItem.getRepository() == 0)
                        showToast("웹하드™ 용량이 부족합니다. 파일정리 후 다시 시도해 주세요.");
                    else
                        showToast("백업하드 용량이 부족합니다. 파일정리 후 다시 시도해 주세요.");
                }
                break;
                case 10: {
                    // network lost
                    if (handlingItem != null && handlingItem.getState() != WHDownUploadListItem.STATE.PAUSE) {
                        handlingItem.setState(WHDownUploadListItem.STATE.ING);
                    }

                    _pause();

                    showToast("네트워크 상태 확인 후 다시 시도 해주시기 바랍니다.");
                }
                break;
                case 5: {
                    log("onPutFile	EVENT_TYPE_ERROR_SESSION_TIMEOUT");
                    if (handlingItem != null && handlingItem.getState() != WHDownUploadListItem.STATE.PAUSE) {
                        handlingItem.setState(WHDownUploadListItem.STATE.ING);
                    }

                    _pause();

                    showToast("서버접속이 끊겨서 올리기 실패 했습니다.");
                }
                break;
                case 13:
                    // server state unstable
                    if (handlingItem != null && handlingItem.getState() != WHDownUploadListItem.STATE.PAUSE) {
                        handlingItem.setState(WHDownUploadListItem.STATE.ING);
                    }

                    _pause();

                    showToast("서버상태가 불안정합니다.");
                    break;

                case 3:
                    if (handlingItem != null) {
                        // nProgress is stored as the item's progress, and a waiting item switches
                        // to ING on its first progress event.
                        handlingItem.setProgress(nProgress);

                        if (handlingItem.getState() == WHDownUploadListItem.STATE.WAIT && handlingItem.getState() != WHDownUploadListItem.STATE.PAUSE) {
                            handlingItem.setState(WHDownUploadListItem.STATE.ING);
                        }
                        changeData();
                    }
                    break;

                // Too many uploads, a file already uploading and access denied are final, so the
                // item becomes FAIL unless it is paused.
                case 7: {
                    // too many concurrent uploads
                    if (handlingItem != null && handlingItem.getState() != WHDownUploadListItem.STATE.PAUSE) {
                        handlingItem.setState(WHDownUploadListItem.STATE.FAIL);
                        changeData();
                    }
                    showToast("동시 업로드수가 초과했습니다.");
                }
                break;
                case 11: {
                    // file already being uploaded
                    if (handlingItem != null && handlingItem.getState() != WHDownUploadListItem.STATE.PAUSE) {
                        handlingItem.setState(WHDownUploadListItem.STATE.FAIL);
                        changeData();
                    }
                    showToast("현재 업로드중인 파일입니다.");
                }
                break;
                case 12: {
                    // access denied
                    if (handlingItem != null && handlingItem.getState() != WHDownUploadListItem.STATE.PAUSE) {
                        handlingItem.setState(WHDownUploadListItem.STATE.FAIL);
                        changeData();
                    }
                    showToast("이곳에는 올릴 수 없습니다.");
                }
                break;
            }
        }
    }

    /**
     * 업로드 작업 시작의 트리거입니다. 1단계입니다.
     */
    @Override
    protected boolean requestWebhard(WHDownUploadListItem item) {
        // Step 1 of an upload takes the lock, which the callbacks release when the item's handling
        // ends, and then asks whether the destination file exists.
        lock();
        mHandlingItem = item;
        requestCheckFile(mContentFactory.getWebhardContents(), mHandlingItem);
        return false;
    }

    /**
     * 업로드 작업 시작의 트리거입니다. 1단계입니다.
     */
    @Override
    protected boolean requestBackuphard(WHDownUploadListItem item) {
        // Same as requestWebhard, but the existence check goes to the backuphard contents.
        lock();
        mHandlingItem = item;
        requestCheckFile(mContentFactory.getBackuphardContents(), mHandlingItem);
        return false;
    }

    @Override
    protected void onCancel() {
        // Cancels whichever request is still pending; onGetDiskInfo also calls it when space is
        // too small.
        if (mCheckFileResult != null)
            mCheckFileResult.cancel();

        if (mPutFileResult != null)
            mPutFileResult.cancel();
    }

    @Override
    protected void handleNotification() {
        int nTotalCount = 0;
        try {
            nTotalCount = getDummyCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        String szTitle =  "‘웹하드’ " + nTotalCount + "개 파일 올리기";

        int nPercent = 0;
        try {
            // The total rate is a fraction, so 0.42 becomes 42 percent.
            nPercent = (int) (getTotalRate() * 100.0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (_getState() == WHFileManagerState.STATE.RUNNING) {
            mNotification.setProgress(nPercent)
                    .setText(szTitle + " 중...")
                    .show();
        } else if (_getState() == WHFileManagerState.STATE.PAUSE) {
            mNotification.setText(szTitle + " (대기중)").show();
        } else if (_getState() == WHFileManagerState.STATE.FINISH) {
            String szSubText = null;

            // When finished, the summary of completed out of total is shown only once no item
            // waits. With nothing completed and some progress made, the upload counts as
            // cancelled. While items still wait, the sub text stays null.
            if (getDummyCompleteCount() > 0 || nPercent == 0) {
                if (getDummyWaitCount() == 0) {
                    int completeCount = getDummyCompleteCount();
                    szSubText = nTotalCount + "개 중 " + completeCount + "개의 올리기가 완료되었습니다.";
                }
            } else {
                szSubText = "올리기가 취소되었습니다.";
            }

            mNotification.setText(szTitle).complete(szSubText).show();
        } else if (_getState() == WHFileManagerState.STATE.CANCEL) {
            mNotification.setText("‘웹하드’ 파일 올리기").complete("올리기가 취소되었습니다.").show();
        }
    }

    @Override
    protected void handleToast() {
        try {
            getDummyCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (_getState() == WHFileManagerState.STATE.RUNNING || _getState() == WHFileManagerState.STATE.PAUSE)
            return;

        if (_getState() == WHFileManagerState.STATE.FINISH) {
            if (getDummyCompleteCount() > 0) {
                for (WHDownUploadListItem item : getCompleteDummyItemList()) {
                    String strUploadFileName = "";
                    try {
                        // Takes the part after the last slash, so "/docs/a.txt" gives "a.txt".
                        strUploadFileName = item.getDestFileName().substring(item.getDestFileName().lastIndexOf("/") + 1, item.getDestFileName().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Split depth picks the path map. "/a.txt" splits into 2 parts and counts as
                    // root, and guest paths count as root up to 3 parts, one folder deeper.
                    if( item.getDestFileName().split("/").length < 3 ) {
                        WHPathListNameMap.putRootPathListMap(strUploadFileName);
                    }else if( item.getGuest().equals("GUEST") && item.getDestFileName().split("/").length < 4){
                        WHPathListNameMap.putRootPathListMap(strUploadFileName);
                    }else{
                        WHPathListNameMap.putCurrentPathListMap(strUploadFileName);
                    }

                }
                // The completion toast appears only when no item failed.
                if (getDummyFailCount() <= 0) {
                    mToast.setText(getDummyCompleteCount() + "개 올리기가 완료되었습니다.");
                    mToast.show();
                }
            }
        }

        if (_getState() == WHFileManagerState.STATE.CANCEL) {
            return;
        }
    }

    @Override
    protected WHOngoingDbManager getDbManager() {
        // Uploads keep their ongoing list in the uploading database.
        return WHOngoingDbManager.getUploading(getContext());
    }

    @Override
    protected String getName() {
        return "Upload manager";
    }
}

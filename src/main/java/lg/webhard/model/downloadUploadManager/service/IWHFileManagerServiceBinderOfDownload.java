/*
 * Queues and runs downloads for the web storage service and reports their progress through a
 * notification and toasts. Each folder request from addDir is queued, and a main-thread Handler
 * lists the folder at the queue head. A worker thread then creates the local folder, adds every
 * listed file and posts the Handler again, so the queue drains one folder at a time. File
 * transfers start in request and finish in the shared ContentsListener, which sets the handled
 * item's state and releases the lock taken in request on any event other than progress.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.io.File;
import java.util.ArrayList;

import lg.webhard.controller.WHNotificationCenter;
import lg.webhard.model.WHTimeout;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHDataSet;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.downloadUploadManager.WHDownUploadListItem;
import lg.webhard.model.downloadUploadManager.WHFileManager;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.MediaScanner;

public class IWHFileManagerServiceBinderOfDownload extends
		IWHFileManagerServiceBinder {

	/**
	 * FIFO of pending folder listings. The head stays queued until its listing is fully processed,
	 * and the list also serves as the lock for mAddDirHandlerRunning and mCurrentGetListNetwork.
	 */
	private ArrayList<AddDirCommand> mAddDirCommandQueue = new ArrayList<IWHFileManagerServiceBinderOfDownload.AddDirCommand>();
	/**
	 * True while a listing chain is active (posted message, listing in flight, or worker running),
	 * so addDir does not post a second message.
	 */
	private boolean mAddDirHandlerRunning = false;

	/**
	 * Transfer in flight, kept so onCancel can cancel it; cleared by the listener when the
	 * transfer ends.
	 */
	private WHNetwork mCurrentGetfileNetwork = null;
	private WHNetwork mCurrentGetListNetwork = null;

	private WHOnContentsListener mContentsListener = null;
	private WHOnContentsListener mBackupHardListener = null;

	private WHNotificationCenter mNotification = null;
	/**
	 * Item whose transfer request started most recently; set in request and read by the listener
	 * and the watchdog.
	 */
	private WHDownUploadListItem mHandlingItem = null;

    private Context mContext = null;

    private MediaScanner mMediaScanner = null;

	/**
	 * When it fires with an item in flight, marks that item failed and publishes the change; it
	 * does nothing otherwise.
	 */
	private WHTimeout mWatchDog = new WHTimeout() {
		@Override
		protected void onTimeout() {
			if (mHandlingItem != null) {
				Log.d("WatchDog time out");
				mHandlingItem.setState(WHDownUploadListItem.STATE.FAIL);
				changeData();
			}
		}
	};

	public IWHFileManagerServiceBinderOfDownload(Context context) {
		super(context);
        mContext = context;

		// Created hidden; handleNotification shows it once the manager reports a state.
		mNotification = WHNotificationCenter.newDownloadNoti(context);
		mNotification.hide();

		// One toast is created here and reused, and later messages only replace its text.
		mToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);

		// Repeats every 10 seconds: each timeout notifies the session manager and re-arms itself
		// until stop() is called, as it is in request for files that are already complete.
		mCommunicationWithSessionManagerTimeout = new WHTimeout(10000) {

			@Override
			protected void onTimeout() {
                notifyToSessionManager();

				mCommunicationWithSessionManagerTimeout.kick();
			}
		};
	}

    private class AddDirCommand {
        public String mDir;
        public String mAlias;
        public int mRepository;

        public AddDirCommand(String dir, String alias, int repository) {
            mDir = dir;
            mAlias = alias;
            mRepository = repository;
        }
    }

    @Override
    public void addDir(String dir, String alias, int repository) throws RemoteException {
        super.addDir(dir, alias, repository);

        log("addDir(" + dir + ")");

        // Enqueue and flag check share one lock, so a command added while the worker finishes is
        // still seen by the next handler run.
        synchronized (mAddDirCommandQueue) {
            mAddDirCommandQueue.add(new AddDirCommand(dir, alias, repository));

            // The flag is read under the queue lock, so a message is posted only when no listing
            // chain is already running.
            if (!mAddDirHandlerRunning) {
                mAddDirHandlerRunning = true;
                mAddDirHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Runs on the thread that created the binder and starts at most one listing at a time, always
     * for the queue head; the head is removed by GetListRunnable or onGetList, not here.
     */
    private Handler mAddDirHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (mAddDirCommandQueue) {
                log("addDir mAddDirHandler cmdQ size " + mAddDirCommandQueue.size());
                // With no content factory or an empty queue the chain ends, and the cleared flag
                // lets the next addDir restart it.
                if (mContentFactory == null || mContentFactory.getWebhardContents() == null
                        || mAddDirCommandQueue.size() <= 0) {
                    mAddDirHandlerRunning = false;

                } else {
                    log("	mAddDirHandler.get(0)");
                    mAddDirHandlerRunning = true;

                    AddDirCommand cmd = mAddDirCommandQueue.get(0);

                    log("	getList[[");

                    // Repository is compared by ordinal: the WEBHARD value picks the webhard
                    // contents, and any other value picks the backup contents.
                    if (cmd.mRepository == WHFileManager.Repository.WEBHARD
                            .ordinal()) {
                        log("	getList	REPOSITORY_WEBHARD");

                        if (mContentFactory.getWebhardContents() != null) {
                            mCurrentGetListNetwork = mContentFactory
                                    .getWebhardContents().getList(
                                            getContentListener(), cmd.mDir,
                                            cmd.mAlias, true, true);
                        }
                    } else {
                        if (mContentFactory.getBackuphardContents() != null) {
                            log("	getList	REPOSITORY_BACKUPHARD");

                            mCurrentGetListNetwork = mContentFactory
                                    .getBackuphardContents().getList(
                                            getContentListener(), cmd.mDir,
                                            cmd.mAlias, true, true);
                        } else {
                            // With no backup contents, the chain stops and the command stays
                            // queued until another addDir posts a message.
                            mAddDirHandlerRunning = false;
                        }
                    }

                    log("	getList]]");

                }
            }

            super.handleMessage(msg);
        }
    };

	/**
	 * Treats the item as done when the local file size equals the remote size, e.g. 1048576 bytes
	 * on both sides; any other size, smaller or larger, counts as not done.
	 */
	private boolean isAlreadyCompletedFile(WHContents webhard,	WHDownUploadListItem itemFile) {
		long srcSize = itemFile.getSize();
		long destSize = webhard.getDownloadedFileSize(itemFile	.getDestFileName());

		if (srcSize == destSize) {
			return true;
		} else {
			return false;
		}
	}

	protected WHOnContentsListener getContentListener() {
		if (mContentsListener == null)
			mContentsListener = new ContentsListener();

		return mContentsListener;
	}

    /**
     * Returns true only when a transfer was started; a file that is already complete or a lack of
     * storage both return false, with the item set to COMPLETE or PAUSE.
     */
    protected boolean request(WHContents contents, WHDownUploadListItem item) {
        if (!isAlreadyCompletedFile(contents, item)) {
			log("download session communication timer kick");
            mCommunicationWithSessionManagerTimeout.kick();

            long freeSpace = Environment.getExternalStorageDirectory().getFreeSpace();

			log("용량 - freeSpace : " + freeSpace + "  item.getSize() " + item.getSize());

			// Compares free external storage with the whole file size, not with the bytes still
			// missing; e.g. 500 MB free and a 600 MB file pauses the whole manager and shows the
			// storage toast.
			if (freeSpace >= item.getSize()) {
                log("다운로드 요청 " + item.getSrcFileName());

                mCurrentGetfileNetwork = contents.getFile(getContentListener(),
                        item.getSrcFileName(), item.getDestFileName(),
                        item.getAlias(), item.getSize(), 0, item.getSubId());

                // State and handled item are set after getFile returns, and the listener reads
                // mHandlingItem when events arrive.
                item.setState(WHDownUploadListItem.STATE.ING);
                mHandlingItem = item;
                // Paired with unlock() in ContentsListener.onGetFile, which runs for every event
                // except progress.
                lock();
                return true;

            } else {
                log("sdcard 용량부족 부족");

                item.setState(WHDownUploadListItem.STATE.PAUSE);
                _pause();

                showToast("SD카드 용량이 부족합니다. SD카드 정리 후 재시도 하시기 바랍니다.");
			}

		} else {
			log("download session communication timer stop");
			mCommunicationWithSessionManagerTimeout.stop();
			
			log("이미 다운로드 된 파일 " + item.getSrcFileName());

			item.setState(WHDownUploadListItem.STATE.COMPLETE);
			// Progress is set to the full size so totals count the skipped file as fully
			// transferred.
			item.setProgress(item.getSize());
		}
		return false;
	}

	@Override
	protected boolean requestWebhard(WHDownUploadListItem item) {
		return request(mContentFactory.getWebhardContents(), item);
	}

	@Override
	protected boolean requestBackuphard(WHDownUploadListItem item) {
		return request(mContentFactory.getBackuphardContents(), item);
	}

	@Override
	protected void onCancel() {
		// Transfer cancellation happens outside the queue lock; listing cancellation happens
		// inside it, after the queue is cleared, so a late listing callback finds nothing to
		// advance.
		if (mCurrentGetfileNetwork != null)
			mCurrentGetfileNetwork.cancel();
			
		synchronized (mAddDirCommandQueue) 
		{
            mAddDirCommandQueue.clear();
			
            if (mCurrentGetListNetwork != null)
                mCurrentGetListNetwork.cancel();
			
            mAddDirHandlerRunning = false;
        }
	}

	@Override
	protected void handleNotification() {
		int progress = 0;
		int totalCount = 0;

		try {
			// If the count cannot be read, it stays 0, and a FINISH state then gets the cancelled
			// text.
			totalCount = getDummyCount();
		} catch (RemoteException e2) {
			e2.printStackTrace();
		}

		String notiTitle = "‘웹하드’ 내리기";
		if (totalCount > 0)
			notiTitle = "‘웹하드’ " + totalCount + "개 파일 내리기";

		try {
			// Rate is a fraction scaled to a percent and truncated, e.g. 0.456 gives 45.
			progress = (int) (getTotalRate() * 100.0);

		} catch (RemoteException e) {
			e.printStackTrace();
		}

		if (_getState() == WHFileManagerState.STATE.RUNNING) {
			mNotification
			.setProgress(progress)
			.setText(notiTitle + " 중...")
			.show();
			
		} else if (_getState() == WHFileManagerState.STATE.PAUSE) {
			mNotification.setText(notiTitle + " (대기중)").show();
		}
		else if (_getState() == WHFileManagerState.STATE.CANCEL
				|| (_getState() == WHFileManagerState.STATE.FINISH && totalCount == 0)) {
			mNotification.setText("‘웹하드’ 파일 내리기").complete("내리기가 취소되었습니다.").show();
		}
		else if (_getState() == WHFileManagerState.STATE.FINISH) {
			String completeText = "내리기가 취소되었습니다.";
			
			// With nothing left waiting, the summary reads "completed M of N"; otherwise the
			// cancelled text stays unless some file completed or progress is 0, in which case null
			// is passed to complete.
			if(0 == getDummyWaitCount()) 
			{
				completeText = totalCount + "개 중 " + getDummyCompleteCount() + "개의 내리기가 완료되었습니다.";
			} 
			else 
			{
				if(getDummyCompleteCount() > 0 || progress == 0)
					completeText = null;
			}
			
			mNotification.setText(notiTitle).complete(completeText).show();
		}
	}
	
	@Override
	protected void handleToast() {
		int totalCount = 0;

		try {
			totalCount = getDummyCount();
		} catch (RemoteException e2) {
			e2.printStackTrace();
		}
		
		if (_getState() == WHFileManagerState.STATE.RUNNING
				|| _getState() == WHFileManagerState.STATE.PAUSE) {
			// no toast while the download is still in progress
		}
		else if (_getState() == WHFileManagerState.STATE.CANCEL
				|| (_getState() == WHFileManagerState.STATE.FINISH && totalCount == 0)) 
		{
			mToast.setText("내리기가 취소되었습니다.");
			mToast.show();
		}
		else if (_getState() == WHFileManagerState.STATE.FINISH) 
		{
			// The success toast needs no failures, at least one completed file and a non-empty
			// list; a FINISH that has any failure shows no toast.
			if(getDummyFailCount() <= 0 && getDummyCompleteCount() > 0 && getDummyListSize() > 0) 
			{
				mToast.setText(getDummyCompleteCount() + "개 내리기가 완료되었습니다.");
				mToast.show();
			}
		}
	}

	@Override
	protected WHOngoingDbManager getDbManager() {
		// Downloads use the downloading database; the upload binder supplies its own.
		return WHOngoingDbManager.getDownloading(getContext());
	}

	@Override
	protected String getName() {
		return "Download manager";
	}
	
	/**
	 * One instance, from getContentListener, receives both file and listing events; file events
	 * act on mHandlingItem, listing events on the queue head.
	 */
	private class ContentsListener extends WHOnContentsListener {
		@Override
		public void onGetFileCancel(int eventType, WHDataSet dataSet) {

		}

		@Override
		public void onGetFile(int eventType, String additionalData, long value) {
			// Snapshot of the handled item; each case checks it for null before changing its
			// state.
			WHDownUploadListItem itemFile = mHandlingItem;
			switch (eventType) {
			case 5: // session timeout
				log("EVENT_TYPE_ERROR_SESSION_TIMEOUT    " + additionalData);

				if (itemFile != null) {
					itemFile.setState(WHDownUploadListItem.STATE.FAIL);
					changeData();
				}

                _pause();

                showToast("서버접속이 끊겨서 내리기 실패 했습니다.");
				break;
			case 4: // storage error
				log("EVENT_TYPE_ERROR_STORAGE    " + additionalData);
				if (itemFile != null) {
					itemFile.setState(WHDownUploadListItem.STATE.FAIL);
					changeData();
				}
				break;
			case 6: // file does not exist
				log("EVENT_TYPE_ERROR_NOT_EXIST    " + additionalData);
				if (itemFile != null) {
					itemFile.setState(WHDownUploadListItem.STATE.FAIL);
					changeData();
				}
				break;
			case 7: // busy
				log("EVENT_TYPE_ERROR_BUSY  " + additionalData);
				if (itemFile != null) {
					itemFile.setState(WHDownUploadListItem.STATE.PAUSE);
					changeData();
				}

                _pause();

                showToast("여러 단말에서 동일한 ID로 동시에 접속 중인 상태입니다.\n"
                                + "(잠시 후 다시 이용해 주시기 바랍니다.)");
				break;
			case 2: // cancel
				log("EVENT_TYPE_CANCEL  " + additionalData);
				if (itemFile != null) {
					itemFile.setState(WHDownUploadListItem.STATE.PAUSE);
					changeData();
				}

				break;
			case 0: // fail
				log("EVENT_TYPE_FAIL  " + additionalData);
				if (itemFile != null) {
					// A fail event does not override a PAUSE that was already set, e.g. by an
					// earlier cancel or busy event.
					if (itemFile.getState() != WHDownUploadListItem.STATE.PAUSE) {
						itemFile.setState(WHDownUploadListItem.STATE.FAIL);
						changeData();
					}
				}
				break;
			case 3: // progress
				log("EVENT_TYPE_PROGRESS  " + value + "  " + additionalData);
				if (itemFile != null) {
					if (itemFile.getState() != WHDownUploadListItem.STATE.PAUSE) {
						itemFile.setProgress(value);
						itemFile.setState(WHDownUploadListItem.STATE.ING);
						changeData();
					}
				}
				break;
			case 1: // success
				log("EVENT_TYPE_SUCCESS  " + additionalData);

                // The path in additionalData is handed to MediaScanner so the finished file is
                // scanned into the media store.
                mMediaScanner = new MediaScanner(mContext, additionalData);
                mMediaScanner.startMediaScanner();

				if (itemFile != null) {
					itemFile.setState(WHDownUploadListItem.STATE.COMPLETE);
					changeData();
				}
				break;

            // The item is not failed here: it keeps or takes ING unless paused, and the whole
            // manager pauses until retried.
            case 10: // connection timeout
                if (itemFile != null) {
                    if (itemFile.getState() != WHDownUploadListItem.STATE.PAUSE) {
                        itemFile.setState(WHDownUploadListItem.STATE.ING);
                    }
                }

                _pause();

                showToast("네트워크 상태 확인 후 다시 시도 해주시기 바랍니다.");
                break;
			default:
				log("eventTile : " + eventType + "  " + additionalData);
				if (itemFile != null) {
					itemFile.setState(WHDownUploadListItem.STATE.FAIL);
					changeData();
				}
				break;
			}

			// every event except progress ends the current transfer
			if(eventType != 3) 
			{
				unlock();
				mCurrentGetfileNetwork = null;
			}
		}

		@Override
		public void onGetList(int eventType, WHGetListDataSet dataSet,
				String additionalData) {
			log("onGetList " + dataSet);

			if (dataSet != null) {
				// Processing the listing touches the file system and adds many items, so it runs
				// off the callback thread on a new thread.
				Thread thread = new Thread(new GetListRunnable(dataSet));
				thread.start();
			} else if (eventType != 2) {
				// A cancelled listing (2) comes from onCancel, which has already emptied the queue.
				synchronized (mAddDirCommandQueue) {
					// A failed listing drops its command so the chain moves on to the next folder
					// instead of retrying the same one.
					if (mAddDirCommandQueue.size() > 0) {
						mAddDirCommandQueue.remove(0);
					}
					mCurrentGetListNetwork = null;
					// Flag is set before posting so addDir does not post a second message in the
					// meantime.
					mAddDirHandlerRunning = true;
					mAddDirHandler.sendEmptyMessage(0);
				}
			}

			super.onGetList(eventType, dataSet, additionalData);
		}

	}

	/**
	 * Processes one listing result for the queue head while holding the queue lock, so addDir
	 * callers wait until every listed file has been added.
	 */
	private class GetListRunnable implements Runnable {

		WHGetListDataSet mDataset = null;

		public GetListRunnable(WHGetListDataSet dataset) {
			mDataset = dataset;
		}

		/**
		 * Creates the folder and any missing parents; an existing path is left as is.
		 */
		private void mkdir(String path) {
			File f = new File(path);

			if (!f.exists()) {
				f.mkdirs();
			}
		}

		@Override
		public void run() {
			synchronized (mAddDirCommandQueue) {
				if (mAddDirCommandQueue != null && mAddDirCommandQueue.size() > 0) {
					AddDirCommand cmd = mAddDirCommandQueue.get(0);

					mkdir(cmd.mDir);

					if(cmd != null && mDataset != null) {
						ArrayList<WHGetListDataSet.File> files = mDataset.getFiles();
						if (files != null) {
							for (WHGetListDataSet.File element : files) {
								// Compare size arrives as a string and is parsed into the long
								// that add() expects.
								long size = Long.parseLong(element.getCompareSize());
	
								try {
									add(element.getCompareName(), null, size, 0);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
						}
					}

					try {
						if(mAddDirCommandQueue == null 
								|| (mAddDirCommandQueue != null && mAddDirCommandQueue.size() == 0)) {
							Thread.sleep(1000);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Head is removed only after its files are added; the next handler run then
					// starts the next folder.
					mAddDirCommandQueue.remove(0);
				}

				log("addDir finish");
				mCurrentGetListNetwork = null;
                mAddDirHandlerRunning = true;

				// Posted even when the queue is now empty, so the handler itself ends the chain by
				// clearing the flag.
				mAddDirHandler.sendEmptyMessage(0);
			}
		}
	}

}

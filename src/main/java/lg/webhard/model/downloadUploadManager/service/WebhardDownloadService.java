/*
 * Downloads files from the webhard or backuphard repositories and reports progress through a
 * notification and toasts. Directory downloads are queued by addDir. addDirHandler asks the
 * repository contents to list the command at the head of the queue. ContentsListener.onGetList
 * hands the listing to a GetListRunnable on a new thread, which adds each file, removes the head
 * and posts to the handler again until the queue is empty. Single files go through request, which
 * starts getFile and holds lock() until onGetFile receives an event other than progress. onCancel
 * stops both kinds of transfer and empties the queue.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import lg.webhard.controller.TransferNotification;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHDataSet;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.downloadUploadManager.DownUploadListItem;
import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.service.FileManagerState.STATE;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.utils.MediaScanner;

public class WebhardDownloadService extends AbstractFileManagerService{
	/**
	 * One queued directory request. localPath is also the local directory that is created before
	 * the listed files are added, and repository is compared against
	 * DownloadUploadManagerClient.Repository ordinals.
	 */
	private class AddDirCommand
	{
		public String localPath;
		public String dirName;
		public int repository;
		public AddDirCommand(String localPath, String dirName, int repository)
		{
			this.localPath = localPath;
			this.dirName = dirName;
			this.repository = repository;
		}
	}
	/**
	 * Guarded by synchronizing on the list itself. The head is the command in progress, and only
	 * GetListRunnable removes it, after its listing is handled.
	 */
	private ArrayList<AddDirCommand> addDirQueue = new ArrayList<AddDirCommand>();
	/**
	 * True while a handler message is pending or a listing is in flight. addDir posts a new
	 * message only when this is false.
	 */
	private boolean addDirRunning = false;
	/**
	 * Handle of the running getFile. onCancel cancels it, and it is cleared when any event other
	 * than progress arrives.
	 */
	private WHNetwork fileNetwork = null;
	private WHNetwork listNetwork = null;
	private WHOnContentsListener contentListener = null;
	private WHOnContentsListener secondaryContentListener = null;
	private TransferNotification notification = null;
	/**
	 * Set by request and read by onGetFile and the watchdog, so events always apply to the most
	 * recently started item.
	 */
	private DownUploadListItem currentItem = null;
	// 미디어 스캐너 생성에 사용하는 컨텍스트
	private Context context = null;
	// 다운로드 완료 파일의 미디어 스캔용
	private MediaScanner mediaScanner = null;

	public WebhardDownloadService(Context context)
	{
		super(context);
		this.context = context;
		notification = TransferNotification.createDownload(this.context);
		notification.hide();
		toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
		// On each 10000 ms timeout it notifies the session manager and then kicks itself again, so
		// the notification recurs instead of firing once. request kicks it and stops it.
		sessionTimer = new TimeoutTimer(10000)
		{
			@Override
			protected void onTimeout()
			{
				notifyToSessionManager();
				sessionTimer.kick();
			}
		};
	}

	@Override
	public void addDir(String localPath, String dirName, int repository) throws RemoteException
	{
		super.addDir(localPath, dirName, repository);
		log("addDir("+localPath+")");
		synchronized(this.addDirQueue)
		{
			this.addDirQueue.add(new AddDirCommand(localPath, dirName, repository));
			// Read and set under the queue lock, so only one message is posted per chain.
			if(!addDirRunning)
			{
				addDirRunning = true;
				this.addDirHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the service, and handleMessage runs there.
	 */
	private Handler addDirHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			synchronized(addDirQueue)
			{
				log("addDir mAddDirHandler cmdQ size " + addDirQueue.size());
				// With no webhard contents (or none yet, before the session manager binds) the
				// chain stops, but queued commands are kept for a later message.
				if((contentFactory == null) || (contentFactory.getWebhardContents() == null) || (addDirQueue.size() <=0))
					addDirRunning = false;
				else
				{
					log("\t mAddDirHandler.get(0)");
					addDirRunning = true;
					// The head is read but not removed. GetListRunnable removes it once the
					// listing result is handled.
					AddDirCommand command = addDirQueue.get(0);

					log("\tgetList[[");
					// Any repository value other than the WEBHARD ordinal is sent to the
					// backuphard contents.
					if(command.repository == DownloadUploadManagerClient.Repository.WEBHARD.ordinal())
					{
						log("\tgetList\tREPOSITORY_WEBHARD");
						if(contentFactory.getWebhardContents() != null)
							listNetwork = contentFactory.getWebhardContents().getList(getContentListener(), command.localPath, command.dirName, true, true);
					}
					else
					{
						// If no backuphard contents exist, the chain stops with the command still
						// at the head of the queue.
						if(contentFactory.getBackuphardContents() != null)
						{
							log("\tgetList\tREPOSITORY_BACKUPHARD");
							listNetwork = contentFactory.getBackuphardContents().getList(getContentListener(), command.localPath, command.dirName, true, true);
						}
						else
							addDirRunning = false;
					}
					log("\tgetList]]");
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on its own thread and holds the queue lock for the whole run, including the file adds,
	 * so addDir and onCancel block until it finishes.
	 */
	private class GetListRunnable implements Runnable
	{

		WHGetListDataSet dataSet;

		public GetListRunnable(WHGetListDataSet dataSet) {
			this.dataSet = dataSet;
		}

		@Override
		public void run()
		{
			synchronized(addDirQueue)
			{
				if(addDirQueue != null && addDirQueue.size() > 0)
				{
					AddDirCommand command = addDirQueue.get(0);
					// The local directory is created before any files are added, and the result of
					// mkdirs is not checked.
					createDirectory(command.localPath);


					if(command != null && dataSet != null)
					{
						ArrayList<WHGetListDataSet.File> files = dataSet.getFiles();

						if(files != null)
						{
							Iterator<WHGetListDataSet.File> iterator = files.iterator();
							while(iterator.hasNext())
							{
								WHGetListDataSet.File file = iterator.next();
								String filePath = file.getCompareName();
								// A size string that is not a number throws NumberFormatException.
								// It is not caught here, so it ends this thread before the head is
								// removed.
								long size = Long.parseLong(file.getCompareSize());
								try
								{
									add(filePath, null , size, DownUploadListItem.REPOSITORY_WEBHARD);
								}
								catch(RemoteException e)
								{
									e.printStackTrace();
								}
							}
						}
					}

					try
					{
						if((addDirQueue == null) || ((addDirQueue != null) && (addDirQueue.size() == 0)))
							Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					// The head is removed even when dataSet is null, so a failed listing drops its
					// command and the next one gets its turn.
					addDirQueue.remove(0);

				}
				log("addDir finish");

				listNetwork = null;
				// Stays set until the handler finds the queue empty, so addDir posts no second
				// message meanwhile.
				addDirRunning = true;

				// Posting again lets the handler either start the next command or, on an empty
				// queue, clear addDirRunning.
				addDirHandler.sendEmptyMessage(0);
			}
		}

		private void createDirectory(String path)
		{
			File file = new File(path);
			if(!file.exists())
			{
				file.mkdirs();
			}
		}

	}

	/**
	 * If it times out while an item is current, that item is marked FAIL. The transfer lock is not
	 * released here.
	 */
	private TimeoutTimer watchDogTimer = new TimeoutTimer()
	{
		@Override
		protected void onTimeout()
		{
			if(currentItem != null)
			{
				Log.d("WatchDog time out");
				currentItem.setState(DownUploadListItem.STATE.FAIL);
				changeData();
			}
		}
	};

	/**
	 * Lazily creates one listener and shares it between list and file requests.
	 */
	protected WHOnContentsListener getContentListener()
	{
		if(contentListener == null)
		{
			contentListener = new ContentsListener();
		}
		return contentListener;
	}

	private class ContentsListener extends WHOnContentsListener
	{
		@Override
		public void onGetList(int eventType, WHGetListDataSet dataSet, String msg)
		{
			log("onGetList " + dataSet);

			if(dataSet != null)
			{
				new Thread(new GetListRunnable(dataSet)).start();
			}
			else if(eventType != WHNetworkListener.EVENT_TYPE_CANCEL)
			{
				// A failed listing still ends its command. A cancelled one (2) comes from
				// onCancel, which has already emptied the queue.
				new Thread(new GetListRunnable(null)).start();
			}
			super.onGetList(eventType, dataSet, msg);
		}

		@Override
		public void onGetFile(int eventType, String filePathInDevice, long fileSize)
		{
			// Takes a snapshot so that every branch below acts on the same item.
			DownUploadListItem item = currentItem;
			
			switch(eventType)
			{
				case WHNetworkListener.EVENT_TYPE_SUCCESS:
					log("EVENT_TYPE_SUCCESS  "+filePathInDevice);

					mediaScanner  =  new MediaScanner(context, filePathInDevice);
					mediaScanner.startMediaScanner();
					
					if(item != null)
					{
						item.setState(DownUploadListItem.STATE.COMPLETE);
						changeData();
					}
					break;
				case WHNetworkListener.EVENT_TYPE_CANCEL:
					log("EVENT_TYPE_CANCEL  "+filePathInDevice);
					
					if(item != null)
					{
						item.setState(DownUploadListItem.STATE.PAUSE);
						changeData();
					}
					break;
				case WHNetworkListener.EVENT_TYPE_FAIL:
					log("EVENT_TYPE_FAIL  "+filePathInDevice);

					if(item != null)
					{
						// PAUSE 상태에서 받은 FAIL 이벤트는 무시
						if(item.getState() != DownUploadListItem.STATE.PAUSE)
						{
							item.setState(DownUploadListItem.STATE.FAIL);
							changeData();
						}
					}
					break;
				case WHNetworkListener.EVENT_TYPE_PROGRESS:
					log("EVENT_TYPE_PROGRESS  "+fileSize+"  "+filePathInDevice);

					if(item != null)
					{
						// PAUSE 상태에서 받은 PROGRESS 이벤트는 무시
						if(item.getState() != DownUploadListItem.STATE.PAUSE)
						{
							item.setProgress(fileSize);
							item.setState(DownUploadListItem.STATE.ING);
							changeData();
						}
					}
					break;
				case WHNetworkListener.EVENT_TYPE_ERROR_STORAGE:
					log("EVENT_TYPE_ERROR_STORAGE    "+filePathInDevice);

					if(item != null)
					{
						item.setState(DownUploadListItem.STATE.FAIL);
						changeData();
					}
					break;
				// 서버 연결 불가
				case WHNetworkListener.EVENT_TYPE_ERROR_NETWORK:
					// The item is left in ING unless it is paused, and no changeData is sent. The
					// whole manager is then paused, so the item can be requested again later.
					if(item != null)
					{
						if(item.getState() != DownUploadListItem.STATE.PAUSE)
							item.setState(DownUploadListItem.STATE.ING);
					}
					_pause();
					showToast("네트워크 상태 확인 후 다시 시도 해주시기 바랍니다.");
					break;
				case WHNetworkListener.EVENT_TYPE_ERROR_SESSION_TIMEOUT:
					log("EVENT_TYPE_ERROR_SESSION_TIMEOUT    "+filePathInDevice);

					if(item != null)
					{
						item.setState(DownUploadListItem.STATE.FAIL);
						changeData();
					}
					_pause();
					showToast("서버접속이 끊겨서 내리기 실패 했습니다.");
					break;
				case WHNetworkListener.EVENT_TYPE_ERROR_NOT_EXIST:
					log("EVENT_TYPE_ERROR_NOT_EXIST    "+filePathInDevice);

					if(item != null)
					{
						item.setState(DownUploadListItem.STATE.FAIL);
						changeData();
					}
					break;
				case WHNetworkListener.EVENT_TYPE_ERROR_BUSY:
					log("EVENT_TYPE_ERROR_BUSY  "+filePathInDevice);

					if(item != null)
					{
						item.setState(DownUploadListItem.STATE.PAUSE);
						changeData();
					}

					_pause();
					showToast("여러 단말에서 동일한 ID로 동시에 접속 중인 상태입니다.\n(잠시 후 다시 이용해 주시기 바랍니다.)");
					break;
				default:
					log("eventType : "+eventType+"  "+filePathInDevice);

					if(item != null)
					{
						item.setState(DownUploadListItem.STATE.FAIL);
						changeData();
					}
					break;
			}
			// Every event except progress ends the transfer. unlock releases the lock taken in
			// request, and clearing fileNetwork keeps onCancel from cancelling a finished request.
			if(eventType != WHNetworkListener.EVENT_TYPE_PROGRESS)
			{
				unlock();
				fileNetwork = null;
			}
		}

		@Override
		public void onGetFileCancel(int event, WHDataSet dataSet)
		{
		}
	}

	/**
	 * The check needs an exact byte match between the expected size and the size reported for the
	 * destination name. For example, 1000 against 1000 is true, and 1000 against 999 is false.
	 */
	private boolean isDownloaded(WHContents whContents, DownUploadListItem item)
	{
		boolean result = false;
		if(item.getSize() == whContents.getDownloadedFileSize(item.getDestFileName()))
		{
			result = true;
		}
		return result;
	}
	/**
	 * Returns true only when a transfer was actually started. An already-downloaded item is marked
	 * COMPLETE with full progress and returns false. Too little space marks the item PAUSE, pauses
	 * the manager and also returns false.
	 */
	protected boolean request(WHContents whContents, DownUploadListItem item)
	{
		if(isDownloaded(whContents, item) == false)
		{
			log("download session communication timer kick");
			sessionTimer.kick();

			// API 30 이상에서는 다운로드 디렉토리 기준으로 여유 공간 확인
			long freespace = 0;
			// From Android R (API 30), free space is measured on the public Downloads directory.
			// Before that, the external storage root is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				freespace =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getFreeSpace();
			} else {
				freespace =  Environment.getExternalStorageDirectory().getFreeSpace();
			}
			log("용량 - freeSpace : "+freespace+"  "+"item.getSize() "+item.getSize());
			// The whole item size is compared against the free space, not just the remaining
			// bytes. For example, 500 MB free against a 600 MB item pauses the download.
			if(freespace >= item.getSize())
			{
				log("다운로드 요청 "+item.getSrcFileName());

				// The 0 argument is passed as an offset in the position where a resume point would
				// go.
				fileNetwork = whContents.getFile(getContentListener(), item.getSrcFileName(), item.getDestFileName(), item.getAlias(), item.getSize(), 0, item.getSubId());

				item.setState(DownUploadListItem.STATE.ING);
				currentItem = item;
				// The lock is held until onGetFile receives a non-progress event.
				lock();
				return true;
			}
			else
			{
				log("sdcard 용량부족 부족");
				item.setState(DownUploadListItem.STATE.PAUSE);
				_pause();
				showToast("SD카드 용량이 부족합니다. SD카드 정리 후 재시도 하시기 바랍니다.");
				return false;
			}
		}
		else
		{
			log("download session communication timer stop");
			sessionTimer.stop();

			// 이미 다운로드 된 파일도 100%로 표시
			log("이미 다운로드 된 파일 "+item.getSrcFileName());
			item.setState(DownUploadListItem.STATE.COMPLETE);
			item.setProgress(item.getSize());
		}
		return false;
	}
	@Override
	protected boolean requestWebhard(DownUploadListItem item)
	{
		// contentFactory must already be set; otherwise this call throws NullPointerException.
		return request(contentFactory.getWebhardContents(), item);
	}

	@Override
	protected boolean requestBackuphard(DownUploadListItem item)
	{
		return request(contentFactory.getBackuphardContents(), item);
	}
	@Override
	protected void onCancel()
	{
		// The file transfer is cancelled outside the queue lock. The listing is cancelled inside
		// it, after the queue is cleared, so a cancel event from the listing starts no runnable.
		if(fileNetwork != null)
			fileNetwork.cancel();

		synchronized(addDirQueue)
		{
			addDirQueue.clear();
			if(listNetwork != null)
				listNetwork.cancel();
			addDirRunning = false;
		}
	}

	@Override
	protected void handleNotification()
	{
		int fileCount = 0;
		try
		{
			fileCount = getDummyCount();
		}
		catch (RemoteException e1)
		{
			e1.printStackTrace();
		}
		String message = null;
		if(fileCount > 0)
			message = "‘웹하드’ "+fileCount+"개 파일 내리기";
		else
			message = "‘웹하드’ 내리기";

		int progress = 0;
		try
		{
			// The rate is scaled to a percentage and truncated. For example, 0.456 becomes 45.
			progress = (int) (getTotalRate() * 100.0);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

		if(_getState() == STATE.RUNNING)
		{
			notification.setProgress(progress).setText(message+" 중...").show();
		}
		else if(_getState() == STATE.PAUSE)
		{
			notification.setText(message+" (대기중)").show();
		}
		else if(_getState() == STATE.CANCEL
			|| (_getState() == STATE.FINISH && fileCount == 0))
		{
			notification.setText("‘웹하드’ 파일 내리기").complete("내리기가 취소되었습니다.").show();
		}
		else if(_getState() == STATE.FINISH)
		{
			String comment = "내리기가 취소되었습니다.";
			// If no item is waiting, the notification shows completed out of total. If some are
			// waiting and any completed or progress is 0, no comment is shown. Otherwise the
			// cancel text stays.
			if(getDummyWaitCount() == 0)
			{
				comment = fileCount+"개 중 "+getDummyCompleteCount()+"개의 내리기가 완료되었습니다.";
			}
			else if(getDummyCompleteCount() > 0 || progress == 0)
			{
				comment = null;
			}
			notification.setText(message).complete(comment).show();
		}
	}

	@Override
	protected void handleToast()
	{
		int fileCount = 0;
		try
		{
			fileCount = getDummyCount();
		}
		catch (RemoteException e1)
		{
			e1.printStackTrace();
		}

		// No toast is shown while the manager is running or paused.
		if((_getState() == STATE.RUNNING) || (_getState() == STATE.PAUSE))
		{
		}
		else if(_getState() == STATE.CANCEL
				|| (_getState() == STATE.FINISH && fileCount == 0))
		{
			toast.setText("내리기가 취소되었습니다.");
			toast.show();
		}
		else if(_getState() == STATE.FINISH && getDummyFailCount() <= 0)
		{
			if( (getDummyCompleteCount()> 0) && (getDummyListSize() > 0) )
			{
				toast.setText(getDummyCompleteCount()+"개 내리기가 완료되었습니다.");
				toast.show();
			}
		}
	}

	@Override
	protected OngoingDatabase getDbManager() {
		return OngoingDatabase.getDownloadInstance(getContext());
	}

	@Override
	protected String getName()
	{
		return "Download manager";
	}
}

/*
 * Runs a queue of remote file transfer items across three threads that share one item list and one
 * state machine. Callers add items; a background looper thread then takes the first waiting or
 * in-progress item and passes it to the subclass request method for repository 0 or 1. An event
 * thread turns a shared dirty flag into onUpdate calls to registered remote clients every 500 ms,
 * and a handler on the constructing thread's looper drives the subclass notification and toast
 * hooks. Nothing is dispatched until the session manager listener supplies a content factory.
 * Subclasses supply the database manager, the per-repository requests, cancellation and the UI
 * hooks.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.List;

import lg.webhard.model.WHProperties;
import lg.webhard.model.WHTimeout;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.downloadUploadManager.IWebhardService;
import lg.webhard.model.downloadUploadManager.IWebhardServiceCallback;
import lg.webhard.model.downloadUploadManager.WHDownUploadListItem;
import lg.webhard.model.sessionManager.WHSessionManager;
import lg.webhard.model.sessionManager.WHSessionManagerListener;

public abstract class IWHFileManagerServiceBinder extends IWebhardService.Stub{
	/**
	 * Registered remote clients. Every broadcast must run between beginBroadcast and
	 * finishBroadcast, and callback() is the only place that does this.
	 */
	private final RemoteCallbackList<IWebhardServiceCallback> mCallbacks 
					= new RemoteCallbackList<IWebhardServiceCallback>();

	public static final int WATCH_DOG_TIME = 10000;
	/**
	 * The working queue that the dispatcher reads. Items are looked up by string key in cancel and
	 * getWithFileName, and by position in getWithIndex.
	 */
	private ESMappingVector<WHDownUploadListItem> mItemList 
									= new ESMappingVector<WHDownUploadListItem>();
	/**
	 * Gets the same item objects as mItemList in add and addList and is cleared along with it.
	 * setWithDb fills it from a separate getList() call, and addDir clears only mItemList. The
	 * Dummy counters read this list.
	 */
	private ESMappingVector<WHDownUploadListItem> mDummyItemList 
								= new ESMappingVector<WHDownUploadListItem>();
	
	
	/**
	 * Event codes passed to callback(). EVENT_CHANGED is 0, which is also the what value the
	 * notification poller reschedules itself with, so removing EVENT_CHANGED messages stops that
	 * poller.
	 */
	private static final int EVENT_CHANGED 					= 0;
	private static final int EVENT_COMPLETE 				= 1;
	private static final int EVENT_NEED_LOGIN_DATA 			= 2;
	private static final int EVENT_PAUSE                 	= 3;
	private static final int EVENT_RESUME                	= 4;
	private static final int EVENT_START		            = 5;
	private static final int EVENT_RELAY_PROCESS            = 6;
	
	private Context mContext 					= null;
	/**
	 * State machine shared by every thread. The dispatcher only requests items while it is
	 * RUNNING, and add, start, pause, resume, clear and finish move it between states.
	 */
	private WHFileManagerState mState 			= new WHFileManagerState();
	/**
	 * Dirty flag. Mutations set it through changeData, and the event thread reads it and clears
	 * it.
	 */
	private boolean             mChanaged 		= false;
	/**
	 * While true, the dispatcher requests nothing and checks again every 3 s. Subclasses set it
	 * through lock() and clear it through unlock().
	 */
	private boolean             mIsLock	 		= false;
	private MainTaskThread      mMainThread 	= new MainTaskThread();
	private WHOngoingDbManager mOngoingDbManager = null;
	/**
	 * Its onTimeout sends EVENT_COMPLETE to clients and empties the ongoing database. finish() and
	 * the event loop kick it once the queue reaches FINISH.
	 */
	private CompletedDelayHandler mCompletedDelayHandler 
								= new CompletedDelayHandler();
	
	private boolean mLoginLock = false;
	
	private WHSessionManager mSessionManager = null;
	
	/**
	 * 세션에서 받은 WHContentFactory.
	 */
	protected WHContentFactory mContentFactory = null;
	protected Toast mToast 						= null;
	/**
	 * Session Manager 와의 통신을 위한 timeout
	 */
	protected WHTimeout mCommunicationWithSessionManagerTimeout = null;
	
	/**
	 * The latest pending bulk database rewrite. addList cancels it before starting a new one, so
	 * only the newest list gets written.
	 */
	private InsertToDb mInsertToDbTask 			= null;
	
	/**
	 * Loops until its interrupt flag is seen. All changes made within one 500 ms sleep collapse
	 * into a single onUpdate broadcast.
	 */
	private Thread mEventLoopThread = new Thread(){
		@Override
		public void run() {
			while(!isInterrupted()){
				boolean result;
				// Reading and clearing the flag under the same monitor as setChangeData means no
				// change can be set between the two calls and then lost.
				synchronized(IWHFileManagerServiceBinder.this){
					result = getChangeData();
					setChangeData(false);
				}
				if( result == true){
					// Kicking the timer on each change while FINISH means clients get
					// EVENT_COMPLETE about 500 ms after the last change.
					if(mState.getState() == WHFileManagerState.STATE.FINISH){
						mCompletedDelayHandler.kick();
					}
					//observer들에게 알려주자   
					callback(EVENT_CHANGED);
				}	
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
			super.run();
		}
	};
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so the
	 * binder must be constructed on a thread with a Looper. After the first message it reschedules
	 * itself every 500 ms.
	 */
	private Handler mNotificationHandler = new Handler(){
		// Remembers the state seen on the previous tick, so that a transition can be detected.
		private WHFileManagerState.STATE mOldState = WHFileManagerState.STATE.INIT; 
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean stateChanged = false;
			if(mOldState != mState.getState()){
				stateChanged = true;
			}
			// While RUNNING, the notification refreshes on every tick, and on any transition it
			// refreshes once. The toast shows only on a transition. For example, RUNNING to PAUSE
			// fires both; the next PAUSE tick fires neither.
			if(stateChanged == true || mState.getState() == WHFileManagerState.STATE.RUNNING){
				handleNotification();
			}
			if(stateChanged == true){
				handleToast();
			}
			
			mOldState = mState.getState();
			
			// Sends with what 0, equal to EVENT_CHANGED, so dbclear's removeMessages ends this
			// loop until add or addList sends EVENT_CHANGED again.
			mNotificationHandler.sendEmptyMessageDelayed(0, 500);
		}
	};

	/**
	 * mContentFactory stays null until onBind runs. Until then the dispatch loop only polls and
	 * clear() cancels nothing.
	 */
	private WHSessionManagerListener mSessionManagerListener = new WHSessionManagerListener(){
		@Override
		public void onBind(WHSessionManager sender) {
			log("Session Manager binded");
			mContentFactory = new WHContentFactory(mContext
								, false
								, mSessionManager.getSessionOfLoginServer()
								, mSessionManager.getSessionOfFileServer());
			log("getSessionOfLoginServer " + mSessionManager.getSessionOfLoginServer());
			log("getSessionOfFileServer " + mSessionManager.getSessionOfFileServer());
			log("getWebhardContents " + mContentFactory.getWebhardContents());
			log("getBackuphardContents " + mContentFactory.getBackuphardContents());
		}

		@Override
		public void onBindFail(WHSessionManager sender) {
			log("Session Manager bind fail");
		}
		
		@Override
		public void onChangedSession(WHSessionManager sender) {
			log("Session Manager onChangedSession");
			mContentFactory = new WHContentFactory(mContext
								, false
								, mSessionManager.getSessionOfLoginServer()
								, mSessionManager.getSessionOfFileServer());
			log("getSessionOfLoginServer " + mSessionManager.getSessionOfLoginServer());
			log("getSessionOfFileServer " + mSessionManager.getSessionOfFileServer());
			log("getWebhardContents " + mContentFactory.getWebhardContents());
			log("getBackuphardContents " + mContentFactory.getBackuphardContents());
		}
	};
	
	/**
	 * Called from the constructor, before the subclass constructor body has run, and again in add,
	 * cancel, clear and the other methods. The dispatcher paths use the copy cached in
	 * mOngoingDbManager instead.
	 */
	protected abstract WHOngoingDbManager getDbManager();
	
	//THREADs.
	class MainTaskThread extends Thread{
		/**
		 * Stays null until run() creates it. Only this handler posts to it.
		 */
		public Handler mHandler;
		@Override
		public void run() {
			Looper.prepare();
			
			mHandler = new Handler(Looper.myLooper()){
				@Override
				public synchronized void handleMessage(Message msg) {
					// Dispatches only when unlocked, bound to a session and RUNNING. Anything else
					// takes the 3 s retry path.
					if( ! isLock() && mContentFactory != null && mState.getState() == WHFileManagerState.STATE.RUNNING){
						// ING items also match here, so an item still in progress is handed to the
						// request method again on a later tick unless lock() has been called.
						WHDownUploadListItem item = getFirstWaitItem();	
						
						if(item != null){		
							//저장소 구분 : 0 은 웹하드, 1 은 백업하드
							switch(item.getRepository()){
								case 0:{
									if(mContentFactory.getWebhardContents() != null){
										// After a request that returns true, rows for finished
										// items are pruned from the database and clients are told
										// through the dirty flag.
										if(requestWebhard(item)){//REQUEST.
											
											removeFinishItemInDb();
											
											setChangeData(true);
										}									
									}else{
										log("mWebhardContents == null");
										// With no contents for the repository, the state moves to
										// FINISH, and the RUNNING gate then stops all further
										// dispatch.
										mState.finish();
									}
								} break;
									
								case 1:{
									if(mContentFactory.getBackuphardContents() != null){
										if(requestBackuphard(item)){//REQUEST.
											
											removeFinishItemInDb();
											
											setChangeData(true);
										}									
									}else{
										log("mBackuphardContents == null");
										mState.finish();
									}
								} break;
							}
							// Posts again right away, so the next waiting item is taken with no 3
							// s gap.
							mMainThread.mHandler.sendEmptyMessage(0);
						}else{
							// With nothing left to take, the queue is finished unless it is
							// already FINISH or still INIT.
							if(mState.getState() != WHFileManagerState.STATE.FINISH
									&& mState.getState() != WHFileManagerState.STATE.INIT){
								finish();
							}							
							mMainThread.mHandler.sendEmptyMessageDelayed(0, 3000);
						}	
					}else{
						// A paused queue that becomes empty, for example after cancel removes
						// every item, is finished as well.
						if(mState.getState() == WHFileManagerState.STATE.PAUSE && mItemList.size() == 0){
							finish();
						}
						mMainThread.mHandler.sendEmptyMessageDelayed(0, 3000);
					}

					super.handleMessage(msg);
				}
				
				// Prunes the database, sets FINISH, starts the completion delay and marks the data
				// changed, in that order. It then stops the session-manager timeout if one was
				// set.
				private void finish() {
					removeFinishItemInDb();
					mState.finish();
					mCompletedDelayHandler.kick();		
					setChangeData(true);
					log("\uc9c4\ud589 \ud560 \ud56d\ubaa9\uc774 \uc5c6\uc74c");	
					
					if(mCommunicationWithSessionManagerTimeout != null){
						Log.d("Stop communication with Session Manager.. on FileManager Service");
						mCommunicationWithSessionManagerTimeout.stop();
					}
				}
				
				private void request(WHContents backuphardContents,
						WHDownUploadListItem item) {
					if(backuphardContents != null){
						if(requestBackuphard(item)){//REQUEST.
							mOngoingDbManager.remove(item);
							setChangeData(true);
						}									
					}else{
						login();
						log("mBackuphardContents != null");
						mState.finish();
					}
				}
			};
			
			// Posts the first tick before the loop starts. Every later tick is posted by
			// handleMessage, so the thread polls for as long as the loop runs.
			mHandler.sendEmptyMessage(0);
			
			Looper.loop();
		}
	};
	
	/**
	 * Rewrites the database so it holds exactly the WAIT items of the current list. It holds the
	 * binder lock for the whole rewrite, so other synchronized binder methods wait until it
	 * finishes.
	 */
	private class InsertToDb extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			synchronized(IWHFileManagerServiceBinder.this){
				getDbManager().removeAll();
				for(WHDownUploadListItem item : mItemList){
					// cancel(true) from addList interrupts this worker. The run then returns early
					// with only the rows inserted so far, and the next task rewrites the table
					// from an empty state.
					if(Thread.interrupted()){
						return null;
					}
					if(item.getState() == WHDownUploadListItem.STATE.WAIT){
						getDbManager().insert(item);
					}
				}
			}
			// The data is marked changed only after the lock is released.
			changeData();
			return null;
		}
	}
	
	/**
	 * getName() and getDbManager() run here, before the subclass constructor body. Both threads
	 * start before the session manager exists, so the dispatcher only polls until onBind sets the
	 * factory.
	 */
	public IWHFileManagerServiceBinder(Context context){
		log("IWHFileManagerServiceBinder");
		mContext = context.getApplicationContext();
		mOngoingDbManager = getDbManager();
		
		mMainThread.setName("Filemanager Main Thread Of " + getName());
		mMainThread.start();

		mEventLoopThread.setName("FileManager Event Thread Of "+getName());
		mEventLoopThread.start();
		
		// Starts the notification poller. Because this Handler belongs to the constructing thread,
		// that thread must have a Looper.
		mNotificationHandler.sendEmptyMessage(EVENT_CHANGED);
		
		mSessionManager = new WHSessionManager(mContext, mSessionManagerListener);
	}
	
	/**
	 * Service를 일시 중지 할때 호출 합니다.
	 */
	@Override
	public void pause() throws RemoteException {
		_pause();
	}
	
	/**
	 * 실제 따로 작업해야 하는 것이 있는 다운로드, 업로드 처리를 따로 상속해서 처리해 줍니다.
	 */
	protected abstract boolean requestBackuphard(WHDownUploadListItem item);
	
	/**
	 * 실제 따로 작업해야 하는 것이 있는 다운로드, 업로드 처리를 따로 상속해서 처리해 줍니다.
	 */
	protected abstract boolean requestWebhard(WHDownUploadListItem item);
	
	/**
	 * 로그와 쓰레드 이름에 사용할 이름을 반환해 줍니다.
	 */
	protected abstract String getName();
	
	@Override
	public int getState(){
		// Returns the enum ordinal, so clients must decode it with the same STATE order.
		return _getState().ordinal();
	}

	@Override
	public boolean isRunning(){
		// Any state other than INIT counts as running, including FINISH, PAUSE and CANCEL.
		return (_getState() != WHFileManagerState.STATE.INIT);
	}

	@Override
	public boolean regCallback(IWebhardServiceCallback callback) throws RemoteException{
		Log.d("regCallback()");
		// A null callback is rejected with false and is not registered.
		if(callback != null){
			return mCallbacks.register(callback);
		}else{
			return false;
		}
	}

	@Override
	public boolean unregCallblack(IWebhardServiceCallback callback) throws RemoteException{
		log("unregCallblack()");
		if(callback != null){
			return mCallbacks.unregister(callback);
		}else{
			return false;
		}
	}
	
	@Override
	public void resume() throws RemoteException {
		log("resume()");
		// findItemState never returns null. Exactly one PAUSE item goes back to WAIT; with two or
		// more, a stack trace is logged and all of them stay paused.
		List<WHDownUploadListItem> resumeList = findItemState(WHDownUploadListItem.STATE.PAUSE);
		
		if(resumeList != null){
			if(resumeList.size() > 1){
				throwMessage("\ub2e4\uc6b4\ub85c\ub4dc \ub610\ub294 \uc5c5\ub85c\ub4dc \uc9c4\ud589\uc911\uc778 \uc544\uc774\ud0ec\uc774 2\uac1c \uc774\uc0c1\uc774 \ub418\uc11c\ub294 \uc548\ub418\ub294\ub370..");
			}else if(resumeList.size() == 1){
				log("\t\t\uc77c\uc2dc\uc815\uc9c0\uc778 \uc544\uc774\ud15c 1\uac1c");
				WHDownUploadListItem downUploadItem = resumeList.get(0);
				downUploadItem.setState(WHDownUploadListItem.STATE.WAIT);
			}else{
				log("\t\t\uc77c\uc2dc \uc911\uc9c0\uc778 \uc544\uc774\ud15c\uc774 \uc5c6\uc744 \uacbd\uc6b0\uc5d0\ub294 \uadf8\ub0e5 \ub454\ub2e4.");
			}	
		}
		
		mState.resume();
		
		changeData();
	}

	@Override
	public void start() throws RemoteException{
		log("start");
		mState.start();
	}
	
	/**
	 * Sets PAUSE first, so the dispatcher stops taking items, and then asks the subclass to
	 * cancel. If no item is already paused, it pauses the ING item, or else the first WAIT item.
	 * For example, [COMPLETE, ING, WAIT] pauses the ING item, and [WAIT, WAIT] pauses the first
	 * one. resume later returns that item to WAIT.
	 */
	protected void _pause(){
		log("pause()");
		mState.pause();
		onCancel();
		
		List<WHDownUploadListItem> ingStateList = findItemState(WHDownUploadListItem.STATE.ING);
		List<WHDownUploadListItem> pauseStateList = findItemState(WHDownUploadListItem.STATE.PAUSE);
		List<WHDownUploadListItem> waitStateList = findItemState(WHDownUploadListItem.STATE.WAIT);
		
		if(pauseStateList == null || pauseStateList.size() <= 0){
			if(ingStateList != null){
				if(ingStateList.size() > 1){
					throwMessage("\ub2e4\uc6b4\ub85c\ub4dc \ub610\ub294 \uc5c5\ub85c\ub4dc \uc9c4\ud589\uc911\uc778 \uc544\uc774\ud0ec\uc774 2\uac1c \uc774\uc0c1\uc774 \ub418\uc11c\ub294 \uc548\ub418\ub294\ub370..");
				}else if(ingStateList.size() == 1){
					log("\t\t\uc9c4\ud589\uc911\uc778 \uc544\uc774\ud15c 1\uac1c");
					WHDownUploadListItem ingItem = ingStateList.get(0);
					ingItem.setState(WHDownUploadListItem.STATE.PAUSE);
				}else{
					//진행중인 아이템이 없으면 첫 대기 아이템을 일시 중지로 둔다.
					if(waitStateList.size() >= 1){
						waitStateList.get(0).setState(WHDownUploadListItem.STATE.PAUSE);
					}
					log("\t\t\uc9c4\ud589\uc911\uc778 \uc544\uc774\ud15c 0\uac1c \uc9c4\ud589\uc911\uc778 \uc544\uc774\ud15c\uc774 \uc5c6\ub294 \uacbd\uc6b0\uc5d0\ub294 \uadf8\ub0e5 \ub454\ub2e4.");
				}
			}
		}
		
		changeData();
	}
	
	@Override
	public void stop() throws RemoteException{
		onCancel();
	}
	
	@Override
	public synchronized void  clear() throws RemoteException{
		mState.clear();
		if(mContentFactory != null && mContentFactory.getWebhardContents() != null){
			onCancel();
		}
	
		if(mItemList != null){
			mItemList.clear();
		}
		if(mDummyItemList != null){
			mDummyItemList.clear();
		}
		
		getDbManager().removeAll();
		
		callback(EVENT_CHANGED);
	}
	
	@Override
	public void dbclear() throws RemoteException{
		// Clears everything, returns the state to INIT and removes pending poller messages, which
		// stops notification polling until the next add or addList.
		clear();
		mState.init();
		
		mNotificationHandler.removeMessages(EVENT_CHANGED);
	}
	
	@Override
	public synchronized void add(String fileFullPath, String downloadDirectory,
			long fileSize, int repository) throws RemoteException{
		log("add "+ fileFullPath);
		mNotificationHandler.sendEmptyMessage(EVENT_CHANGED);
		// If the queue is idle (INIT, CANCEL or FINISH), the old items are dropped and the state
		// moves through add(), so a new batch after a finish starts from an empty list.
		if(mState.getState() == WHFileManagerState.STATE.INIT 
				|| mState.getState() == WHFileManagerState.STATE.CANCEL
				|| mState.getState() == WHFileManagerState.STATE.FINISH){
			
			if(mItemList != null){
				mItemList.clear();
			}
			if(mDummyItemList != null){
				mDummyItemList.clear();
			}
			mState.add();
		}

		// Makes sure the path starts with a slash: "a/b.txt" becomes "/a/b.txt".
		if(!fileFullPath.startsWith("/")){
			fileFullPath = "/"+fileFullPath;
		}
		
		WHDownUploadListItem newItem = new WHDownUploadListItem(fileFullPath, downloadDirectory
												, fileSize, repository);
		
		mItemList.add(newItem);
		mDummyItemList.add(newItem);
		// A single item is written to the database at once, unlike addList, which hands the write
		// to InsertToDb.
		getDbManager().insert(newItem);
		changeData();
	}
	
	@Override
	public synchronized void addList(List<WHDownUploadListItem> list) throws RemoteException{
		mNotificationHandler.sendEmptyMessage(EVENT_CHANGED);
		
		if(mState.getState() == WHFileManagerState.STATE.PAUSE){
			resume();
		}
		
		if(mState.getState() == WHFileManagerState.STATE.INIT 
						|| mState.getState() == WHFileManagerState.STATE.CANCEL
						|| mState.getState() == WHFileManagerState.STATE.FINISH){

			if(mItemList != null){
				mItemList.clear();
			}
			if(mDummyItemList != null){
				mDummyItemList.clear();
			}
			mState.add();
		}
		mItemList.addLast(list);
		mDummyItemList.addLast(list);
		
		//WHOngoingDbManager 에 Insert 실행하는 것을 한번만 해 주기 위해서,. 쓰레드로 처리
		if(mInsertToDbTask != null){
			mInsertToDbTask.cancel(true);
			mInsertToDbTask = null;
		}
		mInsertToDbTask = new InsertToDb();
		mInsertToDbTask.execute();
	}
	
	@Override
	public void addDir(String url, String downloadDirectory, int repository)
			throws RemoteException{	
		if(mState.getState() == WHFileManagerState.STATE.INIT){
			if(mItemList != null){
				mItemList.clear();
			}
			
			mState.addDir();
		}
	}
	
	
	@Override
	public synchronized void cancel(String url) throws RemoteException{
		WHDownUploadListItem item = mItemList.get(url);
		if(item != null){
			if(item.getState() == WHDownUploadListItem.STATE.ING){
				onCancel();
			}
			mItemList.remove(url);
			mDummyItemList.remove(url);
			getDbManager().remove(item);
			
			
			callback(EVENT_CHANGED);
		}
		
	}
	
	@Override
	public synchronized void clearCompletedItem() throws RemoteException {
		ArrayList<WHDownUploadListItem> removeTarget = new ArrayList<WHDownUploadListItem>();
		for(WHDownUploadListItem item : mItemList){
			if(item.getState() == WHDownUploadListItem.STATE.COMPLETE 
					|| item.getState() == WHDownUploadListItem.STATE.FAIL){
				removeTarget.add(item);
			}
		}
		for(WHDownUploadListItem rItem : removeTarget){
			mItemList.remove(rItem);
			getDbManager().remove(rItem);
			mDummyItemList.remove(rItem);
		}
		
		callback(EVENT_CHANGED);
	}
	
	@Override
	public synchronized List<WHDownUploadListItem> getList() throws RemoteException{
		List<WHDownUploadListItem> result = new ArrayList<WHDownUploadListItem>();
		for(WHDownUploadListItem item : mItemList){
			result.add(item);
		}
		return result;
	}
	
	@Override
	public synchronized WHDownUploadListItem getWithIndex(int index) throws RemoteException{
		return mItemList.get(index);
	}
	
	@Override
	public synchronized WHDownUploadListItem getWithFileName(String fileName)
			throws RemoteException{
		return mItemList.get(fileName);
		
	}

	@Override
	public synchronized int getCount() throws RemoteException{
		return mItemList.size();
	}
	
	public synchronized int getDummyCount() throws RemoteException{
		return mDummyItemList.size();
	}
	
	@Override
	public void setLoginData(String loginResult, String loginFileServer) throws RemoteException{
		if(mContentFactory != null){
			WHLoginResultDataSet.getInstance().setData(loginResult);
			WHLoginFileServerDataSet.getInstance().setData(loginFileServer);
		}
	}
	
	@Override
	public synchronized float getTotalRate() throws RemoteException{
		if(mState.getState() == WHFileManagerState.STATE.FINISH 
				|| mState.getState() == WHFileManagerState.STATE.INIT 
				|| mState.getState() == WHFileManagerState.STATE.CANCEL){
			return 0 ;
		}
	
		long totalSize = 0;
		long totalProgress = 0;
		if(mItemList != null){
			for(WHDownUploadListItem item : mItemList){
				if(item.getState() != WHDownUploadListItem.STATE.CANCEL
						&& item.getState() !=  WHDownUploadListItem.STATE.FAIL
						){
					totalSize += item.getSize();
					totalProgress += item.getProgress();
				}
			}
		}
		
		if(totalSize !=0 ){
			return ( (float)totalProgress / (float)totalSize);
		}else{
			return 0;
		}
	}
	
	@Override
	public boolean isPause() throws RemoteException{
		if(_getState() == WHFileManagerState.STATE.PAUSE){
			return true;//중지상태임.
		}else{
			return false;//진행중.
		}
	}
	
	@Override
	public boolean isExistCompletedItem() throws RemoteException{
		List<WHDownUploadListItem> list = findItemState(WHDownUploadListItem.STATE.COMPLETE);
		List<WHDownUploadListItem> list1 = findItemState(WHDownUploadListItem.STATE.FAIL);
		if(list.size() > 0 || list1.size() > 0){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void startRelay() throws RemoteException{
		setWithDb();
	}
	
	@Override
	public int getRelayItemCount() throws RemoteException{
		return mOngoingDbManager.getCount();
	}
	
	
	//Util Methods.	
	public WHFileManagerState.STATE _getState(){
		return mState.getState();
	}
	
	public Context getContext(){
		return mContext;
	}
	
	/**
	 * The event thread turns this flag into an onUpdate broadcast within about 500 ms.
	 */
	protected void changeData(){
		setChangeData(true);
	}
	
	protected synchronized void setChangeData(boolean data){
		mChanaged = data;
	}
	
	protected synchronized boolean getChangeData(){
		return mChanaged;
	}

	
	/**
	 * Goes through the list in order and returns the first WAIT or ING item, or null when none
	 * exists.
	 */
	protected synchronized WHDownUploadListItem getFirstWaitItem(){		
		for(WHDownUploadListItem item : mItemList){
			if(item.getState() == WHDownUploadListItem.STATE.WAIT 
					|| item.getState() == WHDownUploadListItem.STATE.ING ){
				return item;
			}
		}
		return null;
	}
	
	private synchronized List<WHDownUploadListItem> findItemState(WHDownUploadListItem.STATE state){
		List<WHDownUploadListItem> result = new ArrayList<WHDownUploadListItem>();
		
		for(WHDownUploadListItem item : mItemList ){
			if(item.getState() == state){
				result.add(item);
			}
		}
		return result;
	}
	
	/**
	 * Replaces both list objects with two separate getList() results and moves the state to
	 * RUNNING through start(). With zero rows nothing changes.
	 */
	private synchronized void setWithDb(){

		if(mOngoingDbManager.getCount() > 0){
			mItemList = mOngoingDbManager.getList();	
			mDummyItemList = mOngoingDbManager.getList();	
			try { 
				start();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public synchronized int getCompleteCount(){
		int result = 0;
		for(WHDownUploadListItem item : mItemList){
			if(item.getState() == WHDownUploadListItem.STATE.COMPLETE){
				result++;
			}
		}
		return result;
	}
	
	public synchronized int getDummyCompleteCount(){
		int result = 0;
		for(WHDownUploadListItem item : mDummyItemList){
			if(item.getState() == WHDownUploadListItem.STATE.COMPLETE){
				result++;
			}
		}
		return result;
	}
	
	public synchronized int getFailCount(){
		int result = 0;
		for(WHDownUploadListItem item : mItemList){
			if(item.getState() == WHDownUploadListItem.STATE.FAIL){
				result++;
			}
		}
		return result;
	}
	public synchronized int getDummyFailCount(){
		int result = 0;
		for(WHDownUploadListItem item : mDummyItemList){
			if(item.getState() == WHDownUploadListItem.STATE.FAIL){
				result++;
			}
		}
		return result;
	}
	public synchronized int getWaitCount(){
		int result = 0;
		for(WHDownUploadListItem item : mItemList){
			if(item.getState() == WHDownUploadListItem.STATE.WAIT){
				result++;
			}
		}
		return result;
	}
	public synchronized int getDummyWaitCount(){
		int result = 0;
		for(WHDownUploadListItem item : mDummyItemList){
			if(item.getState() == WHDownUploadListItem.STATE.WAIT){
				result++;
			}
		}
		return result;
	}
	
	/**
	 * Returns the live mItemList with items in every state, not a filtered copy, so callers share
	 * it with the dispatcher.
	 */
	public synchronized ESMappingVector<WHDownUploadListItem> getCompleteItemList(){
		return mItemList;
	}
	
	public synchronized ESMappingVector<WHDownUploadListItem> getCompleteDummyItemList(){
		return mDummyItemList;
	}
	
	public synchronized int getListSize(){
		if(mItemList != null){
			return mItemList.size();
		}
		return 0;
	}
	
	public synchronized int getDummyListSize(){
		if(mDummyItemList != null){
			return mDummyItemList.size();
		}
		return 0;
	}
	
	/**
	 * Callback 관련에서 service callback 관련만 정리해 놓은 구간
	 */
	private synchronized void callback(int event){
		int count;
		count = mCallbacks.beginBroadcast();
		int i = 0;
		switch(event){
			case EVENT_CHANGED:
				try{
					for( i=0 ; i<count ; i++){
						mCallbacks.getBroadcastItem(i).onUpdate();
					}
				}catch (RemoteException e){
					e.printStackTrace();
				}
				break;
			case EVENT_NEED_LOGIN_DATA:
				try {
					Log.d("send callback event EVENT_NEED_LOGIN_DATA");
					mCallbacks.getBroadcastItem(0).onNeedLoginInfo();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			case EVENT_COMPLETE:
				try{
					for( i = 0 ; i<count ; i++){
						mCallbacks.getBroadcastItem(i).onComplete(mItemList.size());
					}
				}catch(RemoteException e){
					e.printStackTrace();
				}
				break;
			case EVENT_PAUSE:
				try{
					for( i = 0 ; i<count ; i++){
						mCallbacks.getBroadcastItem(i).onPause();
					}
				}catch(RemoteException e){
					e.printStackTrace();
				}
				break;
			case EVENT_RESUME:
				try{
					for( i = 0 ; i< count ; i++){
						mCallbacks.getBroadcastItem(i).onResume();
					}
				}catch(RemoteException e){
					e.printStackTrace();
				}
				break;
			case EVENT_START:
				try{
					for( i = 0 ; i<count ; i++){
						mCallbacks.getBroadcastItem(i).onStart(mItemList.size());
					}
				}catch(RemoteException e){
					e.printStackTrace();
				}
				break;
			case EVENT_RELAY_PROCESS:
				try{
					for( i=0 ; i<count ; i++){
						mCallbacks.getBroadcastItem(i).onRelayProcess();
					}
				}catch(RemoteException e){
					e.printStackTrace();
				}		
		}
		mCallbacks.finishBroadcast();
	}
	
	/**
	 * Sets a 500 ms delay before onTimeout reports completion.
	 */
	private class CompletedDelayHandler extends WHTimeout{
		public CompletedDelayHandler() {
			super(500);
		}

		@Override
		protected void onTimeout() {
			callback(EVENT_COMPLETE);
			mOngoingDbManager.removeAll();
		}		
	}
	
	private synchronized boolean isCompleted(){
		for(WHDownUploadListItem item : mItemList ){
			if(item.getState() == WHDownUploadListItem.STATE.WAIT 
					|| item.getState() == WHDownUploadListItem.STATE.ING ){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Logs a stack trace carrying msg. Nothing is thrown to the caller.
	 */
	private void throwMessage(String msg){
		try {
			throw new Exception(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isEmptyLoginInfo() {
		if(WHLoginResultDataSet.getInstance().getHtmlString() == null 
				|| WHLoginFileServerDataSet.getInstance().getHtmlString() == null){
			return true;
		}else{
			return false;
		}
	}

	protected WHDownUploadListItem getItem(String name){
		return mItemList.get(name);
	}
	
	/**
	 * Deletes the database rows for items in any state other than WAIT, ING or PAUSE, so the
	 * database keeps only items that can be resumed.
	 */
	private synchronized void removeFinishItemInDb() {
		ArrayList<WHDownUploadListItem> removeTarget = new ArrayList<WHDownUploadListItem>();
		for(WHDownUploadListItem item : mItemList ){
			if(! (item.getState() == WHDownUploadListItem.STATE.WAIT ||  item.getState() == WHDownUploadListItem.STATE.ING 
					|| item.getState() == WHDownUploadListItem.STATE.PAUSE) ){
				mOngoingDbManager.remove(item);
			}
		}
	}
	
	/**
	 * 
	 * @return
	 * 				true 는 로그인이 이미 되어 있거나 로그인 요청이 진행되었음. false 는 자동 로그인 설정이 없음.
	 */
	private synchronized boolean login(){
		// Only while mLoginLock is true does this read the auto-login mode: 1 logs in normally, 2
		// logs in to backuphard, and any other value returns false.
		if(mLoginLock == true){
			WHProperties wh = new WHProperties(mContext);
			if(wh.getAutoLogin() == 1){
				mLoginLock = true;
				//Normal Login.
				mContentFactory.login(wh.getLoginId(), wh.getLoginPassword());
				return true;
			}else if(wh.getAutoLogin() == 2){
				mLoginLock = true;
				mContentFactory.loginBackuphard(wh.getLoginId(), wh.getLoginPassword());
				return true;
			}else{
				mLoginLock = false;
				return false;
			}
		}else{
			return true;
		}
	}
	
	private synchronized boolean isLock() {
		return mIsLock;
	}
	
	/**
	 * These gate the dispatcher. While locked, no new request is issued.
	 */
	protected synchronized void lock() {
		mIsLock = true;
	}
	
	protected synchronized void unlock() {
		mIsLock = false;
	}

	public void log(String msg){
		Log.d("["+getName()+"]"+ msg);
	}
	
	/**
	 * Posts the text to mToastHandler, so the toast is shown on that handler's looper thread even
	 * when called from a worker thread. Nothing is shown while mToast is null.
	 */
	public void showToast(String msg){
		Message message = new Message();
		message.what = 0;
		message.obj = msg;
		
		mToastHandler.sendMessage(message);
	}
	
	private Handler mToastHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(mToast != null){
				if(msg.obj != null){
					String text = (String)msg.obj;
					mToast.setText(text);
					mToast.show();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Tells the session manager that this file manager is still active. It needs mSessionManager,
	 * which is set at the end of the constructor.
	 */
	protected void notifyToSessionManager(){
		mSessionManager.notifyFileManagerAlive();
		
	}

	/**
	 * Called from pause, stop, clear and cancel to stop the running transfer.
	 */
	protected abstract void onCancel();
	
	/**
	 * Called on the notification poller's thread on every RUNNING tick and on each state change.
	 */
	protected abstract void handleNotification();
	
	protected abstract void handleToast();
}

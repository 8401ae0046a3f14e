/*
 * Runs a queue of upload and download items as a binder service that other processes drive through
 * IWebhardService. Each item goes into two MappingVectors, items and dummyItems, and is mirrored
 * in an OngoingDatabase so that startRelay can restore unfinished work. While the state machine is
 * RUNNING, MainTaskThread takes the first waiting item and passes it to the subclass's
 * requestWebhard or requestBackuphard. When no item is pending, it finishes the run. The event
 * thread polls the dataChanged flag every 500 ms and broadcasts updates to remote callbacks, while
 * a 1 s tick drives the subclass's notification and toast hooks. The lists, the flag and the lock
 * are all guarded by the service object's monitor.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lg.webhard.model.AppPreferences;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.downloadUploadManager.DownUploadListItem;
import lg.webhard.model.downloadUploadManager.IWebhardService;
import lg.webhard.model.downloadUploadManager.IWebhardServiceCallback;
import lg.webhard.model.sessionManager.SessionManager2;
import lg.webhard.model.sessionManager.SessionListener;
import lg.webhard.utils.WorkerTask;

public abstract class AbstractFileManagerService extends IWebhardService.Stub{

	/**
	 * Event codes that notifyCallbacks maps to a callback method; they are only compared, never
	 * persisted.
	 */
	private static final int EVENT_COMPLETE = 1;
	private static final int EVENT_CHANGED = 0;
	private static final int EVENT_PAUSE = 3;
	private static final int EVENT_RESUME = 4;
	private static final int EVENT_START = 5;
	private static final int EVENT_RELAY_PROCESS = 6;

	private static final int EVENT_NEED_LOGIN_DATA = 2;

	/**
	 * Ten seconds in milliseconds: 10*1000 = 10000.
	 */
	public static final int WATCH_DOG_TIME = 10*1000;
		
	/**
	 * Holds callbacks that live in other processes; every beginBroadcast on it must be matched by
	 * finishBroadcast.
	 */
	private final RemoteCallbackList<IWebhardServiceCallback> callbackList = new RemoteCallbackList<IWebhardServiceCallback>();;
	/**
	 * items is the queue the main thread works from; both lookup by key (get(String)) and lookup
	 * by index are used. dummyItems receives the same adds and removes and feeds the getDummy*
	 * counters.
	 */
	private MappingVector<DownUploadListItem> items = new MappingVector<DownUploadListItem>();
	private MappingVector<DownUploadListItem> dummyItems = new MappingVector<DownUploadListItem>();
	private Context context = null;

	private FileManagerState stateMachine = new FileManagerState();

	/**
	 * Set by changeData and read-and-cleared by the event thread, so several changes between two
	 * polls produce a single onUpdate broadcast.
	 */
	private boolean dataChanged = false;
	/**
	 * While true, the main thread leaves every item untouched and keeps polling.
	 */
	private boolean locked = false;
	private MainTaskThread mainTaskThread = new MainTaskThread();
	
	private OngoingDatabase dbManager = null;
	private CompletedDelayHandler completedDelayHandler = new CompletedDelayHandler();
	private boolean autoLoginAttempted = false;

	private SessionManager2 sessionManager = null;
	protected WHContentFactory contentFactory = null;
	protected Toast toast = null;
	protected TimeoutTimer sessionTimer = null;

	
	/**
	 * Latest database rewrite started by addList; it is cancelled before a newer one starts,
	 * because each rewrite rebuilds the whole table from items.
	 */
	private InsertToDb insertTask = null;

	/**
	 * Reads and clears the flag inside one synchronized block, so a setChangeData(true) from
	 * another thread cannot slip in between the read and the reset and be lost.
	 */
	private Thread eventThread = new Thread(){
		@Override
		public void run() {
			while(!isInterrupted()){
				boolean isChanged;
				synchronized(AbstractFileManagerService.this){
					isChanged = getChangeData();
					setChangeData(false);
				}

				if(isChanged){
					// After a run has finished, each further change also kicks the completion
					// timer before listeners are told.
					if(stateMachine.getState() == FileManagerState.STATE.FINISH){
						completedDelayHandler.kick();
					}
					notifyCallbacks(EVENT_CHANGED);
				}

				// The 500 ms sleep caps update broadcasts at about two per second.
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
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs the service. It compares the current state with the one seen on the previous
	 * tick. For example, on a change from RUNNING to FINISH, both hooks run once, and then nothing
	 * runs until the state changes again.
	 */
	private Handler tickHandler = new Handler(){
		private FileManagerState.STATE previousState = FileManagerState.STATE.INIT;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			boolean isChanged = previousState != stateMachine.getState();
			
			previousState = stateMachine.getState();
			
			if(isChanged || stateMachine.getState() == FileManagerState.STATE.RUNNING){
				handleNotification();
			}
			if(isChanged){
				handleToast();
			}
			// Each handled message schedules the next one, so the tick keeps going until dbclear
			// removes message 0.
			tickHandler.sendEmptyMessageDelayed(0, 1000);
		}
	};

	/**
	 * contentFactory stays null until the first bind, and MainTaskThread will not dispatch any
	 * item before then. A session change swaps in a new factory that the next dispatch uses.
	 */
	private SessionListener sessionListener = new SessionListener(){
		
		@Override
		public void onBindFail(SessionManager2 manager) {
			log("Session Manager bind fail");
		}
		
		@Override
		public void onBind(SessionManager2 manager) {
			log("Session Manager binded");
			contentFactory = new WHContentFactory(context, false, sessionManager.getSessionOfLoginServer(),sessionManager.getSessionOfFileServer());
			
			log("getSessionOfLoginServer " + sessionManager.getSessionOfLoginServer());
			log("getSessionOfFileServer " + sessionManager.getSessionOfFileServer());
			log("getWebhardContents " + contentFactory.getWebhardContents());
			log("getBackuphardContents " + contentFactory.getBackuphardContents());
		}
		
		@Override
		public void onChangedSession(SessionManager2 manager) {
			log("Session Manager onChangedSession");
			contentFactory = new WHContentFactory(context, false, sessionManager.getSessionOfLoginServer(),sessionManager.getSessionOfFileServer());
			
			log("getSessionOfLoginServer " + sessionManager.getSessionOfLoginServer());
			log("getSessionOfFileServer " + sessionManager.getSessionOfFileServer());
			log("getWebhardContents " + contentFactory.getWebhardContents());
			log("getBackuphardContents " + contentFactory.getBackuphardContents());
		}
	};
	
	/**
	 * Lets showToast be called from any thread; the text travels in msg.obj, and nothing is shown
	 * when toast or the text is null.
	 */
	private Handler toastHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				if(toast != null){
					if(msg.obj != null){
						toast.setText((String)msg.obj);
						toast.show();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The application context is stored before getDbManager and the threads run, because later
	 * work uses it. The session manager is created last, so contentFactory is null until its
	 * listener's onBind arrives.
	 */
	public AbstractFileManagerService(Context context){
		super();
		
		log("IWHFileManagerServiceBinder");
		this.context = context.getApplicationContext();

		dbManager = getDbManager();

		mainTaskThread.setName("Filemanager Main Thread Of " + getName());
		mainTaskThread.start();

		eventThread.setName("FileManager Event Thread Of " + getName());
		eventThread.start();
		
		tickHandler.sendEmptyMessage(0);

		sessionManager = new SessionManager2(this.context, sessionListener);
	}


	/**
	 * Only moves the state machine; the main thread notices RUNNING on its next poll, within 3 s.
	 */
	@Override
	public void start() throws RemoteException {
		log("start");

		stateMachine.start();
	}

	@Override
	public void stop() throws RemoteException {
		onCancel();
	}

	@Override
	public void pause() throws RemoteException {
		_pause();
	}
	/**
	 * Puts the machine in PAUSE, aborts the active transfer, and then, if nothing is already
	 * paused, marks one item as PAUSE. For example, with items [COMPLETE, ING, WAIT], the ING item
	 * becomes PAUSE. If no item is ING, the first WAIT item is paused instead.
	 */
	protected void _pause(){
		log("pause()");
		stateMachine.pause();

		onCancel();

		List<DownUploadListItem>itemsIng = getItemsByState(DownUploadListItem.STATE.ING);
		List<DownUploadListItem>itemsPause = getItemsByState(DownUploadListItem.STATE.PAUSE);
		List<DownUploadListItem>itemsWait = getItemsByState(DownUploadListItem.STATE.WAIT);
		
		if((itemsPause == null || itemsPause.size() <= 0)&&itemsIng != null){
			if(itemsIng.size() > 1){
				logError("다운로드 또는 업로드 진행중인 아이탬이 2개 이상이 되서는 안되는데..");
			}else if(itemsIng.size() == 1){
				log("\t\t진행중인 아이템 1개");
				DownUploadListItem item = itemsIng.get(0);
				item.setState(DownUploadListItem.STATE.PAUSE);
			}else{
				if(itemsWait.size() >= 1){
					DownUploadListItem item = itemsWait.get(0);
					item.setState(DownUploadListItem.STATE.PAUSE);
				}
				log("\t\t진행중인 아이템 0개 진행중인 아이템이 없는 경우에는 그냥 둔다.");
			}
		}

		changeData();
	}

	@Override
	public void resume() throws RemoteException {
		log("resume()");
		List<DownUploadListItem>itemsPause = getItemsByState(DownUploadListItem.STATE.PAUSE);
		if(itemsPause != null){
			if(itemsPause.size() > 1){
				logError("다운로드 또는 업로드 진행중인 아이탬이 2개 이상이 되서는 안되는데..");
			}else if(itemsPause.size() == 1){
				log("\t\t일시정지인 아이템 1개");
				DownUploadListItem item = itemsPause.get(0);
				item.setState(DownUploadListItem.STATE.WAIT);
			}else{
				log("\t\t일시 중지인 아이템이 없을 경우에는 그냥 둔다.");
			}
		}

		stateMachine.resume();
		
		changeData();
	}

	@Override
	public synchronized void add(String path, String name, long size, int repository) throws RemoteException {
		log("add " + path);
		tickHandler.sendEmptyMessage(0);

		// 대기, 취소, 완료 상태이면 이전 목록을 비우고 새로 시작한다.
		if(stateMachine.getState() == FileManagerState.STATE.INIT ||
				stateMachine.getState() == FileManagerState.STATE.CANCEL ||
				stateMachine.getState() == FileManagerState.STATE.FINISH){
			if(items != null){
				items.clear();
			}

			if(dummyItems != null){
				dummyItems.clear();
			}
			
			stateMachine.add();
		}
		
		if(!path.startsWith("/")){
			path = "/" + path;
		}

		DownUploadListItem uploadItem = new DownUploadListItem(path, name, size, repository);

		items.add(uploadItem);
		dummyItems.add(uploadItem);

		getDbManager().insert(uploadItem);

		changeData();
	}

	@Override
	public synchronized void addList(List<DownUploadListItem> list) throws RemoteException {
		log("addList " + Arrays.toString(list.toArray()));

		tickHandler.sendEmptyMessage(0);
		
		if(stateMachine.getState() == FileManagerState.STATE.PAUSE){
			resume();
		}

		// 대기, 취소, 완료 상태이면 이전 목록을 비우고 새로 시작한다.
		if(stateMachine.getState() == FileManagerState.STATE.INIT ||
				stateMachine.getState() == FileManagerState.STATE.CANCEL ||
				stateMachine.getState() == FileManagerState.STATE.FINISH){
			if(items != null){
				items.clear();
			}

			if(dummyItems != null){
				dummyItems.clear();
			}
			
			stateMachine.add();
		}

		items.addLast(list);
		dummyItems.addLast(list);

		if(insertTask != null){
			insertTask.cancel(true);
			insertTask = null;
		}
		
		insertTask = new InsertToDb();
		insertTask.execute();
	}

	@Override
	public void addDir(String fullPath, String dirName, int repository) throws RemoteException {
		if(stateMachine.getState() == FileManagerState.STATE.INIT ){
			if(items != null){
				items.clear();
			}
			stateMachine.addDir();
		}
	}

	@Override
	public synchronized void cancel(String key) throws RemoteException {
		DownUploadListItem item = items.get(key);
		
		if(item != null){
			if(item.getState() == DownUploadListItem.STATE.ING){
				onCancel();
			}
			
			items.remove(key);
			dummyItems.remove(key);
			
			getDbManager().remove(item);
			
			notifyCallbacks(EVENT_CHANGED);
		}
	}

	@Override
	public synchronized void clear() throws RemoteException {
		stateMachine.clear();
		if(contentFactory != null && contentFactory.getWebhardContents() != null ){
			onCancel();
		}
		if(items != null){
			items.clear();
		}
		if(dummyItems != null){
			dummyItems.clear();
		}

		getDbManager().removeAll();
		notifyCallbacks(EVENT_CHANGED);
	}
	@Override
	public void dbclear() throws RemoteException {
	
		clear();
		stateMachine.init();
		tickHandler.removeMessages(0);
	}

	@Override
	public synchronized void clearCompletedItem() throws RemoteException {
		ArrayList<DownUploadListItem> tempItems = new ArrayList<DownUploadListItem>();
		for(DownUploadListItem uploadItem : items){
			if(uploadItem.getState() == DownUploadListItem.STATE.COMPLETE || uploadItem.getState() == DownUploadListItem.STATE.FAIL){
				tempItems.add(uploadItem);
			}
		}

		for(DownUploadListItem uploadItem : tempItems){
			items.remove(uploadItem);

			getDbManager().remove(uploadItem);
			
			dummyItems.remove(uploadItem);
		}

		notifyCallbacks(EVENT_CHANGED);
	}

	@Override
	public synchronized List<DownUploadListItem> getList() throws RemoteException {
		List<DownUploadListItem> list = new ArrayList<DownUploadListItem>();

		for(DownUploadListItem uploadItem : items){
			list.add(uploadItem);
		}

		return list;
	}

	@Override
	public synchronized DownUploadListItem getWithIndex(int index) throws RemoteException {
		return items.get(index);
	}

	@Override
	public synchronized DownUploadListItem getWithFileName(String key) throws RemoteException {
		return items.get(key);
	}

	@Override
	public synchronized int getCount() throws RemoteException {
		return items.size();
	}
	
	public synchronized int getDummyCount() throws RemoteException {
		return dummyItems.size();
	}
	
	@Override
	public boolean regCallback(IWebhardServiceCallback callback) throws RemoteException {
		Log.d("regCallback()");
		return callback != null ? callbackList.register(callback) : false;
	}

	@Override
	public boolean unregCallblack(IWebhardServiceCallback callback) throws RemoteException {
		log("unregCallblack()");
		return callback != null ? callbackList.unregister(callback) : false;
	}
	
	@Override
	public void setLoginData(String loginHtml, String fileServerHtml) throws RemoteException {
		if(contentFactory != null){
			WHLoginResultDataSet.getInstance().setData(loginHtml);
			WHLoginFileServerDataSet.getInstance().setData(fileServerHtml);
		}
	}

	@Override
	public synchronized float getTotalRate() throws RemoteException {
		
		if(stateMachine.getState() == FileManagerState.STATE.FINISH ||
				stateMachine.getState() == FileManagerState.STATE.INIT ||
				stateMachine.getState() == FileManagerState.STATE.CANCEL){
			return 0;
		}
		
		long progress = 0;
		long max = 0;
		
		// 취소, 실패 항목을 뺀 전체 크기 대비 진행량
		if(items != null){
			for(DownUploadListItem item : items){
				if(item.getState() != DownUploadListItem.STATE.CANCEL &&
						item.getState() != DownUploadListItem.STATE.FAIL){
					max += item.getSize();
					progress += item.getProgress();
				}
			}
		}
		
		float rate = 0f;
		if( max != 0 ){
			rate = progress/(float)max;
		}
		
		return rate;
	}

	
	@Override
	public boolean isPause() throws RemoteException {
		return _getState() == FileManagerState.STATE.PAUSE;
	}

	@Override
	public boolean isExistCompletedItem() throws RemoteException {
		List<DownUploadListItem>completeList = getItemsByState(DownUploadListItem.STATE.COMPLETE);
		List<DownUploadListItem>failList = getItemsByState(DownUploadListItem.STATE.FAIL);
		
		return completeList.size() > 0 || failList.size() > 0;
	}

	@Override
	public boolean isRunning() {
		return _getState() != FileManagerState.STATE.INIT;
	}
	
	@Override
	public int getState() {
		return _getState().ordinal();
	}
	
	@Override
	public void startRelay() throws RemoteException {
		loadFromDb();
	}

	@Override
	public int getRelayItemCount() throws RemoteException {
		// Counts persisted rows, which may differ from the in-memory list.
		return dbManager.getCount();
	}

	public synchronized int getCompleteCount(){
		int completeCount = 0;
		for(DownUploadListItem uploadItem : items){
			if(uploadItem.getState() == DownUploadListItem.STATE.COMPLETE){
				completeCount++;
			}
		}

		return completeCount;
	}

	public synchronized int getDummyCompleteCount(){
		int completeCount = 0;
		for(DownUploadListItem uploadItem : dummyItems){
			if(uploadItem.getState() == DownUploadListItem.STATE.COMPLETE){
				completeCount++;
			}
		}

		return completeCount;
	}
	
	public synchronized int getFailCount(){
		int failCount = 0;
		for(DownUploadListItem uploadItem : items){
			if(uploadItem.getState() == DownUploadListItem.STATE.FAIL){
				failCount++;
			}
		}

		return failCount;
	}

	public synchronized int getDummyFailCount(){
		int failCount = 0;
		for(DownUploadListItem uploadItem : dummyItems){
			if(uploadItem.getState() == DownUploadListItem.STATE.FAIL){
				failCount++;
			}
		}

		return failCount;
	}
	
	public synchronized int getWaitCount(){
		int waitCount = 0;
		for(DownUploadListItem uploadItem : items){
			if(uploadItem.getState() == DownUploadListItem.STATE.WAIT){
				waitCount++;
			}
		}

		return waitCount;
	}

	public synchronized int getDummyWaitCount(){
		int waitCount = 0;
		for(DownUploadListItem uploadItem : dummyItems){
			if(uploadItem.getState() == DownUploadListItem.STATE.WAIT){
				waitCount++;
			}
		}

		return waitCount;
	}

	/**
	 * Returns the list field itself, with items in every state, so the caller sees later changes
	 * to it.
	 */
	public synchronized MappingVector getCompleteItemList(){
		return items;
	}

	public synchronized MappingVector getCompleteDummyItemList(){
		return dummyItems;
	}

	public synchronized int getListSize(){
		return items != null ? items.size() : 0;
	}
	
	public synchronized int getDummyListSize(){
		return dummyItems != null ? dummyItems.size() : 0;
	}


	/**
	 * The request hooks return true when the main thread should prune finished rows from the
	 * database and flag a change.
	 */
	protected abstract OngoingDatabase getDbManager();
	protected abstract String getName();
	protected abstract boolean requestWebhard(DownUploadListItem item);
	protected abstract boolean requestBackuphard(DownUploadListItem item);
	protected abstract void handleNotification();
	protected abstract void handleToast();
	protected abstract void onCancel();

	public FileManagerState.STATE _getState(){
		return stateMachine.getState();
	}

	public Context getContext() {
		return context;
	}

	
	protected void changeData(){
		setChangeData(true);
	}
	protected synchronized void setChangeData(boolean isChanged){
		dataChanged = isChanged;
	}
	protected synchronized boolean getChangeData(){
		return dataChanged;
	}

	/**
	 * Returns the first item in list order that is WAIT or ING, so an ING item is returned again
	 * on each pass until its state changes.
	 */
	protected synchronized DownUploadListItem getFirstWaitItem(){
		for(DownUploadListItem uploadListItem : items){
			if(	uploadListItem.getState() == DownUploadListItem.STATE.WAIT ||
				uploadListItem.getState() == DownUploadListItem.STATE.ING){
				return uploadListItem;
			}
				
		}
				
		return null;
	}
	
	private synchronized List<DownUploadListItem> getItemsByState(DownUploadListItem.STATE state){
		List<DownUploadListItem>matchingItems = new ArrayList<DownUploadListItem>();
		
		for(DownUploadListItem uploadListItem : items){
			if(uploadListItem.getState() == state){
				matchingItems.add(uploadListItem);
			}
		}
		
		return matchingItems;
	}
	
	/**
	 * Does nothing when the database is empty. Otherwise it replaces both lists with the stored
	 * items and starts the machine.
	 */
	private synchronized void loadFromDb(){
		// DB에서 아이템 가져오기
		if(dbManager.getCount() > 0){
			items = dbManager.getList();
			dummyItems = dbManager.getList();
			
			try{
				start();
			}catch(RemoteException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * The broadcast count N is read once under the monitor. EVENT_NEED_LOGIN_DATA goes only to the
	 * callback at index 0.
	 */
	private synchronized void notifyCallbacks(int event){
		final int N = callbackList.beginBroadcast();
		try {
			switch(event){
			case EVENT_CHANGED:
				for( int idx =0 ; idx < N ; idx++){
					callbackList.getBroadcastItem(idx).onUpdate();
				}
				break;
			case EVENT_COMPLETE:
				for( int idx =0 ; idx < N ; idx++){
					callbackList.getBroadcastItem(idx).onComplete(items.size());
				}
				break;
			case EVENT_NEED_LOGIN_DATA:
				Log.d("send callback event EVENT_NEED_LOGIN_DATA");
				callbackList.getBroadcastItem(0).onNeedLoginInfo();
				break;
			case EVENT_PAUSE:
				for( int idx =0 ; idx < N ; idx++){
					callbackList.getBroadcastItem(idx).onPause();
				}
				break;
			case EVENT_RESUME:
				for( int idx =0 ; idx < N ; idx++){
					callbackList.getBroadcastItem(idx).onResume();
				}
				break;
			case EVENT_START:
				for( int idx =0 ; idx < N ; idx++){
					callbackList.getBroadcastItem(idx).onStart(items.size());
				}
				break;
			case EVENT_RELAY_PROCESS:
				for( int idx =0 ; idx < N ; idx++){
					callbackList.getBroadcastItem(idx).onRelayProcess();
				}
				break;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// Runs after the try block, so the broadcast is closed even when a callback throws
		// RemoteException.
		callbackList.finishBroadcast();
	}

	private synchronized boolean isIdle(){
		for(DownUploadListItem uploadListItem : items){
			if(	uploadListItem.getState() == DownUploadListItem.STATE.WAIT ||
					uploadListItem.getState() == DownUploadListItem.STATE.ING){
				return false;
			}
		}
		return true;	
	}
	
	/**
	 * 비정상 동작이 감지되는 경우에 예외를 만들어 스택 트레이스를 남긴다.
	 */
	private void logError(String msg){
		try{
			throw new Exception(msg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private boolean isLoginDataMissing() {
		return (WHLoginResultDataSet.getInstance().getHtmlString() == null ||
				WHLoginFileServerDataSet.getInstance().getHtmlString() == null);
	}
	
	protected DownUploadListItem getItem(String fileNameWithPath) {
		return items.get(fileNameWithPath);
	}

	/**
	 * Keeps only WAIT, ING and PAUSE rows in the database, so a later startRelay restores only
	 * unfinished work.
	 */
	private synchronized void removeInactiveFromDb(){
		// 대기, 진행, 일시정지 상태가 아닌 항목은 DB에서 삭제한다.
		List<DownUploadListItem> removeTarget = new ArrayList<DownUploadListItem>();
		for(DownUploadListItem item : items){
			if(item.getState() != DownUploadListItem.STATE.WAIT && 
				item.getState() != DownUploadListItem.STATE.ING && 
				item.getState() != DownUploadListItem.STATE.PAUSE){
				dbManager.remove(item);
			}
		}
	}

	private synchronized boolean tryAutoLogin() {
		if(autoLoginAttempted){
			AppPreferences pref = new AppPreferences(context);
			if(pref.getAutoLogin() == AppPreferences.AUTOLOGIN_WEBHARD){
				autoLoginAttempted = true;
				contentFactory.login(pref.getLoginId(), pref.getLoginPassword());
				return true;
			}
			else if(pref.getAutoLogin() == AppPreferences.AUTOLOGIN_BACKUPHARD){
				autoLoginAttempted = true;
				contentFactory.loginBackuphard(pref.getLoginId(), pref.getLoginPassword());
				return true;
			}else{
				autoLoginAttempted = false;
				return false;
			}
		}
		
		return true;
	}

	private synchronized boolean isLocked(){
		return locked;
	}
	/**
	 * Callers must pair lock with unlock; until unlock runs, MainTaskThread dispatches no item.
	 */
	protected synchronized void lock() {
		locked = true;		
	}
	protected synchronized void unlock() {
		locked = false;
	}
	/**
	 * handler is created inside run and is null until the thread has started and prepared its
	 * Looper.
	 */
	class MainTaskThread extends Thread{
		public Handler handler = null;
		
		@Override
		public void run() {
			Looper.prepare();

			handler = new Handler(){
				@Override
				public synchronized void handleMessage(Message msg) {
					// While locked, before the session manager's first bind, or not RUNNING, no
					// item is touched and the queue is polled again every 3 s. A paused service
					// whose list has been emptied is finished so it does not stay paused forever.
					if(isLocked() || contentFactory == null || stateMachine.getState() != FileManagerState.STATE.RUNNING){
						if(stateMachine.getState() == FileManagerState.STATE.PAUSE && items.size() == 0){
							finishAll();
						}
						handler.sendEmptyMessageDelayed(0, 3000);
						
						super.handleMessage(msg);
						return;
					}

					// On a successful request, finished rows are pruned and a change is flagged.
					// If the repository's contents are null, the run is finished instead. Message
					// 0 is then sent without delay, so the next pending item is handled at once.
					DownUploadListItem uploadListItem = getFirstWaitItem();
					if(uploadListItem != null){
						// 0: 웹하드, 1: 백업하드
						switch(uploadListItem.getRepository()){
						case DownUploadListItem.REPOSITORY_WEBHARD:
							WHContents webhardContents = contentFactory.getWebhardContents();
							if(webhardContents != null){
								if(requestWebhard(uploadListItem)){
									removeInactiveFromDb();
									setChangeData(true);
								}
							}else{
								log("mWebhardContents == null");
								stateMachine.finish();
							}
							break;

						case DownUploadListItem.REPOSITORY_BACKUPHARD:
							WHContents backuphardContents = contentFactory.getBackuphardContents();
							if(backuphardContents != null){
								if(requestBackuphard(uploadListItem)){
									removeInactiveFromDb();
									setChangeData(true);
								}
							}else{
								log("mBackuphardContents == null");
								stateMachine.finish();
							}
							break;
						}

						handler.sendEmptyMessage(0);
					}else{
						// Reaching this point in RUNNING means no item is pending, so the run is
						// finished. If the state is already FINISH or INIT, the queue is only
						// polled again.
						if(stateMachine.getState() != FileManagerState.STATE.FINISH && stateMachine.getState() != FileManagerState.STATE.INIT ){
							finishAll();
						}
						handler.sendEmptyMessageDelayed(0, 3000);
					}
					super.handleMessage(msg);
				}

				// Prunes finished rows, marks FINISH and starts the completion timer in that
				// order. The session timer is stopped when one was set.
				private void finishAll() {
					removeInactiveFromDb();
					stateMachine.finish();
					completedDelayHandler.kick();
					changeData();
					log("진행 할 항목이 없음");
					if(sessionTimer != null){
						Log.d("Stop communication with Session Manager.. on FileManager Service");
						sessionTimer.stop();
					}
				}

				private void dispatchBackuphard(WHContents backuphardContents, DownUploadListItem uploadListItem) {
					if(backuphardContents != null){
						if(requestBackuphard(uploadListItem)){
							dbManager.remove(uploadListItem);
							setChangeData(true);
						}
					}else{
						tryAutoLogin();
						log("mBackuphardContents != null");
						stateMachine.finish();
					}
				}
			};
			
			handler.sendEmptyMessage(0);

			Looper.loop();
		}
	};

	/**
	 * After 500 ms (the value passed to TimeoutTimer), it reports the list size through onComplete
	 * and deletes every remaining database row.
	 */
	private class CompletedDelayHandler extends TimeoutTimer{

		public CompletedDelayHandler() {
			super(500);
		}
		@Override
		protected void onTimeout() {
			notifyCallbacks(EVENT_COMPLETE);
			// DB에 남은 것은 삭제 처리..
			dbManager.removeAll();
		}
	}

	/**
	 * Hands the text to toastHandler, so the toast is shown on that handler's thread whatever
	 * thread calls this method.
	 */
	public void showToast(String msg) {
		Message message = new Message();
		message.what = 0;
		message.obj = msg;
		toastHandler.sendMessage(message);
	}
	
	public void log(String msg){
		Log.d("["+getName()+"]" + msg);
	}

	protected void notifyToSessionManager() {
		sessionManager.notifyFileManagerAlive();		
	}
	

	/**
	 * Holds the service monitor for the whole rewrite, so add, cancel and the main thread's list
	 * reads wait until it ends. Only WAIT items are written back. Thread.interrupted is checked
	 * before each item, so cancel(true) can stop the loop early.
	 */
	private class InsertToDb extends WorkerTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			synchronized(AbstractFileManagerService.this){
				getDbManager().removeAll();

				for(DownUploadListItem uploadItem : items){
					if(Thread.interrupted()){
						return null;
					}

					if(uploadItem.getState() == DownUploadListItem.STATE.WAIT){
						getDbManager().insert(uploadItem);
					}
				}
			}

			// Called after the monitor is released; it raises the flag that makes the event thread
			// notify listeners.
			changeData();
			return null;
		}
	}
}

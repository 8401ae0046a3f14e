/*
 * Wraps a bound transfer service behind plain method calls and turns its binder callbacks into
 * listener calls. The constructor starts and binds the given service class and arms a bind
 * timeout. A successful connection stores the IWebhardService, registers mCallback and posts
 * ON_BIND; if the timeout expires first, ON_BIND_FAIL is posted instead. Each callback from the
 * service is re-posted to mEventHandler, so the listener runs on that handler's thread. Items
 * passed to add collect in mItems and reach the service in one addList call when mAddTask fires,
 * and the forwarding methods return early, or return null, 0, false or INIT, when no service is
 * bound or the remote call throws.
 */
package lg.webhard.model.downloadUploadManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.List;

import lg.webhard.model.WHTimeout;
import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.downloadUploadManager.service.WHFileManagerServiceOfDownload;
import lg.webhard.model.downloadUploadManager.service.WHFileManagerServiceOfUpload;
import lg.webhard.model.downloadUploadManager.service.WHFileManagerState;

/**
 * 파일을 다운로드하고 업로드 하는 클래스이다.
 */
public class WHFileManager {
	/**
	 * Message codes for mEventHandler; each maps to one listener method except ON_NEED_SESSION,
	 * which the handler receives and ignores.
	 */
	private static final int ON_BIND = 1;
	private static final int ON_UPDATED = 2;
	private static final int ON_COMPLETED = 3;
	private static final int ON_NEED_SESSION = 4;
	private static final int ON_BIND_FAIL = 5;
	private static final int ON_PAUSE = 6;
	private static final int ON_RESUME = 7;
	private static final int ON_START = 8;
	public enum Repository {
		WEBHARD,
		BACKUPHARD;
		/**
		 * Reverses ordinal(): only WEBHARD's ordinal 0 gives WEBHARD, and any other int, for
		 * example 1 or 7, gives BACKUPHARD.
		 */
		public static Repository getEnum(int value) {
			return (value == WEBHARD.ordinal()?WEBHARD:BACKUPHARD);
		}
	}
	
	private Context mContext = null;
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; every forwarding method
	 * checks it before calling across the binder.
	 */
	private IWebhardService mService = null;
	private WHFileManagerListener mListener = null;
	
	/**
	 * Items queued by add that wait for mAddTask; they are sent and emptied together as one batch.
	 */
	private ArrayList<WHDownUploadListItem> mItems = new ArrayList<WHDownUploadListItem>();
	
	private WHTimeout mAddTask = new WHTimeout() {
		
		@Override
		protected void onTimeout() {
			// The batch is cleared even when addList returns early because no service is bound, so
			// those items are not sent later.
			addList(mItems);
			mItems.clear();
		}
	};
	
	/**
	 * Armed in bind and stopped in onServiceConnected, so it only fires when the connection does
	 * not arrive within its timeout.
	 */
	private WHTimeout mBindTimeout = new WHTimeout() {
		
		@Override
		protected void onTimeout() {
			Log.d("ON_BIND_FAIL");
			mEventHandler.sendEmptyMessage(ON_BIND_FAIL);
		}
	};
	
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d("onUploadManagerNeedLoginInfo.onServiceConnected()");
			mBindTimeout.stop();
			
			IWebhardService iservice = IWebhardService.Stub.asInterface(service);
			// setService must run before regCallback, which returns false without a service, and
			// the listener hears onBind only after the callback is registered.
			setService(iservice);
			regCallback(mCallback);
			mEventHandler.sendEmptyMessage(ON_BIND);			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// After a disconnect every forwarding method behaves as if never bound until the next
			// connection.
			mService = null;	
		}
	};
	
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * creates the manager; binder callbacks arrive on binder threads and are re-posted here.
	 */
	private Handler mEventHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages that arrive while no listener is set are dropped.
			if(mListener == null){
				return;
			}
			switch(msg.what) {
				case ON_BIND:
					if(mListener != null)
						mListener.onBind();
					break;
				case ON_UPDATED:
					if(mListener != null)
						mListener.onUpdated();
					break;
				case ON_COMPLETED:
					if(mListener != null)
						mListener.onCompleted(msg.arg1);	
					break;
				case ON_NEED_SESSION:
					break;
				case ON_BIND_FAIL:
					if(mListener != null)
						mListener.onFailBind();
					break;
				case ON_PAUSE:
					if(mListener != null)
						mListener.onPause();
					break;
				case ON_RESUME:
					if(mListener != null)
						mListener.onResume();
					break;
				case ON_START:
					if(mListener != null)
						mListener.onStart(msg.arg1);
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	IWebhardServiceCallback mCallback = new IWebhardServiceCallback.Stub() {
		
		@Override
		public void onUpdate() throws RemoteException {
			// Removing any pending ON_UPDATED first collapses a burst of updates into a single
			// listener call.
			mEventHandler.removeMessages(ON_UPDATED);
			mEventHandler.sendEmptyMessage(ON_UPDATED);			
		}
		
		@Override
		public void onRelayProcess() throws RemoteException {
			
		}
		
		@Override
		public void onNeedLoginInfo() throws RemoteException {
			Log.d("mCallback.onNeedLoginInfo()");
			// The service asks for login data; it is answered from the two dataset singletons
			// through setLoginData, directly on the binder thread.
			String loginStr = WHLoginResultDataSet.getInstance().getHtmlString();
			String backupStr = WHLoginFileServerDataSet.getInstance().getHtmlString();
			
			setLoginData(loginStr, backupStr);			
		}
		
		@Override
		public void onPause() throws RemoteException {
			mEventHandler.sendEmptyMessage(ON_PAUSE);
		}
		
		@Override
		public void onResume() throws RemoteException {
			mEventHandler.sendEmptyMessage(ON_RESUME);			
		}

		@Override
		public void onComplete(int type) throws RemoteException {
			// The int travels in arg1 and is handed to the listener unchanged.
			Message msg = new Message();
			msg.what = ON_COMPLETED;
			msg.arg1 = type;
			mEventHandler.sendMessage(msg);
		}
		@Override
		public void onStart(int index) throws RemoteException {
			Message msg = new Message();
			msg.what = ON_START;
			msg.arg1 = index;
			mEventHandler.sendMessage(msg);
		}
	};
	

	public WHFileManager(Context context, WHFileManagerListener listener, Class<?> serviceClass){
		// Keeps the application context rather than the caller's, and both bind and unbind use it.
		mContext = context.getApplicationContext();
		mListener = listener;
		// Delay mAddTask waits before flushing mItems; each add kicks it again.
		mAddTask.setTimeout(500);
		bind(serviceClass);
	}
	
	/**
	 * Each factory pairs a manager subclass with its matching service class.
	 */
	public static WHFileManagerDownload newDownloadManager(Context context, WHFileManagerListener listener){
		return new WHFileManagerDownload(context, listener, WHFileManagerServiceOfDownload.class);		
	}
	
	public static WHFileManagerUpload newUploadManager(Context context, WHFileManagerListener listener){
		return new WHFileManagerUpload(context, listener, WHFileManagerServiceOfUpload.class);
	}
	
	public void unbind(){
		// The callback is unregistered while mService is still set; unregCallblack returns false
		// when no service is bound.
		unregCallblack(mCallback);
		mContext.unbindService(mConnection);
	}
	
	/**
	 * WHFileManagerService를 bind하여 얻을 IWebhardService를 주입 한다. 
	 * @param service bind로 얻은 IWebhardService
	 */
	public void setService(IWebhardService service){
		mService = service;
    }

	/**
	 * 서비스를 시작한다.
	 */
	public void start(){		
    	if( mService == null )
    		return;
    	
    	try {
			mService.start();
		} catch (RemoteException e){
			e.printStackTrace();
		}
    } 
	
	/**
     * 서비스를 종료한다.
     */
    public void stop(){
    	if( mService == null )
    		return;
    	
    	try {
			mService.stop();
		} catch (RemoteException e){
			e.printStackTrace();
		}
    }
    
	/**
	 * 서비스를 Pause한다.
	 */
    public void pause(){
    	if( mService == null )
    		return;
    	
    	try {
			mService.pause();
		} catch (RemoteException e){
			e.printStackTrace();
		}
    }

    /**
     * 서비스를 Resume한다.
     */
    public void resume(){
    	if( mService == null )
    		return;
    	
    	try {
			mService.resume();
		} catch (RemoteException e){
			e.printStackTrace();
		}
    }
    
    /**
     * Each entry goes through add and so through the same mItems batching.
     */
    public void addStart(ArrayList<WHUpDownloadData> list){
    	for (WHDownUploadListItem item : list) {
    		add(item);    		
		}
    }
	/**
	 * ListItem을 추가한다.
	 * @param item 추가할 ListItem
	 */
	public void add(WHDownUploadListItem item){
		// Queues a new item built from item rather than the caller's object, then kicks mAddTask
		// so the service receives it with the next batch.
		WHDownUploadListItem addItem = new WHDownUploadListItem(item);		
		mItems.add(addItem);
		mAddTask.kick();
	}
	
	/**
	 * 여러 개의 ListItem을 추가한다.
	 * @param list 추가할 ListItem이 들어있는 List
	 */
	private synchronized void addList(List<WHDownUploadListItem> list){
		// Called only from mAddTask with mItems; synchronized so that two flushes on this manager
		// do not overlap.
		if( mService == null )
    		return;
		
		try {
			mService.addList(list);
		} catch (RemoteException e){
			e.printStackTrace();
		}
    }
	
	/**
	 * 다운로드를 위해 HW에서 생성된 Directory의 인덱스 및 이름을 전달한다.
	 * @param index Directory 인덱스
	 * @param filepath Directory 이름
	 */
	public void addDir(String index, String filepath, Repository repository){
    	if( mService == null )
    		return;
    	
    	try {
    		// The enum crosses the binder as its ordinal, and getEnum maps that number back.
    		if(repository == Repository.WEBHARD)
    			mService.addDir(index, filepath, Repository.WEBHARD.ordinal());
    		else
    			mService.addDir(index, filepath, Repository.BACKUPHARD.ordinal());
		} catch (RemoteException e){
			e.printStackTrace();
		}
    }
	
	/**
	 * 해당 파일의 전송을 취소한다.
	 * @param filePath List에 목록화 되어있는 ListItem의 FilePath
	 */
	public void cancel(String filePath){
		if( mService == null )
    		return;
    	
    	try {
			mService.cancel(filePath);
		} catch (RemoteException e){
			e.printStackTrace();
		}
    }
	
	/**
	 * 현재 업로드 또는 다운로드중인 파일을 취소하고 파일 전송 리스트를 초기화 한다. 
	 */
	public void clear(){
    	if( mService == null )
    		return;
    	
    	try {
			mService.clear();
		} catch (RemoteException e){
			e.printStackTrace();
		}
    }
	
	/**
	 * 현재 업로드 또는 다운로드중인 파일들을 DB까지 모두 삭제한다.
	 */
	public void dbclear(){
    	if( mService == null )
    		return;
    	
    	try {
			mService.dbclear();
		} catch (Exception e){
			e.printStackTrace();
		}
    }
	
	/**
	 * WHFileManagerService가 리스트에서 완료된 아이템을 삭제한다.
	 */
    public void clearCompletedItem(){
    	if( mService == null )
    		return;
    	
    	try {
			mService.clearCompletedItem();
		} catch (RemoteException e){
			e.printStackTrace();
		}
    }
    
	/**
	 * WHFileManagerService가 관리중인 ListItem을 List에 담아서 반환한다.
	 * @return WHFileManagerService가 관리중인 ListItem의 List
	 */
	public List<WHDownUploadListItem> getList() {
    	// Callers must handle null, which comes back both without a service and after a
    	// RemoteException.
    	if( mService == null )
    		return null;
    	
    	try {
			return mService.getList();
		} catch (RemoteException e){
			e.printStackTrace();
		}
    	
    	return null;
    }
	
	/**
	 * List의 인덱스에 대응되는 ListItem을 반환한다.
	 * @param index ListItem의 인덱스
	 * @return index에 해당하는 ListItem
	 */
    public WHDownUploadListItem getWithIndex(int index) {
    	if( mService == null )
    		return null;
    	
    	try {
    		return mService.getWithIndex(index);
		} catch (RemoteException e){
			e.printStackTrace();
		}
    	return null;
    }
    
    /**
	 * List의 FilePath에 대응되는 ListItem을 반환한다.
	 * @param filepath ListItem의 FilePath
	 * @return FilePath에 대응되는 ListItem
	 */
    public WHDownUploadListItem getWithFileName(String filepath) {
    	if( mService == null )
    		return null;
    	
    	try {
    		return mService.getWithFileName(filepath);
		} catch (RemoteException e){
			e.printStackTrace();
		}
    	
    	return null;
    }

    /**
	 * WHFileManagerService가 관리중인 List 수를 반환한다.
	 * @return WHFileManagerService가 관리중인 List 수
	 */
    public int getCount() {
    	// A result of 0 can also mean no service or a failed call, not only an empty list.
    	if( mService == null )
    		return 0;
    	
    	try {
			return mService.getCount();
		} catch (RemoteException e){
			e.printStackTrace();
		}
    	
    	return 0;
    }

    /**
     * ListItem의 상태 변화를 전달받을 Callback을 등록한다.
     * @param callback IWebhardServiceCallback
     * @return 성공적으로 Callback을 등록하면 true 그렇지 않으면 false를 반환한다.
     */
    public boolean regCallback(IWebhardServiceCallback callback) {
    	if( mService == null )
    		return false;
    	
    	try {
			return mService.regCallback(callback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	return false;
    }
    
    /**
	 * 등록된 Callback을 해제한다.
	 * @param callback IWebhardServiceCallback
	 * @return 성공적으로 Callback을 해제하면 true 그렇지 않으면 false를 반환한다.
	 */
    public boolean unregCallblack(IWebhardServiceCallback callback) {
    	if( mService == null )
    		return false;
    	
    	try {
			return mService.unregCallblack(callback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	
    	return false;
    }
    
    /**
	 * 로그인 정보 수정 시 Service를 업데이트한다.
	 * @param loginResult 로그인 결과 정보
	 * @param fileServerInfo 파일 서버 로그인 정보
	 */
    public void setLoginData(String loginResult, String fileServerInfo){
    	if( mService == null )
    		return;
    	
    	try {
    		mService.setLoginData(loginResult, fileServerInfo);
		} catch (RemoteException e){
			e.printStackTrace();
		}
    }
    
    /**
	 * WHFileManagerService의 토탈 전송 속도를 반환한다.
	 * @return WHFileManagerService의 토탈 전송 속도
	 */
	public float getTotalRate(){
		if( mService == null )
    		return 0;
    	
    	try {
    		return mService.getTotalRate();
		} catch (RemoteException e){
			e.printStackTrace();
		}
    	
    	return 0;		
	}
	
	/**
	 * List에 완료된 ListItem이 있는지 검사한다.
	 * @return List에 완료된 ListItem이 있으면 true 그렇지 않으면 false를 반환한다.
	 */
	public boolean isExistCompletedItem(){
		if( mService == null )
    		return false;
    	
    	try {
    		return mService.isExistCompletedItem();
		} catch (RemoteException e){
			e.printStackTrace();
		}    	
    	return false;
	}
	
	/**
	 * 현재 서비스 상태 정보를 반환한다.
	 * @return 서비스 상태, 서비스가 없거나 오류 시 INIT
	 */
	public WHFileManagerState.STATE getState(){
		if( mService == null )
    		return WHFileManagerState.STATE.INIT;
    	
    	try {
    		// Only RemoteException falls back to INIT here; the value the service returns is
    		// passed straight to STATE.valueOf.
    		return WHFileManagerState.STATE.valueOf(mService.getState());
		} catch (RemoteException e){
			e.printStackTrace();
		}
    	
		return WHFileManagerState.STATE.INIT;		
	}
	
	public int getRelayItemCount(){
		if( mService == null )
    		return 0;
		
		try {
			return mService.getRelayItemCount();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	public void startRelay(){
		if( mService == null )
			return;
		
		try {
			mService.startRelay();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}
	
	private void bind(Class<?> serviceClass){
		// Starting the service as well as binding keeps it alive after unbind until it is stopped.
		mContext.startService(new Intent(mContext, serviceClass));
		mContext.bindService(new Intent(mContext, serviceClass), mConnection, Context.BIND_AUTO_CREATE);
		// The bind timeout is armed after bindService; if onServiceConnected does not stop it
		// first, the listener gets onFailBind.
		mBindTimeout.kick();
	}
}

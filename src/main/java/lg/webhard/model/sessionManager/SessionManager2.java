/*
 * Starts and binds to a local session service, then passes session calls to its binder: setting,
 * clearing and reading sessions, stopping the pulse, invalidating, and liveness notices. The
 * constructor starts the service, binds it and kicks a timer. The connection callback stops that
 * timer and posts ON_BIND; if the timer times out first, it posts ON_BIND_FAIL. Session-change
 * events from the service come in on a registered callback stub. All three events go through the
 * handler to the listener. Calls into the service are skipped, or return a default, while binder
 * is null.
 */
package lg.webhard.model.sessionManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.valdafen.library.util.Log;

import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;

/**
 *서비스 연결
 *
 */
public class SessionManager2 {

	public static final int WEBHARD_SERVICE_TYPE_NONE = -1;													/**< 로그인 하지 않은 타입		*/	
	public static final int WEBHARD_SERVICE_TYPE_WEBHARD = 0;
	public static final int WEBHARD_SERVICE_TYPE_CORWORK = 1;
	public static final int WEBHARD_SERVICE_TYPE_SMARTWARE = 2;
	
	private final int typeWebhard = WEBHARD_SERVICE_TYPE_WEBHARD;
	private final int typeCorwork = WEBHARD_SERVICE_TYPE_CORWORK;
	private final int typeSmartware = WEBHARD_SERVICE_TYPE_SMARTWARE;
	
	private Context context = null;
	private SessionManager binder = null;
	private SessionListener listener = null;
	
	/**
	 * Message codes carried in msg.what from sendMessage to the handler.
	 */
	private final static int ON_BIND = 0;
	private final static int ON_BIND_FAIL = 1;
	private final static int ON_ChangedSession = 2;
	
	public SessionManager2(Context context, SessionListener listener){
		Log.d("WHSessionManager()");
		this.listener = listener;
		// The application context is kept, so the manager does not hold a reference to the
		// caller's Activity.
		this.context = context.getApplicationContext();
		//foreground 서비스 시작
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On Android O and later a service started this way must call startForeground soon
			// after it starts, which SessionManagerService2 does in onCreate.
			this.context.startForegroundService(new Intent(this.context, SessionManagerService2.class));
		} else {
			this.context.startService(new Intent(this.context, SessionManagerService2.class));
		}
		// Flag 0 omits BIND_AUTO_CREATE, so the bind connects only to a running service, which the
		// start call above provides.
		this.context.bindService(new Intent(this.context, SessionManagerService2.class), serviceConnection, 0);
		// Stopped in onServiceConnected; if no connection arrives first, onTimeout reports the
		// bind as failed.
		timeoutTimer.kick(); //bindService 실패콜백 타이머 시작
	}
	
	public void unbind(){
		Log.d("unbind");
		try{
			// The callback is unregistered before unbinding, so the service drops its reference to
			// this stub while the connection still exists; any exception is only printed.
			if (binder != null) binder.unregCallblack(sessionCallback);
			context.unbindService(serviceConnection);
		}catch (Exception e){
            e.printStackTrace();
		}
		// After these nulls the instance is spent: calls into the service are skipped, and
		// sendMessage drops events because handler is null.
		binder = null;
		context = null;
        serviceConnection = null;
        timeoutTimer = null;
        handler = null;
        sessionCallback = null;
        listener = null;
	}
	
	//////////////////////////
	//SeesionManager 서비스 연결 콜백
	//////////////////////////
	//SeesionManager가 연결됬을때.
	//onServiceDisconnected는 서비스가 죽거나, 시스템 킬때만 호출됨.
	private ServiceConnection serviceConnection = new ServiceConnection(){
		public void onServiceConnected(ComponentName name, IBinder binder){
			Log.d("onServiceConnected()");
			// Stopping the timer first keeps a late timeout from reporting a failure after a
			// successful bind.
			timeoutTimer.stop();
			
			SessionManager2.this.binder = SessionManager.Stub.asInterface(binder);
			
			if (SessionManager2.this.binder != null){
				try {
					// Registering here lets session changes reach onChangedSession; ON_BIND is
					// still posted if this throws.
					SessionManager2.this.binder.regCallback(SessionManager2.this.sessionCallback);
				} catch (RemoteException e) {
                    e.printStackTrace();
				}
			}
			
			sendMessage(ON_BIND);
		}
		public void onServiceDisconnected(ComponentName name){
			// No event is posted here, so listeners learn of the loss only through the null-binder
			// defaults of later calls.
			timeoutTimer.stop();
			
			SessionManager2.this.binder = null;
		}
	};
	
	
	//////////////////////////
	//SeesionManager 서비스 바인드 타임아웃
	//////////////////////////
	//bind 확인을 위한 실패콜백
	private TimeoutTimer timeoutTimer = new TimeoutTimer(){
        @Override
        protected void onTimeout(){
        	Log.d("ON_BIND_FAIL");
        	sendMessage(ON_BIND_FAIL);
		}
	};
	
    /**
	  * 메시지에 따라 리스너 호출
	  */
	 Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Handler() with no arguments uses the Looper of the thread that built this object, so
			// the listener runs on that thread. Each case checks listener because unbind() may
			// null it while messages are still queued.
			switch(msg.what){
			case ON_BIND:
				if(listener != null){
					listener.onBind(SessionManager2.this);
				}
				break;
			case ON_BIND_FAIL:
				if(listener != null){
					listener.onBindFail(SessionManager2.this);
				}
				break;
			case ON_ChangedSession:
				if(listener != null){
					listener.onChangedSession(SessionManager2.this);
				}
				break;
			}
		}
	 };
	
	 //////////////////////////
	//세션이벤트를 SeesionManager에게 등록
	//////////////////////////
	private SessionManagerCallback sessionCallback = new SessionManagerCallback.Stub(){
		@Override
		public void onChangedSession() throws RemoteException{
			// Posts instead of calling the listener directly, so the event is handled on the
			// handler's thread.
			sendMessage(ON_ChangedSession);
		}
	};
	
	
	//////////////////////////
	//세션 처리
	//////////////////////////
	
	/**
	 * 세션을 설정(로그인을 수행하고 획득한 세션을 설정함)
	 * @param serviceType WEBHARD_SERVICE_TYPE_ 로 시작하는 변수
	 */
	public void setSession(int serviceType){
		Log.d("setSession()");
		// Uses the login-result and file-server HTML strings cached in the two dataset singletons,
		// with isDummyLogin false.
		setSession(serviceType, false, WHLoginResultDataSet.getInstance().getHtmlString(), WHLoginFileServerDataSet.getInstance().getHtmlString());
	}
	
	
	/**
	 * 세션을 설정(로그인을 수행하고 획득한 세션을 설정함)
	 * @param serviceType WEBHARD_SERVICE_TYPE_ 로 시작하는 변수
	 */
	public void setSession(int serviceType, boolean isDummyLogin, String loginSession, String fileSession){
		Log.d("setSession()");
		
		// A null session is only logged; the call below still passes it to the service.
		if(loginSession == null || fileSession ==null){
			Log.e("loginServer == null || fileServer == null");
		}
		
		if(binder != null){
			try{
				binder.setSession(serviceType, isDummyLogin, loginSession, fileSession);
			}catch (RemoteException e){
                e.printStackTrace();
			}
		}else{
			Log.e("mBinder == null");
		}
	}
	
	
	/**
	 * 현재 설정된 세션을 해제함
	 */
	public void unSetSession(){
		
		// The local datasets are cleared even when binder is null. The service is then told the
		// type is NONE, with null sessions.
		WHLoginResultDataSet.getInstance().clear();
		WHLoginResultDataSet.getInstance().setData(null);
		
		WHLoginFileServerDataSet.getInstance().clear();
		WHLoginFileServerDataSet.getInstance().setData(null);
		
		if(binder != null){
			try{
				binder.setSession(WEBHARD_SERVICE_TYPE_NONE, false, null, null);
			}catch (RemoteException e){
                e.printStackTrace();
			}
		}else{
			Log.e("mBinder == null");
		}
	}

	
	public void getSession(){
			// Copies the service's sessions into the singletons. With no binder, both become null.
			WHLoginResultDataSet.getInstance().setData(getSessionOfLoginServer());
		
			WHLoginFileServerDataSet.getInstance().setData(getSessionOfFileServer());
	}

	/**
	 * 로그인 서버에 대한 세션값 획득
	 * @return 로그인 서버에 대한 세션값 획득
	 */
	public String getSessionOfLoginServer(){
		Log.d("getSessionOfLoginServer()");
		String result = null;
		
		if(binder != null){
			try{
				result = binder.getSessionOfLoginServer();
			}catch (RemoteException e){
                e.printStackTrace();
			}
		}else{
			Log.e("mBinder == null");
		}
		
		return result;
	}
	
	/**
	 * 파일서버에 대한 세션값 획득
	 * @return 파일서버에 대한 세션값 획득
	 */
	public String getSessionOfFileServer(){
		Log.d("getSessionOfFileServer()");
		String result = null;
		
		if(binder != null){
			try{
				result = binder.getSessionOfFileServer();
			}catch (RemoteException e){
                e.printStackTrace();
			}
		}else{
			Log.e("mBinder == null");
		}
		
		return result;
	}
	
	/**
	 * pulse 중지
	 */
	public void stopPulse(){
		Log.d("stopPulse()");
		if(binder != null){
			try{
				binder.stopPulse();
			}catch (RemoteException e){
                e.printStackTrace();
			}
		}else{
			Log.e("mBinder == null");
		}
	}
	
	/**
	 * 세션무효화
	 */
	public void invalidate(){
		Log.d("invalidate()");
		if(binder != null){
			try{
				binder.invalidate();
			}catch (RemoteException e){
                e.printStackTrace();
			}
		}
	}
	
	
	
	
	/**
	 * 로그인한 서비스 타입
	 * @return 서비스 타입
	 * @see #WEBHARD_SERVICE_TYPE_NONE 로그인 하지 않은 타입 
	 * @see #WEBHARD_SERVICE_TYPE_WEBHARD 웹하드 서비스 타입  
	 * @see #WEBHARD_SERVICE_TYPE_CORWORK Corwork 서비스 타입  
	 * @see #WEBHARD_SERVICE_TYPE_SMARTWARE Smartware 서비스 타입  
	 */
	public int getServiceType(){
		// Returns NONE (-1) when unbound or when the remote call throws.
		int result = WEBHARD_SERVICE_TYPE_NONE;
		
		if(binder != null){
			try{
				result = binder.getServiceType();
			}catch (RemoteException e){
                e.printStackTrace();
			}
		}
		
		return result;
	}

	/**
	 * Backup 가능여부 획득 
	 * @return 백업 가능여부
	 */
	public boolean isPossibleBackuphard(){
		// Returns false when unbound or when the remote call throws.
		boolean result = false;
		
		if(binder != null){
			try{
				result = binder.isPossibleBackuphard();
			}catch (RemoteException e){
                e.printStackTrace();
			}
		}
		
		return result;
	}

	/**
	 * 서비스 종료
	 */
	public void stopService(){
		if(binder != null){
			try {
				binder.stopService();
			} catch (RemoteException e) {
                e.printStackTrace();
			}
		}
	}
	
	public void notifyMainAppAlive(){
		if(binder != null){
			try {
				binder.notifyMainAppAlive();
			} catch (RemoteException e) {
                e.printStackTrace();
			}		
		}else{
			Log.e("mBinder == null");
		}
	}
	
	public void notifyFileManagerAlive(){
		if(binder != null){
			try {
				binder.notifyFileManagerAlive();
			} catch (RemoteException e) {
                e.printStackTrace();
			}		
		}else{
			Log.e("mBinder == null");
		}
	}

    /**
     * Does nothing after unbind(), since handler is then null.
     */
    public void sendMessage(int what){
        if(handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

}

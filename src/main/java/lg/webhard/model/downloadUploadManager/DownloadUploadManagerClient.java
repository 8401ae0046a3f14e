/*
 * Drives a background transfer service from the UI side: it starts and binds the given service
 * class, keeps the binder in remoteService, and forwards each user command to it as a remote call.
 * Events from the service arrive through callback on a binder thread and are reposted to handler,
 * which invokes the WHFileManagerListener on the thread that built the client. New items are not
 * sent one by one: add queues copies in items and updateTimer later sends them as one list through
 * sendItems. If binding does not complete before bindTimer fires, the listener receives onFailBind
 * instead of onBind. Every command method does nothing, or returns a neutral value, until the
 * service is connected.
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

import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.downloadUploadManager.service.UploadService;
import lg.webhard.model.downloadUploadManager.service.DownloadService;
import lg.webhard.model.downloadUploadManager.service.FileManagerState;

/**
 * DownloadManager, UploadManager를 위한 Client정의
 */
public class DownloadUploadManagerClient {
    /**
     * Handler message codes. codeComplete carries the completed index in arg1, and
     * codeStart carries the remaining count in arg1.
     */
    private final int codeBind = 1;
    private final int codeUpdate = 2;
    private final int codeComplete = 3;
    private final int codeFour = 4;
    private final int codeFailBind = 5;
    private final int codePause = 6;
    private final int codeResume = 7;
    private final int codeStart = 8;

    /**
     * Repository
     */
    public enum Repository {
        WEBHARD, BACKUPHARD;
        /**
         * Only WEBHARD's ordinal maps to WEBHARD; any other value, such as 1 or 7 or -1, maps to
         * BACKUPHARD.
         */
        public static Repository fromIndex(int index) {
            if (index == WEBHARD.ordinal()) {
                return WEBHARD;
            }

            return BACKUPHARD;
        }
    }

    /**
     * Holds the application context, so this client never keeps an Activity alive through its
     * service binding.
     */
    private Context appContext = null;
    /**
     * Null before onServiceConnected and again after onServiceDisconnected; the methods below
     * treat null as "not bound" and return early.
     */
    private IWebhardService remoteService = null;
    private WHFileManagerListener listener = null;

    /**
     * Pending items not yet sent to the service; filled by add and emptied by updateTimer after
     * each batch is sent.
     */
    private ArrayList<DownUploadListItem> items = new ArrayList<DownUploadListItem>();
    private TimeoutTimer updateTimer = new TimeoutTimer() {
        @Override
        protected void onTimeout() {
            // Sends the whole batch queued so far, then empties the queue, whether or not a
            // service was bound to receive it.
            sendItems(items);
            items.clear();
        }
    };
    private TimeoutTimer bindTimer = new TimeoutTimer() {
        @Override
        protected void onTimeout() {
            Log.d("ON_BIND_FAIL");
            // Goes through handler so that onFailBind reaches the listener on the handler's
            // thread, like the other events.
            handler.sendEmptyMessage(codeFailBind);
        }
    };

    /**
     * Bind후 호출되는 callback Method.
     */
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d("onUploadManagerNeedLoginInfo.onServiceConnected()");
            // Stops the failure timer first, so a late timeout cannot report onFailBind after the
            // bind has succeeded.
            bindTimer.stop();

            setService(IWebhardService.Stub.asInterface(service));

            // Must follow setService, because regCallback returns false without sending anything
            // while remoteService is null; registering before codeBind means the listener's onBind
            // finds events already flowing.
            regCallback(callback);
            handler.sendEmptyMessage(codeBind);
        }

        public void onServiceDisconnected(ComponentName className) {
            remoteService = null;
        }
    };

    /**
     * Main Handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With no listener the message is handed to the base class and dropped.
            if (listener == null) {
                super.handleMessage(msg);
                return;
            }

            switch (msg.what) {
            case codeBind:
                if (listener != null) {
                    listener.onBind();
                }
                break;

            case codeUpdate:
                if (listener != null) {
                    listener.onUpdated();
                }
                break;

            case codeComplete:
                if (listener != null) {
                    listener.onCompleted(msg.arg1);
                }
                break;

            case codeFailBind:
                if (listener != null) {
                    listener.onFailBind();
                }
                break;
            case codePause:
                if (listener != null) {
                    listener.onPause();
                }
                break;
            case codeResume:
                if (listener != null) {
                    listener.onResume();
                }
                break;
            case codeStart:
                if (listener != null) {
                    listener.onStart(msg.arg1);
                }
                break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Callback Method 정의
     */
    IWebhardServiceCallback callback = new IWebhardServiceCallback.Stub() {
        @Override
        public void onUpdate() throws RemoteException {
            // Removing the pending update first merges bursts: three onUpdate calls that arrive
            // before the handler runs give the listener a single onUpdated.
            handler.removeMessages(codeUpdate);
            handler.sendEmptyMessage(codeUpdate);
        }

        @Override
        public void onNeedLoginInfo() throws RemoteException {
            Log.d("mCallback.onNeedLoginInfo()");
            // Runs on a binder thread; it reads the saved login and file-server HTML from the two
            // singletons and pushes both back to the service through setLoginData.
            String loginHtml = WHLoginResultDataSet.getInstance().getHtmlString();
            String fileSvrHtml = WHLoginFileServerDataSet.getInstance().getHtmlString();
            setLoginData(loginHtml, fileSvrHtml);
        }

        @Override
        public void onPause() throws RemoteException {
            handler.sendEmptyMessage(codePause);
        }

        @Override
        public void onResume() throws RemoteException {
            handler.sendEmptyMessage(codeResume);
        }

        @Override
        public void onComplete(int index) throws RemoteException {
            // The completed item's index travels in arg1 under codeComplete.
            Message msg = new Message();
            msg.what = codeComplete;
            msg.arg1 = index;
            handler.sendMessage(msg);
        }

        @Override
        public void onStart(int left) throws RemoteException {
            // The count passed as left travels in arg1 under codeStart, so listener.onStart
            // receives that same number.
            Message msg = new Message();
            msg.what = codeStart;
            msg.arg1 = left;
            handler.sendMessage(msg);
        }

        @Override
        public void onRelayProcess() throws RemoteException { }
    };

    /**
     * DownloadManager 객체 생성
     * 
     * @param context
     * @param l
     */
    public static SameNameResolver createDownloadManager(Context context, WHFileManagerListener l) {
        // Pairs the listener with DownloadService; the constructor starts and binds that service.
        return new SameNameResolver(context, l, DownloadService.class);
    }

    /**
     * UploadManager 객체 생성
     * 
     * @param context
     * @param l
     */
    public static UploadReadyManager createUploadManager(Context context, WHFileManagerListener l) {
        // Pairs the listener with UploadService; the constructor starts and binds that service.
        return new UploadReadyManager(context, l, UploadService.class);
    }

    /**
     * 생성자. 서비스를 시작하고, Bind한다.
     * 
     * @param context
     *            Context
     * @param clazz
     *            Class<?>
     */
    public DownloadUploadManagerClient(Context context, WHFileManagerListener l, Class<?> clazz) {
        this.appContext = context.getApplicationContext();
        this.listener = l;
        // Sets the update timer's timeout to 500, so items added close together are sent together
        // in one addList call.
        updateTimer.setTimeout(500);
        // Binding is asynchronous: remoteService stays null until onServiceConnected runs, so
        // commands issued right after construction return early.
        startAndBind(clazz);
    }

    /**
     * 등록되어 있는 client들을 Unbind한다.
     */
    public void unbind() {
        // Unregisters while the binding still exists; once unbound, remoteService may be gone and
        // unregCallblack could no longer reach the service.
        unregCallblack(callback);
        appContext.unbindService(connection);
    }

    /**
     * Service Client
     * 
     * @param service
     *            IWebhardService
     */
    public void setService(IWebhardService service) {
        this.remoteService = service;
    }

    /**
     * Start the manager.
     */
    public void start() {
        // Copies the field into a local first, so a disconnect that nulls remoteService between
        // the check and the call cannot cause a NullPointerException; the methods below follow the
        // same pattern.
        IWebhardService service = this.remoteService;
        if (service == null) {
            return;
        }

        try {
            service.start();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop the manager.
     */
    public void stop() {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return;
        }

        try {
            service.stop();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pause the manager
     */
    public void pause() {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return;
        }

        try {
            service.pause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resume the manager
     */
    public void resume() {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return;
        }

        try {
            service.resume();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element must be a DownUploadListItem for this loop to compile; each one passes through
     * add, so the whole list joins the next batch.
     */
    public void addStart(ArrayList<TransferItem> items) {
    	for (DownUploadListItem item : items) {
    		add(item);
        }		
    }

    /**
     * Queues a copy of the item; the update timer sends queued items as one batch.
     */
    public void add(DownUploadListItem item) {
        // Queues a copy, so later changes the caller makes to its own item do not change what is
        // sent; each add calls kick on the timer again.
        items.add(new DownUploadListItem(item));
        updateTimer.kick();
    }

    /**
     * Synchronized, so at most one batch is being handed to the service at a time.
     */
    private synchronized void sendItems(List<DownUploadListItem> newItems) {
    	IWebhardService service = this.remoteService;
    	if (service == null)
    			return;
    		else
    			try {
    				service.addList(newItems);
    			} catch (RemoteException e) {
    				e.printStackTrace();
    			}
    }

	public void addDir(String path, String remoteUri, Repository repository) {
        if (remoteService == null) {
            return;
        }

        try {
            // The repository goes over the remote interface as its enum ordinal, which
            // Repository.fromIndex turns back into the enum.
            if (repository == Repository.WEBHARD) {
                remoteService.addDir(path, remoteUri, Repository.WEBHARD.ordinal());
            } else {
                remoteService.addDir(path, remoteUri, Repository.BACKUPHARD.ordinal());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void cancel(String filename) {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return;
        }

        try {
            service.cancel(filename);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 등록되어있는 모든 다운로드 정보를 삭제한다.
     */
    public void clear() {
        // Does nothing when not bound; a RemoteException is logged and not rethrown.
        IWebhardService service = this.remoteService;
        if (service == null) {
            return;
        }

        try {
            service.clear();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public void dbclear() {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return;
        }

        try {
            // Catches Exception rather than only RemoteException, so runtime exceptions from this
            // call are logged and swallowed as well.
            service.dbclear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCompletedItem() {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return;
        }

        try {
            service.clearCompletedItem();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

	public List<DownUploadListItem> getList() {
        IWebhardService service = this.remoteService;
        if (service == null) {
            // Returns null both when not bound and when the remote call fails, so callers cannot
            // tell these two cases apart; getWithIndex and getWithFileName behave the same way.
            return null;
        }

        try {
            return service.getList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    public DownUploadListItem getWithIndex(int index) {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return null;
        }

        try {
            return service.getWithIndex(index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    public DownUploadListItem getWithFileName(String fileName) {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return null;
        }

        try {
            return service.getWithFileName(fileName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getCount() {
        IWebhardService service = this.remoteService;
        if (service == null) {
            // Returns 0 while unbound or after a failed call, the same value as an empty queue.
            return 0;
        }

        try {
            return service.getCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public boolean regCallback(IWebhardServiceCallback callback) {
        IWebhardService service = this.remoteService;
        if (service == null) {
            // False means the callback was not registered: either no service is bound, or the call
            // failed.
            return false;
        }

        try {
            return service.regCallback(callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean unregCallblack(IWebhardServiceCallback callback) {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return false;
        }

        try {
            return service.unregCallblack(callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setLoginData(String mainLoginHtml, String fileServerHtml) {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return;
        }

        try {
            service.setLoginData(mainLoginHtml, fileServerHtml);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public float getTotalRate() {
        IWebhardService service = this.remoteService;
        if (service == null) {
            // Returns 0 when unbound or when the call fails.
            return 0;
        }

        try {
            return service.getTotalRate();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public boolean isExistCompletedItem() {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return false;
        }

        try {
            return service.isExistCompletedItem();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    public FileManagerState.STATE getState() {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return FileManagerState.STATE.INIT;
        }

        try {
            // The service reports its state as a name string that valueOf turns into the enum; a
            // name not in STATE throws IllegalArgumentException, which this catch does not handle.
            return FileManagerState.STATE.valueOf(service.getState());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // INIT is also the result while unbound, so an unbound client looks like a freshly started
        // manager.
        return FileManagerState.STATE.INIT;
    }

    public int getRelayItemCount() {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return 0;
        }

        try {
            return service.getRelayItemCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void startRelay() {
        IWebhardService service = this.remoteService;
        if (service == null) {
            return;
        }

        try {
            service.startRelay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Service를 시작하고, Service Binding를 한다.
     * 
     * @param clazz
     *            Class<?>
     */
    private void startAndBind(Class<?> clazz) {
        // Starting the service as well as binding keeps it running after unbind, so transfers can
        // go on after this client is gone.
        appContext.startService(new Intent(appContext, clazz));
        appContext.bindService(new Intent(appContext, clazz), connection, Context.BIND_AUTO_CREATE);
        // Begins the bind timeout; onServiceConnected stops it, and if it fires first the listener
        // receives onFailBind.
        bindTimer.kick();
    }

}

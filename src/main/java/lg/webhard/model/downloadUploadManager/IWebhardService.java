/*
 * Defines the remote-call contract for a service that queues uploads and downloads, controls their
 * run state, reports counts and progress, and keeps client callbacks, and carries every call
 * across process boundaries with Android Binder. A client turns an IBinder into this interface
 * through Stub.asInterface, which gives the service object itself when it lives in the same
 * process and a Proxy otherwise. Proxy writes the interface token and the arguments into a Parcel
 * and sends a numbered transaction. Stub.onTransact checks that token, reads the arguments back in
 * the same order, calls the service method and writes a reply. Default does nothing, and
 * Stub.setDefaultImpl installs one process-wide fallback that Proxy calls when a transaction goes
 * unhandled.
 */
package lg.webhard.model.downloadUploadManager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * When a call goes through Proxy, RemoteException can come from the transport or be rethrown from
 * an exception recorded in the reply; a same-process caller reaches the implementation directly.
 */
public interface IWebhardService extends IInterface {
   void start() throws RemoteException;

   void stop() throws RemoteException;

   void pause() throws RemoteException;

   void resume() throws RemoteException;

   /**
    * The arguments cross the wire in exactly this order: two strings, then a 64-bit long, then an
    * int, and both ends depend on that order.
    */
   void add(String srcPath, String destPath, long size, int repository) throws RemoteException;

   /**
    * Through Proxy, the service receives items rebuilt from the parcel by
    * DownUploadListItem.CREATOR; a same-process caller hands over its own list object.
    */
   void addList(List<DownUploadListItem> uploadListItem) throws RemoteException;

   void addDir(String path, String remoteUri, int repository) throws RemoteException;

   void cancel(String id) throws RemoteException;

   void clear() throws RemoteException;

   void dbclear() throws RemoteException;

   void clearCompletedItem() throws RemoteException;

   void startRelay() throws RemoteException;

   int getRelayItemCount() throws RemoteException;

   List<DownUploadListItem> getList() throws RemoteException;

   /**
    * May return null; the wire format carries a presence flag so that null survives the trip.
    */
   DownUploadListItem getWithIndex(int pos) throws RemoteException;

   DownUploadListItem getWithFileName(String fileName) throws RemoteException;

   int getCount() throws RemoteException;

   /**
    * The state comes back as a raw int whose meaning is set by the implementation.
    */
   int getState() throws RemoteException;

   float getTotalRate() throws RemoteException;

   boolean isPause() throws RemoteException;

   boolean isRunning() throws RemoteException;

   boolean isExistCompletedItem() throws RemoteException;

   /**
    * The boolean result is carried as an int, and the callback travels as a binder.
    */
   boolean regCallback(IWebhardServiceCallback cb) throws RemoteException;

   boolean unregCallblack(IWebhardServiceCallback cb) throws RemoteException;

   void setLoginData(String loginHtml, String fileServerHtml) throws RemoteException;

   /**
    * Service-side base class: a concrete service extends it and implements the interface methods,
    * and Binder delivers incoming calls to onTransact.
    */
   public abstract static class Stub extends Binder implements IWebhardService {
      /**
       * Identifies this interface on the wire: Proxy writes the same text as the token on every
       * call and onTransact insists on it, so both ends must agree on it.
       */
      private static final String DESCRIPTOR = "lg.webhard.model.downloadUploadManager.IWebhardService";
      /**
       * Transaction codes run from 1 to 25 in declaration order. The case labels in onTransact and
       * the transact calls in Proxy use these same numbers, so two sides built with different
       * numbering would run the wrong methods.
       */
      static final int TRANSACTION_start = 1;
      static final int TRANSACTION_stop = 2;
      static final int TRANSACTION_pause = 3;
      static final int TRANSACTION_resume = 4;
      static final int TRANSACTION_add = 5;
      static final int TRANSACTION_addList = 6;
      static final int TRANSACTION_addDir = 7;
      static final int TRANSACTION_cancel = 8;
      static final int TRANSACTION_clear = 9;
      static final int TRANSACTION_dbclear = 10;
      static final int TRANSACTION_clearCompletedItem = 11;
      static final int TRANSACTION_startRelay = 12;
      static final int TRANSACTION_getRelayItemCount = 13;
      static final int TRANSACTION_getList = 14;
      static final int TRANSACTION_getWithIndex = 15;
      static final int TRANSACTION_getWithFileName = 16;
      static final int TRANSACTION_getCount = 17;
      static final int TRANSACTION_getState = 18;
      static final int TRANSACTION_getTotalRate = 19;
      static final int TRANSACTION_isPause = 20;
      static final int TRANSACTION_isRunning = 21;
      static final int TRANSACTION_isExistCompletedItem = 22;
      static final int TRANSACTION_regCallback = 23;
      static final int TRANSACTION_unregCallblack = 24;
      static final int TRANSACTION_setLoginData = 25;

      /**
       * Registers this object under the descriptor, so queryLocalInterface on it returns the
       * object itself; that is what lets asInterface skip parceling for callers in the same
       * process.
       */
      public Stub() {
         this.attachInterface(this, "lg.webhard.model.downloadUploadManager.IWebhardService");
      }

      /**
       * A null binder gives a null service rather than a Proxy around nothing.
       */
      public static IWebhardService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            android.os.IInterface iin = obj.queryLocalInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            // The instanceof check lets through only a local object that really implements this
            // interface. In every other case, including a remote binder, calls are wrapped in a
            // new Proxy.
            return iin != null && iin instanceof IWebhardService ? (IWebhardService)iin : new IWebhardService.Stub.Proxy(obj);
         }
      }

      /**
       * A Stub is its own binder, so the object handed across processes is the service itself.
       */
      public IBinder asBinder() {
         return this;
      }

      /**
       * Runs on the service side for each incoming call. Each case checks the token, reads
       * arguments in the order the matching Proxy method wrote them, calls the implementation on
       * this object, then writes an exception header followed by any result. Returning true tells
       * Binder the code was handled, and unknown codes fall through to Binder's own handling. If
       * an implementation throws, writeNoException is not reached for that call.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 1:
            // Throws before any argument is read if the parcel's leading token differs from this
            // descriptor.
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            this.start();
            // The exception header has to come first, because every Proxy method calls
            // readException before it looks at a result.
            reply.writeNoException();
            return true;
         case 2:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            this.stop();
            reply.writeNoException();
            return true;
         case 3:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            this.pause();
            reply.writeNoException();
            return true;
         case 4:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            this.resume();
            reply.writeNoException();
            return true;
         case 5:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            // These reads follow Proxy.add's write order exactly. Swapping any two of them would
            // shift every later read and hand the service wrong values.
            String srcPath = data.readString();
            String destPath = data.readString();
            long size = data.readLong();
            int repository = data.readInt();
            this.add(srcPath, destPath, size, repository);
            reply.writeNoException();
            return true;
         case 6:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            // Rebuilds the list item by item with DownUploadListItem.CREATOR, the counterpart of
            // writeTypedList in Proxy.addList.
            List<DownUploadListItem> itemList = data.createTypedArrayList(DownUploadListItem.CREATOR);
            this.addList(itemList);
            reply.writeNoException();
            return true;
         case 7:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            String dirPath = data.readString();
            String dirRemoteUri = data.readString();
            int dirRepository = data.readInt();
            this.addDir(dirPath, dirRemoteUri, dirRepository);
            reply.writeNoException();
            return true;
         case 8:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            String id = data.readString();
            this.cancel(id);
            reply.writeNoException();
            return true;
         case 9:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            this.clear();
            reply.writeNoException();
            return true;
         case 10:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            this.dbclear();
            reply.writeNoException();
            return true;
         case 11:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            this.clearCompletedItem();
            reply.writeNoException();
            return true;
         case 12:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            this.startRelay();
            reply.writeNoException();
            return true;
         case 13:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            int relayItemCount = this.getRelayItemCount();
            reply.writeNoException();
            // The count is written after the header, where Proxy.getRelayItemCount reads it.
            reply.writeInt(relayItemCount);
            return true;
         case 14:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            List<DownUploadListItem> list = this.getList();
            reply.writeNoException();
            // A null list is encoded so that Proxy.getList gets null back rather than an empty
            // list.
            reply.writeTypedList(list);
            return true;
         case 15:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            int pos = data.readInt();
            DownUploadListItem withIndex = this.getWithIndex(pos);
            reply.writeNoException();
            // A nullable item goes out behind a presence flag: 1 followed by the item's fields, or
            // just 0. For example, if nothing is found at position 7, the reply holds the header
            // and then 0, and Proxy.getWithIndex returns null.
            if (withIndex != null) {
               reply.writeInt(1);
               withIndex.writeToParcel(reply, 1);
            } else {
               reply.writeInt(0);
            }

            return true;
         case 16:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            String fileName = data.readString();
            DownUploadListItem withFileName = this.getWithFileName(fileName);
            reply.writeNoException();
            // Same presence-flag encoding as case 15, so a file name with no match comes back to
            // the caller as null.
            if (withFileName != null) {
               reply.writeInt(1);
               withFileName.writeToParcel(reply, 1);
            } else {
               reply.writeInt(0);
            }

            return true;
         case 17:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            int count = this.getCount();
            reply.writeNoException();
            reply.writeInt(count);
            return true;
         case 18:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            int state = this.getState();
            reply.writeNoException();
            reply.writeInt(state);
            return true;
         case 19:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            float totalRate = this.getTotalRate();
            reply.writeNoException();
            reply.writeFloat(totalRate);
            return true;
         case 20:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            boolean paused = this.isPause();
            reply.writeNoException();
            // Booleans cross as ints, 1 for true and 0 for false, and the Proxy side treats any
            // nonzero value as true.
            reply.writeInt(paused ? 1 : 0);
            return true;
         case 21:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            boolean running = this.isRunning();
            reply.writeNoException();
            reply.writeInt(running ? 1 : 0);
            return true;
         case 22:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            boolean existCompletedItem = this.isExistCompletedItem();
            reply.writeNoException();
            reply.writeInt(existCompletedItem ? 1 : 0);
            return true;
         case 23:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            // The callback arrives as a binder and is turned back into an IWebhardServiceCallback:
            // a local object when the registrant shares this process, otherwise a proxy to the
            // registrant.
            IWebhardServiceCallback regCb = lg.webhard.model.downloadUploadManager.IWebhardServiceCallback.Stub.asInterface(data.readStrongBinder());
            boolean registered = this.regCallback(regCb);
            reply.writeNoException();
            reply.writeInt(registered ? 1 : 0);
            return true;
         case 24:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            // Unregistration rebuilds the callback from the binder in the same way, so the
            // implementation sees the binder the client sent and not the client's original object.
            IWebhardServiceCallback unregCb = lg.webhard.model.downloadUploadManager.IWebhardServiceCallback.Stub.asInterface(data.readStrongBinder());
            boolean unregistered = this.unregCallblack(unregCb);
            reply.writeNoException();
            reply.writeInt(unregistered ? 1 : 0);
            return true;
         case 25:
            data.enforceInterface("lg.webhard.model.downloadUploadManager.IWebhardService");
            String loginHtml = data.readString();
            String fileServerHtml = data.readString();
            this.setLoginData(loginHtml, fileServerHtml);
            reply.writeNoException();
            return true;
         // For this code the reply holds only the descriptor string, with no token check and no
         // exception header before it.
         case 1598968902:
            reply.writeString("lg.webhard.model.downloadUploadManager.IWebhardService");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Installs the fallback that every Proxy uses when transact reports a call as unhandled. A
       * second install throws, even with the same object; null installs nothing, returns false and
       * leaves a later call free to install one.
       */
      public static boolean setDefaultImpl(IWebhardService impl) {
         if (Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if (impl != null) {
            Proxy.sDefaultImpl = impl;
            return true;
         }
         return false;
      }

      /**
       * Null until setDefaultImpl succeeds.
       */
      public static IWebhardService getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      private static class Proxy implements IWebhardService {
         private IBinder mRemote;
         /**
          * Shared by all Proxy instances; set only through Stub.setDefaultImpl.
          */
         public static IWebhardService sDefaultImpl;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         /**
          * Returns the remote binder, not this Proxy, so passing a Proxy on passes the underlying
          * service reference.
          */
         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "lg.webhard.model.downloadUploadManager.IWebhardService";
         }

         /**
          * Every Proxy method follows this pattern: take two pooled parcels, write the token and
          * arguments, transact, then rethrow any service exception from the reply. The call is
          * rerouted to Stub.getDefaultImpl() only when transact returns false and a fallback is
          * installed.
          */
         public void start() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(1, _data, _reply, 0);
               // transact returns false when the service did not handle this code, and only that
               // case, with a fallback installed, skips reading the reply.
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().start();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public void stop() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(2, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().stop();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public void pause() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(3, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().pause();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public void resume() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(4, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().resume();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * This write order is the read order of onTransact case 5, and the two must change
          * together.
          */
         public void add(String srcPath, String destPath, long size, int repository) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               _data.writeString(srcPath);
               _data.writeString(destPath);
               _data.writeLong(size);
               _data.writeInt(repository);
               boolean _status = this.mRemote.transact(5, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().add(srcPath, destPath, size, repository);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public void addList(List<DownUploadListItem> uploadListItem) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               // Written as a typed list, which case 6 rebuilds with createTypedArrayList.
               _data.writeTypedList(uploadListItem);
               boolean _status = this.mRemote.transact(6, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().addList(uploadListItem);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public void addDir(String path, String remoteUri, int repository) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               _data.writeString(path);
               _data.writeString(remoteUri);
               _data.writeInt(repository);
               boolean _status = this.mRemote.transact(7, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().addDir(path, remoteUri, repository);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public void cancel(String id) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               // The id crosses as a plain string, and the service decides which entry it matches.
               _data.writeString(id);
               boolean _status = this.mRemote.transact(8, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().cancel(id);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public void clear() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(9, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().clear();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public void dbclear() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(10, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().dbclear();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public void clearCompletedItem() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(11, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().clearCompletedItem();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public void startRelay() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(12, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().startRelay();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public int getRelayItemCount() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(13, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  // The int follows the exception header in the reply, so readException must run
                  // first; if the service recorded an exception, it is thrown here and no value is
                  // returned.
                  return _reply.readInt();
               }

               result = Stub.getDefaultImpl().getRelayItemCount();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public List<DownUploadListItem> getList() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            List<DownUploadListItem> result;
            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(14, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  // Each element is rebuilt through DownUploadListItem.CREATOR, giving new objects
                  // in this process.
                  return _reply.createTypedArrayList(DownUploadListItem.CREATOR);
               }

               result = Stub.getDefaultImpl().getList();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public DownUploadListItem getWithIndex(int pos) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            DownUploadListItem result;
            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               _data.writeInt(pos);
               boolean _status = this.mRemote.transact(15, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  // Reads the presence flag first: 0 gives null, and anything else means the
                  // item's fields follow.
                  return _reply.readInt() != 0 ? DownUploadListItem.CREATOR.createFromParcel(_reply) : null;
               }

               result = Stub.getDefaultImpl().getWithIndex(pos);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public DownUploadListItem getWithFileName(String fileName) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            DownUploadListItem result;
            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               _data.writeString(fileName);
               boolean _status = this.mRemote.transact(16, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return _reply.readInt() != 0 ? DownUploadListItem.CREATOR.createFromParcel(_reply) : null;
               }

               result = Stub.getDefaultImpl().getWithFileName(fileName);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public int getCount() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(17, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return _reply.readInt();
               }

               result = Stub.getDefaultImpl().getCount();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public int getState() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(18, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return _reply.readInt();
               }

               result = Stub.getDefaultImpl().getState();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public float getTotalRate() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            float result;
            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(19, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  // Read as a float to match the writeFloat in case 19.
                  return _reply.readFloat();
               }

               result = Stub.getDefaultImpl().getTotalRate();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public boolean isPause() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean result;
            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(20, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  // Any nonzero int becomes true, which matches the 1 or 0 the service writes.
                  return _reply.readInt() != 0;
               }

               result = Stub.getDefaultImpl().isPause();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public boolean isRunning() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean result;
            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(21, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return _reply.readInt() != 0;
               }

               result = Stub.getDefaultImpl().isRunning();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public boolean isExistCompletedItem() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean result;
            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               boolean _status = this.mRemote.transact(22, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return _reply.readInt() != 0;
               }

               result = Stub.getDefaultImpl().isExistCompletedItem();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public boolean regCallback(IWebhardServiceCallback cb) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean result;
            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               // A null callback is sent as a null binder instead of failing in this process.
               _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
               boolean _status = this.mRemote.transact(23, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return _reply.readInt() != 0;
               }

               result = Stub.getDefaultImpl().regCallback(cb);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public boolean unregCallblack(IWebhardServiceCallback cb) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean result;
            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               // The same binder must be sent as at registration for the service to find the
               // callback again, which asBinder provides for the same callback object.
               _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
               boolean _status = this.mRemote.transact(24, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return _reply.readInt() != 0;
               }

               result = Stub.getDefaultImpl().unregCallblack(cb);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         /**
          * loginHtml is written before fileServerHtml, and case 25 reads them back in that order.
          */
         public void setLoginData(String loginHtml, String fileServerHtml) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("lg.webhard.model.downloadUploadManager.IWebhardService");
               _data.writeString(loginHtml);
               _data.writeString(fileServerHtml);
               boolean _status = this.mRemote.transact(25, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().setLoginData(loginHtml, fileServerHtml);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }
      }
   }

   /**
    * Every method does nothing and answers with zero, false or null. Nested in an interface, the
    * class is implicitly public and static.
    */
   class Default implements IWebhardService {
      public void add(String srcPath, String destPath, long size, int repository) throws RemoteException {
      }

      public void addDir(String path, String remoteUri, int repository) throws RemoteException {
      }

      public void addList(List<DownUploadListItem> uploadListItem) throws RemoteException {
      }

      /**
       * Returns null, so this object is tied to no Binder and cannot be sent to another process.
       */
      public IBinder asBinder() {
         return null;
      }

      public void cancel(String id) throws RemoteException {
      }

      public void clear() throws RemoteException {
      }

      public void clearCompletedItem() throws RemoteException {
      }

      public void dbclear() throws RemoteException {
      }

      /**
       * Reports an empty queue whatever has been added, since add and addList store nothing here.
       */
      public int getCount() throws RemoteException {
         return 0;
      }

      /**
       * Returns null rather than an empty list, so code that may reach this class must check for
       * null before iterating.
       */
      public List<DownUploadListItem> getList() throws RemoteException {
         return null;
      }

      public int getRelayItemCount() throws RemoteException {
         return 0;
      }

      public int getState() throws RemoteException {
         return 0;
      }

      public float getTotalRate() throws RemoteException {
         return 0.0F;
      }

      public DownUploadListItem getWithFileName(String fileName) throws RemoteException {
         return null;
      }

      /**
       * Never finds an item, for any position.
       */
      public DownUploadListItem getWithIndex(int pos) throws RemoteException {
         return null;
      }

      public boolean isExistCompletedItem() throws RemoteException {
         return false;
      }

      public boolean isPause() throws RemoteException {
         return false;
      }

      public boolean isRunning() throws RemoteException {
         return false;
      }

      public void pause() throws RemoteException {
      }

      /**
       * Returns false, so nothing is ever registered through this class and no callbacks are
       * delivered.
       */
      public boolean regCallback(IWebhardServiceCallback cb) throws RemoteException {
         return false;
      }

      public void resume() throws RemoteException {
      }

      public void setLoginData(String loginHtml, String fileServerHtml) throws RemoteException {
      }

      public void start() throws RemoteException {
      }

      public void startRelay() throws RemoteException {
      }

      public void stop() throws RemoteException {
      }

      public boolean unregCallblack(IWebhardServiceCallback cb) throws RemoteException {
         return false;
      }
   }
}

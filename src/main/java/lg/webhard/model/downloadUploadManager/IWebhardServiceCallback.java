/*
 * Defines a Binder callback with seven notifications that one process sends to another. On the
 * sending side, `Stub.asInterface` wraps a remote binder in a `Proxy`. The `Proxy` writes the
 * descriptor token and any int argument into a `Parcel` and calls `transact` with a transaction
 * code. On the receiving side, `Stub.onTransact` checks the token, reads the argument and calls
 * the matching method of the concrete subclass. Both sides must agree on the descriptor, the
 * transaction codes and the order of the Parcel contents, or calls reach the wrong method or fail
 * the interface check.
 */
package lg.webhard.model.downloadUploadManager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWebhardServiceCallback extends IInterface {

	public void onUpdate() throws RemoteException;
	/**
	 * The count crosses the process boundary as a single int written after the interface token.
	 */
	public void onStart(int itemCount) throws RemoteException;
	public void onComplete(int itemCount) throws RemoteException;
	public void onNeedLoginInfo() throws RemoteException;
	public void onPause() throws RemoteException;
	public void onResume() throws RemoteException;
	public void onRelayProcess() throws RemoteException;

	public static abstract class Stub extends Binder implements IWebhardServiceCallback {

		/**
		 * Every Proxy call writes this token first, and `enforceInterface` checks it on arrival.
		 * It is also the answer to `INTERFACE_TRANSACTION`, so both processes must use the
		 * identical string.
		 */
		private static final String DESCRIPTOR = "lg.webhard.model.downloadUploadManager.IWebhardServiceCallback";
		
		/**
		 * Codes run consecutively from `FIRST_CALL_TRANSACTION`; for example, `onComplete` is
		 * `FIRST_CALL_TRANSACTION + 2`. `Proxy` and `onTransact` both use these constants, so
		 * changing a value on one side only sends calls to a different method.
		 */
		static final int TRANSACTION_onUpdate = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onNeedLoginInfo = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onPause = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onResume = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_onRelayProcess = IBinder.FIRST_CALL_TRANSACTION + 6;
	
		public Stub() {
			// Registering this object under the descriptor lets `queryLocalInterface` return it to
			// callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IWebhardServiceCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			
			// A same-process binder yields the object itself, so calls skip Parcel marshalling;
			// any other binder is wrapped in a new `Proxy`.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IWebhardServiceCallback))) { 
				return ((IWebhardServiceCallback) iin); 
			} 
			
			return new Proxy(obj); 
		} 

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			
			switch (code) {
				// Answers a descriptor query without reading a token, because this request carries
				// none.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				
				case TRANSACTION_onUpdate: {
					// The token must be read before any argument, since the Proxy writes it first
					// in the Parcel.
					data.enforceInterface(DESCRIPTOR);
					this.onUpdate();
					reply.writeNoException();
					return true;
				}
				
				case TRANSACTION_onStart: {
					data.enforceInterface(DESCRIPTOR);
					// Reads the single int that `Proxy.onStart` wrote; despite the local name, it
					// is the `itemCount` argument.
					int id = data.readInt();
					this.onStart(id);
					reply.writeNoException();
					return true;
				}
				
				case TRANSACTION_onComplete: {
					data.enforceInterface(DESCRIPTOR);
					int id = data.readInt();
					this.onComplete(id);
					reply.writeNoException();
					return true;
				}
				
				case TRANSACTION_onNeedLoginInfo: {
					data.enforceInterface(DESCRIPTOR);
					this.onNeedLoginInfo();
					reply.writeNoException();
					return true;
				}
				
				case TRANSACTION_onPause: {
					data.enforceInterface(DESCRIPTOR);
					this.onPause();
					reply.writeNoException();
					return true;
				}
				
				case TRANSACTION_onResume: {
					data.enforceInterface(DESCRIPTOR);
					this.onResume();
					reply.writeNoException();
					return true;
				}
				
				case TRANSACTION_onRelayProcess: {
					data.enforceInterface(DESCRIPTOR);
					this.onRelayProcess();
					reply.writeNoException();
					return true;
				}
			}
			
			// Codes not listed above go to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IWebhardServiceCallback {
			
			/**
			 * Binder of the other process; every call below is sent through it.
			 */
			private IBinder mRemote;
			
			Proxy(IBinder remote) { 
				mRemote = remote;
			} 
			
			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			@Override
			public void onUpdate() throws RemoteException
			{
				// Both Parcels come from the shared pool and are recycled in the finally block,
				// even when `transact` throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make the call synchronous: the caller blocks until the remote
					// `onTransact` has returned and filled the reply.
					mRemote.transact(Stub.TRANSACTION_onUpdate, _data, _reply, 0);
					// Rethrows an exception the remote side wrote into the reply; after
					// `writeNoException` it returns normally.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onStart(int itemCount) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The argument goes after the token, matching the `readInt` in `onTransact`.
					_data.writeInt(itemCount);
					mRemote.transact(Stub.TRANSACTION_onStart, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onComplete(int itemCount) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(itemCount);
					mRemote.transact(Stub.TRANSACTION_onComplete, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onNeedLoginInfo() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onNeedLoginInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onPause() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onPause, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResume() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onResume, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void onRelayProcess() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onRelayProcess, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
		} // end private static class Proxy implements IWebhardServiceCallback {
		
	} // end public static abstract class Stub extends Binder implements IWebhardServiceCallback {

}

/*
 * Defines a Binder callback with one notification, plus a Stub that receives it in the process
 * holding the implementation and a Proxy that sends it from another process. asInterface hands
 * back the local object when the binder lives in the caller's process, otherwise it wraps the
 * binder in a Proxy. The Proxy writes the interface token and transaction code, and
 * Stub.onTransact checks the token and dispatches to onChangedSession. A process-wide default
 * implementation can be installed once, and the Proxy uses it when the remote side reports the
 * code as unhandled.
 */
package lg.webhard.model.sessionManager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SessionManagerCallback extends IInterface
{
	public void onChangedSession() throws RemoteException;

	public static abstract class Stub extends Binder implements SessionManagerCallback
	{
		/**
		 * Both sides must use the same descriptor, because the token written by the Proxy is
		 * checked against it on receipt.
		 */
		private static final String DESCRIPTOR = "lg.webhard.model.sessionManager.IWHSessionManagerCallback";
		static final int TRANSACTION_onChangedSession = 1;

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static SessionManagerCallback asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// This returns non-null only when the binder belongs to this process, so same-process
			// callers get the object directly with no parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof SessionManagerCallback)
			{
				return (SessionManagerCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onChangedSession:
				// This rejects a parcel whose interface token differs from DESCRIPTOR before any
				// work is done.
				data.enforceInterface(DESCRIPTOR);
				this.onChangedSession();
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		private static class Proxy implements SessionManagerCallback
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public void onChangedSession() throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make the call synchronous, so the caller blocks until the remote
					// onChangedSession returns.
					boolean _status = mRemote.transact(Stub.TRANSACTION_onChangedSession, data, reply, 0);
					
					// False means the remote binder did not handle this code, and the installed
					// default, if any, gets the call instead.
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().onChangedSession();
						return;
					}
					// This rethrows on this side an exception that the remote side wrote into the
					// reply.
					reply.readException();
				}
				finally
				{
					// Both parcels go back to the pool even when transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			public static SessionManagerCallback sDefaultImpl;

		}

		/**
		 * Once any default is set, a second call throws even for the same object, while a null
		 * impl returns false and leaves nothing set.
		 */
		public static boolean setDefaultImpl(SessionManagerCallback impl) {
			// The default implementation may be set only once.
			if (Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			}
			if (impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static SessionManagerCallback getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

	}

	/**
	 * Its no-op onChangedSession and null binder make it usable wherever a callback is required
	 * but no notification is wanted.
	 */
	class Default implements SessionManagerCallback
	{
		@Override
		public void onChangedSession() throws RemoteException {

		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}

/*
 * Binder interface for a session service in another process: it sets and reads the login-server
 * and file-server session strings, the service type and a backup flag, receives keep-alive
 * notices, stops the service and registers callbacks. Stub is the service side: it maps each
 * transaction code in onTransact to the matching interface method and writes the result into the
 * reply parcel. Proxy is the client side: each method writes the interface token and its arguments
 * into a parcel, calls transact, and then reads the exception header followed by the result.
 * asInterface picks between the two, returning the local object when caller and service share a
 * process and a Proxy otherwise. Both sides must agree on the code numbers and on the order in
 * which arguments are written and read.
 */
package lg.webhard.model.sessionManager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method declares RemoteException because a call can cross processes and fail when the
 * service's process has died.
 */
public interface SessionManager extends IInterface {

	/**
	 * Arguments go into the parcel in this order: type, the flag as an int, the login-server
	 * session, then the file-server session.
	 */
	public void                 setSession(int type, boolean isPossibleToBackuphard, String sessionOfLoginServer, String sessionOfFileServer) throws RemoteException;

	public String               getSessionOfLoginServer() throws RemoteException;

	public String               getSessionOfFileServer() throws RemoteException;

	public void                 invalidate() throws RemoteException;

	public void                 stopPulse() throws RemoteException;

	public void                 notifyMainAppAlive() throws RemoteException;

	public void                 notifyFileManagerAlive() throws RemoteException;

	public int                  getServiceType() throws RemoteException;

	public boolean              isPossibleBackuphard() throws RemoteException;

	public void                 stopService() throws RemoteException;

	public boolean              regCallback(SessionManagerCallback callback) throws RemoteException;

	public boolean              unregCallblack(SessionManagerCallback callback) throws RemoteException;

	//~ Inner Classes ------------------------------------------------------------------- //////////////////////////////////////////////////////

	public static abstract class Stub extends Binder implements SessionManager    {

		//~ Static Fields ----------------------------------------------------------------- //////////////////////////////////////////////////

		static final int TRANSACTION_setSession                  = (IBinder.FIRST_CALL_TRANSACTION + 0);
		/**
		 * Codes are consecutive offsets from FIRST_CALL_TRANSACTION (for example, getServiceType
		 * is FIRST_CALL_TRANSACTION + 7); changing one breaks calls between builds that number
		 * them differently.
		 */
		static final int TRANSACTION_getSessionOfLoginServer     = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getSessionOfFileServer      = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_invalidate                  = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_stopPulse                   = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_notifyMainAppAlive          = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_notifyFileManagerAlive      = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_getServiceType              = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_isPossibleBackuphard        = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_stopService                 = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_regCallback                 = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_unregCallblack              = (IBinder.FIRST_CALL_TRANSACTION + 11);
		/**
		 * Written as the interface token by every Proxy call, checked by enforceInterface, and
		 * used as the key for queryLocalInterface.
		 */
		private static final String DESCRIPTOR = "lg.webhard.model.sessionManager.SessionManager";

		//~ Constructors ------------------------------------------------------------------ //////////////////////////////////////////////////

		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
			// returns it directly and asInterface skips the proxy.
			attachInterface(this, DESCRIPTOR);
		}

		//~ Methods ----------------------------------------------------------------------- //////////////////////////////////////////////////

		/**
		 * Cast an IBinder object into an SessionManager interface,
		 * generating a proxy if needed.
		 */
		public static SessionManager asInterface(IBinder obj) {
			if (obj == null)    return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

			// In the same process the object is returned as is, so calls become plain Java calls
			// with no parcel.
			if ((iin != null) && (iin instanceof SessionManager))    return(SessionManager)iin;
			return new Proxy(obj);
		}

		// Override -----------------------------------------------------------------------------------------------------------------------------

		@Override public IBinder asBinder() {
			return this;
		}

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
		throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				// Answers the system's interface query with the descriptor, which identifies this
				// interface to the other side.
				reply.writeString(DESCRIPTOR);
				return true;

			case TRANSACTION_setSession:
				// Throws SecurityException if the caller's token does not match DESCRIPTOR, before
				// any argument is read.
				data.enforceInterface(DESCRIPTOR);
				// Must read in the same order Proxy.setSession writes: int, int as boolean
				// (nonzero is true), string, string.
				this.setSession(data.readInt(), data.readInt() != 0, data.readString(),
						data.readString());
				// The no-exception header must come before any result, because the proxy calls
				// readException before reading a value.
				reply.writeNoException();
				return true;

			case TRANSACTION_getSessionOfLoginServer:
				data.enforceInterface(DESCRIPTOR);
				String result1 = this.getSessionOfLoginServer();
				reply.writeNoException();
				reply.writeString(result1);
				return true;

			case TRANSACTION_getSessionOfFileServer:
				data.enforceInterface(DESCRIPTOR);
				String result2 = this.getSessionOfFileServer();
				reply.writeNoException();
				reply.writeString(result2);
				return true;

			case TRANSACTION_invalidate:
				data.enforceInterface(DESCRIPTOR);
				this.invalidate();
				reply.writeNoException();
				return true;

			case TRANSACTION_stopPulse:
				data.enforceInterface(DESCRIPTOR);
				this.stopPulse();
				reply.writeNoException();
				return true;

			case TRANSACTION_notifyMainAppAlive:
				data.enforceInterface(DESCRIPTOR);
				this.notifyMainAppAlive();
				reply.writeNoException();
				return true;

			case TRANSACTION_notifyFileManagerAlive:
				data.enforceInterface(DESCRIPTOR);
				this.notifyFileManagerAlive();
				reply.writeNoException();
				return true;

			case TRANSACTION_getServiceType:
				data.enforceInterface(DESCRIPTOR);
				int result3 = this.getServiceType();
				reply.writeNoException();
				reply.writeInt(result3);
				return true;

			case TRANSACTION_isPossibleBackuphard:
				data.enforceInterface(DESCRIPTOR);
				boolean result4 = this.isPossibleBackuphard();
				reply.writeNoException();
				// A boolean travels as an int, 1 or 0, and the proxy turns any nonzero value back
				// into true.
				reply.writeInt((result4) ? 1 : 0);
				return true;

			case TRANSACTION_stopService:
				data.enforceInterface(DESCRIPTOR);
				this.stopService();
				reply.writeNoException();
				return true;

			case TRANSACTION_regCallback:
				data.enforceInterface(DESCRIPTOR);
				// The callback arrives as a binder and is wrapped as a SessionManagerCallback so
				// the service can call back into the client process.
				boolean result6 = this.regCallback(SessionManagerCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				reply.writeInt((result6) ? 1 : 0);
				return true;

			case TRANSACTION_unregCallblack:
				data.enforceInterface(DESCRIPTOR);
				boolean result7 = this.unregCallblack(SessionManagerCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				reply.writeInt((result7) ? 1 : 0);
				return true;
			}
			// Unknown codes fall through to Binder.onTransact, which handles the system codes and
			// reports the rest as not handled.
			return super.onTransact(code, data, reply, flags);
		}

		//~ Inner Classes ----------------------------------------------------------------- //////////////////////////////////////////////////

		private static class Proxy implements SessionManager  {

			//~ Instance Fields ------------------------------------------------------------- //////////////////////////////////////////////

			private IBinder mRemote;

			//~ Constructors ---------------------------------------------------------------- //////////////////////////////////////////////

			Proxy(IBinder remote) {
				// The remote binder that every proxy call transacts through; asBinder returns it
				// unchanged.
				mRemote = remote;
			}

			// Override ---------------------------------------------------------------------------------------------------------------------------

			@Override public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Not part of the interface; it reports the same descriptor that Stub checks.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			//~ Methods --------------------------------------------------------------------- //////////////////////////////////////////////

			@Override public void setSession(int type, boolean isPossibleToBackuphard, String sessionOfLoginServer, String sessionOfFileServer)
			throws RemoteException {
				// Both parcels come from the platform pool and are recycled in finally, reply
				// first, even when transact or readException throws.
				Parcel _data  = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeInt((isPossibleToBackuphard) ? 1 : 0);
					_data.writeString(sessionOfLoginServer);
					_data.writeString(sessionOfFileServer);
					// Flags 0 make the call synchronous, so the calling thread blocks until the
					// service's onTransact returns.
					mRemote.transact(Stub.TRANSACTION_setSession, _data, _reply, 0);
					// Rethrows an exception the service wrote into the reply, or consumes the
					// no-exception header so the following reads line up.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override public String getSessionOfLoginServer() throws RemoteException {
				Parcel _data  = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getSessionOfLoginServer, _data, _reply,
							0);
					_reply.readException();
					// Read only after readException, matching the order in which Stub writes the
					// header and then the string.
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public String getSessionOfFileServer() throws RemoteException {
				Parcel _data  = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getSessionOfFileServer, _data, _reply,
							0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public void invalidate() throws RemoteException {
				Parcel _data  = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_invalidate, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override public void stopPulse() throws RemoteException {
				Parcel _data  = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stopPulse, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override public void notifyMainAppAlive() throws RemoteException {
				Parcel _data  = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_notifyMainAppAlive, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override public void notifyFileManagerAlive() throws RemoteException {
				Parcel _data  = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_notifyFileManagerAlive, _data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override public int getServiceType() throws RemoteException {
				Parcel _data  = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int    _result;

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getServiceType, _data, _reply, 0);
					_reply.readException();
					// Read after the header, matching Stub's writeInt of the service type.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public boolean isPossibleBackuphard() throws RemoteException {
				Parcel _data  = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_isPossibleBackuphard, _data, _reply,
							0);
					_reply.readException();
					// Any nonzero int reads as true, matching Stub's 1 or 0 encoding.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public void stopService() throws RemoteException {
				Parcel _data  = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stopService, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override public boolean regCallback(SessionManagerCallback sCallback)
			throws RemoteException {
				Parcel _data  = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder instead of calling asBinder on
					// null.
					_data.writeStrongBinder((sCallback != null) ? sCallback.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_regCallback, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public boolean unregCallblack(SessionManagerCallback sCallback)
			throws RemoteException {
				Parcel _data  = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Unregistering sends the callback's binder so the service can find the same
					// registration; null is sent as a null binder.
					_data.writeStrongBinder((sCallback != null) ? sCallback.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_unregCallblack, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}

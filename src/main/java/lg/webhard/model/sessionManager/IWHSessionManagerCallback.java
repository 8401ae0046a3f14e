/*
 * Defines a one-method callback that one process can call in another over Android Binder. Stub is
 * the receiving side, and Proxy is the sending side. asInterface returns the local object when the
 * binder lives in this process, and otherwise wraps the binder in a Proxy. Proxy.onChangedSession
 * writes the interface token, sends transaction code 1 and waits for the reply. Stub.onTransact
 * checks that token before calling the implementer's onChangedSession.
 */
package lg.webhard.model.sessionManager;

public interface IWHSessionManagerCallback extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements lg.webhard.model.sessionManager.IWHSessionManagerCallback {

        static final int TRANSACTION_onChangedSession = 1;
        private static final String DESCRIPTOR = "lg.webhard.model.sessionManager.IWHSessionManagerCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. queryLocalInterface finds the object only when it was attached
         * in this process, so same-process callers skip parceling and remote callers get a Proxy.
         */
        public static lg.webhard.model.sessionManager.IWHSessionManagerCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof lg.webhard.model.sessionManager.IWHSessionManagerCallback))) {
                return ((lg.webhard.model.sessionManager.IWHSessionManagerCallback) iin);
            }
            return new lg.webhard.model.sessionManager.IWHSessionManagerCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onChangedSession: {
                    // Rejects a parcel whose token does not match DESCRIPTOR, so a call meant for
                    // another interface never reaches onChangedSession.
                    data.enforceInterface(DESCRIPTOR);
                    this.onChangedSession();
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code, including unknown ones, goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements lg.webhard.model.sessionManager.IWHSessionManagerCallback {

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onChangedSession() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: the caller blocks until the remote
                    // onChangedSession returns, and readException then rethrows any exception
                    // written into the reply.
                    mRemote.transact(Stub.TRANSACTION_onChangedSession, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from the shared pool and are returned in finally, even
                    // when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void onChangedSession() throws android.os.RemoteException;
}

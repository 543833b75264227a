/*
 * Defines a one-way Binder callback that carries an array of table names to another process. On
 * the receiving side, Stub's onTransact answers descriptor queries and, for transaction code 1,
 * checks the interface token, reads the string array and calls onInvalidation on the
 * implementation. asInterface returns the object itself when the binder is local, otherwise it
 * wraps the binder in Proxy. Proxy writes the token and the array into a pooled parcel and sends
 * it without waiting for a reply.
 */
package o;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface {
    void onInvalidation(String[] invalidatedTables) throws RemoteException;

    abstract class Stub extends Binder implements InvalidationCallback {
        /**
         * Both sides must write and check this exact token, or enforceInterface rejects the
         * parcel.
         */
        private static final String DESCRIPTOR = "androidx.room.IMultiInstanceInvalidationCallback";
        static final int TRANSACTION_onInvalidation = 1;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, so
            // in-process callers get it without a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static InvalidationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A binder owned by this process yields the implementation itself, while any other
                // binder is wrapped in a Proxy.
                return (InvalidationCallback) ((iin != null && iin instanceof InvalidationCallback) ? iin : new InvalidationCallback.Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query, and it is answered with
            // the token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else {
                boolean result;
                switch (code) {
                    case InvalidationCallback.Stub.TRANSACTION_onInvalidation:
                        data.enforceInterface(DESCRIPTOR);
                        String[] tables = data.createStringArray();
                        this.onInvalidation(tables);
                        result = true;
                        break;
                    default:
                        // Codes this stub does not define fall through to Binder's default
                        // handling.
                        result = super.onTransact(code, data, reply, flags);
                }

                return result;
            }
        }

        static final class Proxy implements InvalidationCallback {
            private IBinder mRemote;
            /**
             * This is the fallback called when transact reports that the call was not handled.
             */
            private static InvalidationCallback sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onInvalidation(String[] tables) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    // This literal has to stay equal to DESCRIPTOR, which the receiving stub
                    // enforces.
                    _data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    _data.writeStringArray(tables);
                    // FLAG_ONEWAY returns without waiting for the remote side, so no reply parcel
                    // is passed and errors thrown by the remote implementation are not reported
                    // back.
                    boolean _status = this.mRemote.transact(InvalidationCallback.Stub.TRANSACTION_onInvalidation, _data, (Parcel) null, IBinder.FLAG_ONEWAY);
                    if (!_status && sDefaultImpl != null) {
                        sDefaultImpl.onInvalidation(tables);
                    }
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }

            }
        }
    }
}

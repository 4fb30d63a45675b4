/*
 * Defines a Binder interface with a single call, setValue(int). Stub is the service side:
 * onTransact checks the descriptor token, reads the int and calls setValue. Proxy is the client
 * side: it writes the token and value into a Parcel and sends them as the first call transaction.
 * asInterface returns the local object when the binder lives in the same process and a Proxy
 * otherwise. Both sides must agree on the descriptor string and the transaction code.
 */
package com.zallano.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocalManaService extends IInterface{
            void setValue(int value) throws RemoteException;

            abstract class Stub extends Binder implements ILocalManaService{

                static final class Proxy implements ILocalManaService {
                    private IBinder remote;

                    Proxy(IBinder remote) {
                        this.remote = remote;
                    }

                    @Override
                    public final void setValue(int value) throws RemoteException {
                        // Both parcels come from the pool, and finally recycles them even if
                        // transact throws.
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            data.writeInterfaceToken("com.android.apps.pros.ILocalManaService");
                            data.writeInt(value);
                            // Flags of 0 make this a synchronous call that waits for the reply.
                            this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                            // Rethrows any exception that the service side recorded in the reply.
                            reply.readException();
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                    }

                    @Override
                    public final IBinder asBinder() {
                        return this.remote;
                    }
                }

                public Stub() {
                    // Registers this object under the descriptor, so that queryLocalInterface in
                    // the same process returns it directly.
                    attachInterface(this, "com.android.apps.pros.ILocalManaService");
                }

                public static ILocalManaService asInterface(IBinder obj) {
                    // A null binder yields null rather than a Proxy.
                    if (obj == null) {
                        return null;
                    }
                    IInterface iin = obj.queryLocalInterface("com.android.apps.pros.ILocalManaService");
                    if (iin != null && (iin instanceof ILocalManaService)) {
                        return (ILocalManaService) iin;
                    }
                    return new Proxy(obj);
                }

                @Override
                public IBinder asBinder() {
                    return this;
                }

                @Override
                public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                    switch (code) {
                        case IBinder.FIRST_CALL_TRANSACTION:
                            // Throws a SecurityException if the caller's token differs from this
                            // descriptor.
                            data.enforceInterface("com.android.apps.pros.ILocalManaService");
                            setValue(data.readInt());
                            reply.writeNoException();
                            return true;
                        case IBinder.INTERFACE_TRANSACTION:
                            // Answers the standard descriptor query with the interface name.
                            reply.writeString("com.android.apps.pros.ILocalManaService");
                            return true;
                        default:
                            // Other codes go to Binder's default handling.
                            return super.onTransact(code, data, reply, flags);
                    }
                }
            }

}

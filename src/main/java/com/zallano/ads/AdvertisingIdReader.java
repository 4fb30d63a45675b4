/*
 * Gets the advertising id by binding to the Play services identifier service and making one raw
 * binder call. read checks that the package exists, binds, waits for the connection callback to
 * hand over the binder through a one-slot queue, then writes the interface token and reads the id
 * string from the reply. After a successful bind, the parcels are recycled and the service unbound
 * on every path.
 */
package com.zallano.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from the Play services id service over its binder, without the Play
 * services client library. It blocks, so it must be called off the main thread. Throws when Play
 * services is not installed or the service does not answer.
 */
public final class AdvertisingIdReader {
    private static final String PLAY_SERVICES = "com.google.android.gms";

    public static final class Info {
        public final String id;

        Info(String id) {
            this.id = id;
        }
    }

    public static Info read(Context context) throws Exception {
        // Throws PackageManager.NameNotFoundException when Play services is not installed, before
        // any bind is tried.
        context.getPackageManager().getPackageInfo(PLAY_SERVICES, 0);
        // Carries the binder from the connection callback, which runs on the main thread, to the
        // thread blocked in poll below.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage(PLAY_SERVICES);
        // A false return means no service matched the intent, so the method stops here without
        // waiting.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("advertising id service not found");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Waits at most 10 seconds; on the main thread the callback could not run while this
            // blocks, so the wait would always time out.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("advertising id service did not connect");
            }
            // Call 1 of the service's interface returns the id.
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows an exception the service wrote into the reply before the id is read.
            reply.readException();
            return new Info(reply.readString());
        } finally {
            data.recycle();
            reply.recycle();
            context.unbindService(connection);
        }
    }
}

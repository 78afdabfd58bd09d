/*
 * Gets a device identifier by binding to a named service and making one raw binder transaction on
 * it. getDeviceId binds, then blocks on a one-slot queue until the connection callback puts the
 * service binder there. It then writes an interface token, sends transaction code 3 and reads a
 * string back. The queue is the only state shared between the callback and the caller, and the
 * result stays empty when binding or the call fails.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class OaidServiceProvider extends DeviceIdProvider {
    // Hands the binder of the connected service over to getDeviceId().
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder iBinder) {
            try {
                binderQueue.put(iBinder);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * The capacity is one, so a second put from the callback waits until getDeviceId has taken the
     * previous binder.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    private Context context;

    public OaidServiceProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {

        Intent intent = new Intent();
        intent.setAction(Base64CipherKt.decryptBase64(new byte[]{}, 114));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 129)));
        boolean bind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bind) {
            context.unbindService(connection);
        }
        String oaid = "";
        if (bind) {
            try {
                // take() has no timeout and waits until onServiceConnected has put a binder.
                IBinder iBinder = binderQueue.take();
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Base64CipherKt.decryptBase64(new byte[]{}, 104));
                    iBinder.transact(3, obtain, obtain2, 0);
                    // readException rethrows any error the service wrote into the reply, so
                    // readString is reached only on success and a failure leaves oaid empty.
                    obtain2.readException();
                    oaid = obtain2.readString();
                    context.unbindService(connection);
                } catch (Throwable th) {
                }
                obtain.recycle();
                obtain2.recycle();
            } catch (Exception e) {
            }
        }
        return oaid;
    }

}

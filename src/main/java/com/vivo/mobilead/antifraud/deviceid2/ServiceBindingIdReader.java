/*
 * Gets an identifier from a bound service over a raw Binder call. getId binds with an explicit
 * decoded component and action, passing the app's package name as an extra. The ServiceConnection
 * callback puts the delivered binder into a one-slot queue. getId waits on that queue, then sends
 * transaction code 3 with a decoded interface token and reads a string reply. After a successful
 * bind, the service is unbound whether the transaction succeeds or throws.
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

public final class ServiceBindingIdReader extends DeviceIdProvider {

    private final Context context;

    /**
     * Capacity one: hands the binder from onServiceConnected to the thread waiting in getId. put
     * blocks while a binder is already queued.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceBindingIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getId() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decodeString(new byte[]{}, 35),
            Base64CipherKt.decryptBase64(new byte[]{}, 101));
        intent.setAction(Base64CipherKt.decryptBase64(new byte[]{}, 46));
        String packageName = context.getPackageName();
        intent.putExtra(StringDecoder.decodeString(new byte[]{}, 174), packageName);
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
        // running.
        boolean bindSucc = context.bindService(intent, serviceConnection, 1);
        if (!bindSucc) {
            context.unbindService(serviceConnection);
        }
        if (bindSucc) {
            try {
                // Blocks until onServiceConnected hands over the binder.
                IBinder binder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String deviceId;
                try {
                    data.writeInterfaceToken(Base64CipherKt.decryptBase64(new byte[]{}, 251));
                    binder.transact(3, data, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply
                    // before the string is read, which sends control to the catch branch.
                    reply.readException();
                    deviceId = reply.readString();
                } catch (Throwable exp) {
                    // This path does the same cleanup as the success path: both parcels are
                    // recycled and the service is unbound before the early return.
                    data.recycle();
                    reply.recycle();
                    context.unbindService(serviceConnection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                context.unbindService(serviceConnection);
                return deviceId;
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}

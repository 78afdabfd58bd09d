package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for an AIDL interface of the game platform's service app: the client handle the service calls back with its commands, which the client
 * implements (Stub) and hands to the service.
 */
public interface IClient extends IInterface {

    void doCommandCallback(int commandId, String commandData) throws RemoteException;

    abstract class Stub extends Binder implements IClient {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

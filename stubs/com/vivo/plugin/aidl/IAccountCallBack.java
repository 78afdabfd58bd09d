package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for an AIDL interface of the game platform's service app: the account callback of the older service versions, which the client
 * implements (Stub) and hands to the service.
 */
public interface IAccountCallBack extends IInterface {

    void loginCancel() throws RemoteException;

    void updateCancel() throws RemoteException;

    void loginResult(String openId, String userName, String token) throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

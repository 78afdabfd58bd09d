package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for an AIDL interface of the game platform's service app: the single-pay callback of the older service versions, which the client
 * implements (Stub) and hands to the service.
 */
public interface ISinglePayCallBack extends IInterface {

    void payResult(String transNo, boolean success, String code, String message, String cpOrderNo) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

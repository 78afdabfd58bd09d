/*
 * Provides a Binder client for an identifier service that exposes only getOAID, with no support
 * query. OaidStub.asInterface returns a registered local object, or else an OaidProxy around the
 * binder. The proxy writes a token, sends transaction code 1 and reads a string reply. It
 * delegates to the static OaidProxy.sDefaultImpl only when transact returns false and that field
 * is set.
 */
package com.vivo.mobilead.device.identifier.oaid.tertiary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.text.Base64CipherKt;

public interface OaidInterface extends IInterface {
    String getOAID() throws RemoteException;

    public static abstract class OaidStub extends Binder implements OaidInterface {
        public static OaidInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(Base64CipherKt.decryptBase64(new byte[]{}, 140));
            // Falls back to a proxy when the local object is missing or is not this package's
            // OaidInterface.
            return (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof OaidInterface)) ? new OaidProxy(iBinder) : (OaidInterface) iInterfaceQueryLocalInterface;
        }
        public static OaidInterface getDefaultImpl() {
            return OaidProxy.sDefaultImpl;
        }

        public static class OaidProxy implements OaidInterface {
            public static OaidInterface sDefaultImpl;
            private IBinder remote;

            public OaidProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.vivo.mobilead.device.identifier.oaid.tertiary.OaidInterface
            public String getOAID() throws RemoteException {
                // Both parcels are recycled in finally on every path, including a RemoteException.
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(Base64CipherKt.decryptBase64(new byte[]{}, 41));
                    // Flags 0 make this a blocking call. A false result with no fallback set still
                    // goes on to read the reply.
                    if (!this.remote.transact(1, parcelObtain, parcelObtain2, 0) && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().getOAID();
                    }
                    // Rethrows a service-side exception before reading. Otherwise the reply string
                    // is returned as written, and it may be null.
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }
    }
}

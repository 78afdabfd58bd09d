/*
 * Provides a second Binder client of the same shape for another identifier service, with getOaid
 * and isSupport. OaidStub.asInterface returns a registered in-process object, or else wraps the
 * binder in an OaidProxy. The proxy serialises each call: interface token, then transaction code 1
 * for getOaid or 2 for isSupport, then the reply. The codes differ from the primary package's, so
 * each client pairs only with its own service. When transact returns false and the static
 * OaidProxy.sDefaultImpl is non-null, the proxy delegates the call to it.
 */
package com.vivo.mobilead.device.identifier.oaid.secondary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.text.StringDecoder;

public interface OaidInterface extends IInterface {
    String getOaid() throws RemoteException;

    boolean isSupport() throws RemoteException;

    public static abstract class OaidStub extends Binder implements OaidInterface {
        /**
         * Returns null for a null binder and a non-null interface for any other binder.
         */
        public static OaidInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 29));
            // The proxy is used when no local object exists, or when the local object is not an
            // OaidInterface of this package.
            return (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof OaidInterface)) ? new OaidProxy(iBinder) : (OaidInterface) iInterfaceQueryLocalInterface;
        }
        /**
         * A shared fallback read on every failed transact. It is null unless
         * OaidProxy.sDefaultImpl has been assigned.
         */
        public static OaidInterface getDefaultImpl() {
            return OaidProxy.sDefaultImpl;
        }

        public static class OaidProxy implements OaidInterface {
            public static OaidInterface sDefaultImpl;
            /**
             * The service binder. asBinder returns this exact reference, and every call is sent
             * through it.
             */
            private IBinder remote;

            public OaidProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.vivo.mobilead.device.identifier.oaid.secondary.OaidInterface
            public String getOaid() throws RemoteException {
                // Request and reply parcels come from the pool and are recycled in finally, so an
                // exception from the call does not leak them.
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    // The token must be written before anything else in the request, because the
                    // receiving side checks it first.
                    parcelObtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 183));
                    // Code 1 here selects getOaid, whereas in the primary client code 1 selects
                    // isSupport. Flags 0 wait for the reply.
                    if (!this.remote.transact(1, parcelObtain, parcelObtain2, 0) && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().getOaid();
                    }
                    // Rethrows an exception recorded by the service before the reply string is
                    // read. The string may be null.
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override // com.vivo.mobilead.device.identifier.oaid.secondary.OaidInterface
            public boolean isSupport() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    // Encoded interface descriptor
                    byte[] bArr = new byte[53];
                    bArr[0] = 122;
                    bArr[1] = 21;
                    bArr[2] = 120;
                    bArr[3] = 86;
                    bArr[4] = 35;
                    bArr[5] = 76;
                    bArr[6] = 40;
                    bArr[7] = 65;
                    bArr[8] = 50;
                    bArr[9] = 28;
                    bArr[10] = 115;
                    bArr[11] = 3;
                    bArr[12] = 102;
                    bArr[13] = 8;
                    bArr[14] = 108;
                    bArr[15] = 9;
                    bArr[16] = 127;
                    bArr[17] = 22;
                    bArr[18] = 117;
                    bArr[19] = 16;
                    bArr[20] = 62;
                    bArr[21] = 95;
                    bArr[22] = 54;
                    bArr[23] = 82;
                    bArr[24] = 62;
                    bArr[25] = 16;
                    bArr[26] = 95;
                    bArr[27] = 47;
                    bArr[28] = 74;
                    bArr[29] = 36;
                    bArr[30] = 96;
                    bArr[31] = 5;
                    bArr[32] = 115;
                    bArr[33] = 26;
                    bArr[34] = 121;
                    bArr[35] = 28;
                    bArr[36] = 85;
                    bArr[37] = 49;
                    bArr[38] = 84;
                    bArr[39] = 58;
                    bArr[40] = 78;
                    bArr[41] = 39;
                    bArr[42] = 65;
                    bArr[43] = 40;
                    bArr[44] = 77;
                    bArr[45] = 63;
                    bArr[46] = 108;
                    bArr[47] = 9;
                    bArr[48] = 123;
                    bArr[49] = 13;
                    bArr[50] = 100;
                    bArr[51] = 7;
                    bArr[52] = 98;
                    // The token is decoded from the array above with argument 25, then written
                    // ahead of the code 2 transaction.
                    parcelObtain.writeInterfaceToken(StringDecoder.decode(bArr, 25));
                    if (!this.remote.transact(2, parcelObtain, parcelObtain2, 0) && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().isSupport();
                    }
                    parcelObtain2.readException();
                    // The flag arrives as an int, so any non-zero reply means true.
                    return parcelObtain2.readInt() != 0;
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }
    }
}

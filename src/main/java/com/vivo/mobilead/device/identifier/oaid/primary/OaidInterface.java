/*
 * Provides a Binder client for a remote service that returns a device identifier string and
 * reports whether the service supports it. OaidStub.asInterface turns an IBinder into an
 * OaidInterface. It hands back the in-process object when one is registered, and otherwise wraps
 * the binder in an OaidProxy that sends each call across processes. Each proxy call writes an
 * interface token, sends a fixed transaction code (3 for getOAID, 1 for isSupport) and reads the
 * reply. If transact returns false and OaidProxy.sDefaultImpl is set, the call goes to that shared
 * fallback instead.
 */
package com.vivo.mobilead.device.identifier.oaid.primary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.text.StringDecoder;

public interface OaidInterface extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    public static abstract class OaidStub extends Binder implements OaidInterface {
        /**
         * A null binder yields null. Any other binder yields either the local object found under
         * the descriptor or a new OaidProxy, never null.
         */
        public static OaidInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 145));
            // queryLocalInterface finds an object only for a binder in this process. The
            // instanceof check stops an object of another type from being cast, so that case also
            // gets a proxy.
            return (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof OaidInterface)) ? new OaidProxy(iBinder) : (OaidInterface) iInterfaceQueryLocalInterface;
        }
        /**
         * Proxy calls consult this only after a failed transact. It stays null until something
         * assigns OaidProxy.sDefaultImpl.
         */
        public static OaidInterface getDefaultImpl() {
            return OaidProxy.sDefaultImpl;
        }

        public static class OaidProxy implements OaidInterface {
            /**
             * Static, so one fallback serves every proxy of this interface in the process.
             */
            public static OaidInterface sDefaultImpl;
            private IBinder remote;

            public OaidProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.vivo.mobilead.device.identifier.oaid.primary.OaidInterface
            public String getOAID() throws RemoteException {
                // The first parcel holds the request and the second receives the reply. Both
                // return to the pool in finally, even when transact or readException throws.
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 33));
                    // Flags 0 make this a blocking two-way call. A false result with no fallback
                    // set still goes on to read the reply parcel.
                    if (!this.remote.transact(3, parcelObtain, parcelObtain2, 0) && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().getOAID();
                    }
                    // Rethrows an exception the service wrote into the reply, so the string is
                    // read only after a successful call.
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override // com.vivo.mobilead.device.identifier.oaid.primary.OaidInterface
            public boolean isSupport() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    // Encoded interface descriptor
                    byte[] bArr = new byte[47];
                    bArr[0] = -30;
                    bArr[1] = -115;
                    bArr[2] = -32;
                    bArr[3] = -50;
                    bArr[4] = -81;
                    bArr[5] = -36;
                    bArr[6] = -87;
                    bArr[7] = -38;
                    bArr[8] = -12;
                    bArr[9] = -103;
                    bArr[10] = -22;
                    bArr[11] = -117;
                    bArr[12] = -91;
                    bArr[13] = -10;
                    bArr[14] = -125;
                    bArr[15] = -13;
                    bArr[16] = -125;
                    bArr[17] = -17;
                    bArr[18] = -118;
                    bArr[19] = -25;
                    bArr[20] = -126;
                    bArr[21] = -20;
                    bArr[22] = -104;
                    bArr[23] = -7;
                    bArr[24] = -117;
                    bArr[25] = -14;
                    bArr[26] = -74;
                    bArr[27] = -1;
                    bArr[28] = -69;
                    bArr[29] = -107;
                    bArr[30] = -36;
                    bArr[31] = -104;
                    bArr[32] = -15;
                    bArr[33] = -107;
                    bArr[34] = -44;
                    bArr[35] = -67;
                    bArr[36] = -39;
                    bArr[37] = -75;
                    bArr[38] = -4;
                    bArr[39] = -110;
                    bArr[40] = -26;
                    bArr[41] = -125;
                    bArr[42] = -15;
                    bArr[43] = -105;
                    bArr[44] = -10;
                    bArr[45] = -107;
                    bArr[46] = -16;
                    parcelObtain.writeInterfaceToken(StringDecoder.decode(bArr, 129));
                    // Uses the same token-then-transact order as getOAID, but with code 1 and a
                    // token decoded from the array above.
                    if (!this.remote.transact(1, parcelObtain, parcelObtain2, 0) && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().isSupport();
                    }
                    parcelObtain2.readException();
                    // The flag arrives as an int: 0 gives false, and any other value, not only 1,
                    // gives true.
                    return parcelObtain2.readInt() != 0;
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }
    }
}

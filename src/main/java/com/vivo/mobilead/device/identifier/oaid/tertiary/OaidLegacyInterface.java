/*
 * Provides a Binder client for a second interface in the same package as OaidInterface, one that
 * adds isSupport to getOAID. OaidStub.asInterface returns a registered local OaidLegacyInterface,
 * or else wraps the binder in an OaidProxy. Each proxy call writes a token decoded by
 * Base64CipherKt.decryptBase64, sends code 1 for getOAID or 3 for isSupport, and parses the reply.
 * A false transact result with the static OaidProxy.sDefaultImpl set sends the call to that
 * fallback instead.
 */
package com.vivo.mobilead.device.identifier.oaid.tertiary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.text.Base64CipherKt;

public interface OaidLegacyInterface extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    public static abstract class OaidStub extends Binder implements OaidLegacyInterface {
        /**
         * Null in gives null out. Any other binder gives a local object or a new proxy.
         */
        public static OaidLegacyInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(Base64CipherKt.decryptBase64(new byte[]{}, 236));
            // The instanceof check is against OaidLegacyInterface. A local object of the sibling
            // OaidInterface type therefore gets a proxy here instead of being cast.
            return (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof OaidLegacyInterface)) ? new OaidProxy(iBinder) : (OaidLegacyInterface) iInterfaceQueryLocalInterface;
        }
        /**
         * This fallback is separate from the one in the sibling OaidInterface, because each
         * OaidProxy class holds its own static field.
         */
        public static OaidLegacyInterface getDefaultImpl() {
            return OaidProxy.sDefaultImpl;
        }

        public static class OaidProxy implements OaidLegacyInterface {
            public static OaidLegacyInterface sDefaultImpl;
            /**
             * Every transaction in this proxy is sent through this binder. asBinder exposes the
             * same reference.
             */
            private IBinder remote;

            public OaidProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.vivo.mobilead.device.identifier.oaid.tertiary.OaidLegacyInterface
            public String getOAID() throws RemoteException {
                // Parcels are pooled objects. The finally block returns both of them whether the
                // call succeeds or throws.
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    // The token goes first, so the service can check that the request belongs to
                    // its interface.
                    parcelObtain.writeInterfaceToken(Base64CipherKt.decryptBase64(new byte[]{}, 18));
                    // Code 1 selects getOAID. Flags 0 mean the caller waits for the reply.
                    if (!this.remote.transact(1, parcelObtain, parcelObtain2, 0) && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().getOAID();
                    }
                    // Throws any exception the service stored in the reply before the string,
                    // which may be null, is read.
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override // com.vivo.mobilead.device.identifier.oaid.tertiary.OaidLegacyInterface
            public boolean isSupport() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    // Encoded interface descriptor
                    byte[] bArr = new byte[57];
                    bArr[0] = 51;
                    bArr[1] = 76;
                    bArr[2] = 80;
                    bArr[3] = 101;
                    bArr[4] = 56;
                    bArr[5] = 73;
                    bArr[6] = 114;
                    bArr[7] = 47;
                    bArr[8] = 108;
                    bArr[9] = 114;
                    bArr[10] = 106;
                    bArr[11] = 99;
                    bArr[12] = 117;
                    bArr[13] = 99;
                    bArr[14] = 43;
                    bArr[15] = 109;
                    bArr[16] = 120;
                    bArr[17] = 97;
                    bArr[18] = 68;
                    bArr[19] = 74;
                    bArr[20] = 114;
                    bArr[21] = 100;
                    bArr[22] = 54;
                    bArr[23] = 55;
                    bArr[24] = 121;
                    bArr[25] = 98;
                    bArr[26] = 47;
                    bArr[27] = 87;
                    bArr[28] = 116;
                    bArr[29] = 100;
                    bArr[30] = 68;
                    bArr[31] = 43;
                    bArr[32] = 116;
                    bArr[33] = 47;
                    bArr[34] = 79;
                    bArr[35] = 87;
                    bArr[36] = 52;
                    bArr[37] = 73;
                    bArr[38] = 110;
                    bArr[39] = 113;
                    bArr[40] = 106;
                    bArr[41] = 43;
                    bArr[42] = 97;
                    bArr[43] = 67;
                    bArr[44] = 121;
                    bArr[45] = 54;
                    bArr[46] = 88;
                    bArr[47] = 82;
                    bArr[48] = 116;
                    bArr[49] = 77;
                    bArr[50] = 97;
                    bArr[51] = 103;
                    bArr[52] = 119;
                    bArr[53] = 97;
                    bArr[54] = 76;
                    bArr[55] = 72;
                    bArr[56] = 10;
                    // The array above is decoded with argument 191 to form the token, which is
                    // written before the code 3 transaction.
                    parcelObtain.writeInterfaceToken(Base64CipherKt.decryptBase64(bArr, 191));
                    // Code 3 is used here, while getOAID in this interface uses code 1.
                    if (!this.remote.transact(3, parcelObtain, parcelObtain2, 0) && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().isSupport();
                    }
                    parcelObtain2.readException();
                    // Reads the flag as an int, so 0 gives false and any other value gives true.
                    return parcelObtain2.readInt() != 0;
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }
    }
}

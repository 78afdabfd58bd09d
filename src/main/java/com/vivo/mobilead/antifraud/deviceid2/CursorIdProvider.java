/*
 * Queries a content provider for a device identifier and returns one named column of the first
 * row. The result is the empty string when the cursor is null or empty, when it lacks that column,
 * or when anything throws.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class CursorIdProvider extends DeviceIdProvider {

    private Context context;

    public CursorIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        String deviceId = "";
        try {
            Uri oaidProvider = Uri.parse(StringDecoder.decode(new byte[]{}, 228));
            Cursor cursor = context.getContentResolver().query(oaidProvider, null, null, new String[]{}, null);
            if (cursor != null) {
                boolean hasRow = cursor.moveToFirst();
                int index = cursor.getColumnIndex(Base64CipherKt.decryptBase64(new byte[]{}, 81));
                // Both checks are needed: moveToFirst is false on an empty cursor and
                // getColumnIndex returns -1 for an absent column, and either case gives "".
                deviceId = hasRow && index >= 0 ? cursor.getString(index) : "";
                cursor.close();
            }
        } catch (Throwable th) {
            return "";
        }
        return deviceId;
    }
}

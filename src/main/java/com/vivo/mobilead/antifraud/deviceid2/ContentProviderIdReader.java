/*
 * Reads a device identifier from a content provider. It queries a decoded URI and takes the value
 * in a decoded column of the first row. It returns an empty string when the resolver or cursor is
 * null, or when there is no row or no such column.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class ContentProviderIdReader extends DeviceIdProvider {

    private Context context;

    public ContentProviderIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getId() {
        Uri uri = Uri.parse(Base64CipherKt.decryptBase64(new byte[]{}, 67));
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return "";
        } else {
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            String deviceId = "";
            if (cursor != null) {
                boolean hasRow = cursor.moveToNext();
                int columnIndex = cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 166));
                // Both checks are needed. An empty cursor leaves moveToNext false, and
                // getColumnIndex returns -1 for an unknown column, so either case gives an empty
                // string instead of reading an invalid position.
                deviceId = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : "";
                cursor.close();
            }
            return deviceId;
        }
    }
}

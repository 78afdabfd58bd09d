/*
 * Wraps a Context's ContentResolver to write and read rows at content URIs chosen by an integer
 * type code. Some types build the URI by appending appId to a decoded base string before parsing.
 * Unknown types return false or null without touching the resolver.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.mobilead.util.Logger;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

/**
 * 读写provider
 */

public class ProviderAccessor {
  private Context context;

  public ProviderAccessor(Context context) {
    this.context = context;
  }

  // 设置数据存入 provider
  public boolean insertBatch(int type, String appId, ContentValues contentValues[]) {
    Uri defaultUri = null;
    // Only types 6 and 7 map to a URI; any other type returns false.
    switch (type) {
      case 6:
        defaultUri = Uri.parse(decode(new byte[]{}, 19) + appId);
        break;
      case 7:
        defaultUri = Uri.parse(decryptBase64(new byte[]{}, 170) + appId);
        break;
    }
    if (defaultUri == null) {
      return false;
    }

    try {
      int result = context.getContentResolver().bulkInsert(defaultUri, contentValues);
      Logger.d(decryptBase64(new byte[]{}, 254),
              decryptBase64(new byte[]{}, 215) + result);
      // bulkInsert reports a row count, so any nonzero count returns true.
      return result != 0;
    } catch (Exception e) {
      // Resolver errors are logged and turned into false rather than thrown.
      Logger.e(decryptBase64(new byte[]{}, 127),
              decryptBase64(new byte[]{}, 24));
    }
    return false;
  }

  // 从 provider 中读取数据
  public String queryString(int type, String appId){
    Uri uri = null;
    // Types 0, 3 and 5 use a fixed URI, while 1, 2 and 4 append appId; any other type yields null.
    switch (type) {
      case 0:
        uri = Uri.parse(decode(new byte[]{}, 188));
        break;
      case 1:
        uri = Uri.parse(decode(new byte[]{}, 92) + appId);
        break;
      case 2:
        uri = Uri.parse(decode(new byte[]{}, 152) + appId);
        break;
      case 3:
        uri = Uri.parse(decode(new byte[]{}, 57));
        break;
      case 4:
        uri = Uri.parse(decode(new byte[]{}, 111) + appId);
        break;
      case 5:
        uri = Uri.parse(decode(new byte[]{}, 237));
      default:
        break;
    }

    if (uri == null) {
      return null;
    }

    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(uri, null, null,
              null, null);
      String str = null;
      if (cursor != null) {
        // Only the first row is read, and an empty cursor gives null.
        if (cursor.moveToNext()) {
          str = cursor.getString(cursor.getColumnIndex(decryptBase64(new byte[]{}, 127)));
        }
      } else {
        Logger.d(decryptBase64(new byte[]{}, 39),
                decryptBase64(new byte[]{122, 54, 114, 101, 113, 57, 109, 51, 108, 47, 83, 66, 56, 52, 68, 118,
                        110, 98, 51, 85, 112, 52, 102, 112, 110, 80, 67, 99, 115, 77, 75, 110, 48, 54, 98, 85,
                        117, 103, 61, 61, 10}, 189));
      }
      return str;
    } catch (Exception e) {
      Logger.e(decode(new byte[]{}, 83),
              decode(new byte[]{}, 21));
    } finally {
      // Runs on both the return and exception paths, so the cursor is always released.
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }
}

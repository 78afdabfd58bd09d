/*
 * Runs a content provider query for one request type and returns one string column from the first
 * row, or null.
 */
package sdk.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class ProviderQuery {

    public Context context;

    public ProviderQuery(Context context) {
        this.context = context;
    }


    public String queryProvider(int type, String key) {

        Uri uri = null;
        // Types 1 and 2 append key to their base URI, while types 0 and 4 use a fixed URI.
        switch (type) {
            case ProviderClient.REQUEST_QUERY_OUID:
                uri = Uri.parse(decryptBase64(new byte[]{},191));
                break;
            case ProviderClient.REQUEST_QUERY_KEY:
                uri = Uri.parse(decryptBase64(new byte[]{},50) + key);
                break;
            case ProviderClient.REQUEST_OBSERVER_KEY:
                uri = Uri.parse(decode(new byte[]{},58) + key);
                break;
            case ProviderClient.REQUEST_QUERY_EXTRA:
                uri = Uri.parse(decryptBase64(new byte[]{},224));
                break;
        }

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String ans = null;
        // A null cursor is logged and gives null, and a cursor with no rows also gives null. The
        // cursor is closed after the read.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                ans = cursor.getString(cursor.getColumnIndex(decryptBase64(new byte[]{},200)));
            }
            cursor.close();
        } else {
            Log.d(decryptBase64(new byte[]{},11), decode(new byte[]{},42));
        }
        return ans;
    }
}

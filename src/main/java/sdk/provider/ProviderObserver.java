/*
 * Content observer that re-runs its owner's blocking request for the stored type and key whenever
 * the watched URI changes, so a type 0 change refreshes the client's cached OUID.
 */
package sdk.provider;

import android.database.ContentObserver;
import android.util.Log;

import static app.crypto.text.StringDecoder.decode;

public class ProviderObserver extends android.database.ContentObserver {

    public ProviderClient owner;
    public int type;
    public String key;

    public ProviderObserver(ProviderClient owner, int type, String key) {
        super(null);
        this.owner = owner;
        this.type = type;
        this.key = key;


    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner != null) {
            owner.requestValue(type, key);
        } else {
            Log.e(decode(new byte[]{},169), decode(new byte[]{},195));
        }
    }
}

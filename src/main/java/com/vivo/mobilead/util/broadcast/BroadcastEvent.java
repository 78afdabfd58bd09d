/*
 * Holds an integer type and a string key, either given directly or read from a broadcast Intent's
 * extras.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.Intent;

import app.crypto.text.StringDecoder;

public class BroadcastEvent {
    public int type;
    public String key;
    public BroadcastEvent(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    /**
     * A null intent leaves type 0 and key null, and a missing type extra also yields 0.
     */
    public BroadcastEvent(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 214), 0);
            key = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 97));
        }
    }
}

/*
 * Carries a numeric load failure code, -1 by default. Only code 0 gets a message; for any other
 * code it stays null.
 */
package com.vivo.unionsdk.network;

import app.crypto.text.StringDecoder;

public class LoadError {

    private int code = -1;
    private String message;

    public LoadError(int code) {
        this.code = code;
        if (code == 0) {
            this.message = StringDecoder.decode(new byte[]{}, 246);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

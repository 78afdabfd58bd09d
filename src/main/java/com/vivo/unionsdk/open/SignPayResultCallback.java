package com.vivo.unionsdk.open;

/** Result of signing a withholding agreement. */
public interface SignPayResultCallback {

    void onSignPayResult(int resultCode, String message);
}

/*
 * Loads an IBinder once, when the class is initialized, by calling a static single-String method
 * of a class found by name and storing the result in binder.
 */
package app.rominfo;

import android.annotation.SuppressLint;
import android.os.IBinder;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ServiceBinderLoader {
    /**
     * Stays null if the class is not found or the call throws.
     */
    public static IBinder binder = null;
    public static int status = -1;

    static {
        loadBinder();
    }

    // Resolves an IBinder through a static lookup method of a reflectively loaded class.
    @SuppressLint("PrivateApi")
    public static void loadBinder() {
        Class<?> cls;
        try {
            // A missing class ends the load early, leaving binder null.
            cls = Class.forName(StringDecoder.decode(new byte[]{}, 151));
        } catch (Throwable e) {
            return;
        }
        String methodName = Base64CipherKt.decryptBase64(new byte[]{}, 156);
        try {
            binder = (IBinder) cls.getMethod(methodName, String.class).invoke(null, StringDecoder.decode(new byte[]{}, 4));
        } catch (Throwable e) {
        }
    }
}

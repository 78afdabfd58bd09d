/*
 * Wraps one reflective method call, with its arguments, so that it can be stored and run later
 * against a target object. SdkInitQueue holds these until its client exists.
 */
package com.vivo.unionsdk.sdk.invoke;

import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class MethodInvoker {
    private Object[] args;
    private Method method;

    public MethodInvoker(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    /**
     * The return value is dropped. Any Throwable, including the InvocationTargetException that
     * wraps an exception from the called method, is caught and logged.
     */
    public void invoke(Object targetObj) {
        try {
            this.method.invoke(targetObj, this.args);
            LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 22) + this.method.getName());
        } catch (Throwable t) {
            String methodName = Base64CipherKt.decryptBase64(new byte[]{}, 239) + this.method.getName();
            LOG.d(StringDecoder.decode(new byte[]{}, 5), methodName);
            // One method name is excluded from crash reporting, and every other failure is sent to
            // the dispatcher's onCrash.
            if (!Base64CipherKt.decryptBase64(new byte[]{}, 108).equals(this.method.getName())) {
                SdkClientManager.getDispatcher(SdkClientManager.getInstance()).onCrash(t);
            }
        }
    }
}

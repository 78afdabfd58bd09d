/*
 * Handles call names with no registered handler by writing an error log that includes the name.
 */
package com.vivo.unionsdk.m.sdkcall;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.text.o0O0OO0_2;
import app.crypto.text.oooO0OO_2;

/**
 * 未知调用处理器
 * <p>
 * 处理未注册的调用请求，记录错误日志
 */
public class UnknownCallLogger implements CallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall sdkCall) {
        // No callback is invoked here, so a caller waiting on onSdkResult for an unknown call gets
        // no reply.
        String errorMsg = o0O0OO0_2.o0O0OO0(new byte[]{}, 65) + sdkCall.getCall();
        LOG.e(oooO0OO_2.o0O0OO0(new byte[]{}, 191), errorMsg);
    }
}

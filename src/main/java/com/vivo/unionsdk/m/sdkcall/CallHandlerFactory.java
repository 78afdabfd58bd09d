/*
 * Maps an SdkCall's name to a new CallHandler, giving RealNameCall for one fixed name and
 * UnknownCallLogger for every other name.
 */
package com.vivo.unionsdk.m.sdkcall;

import com.vivo.unionsdk.open.template.SdkCall;

import app.crypto.text.oooO0OO_2;

/**
 * 调用处理器工厂
 * <p>
 * 根据调用名称创建对应的处理器
 */
public class CallHandlerFactory {

    /**
     * 创建调用处理器
     *
     * @param sdkCall SDK调用对象
     * @return CallHandler 调用处理器
     */
    public static CallHandler createHandler(SdkCall sdkCall) {
        String callName = sdkCall.getCall();
        // getCall must be non-null, since equals is called on it directly.
        if (callName.equals(oooO0OO_2.o0O0OO0(new byte[]{}, 92))) {
            return new RealNameCall();
        }
        return new UnknownCallLogger();
    }
}

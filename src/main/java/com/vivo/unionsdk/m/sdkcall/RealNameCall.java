/*
 * Handles the real-name call by asking the ISdkClient for real-name info and reporting the outcome
 * to the SdkCall's callback as a map of strings.
 */
package com.vivo.unionsdk.m.sdkcall;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.o0O0OO0_2;
import app.crypto.text.oooO0OO_2;

/**
 * 实名认证信息查询处理器
 * <p>
 * 处理获取实名认证信息的请求
 */
public class RealNameCall implements CallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall sdkCall) {
        // The call's context must be an Activity, or this cast throws ClassCastException.
        client.getRealNameInfo((Activity) sdkCall.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> resultMap = new HashMap<>();
                // The failure map has one entry and the success map three; the receiving side
                // reads them by key, so keys written here and keys read there must agree.
                resultMap.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 106), String.valueOf(true));
                sdkCall.getCallback().onSdkResult(resultMap);
            }

            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                Map<String, String> resultMap = new HashMap<>();
                resultMap.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 96), String.valueOf(true));
                resultMap.put(oooO0OO_2.o0O0OO0(new byte[]{}, 69), String.valueOf(isRealName));
                // Age and real-name status are sent as text made by String.valueOf, so readers
                // must parse them back.
                resultMap.put(oooO0OO_2.o0O0OO0(new byte[]{}, 117), String.valueOf(age));
                sdkCall.getCallback().onSdkResult(resultMap);
            }
        });

    }
}

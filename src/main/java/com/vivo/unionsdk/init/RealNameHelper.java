/*
 * Queries real-name status by sending an SdkCall with a fixed call name and the given activity,
 * then turns the string map reply into VivoRealNameInfoCallback calls.
 */
package com.vivo.unionsdk.init;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.crypto.text.o0O0OO0_2;
import app.crypto.text.oooO0OO_2;

/**
 * 实名认证帮助类
 * <p>
 * 提供查询实名认证信息的方法
 */
public class RealNameHelper {

    /**
     * 查询实名认证信息
     *
     * @param activity 活动上下文
     * @param callback 查询结果回调
     */
    public static void queryRealName(Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                // A missing or unparsable success flag reads as false and goes to
                // onGetRealNameInfoFailed.
                boolean ret = Helpers.stringToBoolean(result.get(o0O0OO0_2.o0O0OO0(new byte[]{}, 196)), false);
                if (ret) {
                    boolean isRealName = Helpers.stringToBoolean(result.get(oooO0OO_2.o0O0OO0(new byte[]{}, 20)), false);
                    // Age falls back to 0 when absent or not a number.
                    int age = Helpers.stringToInt(result.get(o0O0OO0_2.o0O0OO0(new byte[]{}, 107)), 0);
                    callback.onGetRealNameInfoSucc(isRealName, age);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        SdkCall.newCall(oooO0OO_2.o0O0OO0(new byte[]{}, 199)).withContext(activity).setCallback(sdkCallback).call();
    }
}

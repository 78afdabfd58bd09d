/*
 * Turns a callback command into a VivoPayInfo and hands it to UnionSdkManager. doExec calls
 * buildPayInfo, which reads each payment field by key from the callback's parameters. It forwards
 * whatever buildPayInfo returns, including null.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PayRequestCallback extends Callback {
    public PayRequestCallback() {
        // Passes the command code 50203 to the Callback base class.
        super(50203);
    }

    /**
     * Returns null unless a gate parameter equals one fixed value. Otherwise it copies each order
     * field from the parameters into the builder.
     */
    private VivoPayInfo buildPayInfo() {
        String param = getParam(StringDecoder.decode(new byte[]{}, 193));
        String str = StringDecoder.decode(new byte[]{}, 102) + param;
        LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 79), str);
        // If the gate parameter is absent or differs from the expected value, no fields are read.
        if (!TextUtils.equals(param, Base64CipherKt.decryptBase64(new byte[]{}, 98))) {
            return null;
        }
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(StringDecoder.decode(new byte[]{}, 177)));
        builder.setCpOrderNo(getParam(Base64CipherKt.decryptBase64(new byte[]{}, 64)));
        builder.setProductName(getParam(StringDecoder.decode(new byte[]{}, 182)));
        builder.setProductDesc(getParam(Base64CipherKt.decryptBase64(new byte[]{}, 55)));
        builder.setOrderAmount(getParam(Base64CipherKt.decryptBase64(new byte[]{}, 62)));
        builder.setVivoSignature(getParam(StringDecoder.decode(new byte[]{}, 64)));
        builder.setExtUid(getParam(Base64CipherKt.decryptBase64(new byte[]{}, 113)));
        builder.setNotifyUrl(getParam(StringDecoder.decode(new byte[]{}, 231)));
        builder.setExpireTime(getParam(StringDecoder.decode(new byte[]{}, 104)));
        // This extra parameter has a constant key and a constant value, unlike the
        // request-supplied one after it.
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 87));
        String param2 = getParam(Base64CipherKt.decryptBase64(new byte[]{}, 204));
        builder.appendExtParams(Base64CipherKt.decryptBase64(new byte[]{}, 128), param2);
        builder.setExtInfo(getParam(Base64CipherKt.decryptBase64(new byte[]{}, 13)));
        return builder.build();
    }

    @Override
    public void doExec(Context context, boolean isLogin) {
        // isLogin is ignored here, and a null from buildPayInfo is passed on unchanged.
        VivoPayInfo vivoPayInfo = buildPayInfo();
        UnionSdkManager.getInstance().notifyGamePayInfo(vivoPayInfo);
    }
}

package com.vivo.unionsdk.m.sdkcall;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/** Carries out one named call on the client. */
public interface CallHandler {

    void handle(ISdkClient client, SdkCall sdkCall);
}

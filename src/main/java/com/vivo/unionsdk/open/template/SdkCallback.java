package com.vivo.unionsdk.open.template;

import java.util.Map;

/** Answer to a named call. */
public interface SdkCallback {

    void onSdkResult(Map<String, String> result);
}

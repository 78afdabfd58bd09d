package com.vivo.ad.model;

/** An ad error: code and message, with the request details when there are any. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;
    private final Object requestDetail;
    private final Object adDetail;

    public AdError(int errorCode, String errorMsg, Object requestDetail, Object adDetail) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestDetail = requestDetail;
        this.adDetail = adDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

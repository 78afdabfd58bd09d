package com.talletra.pay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ad.log.AssetReader;
import app.device.info.DescribeConfig;
import app.device.info.PayConfig;
import app.device.info.PayManager;

/**
 * The base of every pay channel, which the pay manager creates by the class name its asset config
 * gives: the channel's fee info (an XML asset), its init state, and the hand-over of each pay result
 * to the pay manager.
 */
public abstract class PayChannel {

    protected boolean mIsInited;
    protected DescribeConfig mFeeInfo;
    private boolean initFinished;
    private String feeInfoString;
    private OnBasePayFinish onBasePayFinish;

    public interface OnBasePayFinish {
        void onPayFinish(PayConfig config);
    }

    public abstract int getPayType();

    public abstract int getPayAttribute();

    /** The name of the channel's fee-info asset. */
    public abstract String getFeeInfoFileName();

    public abstract void pay(Activity activity, PayConfig config);

    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    /** Reads the fee-info asset; false when it is missing or holds no fee item. */
    public boolean initFeeInfo(Context context) {
        String text = AssetReader.readAssetText(getFeeInfoFileName(), context);
        DescribeConfig feeInfo = DescribeConfig.parse(text);
        if (feeInfo == null) {
            return false;
        }
        feeInfoString = text;
        mFeeInfo = feeInfo;
        return true;
    }

    /** The channel is ready: the pay manager tells the game (with the channel's fee info). */
    public void onInitFinish() {
        mIsInited = true;
        initFinished = true;
        PayManager.getInstance().notifyPayAgentInit(this);
    }

    public boolean isInited() {
        return mIsInited;
    }

    public boolean isInitFinished() {
        return initFinished;
    }

    public String getFeeInfoString() {
        return TextUtils.isEmpty(feeInfoString) ? null : feeInfoString;
    }

    public DescribeConfig getFeeInfo() {
        return mFeeInfo;
    }

    /** A pay result: to the one who waits on this channel, then to the pay manager. */
    public void onPayFinish(PayConfig config) {
        OnBasePayFinish listener = onBasePayFinish;
        if (listener != null) {
            listener.onPayFinish(config);
        }
        PayManager.getInstance().dispatchPayResult(config);
    }

    public void setOnBasePayFinish(OnBasePayFinish listener) {
        onBasePayFinish = listener;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /** The player's role, for channels that report it to their platform. */
    public void reportUserGameInfo(String userId, String userName, int level, String zoneId, String zoneName,
                                   String roleId, int vipLevel, int exp, String roleCreateTime) {
    }
}

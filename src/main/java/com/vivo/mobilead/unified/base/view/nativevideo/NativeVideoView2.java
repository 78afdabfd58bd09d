/*
 * Wraps a NativeExpressADView as a VivoNativeExpressView and forwards its video playback callbacks
 * to the inherited mediaListener. The constructor attaches the ad view, registers
 * expressMediaListener and may preload the video. Playback start also sends a report carrying the
 * placement id, source tag, extra info and whether bidding was supplied. destroy releases the
 * wrapped ad view.
 */
package com.vivo.mobilead.unified.base.view.nativevideo;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.mobilead.model.constant.ADType;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.ValidUtils;
import com.vivo.mobilead.util.ReportUtils;

import app.crypto.text.Base64CipherKt;

public class NativeVideoView2 extends VivoNativeExpressView {

    private NativeExpressADView expressView;
    private String placementId;
    private String sourceTag;
    private String extraInfo;
    /**
     * True only when a non-null IBidding was passed in; it is sent with the playback-start report.
     */
    private boolean hasBidding;

    public NativeVideoView2(Context context, NativeExpressADView ad, String placementId, String sourceTag, String extraInfo, IBidding iBidding) {
        super(context, null, iBidding);
        expressView = ad;
        this.placementId = placementId;
        this.sourceTag = sourceTag;
        this.extraInfo = extraInfo;
        hasBidding = iBidding != null;

        // With a null ad, nothing is added and no listener is registered, so no callbacks arrive
        // and destroy does nothing.
        if (expressView != null){
            setBackgroundColor(Color.WHITE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            addView(expressView, params);
            // The listener field's initializer runs after super() returns and before this body
            // continues, so it is already non-null here.
            expressView.setMediaListener(expressMediaListener);

            // 网络类型为100时预加载视频
            if (ValidUtils.getNetworkType(context) == 100){
                expressView.preloadVideo();
            }
        }
    }

    /**
     * 视频播放状态listener
     */
    private NativeExpressMediaListener expressMediaListener = new NativeExpressMediaListener() {
        // Init, loading, ready, page open/close and cached events are received but not forwarded.
        @Override
        public void onVideoInit(NativeExpressADView view) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView view) {

        }

        @Override
        public void onVideoReady(NativeExpressADView view, long l) {

        }

        @Override
        public void onVideoStart(NativeExpressADView view) {
            // The listener is optional; the report below is sent whether or not one is set.
            if (mediaListener != null){
                mediaListener.onVideoStart();
            }
            //上报事件
            ReportUtils.reportEvent(
                    Base64CipherKt.decode(new byte[]{}, 211),
                    String.valueOf(ADType.NATIVE_VIDEO),
                    placementId,
                    sourceTag,
                    extraInfo,
                    1,
                    hasBidding
            );
        }

        @Override
        public void onVideoPause(NativeExpressADView view) {
            if (mediaListener != null){
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(NativeExpressADView view) {
            if (mediaListener != null){
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(NativeExpressADView view, AdError error) {
            if (mediaListener != null){
                // Fallback of code -1 with an empty message, used when the SDK passes a null
                // error; nothing is built when no listener is set.
                VivoAdError advivoError = new VivoAdError(-1, "");

                if (error != null) {
                    advivoError = new VivoAdError(error.getErrorCode(), error.getErrorMsg());
                }
                mediaListener.onVideoError(advivoError);
            }
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView view) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView view) {

        }

        @Override
        public void onVideoCached(NativeExpressADView view) {

        }
    };

    @Override
    public void destroy(){
        // Null guard mirrors the constructor, where a null ad leaves expressView unset.
        if (expressView != null){
            expressView.destroy();
        }
    }
}

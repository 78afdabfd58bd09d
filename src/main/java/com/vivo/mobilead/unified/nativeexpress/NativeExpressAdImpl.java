/*
 * Adapts a native express ad from the platform tagged PlatformIds.GDT to the SDK's
 * BaseNativeExpressAd. loadNativeAd builds a NativeExpressAD with expressListener and loads one
 * ad. The listener renders the first loaded view and ends the load through onLoadResult on render
 * success or on any failure, sending a matching reportResponse each time. createAdView wraps the
 * stored expressView in a NativeVideoView2, which the show, click and close callbacks pass to
 * adListener. onAdLoaded is the bidding path: it sets isBidding and adItem and loads again with
 * the bid token.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.config.platform.PlatformIds;
import com.vivo.mobilead.model.report.AdInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.messages.CodeMessages;
import com.vivo.mobilead.unified.base.view.nativevideo.NativeVideoView2;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.LoadResult;
import com.vivo.mobilead.util.ReportUtils;

import java.util.List;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class NativeExpressAdImpl extends BaseNativeExpressAd {
   /**
    * Holds the first view from onADLoaded; it stays null until a non-empty list arrives, and
    * createAdView builds nothing while it is null.
    */
   private NativeExpressADView expressView;
   /**
    * Receives the callbacks of every NativeExpressAD created in loadNativeAd. Its reports take
    * reportData and whatever isBidding holds when the callback runs.
    */
   private NativeExpressAD.NativeExpressADListener expressListener = new NativeExpressAD.NativeExpressADListener() {
      @Override
      public void onADExposure(NativeExpressADView view) {
         // The show is forwarded only once createAdView has built vivoExpressView, but the reports
         // below are sent either way.
         if (adListener != null && vivoExpressView != null) {
            ((UnifiedVivoNativeExpressAdListener) adListener).onAdShow(vivoExpressView);
         }

         // Time from startTime to exposure in milliseconds, passed to reportShow.
         long time = System.currentTimeMillis() - startTime;
         String platform = String.valueOf(PlatformIds.GDT);
         String adId = reportData.adId;
         String posId = reportData.posId;
         String adSource = reportData.adSource;
         boolean bidding = isBidding;
         ReportUtils.reportShow(StringDecoder.decode(new byte[]{}, 65), platform, adId, posId, adSource, time, 0, bidding);
         ReportUtils.reportAdEvent(adItem, AdInfo.SHOW, null);
      }

      @Override
      public void onADLoaded(List<NativeExpressADView> adList) {
         // Only the first view is used, matching loadAD(1). The load is not reported successful
         // here; that happens after rendering, in onRenderSuccess.
         if (adList != null && adList.size() > 0 && adList.get(0) != null) {
            NativeExpressAdImpl.this.expressView = adList.get(0);
            NativeExpressAdImpl.this.expressView.render();
         } else {
            // A null or empty list, or a null first element, ends the load as failed with code
            // 402116, the code this class uses for every failure it detects itself.
            NativeExpressAdImpl.this.onLoadResult((new LoadResult()).setMessage(StringDecoder.decode(new byte[]{}, 131)).setCode(402116).setSuccess(false).setSource(PlatformIds.GDT));
            String adSource = reportData.adSource;
            String posId = reportData.posId;
            String adId = reportData.adId;
            int platform = PlatformIds.GDT;
            boolean bidding = isBidding;
            // Failure responses pass 2 where onRenderSuccess passes 1, followed by the error code
            // and message.
            ReportUtils.reportResponse(adSource, posId, StringDecoder.decode(new byte[]{}, 47), adId, 0, 1, 2, 402116, StringDecoder.decode(new byte[]{}, 152), platform, bidding);
         }
      }

      @Override
      public void onADClosed(NativeExpressADView view) {
         // Like show and click, the close is forwarded only when the wrapper view exists.
         if (adListener != null && vivoExpressView != null) {
            ((UnifiedVivoNativeExpressAdListener) adListener).onAdClose(vivoExpressView);
         }

      }

      // Leaving the application is neither forwarded nor reported.
      @Override
      public void onADLeftApplication(NativeExpressADView view) {
      }

      @Override
      public void onADClicked(NativeExpressADView view) {
         if (adListener != null && vivoExpressView != null) {
            ((UnifiedVivoNativeExpressAdListener) adListener).onAdClick(vivoExpressView);
         }

         String platform = String.valueOf(PlatformIds.GDT);
         String adId = reportData.adId;
         String posId = reportData.posId;
         String adSource = reportData.adSource;
         boolean bidding = isBidding;
         // Unlike the show report, click reports carry 0 in place of an elapsed time.
         ReportUtils.reportClick(StringDecoder.decode(new byte[]{}, 221), platform, adId, posId, adSource, 0, false, bidding);
         ReportUtils.reportAdEvent(adItem, AdInfo.CLICK, null);
      }

      @Override
      public void onRenderFail(NativeExpressADView view) {
         // A failed render ends the load with 402116, and the view is destroyed because it will
         // not be shown.
         NativeExpressAdImpl.this.onLoadResult((new LoadResult()).setMessage(Base64CipherKt.decode(new byte[]{}, 179)).setCode(402116).setSuccess(false).setSource(PlatformIds.GDT));
         if (view != null) {
            view.destroy();
         }

         String adSource = reportData.adSource;
         String posId = reportData.posId;
         String adId = reportData.adId;
         int platform = PlatformIds.GDT;
         boolean bidding = isBidding;
         ReportUtils.reportResponse(adSource, posId, Base64CipherKt.decode(new byte[]{}, 11), adId, 0, 1, 2, 402116, StringDecoder.decode(new byte[]{}, 247), platform, bidding);
      }

      @Override
      public void onRenderSuccess(NativeExpressADView view) {
         // Success reaches onLoadResult only here, after rendering, so a loaded ad that fails to
         // render never counts as loaded.
         NativeExpressAdImpl.this.onLoadResult((new LoadResult()).setSource(PlatformIds.GDT).setSuccess(true));
         String adSource = reportData.adSource;
         String posId = reportData.posId;
         String adId = reportData.adId;
         int platform = PlatformIds.GDT;
         boolean bidding = isBidding;
         // A successful response carries code -10000 with an empty message.
         ReportUtils.reportResponse(adSource, posId, StringDecoder.decode(new byte[]{}, 153), adId, 0, 1, 1, -10000, "", platform, bidding);
      }

      @Override
      public void onNoAD(AdError adError) {
         // If adError is null, code -1 and an empty message are used.
         String errorMsg = "";
         int errorCode = -1;
         if (adError != null) {
            errorCode = adError.getErrorCode();
            errorMsg = adError.getErrorMsg();
         }

         // The load result gets the code converted by CodeMessages.parseIntCodeA, while
         // reportResponse below gets the raw errorCode.
         NativeExpressAdImpl.this.onLoadResult((new LoadResult()).setMessage(errorMsg).setCode(CodeMessages.parseIntCodeA(errorCode)).setSuccess(false).setSource(PlatformIds.GDT));
         String adSource = reportData.adSource;
         String posId = reportData.posId;
         String adId = reportData.adId;
         int platform = PlatformIds.GDT;
         boolean bidding = isBidding;
         ReportUtils.reportResponse(adSource, posId, Base64CipherKt.decode(new byte[]{}, 41), adId, 0, 1, 2, errorCode, errorMsg, platform, bidding);
      }
   };

   public NativeExpressAdImpl(Context context, AdParams adParams) {
      super(context, adParams);
   }

   @Override
   public int getPrice() {
      // Outside bidding the price is -3002. Bidding loads use the base class value.
      return !this.isBidding ? -3002 : super.getPrice();
   }

   /**
    * Builds the wrapper only when a loaded expressView exists; otherwise vivoExpressView is left
    * unchanged.
    */
   @Override
   public void createAdView() {
      if (this.expressView != null) {
         this.vivoExpressView = new NativeVideoView2(this.context, this.expressView, this.reportData.adId, this.reportData.posId, this.reportData.adSource, this);
      }

   }

   /**
    * A plain load passes no token, so the NativeExpressAD is built without hapInfo.
    */
   @Override
   public void loadAd() {
      this.loadNativeAd(null);
   }

   /**
    * Needs a context, adParams and a non-empty position id; if any is missing, the load fails at
    * once with 402116 and no request report is sent. A non-empty hapInfo, which is the bid token
    * from onAdLoaded, selects the constructor that takes it.
    */
   public void loadNativeAd(String hapInfo) {
      if (this.context != null && this.adParams != null && !TextUtils.isEmpty(this.adParams.getPositionId())) {
         // The width stays -1 unless getExpressWidth returns a positive value; for example, 300
         // gives ADSize(300, -2). The height is -2 in both cases.
         int width = this.getExpressWidth(this.context, this.adParams.getNativeExpressWidth());
         ADSize size = new ADSize(-1, -2);
         if (width > 0) {
            size = new ADSize(width, -2);
         }

         NativeExpressAD expressAD;
         if (!TextUtils.isEmpty(hapInfo)) {
            expressAD = new NativeExpressAD(this.context, size, this.adParams.getPositionId(), this.expressListener, hapInfo);
         } else {
            expressAD = new NativeExpressAD(this.context, size, this.adParams.getPositionId(), this.expressListener);
         }

         int videoPolicy = this.adParams.getVideoPolicy();
         VideoOption.Builder options = new VideoOption.Builder();
         // Video plays muted under the adParams autoplay policy, with user control enabled.
         options.setEnableUserControl(true).setAutoPlayPolicy(videoPolicy).setAutoPlayMuted(true);
         expressAD.setVideoOption(options.build());
         // Only one ad is requested, and the request report below is sent right after this call,
         // before any callback arrives.
         expressAD.loadAD(1);
         String adSource = this.reportData.adSource;
         String posId = this.reportData.posId;
         String code = Base64CipherKt.decode(new byte[]{}, 129);
         int platform = PlatformIds.GDT;
         boolean bidding = this.isBidding;
         ReportUtils.reportRequest(adSource, posId, code, 1, 0, 1, platform, 1, bidding);
      } else {
         this.onLoadResult((new LoadResult()).setSource(PlatformIds.GDT).setCode(402116).setMessage(Base64CipherKt.decode(new byte[]{}, 201)).setSuccess(false));
      }

   }

   /**
    * Without bidding info the load fails with 402116. Setting isBidding first makes the request
    * and every later report carry bidding=true, and makes getPrice use the base price. An
    * exception thrown during loadNativeAd becomes a failed load, and isBidding and adItem stay
    * set.
    */
   @Override
   public void onAdLoaded(AdItem2 adItem, long loadDuration) {
      if (adItem != null && adItem.getBiddingInfo() != null) {
         try {
            this.isBidding = true;
            this.adItem = adItem;
            this.loadNativeAd(adItem.getBiddingInfo().getToken());
         } catch (Exception e) {
            this.onLoadResult((new LoadResult()).setMessage(Base64CipherKt.decode(new byte[]{}, 160)).setCode(402116).setSuccess(false).setSource(PlatformIds.GDT));
         }
      } else {
         this.onLoadResult((new LoadResult()).setMessage(StringDecoder.decode(new byte[]{}, 129)).setCode(402116).setSuccess(false).setSource(PlatformIds.GDT));
      }

   }
}

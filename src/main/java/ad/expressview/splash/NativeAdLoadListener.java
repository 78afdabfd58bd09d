/*
 * Turns the ad SDK's load result for one AdItem into an AdSlot that the rest of the program
 * renders. On success, only the first NativeResponse is used. Its mark bitmap, icon, texts and
 * app-status button text are copied into the slot, and its media is set according to the material
 * mode. The listener then attaches the close and view-binding callbacks, asks the item to render,
 * and stores the slot in the manager's mNativeBeans under the item id. A no-ad error, an empty
 * result or missing images become failure or error notifications on the item. Clicks and
 * impressions are forwarded to the item unchanged.
 */
package ad.expressview.splash;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import app.image.cache.ImageLoader;
import app.ad.log.Logger;
import ad.open.manager.AdItem;
import app.ads.core.sdk.AdManager;
import app.ads.core.view.AdSlot;
import app.text.codec.cipher.decoder.StringCipher;
import app.crypto.text.StringDecoder;

/**
 * Holds the manager and the item so that the AdCloseCallback and ViewBinderCallback built in
 * onADLoaded can reach both of them through this listener.
 */
public class NativeAdLoadListener implements NativeAdListener {

    public final NativeAdManager nativeAdManager;
    public final AdItem adItem;

    public NativeAdLoadListener(NativeAdManager nativeAdManager, AdItem adItem) {
        this.nativeAdManager = nativeAdManager;
        this.adItem = adItem;
    }

    @Override
    public void onNoAD(final AdError error) {
        Logger.logDebug(StringCipher.decode(new byte[]{}, 200), StringCipher.decode(new byte[]{}, 101) + error.getErrorCode() + StringDecoder.decode(new byte[]{}, 118) + error.getErrorMsg());
        // The numeric SDK error code is turned into a string for the failure report, next to the
        // SDK's own message.
        adItem.notifyFailure(StringCipher.decode(new byte[]{}, 44), "", "" + error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onADLoaded(final List<NativeResponse> nativeResponses) {
        // Loaded is reported before the list is checked, so a null or empty list produces a loaded
        // notification followed by a failure one.
        adItem.notifyLoaded();
        if (null != nativeResponses && nativeResponses.size() > 0) {
            // Any responses after the first are ignored.
            final NativeResponse nativeResponse = nativeResponses.get(0);
            final AdSlot nativeAdSlot = new AdSlot(AdManager.getInstance().getApplication(), adItem);
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                // The mark image loads asynchronously, so the bitmap may reach the slot after
                // notifyRender has already run. On error only a log is written and the slot keeps
                // no mark bitmap.
                ImageLoader.sharedInstance().loadWithDefaultPriority(AdManager.getInstance().getApplication(), nativeResponse.getAdMarkUrl(), new ImageLoader.Listener() {
                @Override
                public void onSuccess(String sImageUrl, Bitmap sBitmap) {
                    nativeAdSlot.setAdMarkBitmap(sBitmap);
                }
                @Override
                public void onError(String sImageUrl, String sMessage) {
                    Log.e(StringCipher.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 202));
                }
                });
            }
            String sIconUrl = nativeResponse.getIconUrl();
            if (null != sIconUrl) {
                nativeAdSlot.setIconUrl(sIconUrl);
            }
            nativeAdSlot.setNativeResponse(nativeResponse);
            nativeAdSlot.setTitle(nativeResponse.getTitle());
            nativeAdSlot.setDescription(nativeResponse.getDesc());
            // Status 0 and status 1 each get their own button text; every other status value
            // shares a third text.
            int sAppStatus = nativeResponse.getAPPStatus();
            switch (sAppStatus) {
                case 0:
                    nativeAdSlot.setButtonText(StringDecoder.decode(new byte[]{}, 197));
                    break;
                case 1:
                    nativeAdSlot.setButtonText(StringCipher.decode(new byte[]{}, 147));
                    break;
                default:
                    nativeAdSlot.setButtonText(StringCipher.decode(new byte[]{}, 22));
                    break;
            }
            // The close listener is attached before any render call, so a close after rendering
            // always reaches AdCloseCallback and clears this item's map entries.
            adItem.setCloseListener(new AdCloseCallback(this));
            // View registration is deferred: the rendering side calls bind with its inflated view,
            // and only then is the SDK response attached to a container.
            nativeAdSlot.setViewBinder(new ViewBinderCallback(this, nativeAdSlot));
            int sMaterialMode = nativeResponse.getMaterialMode();
            //支持1图和组图和视频样式
            switch (sMaterialMode) {
                // In video mode the image list is copied only when its first entry is non-null.
                // The slot is rendered even with no images, because the video view carries the
                // content.
                case 4:
                    if (null != nativeResponse.getImgUrl() && nativeResponse.getImgUrl().size() > 0 && null != nativeResponse.getImgUrl().get(0)) {
                        nativeAdSlot.setImageUrls(nativeResponse.getImgUrl());
                    }
                    nativeAdSlot.setTypeLabel(StringDecoder.decode(new byte[]{}, 47));
                    NativeVideoView videoView = new NativeVideoView(AdManager.getInstance().getApplication());
                    nativeAdSlot.setVideoView(videoView);
                    // Relays SDK playback events to whatever video listener the slot holds at that
                    // moment. The listener is checked for null on every event because it may be
                    // set only after rendering. A start event is reported as a load followed by
                    // start-play, a play event as continue-play, and a cached event is only
                    // logged.
                    videoView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoStart() {
                            Logger.logInfo(StringCipher.decode(new byte[]{}, 96), StringCipher.decode(new byte[]{}, 39));
                            if (null != nativeAdSlot.getVideoListener()) {
                                nativeAdSlot.getVideoListener().onVideoLoad();
                                nativeAdSlot.getVideoListener().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            Logger.logInfo(StringCipher.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 90));
                            if (null != nativeAdSlot.getVideoListener()) {
                                nativeAdSlot.getVideoListener().onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.logInfo(StringCipher.decode(new byte[]{}, 85), StringCipher.decode(new byte[]{}, 6));
                            if (null != nativeAdSlot.getVideoListener()) {
                                nativeAdSlot.getVideoListener().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoError(VivoAdError error) {
                            Logger.logMessage(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 76) + error.getCode() + StringCipher.decode(new byte[]{}, 217) + error.getMsg());
                            if (null != nativeAdSlot.getVideoListener()) {
                                nativeAdSlot.getVideoListener().onVideoAdError(error.getCode(), error.getMsg());
                            }
                        }

                        @Override
                        public void onVideoCompletion() {
                            Logger.logMessage(StringCipher.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 32));
                            if (null != nativeAdSlot.getVideoListener()) {
                                nativeAdSlot.getVideoListener().onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoCached() {
                            Logger.logMessage(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 35));
                        }
                    });
                    Logger.logInfo(StringCipher.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 61) + adItem.getId());
                    adItem.notifyRender(nativeAdSlot);
                    break;
                // Image mode: a null or empty list gives an error and returns before the slot is
                // stored at the end of this method. Otherwise the label depends on the count, for
                // example one for 3 URLs and another for exactly 1.
                case 1:
                    if (null == nativeResponse.getImgUrl() || nativeResponse.getImgUrl().size() <= 0)
                    {
                        adItem.notifyError(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 64));
                        return;
                    }
                    else
                    {
                        if (nativeResponse.getImgUrl().size() > 1 )
                        {
                            nativeAdSlot.setTypeLabel(StringDecoder.decode(new byte[]{}, 83));
                        } 
                        else if (nativeResponse.getImgUrl().size() == 1)
                        {
                            nativeAdSlot.setTypeLabel(StringDecoder.decode(new byte[]{}, 253));
                        }
                        nativeAdSlot.setImageUrls(nativeResponse.getImgUrl());
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 243), StringCipher.decode(new byte[]{}, 91) + adItem.getId());
                        adItem.notifyRender(nativeAdSlot);
                    }
                    break;
                default:
                    // For one ad type a label is set first, but a non-empty image list below
                    // overwrites it with a count-based label.
                    if (TextUtils.equals(adItem.getAdType(), StringCipher.decode(new byte[]{}, 18))) {
                        nativeAdSlot.setTypeLabel(StringCipher.decode(new byte[]{}, 97));
                    }
                    // Without a usable first image the load fails, except for one ad type, which
                    // falls through and is rendered without images.
                    if (null == nativeResponse.getImgUrl() || nativeResponse.getImgUrl().size() <= 0 || null == nativeResponse.getImgUrl().get(0)) {
                        if (!TextUtils.equals(adItem.getAdType(), StringCipher.decode(new byte[]{}, 117))) {
                            Logger.logInfo(StringDecoder.decode(new byte[]{}, 167), StringCipher.decode(new byte[]{}, 22));
                            adItem.notifyFailure(StringCipher.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 204), "", "");
                            return;
                        }
                    } else {
                        if (nativeResponse.getImgUrl().size() > 1) {
                            nativeAdSlot.setTypeLabel(StringCipher.decode(new byte[]{}, 199));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            nativeAdSlot.setTypeLabel(StringCipher.decode(new byte[]{}, 218));
                        }
                        nativeAdSlot.setImageUrls(nativeResponse.getImgUrl());
                    }
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 173), StringCipher.decode(new byte[]{}, 77) + adItem.getId());
                    adItem.notifyRender(nativeAdSlot);
                    break;
            }
            // The slot is stored only after a render call; both early returns skip this step. The
            // entry is removed again by AdCloseCallback or clearTimeOutAd.
            nativeAdManager.mNativeBeans.put(adItem.getId(), nativeAdSlot);
        } else {
            // Reached when the SDK delivers a null or empty response list.
            Logger.logInfo(StringCipher.decode(new byte[]{}, 79), StringCipher.decode(new byte[]{}, 139));
            adItem.notifyFailure(StringDecoder.decode(new byte[]{}, 202), StringCipher.decode(new byte[]{}, 124), "", "");
        }
    }

    @Override
    public void onClick(final NativeResponse nativeResponse) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 203), StringCipher.decode(new byte[]{}, 238));
        // A click is forwarded to the item; the response argument itself is not used.
        adItem.notifyClicked();
    }

    @Override
    public void onAdShow(final NativeResponse nativeResponse) {
        Logger.logDebug(StringCipher.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 110));
        // An impression is forwarded to the item; the response argument itself is not used.
        adItem.notifyShown();
    }
}

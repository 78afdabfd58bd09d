/*
 * Loads native ads through the ad SDK and attaches a loaded ad's views to it. loadAD may hold back
 * the very first load until three seconds after SDK initialisation. loadNativeAD then starts an
 * SDK load with a NativeAdLoadListener, which fills mNativeBeans. Later, ViewBinderCallback calls
 * registerView, which wraps the ad view in a VivoNativeAdContainer and registers it with the
 * response. For video ads a single tracked tVideoView is paused, resumed, released or dropped by
 * the lifecycle methods and closeMsg. onResume also runs automatically when the activity captured
 * in registerView resumes. The three SparseArrays are all keyed by AdItem id.
 */
package ad.expressview.splash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.hlzj.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import app.ad.log.Logger;
import app.ad.log.MainHandler;
import app.ad.util.AdViewUtil;
import ad.open.manager.AdItem;
import app.ads.core.sdk.AdManager;
import app.ads.core.view.AdSlot;
import ad.view.helper.AdSdkInitializer;
import app.text.codec.cipher.decoder.StringCipher;
import app.crypto.text.StringDecoder;

public class NativeAdManager {
    private static final String TAG = null;
    /**
     * Package-private so that NativeAdLoadListener can add slots and AdCloseCallback can remove
     * them.
     */
    SparseArray<AdSlot> mNativeBeans = new SparseArray<>();
    /**
     * Views per item id; clearTimeOutAd recycles the entry before removing it, and closing removes
     * it without recycling.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Items whose video ad was registered together with a video view; entries are dropped in
     * clearTimeOutAd.
     */
    private SparseArray<AdItem> msgParams = new SparseArray<AdItem>();
    private Activity currentActivity;
    /**
     * Only one video view is tracked, so registering a later video ad replaces the earlier
     * reference.
     */
    private NativeVideoView tVideoView;
    /**
     * Cleared on the first loadAD call, whether or not that call ends up delayed.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;
    /**
     * Set by the one-time layout check in registerView and reset whenever video is closed or
     * destroyed; it decides whether onResume pauses before starting.
     */
    public boolean isQQVideo;

    public NativeAdManager() {
        // Of all the lifecycle events, only resume acts, and only for the activity captured by the
        // latest registerView call, so other screens never restart the video.
        AdManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });

    }

    /**
     * If the slot has no response, a failure is reported and nothing is attached. If the group
     * already has a parent, the container takes the group's place there, using the caller's layout
     * params or the group's own, and the group moves inside it. If it has no parent, the group's
     * children move into the container, which is added back into the group at full width and
     * centred.
     */
    final void registerView(ViewGroup group, List<View> nativeViews, final AdItem nativeAdItem, ViewGroup.LayoutParams layoutParams, final AdSlot nativeAdSlot) {
        NativeResponse nativeResponse = (NativeResponse) nativeAdSlot.getNativeResponse();
        if (nativeResponse == null) {
            nativeAdItem.reportFailure(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 20), "", "");
            return;
        }

        // Captured here so that the resume callback can match the activity that actually shows
        // this ad.
        currentActivity = AdManager.getInstance().getCurrentActivity();

        final VivoNativeAdContainer mNativeContainer = new VivoNativeAdContainer(AdManager.getInstance().getApplication());
        ViewGroup sV = (ViewGroup) group.getParent();
        if (sV != null) {
            if (null == layoutParams) {
                layoutParams = group.getLayoutParams();
            }
            sV.removeView(group);
            sV.addView(mNativeContainer, layoutParams);
            mNativeContainer.addView(group, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        } else {
            List<View> otV = new ArrayList<>();
            List<ViewGroup.LayoutParams> oV = new ArrayList<>();
            // Children and their params are copied into lists first, because removing children
            // while walking the group would shift the indices.
            for (int i = 0; i < group.getChildCount(); i++) {
                otV.add(group.getChildAt(i));
                oV.add(group.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < otV.size(); i++) {
                try {
                    View v = otV.get(i);
                    group.removeView(v);
                    mNativeContainer.addView(v, oV.get(i));
                } catch (Exception e) {
                    Logger.logMessage(StringCipher.decode(new byte[]{}, 20), StringCipher.decode(new byte[]{}, 44) + e.getMessage());
                }
            }

            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.CENTER;
            group.addView(mNativeContainer, flp);
        }
        if (TextUtils.equals(nativeAdSlot.getMediaType(), StringCipher.decode(new byte[]{}, 124))) {
            // The video path applies only to one media type, and only if the slot actually holds a
            // video view.
            final NativeVideoView sNativeVideoView = (NativeVideoView) nativeAdSlot.getVideoView();
            if (sNativeVideoView != null) {
                tVideoView = sNativeVideoView;
                sNativeVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on first layout, so the class check runs
                        // only once. It runs only if a view with the given id is found inside the
                        // container, and then looks at the container's first child's class name.
                        sNativeVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        final View naSlotView = mNativeContainer.findViewById(R.id.g4j);
                        if (mNativeContainer.getChildCount() > 0 && naSlotView != null) {
                            ViewGroup sViewGroup = (ViewGroup) mNativeContainer.getChildAt(0);
                            String sClassStr = sViewGroup.getClass().getName();
                            if (sClassStr.contains(StringDecoder.decode(new byte[]{}, 238))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                msgParams.put(nativeAdItem.getId(), nativeAdItem);
                // Registering with the video view lets the SDK drive playback inside the
                // container.
                nativeResponse.registerView(mNativeContainer, mNativeContainer, sNativeVideoView);
            } else {
                nativeResponse.registerView(mNativeContainer, mNativeContainer);
            }
        } else {
            nativeResponse.registerView(mNativeContainer, mNativeContainer);
        }
    }

    public void clearTimeOutAd(AdItem nativeAdItem) {
        int sAdId = nativeAdItem.getId();
        mNativeBeans.remove(sAdId);
        msgParams.remove(sAdId);
        // The view is recycled while it can still be looked up, and only then removed from the
        // map.
        AdViewUtil.recycleView(mNativeViews.get(sAdId));
        mNativeViews.remove(nativeAdItem.getId());
    }

    public void closeMsg(AdItem nativeAdItem) {
        // The item argument is not used: closing always stops and releases the single tracked
        // video view. It also sets the field to null so that later lifecycle calls do nothing.
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 89), StringCipher.decode(new byte[]{}, 56));
        }
        isQQVideo = false;
    }

    public void loadAD(final AdItem nativeAdItem) {

        Logger.logInfo(StringCipher.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 73) + nativeAdItem.getId() + StringDecoder.decode(new byte[]{}, 195) + nativeAdItem.getAdType());
        //第一次开屏先进行定时等待，后续开屏不等待
        if (isFirstTime) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 126), StringCipher.decode(new byte[]{}, 152));
            isFirstTime = false;
            //固定时间间隔加载广告
            //SDK初始化结束的时间
            long onInitSdkSuccessTime = AdSdkInitializer.getInstance().getInitTime();
            long nowTime = System.currentTimeMillis();
            long gapTime = nowTime - onInitSdkSuccessTime;
            // Example: initialisation at 10,000 ms and the first call at 11,200 ms give a gap of
            // 1,200, so the load is posted 1,800 ms later, at 13,000. A gap of 3,000 or more, or
            // of zero or less, loads at once.
            if (gapTime < (long) 3 * 1000 && gapTime > 0) {
                //需要等待一定时间再拉起广告
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 91), StringCipher.decode(new byte[]{}, 24));
                        loadNativeAD(nativeAdItem);
                    }
                }, (long) 3 * 1000 - gapTime);
                return;
            }
        }
        loadNativeAD(nativeAdItem);
    }

    public void loadNativeAD(final AdItem nativeAdItem) {
        String esp3 = nativeAdItem.getParam(StringDecoder.decode(new byte[]{}, 108));
        // When this item parameter equals one specific value, the load is skipped without any
        // notification to the item.
        if (TextUtils.equals(esp3, StringDecoder.decode(new byte[]{}, 226))) {
            return;
        }
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 54) + nativeAdItem.getId() + StringCipher.decode(new byte[]{}, 49) + nativeAdItem.getAdType());
        NativeAdParams.Builder builder = new NativeAdParams.Builder(nativeAdItem.getCodeId());
        // Each load gets its own listener bound to this manager and item, so results are
        // attributed by item id.
        VivoNativeAd vivoNativeAd = new VivoNativeAd(AdManager.getInstance().getContext(), builder.build(), new NativeAdLoadListener(this,nativeAdItem));
        vivoNativeAd.loadAd();
    }


    public void onDestroy() {
        // The video view is released but the field keeps its reference; only closeMsg sets it to
        // null.
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {

            Logger.logInfo(StringCipher.decode(new byte[]{}, 146), StringCipher.decode(new byte[]{}, 194));
            tVideoView.pause();
        }
    }

    public void onResume() {
        if (tVideoView != null) {

            Logger.logInfo(StringCipher.decode(new byte[]{}, 180), StringCipher.decode(new byte[]{}, 184) + isQQVideo);
            try {
                // When isQQVideo is false, the view is paused and then started; when it is true,
                // it is only started. Any throwable is printed and otherwise ignored.
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}

/*
 * Plays a rewarded video ad inside a template-built view tree and decides when the reward is
 * granted, when the skip and countdown controls change, and what happens on completion, skip, back
 * press or click. setAdData copies the ad's settings into fields, binds the named template views
 * through bindViews and starts the container video; from then on videoListener drives exposure,
 * progress, stall detection and reward. Clicks arrive through process (template events), the
 * ViewCallback methods and the close dialog's action codes, and all end in reportAdClick,
 * reportAndJump or handleAdClick, which open the ad and report. Flags such as rewardVerified,
 * skipShown, videoEnded, playFinished and startReported keep each listener callback and report
 * from firing twice, and startTime keys the delayed exposure entry that TimerManager holds.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dialog.icon.Builder;
import com.vivo.ad.model.AdExtra;
import com.vivo.ad.model.AdImage;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdInfo3;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.nnative.NativeShowNotifier;
import com.vivo.mobilead.parser.SdkConfig;
import com.vivo.mobilead.player.VideoPlayListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.messages.CodeMessages;
import com.vivo.mobilead.unified.base.vaf.ViewCallback;
import com.vivo.mobilead.unified.base.vaf.VafLayoutUtils;
import com.vivo.mobilead.unified.base.view.AdImageView;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.vaf.widget.NativeAdTemplate;
import com.vivo.mobilead.unified.base.virtualview.widget.RatingView;
import com.vivo.mobilead.unified.base.vaf.widget.VideoControlBar;
import com.vivo.mobilead.unified.base.view.AdInfoLayout;
import com.vivo.mobilead.unified.base.view.CountdownDialogView;
import com.vivo.mobilead.unified.base.view.PlainDialogView;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogView;
import com.vivo.mobilead.unified.base.view.dialog.action.ActionListener;
import com.vivo.mobilead.unified.base.view.dialog.item.DialogItem;
import com.vivo.mobilead.unified.base.view.web.AdViewController;
import com.vivo.mobilead.unified.base.view.reward.web.WebListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdActionUtils;
import com.vivo.mobilead.util.AdCheckUtils;
import com.vivo.mobilead.util.AdHelper;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.JumpUtils;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.ModeUtils;
import com.vivo.mobilead.util.PositionUtils;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.SignatureUtils;
import com.vivo.mobilead.util.StatsReporter;
import com.vivo.mobilead.util.TimerManager;
import com.vivo.mobilead.util.TypeUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ValidUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.text.StringDecoder;
import codec.text.runtime.strings.decoder.TextDecoder;

import org.json.JSONObject;

/**
 * Implements IEventProcessor so template events reach process once bindViews registers this view
 * with the event manager, and ViewCallback so the NativeAdTemplate found in bindViews can deliver
 * clicks, slides and area clicks to the onTemplate methods.
 */
public class RewardVideoView extends BaseRewardView implements IEventProcessor,
        ViewCallback {
    /**
     * Milliseconds, copied from the total passed to onProgress; onVideoCompleted reads it only
     * when videoPlayer is null, for example after releaseVideo.
     */
    public long duration;// 视频时长
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardAdListener;
    public ViewBase endCardView;
    public VideoControlBar videoPlayer;
    public AdTextView interactView;
    private NativeText titleText;
    private NativeImage titleIcon;
    private NativeImage coverImage;
    private NativeText skipButton;
    private NativeText countdownText;
    private NativeLine divider;
    public NativeAdTemplate adTemplateView; // 广告模板视图
    public AdImageView nativeAdView;
    /**
     * Set by setAdData; most methods dereference it without a null check, so setAdData must run
     * before playback or any click path.
     */
    public AdItem2 adModel; // 广告数据对象
    public BackUrlInfo backUrlInfo;
    /**
     * Replaced by a new single-thread executor on each call of startExposureCheck; shut down by
     * its own task once playback has moved, or by stopPlayback.
     */
    private ScheduledExecutorService scheduledExecutor;
    public String sourceAppend;
    /**
     * Makes onPlayEnd send its played-duration report only on the first call.
     */
    private boolean completed;
    public int ecpm;
    /**
     * Return value of AdActionUtils.openAd from the last reportAdClick; attached to later click
     * reports by reportClick, reportEvent and the generic action branch of process.
     */
    public int clickCount;
    /**
     * Read by onPlayStateChanged: with focus the player resumes at once, without it the resume is
     * deferred through pendingPause.
     */
    private boolean windowFocused; // 窗口焦点状态
    public String requestId;
    /**
     * Source id of the bound NativeAdTemplate, set in bindViews and sent with exposure, monitor
     * and click reports; stays null when the template view is missing.
     */
    private String actionId;
    /**
     * Screen coordinates of the latest touch, recorded in dispatchTouchEvent and used by
     * handleAdClick instead of the coordinates passed in.
     */
    private int rawTouchX;
    private int rawTouchY;
    /**
     * Text from the ad extra, set in bindVideo; an empty value forces playDuration to 0 there, and
     * onPlayEnd sends it with the played-duration report.
     */
    private String endCardText;
    public boolean playFinished;// 播放完了
    /**
     * Selects when exposure is reported: 0 reports onAdShow at video start and runs loadVideoAd
     * once playback moves; 1 runs onAdExposed once playback moves; 2 runs onAdExposed at video
     * start; 3 runs onAdExposed on the first pre-draw. Set from the ad info, then forced to 0 by
     * bindVideo unless the ad type is 9 with end-card text.
     */
    private int playDuration;
    /**
     * Set only by onVideoError; while true onResume does nothing, and the skip path shows the
     * close dialog instead of ending playback.
     */
    private boolean videoEnded;// 播放出错了
    private boolean pendingEndCard;
    /**
     * True between onDialogShowed and onDialogDismiss; onResume will not restart playback while it
     * is set.
     */
    public boolean isDialogShowing;
    /**
     * From flag 3 of the ad's type code; decides in onVideoCompletionV2 whether an unrewarded skip
     * always asks through the close dialog.
     */
    public boolean isVideoVertical;
    /**
     * Set when playback must resume later from lastPosition: after an offline error or a state
     * change without window focus. Cleared by onWindowFocusChanged or onResume when they act on
     * it.
     */
    private boolean pendingPause;
    private FeedbackDialog dialog; // 广告反馈弹窗
    private long lastPosition;
    public long currentPosition;// 当前播放的时间
    /**
     * From AdHelper.isBrowser in setAdData; browser ads keep the user in this view on click and
     * back instead of leaving for a landing page.
     */
    private boolean isBrowserAd = false;
    /**
     * Set from the ad info and also used as the mute state: true mutes both players, and the mute
     * action in process flips it.
     */
    public boolean isDownloadAd = false;
    /**
     * Set when playback has ended through handlePlayEnd; afterwards onClickVideo no longer changes
     * the info text.
     */
    private boolean isClicked = false;
    /**
     * Set when the container page fails for a non-horizontal ad; with pageReady it selects
     * showSkipButton or onEndCardShow in updatePlayState.
     */
    private boolean rewardTriggered = false;
    private boolean pageReady = false;
    // 是否可以获得奖励
    public volatile boolean rewardVerified = false;
    /**
     * Set once the skip threshold in onProgress is crossed or the video fails; it stops the
     * threshold check from running again.
     */
    private boolean skipShown = false;
    public boolean pageShown = false;
    /**
     * Percent of the video after which the controls switch; defaults to 80 and is replaced from
     * the ad info in setAdData.
     */
    private int skipDelayPercent = 80;
    /**
     * Used in onProgress as the number of progress callbacks between stall checks; it must be
     * nonzero because the tick count is taken modulo this value.
     */
    private int skipSeconds = 5;
    /**
     * Seconds of playback after which the reward is granted in onProgress; 0 grants it as soon as
     * the video starts, and updateRemainTime caps the countdown at this value.
     */
    private int maxSkipSeconds = 30;
    /**
     * Counts onProgress callbacks so the stall check runs on every skipSeconds-th one.
     */
    private int progressTicks = 0;
    /**
     * Playback position at the previous stall check; starts at 0, so the first check also fails if
     * playback is still under one second.
     */
    private long lastCheckPosition = 0L;
    /**
     * Seconds shown at the start of the countdown, computed by updateRemainTime when the video is
     * prepared.
     */
    private int countdownSeconds = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds, from the ad info; when above 0, updatePlayState delays showing the container's skip
     * button by this much.
     */
    private long endCardDelay = 0L;
    /**
     * Gate for process: while false every template event is swallowed. startTimer sets it,
     * resetFlags clears it.
     */
    private boolean canPlay = false;
    /**
     * The mute toggle in process is ignored while this is false; stopPlayback sets it back to
     * true.
     */
    private boolean canReplay = true;
    /**
     * Lets the VIDEO_START stats event go out only once even if onVideoStart fires again.
     */
    private boolean startReported = false;
    /**
     * Recorded by updatePlayState from its close argument; onBackPressed only restores the video
     * for a browser ad while it is false.
     */
    private boolean isPausedByUser = false;
    /**
     * From the ad info; when false bindViews hides the player's progress display.
     */
    private boolean progressVisible = true;
    /**
     * Millisecond time of exposure, also used as the key of the delayed exposure entry in
     * TimerManager that closeAd and onDestroy cancel and the click reports remove.
     */
    public long startTime = 0L;

    private Context context;
    private AdContainer videoContainer; // 广告容器
    private int orientation;
    /**
     * True only when the constructor receives orientation 45; it makes the container video loop
     * and changes how page errors and page clicks are handled.
     */
    private boolean isHorizontalVideo;
    private AdInfoLayout adInfoView;
    /**
     * Starts as a plain dialog and is replaced in setAdData by a countdown or plain dialog
     * depending on the ad style.
     */
    private AdDialogView<AdItem2> adDialog;
    public AdViewController videoContainerView;

    /**
     * Passed to AdActionUtils.openAd on click paths; interceptAction handles browser ads and ads
     * with a video end card itself and returns true for them, otherwise it returns false and
     * leaves the action to openAd.
     */
    private AdActionUtils.ActionCallback playListener = new AdActionUtils.ActionCallback() {
        @Override
        public void onActionDone(AdItem2 adItem) {
            // Browser ads stay in this view: the video is paused and the container switches to its
            // end state; other ads open the landing page with clickType 1.
            if (isBrowserAd) {
                updatePlayState(false, 1);
            } else {
                openLandingPage(false, 1);
            }
        }

        @Override
        public boolean interceptAction(AdItem2 adItem) {
            if (isBrowserAd) {
                updatePlayState(false, 1);
                return true;
            }
            if (adItem.hasVideoEndCard()) {
                pendingEndCard = true;
                openLandingPage(false, 1);
                return true;
            }

            AdInfo3 info = adItem.getInfo();
            if (isBrowserAd && info != null && info.getLinkType() == 1) {
                updatePlayState(false, 1);
                return true;
            }
            // An app ad with link type 1, a video end card and no installed package also opens the
            // landing page from here.
            if (info != null
                    && info.getLinkType() == 1
                    && adItem.hasVideoEndCard()
                    && !JumpUtils.isInstalled(context, info.getPkgName())) {
                pendingEndCard = true;
                openLandingPage(false, 1);
                return true;
            }
            return false;
        }
    };

    /**
     * Routes the close and icon dialogs' show event to onDialogShowed, which pauses playback.
     */
    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShowed();
        }
    };

    /**
     * Routes dialog dismissal to onDialogDismiss, which resumes playback unless the video has
     * failed.
     */
    private DialogInterface.OnDismissListener onDismissListener =
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss();
                }
            };

    /**
     * Player callbacks that drive exposure, reward, countdown and stall handling; bindViews and
     * bindVideo attach it to videoPlayer.
     */
    public VideoPlayListener videoListener = new VideoPlayListener() {
        // Ensures the runnable that re-enables event processing near the end of the video is
        // posted only once.
        public boolean delayScheduled = false;
        public Runnable startTimerRunnable = new Runnable() {
            @Override
            public void run() {
                startTimer();
            }
        };

        @Override
        public void onVideoError(int code, int extra, String errorMsg) {
            skipShown = true;
            videoEnded = true;
            startTimer();
            hideControls();
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoError(new VivoAdError(CodeMessages.parseIntCodeF(code), errorMsg));
            }
            VideoControlBar videoControlBar = videoPlayer;
            if (videoControlBar != null) {
                lastPosition = videoControlBar.getCurrentPosition();
            }
            if (!ValidUtils.isNetworkConnected(getContext())) {
                pendingPause = true;
            }
            ReportUtils.report(adModel, 1, sourceAppend, requestId);
        }

        @Override
        public void onVideoPrepared() {
            updateRemainTime();
            setCountdown(countdownSeconds, 0L);
            startTimer();
        }

        @Override
        public void onVideoCompletion() {
            onVideoCompleted();
        }

        @Override
        public void onVideoPause() {
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoPlay();
            }
        }

        @Override
        public void onVideoStart() {
            VideoControlBar videoControlBar = videoPlayer;
            if (videoControlBar != null) {
                videoControlBar.hideCover();
            }
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            if (playDuration == 0) {
                UnifiedVivoRewardVideoAdListener adListener = rewardAdListener;
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }
            if (!rewardVerified && maxSkipSeconds == 0) {
                rewardVerified = true;
                UnifiedVivoRewardVideoAdListener adListener = rewardAdListener;
                if (adListener != null) {
                    adListener.onRewardVerify();
                }
                hideControls();
            }
            ReportUtils.reportVideoStart(adModel, sourceAppend, requestId,
                    String.valueOf(SdkConfig.SdkInfo.sdkId));
            if (!startReported) {
                startReported = true;
                StatsReporter.report(adModel, AdConstants.ReportEvent.VIDEO_START, sourceAppend);
            }
            // Mode 2 reports exposure at video start instead of waiting for the exposure check or
            // pre-draw.
            if (playDuration == 2) {
                onAdExposed();
            }
            updateCountdown();
            startExposureCheck();
        }

        @Override
        public void onPlayStateChanged(int state) {
            VideoControlBar videoControlBar = videoPlayer;
            if (videoControlBar != null && state != 0) {
                if (windowFocused) {
                    videoControlBar.resume();
                } else {
                    lastPosition = videoControlBar.getCurrentPosition();
                    pendingPause = true;
                }
            }
        }

        @Override
        public void onProgress(long position, long total) {
            currentPosition = position;
            duration = total;
            if (total - position <= 500L) {
                resetFlags();
                if (!delayScheduled) {
                    delayScheduled = true;
                    RewardVideoView.this.postDelayed(startTimerRunnable, 500L);
                }
            }
            progressTicks = progressTicks + 1;
            // 定期检查播放进度是否停滞
            if (progressTicks % skipSeconds == 0) {
                if (Math.abs(lastCheckPosition - position) < 1000L) {
                    // A stall stops playback, reports error 40221 to the media listener, shows the
                    // load error and runs the end flow; the return skips the reward and countdown
                    // steps for this tick.
                    stopPlayback();
                    MediaListener listener = mediaListener;
                    if (listener != null) {
                        listener.onVideoError(new VivoAdError(40221,
                                StringDecoder.decode(new byte[]{}, 25)));
                    }
                    VideoControlBar videoControlBar = videoPlayer;
                    if (videoControlBar != null) {
                        videoControlBar.showLoadError();
                    }
                    handlePlayEnd(adModel);
                    return;
                }
                lastCheckPosition = position;
            }
            // Grants the reward once the played whole seconds reach maxSkipSeconds: with 30,
            // position 30000 gives 30 and grants it, position 29999 gives 29 and does not.
            if (!rewardVerified && position / 1000L >= maxSkipSeconds) {
                rewardVerified = true;
                UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
                if (listener != null) {
                    listener.onRewardVerify();
                }
                hideControls();
            }
            if (!rewardVerified) {
                // The countdown shows countdownSeconds minus played seconds, so with 30 and
                // position 12500 it shows 18; it stops updating once the reward is granted.
                setCountdown(countdownSeconds, position / 1000L);
            }
            // Checks the skip threshold one second ahead: total 20000 and 80 percent need
            // (position + 1000) / 20000 above 0.8, so any position over 15000. Rewarded users get
            // the post-reward controls; others see countdown, divider and skip together.
            if (!skipShown && (float) (position + 1000L) / total > skipDelayPercent / 100.0F) {
                skipShown = true;
                if (rewardVerified) {
                    hideControls();
                } else {
                    showEndCard();
                }
            }
        }

        @Override
        public void onPlayEnd() {
            if (!completed) {
                completed = true;
                VideoControlBar videoControlBar = videoPlayer;
                long playedDuration = videoControlBar == null ? 0L : videoControlBar.getPlayedDuration();
                ReportUtils.report(adModel, sourceAppend, requestId,
                        String.valueOf(SdkConfig.SdkInfo.sdkId), playedDuration, endCardText);
            }
        }
    };

    /**
     * Routes the feedback dialog's own callbacks to the same pause and resume handling as the
     * other dialogs.
     */
    private FeedbackDialog.DialogCallback dialogListener = new FeedbackDialog.DialogCallback() {
        @Override
        public void dismiss() {
            onDialogDismiss();
        }

        @Override
        public void onShow() {
            onDialogShowed();
        }
    };

    /**
     * Unregisters itself on the first pre-draw, so mode 3 reports exposure once per attach;
     * returning true lets the draw proceed.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                    if (playDuration == 3) {
                        onAdExposed();
                    }
                    return true;
                }
            };

    /**
     * The dialog is a plain dialog until setAdData picks one from the ad style; the info layout
     * and video container are created here and filled later.
     */
    public RewardVideoView(Context context, AdContainer videoContainer,
        int orientation) {
        super(context);
        this.context = context;
        this.videoContainer = videoContainer;
        this.orientation = orientation;
        this.isHorizontalVideo = orientation == 45;
        adInfoView = new AdInfoLayout(context);
        this.adDialog = new PlainDialogView(context);
        videoContainerView = new AdViewController(context);
    }

    /**
     * Disables event processing in process until startTimer runs.
     */
    private void resetFlags() {
        canPlay = false;
    }

    /**
     * Notifies onAdShow, stamps the current time on this view's tag, on the ad model twice and in
     * startTime, then sends the monitor report and the EXPOSE stats event with this view's
     * on-screen location and notifies NativeShowNotifier.
     */
    private void onAdExposed() {
        UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
        if (listener != null) {
            listener.onAdShow();
        }
        setTag(538120228, Long.valueOf(startTime = System.currentTimeMillis()));
        adModel.setStartTime(startTime);
        adModel.setStartTime2(startTime);
        ReportUtils.reportMonitor(adModel, sourceAppend, requestId,
                String.valueOf(SdkConfig.SdkInfo.sdkId), 1, actionId, playDuration);
        int[] location = PositionUtils.getLocation(this);
        StatsReporter.report(adModel, AdConstants.ReportEvent.EXPOSE, location[0], location[1], location[2],
                location[3], sourceAppend);
        NativeShowNotifier.notifyShown();
    }

    /**
     * Sets one of two fixed texts on the info layout depending on whether a close control is
     * visible; does nothing after the end flow has marked isClicked.
     */
    public void onClickVideo() {
        if (!isClicked && getContext() != null) {
            setAdInfoText(isSkipButtonVisible() ? TextDecoder.decode(new byte[]{}, 30)
                    : TextDecoder.decode(new byte[]{}, 192));
        }
    }

    /**
     * Post-reward control state: countdown and divider get visibility 2 and the skip button
     * visibility 1; each check avoids setting a value it already has.
     */
    public void hideControls() {
        if (countdownText != null && countdownText.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }
        if (divider != null && divider.getVisibility() != 2) {
            divider.setVisibility(2);
        }
        if (skipButton != null && skipButton.getVisibility() != 1) {
            skipButton.setVisibility(1);
        }
    }

    /**
     * Sets the end-card view to visibility 1, the value bindViews also gives it.
     */
    public void showEndCardView() {
        if (endCardView != null) {
            endCardView.setVisibility(1);
        }
    }

    /**
     * Installs a fresh action listener on each call. Codes: 501 closes, 502 resumes, 503 handles
     * an end-card click, 504 closes from the dialog, 505 handles a button click; others are
     * ignored. Show and dismiss are routed to pause and resume.
     */
    public void showCloseDialog() {
        adDialog.setActionListener(
                new ActionListener() {
                    @Override
                    public void onAction(int actionCode,
                            DialogItem dialogItem,
                            AdRequestMode inputType) {
                        AdItem2 adModel1 = adModel;
                        switch (actionCode) {
                            case 501:
                                finishAd();
                                break;
                            case 502:
                                onResume();
                                break;
                            case 503:
                                if (adModel1 != null && dialogItem != null) {
                                    onEndCardClick(dialogItem.getX(),
                                            dialogItem.getY(), actionCode, adModel, inputType);
                                }
                                break;
                            case 504:
                                if (adModel1 != null) {
                                    closeFromDialog();
                                }
                                break;
                            case 505:
                                if (adModel1 != null) {
                                    onClickAction(dialogItem.getX(),
                                            dialogItem.getY(), actionCode, adModel1, inputType);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        adDialog.setOnDismissListener(onDismissListener);
        adDialog.setOnShowListener(onShowListener);
        adDialog.show();
    }

    /**
     * Pre-reward control state once the skip threshold is crossed: countdown, divider and skip
     * button all get visibility 1.
     */
    public void showEndCard() {
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        if (divider != null && divider.getVisibility() != 1) {
            divider.setVisibility(1);
        }
        if (skipButton != null && skipButton.getVisibility() != 1) {
            skipButton.setVisibility(1);
        }
    }

    /**
     * Replaces the info layout's text with a fixed string; does nothing when the layout is absent.
     */
    public void updateCountdown() {
        AdInfoLayout adInfoView = this.adInfoView;
        if (adInfoView == null) {
            return;
        }
        adInfoView.setText(StringDecoder.decode(new byte[]{}, 0));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are taken after the event is dispatched, so they always reflect the newest
        // touch even when children handle it; handleAdClick reads them.
        boolean dispatch = super.dispatchTouchEvent(ev);
        rawTouchX = (int) ev.getRawX();
        rawTouchY = (int) ev.getRawY();
        return dispatch;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and removed on detach, so mode 3 exposure can fire again after
        // a re-attach.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Focus is recorded for onPlayStateChanged; on regaining it a deferred resume is carried
        // out once and pendingPause cleared.
        this.windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            VideoControlBar videoControlBar = videoPlayer;
            if (pendingPause && videoControlBar != null) {
                videoControlBar.resume();
                pendingPause = false;
            }
        }
    }

    @Override
    public boolean process(EventData data) {
        // Returns false only for an incomplete event; every other event returns true, including
        // those swallowed while canPlay is false.
        if (data == null || data.mVB == null || data.mContainer == null) {
            return false;
        }
        if (!canPlay) {
            return true;
        }
        String action = data.mVB.getAction();
        int rawX = data.rawX;
        int rawY = data.rawY;
        int x = data.x;
        int y = data.y;
        String logMessage = TextDecoder.decode(new byte[]{}, 45) + action + TextDecoder.decode(new byte[]{}, 25)
                + data.mView.getVisibility() + StringDecoder.decode(new byte[]{}, 237)
                + data.mVB.decideFinalVisibility();
        VOpenLog.d(StringDecoder.decode(new byte[]{}, 27), logMessage);

        // The click action reads one string field from the action's JSON parameter as extra; a
        // parse failure is logged and leaves extra empty. The listener hears onAdClick before the
        // ad is opened with the tap coordinates and the auto-download flag from the view.
        if (StringDecoder.decode(new byte[]{}, 199).equals(action)) {
            boolean isAutoDl = data.mVB.isAutoDL();
            String extra = "";
            if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                String param = data.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(param)) {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        byte[] bs = new byte[13];
                        bs[0] = 53;
                        bs[1] = 52;
                        bs[2] = 118;
                        bs[3] = 105;
                        bs[4] = 103;
                        bs[5] = 101;
                        bs[6] = 113;
                        bs[7] = 114;
                        bs[8] = 50;
                        bs[9] = 98;
                        bs[10] = 122;
                        bs[11] = 100;
                        bs[12] = 10;
                        extra = JsonParserUtil.getString(StringDecoder.decode(bs, 132), jsonObject);
                    } catch (Exception e) {
                        String errorMessage = "" + e.getMessage();
                        Logger.e(TextDecoder.decode(new byte[]{}, 135), errorMessage);
                    }
                }
            }
            if (rewardAdListener != null) {
                rewardAdListener.onAdClick();
            }
            AdRequestParams adRequestParams = new AdRequestParams()
                    .setAutoDownload(isAutoDl).setRawX(rawX).setRawY(rawY).setX(x)
                    .setY(y).setMode(AdRequestMode.CLICK);

            reportAdClick(null, adRequestParams, extra, actionId, playListener);

        } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
            data.mVB.isAutoDL();
            String actionParam;
            if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                try {
                    JSONObject jsonObject = new JSONObject(data.mVB.getActionParam());
                    byte[] bs = new byte[13];
                    bs[0] = 86;
                    bs[1] = 68;
                    bs[2] = 104;
                    bs[3] = 82;
                    bs[4] = 77;
                    bs[5] = 108;
                    bs[6] = 107;
                    bs[7] = 89;
                    bs[8] = 97;
                    bs[9] = 103;
                    bs[10] = 57;
                    bs[11] = 117;
                    bs[12] = 10;
                    actionParam = JsonParserUtil.getString(StringDecoder.decode(bs, 55), jsonObject);
                } catch (Exception e) {
                    String errorMessage = TextDecoder.decode(new byte[]{}, 44) + e.getMessage();
                    Logger.e(TextDecoder.decode(new byte[]{}, 214), errorMessage);
                    actionParam = "";
                }
            } else {
                actionParam = "";
            }
            AdRequestParams adRequestParams = new AdRequestParams().setRawX(rawX)
                    .setRawY(rawY).setX(x).setY(y)
                    .setClickCount(clickCount).setSourceAppend(sourceAppend)
                    .setRequestId(requestId).setChannel(1).setMode(AdRequestMode.CLICK);
            ReportUtils.report(adModel, adRequestParams, actionParam,
                    String.valueOf(SdkConfig.SdkInfo.sdkId), "", -1, actionId);
        }


        // This action opens the icon dialog only while the cover image is shown. Position 1 or any
        // unknown value centres it, 2 puts it at the bottom, 3 at the top; on a parse error it
        // stays centred with ratio 0. Returning here skips the later action checks.
        if (StringDecoder.decode(new byte[]{}, 195).equals(action)) {
            if (coverImage != null && coverImage.getVisibility() == 1) {
                float clickRatio = 0;
                int gravity = Gravity.CENTER;
                if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                    try {
                        JSONObject object = new JSONObject(data.mVB.getActionParam());
                        String location = JsonParserUtil.getInt(TextDecoder.decode(new byte[]{}, 209), object) + "";
                        switch (location) {
                            case "1":
                                gravity = Gravity.CENTER;
                                break;
                            case "2":
                                gravity = Gravity.BOTTOM;
                                break;
                            case "3":
                                gravity = Gravity.TOP;
                                break;
                            default:
                                gravity = Gravity.CENTER;
                                break;
                        }
                        clickRatio = JsonParserUtil.getFloat(TextDecoder.decode(new byte[]{}, 40), object);
                    } catch (Exception e) {
                        String errorMessage = StringDecoder.decode(new byte[]{}, 193) + e.getMessage();
                        Logger.e(StringDecoder.decode(new byte[]{}, 139), errorMessage);
                    }
                }
                new Builder(context).setAdItem(adModel)
                        .setSourceAppend(sourceAppend)
                        .setOnShowListener(onShowListener)
                        .setOnDismissListener(onDismissListener)
                        .setStyle(gravity, clickRatio).show();
            }
            return true;
        }

        // Replay and pause actions look up the player by name in the event's own view tree, not
        // through videoPlayer.
        if (TextDecoder.decode(new byte[]{}, 200).equals(action)) {
            ViewBase view = data.mContainer.getVirtualView();
            if (view != null) {
                ViewBase view1 = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 65));
                if (view1 instanceof VideoControlBar) {
                    ((VideoControlBar) view1).replay();
                }
            }
        } else if (TextDecoder.decode(new byte[]{}, 32).equals(action)) {
            ViewBase view = data.mContainer.getVirtualView();
            if (view != null) {
                ViewBase view1 = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 20));
                if (view1 instanceof VideoControlBar) {
                    ((VideoControlBar) view1).pause();
                }
            }
        }

        // Mute toggle: isDownloadAd is flipped and the new value passed to setMuted, so true means
        // muted; the placeholder shows its first frame when muted and its second otherwise,
        // matching bindViews. Ignored while canReplay is false.
        if (TextDecoder.decode(new byte[]{}, 242).equals(action)) {
            if (!canReplay) {
                return true;
            }
            ViewBase view = data.mContainer.getVirtualView();
            if (view != null) {
                ViewBase view1 = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 4));
                if (view1 instanceof VideoControlBar) {
                    ((VideoControlBar) view1).setMuted(
                            isDownloadAd = !isDownloadAd);

                    ViewBase bgPlaceholder = view.findViewBaseByName(TextDecoder.decode(new byte[]{}, 158));
                    if (bgPlaceholder instanceof AdImageView) {
                        if (isDownloadAd) {
                            ((AdImageView) bgPlaceholder)
                                    .applyFirstFrame();
                        } else {
                            ((AdImageView) bgPlaceholder)
                                    .applySecondFrame();
                        }
                    }
                }

            }
        } else if (TextDecoder.decode(new byte[]{}, 214).equals(action)) {
            // The two feedback actions send the same monitor report and open the feedback dialog
            // with type 1 or 0.
            ReportUtils.reportMonitor(adModel, sourceAppend);
            showFeedback(1);
        } else if (TextDecoder.decode(new byte[]{}, 211).equals(action)) {
            ReportUtils.reportMonitor(adModel, sourceAppend);
            showFeedback(0);
        } else if (TextDecoder.decode(new byte[]{}, 55).equals(action)) {
            VOpenLog
                    .w(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 67));
            onSkipClicked();
        } else if (StringDecoder.decode(new byte[]{}, 252).equals(action)) {
            VOpenLog.w(TextDecoder.decode(new byte[]{}, 78),
                    TextDecoder.decode(new byte[]{}, 49));
            onBackPressed();
        }
        return true;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener adListener) {
        this.rewardAdListener = adListener;
    }

    // 视频播放后定时检查，位置大于 0 时在主线程上报曝光
    private void startExposureCheck() {
        // Polls every 100 ms from time 0. Once the position is above 0 it posts the exposure step
        // to the main thread and shuts the executor down; under the executor's default policy that
        // cancels the periodic task, so the post happens once per executor.
        final ScheduledExecutorService executor = scheduledExecutor = new ScheduledThreadPoolExecutor(1);
        executor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                VideoControlBar videoControlBar = videoPlayer;
                // Falls back to the last position from onProgress when the player has been
                // released.
                if ((videoControlBar == null ? (int) currentPosition : videoControlBar.getPosition()) > 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (playDuration == 0) {
                                loadVideoAd();
                            }
                            if (playDuration == 1) {
                                onAdExposed();
                            }
                        }
                    });
                    executor.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Closes without the end-card close report.
     */
    private void finishAd() {
        closeAd(false);
    }

    /**
     * Enables event processing in process.
     */
    private void startTimer() {
        canPlay = true;
    }

    /**
     * Grants the reward at most once; returns true only when this call granted it and a listener
     * was notified. The controls switch either way.
     */
    private boolean verifyReward() {
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardAdListener != null) {
                rewardAdListener.onRewardVerify();
                hideControls();
                return true;
            }
            hideControls();
        }
        return false;
    }

    /**
     * True when the skip button has visibility 1 or the container reports its own close control as
     * visible.
     */
    private boolean isSkipButtonVisible() {
        if (this.skipButton != null && this.skipButton.getVisibility() == 1) {
            return true;
        }
        if (this.videoContainerView.isCloseVisible()) {
            return true;
        }
        return false;
    }

    /**
     * Skip handling. Vertical ads close if rewarded, otherwise pause and ask through the close
     * dialog. Other ads end at once if rewarded; unrewarded ones ask only after the skip threshold
     * or an error, and otherwise end playback.
     */
    private void onVideoCompletionV2() {
        if (isVideoVertical) {
            if (rewardVerified) {
                finishAd();
            } else {
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
                showCloseDialog();
            }
        } else {
            if (rewardVerified) {
                stopPlayback();
                handlePlayEnd(adModel);
                return;
            }
            if (skipShown || videoEnded) {
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
                showCloseDialog();
                return;
            }

            stopPlayback();
            handlePlayEnd(adModel);
        }
    }

    /**
     * Sends one report, then exposure. Without video duration, or with duration 0, exposure is
     * reported at once; otherwise startTime is stamped and TimerManager is asked to report it
     * after the duration minus 100, for example 15000 gives 14900, never below 0.
     */
    private void loadVideoAd() {
        AdInfo2 ad = adModel.getAdInfo();
        ReportUtils.report(adModel, sourceAppend, requestId,
                String.valueOf(SdkConfig.SdkInfo.sdkId), 1, actionId);

        if (ad == null || ad.getVideoDuration() == 0) {
            ReportUtils.report(adModel, sourceAppend, requestId,
                    String.valueOf(SdkConfig.SdkInfo.sdkId), 1, actionId, -1);
            int[] location = PositionUtils.getLocation(RewardVideoView.this);
            StatsReporter.report(adModel, AdConstants.ReportEvent.EXPOSE, location[0], location[1], location[2],
                    location[3], sourceAppend);

        } else {
            long l = ad.getVideoDuration();
            if (l == 0) {
                l = 0;
            } else {
                l = l - 100;
            }
            if (l <= 0) {
                l = 0;
            }

            setTag(538120228, Long.valueOf(startTime = System.currentTimeMillis()));
            adModel.setStartTime(startTime);
            adModel.setStartTime2(startTime);
            // A countdown dialog gets the same start time so its timing matches the exposure
            // stamp.
            if (adDialog instanceof CountdownDialogView) {
                ((CountdownDialogView) adDialog).setStartTime(startTime);
            }
            TimerManager.getInstance().schedule(startTime,
                    new SafeRunnable() {
                        @Override
                        public void safelyRun() {

                            ReportUtils.report(adModel, sourceAppend, requestId,
                                    String.valueOf(SdkConfig.SdkInfo.sdkId),
                                    1, actionId, -1);

                            int[] xy = PositionUtils.getLocation(RewardVideoView.this);
                            StatsReporter.report(adModel, AdConstants.ReportEvent.EXPOSE, xy[0], xy[1], xy[2],
                                    xy[3], sourceAppend);
                        }
                    }, l, adModel);
        }
    }

    /**
     * Natural completion: grants the reward if still pending, notifies the media listener, sends a
     * monitor report with position and total (falling back to the stored values without a player),
     * sends VIDEO_END once, then stops and runs the end flow.
     */
    public void onVideoCompleted() {
        if (!rewardVerified) {
            rewardVerified = true;
            if (null != rewardAdListener) {
                rewardAdListener.onRewardVerify();
            }
            hideControls();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        VideoControlBar videoControlBar = videoPlayer;
        int position = videoControlBar == null ? (int) currentPosition : videoControlBar.getPosition();
        int total = videoControlBar == null ? (int) duration : videoControlBar.getDuration();
        ReportUtils.reportMonitor(adModel, position, total, 1, sourceAppend, requestId);
        if (!playFinished) {
            playFinished = true;
            StatsReporter.report(adModel, AdConstants.ReportEvent.VIDEO_END, sourceAppend);
        }
        stopPlayback();
        handlePlayEnd(adModel);
    }

    /**
     * Clears the info layout; called from stopPlayback.
     */
    public void resetAdInfo() {
        AdInfoLayout adInfoView = this.adInfoView;
        if (adInfoView != null) {
            adInfoView.clear();
        }
    }

    public void onSkipClicked() {
        onVideoCompletionV2();
    }

    /**
     * Clears the dialog flag before onResume so playback can restart.
     */
    public void onDialogDismiss() {
        isDialogShowing = false;
        onResume();
    }

    public void closeFromDialog() {
        finishAd();
    }

    /**
     * Sets the dialog flag before pausing so an onResume during the dialog does not restart
     * playback.
     */
    public void onDialogShowed() {
        isDialogShowing = true;
        onPause();
    }

    /**
     * A browser ad not closed by updatePlayState restarts the template and player and restores the
     * video page. Otherwise the template stops, the ad closes with the end-card report and a close
     * click is reported. Exceptions are logged.
     */
    public void onBackPressed() {
        try {
            if (!isPausedByUser && isBrowserAd) {
                NativeAdTemplate adTemplateView = this.adTemplateView;
                if (adTemplateView != null) {
                    adTemplateView.start();
                }
                VideoControlBar videoControlBar = videoPlayer;
                if (videoControlBar != null) {
                    videoControlBar.start();
                }
                showEndCardView();
                videoContainerView.restoreVideoPage();
            } else {
                NativeAdTemplate adTemplateView = this.adTemplateView;
                if (adTemplateView != null) {
                    adTemplateView.stop();
                }
                closeAd(true);
                ReportUtils.reportCloseClick(adModel, sourceAppend);
            }
        } catch (Exception e) {
            String errorMessage = StringDecoder.decode(new byte[]{}, 148) + e.getMessage();
            Logger.e(TextDecoder.decode(new byte[]{}, 178), errorMessage);
        }
    }

    public void hideEndCardView() {
        if (endCardView != null) {
            endCardView.setVisibility(2);
        }
    }

    /**
     * Stops the player and the exposure-check executor and re-enables the mute toggle; any
     * exception from shutting down the executor is ignored.
     */
    public void stopPlayback() {
        canReplay = true;
        resetAdInfo();
        VideoControlBar videoControlBar = videoPlayer;
        if (videoControlBar != null) {
            videoControlBar.stop();
        }
        try {
            ScheduledExecutorService executor = this.scheduledExecutor;
            if (executor != null) {
                executor.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * After this videoPlayer is null, so later position reads fall back to currentPosition and
     * duration and closeAd reports position 0.
     */
    public void releaseVideo() {
        VideoControlBar videoControlBar = videoPlayer;
        if (videoControlBar != null) {
            videoControlBar.stop();
            videoControlBar.setVisibility(2);
            videoPlayer = null;
        }
    }

    /**
     * Whole seconds of the video capped by maxSkipSeconds: 12500 ms with cap 30 gives 12, 45000 ms
     * gives 30.
     */
    private void updateRemainTime() {
        if (null != videoPlayer) {
            countdownSeconds = Math.min(videoPlayer.getDuration() / 1000, maxSkipSeconds);
        }
    }

    @Override
    public void onDestroy() {
        // The three template ratios are reported as 0 when no template was bound.
        double ratioA;
        double ratioB;
        double ratioC;
        if (adTemplateView != null) {
            ratioA = adTemplateView.getRatioA();
            ratioB = adTemplateView.getRatioB();
            ratioC = adTemplateView.getRatioC();
        } else {
            ratioA = 0;
            ratioB = 0;
            ratioC = 0;
        }
        ReportUtils.report(adModel, sourceAppend, ratioA, ratioB, ratioC);
        // Stops playback and the executor, cancels the pending exposure entry keyed by startTime,
        // then releases the container video and the ad container.
        stopPlayback();
        TimerManager.getInstance().cancel(startTime);
        videoContainerView.destroyVideo();
        if (videoContainer != null) {
            videoContainer.release();
        }
    }

    @Override
    public void onStart() {
        // Only updates the info text through onClickVideo.
        onClickVideo();
    }

    @Override
    public void onPause() {
        // Pauses both the template player and the container video and mutes the container
        // regardless of the ad's mute setting.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        videoContainerView.pauseVideo();
        videoContainerView.setVideoMuted(true);
    }

    @Override
    public void onResume() {
        // Does nothing while a dialog is showing or after a video error. A deferred resume first
        // stops the player and seeks back to the saved position.
        if (!isDialogShowing && !videoEnded) {
            VideoControlBar videoControlBar = videoPlayer;
            if (pendingPause && videoControlBar != null) {
                pendingPause = false;
                videoControlBar.stop();
                videoControlBar.seekTo(lastPosition);
            }
            // When the container background is visible its video resumes with the ad's mute state
            // instead of the template player.
            if (!videoContainerView.isBackgroundVisible()) {
                if (videoControlBar != null) {
                    videoControlBar.start();
                }
            } else {
                videoContainerView.resumeVideo();
                videoContainerView.setVideoMuted(isDownloadAd);
            }
        }
    }

    private void updatePlayState(boolean close, int finalClickType) {
        // close is stored for onBackPressed; when false the template player is paused. The
        // template is reset, then the container plays its end sequence.
        try {
            isPausedByUser = close;
            if (!close) {
                VideoControlBar videoControlBar = videoPlayer;
                if (videoControlBar != null) {
                    videoControlBar.pause();
                }
            }
            NativeAdTemplate adTemplateView = this.adTemplateView;
            if (adTemplateView != null) {
                adTemplateView.reset();
            }
            AdViewController adViewController = videoContainerView;
            if (adViewController != null) {
                // With a delay, the container shows its skip button at once only when the page
                // loaded without error, otherwise its end card; the skip button appears again
                // after endCardDelay seconds, for example 3 gives 3000 ms. Without a delay it is
                // shown at once.
                if (endCardDelay > 0L) {
                    if (!rewardTriggered && pageReady) {
                        adViewController.showSkipButton();
                    } else {
                        adViewController.onEndCardShow();
                    }
                    hideEndCardView();
                    videoContainerView.onActionClick();
                    videoContainerView.seekVideo(finalClickType);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoContainerView.showSkipButton();
                        }
                    }, endCardDelay * 1000L);
                } else {
                    hideEndCardView();
                    videoContainerView.onActionClick();
                    videoContainerView.seekVideo(finalClickType);
                    videoContainerView.showSkipButton();
                }
            }
        } catch (Exception e) {
            String errorMessage = TextDecoder.decode(new byte[]{}, 59) + e.getMessage();
            Logger.e(StringDecoder.decode(new byte[]{}, 133), errorMessage);
        }
    }

    private void openLandingPage(boolean video, int clickType) {
        // autoPlay is true only for a non-video open after the video ended by error or finished;
        // the click source picks the alternate string only when playback finished without error.
        // The position falls back to currentPosition without a player.
        String defaultSource = StringDecoder.decode(new byte[]{}, 155);
        boolean autoPlay = !video && (videoEnded || playFinished);
        String clickSource = playFinished && !videoEnded ? StringDecoder.decode(new byte[]{}, 150) : defaultSource;
        int position = videoPlayer == null ? (int) currentPosition : videoPlayer.getPosition();
        JumpUtils.jump(context, adModel, false, false, backUrlInfo,
                sourceAppend, -1, 1, ecpm, autoPlay, clickSource, position, video, clickType);
    }

    public void closeAd(boolean isEndCard) {
        // The listener hears onAdClose before the reports. A plain close reports type 7; an
        // end-card close reports type 16 with a source string chosen like openLandingPage's.
        if (null != rewardAdListener) {
            rewardAdListener.onAdClose();
        }
        int position;
        if (videoPlayer == null) {
            position = 0;
        } else {
            position = videoPlayer.getPosition();
        }
        if (!isEndCard) {
            ReportUtils.report(adModel, sourceAppend, requestId, 1, position, 7);
        } else {
            String defaultSource = TextDecoder.decode(new byte[]{}, 216);
            String closeSource = playFinished && !videoEnded ? TextDecoder.decode(new byte[]{}, 97) : defaultSource;
            ReportUtils.report(adModel, sourceAppend, requestId, -1, position, 16, closeSource, -1,
                    null);
        }
        // Cancels the pending exposure entry and stops playback before finishing the host, which
        // only happens when the context is an Activity.
        TimerManager.getInstance().cancel(startTime);
        stopPlayback();
        final Context ctx = getContext();
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    private void bindTitleAndIcon(ViewBase view, AdItem2 adItem2, Context context) {
        // The title text and icon are looked up inside the title container; without it they keep
        // whatever was bound before.
        ViewBase titleContainer = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 189));
        if (titleContainer != null) {
            ViewBase titleView =
                    titleContainer.findViewBaseByName(TextDecoder.decode(new byte[]{}, 81));
            if (titleView instanceof NativeText) {
                titleText = (NativeText) titleView;
            }
            ViewBase titleIcon =
                    titleContainer.findViewBaseByName(
                            StringDecoder.decode(new byte[]{}, 150));
            if (titleIcon instanceof NativeImage) {
                this.titleIcon = (NativeImage) titleIcon;
            }
        }

        String title = adItem2.getTitle();
        String description = adItem2.getDescription();
        if (description == null) {
            description = "";
        }
        Bitmap iconBitmap = FileCache.getInstance().getBitmap(adItem2.getImageUrl());
        // Without a cached icon the title is prefixed to the description, cut to 4 characters when
        // DeviceUtils.isAsciiText holds and 8 otherwise. Example: title "SuperGame", description
        // "Play now" gives "SupePlay now".
        if (iconBitmap == null && !TextUtils.isEmpty(title)) {
            if (DeviceUtils.isAsciiText(title)) {
                if (title.length() > 4) {
                    title = title.substring(0, 4);
                }
            } else if (title.length() > 8) {
                title = title.substring(0, 8);
            }
            description = title + description;
        }

        setTitleAndImage(description, iconBitmap);

        ViewBase imageIcon = null;
        if (titleContainer != null) {
            imageIcon =
                    titleContainer.findViewBaseByName(
                            TextDecoder.decode(new byte[]{}, 141));
        }
        // The cover image gets a drawable from SignatureUtils only when the template left its
        // source empty; the field keeps it for the visibility check in process.
        if (imageIcon instanceof NativeImage) {
            NativeImage coverImage = (NativeImage) imageIcon;
            this.coverImage = coverImage;
            if (com.vivo.advv.TextUtils.isEmpty(coverImage.getSrc())) {
                Drawable coverDrawable =
                        SignatureUtils.getDrawable(context,
                                TextDecoder.decode(new byte[]{}, 7));
                coverImage.setImageDrawable(coverDrawable, true);
            }
        }
        // The container receives the same combined text and possibly null bitmap as the title
        // views.
        videoContainerView.setCoverImage(description, iconBitmap);
    }

    @Override
    public void setAdData(AdItem2 adItem2, BackUrlInfo backInfo, String adata, int acount, int aorie) {
        this.adModel = adItem2;
        this.backUrlInfo = backInfo;
        this.sourceAppend = adata;
        this.requestId = adItem2.getRequestId();
        this.ecpm = acount;

        this.isBrowserAd = AdHelper.isBrowser(adItem2);
        if (adItem2 != null) {
            if (adItem2.getAdInfo() != null && context != null) {
                // Ad style 1 with any template type except 1 gets the countdown dialog, which is
                // given the start time later in loadVideoAd; every other ad gets the plain dialog.
                boolean isCountdownDialog =
                        adItem2.getAdInfo().getAdStyle() == 1
                                && adItem2.getAdInfo().getTemplateType() != 1;
                if (isCountdownDialog) {
                    adDialog = new CountdownDialogView(context, adItem2.getAdInfo().getCoverUrl());
                } else {
                    adDialog = new PlainDialogView(context);
                }
                isDownloadAd = adItem2.getAdInfo().isDownload();
            }
            if (adDialog != null) {
                adDialog.setAdItem(adItem2);
            }
        }
        resetFlags();

        AdInfo2 adInfo = adItem2.getAdInfo();
        if (adInfo != null) {
            // The vertical flag is bit 3 of the type code, read through JumpUtils.getFlag.
            isVideoVertical = JumpUtils.getFlag(adInfo.getTypeCode(), 3) == 1;
            skipDelayPercent = adInfo.getSkipDelayPercent();
            skipSeconds = adInfo.getSkipSeconds();
            adInfo.prepare();
            maxSkipSeconds = adInfo.getMaxSkipSeconds();
            endCardDelay = adInfo.getEndCardDelay();
            progressVisible = adInfo.isProgressVisible();
            playDuration = adInfo.getPlayDuration();
            isDownloadAd = adInfo.isDownload();
        }
        videoContainerView.setAdData(adItem2, adata, backInfo, acount, aorie);
        bindViews(adItem2, null, context);
        // Browser ads auto-play in the container, horizontal videos loop there, and the container
        // mute state follows isDownloadAd.
        videoContainerView.setVideoAutoPlay(isBrowserAd);
        videoContainerView.setVideoLooping(isHorizontalVideo);
        videoContainerView.setVideoMuted(isDownloadAd);
        if (videoPlayer != null) {
            videoPlayer.setMuted(isDownloadAd);
        }
        videoContainerView.setVideoListener(new WebListener() {
            // Set after the first page-error report so it goes out once per listener.
            private boolean clicked = false;

            @Override
            public void onPageError(String content) {
                // A page error on a horizontal ad only clears pageShown; on other ads it sets
                // rewardTriggered and sends a one-time report.
                if (isHorizontalVideo) {
                    pageShown = false;
                } else {
                    rewardTriggered = true;
                    if (!clicked) {
                        ReportUtils.report(adModel,
                                TextDecoder.decode(new byte[]{}, 126), adata, "");
                        clicked = true;
                    }
                }
            }

            @Override
            public void onPageShown() {
                // pageReady is never cleared in the shown code, so once a page has shown
                // updatePlayState can use the immediate skip button.
                pageShown = true;
                pageReady = true;
            }

            @Override
            public void onPageClick(int x, boolean touched, AdRequestMode mode) {
                // Only horizontal ads report page clicks, with -999 coordinates, ratios 0, action
                // type 6 and flag 1, and then notify onAdClick.
                if (isHorizontalVideo) {
                    AdRequestParams adRequestParams = new AdRequestParams().setRawX(-999)
                            .setRawY(-999).setX(-999).setY(-999).setRatioX(0.0).setRatioY(0.0)
                            .setActionType(6).setFlag(1).setMode(mode);
                    reportEvent(adRequestParams, false, "", -1);
                    if (null != rewardAdListener) {
                        rewardAdListener.onAdClick();
                    }
                }
            }

            @Override
            public void onPageClosed() {
            }

        });
        videoContainerView.startVideo();
    }

    private void handleAdClick(AdRequestParams adr) {
        // Requires a live Activity; type 2 requests auto-play. The coordinates from the last touch
        // replace those passed in, the ad is opened without a callback and the click reported with
        // action type -2.
        final Context ctx = getContext();
        if (!(ctx instanceof Activity)) {
            return;
        }
        if (((Activity) ctx).isFinishing()) {
            return;
        }
        boolean autoPlay = adr.type == 2;

        adr.setSourceAppend(sourceAppend).setRequestId(requestId).setBackUrlInfo(backUrlInfo)
                .setChannel(1).setEcpm(ecpm).setRawX(rawTouchX).setRawY(rawTouchY).setRatioY(0.0)
                .setRatioX(0.0).setAutoPlay(autoPlay);
        AdActionUtils.openAd(ctx, adModel, adr);
        reportEvent(adr, false, StringDecoder.decode(new byte[]{}, 249), -2);
    }

    private void bindViews(AdItem2 adItem2, AdParams adParams, Context context) {
        // Callers in this class pass null for adParams, so sourceAppend keeps the value from
        // setAdData.
        if (adParams != null) {
            sourceAppend = adParams.getSourceAppend();
        }
        if (adParams != null) {
            adParams.getVideoPolicy();
        }
        // Nothing is bound unless the container's view is an IContainer; the event registration
        // and bindVideo then also do not happen.
        View container = videoContainer.getView();
        if (container instanceof IContainer) {
            ViewBase view = ((IContainer) container).getVirtualView();
            if (view != null) {
                endCardView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 49));
                if (endCardView != null) {
                    endCardView.setVisibility(1);
                }
                videoContainerView.bindViews(this, view);

                ViewBase videoView = view.findViewBaseByName(TextDecoder.decode(new byte[]{}, 121));
                if (videoView instanceof VideoControlBar) {
                    // The template player loops and takes the ad extra's colours, CTA text and CTA
                    // colour, the mute state and videoListener.
                    videoPlayer = (VideoControlBar) videoView;
                    videoPlayer.setLooping(true);
                    AdExtra adExtra = adItem2.getExtra();
                    if (adExtra != null) {
                        videoPlayer.setTextColor(adExtra.getTextColor());
                        videoPlayer.setBarColor(adExtra.getBarColor());
                    }
                    videoPlayer.setCtaText(adItem2.getCtaText());
                    videoPlayer.setTextColor(adItem2.getCtaColor());
                    if (!progressVisible) {
                        videoPlayer.setProgressVisible(false);
                    }
                    videoPlayer.setAutoHide(true);
                    videoPlayer.setMuted(isDownloadAd);
                    videoPlayer.setVideoListener(videoListener);
                }
                // Material type 4 shows the body image with two frames; every other type hides it
                // with visibility 2.
                boolean isIAC = TypeUtils.getMaterialType(adItem2) == 4;
                ViewBase bodyView = view.findViewBaseByName(TextDecoder.decode(new byte[]{}, 24));
                if (bodyView instanceof AdImageView) {
                    nativeAdView = (AdImageView) bodyView;
                    if (isIAC) {
                        String url1 = nativeAdView.getFirstSource();
                        String url2 = nativeAdView.getSecondSource();
                        // If either frame source is empty, both fall back to a pair of default
                        // sources.
                        if (com.vivo.advv.TextUtils.isEmpty(url1) || com.vivo.advv.TextUtils.isEmpty(url2)) {
                            url1 = StringDecoder.decode(new byte[]{}, 77);
                            url2 = StringDecoder.decode(new byte[]{}, 13);
                        }
                        Bitmap firstBitmap = SignatureUtils.getBitmap(context, url1);
                        Bitmap secondBitmap = SignatureUtils.getBitmap(context, url2);
                        // Frames are set only when both bitmaps load; the first frame is applied
                        // when muted, the second otherwise, as in process.
                        if (firstBitmap != null && secondBitmap != null) {
                            Bitmap[] bitmaps = new Bitmap[]{firstBitmap, secondBitmap};
                            nativeAdView.setBitmaps(bitmaps);
                        }
                        if (isDownloadAd) {
                            nativeAdView.applyFirstFrame();
                        } else {
                            nativeAdView.applySecondFrame();
                        }
                    } else {
                        bodyView.setVisibility(2);
                    }
                }
                // The remaining views are bound before the template, and the event processor is
                // registered and the container added last, followed by bindVideo.
                bindTitleAndIcon(view, adItem2, context);
                bindSkipViews(view);
                bindTextViews(view, adItem2);
                bindRatingViews(view, adItem2, context);
                videoContainerView.bindAdData(context);
                ViewBase ctaButton = view.findViewBaseByName(TextDecoder.decode(new byte[]{}, 155));
                if (ctaButton instanceof AdTextView) {
                    interactView = (AdTextView) ctaButton;
                    interactView.bindAd(adItem2);
                }
                videoContainerView.initTemplateViews();
                ViewBase tplView = view.findViewBaseByName(TextDecoder.decode(new byte[]{}, 77));
                if (tplView instanceof NativeAdTemplate) {
                    adTemplateView = (NativeAdTemplate) tplView;
                    // The template's source id becomes actionId for reports, and this view becomes
                    // its callback target.
                    actionId = adTemplateView.getSourceId();
                    adTemplateView.setCallback(this);
                    ViewBase staticView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 142));
                    adTemplateView.bind(adModel, staticView);
                }
            }
            if (videoContainer != null) {
                VafContext vafContext = videoContainer.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(container);
                    bindVideo(adItem2);
                }
            }
        }
    }

    public void onClickAction(int clickX, int clickY, int openType, AdItem2 adItem2, AdRequestMode inputType) {
        // Code 505 opens through reportAndJump with playListener and grants the reward; any other
        // code opens through handleAdClick. onAdClick fires in both cases, using the button's
        // auto-download setting.
        boolean autoDownload = ModeUtils.isButtonAutoDownload(adItem2);
        if (openType == 505) {
            AdRequestParams adRequestParams = new AdRequestParams().setAutoDownload(autoDownload)
                    .setActionType(4).setOpenType(1).setFlag(1)
                    .setX(clickX).setY(clickY).setMode(inputType);
            reportAndJump(adRequestParams, false, openType, playListener);
            verifyReward();
        } else {
            AdRequestParams adRequestParams = new AdRequestParams().setAutoDownload(autoDownload)
                    .setActionType(4).setOpenType(1).setFlag(1)
                    .setX(clickX).setY(clickY).setMode(inputType);
            handleAdClick(adRequestParams);
        }
        if (null != rewardAdListener) {
            rewardAdListener.onAdClick();
        }
    }

    private void handlePlayEnd(AdItem2 adItem2) {
        // Stops the template and marks the end. Without a deep link the video is released and the
        // ad either switches state in place (browser), opens the landing page and closes (end
        // card) or shows the container background and reports.
        if (adTemplateView != null) {
            adTemplateView.stop();
        }
        isClicked = true;
        if (TextUtils.isEmpty(adItem2.getDeepLink())) {
            releaseVideo();
            if (isBrowserAd) {
                updatePlayState(true, 2);
            } else if (adItem2.hasVideoEndCard()) {
                openLandingPage(true, 2);
                closeAd(true);
            } else {
                if (endCardView != null) {
                    endCardView.setVisibility(2);
                }
                videoContainerView.showAdBackground();
                ReportUtils.report(adItem2, StringDecoder.decode(new byte[]{}, 154), sourceAppend, "");
            }
        } else {
            // With a deep link the video is released, the deep link opened and the ad closed.
            releaseVideo();
            JumpUtils.jump(getContext(), adItem2, false, false, backUrlInfo,
                    sourceAppend, -1, 1, ecpm, false, "", -1, false);
            finishAd();
        }
    }

    private void bindSkipViews(ViewBase view) {
        // The skip button, divider and countdown start hidden with visibility 2 until the reward
        // or the skip threshold changes them; an empty skip label gets a default text.
        ViewBase skipBtn = view.findViewBaseByName(TextDecoder.decode(new byte[]{}, 197));
        if (skipBtn instanceof NativeText) {
            skipBtn.setVisibility(2);
            skipButton = (NativeText) skipBtn;
            boolean isEmpty = com.vivo.advv.TextUtils.isEmpty(skipButton.getText());
            if (isEmpty) {
                skipButton.setText(TextDecoder.decode(new byte[]{}, 72));
            }
        }

        ViewBase dividerView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 217));
        if (dividerView instanceof NativeLine) {
            dividerView.setVisibility(2);
            divider = (NativeLine) dividerView;
        }

        ViewBase countdownView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 124));
        if (countdownView instanceof NativeText) {
            countdownView.setVisibility(2);
            countdownText = (NativeText) countdownView;
        }
    }

    public void setTitleAndImage(String title, Bitmap bitmap) {
        // Without a bitmap the title icon is hidden; the title text is left untouched when the new
        // text is empty.
        if (bitmap != null) {
            if (titleIcon != null) {
                titleIcon.setBitmap(bitmap);
            }
        } else {
            if (titleIcon != null) {
                titleIcon.setVisibility(2);
            }
        }
        if (titleText == null || TextUtils.isEmpty(title)) {
            return;
        }
        titleText.setText(title);
    }

    private void bindRatingViews(ViewBase view, AdItem2 adItem2, Context context) {
        AdInfo3 adInfo3 = adItem2.getInfo();
        ViewBase ratingView = view.findViewBaseByName(TextDecoder.decode(new byte[]{}, 212));
        ViewBase ratingScore = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 41));
        ViewBase infoLabelView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 170));
        ViewBase authorText = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 35));
        ViewBase authorIcon = view.findViewBaseByName(TextDecoder.decode(new byte[]{}, 52));

        // The score is clamped to 4–5, so 3.2 shows 4, 5.6 shows 5 and 4.5 stays. Template texts
        // and images are filled only when empty. Without app info all five rating and author views
        // are hidden.
        if (adInfo3 != null) {
            float adInfo3Score = adInfo3.getScore();
            if (adInfo3Score < 4) {
                adInfo3Score = 4;
            }
            if (adInfo3Score > 5) {
                adInfo3Score = 5;
            }
            float ratingValue = adInfo3Score;

            if (ratingView instanceof RatingView) {
                ((RatingView) ratingView).setRating(ratingValue);
            }
            if (ratingScore instanceof NativeText) {
                NativeText scoreText = (NativeText) ratingScore;
                if (com.vivo.advv.TextUtils.isEmpty(scoreText.getText())) {
                    scoreText.setText(String.valueOf(ratingValue));
                }
            }
            if (authorText instanceof NativeText) {
                NativeText authorTextView = (NativeText) authorText;
                if (com.vivo.advv.TextUtils.isEmpty(authorTextView.getText())) {
                    String authorTextStr = adInfo3.getAuthor();
                    if (!com.vivo.advv.TextUtils.isEmpty(authorTextStr)) {
                        authorTextView.setText(authorTextStr + StringDecoder.decode(new byte[]{}, 54));
                    }
                }
            }
            if (authorIcon instanceof NativeImage) {
                NativeImage authorImageView = (NativeImage) authorIcon;
                if (com.vivo.advv.TextUtils.isEmpty(authorImageView.getSrc())) {
                    Drawable authorDrawable =
                            SignatureUtils.getDrawable(context,
                                    StringDecoder.decode(new byte[]{}, 214));
                    authorImageView.setImageDrawable(authorDrawable, true);
                }
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (ratingScore != null) {
                ratingScore.setVisibility(2);
            }
            if (infoLabelView != null) {
                infoLabelView.setVisibility(2);
            }
            if (authorText != null) {
                authorText.setVisibility(2);
            }
            if (authorIcon != null) {
                authorIcon.setVisibility(2);
            }
        }
    }

    private void bindVideo(AdItem2 adItem2) {
        // endCardText starts empty and is replaced from the extra when one exists.
        AdExtra adExtra = adItem2.getExtra();
        endCardText = "";

        if (adExtra != null) {
            endCardText = adExtra.getEndCardText();
            VideoControlBar videoControlBar = videoPlayer;
            // With end-card text and a player, styling, mute and listener are applied again and
            // the player resumed and replayed.
            if (!TextUtils.isEmpty(endCardText) && videoControlBar != null) {
                videoControlBar.setTextColor(adExtra.getTextColor());
                videoControlBar.setBarColor(adExtra.getBarColor());
                videoControlBar.setCtaText(adItem2.getCtaText());
                videoControlBar.setTextColor(adItem2.getCtaColor());
                videoControlBar.setMuted(isDownloadAd);
                videoControlBar.setVideoListener(videoListener);
                videoControlBar.resume();
                videoControlBar.replay();
            }
        }

        // Exposure mode is forced to 0 unless the ad type is 9 and end-card text is present.
        if (adItem2.getAdType() != 9 || TextUtils.isEmpty(endCardText)) {
            playDuration = 0;
        }
    }

    private void bindTextViews(ViewBase view, AdItem2 adItem2) {
        ViewBase appNameView = view.findViewBaseByName(TextDecoder.decode(new byte[]{}, 99));
        ViewBase downloadCountView = view.findViewBaseByName(TextDecoder.decode(new byte[]{}, 216));
        ViewBase sizeView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 127));
        ViewBase labelView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 47));
        ViewBase captionView = view.findViewBaseByName(TextDecoder.decode(new byte[]{},
                3));
        ViewBase versionView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 138));

        // Without app info all six app views are hidden; otherwise only empty ones are filled.
        // Size is whole kilobytes by integer division, so 5000000 bytes gives 4882.
        if (!AdCheckUtils.hasAppInfo(adItem2)) {
            if (appNameView != null) {
                appNameView.setVisibility(2);
            }
            if (downloadCountView != null) {
                downloadCountView.setVisibility(2);
            }
            if (sizeView != null) {
                sizeView.setVisibility(2);
            }
            if (labelView != null) {
                labelView.setVisibility(2);
            }
            if (captionView != null) {
                captionView.setVisibility(2);
            }
            if (versionView != null) {
                versionView.setVisibility(2);
            }
        } else {
            AdInfo3 adInfo3 = adItem2.getInfo();
            if (appNameView instanceof NativeText) {
                NativeText appName = (NativeText) appNameView;
                if (com.vivo.advv.TextUtils.isEmpty(appName.getText())) {
                    appName.setText(adInfo3.getAppName());
                }
            }
            if (downloadCountView instanceof NativeText) {
                NativeText downloadCount = (NativeText) downloadCountView;
                if (com.vivo.advv.TextUtils.isEmpty(downloadCount.getText())) {
                    downloadCount.setText(StringDecoder.decode(new byte[]{}, 74) + adInfo3.getDownloadCount());
                }
            }
            if (sizeView instanceof NativeText) {
                NativeText size = (NativeText) sizeView;
                if (com.vivo.advv.TextUtils.isEmpty(size.getText())) {
                    size.setText(adInfo3.getSizeBytes() / 1024L + StringDecoder.decode(new byte[]{}, 51));
                }
            }
            if (labelView instanceof NativeText) {
                NativeText label = (NativeText) labelView;
                if (com.vivo.advv.TextUtils.isEmpty(label.getText())) {
                    label.setText(TextDecoder.decode(new byte[]{}, 38));
                }
            }
            if (captionView instanceof NativeText) {
                NativeText caption = (NativeText) captionView;
                if (com.vivo.advv.TextUtils.isEmpty(caption.getText())) {
                    caption.setText(TextDecoder.decode(new byte[]{}, 195));
                }
            }
            if (versionView instanceof NativeText) {
                NativeText version = (NativeText) versionView;
                if (com.vivo.advv.TextUtils.isEmpty(version.getText())) {
                    version.setText(adInfo3.getVersion());
                }
            }
        }
    }

    private void showFeedback(int feedbackType) {
        // Does nothing without an ad model; each call builds a new dialog with the shared
        // callback.
        if (adModel == null) {
            return;
        }

        dialog = new FeedbackDialog(this.getContext(), adModel, sourceAppend);
        if (dialogListener != null) {
            dialog.setCallback(dialogListener);
        }
        // 不为空并且不在显示状态
        if (dialog != null && !dialog.isShowing()) {
            dialog.showWithType(feedbackType);
        }
    }

    private void reportAndJump(AdRequestParams adr, boolean isVideo, int actionType, AdActionUtils.ActionCallback callback) {
        // Requires a live Activity; type 2 requests auto-play. Opens with the given callback and
        // reports with isVideo and actionType.
        final Context ctx = getContext();
        if (!(ctx instanceof Activity)) {
            return;
        }
        if (((Activity) ctx).isFinishing()) {
            return;
        }
        boolean autoPlay;
        if (adr.type == 2) {
            autoPlay = true;
        } else {
            autoPlay = false;
        }
        adr.setSourceAppend(sourceAppend).setRequestId(requestId).setBackUrlInfo(backUrlInfo)
                .setChannel(1).setEcpm(ecpm).setAutoPlay(autoPlay);
        AdActionUtils.openAd(ctx, adModel, adr, callback);
        reportEvent(adr, isVideo, "", actionType);
    }

    public void onEndCardClick(int clickX, int clickY, int actionType, AdItem2 adItem2, AdRequestMode inputType) {
        // Code 503 opens through reportAndJump with playListener, open type 1 and flag 1, and
        // grants the reward; other codes use open type 2 and flag 2 through handleAdClick. Uses
        // the card's auto-download setting.
        boolean autoDownload = ModeUtils.isCardAutoDownload(adItem2);
        if (actionType == 503) {
            AdRequestParams adRequestParams = new AdRequestParams().setX(clickX)
                    .setY(clickY).setActionType(4)
                    .setOpenType(1).setFlag(1).setMode(inputType)
                    .setAutoDownload(autoDownload);
            reportAndJump(adRequestParams, false, actionType, playListener);
            verifyReward();
        } else {
            AdRequestParams adRequestParams = new AdRequestParams().setX(clickX)
                    .setY(clickY).setActionType(4)
                    .setOpenType(2).setFlag(2).setMode(inputType)
                    .setAutoDownload(autoDownload);
            handleAdClick(adRequestParams);
        }
        if (null != rewardAdListener) {
            rewardAdListener.onAdClick();
        }
    }

    public void setAdInfoText(String text) {
        if (adInfoView != null) {
            adInfoView.setText(text);
        }
    }

    public void setCountdown(long target, long played) {
        // Negative inputs leave the text unchanged; otherwise the view is shown with target minus
        // played, for example 30 and 12 give 18.
        if (target >= 0 && played >= 0) {
            if (countdownText != null) {
                if (countdownText.getVisibility() != 1) {
                    countdownText.setVisibility(1);
                }
                countdownText.setText(StringDecoder.decode(new byte[]{}, 39) + (target - played)
                        + StringDecoder.decode(new byte[]{}, 154));
            }
        }
    }

    @Override
    public void onTemplateClick(ViewBase view, boolean isAd, String param, int rawX, int rawY,
            int x, int y) {
        // Template clicks use mode CLICK and slides use mode VIEW; both go through reportAdClick
        // with actionId and playListener.
        AdRequestParams adRequestParams = new AdRequestParams();
        adRequestParams.setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                .setMode(AdRequestMode.CLICK);
        reportAdClick(null, adRequestParams, param, actionId, playListener);
    }

    @Override
    public void onTemplateSlide(ViewBase view, boolean isAd, String param, int type, double autoDl, int rawX,
            int rawY, int x, int y) {
        AdRequestParams adRequestParams = new AdRequestParams();
        adRequestParams.setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                .setMode(AdRequestMode.VIEW);
        reportAdClick(null, adRequestParams, param, actionId, playListener);
    }

    @Override
    public void onTemplateAreaClick(ViewBase view, AdInfo adInfo, boolean isAd) {
        // Area clicks carry -999 coordinates, the view's action parameter and the template's
        // AdInfo.
        String actionParam = VafLayoutUtils.getActionParam(view);
        AdRequestParams adRequestParams = new AdRequestParams();
        adRequestParams.setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                .setMode(AdRequestMode.VIEW);
        reportAdClick(adInfo, adRequestParams, actionParam, actionId, playListener);
    }

    private void reportAdClick(AdInfo adinfo, AdRequestParams adr, String actionParam, String aid,
            AdActionUtils.ActionCallback callback) {
        // onAdClick fires before the Activity check, so the listener hears the click even when
        // nothing is opened. Action and open types are -1 and auto-play is off; the count returned
        // by openAd is stored before reporting.
        if (null != rewardAdListener) {
            rewardAdListener.onAdClick();
        }
        final Context ctx = getContext();
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            return;
        }
        adr.setActionType(-1).setOpenType(-1).setSourceAppend(sourceAppend).setRequestId(requestId)
                .setBackUrlInfo(backUrlInfo).setChannel(1).setEcpm(ecpm).setAutoPlay(false);
        clickCount = AdActionUtils.openAd(ctx, adModel, adr, callback);
        reportClick(adinfo, adr, actionParam, "", -1, aid);

    }

    public void reportClick(AdInfo adinfo, AdRequestParams requestParams, String sourceAppend,
                            String cancelReportUrl, int actionType, String pageSourceId) {
        StatsReporter.report(adModel, AdConstants.ReportEvent.CLICK, requestParams.downX, requestParams.downY, requestParams.upX, requestParams.upY, -999, -999, -999, -999, adinfo, this.sourceAppend, requestParams.extra);
        requestParams.setSourceAppend(this.sourceAppend).setClickCount(clickCount).setRequestId(this.requestId).setChannel(1);
        ReportUtils.report(adModel, requestParams, sourceAppend, String.valueOf(SdkConfig.SdkInfo.sdkId), cancelReportUrl, actionType, pageSourceId);
        TimerManager.getInstance().remove(startTime);
    }

    public void reportEvent(AdRequestParams adr, boolean isVideo, String pageSourceId, int actionType) {
        // Extra fields apply only to action types 3, 4, 505 and 503 on ad style 1 with a first
        // image. For 505 and 503 a rating count of at least 10 is sent as "10"; for 3 and 4 any
        // positive count goes as is. Example: count 37 gives "10" with 503 and "37" with 4.
        AdInfo adInfo = new AdInfo(adModel.getId());
        adInfo.setClickX(adr.clickX);
        adInfo.setClickY(adr.clickY);
        StatsReporter.report(adModel, AdConstants.ReportEvent.CLICK, adr.downX, adr.downY, adr.upX, adr.upY, -999, -999, -999, -999, adInfo, sourceAppend, adr.extra);
        AdItem2 adItem = adModel;
        Map<String, String> extraMap = new HashMap<>();
        if ((actionType == 3 || actionType == 4 || actionType == 505 || actionType == 503) && adItem != null && adItem.getAdInfo() != null && adItem.getAdInfo().getAdStyle() == 1) {
            List<AdImage> imageList = adItem.getAdInfo().getImages();
            if (imageList != null && imageList.size() > 0) {
                AdImage adImage = imageList.get(0);
                if (adImage != null) {
                    int v = adImage.getRatingCount();
                    if (actionType == 505 || actionType == 503) {
                        if (v >= 10) {
                            String ratingCount = String.valueOf(10);
                            extraMap.put(TextDecoder.decode(new byte[]{}, 162), ratingCount);
                        }
                    } else {
                        if (v > 0) {
                            String ratingCount = String.valueOf(v);
                            extraMap.put(TextDecoder.decode(new byte[]{}, 207), ratingCount);
                        }
                    }
                }
            }
        }
        // 505 adds the value "0" and 503 the value "1", each under its own key, before the report;
        // the pending exposure entry is then removed.
        if (actionType == 505) {
            String showWhenTapEndCard = String.valueOf(0);
            extraMap.put(StringDecoder.decode(new byte[]{}, 143), showWhenTapEndCard);
        } else if (actionType == 503) {
            String showWhenTapEndCard = String.valueOf(1);
            extraMap.put(StringDecoder.decode(new byte[]{}, 199), showWhenTapEndCard);
        }
        adr.setClickCount(clickCount).setSourceAppend(sourceAppend).setRequestId(requestId).setChannel(1);
        ReportUtils.report(adModel, -1, adr, String.valueOf(SdkConfig.SdkInfo.sdkId), isVideo, pageSourceId, -999, extraMap);
        TimerManager.getInstance().remove(startTime);
    }

    @Override
    public void onStop() {
    }

}

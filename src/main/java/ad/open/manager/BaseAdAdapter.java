/*
 * Base class for an ad-network adapter: each request arrives as an AdItem, and its type string
 * picks the format agent (banner, splash, reward video, interstitial, message) that handles it.
 * loadAD may defer the request until the init agent is active or a set delay has passed, then
 * hands it to dispatchToAgent. closeAD, openAD, clearTimeOutAd and dispatchToAgent each turn the
 * type into an index with a hashCode switch confirmed by equals, then use a second switch to call
 * the matching agent. A type that matches nothing is reported through item.onError, while a
 * matched type whose agent field is null is skipped without a report. Subclasses set the public
 * agent fields, supply getName and checkAD, and may override the no-op lifecycle and init hooks.
 */
package ad.open.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.crypto.text.StringDecoder;
import ad.crypto.text.codec.impl.TextDecoder;
import app.lifecycle.base.ActivityHooks;
import app.lifecycle.base.AppHooks;
import app.lifecycle.base.BaseHooks;
import app.lifecycle.base.HookState;
import app.lifecycle.base.LifecycleHooks;
import app.lifecycle.base.LoadTask;
import app.lifecycle.base.TaskHooks;
import app.ads.core.view.AdSlot;
import app.ad.log.Logger;
import app.ad.log.MainHandler;

/**
 * Agents are plain public fields with no synchronisation. loadAD's deferred runnables read them
 * later, so a field assigned after a request was posted is still seen when the request runs.
 */
public abstract class BaseAdAdapter {

    /**
     * Filled in while the base constructor runs, by calling the overridable getLogTag. A subclass
     * override that reads its own fields therefore sees their default values at this point.
     */
    public String TAG = getLogTag();

    /**
     * A null agent means this adapter does not serve that format. Each routing method checks for
     * null before calling the agent.
     */
    public TaskHooks baseBannerAgent;
    public LoadTask baseSplashAgent;
    public ActivityHooks baseRewardVideoAgent;
    public LifecycleHooks baseIntersitialAgent;
    public AppHooks baseMsgAgent;
    /**
     * The active flag gates two paths: loadAD keeps deferring while it is false, and loadAdSource
     * only dispatches while it is false.
     */
    public HookState baseInitAgent;

    public void applicationAttachBaseContext(Application application, Context context) {

    }

    public void applicationOnCreate(Application application) {
    }

    public abstract String getName();

    /**
     * The default reports success without doing any work; adapters that need setup override it.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * Measured in seconds, because loadAD multiplies it by 1000 to get the postDelayed time in
     * milliseconds. Zero means requests go out at once unless init is still pending.
     */
    private int delayLoadAdTime = 0;


    /**
     * Example: with the init agent present but inactive, the item is reposted to loadAD every 2000
     * ms until the agent turns active. If delayLoadAdTime is 3 at that point, the item is
     * dispatched 3000 ms later.
     */
    public void loadAD(final AdItem item) {
        Logger.logInfo(TAG, TextDecoder.decode(new byte[]{}, 255) + item.getType());
        String type = item.getType();
        // && binds tighter than ||, so the test reads (init agent present and inactive) or (delay
        // non-zero). A null init agent therefore never blocks loading.
        if (baseInitAgent != null && !baseInitAgent.active || delayLoadAdTime != 0) {
            Logger.logInfo(TAG, item.getId() + StringDecoder.decode(new byte[]{}, 25) + item.getType());
            // retry shortly while initialisation is pending, otherwise load after the configured delay
            boolean initPending = baseInitAgent != null && !baseInitAgent.active;
            // The retry re-enters loadAD rather than dispatching, so both conditions are checked
            // again on each pass. A delay set while waiting still applies once init completes.
            MainHandler.postDelayed(initPending ? new Runnable() {
                @Override
                public void run() {
                    loadAD(item);

                }
            } : new Runnable() {
                @Override
                public void run() {
                    dispatchToAgent(type, item);

                }
            }, 1000 * (initPending ? 2 : delayLoadAdTime));
            return;
        }

        dispatchToAgent(type, item);
    }

    /**
     * Recognises five types. Four of them call close or hide on an agent with the item, while the
     * splash case calls finish with no item.
     */
    public void closeAD(AdItem item) {
        Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 150) + item.getType());
        String type = item.getType();
        // match on the hash first, then confirm with equals
        int index;
        // Calls hashCode on the type, so item.getType() must not return null or this throws
        // NullPointerException. The equals check inside each case rules out other strings that
        // share the hash.
        switch (type.hashCode()) {
            case -1396342996:
                index = type.equals(StringDecoder.decode(new byte[]{}, 240)) ? 0 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder.decode(new byte[]{}, 160)) ? 1 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder.decode(new byte[]{}, 74)) ? 2 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder.decode(new byte[]{}, 165)) ? 3 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder.decode(new byte[]{}, 241)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Two types, indices 1 and 4, both reach baseIntersitialAgent, one through close and one
        // through hide.
        switch (index) {
            case 0:
                TaskHooks agent3 = this.baseBannerAgent;
                if (agent3 != null) {
                    agent3.close(item);
                }
                break;
            case 1:
                LifecycleHooks agent5 = this.baseIntersitialAgent;
                if (agent5 != null) {
                    agent5.close(item);
                }
                break;
            case 2:
                LoadTask agent = this.baseSplashAgent;
                if (agent != null) {
                    agent.finish();
                }
                break;
            case 3:
                ActivityHooks agent6 = this.baseRewardVideoAgent;
                if (agent6 != null) {
                    agent6.close(item);
                }
                break;
            case 4:
                LifecycleHooks agent_nt = this.baseIntersitialAgent;
                if (agent_nt != null) {
                    agent_nt.hide(item);
                }
                break;
            default:
                // The error code passed is an empty string, and only the message varies.
                item.onError("", TextDecoder.decode(new byte[]{}, 81));
                break;
        }

    }

    /**
     * Recognises six types. Index 0 is matched but has no action, so that type neither reaches an
     * agent nor triggers onError.
     */
    public void openAD(AdItem item, AdHost host) {
        Logger.logInfo(TAG, TextDecoder.decode(new byte[]{}, 241) + item.getType());

        String type = item.getType();
        int index;
        switch (type.hashCode()) {
            case -1643404568:
                index = type.equals(StringDecoder.decode(new byte[]{}, 109)) ? 0 : -1;
                break;
            case -1396342996:
                index = type.equals(StringDecoder.decode(new byte[]{}, 148)) ? 1 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder.decode(new byte[]{}, 24)) ? 2 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder.decode(new byte[]{}, 152)) ? 3 : -1;
                break;
            case 112202875:
                index = type.equals(TextDecoder.decode(new byte[]{}, 198)) ? 4 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder.decode(new byte[]{}, 47)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Each format uses its own call: the banner and splash agents also receive the AdHost,
        // while the other agents receive only the item.
        switch (index) {
            case 0:
                break;
            case 1:
                TaskHooks agent3 = this.baseBannerAgent;
                if (agent3 != null) {
                    agent3.open(item, host);
                }
                break;
            case 2:
                LifecycleHooks agent5 = this.baseIntersitialAgent;
                if (agent5 != null) {
                    agent5.onPause(item);
                }
                break;
            case 3:
                LoadTask agent = this.baseSplashAgent;
                if (agent != null) {
                    agent.attachBitmap(item, host);
                }
                break;
            case 4:
                ActivityHooks agent6 = this.baseRewardVideoAgent;
                if (agent6 != null) {
                    agent6.open(item);
                }
                break;
            case 5:
                LifecycleHooks agent_nt = this.baseIntersitialAgent;
                if (agent_nt != null) {
                    agent_nt.show(item);
                }
                break;
            default:
                item.onError("", TextDecoder.decode(new byte[]{}, 166));
                break;
        }

    }

    /**
     * Thirteen types collapse onto five agents, and every matched agent gets the same call,
     * fail(item.getCode()). Indices 0, 1, 5, 6, 7, 9, 11 and 12 all go to baseMsgAgent.
     */
    public void clearTimeOutAd(AdItem item) {
        Logger.logInfo(TAG, TextDecoder.decode(new byte[]{}, 8) + item.getType());
        String type = item.getType();
        int index;
        switch (type.hashCode()) {
            case -2143881299:
                index = type.equals(TextDecoder.decode(new byte[]{}, 166)) ? 0 : -1;
                break;
            case -1733298371:
                index = type.equals(TextDecoder.decode(new byte[]{}, 120)) ? 1 : -1;
                break;
            case -1396342996:
                index = type.equals(StringDecoder.decode(new byte[]{}, 67)) ? 2 : -1;
                break;
            case -985760068:
                index = type.equals(TextDecoder.decode(new byte[]{}, 135)) ? 3 : -1;
                break;
            case -895866265:
                index = type.equals(TextDecoder.decode(new byte[]{}, 30)) ? 4 : -1;
                break;
            case 108417:
                index = type.equals(StringDecoder.decode(new byte[]{}, 11)) ? 5 : -1;
                break;
            case 3091780:
                index = type.equals(StringDecoder.decode(new byte[]{}, 29)) ? 6 : -1;
                break;
            case 3226745:
                index = type.equals(StringDecoder.decode(new byte[]{}, 165)) ? 7 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder.decode(new byte[]{}, 204)) ? 8 : -1;
                break;
            case 115328330:
                index = type.equals(StringDecoder.decode(new byte[]{}, 101)) ? 9 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder.decode(new byte[]{}, 194)) ? 10 : -1;
                break;
            case 797318756:
                index = type.equals(StringDecoder.decode(new byte[]{}, 213)) ? 11 : -1;
                break;
            case 2027751386:
                index = type.equals(TextDecoder.decode(new byte[]{}, 88)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Typed as BaseHooks, which every agent field type must be assignable to for these
        // assignments to compile. That lets one fail call serve all formats.
        BaseHooks agent;
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                agent = this.baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = this.baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            case 9:
                agent = this.baseMsgAgent;
                break;

            default:
                item.onError("", TextDecoder.decode(new byte[]{}, 176));
                return;
        }
        // A matched type with no agent returns quietly, unlike an unknown type, which reports
        // onError.
        if (agent == null) {
            return;
        }

        agent.fail(item.getCode());
    }


    /**
     * Uses BaseAdAdapter.class rather than getClass(), so every subclass logs under the same tag
     * unless it overrides this method.
     */
    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    /**
     * Called by loadAD, either directly or from a posted runnable, after the init and delay gates
     * have passed. It covers eleven types, and five of them (indices 0, 4, 5, 6/10 and 8) go to
     * baseMsgAgent through different methods: prepare, start, cancel, show and close.
     */
    private void dispatchToAgent(String type, final AdItem item) {
        int index;
        switch (type.hashCode()) {
            case -1643404568:
                index = type.equals(StringDecoder.decode(new byte[]{}, 123)) ? 0 : -1;
                break;
            case -1396342996:
                index = type.equals(StringDecoder.decode(new byte[]{}, 7)) ? 1 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder.decode(new byte[]{}, 222)) ? 2 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder.decode(new byte[]{}, 216)) ? 3 : -1;
                break;
            case 108417:
                index = type.equals(StringDecoder.decode(new byte[]{}, 119)) ? 4 : -1;
                break;
            case 3091780:
                index = type.equals(StringDecoder.decode(new byte[]{}, 126)) ? 5 : -1;
                break;
            case 3226745:
                index = type.equals(TextDecoder.decode(new byte[]{}, 86)) ? 6 : -1;
                break;
            case 112202875:
                index = type.equals(TextDecoder.decode(new byte[]{}, 83)) ? 7 : -1;
                break;
            case 115328330:
                index = type.equals(StringDecoder.decode(new byte[]{}, 29)) ? 8 : -1;
                break;
            case 433879839:
                index = type.equals(TextDecoder.decode(new byte[]{}, 230)) ? 9 : -1;
                break;
            case 797318756:
                index = type.equals(TextDecoder.decode(new byte[]{}, 126)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                final AppHooks agent0 = this.baseMsgAgent;
                if (agent0 != null) {
                    agent0.prepare(item);
                }
                break;
            case 1:
                TaskHooks agent3 = this.baseBannerAgent;
                if (agent3 != null) {
                    agent3.click(item);
                }
                break;
            case 2:
                LifecycleHooks agent5 = this.baseIntersitialAgent;
                if (agent5 != null) {
                    agent5.onResume(item);
                }
                break;
            case 3:
                final LoadTask sa = this.baseSplashAgent;
                if (sa != null) {
                    sa.onStart(item);
                }
                break;
            case 4:
                final AppHooks agent7 = this.baseMsgAgent;
                if (agent7 != null) {
                    agent7.start(item);
                }
                break;
            case 5:
                final AppHooks agent4_dialog = this.baseMsgAgent;
                if (agent4_dialog != null) {
                    agent4_dialog.cancel(item);
                }
                break;
            case 6:
            // Two separate types share this branch and both call show on the message agent.
            case 10:
                final AppHooks agent = this.baseMsgAgent;
                if (agent != null) {
                    agent.show(item);
                }
                break;
            case 7:
                ActivityHooks agent6 = this.baseRewardVideoAgent;
                if (agent6 != null) {
                    agent6.show(item);
                }
                break;
            case 8:
                final AppHooks agent5_dialog = this.baseMsgAgent;
                if (agent5_dialog != null) {
                    agent5_dialog.close(item);
                }
                break;
            case 9:
                LifecycleHooks agent_nt = this.baseIntersitialAgent;
                if (agent_nt != null) {
                    agent_nt.prepare(item);
                }
                break;
            default:
                item.onError("", TextDecoder.decode(new byte[]{}, 158));
                // Unknown types report onError and return without reaching any agent.
                return;
        }

    }

    /**
     * The default returns null, so callers must handle a missing native ad unless a subclass
     * overrides this method.
     */
    public AdSlot getNativeAd(AdItem item) {
        return null;
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Dispatches the config only while an init agent exists and is not yet active; a null or
     * already-active agent makes this a no-op. The listener passed overrides nothing, so
     * completion is seen only through the agent's active flag, which loadAD polls.
     */
    public void loadAdSource(AdConfig config) {
        if (baseInitAgent == null || baseInitAgent.active) {
            return;
        }
        baseInitAgent.dispatch(config, new HookState.Listener() {
        });

    }

    public void loadAndShowAD(AdItem item) {
    }

    /**
     * Gives the splash agent the init agent as its state before report, so the splash agent can
     * see whether init has finished. The init agent may be null at that point.
     */
    public void openSplash(String app_version, String config_channel, String version, String log) {
        if (baseSplashAgent != null) {
            baseSplashAgent.state = baseInitAgent;
            baseSplashAgent.report(app_version, config_channel, version, log);
        } else {
            // With no splash agent, the call only writes a debug log; no error reaches any caller.
            Logger.logDebug(TAG, TextDecoder.decode(new byte[]{}, 53));
        }
    }

    /**
     * Takes seconds. Requests already posted with the old delay keep it, but requests still
     * retrying for init read the new value on their next pass.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {
    }

    /**
     * Each subclass must implement this; the base class never calls it.
     */
    public abstract void checkAD(final AdItem item);
}

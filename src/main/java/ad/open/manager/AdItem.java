/*
 * Wraps a private copy of the request's string map. The id is parsed from it at construction,
 * giving -1 when missing or not a number, and normalize can assign one from a shared counter.
 * Getters read the map through getParam, which turns absent keys into "", while int getters give
 * -1. The event methods move status through LOADING, READY, SHOWN, CLOSED, FAILED or REMOVED and
 * forward to the OpenAdManager singleton. A load success also opens the item through AdManager.
 * Most event methods are aliases that delegate to one of these.
 */
package ad.open.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.ad.log.Logger;
import app.ads.core.sdk.EventTracker;
import app.ads.core.view.AdSlot;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * The ad-request record (one class for every AdItem spelling): the ad's fields, a key-to-value map
 * as the ad policy's request gives them, and its status. Its event methods (several names each) are
 * the ad's lifecycle callbacks: they reach OpenAdManager, its status listeners and the close listener.
 */
public class AdItem {

    /** The protocol an API request takes by default. */
    public static int defaultProtocol = 0;

    /**
     * Status values; release sets REMOVED, and nothing here returns an item to IDLE.
     */
    public static final int REMOVED = -1;
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int READY = 2;
    public static final int SHOWN = 3;
    public static final int CLOSED = 4;
    public static final int FAILED = 5;

    // The keys AdAgentManager builds its cold-splash item under.
    public static final String POSITION_ID = StringDecoder.decode(new byte[]{}, 70);
    /**
     * Decoded once when the class loads; getAppId, getType and getCodeId read through these keys.
     */
    public static final String APP_ID = Base64CipherKt.decryptBase64(new byte[]{}, 109);
    public static final String AD_TYPE = Base64CipherKt.decryptBase64(new byte[]{}, 145);
    // The item's other fields.
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String POSITION = "position";
    public static final String SLOT_ID = "slotId";
    public static final String UNIT_ID = "unitId";
    public static final String DISPATCH_TYPE = "dispatchType";
    public static final String SUB_TYPE = "subType";
    public static final String STYLE = "style";
    public static final String CODE = "code";
    public static final String CONTENT = "content";
    public static final String TAG = "tag";
    public static final String FULL_SCREEN = "fullScreen";
    public static final String LAYOUT = "layout";
    public static final String IMAGE = "image";

    /**
     * Shared by all items and starts at 1; atomic, so concurrent normalize calls get distinct ids.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * A copy of the caller's map, so setParam and normalize change only this item.
     */
    private final Map<String, String> params;
    /**
     * Mirrors the ID entry; -1 when the request gave none.
     */
    private int id;
    private int status = IDLE;
    private CloseListener closeListener;

    public interface CloseListener {
        void onClose();
    }

    /**
     * A constant's name() becomes the single key of the map that reportAction sends.
     */
    public enum AdAction {MISSING, READY, SHOW, DISMISS, CLOSE, FAILED, CLICK, FAIL, ERROR}

    public AdItem(Map<String, String> params) {
        // A null map gives an empty one, so every string getter returns "" and every int getter
        // returns -1.
        this.params = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        this.id = toInt(this.params.get(ID));
    }

    /**
     * Covers null, "" and non-numbers: "12" gives 12, while "abc", "" and null all give -1, the
     * same as a literal "-1".
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }

    // ---- fields ----

    public int getId() {
        return id;
    }

    public int getAdId() {
        return id;
    }

    public String getType() {
        return getParam(AD_TYPE);
    }

    public String getAdType() {
        return getType();
    }

    public String getName() {
        return getParam(NAME);
    }

    public String getAdName() {
        return getName();
    }

    public String getCodeId() {
        return getParam(POSITION_ID);
    }

    public String getPositionId() {
        return getCodeId();
    }

    public String getSlotId() {
        return getParam(SLOT_ID);
    }

    public String getAdUnit() {
        return getParam(UNIT_ID);
    }

    public String getUnitId() {
        return getAdUnit();
    }

    public String getReportData() {
        return getAdUnit();
    }

    public String getAppId() {
        return getParam(APP_ID);
    }

    public String getPosition() {
        return getParam(POSITION);
    }

    public String getDispatchType() {
        return getParam(DISPATCH_TYPE);
    }

    public int getSubType() {
        return getInt(SUB_TYPE);
    }

    public int getStyle() {
        return getInt(STYLE);
    }

    public int getStyleType() {
        return getStyle();
    }

    public String getCode() {
        return getParam(CODE);
    }

    /** The placement of the ad that a click on this one leads to. */
    public String getContent() {
        return getParam(CONTENT);
    }

    public int getTag() {
        return getInt(TAG);
    }

    public String getLayoutName() {
        return getParam(LAYOUT);
    }

    public String getImageUrl() {
        return getParam(IMAGE);
    }

    public int getStatus() {
        return status;
    }

    public boolean isFullScreen() {
        // Only "true", in any case, gives true; a missing field reads "" and gives false.
        return Boolean.parseBoolean(getParam(FULL_SCREEN));
    }

    public boolean matchesKey(String key) {
        // getPosition never returns null, so a null key matches no item, not even one without a
        // position.
        return TextUtils.equals(getPosition(), key);
    }

    /** A full-screen ad keeps the hot-start ad back while it shows. */
    public boolean needsRetry() {
        return isFullScreen();
    }

    /** The item holds one ad: there is no next one to try. */
    public int getNextIndex() {
        return -1;
    }

    public String getParam(String key) {
        // Callers never see null, and cannot tell an absent key from an empty value.
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getExtra(String key) {
        return getParam(key);
    }

    public String getField(String key) {
        return getParam(key);
    }

    public String getString(String key) {
        return getParam(key);
    }

    public int getInt(String key) {
        // Reads the raw map value, so a missing key goes through toInt as null and gives -1.
        return toInt(params.get(key));
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void putExtra(String key, String value) {
        setParam(key, value);
    }

    /** Gives an item that the request left without an id one of its own. */
    public void normalize() {
        // Only idless items change. For example, the first two such items get 1 and 2. The id is
        // written back to the map so getParam(ID) and toString agree.
        if (id == -1) {
            id = NEXT_ID.getAndIncrement();
            params.put(ID, String.valueOf(id));
        }
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    // ---- events ----

    public void onLoadStart() {
        status = LOADING;
        // Status listeners get an event number and a code: 0 on load start, 1 then 2 on show, and
        // 3 with the parsed error code on error.
        OpenAdManager.getManager().notifyStatusListeners(0, 0);
    }

    /** Loaded: reported, then opened through the agents. */
    public void onLoadSuccess() {
        // Status is READY before the result is reported. The metadata carries only the image URL.
        // Opening comes last, and AdManager opens only items it has saved.
        status = READY;
        OpenAdManager.getManager().onAdLoadResult(this, new AdMetadata("", getImageUrl(), "", ""));
        AdManager.getInstance().openLoaded(this);
    }

    public void notifyLoaded() {
        onLoadSuccess();
    }

    public void notifyReady() {
        // Sets the status only, with no report and no open.
        status = READY;
    }

    public void markReady() {
        notifyReady();
    }

    /** The material of a self-render ad: its views are made and shown. */
    public void notifyRender(AdSlot slot) {
        // Ignores this item; the slot is shown with a null host, which leaves the choice of
        // container to the view dispatch.
        AdManager.getInstance().showAdView(slot, null);
    }

    public void notifyShow() {
        // Repeats are ignored while SHOWN, so several show aliases firing for one display report
        // once. After a close, a new show reports again.
        if (status == SHOWN) {
            return;
        }
        status = SHOWN;
        OpenAdManager manager = OpenAdManager.getManager();
        manager.showDownloadTip(this);
        manager.onAdOpenResult(this);
        manager.notifyStatusListeners(1, 0);
        manager.notifyStatusListeners(2, 0);
    }

    public void notifyShown() {
        notifyShow();
    }

    public void onShow() {
        notifyShow();
    }

    public void notifyExposure() {
        notifyShow();
    }

    public void prepare() {
        notifyShow();
    }

    public void refresh() {
        notifyShow();
    }

    public void verify() {
        notifyShow();
    }

    public void notifyClick() {
        OpenAdManager.getManager().onAdClicked(this);
    }

    public void notifyClicked() {
        notifyClick();
    }

    public void onClick() {
        notifyClick();
    }

    public void notifyClosed() {
        // Status is CLOSED before handleAdStatus so the manager sees it. The tip for this ad type
        // goes next, and the close listener runs last. A repeated close notifies again.
        status = CLOSED;
        OpenAdManager.getManager().handleAdStatus(this);
        OpenAdManager.getManager().dismissTipView(getType());
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public void onDismiss() {
        notifyClosed();
    }

    /** The ad is done with: its record goes. */
    public void release() {
        status = REMOVED;
        OpenAdManager.getManager().handleAdStatus(this);
    }

    public void removeEmbedded(AdItem item) {
        // Releases the given item, not this one.
        item.release();
    }

    public void notifyError(String code, String message) {
        // The code string is parsed for the listeners, so a show error with code "" reaches them
        // as 3 with -1.
        status = FAILED;
        OpenAdManager.getManager().onAdError(this, new AdMetadata("", getImageUrl(), message, code));
        OpenAdManager.getManager().notifyStatusListeners(3, toInt(code));
    }

    public void onError(String code, String message) {
        notifyError(code, message);
    }

    public void reportError(String code, String message) {
        notifyError(code, message);
    }

    public void reportLoadError(String code, String message) {
        notifyError(code, message);
    }

    public void reportShowError(String code, String message) {
        notifyError(code, message);
    }

    public void tryNext(String code, String message) {
        notifyError(code, message);
    }

    public void reportWarning(String code, String message) {
        // Logs only; the status is unchanged and no listener hears it.
        Logger.logInfo(code, message);
    }

    /** An error with where it happened: event, detail, the ad network's code and message. */
    public void reportError(String event, String detail, String code, String message) {
        Logger.logInfo(event, detail);
        // An empty network message falls back to the detail, so the error always carries some text
        // when either is given.
        notifyError(code, TextUtils.isEmpty(message) ? detail : message);
    }

    public void reportFailure(String event, String detail, String code, String message) {
        reportError(event, detail, code, message);
    }

    public void notifyFailure(String event, String detail, String code, String message) {
        reportError(event, detail, code, message);
    }

    public void reportMissing(String event, String detail, String code, String message) {
        reportError(event, detail, code, message);
    }

    public void trackEvent(String event, String detail, String code, String message) {
        reportError(event, detail, code, message);
    }

    /** An ad event without an item (the cold splash): sent as an analytics event. */
    public static void reportAction(String event, AdAction action, String data) {
        HashMap<String, String> params = new HashMap<>();
        // For example, action CLICK with data "x" sends one entry, CLICK=x.
        params.put(action.name(), data);
        EventTracker.postEventParams(event, params);
    }

    public static void report(String event, AdAction action, String data) {
        reportAction(event, action, data);
    }

    @Override
    public String toString() {
        // The map's own text form follows, such as AdItem{name=..., id=3}, with its entries in no
        // fixed order.
        return "AdItem" + params;
    }
}

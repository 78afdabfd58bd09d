package ad.open.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.expressview.splash.AdAgentManager;
import ad.nativead.manager.NativeAdManager;
import app.ad.log.Logger;
import app.ads.core.view.AdResponse;

/**
 * The ad dispatch manager (one class for its three spellings): keeps the items the ad policy hands
 * out, by id and by placement, and their loaded material; hands the items to the agents to load and
 * open; shows material through the native-ad views; and keeps the named containers (splash, banner
 * and icon parents) over the current activity that ad views go in.
 */
public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private Application application;
    private Activity activity;
    private final SparseArray<AdItem> items = new SparseArray<>();
    private final Map<String, List<AdItem>> itemsByKey = new HashMap<>();
    private final SparseArray<AdResponse> responses = new SparseArray<>();
    private final Map<String, FrameLayout> containers = new HashMap<>();
    public final NativeAdManager nativeAds = new NativeAdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
    }

    /** The agents start with the app: they hear its activities from now on. */
    public void applicationOnCreate(Application application) {
        this.application = application;
        AdAgentManager.getInstance().init();
    }

    public void activityOnCreate(Activity activity) {
        setActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        setActivity(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            containers.clear();
        }
    }

    private void setActivity(Activity activity) {
        if (this.activity != activity) {
            containers.clear();
        }
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity != null ? activity : app.ads.core.sdk.AdManager.getInstance().getCurrentActivity();
    }

    // ---- items ----

    /** The items of an ad request: one JSON object of fields, or an array of them. */
    public List<AdItem> parseAds(String request) {
        List<AdItem> result = new ArrayList<>();
        try {
            String text = request.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Map<String, String> fields = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, object.optString(key));
                }
                result.add(new AdItem(fields));
            }
        } catch (Exception e) {
            Logger.logWarning(AdManager.class.getSimpleName(), "bad ad request", e);
        }
        return result;
    }

    public String getAdRecordKey(AdItem item) {
        return item.getPosition();
    }

    /** Keeps the item under its id and placement, and hands it to the agents to load. */
    public void saveAdRecord(AdItem item, String key) {
        items.put(item.getId(), item);
        List<AdItem> list = itemsByKey.get(key);
        if (list == null) {
            list = new ArrayList<>();
            itemsByKey.put(key, list);
        }
        list.add(item);
        AdAgentManager.getInstance().loadAD(item);
    }

    /** A loaded item is opened through the agents, in its host. */
    public void openLoaded(AdItem item) {
        if (items.get(item.getId()) == item) {
            AdAgentManager.getInstance().openAD(item, getHost(item));
        }
    }

    public void trackLoaded(AdItem item) {
        Logger.logInfo(AdManager.class.getSimpleName(), "loaded " + item);
    }

    public AdItem findItem(int id) {
        return items.get(id);
    }

    public List<AdItem> getItemsByKey(String key) {
        List<AdItem> list = itemsByKey.get(key);
        return list != null ? list : new ArrayList<AdItem>();
    }

    // ---- material ----

    public AdResponse createResponse(String adName) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.valueAt(i).getName(), adName)) {
                return new AdResponse(items.valueAt(i));
            }
        }
        return null;
    }

    public AdResponse getResponse(AdItem item) {
        return responses.get(item.getId());
    }

    /** Keeps the material and shows it in the host (the item's containers when there is none). */
    public void showAdView(AdResponse response, AdContainer host) {
        AdItem item = response.getItem();
        responses.put(item.getId(), response);
        nativeAds.putNativeData(item.getId(), response);
        nativeAds.dispatchNativeAd(item, host);
    }

    // ---- containers ----

    /** The container of the given name over the current activity, made the first time it is asked for. */
    public ViewGroup findContainer(String name) {
        FrameLayout container = containers.get(name);
        Activity current = getActivity();
        if (container == null && current != null) {
            container = new FrameLayout(current);
            current.addContentView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            containers.put(name, container);
        }
        return container;
    }

    /** The container of the given name if there is one. */
    public FrameLayout findLayout(String name) {
        return containers.get(name);
    }

    public ViewGroup getViewGroup(String name) {
        return findContainer(name);
    }

    public ViewGroup findView(String name) {
        return findContainer(name);
    }

    public void addAdView(View view, String name) {
        ViewGroup container = findContainer(name);
        if (container != null) {
            container.addView(view);
        }
    }

    public void addBannerView(View view, String name) {
        addAdView(view, name);
    }

    /** The host that shows an item's views in the containers of the current activity. */
    public AdHost getHost(AdItem item) {
        return new AdHost() {
            @Override
            public void addADView(View adView, String adName) {
                addAdView(adView, adName);
            }

            @Override
            public Activity getActivity() {
                return AdManager.this.getActivity();
            }
        };
    }
}

package app.ads.core.view;

import ad.open.manager.AdItem;

/** An ad item with its loaded material (one class for every AdResponse spelling). */
public class AdResponse {
    protected final AdItem item;

    public AdResponse(AdItem item) {
        this.item = item;
    }

    public AdItem getItem() {
        return item;
    }

    public AdItem getAdItem() {
        return item;
    }

    /** Hears a text view of the ad being set up. */
    public interface ViewCallback {
    }

    /** Where a click on the ad's app information goes. */
    public static final class Click {
        public enum Target {PRIVACY, PERMISSION, INTRODUCE}
    }
}

/*
 * Holds a native ad layout's root view and a map from role names to view ids. Builder collects the
 * ids through many alias setters that all fall onto the eight role keys, and getBinder copies them
 * into a ViewBinder. A NativeViewBinder then receives that binder along with a view list and
 * layout params.
 */
package app.ads.core.view;

import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The views of a native ad's layout (one class for every ViewBinder spelling): its root view and
 * the ids of its parts by role. The Builder takes the ids under the names each view uses.
 */
public class ViewBinder {
    /**
     * Each Builder setter writes under one of these keys, and getId reads by them, so a new role
     * needs both a constant and a setter.
     */
    public static final String BUTTON = "button";
    public static final String TITLE = "title";
    public static final String SUBTITLE = "subtitle";
    public static final String BODY = "body";
    public static final String DESCRIPTION = "description";
    public static final String CONTAINER = "container";
    public static final String BOTTOM = "bottom";
    public static final String ICON = "icon";

    private final View view;
    /**
     * This is a copy of the Builder's map, so Builder calls made after getBinder do not change a
     * binder already built.
     */
    private final Map<String, Integer> ids;

    ViewBinder(View view, Map<String, Integer> ids) {
        this.view = view;
        this.ids = ids;
    }

    public View getView() {
        return view;
    }

    /** The id of the part with the role, or 0. */
    public int getId(String role) {
        Integer id = ids.get(role);
        // A role never set yields 0 instead of a null unboxing error; for example, SUBTITLE
        // returns 0 when only setTitleId ran.
        return id == null ? 0 : id;
    }

    /** Binds the ad network's ad to the laid-out views. */
    public interface NativeViewBinder {
        void bind(ViewBinder binder, List<View> views, FrameLayout.LayoutParams params);
    }

    public static class Builder {
        private final View view;
        private final Map<String, Integer> ids = new HashMap<>();

        public Builder(View view) {
            this.view = view;
        }

        /**
         * A later call for the same role replaces the earlier id, so setTitleId(5) then
         * bindTitle(7) leaves TITLE at 7.
         */
        private Builder put(String role, int id) {
            ids.put(role, id);
            return this;
        }

        public ViewBinder getBinder() {
            // Copying lets one Builder keep adding ids and produce further binders without
            // affecting those already returned.
            return new ViewBinder(view, new HashMap<>(ids));
        }

        public Builder setButtonId(int id) {
            return put(BUTTON, id);
        }

        public Builder setTitleId(int id) {
            return put(TITLE, id);
        }

        public Builder bindTitle(int id) {
            return put(TITLE, id);
        }

        public Builder setSubtitleId(int id) {
            return put(SUBTITLE, id);
        }

        public Builder bindBody(int id) {
            return put(BODY, id);
        }

        public Builder setDescriptionId(int id) {
            return put(DESCRIPTION, id);
        }

        public Builder bindDescription(int id) {
            return put(DESCRIPTION, id);
        }

        /**
         * These five setters all write CONTAINER, so only the last one called counts.
         */
        public Builder setAdContainerId(int id) {
            return put(CONTAINER, id);
        }

        public Builder setContainerId(int id) {
            return put(CONTAINER, id);
        }

        public Builder setContentId(int id) {
            return put(CONTAINER, id);
        }

        public Builder bindContainer(int id) {
            return put(CONTAINER, id);
        }

        public Builder bindAdContainer(int id) {
            return put(CONTAINER, id);
        }

        /**
         * These four setters share the BOTTOM key, and the last one called wins.
         */
        public Builder setBottomBarId(int id) {
            return put(BOTTOM, id);
        }

        public Builder setBottomId(int id) {
            return put(BOTTOM, id);
        }

        public Builder bindButtonRow(int id) {
            return put(BOTTOM, id);
        }

        public Builder bindActionLayout(int id) {
            return put(BOTTOM, id);
        }

        public Builder bindIconView(int id) {
            return put(ICON, id);
        }
    }
}

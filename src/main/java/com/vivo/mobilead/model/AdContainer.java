/*
 * Builds an ad page from a JSON template. The constructor creates a VafContext, registers builders
 * for seven widget type names, and turns the template into a ViewBase tree hosted in a Container.
 * getView hands that Container to the layout, getVafContext exposes the template context, and
 * release tears both down.
 */
package com.vivo.mobilead.model;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.vaf.widget.NativeAdTemplate;
import com.vivo.mobilead.unified.base.vaf.widget.VideoControlBar;
import com.vivo.mobilead.unified.base.view.AdColorView;
import com.vivo.mobilead.unified.base.view.AdImageView;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.virtualview.widget.RatingView;
import com.vivo.mobilead.unified.base.virtualview.widget.VideoView;

import org.json.JSONObject;

/**
 * An ad page built from a server template: its template context, with the ad SDK's own widgets
 * registered by their type names, and the view that holds the template's views.
 */
public class AdContainer {
    private final VafContext vafContext;
    private final Container container;

    public AdContainer(Context context, JSONObject template) {
        vafContext = new VafContext(context);
        ViewManager views = vafContext.getViewManager();
        // Builders are registered before getView parses the template, so nodes naming these types
        // can be built from them.
        views.registerBuilder("AdTextView", new AdTextView.TextViewBuilder());
        views.registerBuilder("AdImageView", new AdImageView.ImageViewBuilder());
        views.registerBuilder("AdColorView", new AdColorView.ColorViewBuilder());
        views.registerBuilder("VideoControlBar", VideoControlBar::new);
        views.registerBuilder("NativeAdTemplate", NativeAdTemplate::new);
        views.registerBuilder("RatingView", RatingView::new);
        views.registerBuilder("VideoView", VideoView::new);
        container = new Container(context);
        // A null template, or one for which getView answers null, leaves the container empty
        // instead of failing.
        ViewBase root = template == null ? null : views.getView(template);
        if (root != null) {
            container.setVirtualView(root);
        }
    }

    /** The template's view (an IContainer). */
    public View getView() {
        return container;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public void release() {
        // After release the context is destroyed and the container emptied, so this AdContainer
        // should not be shown again.
        vafContext.onDestroy();
        container.removeAllViews();
    }
}

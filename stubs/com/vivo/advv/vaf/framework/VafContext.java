// Stand-in for the ad template engine: the context of one set of templates (views, names, events).
package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

/**
 * This VafContext keeps only the view-construction context, string loader, event manager and view
 * manager.
 */
public class VafContext {
    private final Context context;
    private final StringLoader stringLoader = new StringLoader();
    private final EventManager eventManager = new EventManager();
    private final ViewManager viewManager;

    public VafContext(Context context) {
        this.context = context;
        this.viewManager = new ViewManager(this);
    }

    public Context forViewConstruction() {
        return context;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    /**
     * Only drops the event processors in this stub; the engine's VafContext also releases its view
     * manager and other parts.
     */
    public void onDestroy() {
        eventManager.clear();
    }
}

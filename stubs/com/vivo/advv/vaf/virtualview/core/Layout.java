// Stand-in for the ad template engine: a layout of template views (an Android FrameLayout).
package com.vivo.advv.vaf.virtualview.core;

import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

public class Layout extends NativeViewBase {
    private final List<ViewBase> children = new ArrayList<>();

    public Layout(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // This stub wraps an Android FrameLayout, while the engine's Layout measures and places
        // its sub views itself.
        __mNative = new FrameLayout(context.forViewConstruction());
    }

    public void addView(ViewBase child) {
        children.add(child);
        child.mParent = this;
        if (child.getNativeView() != null) {
            ((FrameLayout) __mNative).addView(child.getNativeView());
        }
    }

    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        for (int i = 0; found == null && i < children.size(); i++) {
            found = children.get(i).findViewBaseByName(name);
        }
        return found;
    }
}

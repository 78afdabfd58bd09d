// Stand-in for the ad template engine: the Android view that holds a template's root view.
package com.vivo.advv.vaf.virtualview.core;

import android.content.Context;
import android.widget.FrameLayout;

public class Container extends FrameLayout implements IContainer {
    private ViewBase root;

    public Container(Context context) {
        super(context);
    }

    public void setVirtualView(ViewBase root) {
        this.root = root;
        root.mContainer = this;
        if (root.getNativeView() != null) {
            addView(root.getNativeView());
        }
    }

    @Override
    public ViewBase getVirtualView() {
        return root;
    }
}

/*
 * Virtual-view node that wraps a native color holder and fills it with one color. The color starts
 * from a parsed default, may be replaced by an integer attribute during template parsing, and is
 * pushed to the holder both when that attribute arrives and again once parsing finishes.
 */
package com.vivo.mobilead.unified.base.view;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.util.ColorUtil;

import app.crypto.text.Base64CipherKt;

public class AdColorView extends NativeViewBase {
    /**
     * Factory the framework calls to create this node; each build returns a new view bound to the
     * given context and cache.
     */
    public static class ColorViewBuilder implements IBuilder {

        @Override
        public ViewBase build(VafContext aContext, ViewCache aViewCache) {
            return new AdColorView(aContext,aViewCache);
        }
    }

    /**
     * Default color, kept only if no color attribute is set before onParseValueFinished.
     */
    private int color = ColorUtil.parseColor(Base64CipherKt.decode(new byte[]{}, 206));

    private NativeColorHolder colorView;

    public AdColorView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        colorView = new NativeColorHolder(context.forViewConstruction());
        // Hands the holder to the base class as this node's native view.
        __mNative = colorView;
    }

    public void setOpacity(float value) {
        colorView.setOpacity(value);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            // Only keys the base class did not handle reach this check; this one key sets the
            // color.
            if (94842723 == key) {
                color = value;
                colorView.setColor(value);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void onParseValueFinished(float fScale) {
        super.onParseValueFinished(fScale);
        // Re-applies the stored color after parsing, so either the default or the last attribute
        // value ends up shown.
        colorView.setColor(color);
    }
}

/*
 * Image node that holds two alternative frames and switches the displayed picture between them. A
 * stored bitmap pair, given through setBitmaps, always takes precedence over drawable resource
 * ids. applyFirstFrame and applySecondFrame show index 0 or 1 and size the view from that image.
 * Two string attributes, resolved to ids in the constructor, are kept as source strings for
 * callers to read back.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

import app.crypto.text.StringDecoder;

public class AdImageView extends NativeImage {
    public static class ImageViewBuilder implements IBuilder {

        @Override
        public ViewBase build(VafContext aContext, ViewCache viewCache) {
            return new AdImageView(aContext,viewCache);
        }
    }
    private int[] resourceIds;
    /**
     * Only assigned in setBitmaps after a length check, so when non-null it always has exactly two
     * entries.
     */
    private Bitmap[] bitmaps;

    private String firstSource;
    /**
     * Ids the string loader gives the two source attribute names; setAttribute compares incoming
     * keys against them.
     */
    private int firstSourceId;
    private String secondSource;
    private int secondSourceId;

    public AdImageView(VafContext aContext, ViewCache viewCache) {
        super(aContext, viewCache);

        StringLoader bL = aContext.getStringLoader();
        firstSourceId = bL.getStringId(StringDecoder.decode(new byte[]{}, 166), false);
        secondSourceId = bL.getStringId(StringDecoder.decode(new byte[]{}, 178), false);
    }

    public String getFirstSource() {
        return firstSource;
    }

    public String getSecondSource() {
        return secondSource;
    }

    /**
     * Shows frame 0, setting the auto dimensions from the image size before the image itself so
     * layout matches it. The drawable branch runs only when no bitmap pair is stored and
     * resourceIds holds exactly two ids. A null context, Resources or drawable leaves the current
     * image unchanged.
     */
    public void applyFirstFrame() {
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[0].getWidth());
            setAutoDimY(bitmaps[0].getHeight());
            setBitmap(bitmaps[0]);
        } else {
            if (resourceIds != null && resourceIds.length == 2) {
                Context context = mContext.forViewConstruction();
                if (context != null) {
                    Resources res = context.getResources();
                    if (res != null) {
                        Drawable drawable = res.getDrawable(resourceIds[0]);
                        if (drawable != null) {
                            setAutoDimX(drawable.getIntrinsicWidth());
                            setAutoDimY(drawable.getIntrinsicHeight());
                            setImageDrawable(drawable, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same steps as applyFirstFrame but for index 1; keep the two methods in step when changing
     * either.
     */
    public void applySecondFrame() {
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[1].getWidth());
            setAutoDimY(bitmaps[1].getHeight());
            setBitmap(bitmaps[1]);
        } else {
            if (resourceIds != null && resourceIds.length == 2) {
                Context context = mContext.forViewConstruction();
                if (context != null) {
                    Resources res = context.getResources();
                    if (res != null) {
                        Drawable drawable = res.getDrawable(resourceIds[1]);
                        if (drawable != null) {
                            setAutoDimX(drawable.getIntrinsicWidth());
                            setAutoDimY(drawable.getIntrinsicHeight());
                            setImageDrawable(drawable, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        // Only keys the base image class did not handle are checked against the two source ids.
        if (!ret) {
            if (key == firstSourceId) {
                // The value is only recorded here; nothing is loaded, and callers read it back
                // through getFirstSource.
                firstSource = value;
                ret = true;
            }
            else if (key == secondSourceId) {
                secondSource = value;
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Rejects null or any array whose length is not exactly two, keeping the previous pair; this
     * is what lets the apply methods use indices 0 and 1 without bounds checks. The array is
     * stored by reference, not copied.
     */
    public void setBitmaps(Bitmap[] bitmaps) {
        if (bitmaps == null || bitmaps.length != 2) {
            return;
        }
        this.bitmaps = bitmaps;
    }
}

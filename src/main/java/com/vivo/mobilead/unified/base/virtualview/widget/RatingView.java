/*
 * Wraps an Android RatingBar as the native view of a virtual-view template widget, so the template
 * shows a read-only star rating.
 */
package com.vivo.mobilead.unified.base.virtualview.widget;

import android.widget.RatingBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's five-star rating of the advertised app. */
public class RatingView extends NativeViewBase {
    private final RatingBar ratingBar;

    public RatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingBar = new RatingBar(context.forViewConstruction());
        // Five stars in steps of 0.1, so a score of 4.3 fills four stars and three tenths of the
        // fifth.
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(0.1f);
        // Indicator mode keeps users from changing the rating by touch.
        ratingBar.setIsIndicator(true);
        __mNative = ratingBar;
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    public void setScore(float score) {
        setRating(score);
    }

    public float getRating() {
        return ratingBar.getRating();
    }
}

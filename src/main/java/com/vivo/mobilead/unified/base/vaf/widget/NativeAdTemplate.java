/*
 * Routes every touch of its FrameLayout through one listener, which stores the press point on the
 * press and classifies the gesture when the finger lifts. Callers must set the callback and call
 * start() before touches are handled; until then they are declined. bind() supplies the ad and the
 * static view for the area test. The ratios stay readable after the callback returns and are
 * cleared only by reset(), which leaves the started state, callback and binding in place. A tap
 * updates A and B, and a slide updates only C.
 */
package com.vivo.mobilead.unified.base.vaf.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.vaf.ViewCallback;

/**
 * An interactive ad template: while started, a tap on its static area is an area click, any other
 * tap a template click, and a move further than the touch slop a slide (type 1, the distance in px).
 * It keeps the last tap's place as shares of its size (ratio A across, B down) and the last slide's
 * length as a share of its height (C). Its page source id is its "sourceId" attribute.
 */
public class NativeAdTemplate extends NativeViewBase {
    private ViewCallback callback;
    private AdItem2 adItem;
    private ViewBase staticView;
    private String sourceId;
    private boolean started;
    private float downX;
    private float downY;
    private double ratioA;
    private double ratioB;
    private double ratioC;

    public NativeAdTemplate(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // This FrameLayout is the view the template framework shows, so the touch listener on it
        // sees every gesture on the template.
        __mNative = new FrameLayout(context.forViewConstruction());
        __mNative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(v, event);
            }
        });
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        // The "sourceId" key is looked up only after the base class declines the attribute, so a
        // key the base class handles never reaches this check.
        if (key == mContext.getStringLoader().getStringId("sourceId", false)) {
            sourceId = value;
            return true;
        }
        return false;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    /**
     * With a null static view no tap can count as an area click, and with a null item the area
     * click carries a null ad id.
     */
    public void bind(AdItem2 adItem, ViewBase staticView) {
        this.adItem = adItem;
        this.staticView = staticView;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    @Override
    public void reset() {
        // Only the three ratios are cleared here; started, the callback and the bound ad and view
        // are kept.
        super.reset();
        ratioA = 0;
        ratioB = 0;
        ratioC = 0;
    }

    public double getRatioA() {
        return ratioA;
    }

    public double getRatioB() {
        return ratioB;
    }

    public double getRatioC() {
        return ratioC;
    }

    private boolean onTouchEvent(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so a stopped template or one without a
        // callback ignores the gesture.
        if (!started || callback == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        // Moves and cancels are consumed but otherwise ignored; the tap-or-slide decision is made
        // only on the lift.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Straight-line distance in view-local px from press to lift; for example a press at
        // (10,10) and a lift at (13,14) give 5.
        double distance = Math.hypot(x - downX, y - downY);
        // The slop is the platform's scaled touch slop; for example with a slop of 8 px the 5 px
        // move above is still a tap.
        if (distance > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
            // For example a 150 px slide on a 600 px-high view gives 0.25; a zero height gives 0.
            // A slide leaves A and B as they were.
            ratioC = v.getHeight() > 0 ? distance / v.getHeight() : 0;
            callback.onTemplateSlide(this, true, getActionParam(), 1, distance, rawX, rawY, x, y);
            return true;
        }
        // For example a lift at (270,120) in a 540 by 480 view gives A 0.5 and B 0.25; a zero size
        // gives 0.
        ratioA = v.getWidth() > 0 ? (double) x / v.getWidth() : 0;
        ratioB = v.getHeight() > 0 ? (double) y / v.getHeight() : 0;
        View area = staticView == null ? null : staticView.getNativeView();
        Rect bounds = new Rect();
        // The lift's screen coordinates are tested against the static view's visible rectangle on
        // screen; an unbound, hidden or fully clipped static view sends a template click instead.
        if (area != null && area.getGlobalVisibleRect(bounds) && bounds.contains(rawX, rawY)) {
            AdInfo info = new AdInfo(adItem == null ? null : adItem.getId());
            info.setClickX(rawX);
            info.setClickY(rawY);
            // An area click names the static view as its source, not this template, and carries
            // the screen coordinates of the lift.
            callback.onTemplateAreaClick(staticView, info, true);
        } else {
            callback.onTemplateClick(this, true, getActionParam(), rawX, rawY, x, y);
        }
        return true;
    }
}

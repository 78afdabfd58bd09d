/*
 * A FrameLayout around an interstitial ad that records where the last touch it handled lifted.
 * When clicked, it reports those screen and local coordinates, plus itself, to the widget click
 * listener. Fields are protected so subclasses can read or set them.
 */
package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** A container of an interstitial ad that reports taps on it, with where the finger was lifted. */
public class InterstitialClickableView extends FrameLayout implements View.OnClickListener {
    protected int rawX, rawY, localX, localY;
    protected AdWidgetClickListener clickListener;

    public InterstitialClickableView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that reach this container are seen. A tap consumed by a clickable child
        // neither updates these values nor triggers onClick here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, AdRequestParams.create(rawX, rawY, localX, localY, false, AdRequestMode.CLICK).withView(view));
        }
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }
}

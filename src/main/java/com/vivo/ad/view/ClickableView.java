package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * A view of an ad that reports taps: it keeps where the finger was lifted (screen and local
 * coordinates) and hands each tap to its listener. Subclasses add what their tap carries.
 */
public class ClickableView extends View implements View.OnClickListener {
    protected int rawX, rawY, localX, localY;
    protected AdWidgetClickListener clickListener;

    public ClickableView(Context context) {
        this(context, null, 0);
    }

    public ClickableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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

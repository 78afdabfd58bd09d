/*
 * A TextView used as an ad card's button. It remembers where the last touch lifted and, on click,
 * reports those coordinates to the widget click listener together with the jump and area
 * NativeManager gives for this view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** The button of an ad card: reports taps with their coordinates and area. */
public class ButtonClickView extends TextView implements View.OnClickListener, S8View {
    private int rawX, rawY, localX, localY;
    private AdWidgetClickListener clickListener;

    public ButtonClickView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // These are recorded before super.onTouchEvent, which is where the click for this lift
            // is triggered, so onClick sees this tap's coordinates. Raw values are screen-based;
            // local ones are relative to this view.
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Without a listener the tap is dropped. A click that does not come from a touch reuses
        // the last lift's coordinates, or zeros.
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, AdRequestParams.create(rawX, rawY, localX, localY, false, AdRequestMode.CLICK)
                    .withJump(NativeManager.getInstance().handlerJump(view)).withArea(NativeManager.getInstance().getArea(view)));
        }
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }
}

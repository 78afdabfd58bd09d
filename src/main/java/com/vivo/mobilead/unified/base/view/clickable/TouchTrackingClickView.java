/*
 * A clickable ad view that tracks its own touch position and click listener instead of using those
 * of InterstitialClickableView. On ACTION_UP it records the raw and local coordinates; the click
 * that follows builds a click-mode request from them, adds NativeManager's area and jump for the
 * view, and passes it to the stored listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialClickableView;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class TouchTrackingClickView extends InterstitialClickableView implements View.OnClickListener, S8View {

    /**
     * These private fields hide any same-named fields of InterstitialClickableView, so this
     * class's onClick reads only the values its own onTouchEvent stores and the listener its own
     * setter keeps.
     */
    private int localX = 0;
    private int localY = 0;
    private int rawX = 0;
    private int rawY = 0;
    private AdWidgetClickListener clickListener;

    private String firstText = decode(new byte[]{-36}, 237);
    private String secondText = decode(new byte[]{-98}, 173);
    private String thirdText = decryptBase64(new byte[]{}, 161);

    public TouchTrackingClickView(Context context) {
        super(context);
        // Registers the view as its own click listener, so framework clicks reach onClick below.
        setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        // Default request, so the listener gets a non-null object if building the full one throws.
        AdRequestParams adRequestParams = new AdRequestParams();
        try {
            // Any Exception from create, getArea or handlerJump is swallowed and the default
            // request is sent instead. Before any ACTION_UP the coordinates are still 0.
            adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false, AdRequestMode.CLICK).withArea(NativeManager.getInstance().getArea(view)).withJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e) {
        }
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adRequestParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored only on ACTION_UP and truncated to int, so an up at 120.7, 45.2
        // is kept as 120 and 45. They are written before super.onTouchEvent, which means the click
        // triggered by that same UP reads the fresh values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Stores the listener only in this class's field, so the parent's own listener field is not
     * set by this call.
     */
    @Override public void setOnADWidgetClickListener(AdWidgetClickListener adWidgetClickListener) {
        this.clickListener = adWidgetClickListener;
    }
}

/*
 * Draws an image clipped to a rounded rectangle and turns taps into ad-click callbacks. The radii
 * follow Path.addRoundRect: eight values, an x and a y radius for each corner, clockwise from the
 * top left. onTouchEvent stores where the finger was lifted, and onClick, which the platform runs
 * after that lift, passes it to the listener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import java.io.File;
import java.util.Arrays;

/**
 * An image of an ad with rounded corners (one radius, or the eight radii of a path) that reports
 * taps like {@link ClickableView}. A GIF shows its first frame.
 */
public class SizedClickableView extends ImageView implements View.OnClickListener {
    protected int rawX, rawY, localX, localY;
    protected AdWidgetClickListener clickListener;
    private final float[] radii;
    private final Path clip = new Path();

    public SizedClickableView(Context context, int radius) {
        this(context, filled(radius));
    }

    public SizedClickableView(Context context, float[] radii) {
        super(context);
        // A null array, or any array not exactly eight long, falls back to square corners. The
        // array passed in is kept, not copied.
        this.radii = radii != null && radii.length == 8 ? radii : filled(0);
        setOnClickListener(this);
    }

    private static float[] filled(float radius) {
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        return radii;
    }

    /** Shows a GIF given as bytes or as a file: its first frame. */
    public void setImage(byte[] gif, File file) {
        Bitmap bitmap = null;
        // Bytes win over the file when both are given. With neither, or when decoding fails, the
        // view is cleared to no image.
        if (gif != null) {
            bitmap = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        } else if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so the clip follows the current size after a layout
        // change.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // Clipping must come before super.onDraw, or the image would be drawn with square corners.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Recorded before super handles the event, since the click that event triggers reads
            // these fields.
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

package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The ad views' image container (one class for its three package spellings): a FrameLayout that
 * keeps a width-to-height ratio. Adjust mode 0 takes the height from the width, 1 the width from the
 * height; the zoom scales the kept size.
 */
public class SplashRootLayout extends FrameLayout {
    private float ratio;
    private float zoom = 1f;
    private int adjustMode;

    public SplashRootLayout(Context context) {
        super(context);
    }

    public SplashRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setRatio(float ratio) {
        setAspectRatio(ratio);
    }

    public float getAspectRatio() {
        return ratio;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        requestLayout();
    }

    public void setAdjustMode(int adjustMode) {
        this.adjustMode = adjustMode;
        requestLayout();
    }

    public void setGravity(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).gravity = gravity;
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            if (adjustMode == 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int width = (int) (MeasureSpec.getSize(widthMeasureSpec) * zoom);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
            } else if (adjustMode == 1 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int height = (int) (MeasureSpec.getSize(heightMeasureSpec) * zoom);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

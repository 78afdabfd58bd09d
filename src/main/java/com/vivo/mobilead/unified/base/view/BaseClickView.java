package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ClickableView;

/** A tappable ad view whose taps are reported relative to a click target (itself unless set). */
public class BaseClickView extends ClickableView {
    protected View clickTarget = this;

    public BaseClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Makes the local coordinates of the last tap relative to the target. */
    protected void prepareClick(View target) {
        if (target != null && target != this) {
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            localX = rawX - location[0];
            localY = rawY - location[1];
        }
    }
}

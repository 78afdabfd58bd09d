/*
 * One centred TextView fills the frame, which is painted by a single GradientDrawable; the colour
 * setters change that shared drawable in place, so fill and border can be set in any order.
 */
package com.adbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** An ad's action button: a text on a rounded background in two colours (fill and border). */
public class AdActionButton extends FrameLayout {
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();

    public AdActionButton(Context context) {
        this(context, null);
    }

    public AdActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A 20 dp corner radius: density times 20, e.g. 60 px at density 3.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 20);
        setBackground(background);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setPrimaryColor(int color) {
        background.setColor(color);
    }

    public void setSecondaryColor(int color) {
        // The border width is one dp truncated to whole pixels: density 2.75 gives 2 px, and a
        // density below 1 gives 0.
        background.setStroke((int) getResources().getDisplayMetrics().density, color);
    }
}

/*
 * Builds a dialog body entirely in code as a vertical white column: a centred title, padded
 * content text, and a row of equally weighted button views. The layout type chosen at construction
 * decides whether the left button exists, so callers must null-check it, while the right button is
 * always built. Callers fill in text and listeners through the getters.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The body of the plug-in's dialogs, built in code: a title, the content and a row of buttons
 * (left and right, or the right one alone).
 */
public class DialogLayout extends LinearLayout {

    public enum LayoutType {
        TWO_BUTTONS, SINGLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        // With no type given, both buttons are built.
        this(context, LayoutType.TWO_BUTTONS);
    }

    public DialogLayout(Context context, LayoutType type) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The same 16 dp is used for the outer padding and for the space above and below the
        // content.
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        contentView = new TextView(context);
        contentView.setPadding(0, padding, 0, padding);
        addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        // Any type except SINGLE_BUTTON builds the left button first, so it is added to the row
        // before, and sits left of, the right one.
        if (type != LayoutType.SINGLE_BUTTON) {
            leftButton = button(context, buttons);
        }
        rightButton = button(context, buttons);
        addView(buttons);
    }

    private TextView button(Context context, LinearLayout row) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(10), 0, dp(10));
        // Width 0 with weight 1 splits the row evenly: two buttons each take half, and a lone
        // button takes the full width.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private int dp(float value) {
        // Converts dp to px using this view's display density and truncates; at density 2.0, 16 dp
        // becomes 32 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** A dialog-wide body whose height follows its content. */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        // 300 dp wide (600 px at density 2.0), with the height wrapping the content.
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    /** Null in the single-button layout. */
    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}

/*
 * A dialog whose content is a vertical stack of buttons added through addAction, in call order.
 * Each button keeps the screen position of its latest touch event. When clicked, it closes the
 * dialog and then passes its action code, that position as a DialogItem and the CLICK mode to the
 * action listener. The listener is read at click time, so it may be set after the buttons exist.
 * The ad item is only held for subclasses.
 */
package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.unified.base.view.dialog.action.ActionListener;
import com.vivo.mobilead.unified.base.view.dialog.item.DialogItem;

/**
 * The reward page's close dialog for an ad item. Its buttons hand their action code, with where
 * they were tapped, to the action listener and close the dialog.
 */
public abstract class AdDialogView<T> extends Dialog {
    protected final LinearLayout content;
    protected T adItem;
    private ActionListener actionListener;

    public AdDialogView(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setAdItem(T adItem) {
        this.adItem = adItem;
    }

    /** Adds a button that sends the code. */
    protected Button addAction(CharSequence text, final int code) {
        final Button button = new Button(getContext());
        button.setText(text);
        // Shared by this button's two listeners: the touch listener writes it, and the click
        // listener reads it.
        final int[] tap = new int[2];
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tap[0] = (int) event.getRawX();
                tap[1] = (int) event.getRawY();
                // Returning false leaves the event to the button, so its click still fires. Every
                // touch event, not only the lift, overwrites the position.
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onAction(code, new DialogItem(tap[0], tap[1]), AdRequestMode.CLICK);
                }
            }
        });
        content.addView(button);
        return button;
    }
}

package com.vivo.mobilead.unified.base.view.dialog.item;

/** Where a dialog's button was tapped (screen coordinates). */
public class DialogItem {
    private final int x;
    private final int y;

    public DialogItem(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}

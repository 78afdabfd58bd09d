package com.vivo.mobilead.unified.base.view.dialog.action;

import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.unified.base.view.dialog.item.DialogItem;

/** Hears the reward page's close dialog: 501 close, 502 go on watching, 503 the card, 504 close from it, 505 its button. */
public interface ActionListener {
    void onAction(int code, DialogItem item, AdRequestMode mode);
}

/*
 * A size-aware clickable ad view typed as S8View that reports each click with jump and area
 * information from NativeManager. Construction passes the int straight to SizedClickableView, and
 * on a click the coordinates and listener inherited from that parent are used.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.SizedClickableView;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class NativeJumpClickViewN extends SizedClickableView implements S8View {

    public NativeJumpClickViewN(Context context, int i) {
        super(context, i);
    }

    private String firstText = decryptBase64(new byte[]{}, 118);
    private String secondText = decryptBase64(new byte[]{}, 192);
    private String thirdText = decode(new byte[]{85}, 96);

    @Override public void onClick(View view) {
        // Holds a default request so the later listener call never receives null.
        AdRequestParams adRequestParams = new AdRequestParams();
        try {
            // Creates the click-mode request from the inherited coordinates, then adds the jump
            // and area NativeManager returns for the clicked view. An Exception at any step leaves
            // the default request in place; Errors still propagate out of onClick.
            adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false, AdRequestMode.CLICK).withJump(NativeManager.getInstance().handlerJump(view)).withArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {

        }
        // Delivery depends only on the listener being set, not on whether the full request was
        // built.
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adRequestParams);
        }
    }
}

/*
 * A clickable ad view that reports clicks with jump and area details that NativeManager computes
 * for the clicked view. The coordinates and listener come from ClickableView, and a failure while
 * gathering the extra details still lets the click reach the listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class NativeJumpClickView extends ClickableView implements S8View {

    private String firstText = decryptBase64(new byte[]{}, 173);
    private String secondText = decryptBase64(new byte[]{}, 77);
    private String thirdText = decode(new byte[]{-23}, 220);

    public NativeJumpClickView(Context context) {
        super(context);
    }

    @Override public void onClick(View view) {
        // Starts from a default-constructed request so the listener always receives a non-null
        // object, even if building the full one fails.
        AdRequestParams adRequestParams = new AdRequestParams();
        try {
            // Adds the jump result and the area that the NativeManager singleton returns for this
            // view. Any Exception thrown by create or those calls is swallowed, leaving the
            // default request from above; Errors are not caught here.
            adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false, AdRequestMode.CLICK).withJump(NativeManager.getInstance().handlerJump(view)).withArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {

        }
        // The listener check comes after the try, so the fallback request is sent as readily as
        // the full one.
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adRequestParams);
        }
    }
}

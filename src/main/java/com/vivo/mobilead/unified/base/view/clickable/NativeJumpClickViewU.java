/*
 * A size-aware clickable ad view typed as S8View that can be sized either from an int or from a
 * float array, each passed unchanged to SizedClickableView. Clicks are reported like the other
 * NativeManager-based views: a full request when building succeeds, a default one when an
 * Exception occurs.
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

public class NativeJumpClickViewU extends SizedClickableView implements S8View {

    /**
     * Int-sized construction; the int is handed to SizedClickableView without checks.
     */
    public NativeJumpClickViewU(Context context, int i) {
        super(context, i);
        // These fields have no initializers, so they are set here only after super returns, and
        // code the parent constructor calls would find them null. Each constructor assigns its own
        // values.
        firstText = decode(new byte[]{-67}, 140);
        secondText = decryptBase64(new byte[]{}, 223);
        thirdText = decode(new byte[]{-43}, 224);
    }

    /**
     * Array-sized construction; the float array's length and contents are interpreted only by
     * SizedClickableView.
     */
    public NativeJumpClickViewU(Context context, float[] values) {
        super(context, values);
        firstText = decryptBase64(new byte[]{}, 164);
        secondText = decode(new byte[]{-4}, 207);
        thirdText = decode(new byte[]{22}, 35);
    }

    private String firstText;
    private String secondText;
    private String thirdText;

    @Override public void onClick(View view) {
        AdRequestParams adRequestParams = new AdRequestParams();
        try {
            // The request carries the inherited coordinates, the flag false, and the jump and area
            // that NativeManager computes for the view. An Exception from any of these leaves the
            // default request from the line above.
            adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false, AdRequestMode.CLICK).withJump(NativeManager.getInstance().handlerJump(view)).withArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {

        }
        // The listener receives either the full or the default request; with no listener nothing
        // is reported.
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adRequestParams);
        }
    }
}

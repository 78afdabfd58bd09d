/*
 * A size-aware clickable ad view typed as S3View that reports clicks with NativeManager jump and
 * area details. The int constructor argument goes straight to SizedClickableView, whose
 * coordinates and listener the click handler uses.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.SizedClickableView;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;

import static app.crypto.text.Base64CipherKt.decryptBase64;

public class NativeJumpClickViewIndexed extends SizedClickableView implements S3View {

    private String firstText = decryptBase64(new byte[]{}, 103);
    private String secondText = decryptBase64(new byte[]{}, 189);
    private String thirdText = decryptBase64(new byte[]{}, 117);

    public NativeJumpClickViewIndexed(Context context, int i) {
        super(context, i);
    }

    @Override public void onClick(View view) {
        // A default request is prepared first so a failure below still leaves something to report.
        AdRequestParams adRequestParams = new AdRequestParams();
        try {
            // The catch is for Throwable, so even Errors raised while building the request or
            // querying NativeManager are swallowed. In that case the listener gets the default
            // request, which carries no coordinates, jump or area.
            adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false, AdRequestMode.CLICK).withJump(NativeManager.getInstance().handlerJump(view)).withArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e) {
        }
        // Reached whether building succeeded or not; only a null listener stops delivery.
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adRequestParams);
        }
    }
}

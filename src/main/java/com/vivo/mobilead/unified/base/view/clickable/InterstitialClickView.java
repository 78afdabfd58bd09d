/*
 * A clickable ad view built on InterstitialClickableView and typed as S7View. On each click it
 * builds a click-mode request from the parent's touch coordinates and the clicked view, then
 * passes it to the parent's clickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.unified.interstitial.view.InterstitialClickableView;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class InterstitialClickView extends InterstitialClickableView implements S7View {

    private String firstText = decryptBase64(new byte[]{}, 234);
    private String secondText = decode(new byte[]{-4}, 200);
    private String thirdText = decode(new byte[]{-89}, 146);

    public InterstitialClickView(Context context) {
        super(context);
    }

    @Override public void onClick(View view) {
        // Reads rawX, rawY, localX and localY as inherited from InterstitialClickableView, so
        // their values depend on how that parent records touches. The request is delivered only
        // when a listener is present; otherwise the click is ignored.
        AdRequestParams adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false, AdRequestMode.CLICK).withView(view);
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adRequestParams);
        }
    }
}

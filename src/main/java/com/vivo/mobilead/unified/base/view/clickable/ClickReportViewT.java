/*
 * A clickable ad view typed as S8View that reports each click as a click-mode request to the
 * ad-widget listener. Coordinates and the listener are fields inherited from ClickableView; this
 * class only supplies the click handler.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class ClickReportViewT extends ClickableView implements S8View {

    private String firstText = decryptBase64(new byte[]{}, 90);
    private String secondText = decode(new byte[]{-78}, 129);
    private String thirdText = decode(new byte[]{-60}, 241);

    public ClickReportViewT(Context context) {
        super(context);
    }

    @Override public void onClick(View view) {
        // Builds the request from whatever coordinates ClickableView holds when the click fires,
        // adds the clicked view, and sends it only if a listener exists; otherwise nothing
        // happens.
        AdRequestParams adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false, AdRequestMode.CLICK).withView(view);
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adRequestParams);
        }
    }
}

/*
 * A size-aware clickable ad view typed as S7View that forwards each click to the ad-widget
 * listener. Its constructor passes the int argument straight to SizedClickableView, and the
 * coordinates and listener used on click are that parent's fields.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.SizedClickableView;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class ClickReportViewN extends SizedClickableView implements S7View {

    private String firstText = decode(new byte[]{54}, 7);
    private String secondText = decode(new byte[]{-77}, 135);
    private String thirdText = decryptBase64(new byte[]{}, 80);

    /**
     * The int is not interpreted here; its meaning is whatever SizedClickableView gives it.
     */
    public ClickReportViewN(Context context, int i) {
        super(context, i);
    }

    @Override public void onClick(View view) {
        // The request gets the inherited coordinates, the flag false and the clicked view. It is
        // only handed over when clickListener is non-null, so clicks before the listener is set
        // are lost.
        AdRequestParams adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false, AdRequestMode.CLICK).withView(view);
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adRequestParams);
        }
    }
}

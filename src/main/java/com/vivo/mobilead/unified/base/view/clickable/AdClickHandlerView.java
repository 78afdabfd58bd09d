/*
 * A clickable ad view that turns each click into a click-mode request object and hands it to the
 * ad-widget listener. The touch coordinates and clickListener it reads are fields inherited from
 * ClickableView.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;

import static app.crypto.text.Base64CipherKt.decryptBase64;

public class AdClickHandlerView extends ClickableView implements S3View {

    private String firstText = decryptBase64(new byte[]{}, 171);
    private String secondText = decryptBase64(new byte[]{}, 20);
    private String thirdText = decryptBase64(new byte[]{}, 165);

    public AdClickHandlerView(Context context) {
        super(context);
    }

    @Override public void onClick(View view) {
        // Builds the parameters from the inherited touch coordinates with the boolean flag false
        // and the clicked view attached. They are delivered only when a listener has been set;
        // with no listener the click is dropped without error.
        AdRequestParams adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false, AdRequestMode.CLICK).withView(view);
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adRequestParams);
        }
    }
}

/*
 * A clickable ad view typed as S7View whose click handling matches the other ClickableView
 * subclasses here. A click builds a click-mode request from the inherited coordinates and the
 * clicked view, then forwards it to the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class ClickReportViewL extends ClickableView implements S7View {

    private String firstText = decryptBase64(new byte[]{}, 205);
    private String secondText = decryptBase64(new byte[]{}, 157);
    private String thirdText = decode(new byte[]{-23}, 216);

    public ClickReportViewL(Context context) {
        super(context);
    }

    @Override public void onClick(View view) {
        // Coordinates are read at click time, so they reflect the most recent touch ClickableView
        // recorded. A null clickListener silently swallows the click, so the listener must be set
        // before the user can tap.
        AdRequestParams adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false, AdRequestMode.CLICK).withView(view);
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adRequestParams);
        }
    }
}

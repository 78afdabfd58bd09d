/*
 * A BaseClickView subclass typed as S2View that reports clicks with extra details from
 * NativeManager. A click first calls prepareClick on the inherited clickTarget, then builds a
 * click-mode request with the flag true, type 1, value -1.0 and the area and jump for the view,
 * and hands it to the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.unified.base.view.BaseClickView;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class ViewClickTrackView extends BaseClickView implements S2View {

    public ViewClickTrackView(Context context) {
        // Shorter constructors chain to the three-argument one with null attributes and default
        // style 0.
        this(context, null);
    }

    public ViewClickTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewClickTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String firstText = decryptBase64(new byte[]{}, 207);
    private String secondText = decode(new byte[]{-97}, 171);
    private String thirdText = decryptBase64(new byte[]{}, 55);

    @Override public void onClick(View view) {
        // Returning early with no listener also skips prepareClick, so nothing at all happens for
        // such a click.
        if (clickListener == null)
            return;
        // Runs before the request is built, on the clickTarget the parent holds rather than on the
        // clicked view.
        prepareClick(clickTarget);
        // Default request used if anything in the build chain throws.
        AdRequestParams adRequestParams = new AdRequestParams();
        try {
            // Any Throwable from create, the with-calls or NativeManager is swallowed, leaving the
            // default request.
            adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, true, AdRequestMode.CLICK)
                    .withType(1)
                    .withValue(-1.0)
                    .withValue(-1.0)
                    .withArea(NativeManager.getInstance().getArea(view))
                    .withJump(NativeManager.getInstance().handlerJump(view));
        } catch (Throwable e) {

        }
        // The listener is known to be non-null here from the check at the top, so it is called
        // without a second test.
        clickListener.onAdWidgetClick(view, adRequestParams);
    }
}

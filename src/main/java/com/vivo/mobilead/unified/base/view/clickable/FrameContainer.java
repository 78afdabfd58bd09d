/*
 * A FrameLayout typed as S14View, built only from a Context. It adds no layout or event handling,
 * so it acts as a plain frame usable where S14View is required.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class FrameContainer extends FrameLayout implements S14View{

    public FrameContainer(@NonNull Context context) {
        super(context);
    }

    private String firstText= decryptBase64(new byte[]{}, 125);
    private String secondText= decryptBase64(new byte[]{}, 132);
    private String thirdText= decode(new byte[]{4}, 48);
}

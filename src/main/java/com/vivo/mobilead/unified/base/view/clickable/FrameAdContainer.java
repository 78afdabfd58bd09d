/*
 * A FrameLayout typed as S8View so it can be placed where that interface is expected. It adds no
 * layout or touch behaviour of its own; its constructors only pass through to FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class FrameAdContainer extends FrameLayout implements S8View{

    public FrameAdContainer(@NonNull Context context) {
        // The one- and two-argument constructors chain to the three-argument one with null
        // attributes and default style 0. Any setup added later belongs in the last constructor so
        // that every creation path runs it.
        this(context, null);
    }

    public FrameAdContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAdContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String firstText= decode(new byte[]{-28}, 213);
    private String secondText= decryptBase64(new byte[]{}, 0);
    private String thirdText= decryptBase64(new byte[]{}, 13);
}

/*
 * A RelativeLayout typed as S8View with no behaviour of its own. It serves as a container where
 * that interface is expected, and all three constructors end in RelativeLayout's.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class RelativeAdContainer extends RelativeLayout implements S8View{

    public RelativeAdContainer(Context context) {
        // Both shorter constructors chain to the three-argument one, using null attributes and
        // default style 0, so only that constructor reaches the superclass.
        this(context, null);
    }

    public RelativeAdContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String firstText= decryptBase64(new byte[]{}, 128);
    private String secondText= decode(new byte[]{-126}, 177);
    private String thirdText= decode(new byte[]{59}, 14);
}

/*
 * A LinearLayout typed as S3View and created from a Context alone. It contributes no behaviour
 * beyond LinearLayout, serving as a container wherever S3View is expected.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class LinearAdContainer extends LinearLayout implements S3View{

    public LinearAdContainer(Context context) {
        super(context);
    }

    private String firstText= decode(new byte[]{-75}, 134);
    private String secondText= decryptBase64(new byte[]{}, 223);
    private String thirdText= decode(new byte[]{121}, 76);
}

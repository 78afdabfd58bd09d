/*
 * A web view typed as S5View whose constructor forwards the context and the hasOffLoad flag to
 * CommonWebView unchanged. All loading and display behaviour therefore comes from that parent.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class CommonWebAdView extends CommonWebView implements S5View {

    private String firstText = decryptBase64(new byte[]{}, 162);
    private String secondText = decryptBase64(new byte[]{}, 101);
    private String thirdText = decode(new byte[]{78}, 123);

    public CommonWebAdView(Context context, boolean hasOffLoad) {
        super(context, hasOffLoad);
    }
}

/*
 * Builds a dialog whose own way to close is its confirm button, since back press and outside
 * touches are turned off. A click stores a true flag through SpHelper, reports an analytics event
 * and then dismisses.
 */
package ooo0o.o0O0OO0.o0O0OO0.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.talmetec.AnalyticsTracker;
import com.jh.hlzj.vivo.R;

import app.ad.log.SpHelper;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ConfirmDialog extends Dialog {
    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView runs inside the constructor, so the content view and click handler exist before
        // any caller can show the dialog.
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        (view.findViewById(R.id.btn_confirm)).setOnClickListener(
                view1 -> {
                    SpHelper.putBoolean2(
                            Base64CipherKt.decryptBase64(new byte[]{}, 150),
                            Base64CipherKt.decryptBase64(new byte[]{}, 246),
                            true
                    );
                    AnalyticsTracker.trackEvent(StringDecoder.decode(new byte[]{}, 123));

                    // Dismissal comes last, after the flag is written and the event sent.
                    dismiss();
                }
        );

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}

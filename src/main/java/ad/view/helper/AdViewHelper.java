package ad.view.helper;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

/** Binds an ad's buttons to the dialog that shows the ad. */
public final class AdViewHelper {

    private AdViewHelper() {
    }

    /** The close button: a tap dismisses the dialog. */
    public static void bindAdButton(Button button, final Dialog dialog) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}

/*
 * Splits a string into pieces and appends each one as a styled JustifiedTextView to a LinearLayout
 * parent. The text may first be rewritten. When it contains a separator, each piece gets its own
 * full-width view; otherwise the whole text becomes one view. Any other kind of parent is ignored.
 */
package app.widget.text;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.melmevo.JustifiedTextView;

import app.ad.log.Logger;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class LogViewUtil {
    public static void logLines(String s, View logParent) {
        if (logParent == null) {
            return;
        }

        // The rewrite runs only for non-empty text that contains a marker.
        String fmt = s;
        if (!TextUtils.isEmpty(fmt) && fmt.contains(StringDecoder.decode(new byte[]{}, 212))) {
            fmt = fmt.replace(StringDecoder.decode(new byte[]{}, 206), Base64CipherKt.decryptBase64(new byte[]{}, 204));
        }

        String tmp;
        if (!fmt.contains(StringDecoder.decode(new byte[]{63}, 53))) {
            tmp = fmt;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 169));
            addLogView(tmp, logParent);
        } else {
            String[] lines = fmt.split(Base64CipherKt.decryptBase64(new byte[]{}, 99));

            // split drops trailing empty strings, so text made only of separators gives an empty
            // array and falls through to a single view holding the whole text.
            if (lines != null && lines.length > 0) {
                for (String s1 : lines) {
                    tmp = s1;
                    addLogView(tmp, logParent);
                }
                return;
            }
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 36), Base64CipherKt.decryptBase64(new byte[]{}, 188));
            addLogView(fmt, logParent);
        }
    }

    public static JustifiedTextView createLogView(Context ctx) {
        JustifiedTextView logText = new JustifiedTextView(ctx);
        // Line spacing adds 10 dp converted to pixels, while the 4 top margin is raw pixels.
        logText.setLineSpacing(dpToPx(ctx, 10), 1);
        logText.setTextColor(0xFF000000);
        logText.setTextSize(16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 4, 0, 0);
        logText.setLayoutParams(lp);
        return logText;
    }

    public static int dpToPx(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * scale + 0.5f);
    }

    public static void addLogView(String line, View logParent) {
        // A parent that is not a LinearLayout gets no view, and nothing reports this.
        if (logParent instanceof LinearLayout) {
            LinearLayout linear = (LinearLayout) logParent;
            JustifiedTextView tv = createLogView(linear.getContext());
            tv.setText(line);
            linear.addView(tv);
        }
    }
}

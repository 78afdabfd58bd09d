// Stand-in for the ad template engine: a text view (an Android TextView); its "text" attribute.
package com.vivo.advv.vaf.virtualview.view.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeText extends NativeViewBase {

    /** Text with a fixed line height. */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {

        public void setContent(CharSequence content, float lineHeight) {
            clear();
            clearSpans();
            append(content);
            if (length() > 0 && lineHeight >= 1) {
                setSpan(new LineHeightSpan.Standard((int) lineHeight), 0, length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new TextView(context.forViewConstruction());
    }

    /**
     * Only "text" is read in this stub; the engine's NativeText also takes attributes such as text
     * size and color.
     */
    @Override
    public boolean setAttribute(int key, String value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        if (key == mContext.getStringLoader().getStringId("text", false)) {
            setText(value);
            return true;
        }
        return false;
    }

    public CharSequence getText() {
        return ((TextView) __mNative).getText();
    }

    public void setText(CharSequence text) {
        ((TextView) __mNative).setText(text);
    }
}

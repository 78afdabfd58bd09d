/*
 * Shrinks a TextView's font until its text fits the width it was measured at, keeping the size
 * between a minimum and a maximum. onMeasure stores the measured width minus a margin. onDraw sums
 * the glyph widths with the view's paint, scales the size down in proportion when the text
 * overflows, clamps it to the range, and sets it in pixels before drawing. The bounds and margin
 * start as dp defaults, which layout attributes and setters can override.
 */
package app.widget.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;

import app.ad.log.Logger;
import app.ad.util.DensityUtils;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * Auto font size TextView Inherits from TextView
 * Dynamically updates font size based on text dimensions
 */
@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    /**
     * Pixel width from the last onMeasure minus margin; it stays 0 until the first measure.
     */
    private int availableWidth;

    /**
     * Minimum font
     */
    private float minTextSize = 4;
    /**
     * Max font size
     */
    private float maxTextSize = 10;
    /**
     * Interval
     */
    private float margin = 6;

    /**
     * Each constructor chains to the three-argument one and then calls initAttributes again, which
     * recomputes the same values from the same inputs.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The defaults are 8 dp minimum, 14 dp maximum and 6 dp margin, converted to pixels so
        // they match the pixel sizes used in onDraw.
        minTextSize = DensityUtils.dpToPx(context, 8);
        maxTextSize = DensityUtils.dpToPx(context, 14);
        margin = DensityUtils.dpToPx(context, 6);

        if (attrs != null) {
            // index 0: margin, 1: max text size, 2: min text size
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.da, R.attr.wk2, R.attr.tdd});
            // getDimension returns pixels, and an attribute missing from the layout keeps the
            // default.
            minTextSize = a.getDimension(2, minTextSize);
            maxTextSize = a.getDimension(1, maxTextSize);
            margin = a.getDimension(0, margin);
            a.recycle();
        }
    }

    /**
     * =======================Text width calculation work=====================
     *
     * @param mPaint mPaint
     * @param text   text
     * @return text width
     */
    public int measureTextWidth(Paint mPaint, String text) {
        // Each glyph width is rounded up before it is added, so the total can exceed the exact
        // string width; null or empty text gives 0.
        int mYardLabelSize = 0;
        if (text != null && text.length() > 0) {
            int mTextLen = text.length();
            float[] widths = new float[mTextLen];
            mPaint.getTextWidths(text, widths);
            for (int j = 0; j < mTextLen; j++) {
                mYardLabelSize += (int) Math.ceil(widths[j]);
            }
        }
        return mYardLabelSize;
    }

    public float getmMargin() {
        return margin;
    }
    public float getmMaxTextSize() {
        return maxTextSize;
    }
    public float getmMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float scaledTextSize = getTextSize();
        float textWidth = measureTextWidth(getPaint(), getText().toString());//Text width
        // The font size is assumed to scale width linearly. Example: at 20 px a 300 px wide text
        // in 200 px of space gives 200 / (300 / 20) ≈ 13.3 px.
        if (textWidth > availableWidth) {
            scaledTextSize = availableWidth / (textWidth / scaledTextSize);
        }
        // The clamps come after the fit, so the minimum wins even if the text still overflows, and
        // text that already fits is still capped at the maximum.
        if (scaledTextSize < minTextSize) {
            scaledTextSize = minTextSize;
        }

        if (scaledTextSize > maxTextSize) {
            scaledTextSize = maxTextSize;
        }
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 212) + scaledTextSize);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 161), Base64CipherKt.decryptBase64(new byte[]{}, 191)+maxTextSize);
        // The size uses the pixel unit, matching the bounds, and setting it here takes effect for
        // the drawing that follows.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //Calculate the maximum width that the control can handle
        int text = MeasureSpec.getSize(widthMeasureSpec);
        // A width smaller than margin makes this negative, and onDraw then falls back to
        // minTextSize.
        availableWidth = (int) (text - margin);
    }

    /**
     * The setters do not trigger a redraw, so new values apply at the next measure or draw.
     */
    public void setmMargin(float mMargin) {
        this.margin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }
}

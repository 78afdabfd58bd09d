/*
 * Checks that AutoSizeTextView picks a text size between its minimum and maximum so the text fits
 * the width. Native graphics mode makes text measurement use real font metrics, so widths compared
 * against the view's width are meaningful.
 */
package app.widget.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoSizeTextViewTest {

    /**
     * Measures, lays out and draws the view at exactly width by 100 pixels, so any sizing step
     * tied to these passes has run before the size is read.
     */
    private static AutoSizeTextView drawn(String text, int width) {
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication());
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 100);
        view.draw(new Canvas(Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888)));
        return view;
    }

    @Test
    public void shrinksTextToFitBetweenItsMinimumAndMaximumSize() {
        AutoSizeTextView shortText = drawn("ab", 400);
        // Two letters in 400 pixels need no shrinking, so the size stays at the maximum.
        assertEquals(shortText.getmMaxTextSize(), shortText.getTextSize(), 0.01f);

        AutoSizeTextView fitted = drawn("a line of text too wide", 100);
        assertTrue(fitted.getTextSize() < fitted.getmMaxTextSize());
        assertTrue(fitted.getTextSize() > fitted.getmMinTextSize());
        // The fitted text must be no wider than the view's width less its margin: here 100 minus
        // the margin.
        assertTrue(fitted.measureTextWidth(fitted.getPaint(), "a line of text too wide") <= 100 - fitted.getmMargin());

        AutoSizeTextView clamped = drawn("a much longer line of text that cannot fit even at the smallest size", 60);
        // Text that cannot fit even at the smallest size is held at the minimum rather than shrunk
        // below it.
        assertEquals(clamped.getmMinTextSize(), clamped.getTextSize(), 0.01f);
    }
}

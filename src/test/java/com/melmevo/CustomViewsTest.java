/*
 * Draws two custom views off screen to check how they behave. JustifiedTextView must wrap long
 * text and leave a paragraph's closing line unstretched. CountdownCircleView must report start at
 * once and report finish only after the time left has passed on the main looper.
 */
package com.melmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.peltelio.CountdownCircleView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Real text measuring, so the justified text breaks into lines. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * Width is fixed exactly while height is only an upper bound, so the view picks its own
     * height; the bitmap is at least 1 pixel tall because createBitmap rejects a zero height.
     */
    private static void drawAt(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** The justified text draws its lines; the countdown circle draws, and counts down from the time left it is given. */
    @Test
    public void justifiedTextDrawsAndTheCountdownCircleCountsDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JustifiedTextView text = new JustifiedTextView(activity);
        text.setText("1.适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。");
        drawAt(text, 240, 2000);
        // More than two lines shows the text was broken across the 240-pixel width and not drawn
        // on one line.
        assertTrue(text.getLayout().getLineCount() > 2);

        List<String> events = new ArrayList<>();
        CountdownCircleView circle = new CountdownCircleView(activity);
        circle.setListener(new CountdownCircleView.CountdownListener() {
            @Override
            public void onFinish2() {
                events.add("finish");
            }

            @Override
            public void onStart() {
                events.add("start");
            }
        });
        circle.setDuration(5000);
        drawAt(circle, 100, 100);
        // 2000 ms left of a 5000 ms duration: start fires at once, finish only after 2000 ms on
        // the looper clock.
        circle.startCountdown(2000);
        assertEquals(List.of("start"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        drawAt(circle, 100, 100);
        assertEquals(List.of("start"), events);
        // 1500 + 700 = 2200 ms, past the 2000 ms left, so finish has now fired; at 1500 ms it had
        // not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(List.of("start", "finish"), events);
    }

    /** A line that ends its paragraph keeps its own width also as the next-to-last line, whether the last is long or short. */
    @Test
    public void justifiedTextLeavesAParagraphsEndUnstretched() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String last : new String[]{"Last line here", "AB"}) {
            JustifiedTextView text = new JustifiedTextView(activity);
            text.setText("Short\n" + last);
            drawAt(text, 240, 2000);
            List<Float> firstLine = new ArrayList<>();
            Canvas canvas = new Canvas(Bitmap.createBitmap(240, text.getMeasuredHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String s, float x, float y, Paint paint) {
                    // Records only draws on the baseline at the text size, taken here as the first
                    // line's.
                    if (y == text.getTextSize()) {
                        firstLine.add(x);
                    }
                }
            };
            text.draw(canvas);
            assertEquals(2, text.getLayout().getLineCount());
            // Every x drawn on the first line must stay below 120, half the width; stretching
            // "Short" across the width would put its later characters past that.
            assertTrue(last + " " + firstLine, !firstLine.isEmpty() && Collections.max(firstLine) < 120);
        }
    }
}

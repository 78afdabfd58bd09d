/*
 * Draws a circular countdown: a filled background disc, a progress arc growing clockwise from the
 * top, and centred text with the whole seconds left. The two-argument constructor reads colours,
 * stroke width, text and text size from styled attributes and then builds the paints.
 * startCountdown drives a CountDownTimer ticking every 50 ms that updates sweepAngle and text and
 * calls invalidate, so onDraw reads that shared state on each redraw. A listener gets onStart
 * before the timer is set up and onFinish2 once the arc is full, and cancelTimer stops a running
 * countdown.
 */
package com.peltelio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jh.hlzj.vivo.R;

import app.ad.log.Logger;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class CountdownCircleView extends View {

    private TextPaint textPaint;
    private Paint backgroundPaint;
    private Paint progressPaint;

    private int backgroundColor;
    private float strokeWidth;
    private int progressColor;
    private float sweepAngle = 0;  // 进度条扫过的角度
    private long duration = 5000;  // 5秒 (Total countdown duration)

    private String text;       // Content of the text
    private float textSize;    // Text size
    private int textColor;     // Text color


    private static final int DEFAULT_BACKGROUND_COLOR = 0x50555555;
    private static final float DEFAULT_STROKE_WIDTH = 5.0f;
    private static final int DEFAULT_PROGRESS_COLOR = 0xFF6ADBFE;
    private String defaultText = "";
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;  // Text color
    private static final float DEFAULT_TEXT_SIZE = 50;  // Text size

    private static final String TAG = CountdownCircleView.class.getSimpleName();


    public CountdownCircleView(Context context) {
        this( context, null );
    }

    public CountdownCircleView(Context context, AttributeSet attrs) {
        super( context, attrs );
        // The index passed to each getter below is the position in this array: 0 background
        // colour, 1 progress colour, 2 stroke width, 3 text, 4 text colour, 5 text size.
        TypedArray array = context.obtainStyledAttributes(
                attrs,
                new int[]{R.attr.aj8, R.attr.uu9, R.attr.ay5, R.attr.yz2, R.attr.bms, R.attr.s6t}
        );
        backgroundColor = array.getColor( 0, DEFAULT_BACKGROUND_COLOR );
        strokeWidth = array.getDimension( 2, DEFAULT_STROKE_WIDTH );
        progressColor = array.getColor( 1, DEFAULT_PROGRESS_COLOR );
        text = array.getString( 3);  // 获取文本内容
        // Falling back to defaultText keeps text non-null for measureText and StaticLayout in
        // initPaints.
        if (text == null) text = defaultText;
        textSize = array.getDimension(5, DEFAULT_TEXT_SIZE);  // 获取文本大小
        textColor = array.getColor(4, DEFAULT_TEXT_COLOR);  // 获取文本颜色

        array.recycle();  // 回收TypedArray资源
        initPaints();
    }

    // Layout of the centre text, used for measuring
    private StaticLayout textLayout;
    /**
     * Must run after the attribute fields are set, because each paint copies their values; later
     * changes to these fields do not reach the paints, apart from the size override in
     * setCenterText.
     */
    private void initPaints() {
        // Background paint
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias( true );
        backgroundPaint.setDither( true );
        backgroundPaint.setColor( backgroundColor );
        backgroundPaint.setStyle( Paint.Style.FILL );

        // Text paint
        textPaint = new TextPaint();
        textPaint.setAntiAlias( true );
        textPaint.setDither( true );
        textPaint.setColor( textColor );
        textPaint.setTextSize( textSize );
        textPaint.setTextAlign( Paint.Align.CENTER );

        // Progress paint
        progressPaint = new Paint();
        progressPaint.setAntiAlias( true );
        progressPaint.setDither( true );
        progressPaint.setColor( progressColor );
        progressPaint.setStrokeWidth( strokeWidth );
        progressPaint.setStyle( Paint.Style.STROKE );

        // The layout is exactly as wide as the unwrapped initial text, so onMeasure's wrap-content
        // size fits that text; it is not rebuilt when text changes later.
        int maxWidth = (int) textPaint.measureText(text);  // 文本的最大宽度

        // 创建 StaticLayout，宽度等于文本宽度
        textLayout = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int finalWidth = width;  // 强制等于宽度
        int finalHeight = height;  // 强制等于高度

        // Despite its name this holds the diameter, the shorter side, halved when drawn so the
        // disc fits a non-square view; a 200x120 view gets a disc of radius 60 centred at (100,
        // 60).
        int realRadius = Math.min(width, height);

        // Draw the background circle
        canvas.drawCircle(width / 2, height / 2, realRadius / 2, backgroundPaint);

        // Draw the countdown arc
        RectF oval;
        // Each edge is inset by half the stroke width so the stroke stays inside the view; the
        // oval spans the short side and is centred along the long one.
        if (width > height) {
            oval = new RectF(finalWidth / 2 - realRadius / 2 + strokeWidth / 2,
                    0 + strokeWidth / 2, finalWidth / 2 + realRadius / 2 - strokeWidth / 2, height - strokeWidth / 2);
        } else {
            oval = new RectF(0 + strokeWidth / 2, finalHeight / 2 - realRadius / 2 + strokeWidth / 2,
                    width - strokeWidth / 2, finalHeight / 2 - strokeWidth / 2 + realRadius / 2);
        }
        // Starting at -90 degrees puts zero progress at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(oval, -90, sweepAngle, false, progressPaint);

        // Draw the centre text
        canvas.drawText( text, finalWidth / 2, finalHeight / 2 - textPaint.descent() + textPaint.getTextSize() / 2f, textPaint );
    }
    public CountDownTimer timer = null;
    /**
     * Does nothing if no countdown was started; the timer reference is kept after cancelling.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setCenterText(String cText) {
        this.text = cText;
        // The size drops to 35 pixels only when the paint exists and the new text equals one
        // particular decoded string; nothing restores the size afterwards.
        if (textPaint != null && !TextUtils.isEmpty(text) && text.equals(StringDecoder.decode(new byte[]{}, 166))) {
            textPaint.setTextSize(35);
        }
        invalidate();
    }
    public void setDuration(long millis) {
        duration = millis;
        // Seconds are truncated, so 5500 ms shows 5.
        text = String.valueOf(millis / 1000);
        invalidate();  // Refresh view
    }

    // Start countdown timer
    public void startCountdown(long startTime) {
        // The listener is told before any earlier timer is cancelled.
        if (listener != null) listener.onStart();

        // Initialize CountDownTimer for the countdown
        if (timer != null) timer.cancel();
        if (startTime > 0) {
            // Resuming part-way fills the arc for time already spent: duration 5000 and startTime
            // 2000 give 3000 / 5000 * 360 = 216 degrees.
            sweepAngle = (float) (duration - startTime) / duration * 360f;
            text = String.valueOf(startTime / 1000);
            // When the seconds text equals one decoded string and at least 50 ms remain, it is
            // replaced by another decoded string; onTick repeats this check.
            if (text.equals(StringDecoder.decode(new byte[]{}, 121))) {
                if (startTime / 50 > 0) text = StringDecoder.decode(new byte[]{}, 233);
            }
            invalidate();
        } else {
            sweepAngle = 0;
            // A zero or negative start runs the full duration from an empty arc.
            startTime = 0;
        }

        Logger.logInfo(TAG, Base64CipherKt.decode(new byte[]{}, 72) + duration + Base64CipherKt.decode(new byte[]{}, 191) + startTime);
        // The timer runs for the remaining time when resuming and for the full duration otherwise;
        // onTick always measures the sweep against duration, so both cases finish at the same arc
        // position.
        timer = new CountDownTimer(startTime > 0 ? startTime : duration, 50) { // Tick every 50ms
            @Override
            public void onTick(long millisUntilFinished) {
                // Update the sweep angle based on milliseconds remaining
                sweepAngle = (float) (duration - millisUntilFinished) / duration * 360f;
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(StringDecoder.decode(new byte[]{}, 125))) {
                    if (millisUntilFinished / 50 > 0) text = StringDecoder.decode(new byte[]{}, 153);
                }
                invalidate();  // Redraw the view
            }

            @Override
            public void onFinish() {
                // No tick arrives at zero, so the circle is completed here before the listener is
                // told.
                sweepAngle = 360;
                invalidate();  // Ensure the circle is fully drawn
                if (listener != null) listener.onFinish2();
            }
        };

        timer.start();  // Start the countdown timer
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize( widthMeasureSpec );
        int measureWidthMode = MeasureSpec.getMode( widthMeasureSpec );

        int measureHeight = MeasureSpec.getSize( heightMeasureSpec );
        int measureHeightMode = MeasureSpec.getMode( heightMeasureSpec );

        int mWidth = measureWidth;
        // Any mode other than EXACTLY, such as wrap-content or unspecified, takes the size of the
        // initial text layout and ignores the size carried in the spec.
        if (measureWidthMode != MeasureSpec.EXACTLY) {
            mWidth = textLayout.getWidth();
        }

        int mHeight = measureHeight;
        if (measureHeightMode != MeasureSpec.EXACTLY) {
            mHeight = textLayout.getHeight();
        }

        setMeasuredDimension( mWidth, mHeight );
    }

    private CountdownListener listener;

    /**
     * onStart runs at the start of startCountdown, and onFinish2 runs when the timer finishes.
     */
    public interface CountdownListener {
        public void onFinish2();
        public void onStart();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }


}

/*
 * Draws a TextView's text itself, character by character, stretching soft-wrapped lines so they
 * reach the view's right edge. onDraw clears the shared per-draw fields, reads line boundaries
 * from the view's Layout and walks the lines top to bottom, moving baselineY down by one line
 * height per line. Each line goes to drawJustifiedLine (spreads the leftover width between
 * characters), drawIndentedLine (a numbered first line) or drawSpacedText (reuses the latest
 * spacing). On reaching the second-to-last line it draws that line and the last one together and
 * returns. Because the fields carry state between these methods, resetState must run before each
 * pass.
 */
package com.melmevo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.ad.log.Logger;
import app.text.strings.crypto.decode.StringCipher;
import app.crypto.text.StringDecoder;

public class JustifiedTextView extends TextView {

    /**
     * Gap added after each character; a justified line stores its gap here, and drawSpacedText
     * starts from it, so a closing line keeps the spacing of the line above.
     */
    private float wordSpacing = 0;
    private int viewWidth;
    /**
     * Baseline of the line being drawn; it starts at the text size and grows by lineHeight per
     * line.
     */
    private int baselineY;

    /**
     * Index of the line being drawn; drawIndentedLine reads it to tell whether it is on the last
     * line.
     */
    private int lineIndex = 0;
    private int nextLineIndex = 0;
    private int lineStart;
    private int lineEnd;
    private float lineWidth;
    private int nextLineStart;
    private int nextLineEnd;
    private String currentLine;
    private String nextLine;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Draws each character at its own width plus an equal share of the width the line lacks, and
     * returns that share. Example: viewWidth 300, lineWidth 280 and 11 characters give 10 gaps of
     * 2 px. The gap count comes from the line after any prefix is cut, but lineWidth is measured
     * on the full line.
     */
    private float drawJustifiedLine(Canvas canvas, String line, float lineWidth, int baseline, float indentWidth) {
        // A line longer than 3 that starts with two spaces gets a decoded prefix drawn at the
        // current x. Its first three characters are then dropped before spacing is worked out.
        if (startsWithIndent(line)) {
            TextPaint paint = getPaint();
            canvas.drawText(StringCipher.decode(new byte[]{}, 112), indentWidth, baseline, paint);
            indentWidth += StaticLayout.getDesiredWidth(StringDecoder.decode(new byte[]{}, 19), getPaint());

            line = line.substring(3);
        }

        float extraSpace = viewWidth - lineWidth;
        int spaces = line.length() - 1;
        float spacePerChar = extraSpace / spaces;

        int startIndex = 0;
        // Two leading ideographic spaces are drawn as one unit with no gap, so the indent keeps
        // its natural width. They still count in the gap count above.
        if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
            String indent = line.substring(0, 2);
            float indentW = StaticLayout.getDesiredWidth(indent, getPaint());
            canvas.drawText(indent, indentWidth, baseline, getPaint());
            indentWidth += indentW;
            startIndex = 2;
        }

        for (int i = startIndex; i < line.length(); i++) {
            String ch = String.valueOf(line.charAt(i));
            float widthChar = StaticLayout.getDesiredWidth(ch, getPaint());
            canvas.drawText(ch, indentWidth, baseline, getPaint());
            indentWidth += widthChar + spacePerChar;
        }

        return spacePerChar;
    }

    // Shrinks the spacing by a third when the spaced text would reach the view's right edge
    private float computeWordSpacing(String text, float startX, float spaceWidth) {
        if (text == null || TextUtils.isEmpty(text)) return spaceWidth;

        float endWidth = StaticLayout.getDesiredWidth(text.substring(text.length() - 1), getPaint());
        float x = startX;
        for (int i = 0; i < text.length(); i++) {
            x += StaticLayout.getDesiredWidth(String.valueOf(text.charAt(i)), getPaint()) + spaceWidth;
        }

        if (x + endWidth >= viewWidth) {
            spaceWidth -= spaceWidth / 3;
        }
        return spaceWidth;
    }

    private int lineCount, lineHeight;

    /**
     * lineCount is not cleared here; onDraw sets it again from the layout before using it.
     */
    private void resetState() {
        wordSpacing = 0;
        baselineY = 0;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lineWidth = 0f;
        currentLine = "";
        nextLine = "";
        lineHeight = 0;
        lineIndex = 0;
        nextLineIndex = 0;
    }

    /**
     * Matches a single digit followed by a period and at least one more character, as in "3.x".
     * "10." fails because its second character is '0'.
     */
    private boolean isNumberedItem(String line) {
        if (line == null) return false;
        return !line.isEmpty()
                && line.length() > 2
                && Character.isDigit(line.charAt(0))
                && line.charAt(1) == '.';
    }

    /**
     * A line that does not end in a newline was broken by wrapping rather than by a paragraph end,
     * so callers justify it. Null and empty give false.
     */
    private boolean isSoftWrapped(String line) {
        return line != null
                && line.length() != 0
                && line.charAt(line.length() - 1) != '\n';
    }

    /**
     * Clamps a negative spacing to 0, lets computeWordSpacing shrink it and stores the result
     * back, so later calls start from the reduced value. It draws at the baselineY field, not at a
     * parameter.
     */
    private void drawSpacedText(Canvas canvas, String lineText, float xStart) {
        float x = xStart;
        float spaceWidth = wordSpacing < 0 ? 0 : wordSpacing;
        spaceWidth = computeWordSpacing(lineText, x, spaceWidth);
        wordSpacing = spaceWidth;

        for (int i = 0; i < lineText.length(); i++) {
            String ch = String.valueOf(lineText.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(ch, getPaint());
            canvas.drawText(ch, x, baselineY, getPaint());
            x += charWidth + spaceWidth;
        }
    }

    /**
     * Draws the first two characters (for example "1.") at x 0 with no gap, then the rest from the
     * end of their width. The rest is justified unless it ends in a newline or this is the last
     * line. Strings shorter than 2 draw nothing.
     */
    private void drawIndentedLine(Canvas canvas, String line, float baselineY) {
        if (line != null && !line.isEmpty() && line.length() >= 2) {
            String indent = line.substring(0, 2);
            String text = line.substring(2);

            canvas.drawText(indent, 0, baselineY, getPaint());
            float x = StaticLayout.getDesiredWidth(indent.substring(0, 1), getPaint())
                    + StaticLayout.getDesiredWidth(indent.substring(1, 2), getPaint());

            if (isSoftWrapped(text) && lineIndex != lineCount - 1) {
                wordSpacing = drawJustifiedLine(canvas, text, lineWidth, this.baselineY, x);
            } else {
                drawSpacedText(canvas, text, x);
            }
        }
    }

    /**
     * Requiring length above 3 leaves at least one character after drawJustifiedLine cuts the
     * first three.
     */
    private boolean startsWithIndent(String line) {
        return line.length() > 3
                && line.charAt(0) == ' '
                && line.charAt(1) == ' ';
    }

    /**
     * super.onDraw is not called, so TextView never paints its own copy of the text under these
     * characters.
     */
    @Override
    public void onDraw(Canvas canvas) {
        resetState();

        TextPaint paint = this.getPaint();
        paint.setColor(this.getCurrentTextColor());
        paint.drawableState = this.getDrawableState();
        this.viewWidth = this.getMeasuredWidth();

        String fullText = this.getText().toString();
        // resetState zeroed baselineY, so the first baseline sits one text size below the top of
        // the view, with no padding added.
        this.baselineY = (int) (this.baselineY + this.getTextSize());

        String lengthTag = StringDecoder.decode(new byte[]{}, 228);
        String lengthLabel = StringCipher.decode(new byte[]{}, 193);
        String lengthText = lengthLabel + fullText != null ? fullText.length() + "" : StringDecoder.decode(new byte[]{}, 131);
        Logger.logDebug(lengthTag, lengthText);

        Layout layout = this.getLayout();
        // The layout is null until the view has been laid out; nothing is drawn then.
        if (layout == null) return;

        Paint.FontMetrics fm = paint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fm.descent - fm.ascent);
        lineHeight = fontHeight;
        // Replaces the bare font height with the layout's line spacing. Example: font height 40,
        // multiplier 1.2 and extra 4 give 52.
        this.lineHeight = (int) (fontHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        this.lineCount = layout.getLineCount();

        String message = StringCipher.decode(new byte[]{}, 3) + lineCount;
        Logger.logDebug(StringCipher.decode(new byte[]{}, 32), message);

        // A single line is drawn as a whole at x 0 with no justification.
        if (lineCount == 1)
            canvas.drawText(fullText, 0, baselineY, getPaint());
        else if (lineCount > 1) {
            // With exactly two lines, the first pass goes straight to the final branch, so the
            // numbered-item check is repeated there under this flag.
            boolean justifyLast = lineCount == 2;
            String tagLine;

            while (lineIndex < lineCount) {
                nextLineIndex = lineIndex + 1;

                // The last two lines are drawn together and end the drawing
                if (nextLineIndex == lineCount - 1) {
                    Logger.logDebug(StringCipher.decode(new byte[]{}, 51), StringCipher.decode(new byte[]{}, 179));

                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    nextLineStart = layout.getLineStart(nextLineIndex);
                    nextLineEnd = layout.getLineEnd(nextLineIndex);

                    message = StringCipher.decode(new byte[]{}, 172)
                            + lineStart + StringDecoder.decode(new byte[]{}, 83) + lineEnd;
                    Logger.logDebug(StringCipher.decode(new byte[]{}, 190), message);

                    message = StringDecoder.decode(new byte[]{},
                            83) + nextLineStart + StringDecoder.decode(new byte[]{},
                            218) + nextLineEnd + StringDecoder.decode(new byte[]{}, 59) + (nextLineEnd - nextLineStart);
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 210), message);

                    // When the last line holds fewer than 3 characters and the line above was
                    // wrapped, the last character of the line above moves down. Example: "abcdef"
                    // / "gh" becomes "abcde" / "fgh".
                    if ((nextLineEnd - nextLineStart) < 3 && isSoftWrapped(fullText.substring(lineStart, lineEnd))) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 65), StringCipher.decode(new byte[]{}, 0));

                        // The width is measured over the shortened range, so the justified gap
                        // covers the space freed by the moved character.
                        lineWidth = StaticLayout.getDesiredWidth(fullText, lineStart, lineEnd - 1, getPaint());
                        currentLine = fullText.substring(lineStart, lineEnd - 1);
                        nextLine = fullText.substring(nextLineStart - 1, nextLineEnd);

                        message = StringCipher.decode(new byte[]{}, 226) + nextLine
                                + StringDecoder.decode(new byte[]{}, 67) + currentLine
                                + StringCipher.decode(new byte[]{}, 128) + lineWidth;
                        tagLine = StringCipher.decode(new byte[]{}, 42);
                    } else {
                        Logger.logDebug(StringDecoder.decode(new byte[]{},
                                        37),
                                StringCipher.decode(new byte[]{}, 103));

                        lineWidth = StaticLayout.getDesiredWidth(fullText, lineStart, lineEnd, getPaint());
                        currentLine = fullText.substring(lineStart, lineEnd);
                        nextLine = fullText.substring(nextLineStart, nextLineEnd);

                        message = StringDecoder.decode(new byte[]{}, 125) + nextLine + StringDecoder.decode(new byte[]{}, 42) + currentLine
                                + StringDecoder.decode(new byte[]{}, 118) + lineWidth;
                        tagLine = StringDecoder.decode(new byte[]{}, 36);
                    }

                    Logger.logDebug(tagLine, message);

                    if (justifyLast && isNumberedItem(currentLine)) {
                        Logger.logDebug(StringCipher.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 61));

                        message = StringDecoder.decode(new byte[]{}, 63) + currentLine + StringDecoder.decode(new byte[]{}, 100) + lineWidth
                                + StringDecoder.decode(new byte[]{}, 154) + baselineY;
                        Logger.logDebug(StringCipher.decode(new byte[]{}, 131), message);
                        drawIndentedLine(canvas, currentLine, baselineY);
                    } else if (isSoftWrapped(currentLine))
                        wordSpacing = drawJustifiedLine(canvas, currentLine, lineWidth, baselineY, 0);
                    else
                        drawSpacedText(canvas, currentLine, 0);

                    // The last line always goes through drawSpacedText, which starts from the
                    // spacing left by the line above it.
                    baselineY += lineHeight;
                    drawSpacedText(canvas, nextLine, 0);
                    // Returning here ends the pass; the loop never reaches the last index on its
                    // own.
                    return;
                } else {
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    lineWidth = StaticLayout.getDesiredWidth(fullText, lineStart, lineEnd, getPaint());
                    message = StringDecoder.decode(new byte[]{}, 178) + (lineEnd - lineStart) + StringCipher.decode(new byte[]{}, 136) + lineStart
                            + StringDecoder.decode(new byte[]{}, 82) + lineEnd;
                    Logger.logDebug(StringCipher.decode(new byte[]{}, 88), message);
                    currentLine = fullText.substring(lineStart, lineEnd);

                    // The numbered-item layout applies only to the first line; later lines that
                    // look numbered are justified or spaced like any other line.
                    if (lineIndex == 0 && isNumberedItem(currentLine)) {
                        Logger.logDebug(StringCipher.decode(new byte[]{}, 82), StringCipher.decode(new byte[]{}, 218));

                        message = StringDecoder.decode(new byte[]{}, 147) + currentLine + StringCipher.decode(new byte[]{}, 28)
                                + lineWidth + StringCipher.decode(new byte[]{}, 95) + baselineY;
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 126), message);
                        drawIndentedLine(canvas, currentLine, baselineY);
                    } else if (isSoftWrapped(currentLine) && lineIndex != lineCount - 1)
                        wordSpacing = drawJustifiedLine(canvas, currentLine, lineWidth, baselineY, 0);
                    else
                        drawSpacedText(canvas, currentLine, 0);

                    baselineY += lineHeight;
                    // This branch runs only for lines before the second-to-last; the final branch
                    // handles the last two lines.
                    lineIndex++;
                }
            }
        }
    }
}

/*
 * Rewraps a text view's content at character boundaries. During measurement, and only when both
 * dimensions are fixed and the view already has a size, it rebuilds the text with a line break
 * before each character that would overflow the padded width, then sets that text back. A flag
 * turns the rewrapping off.
 */
package com.iqiyi.finance.wrapper.ui;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文本自动按字符折行。
 *
 */
public class AutoSplitTextView extends AppCompatTextView {
    private boolean autoSplitEnabled = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps existing line breaks and drops carriage returns, and splits only lines wider than the
     * content width. Each character is measured alone, so spacing adjustments between characters
     * are not counted.
     */
    private String splitText(TextView tv) {
        String result;
        String text = tv.getText().toString();
        Paint tvPaint = tv.getPaint();
        float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        String textLines[] = text.replaceAll("\r", "").split("\n");
        StringBuilder newText = new StringBuilder();
        float lineWidth;
        for (String line : textLines) {
            if (tvPaint.measureText(line) <= tvWidth) {
                newText.append(line);
            } else {
                lineWidth = 0;
                for (int cnt = 0; cnt != line.length(); ++cnt) {
                    char ch = line.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // The second test places a character wider than the whole width alone on an
                    // empty line, so the loop cannot retry the same character forever.
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        newText.append(ch);
                    } else {
                        newText.append("\n");
                        lineWidth = 0;
                        // Step back so the overflowing character is placed again as the first
                        // character of the new line.
                        --cnt;
                    }
                }
            }
            newText.append("\n");
        }
        // Every source line got a trailing newline; the last one is removed unless the original
        // text ended with one.
        if (!text.endsWith("\n")) {
            newText.deleteCharAt(newText.length() - 1);
        }

        result = newText.toString();
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The wrap width comes from getWidth(), so nothing is rewrapped before the view has a
        // fixed, non-zero size.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY
                && getWidth() > 0 && getHeight() > 0) {
            if (autoSplitEnabled) {
                String newText = splitText(this);
                if (!TextUtils.isEmpty(newText)) {
                    setText(newText);
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoSplitEnabled(boolean autoSplitEnabled) {
        this.autoSplitEnabled = autoSplitEnabled;
    }
}

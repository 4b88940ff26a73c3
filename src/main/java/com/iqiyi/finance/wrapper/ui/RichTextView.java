/*
 * Text view that shows a string with colour, clickability and size set per range from a list of
 * SpanInfo. It handles touches itself: it finds the character under the finger, selects a
 * clickable span on press and fires it on release. The highlight colour is transparent, so the
 * selection is not seen. Touches that miss a span return false and are not consumed.
 */
package com.iqiyi.finance.wrapper.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

import d.e.e.R;

public class RichTextView extends AppCompatTextView {

    OnSpanClickListener clickListener;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHighlight();
    }

    private void initHighlight() {
        setHighlightColor(ContextCompat.getColor(getContext(),R.color
            .transparent));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text instanceof Spannable) {

            Spannable buffer = (Spannable) text;
            int action = event.getAction();
            // Only press and release are checked; moves and other actions return false.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates to text-layout coordinates by removing padding and
                // adding scroll. Example: touch x 120, left padding 20, scroll 0 gives layout x
                // 100.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();
                x += getScrollX();
                y += getScrollY();
                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // When several spans overlap the offset, only the first one found is used.
                        links[0].onClick(this);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                    }
                    return true;
                }
            }
        } else if (text instanceof Spanned) {

        }
        return false;
    }

    public void setClickSpanListener(OnSpanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRichText(String text, List<SpanInfo> spans) {
        SpannableStringBuilder spannableRichText = new SpannableStringBuilder(text);
        for (SpanInfo span : spans) {
            // One bad range ends the whole call before setText, so the view keeps its previous
            // text.
            if (span.start < 0 || span.end < 0 || span.start > span.end) {
                // 参数有错误
                return;
            }
            // color holds a colour resource id, resolved through the context; 0 means no colour
            // span.
            if (span.color > 0) {
                ForegroundColorSpan fcsRed = new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                    span.color));
                spannableRichText.setSpan(fcsRed, span.start, span.end, span.spanFlags);
            }
            if (span.clickable) {
                RichTextClickSpan clickSpan = new RichTextClickSpan(this, span);
                spannableRichText.setSpan(clickSpan, span.start, span.end, span.spanFlags);
            }
            if (span.textSize > 0) {
                // The single-argument AbsoluteSizeSpan takes its size in pixels.
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(span.textSize);
                spannableRichText.setSpan(absoluteSizeSpan, span.start, span.end, span.spanFlags);
            }
        }
        setText(spannableRichText);
        // 开始响应点击事件
        this.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Receives the SpanInfo of a clicked range.
     */
    public interface OnSpanClickListener {
        public void onSpanClick(SpanInfo span);
    }

    public static class SpanInfo {
        // 原始富文本中的位置
        private int index;
        private int start;
        private int end;
        private String text;
        // 高亮颜色
        private int color;
        // 是否响应点击事件
        private boolean clickable;
        /**
         * With EXCLUSIVE_INCLUSIVE, text inserted at a span's end joins the span, but text
         * inserted at its start does not.
         */
        private int spanFlags = Spannable.SPAN_EXCLUSIVE_INCLUSIVE;
        private int textSize;

        public SpanInfo(int index, int start, int end, int color, boolean clickable) {
            this.index = index;
            this.start = start;
            this.end = end;
            this.color = color;
            this.clickable = clickable;
        }

        public String getText2() {
            return text;
        }

        public void setText2(String text) {
            this.text = text;
        }
    }
}

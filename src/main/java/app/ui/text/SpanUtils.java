/*
 * Turns text with brace markers into spannable strings. Each {…} pair becomes a recorded range,
 * the braces are removed, and the range is coloured, bolded or made clickable. Parsing works on
 * the static text and spanRanges fields; each factory call clears and refills them, so one call's
 * ranges replace the last call's. Also splits key:value strings and maps full-width characters to
 * half-width.
 */
package app.ui.text;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.iqiyi.basefinance.util.BaseCoreUtil;

/**
 * 用于文字中着色
 */
public class SpanUtils {

    /**
     * Base span that keeps its brace range; its click does nothing, so ListClickSpan supplies the
     * action.
     */
    static class ClickableRangeSpan extends ClickableSpan {
        private SpanUtils.SpanRange range;
        int color;

        public ClickableRangeSpan(SpanUtils.SpanRange range, int color) {
            this.range = range;
            this.color = color;
        }

        public SpanUtils.SpanRange getRange() {
            return range;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so ClickableSpan's default link colour and underline are not
            // applied and the ForegroundColorSpan colour shows.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }

    public interface SpanClickListener {
        void onListSpanClick(SpanUtils.SpanRange range, List<String> texts);

        void onSpanClick(SpanUtils.SpanRange range);
    }

    /**
     * start is inclusive and end exclusive, as offsets into the brace-stripped text; index is the
     * range's position in one parse's list.
     */
    public static class SpanRange {
        int start;
        int end;
        int index;

        public SpanRange(int start, int end) {
            this.start = start;
            this.end = end;
        }


        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }

    }

    /**
     * Spans hold references to the SpanRange objects, not to this list, so clearing it later
     * leaves existing spans intact.
     */
    static final List<SpanRange> spanRanges = new ArrayList<>();
    /**
     * Working copy of the input; parsing strips one brace pair from it per step.
     */
    private static String text;


    public static SpannableString createColorSpan(String text, int color) {
        if (android.text.TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        // Clearing first is needed because parseSpanRanges only appends.
        spanRanges.clear();
        SpanUtils.text = text;
        parseSpanRanges();

        SpannableString spanString = new SpannableString(SpanUtils.text);
        ForegroundColorSpan span;
        for (SpanRange r : spanRanges) {
            span = new ForegroundColorSpan(color);
            // With INCLUSIVE_EXCLUSIVE, text inserted at a range's start takes the colour, but
            // text inserted at its end does not.
            spanString.setSpan(span, r.start, r.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    public static SpannableString createClickableSpan(String text, int color, SpanUtils.SpanClickListener listener) {
        // Passes null texts, so listeners get null in onListSpanClick.
        return createListClickableSpan(null, text, color, listener);
    }

    public static SpannableString createListClickableSpan(List<String> texts, String text, int color, SpanUtils.SpanClickListener listener) {
        if (android.text.TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        spanRanges.clear();
        SpanUtils.text = text;
        parseSpanRanges();

        SpannableString spanString = new SpannableString(SpanUtils.text);
        ForegroundColorSpan span;
        ListClickSpan clickableSpan;
        for (SpanUtils.SpanRange r : spanRanges) {
            span = new ForegroundColorSpan(color);
            spanString.setSpan(span, r.start, r.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Each range gets a colour span and a click span over the same offsets.
            clickableSpan = new ListClickSpan(r, color, listener, texts);
            spanString.setSpan(clickableSpan, r.start, r.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    public static SpannableString createBoldColorSpan(String text, int color) {
        if (android.text.TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        spanRanges.clear();
        SpanUtils.text = text;
        parseSpanRanges();

        SpannableString spanString = new SpannableString(SpanUtils.text);
        ForegroundColorSpan colorFCS;
        StyleSpan boldSpan;
        for (SpanRange r : spanRanges) {
            colorFCS = new ForegroundColorSpan(color);
            boldSpan = new StyleSpan(Typeface.BOLD);
            spanString.setSpan(boldSpan, r.start, r.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanString.setSpan(colorFCS, r.start, r.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Handles the first brace pair in text, strips it, and recurses until no valid pair is left;
     * results accumulate in spanRanges.
     */
    private static List<SpanRange> parseSpanRanges() {
        int start = text.indexOf("{");
        if (start < 0) return spanRanges;
        int end = text.indexOf("}");
        // A '{' as the last character has nothing after it, so parsing stops and the brace stays.
        if (start == text.length() - 1) return spanRanges;
        // A '}' ahead of the first '{', as in '}a{b}', stops parsing and leaves all braces in
        // place.
        if (end <= start) return spanRanges;

        // Example: 'a{bc}d' has start 1 and end 4; removing '{' shifts '}' to 3, so range 1..3
        // covers 'bc' in 'abcd'.
        SpanRange range = new SpanRange(start, end - 1);
        spanRanges.add(range);

        range.setIndex(spanRanges.size() - 1);

        // '{' is removed first, so the '}' found next sits at end - 1, matching the range end.
        int pos0 = text.indexOf("{");
        String beforeOpen = text.substring(0, pos0);
        String afterOpen = text.substring(pos0 + 1, text.length());
        text = beforeOpen + afterOpen;
        int pos1 = text.indexOf("}");
        String beforeClose = text.substring(0, pos1);
        String afterClose = text.substring(pos1 + 1, text.length());
        text = beforeClose + afterClose;

        // The return value is ignored because the ranges live in the shared list.
        parseSpanRanges();
        return spanRanges;
    }

    /**
     * Splits at the first ':'; text with no ':' goes to the key slot. 'a:b:c' gives ['a', 'b:c']
     * and ':x' gives ['', 'x'].
     */
    public static String[] splitKeyValueDefaultKey(String text) {
        String[] result = new String[]{"", ""};
        if (BaseCoreUtil.isEmpty(text)) {
            return result;
        }

        if (android.text.TextUtils.isEmpty(text)) return result;
        if (text.contains(":")) {
            int pos = text.indexOf(":");
            String first = "";
            String second = "";
            if (pos > 0) {
                first = text.substring(0, pos);
            }
            // 'a:' yields an empty value, since substring at length returns ''.
            if (pos < text.length()) {
                second = text.substring(pos + 1);
            }
            result[0] = first;
            result[1] = second;
        } else {
            result[0] = text;
        }
        return result;
    }

    /**
     * Same split, but text with no ':' goes to the value slot: 'abc' gives ['', 'abc'].
     */
    public static String[] splitKeyValueDefaultValue(String text) {
        String[] result = new String[]{"", ""};
        if (BaseCoreUtil.isEmpty(text)) {
            return result;
        }

        if (android.text.TextUtils.isEmpty(text)) return result;
        if (text.contains(":")) {
            int pos = text.indexOf(":");
            String first = "";
            String second = "";
            if (pos > 0) {
                first = text.substring(0, pos);
            }
            if (pos < text.length()) {
                second = text.substring(pos + 1);
            }
            result[0] = first;
            result[1] = second;
        } else {
            result[1] = text;
        }
        return result;
    }

    /**
     * Maps U+3000 to a space and U+FF01..U+FF5E down by 65248 (0xFEE0); full-width 'Ａ' (65313)
     * becomes 'A' (65); a null src throws.
     */
    public static String toHalfWidth(String src) {
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 12288) {//全角空格
                chars[i] = (char) 32;//半角空格
            } else if (chars[i] > 65280 && chars[i] < 65375) {//其他全角字符和半角字符相差65248
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }
}
